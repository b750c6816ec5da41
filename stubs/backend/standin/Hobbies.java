/* STAND-IN part of Backend: the operations of hobbies, hobby activities, follows, news. */
package standin;

import static standin.Backend.list;
import static standin.Backend.num;
import static standin.Backend.result;
import static standin.Backend.same;

import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Hobbies {
    private static final String[] HOBBY = {"hobbies_id", "hobby_title", "photo"};
    private static final String[] CATEGORY = {"follows_id", "follows_title", "photo"};
    private static final String[] NEWS = {"follows_news_id", "follows_id", "news_title", "news_description", "news_date", "photo", "photo1", "url"};
    private static final String[] ACTIVITY = {"hobbies_activity_id", "activity_title", "activity_description", "activity_date", "photo"};
    private static final String[] PHOTO = {"hobbies_activity_photo_id", "photo"};

    private Hobbies() {
    }

    static void register(Backend b) {
        b.reqs.put("fetchallhobbies", p -> list(b.rows("hobbies"), HOBBY, "No records"));
        b.reqs.put("user_hobbies_retrive", p -> list(chosen(b, "user_hobbies", "hobbies", "hobbies_id", p), HOBBY, "No Records"));
        b.reqs.put("user_hobbies_add", p -> choose(b, "user_hobbies", "hobbies", "hobbies_id", p));
        b.reqs.put("user_hobbies_delete", p -> b.delete("user_hobbies", link("hobbies_id", p)) ? "Success" : "Failed");

        b.reqs.put("fetchallfollows", p -> list(b.rows("follows_categories"), CATEGORY, "No records"));
        b.reqs.put("user_follows_retrive", p -> list(chosen(b, "user_follows", "follows_categories", "follows_id", p), CATEGORY, "No Records"));
        b.reqs.put("user_follows_add", p -> choose(b, "user_follows", "follows_categories", "follows_id", p));
        b.reqs.put("user_follows_delete", p -> b.delete("user_follows", link("follows_id", p)) ? "Success" : "Failed");
        b.reqs.put("fetch_all_follows_news", p -> list(b.rows("follows_news", r -> same(r.get("follows_id"), p.get("follows_id"))), NEWS, "No records"));

        b.reqs.put("hobbies_activities_retrieve", p -> {
            List<Map<String, Object>> rows = b.rows("hobbies_activities", r -> same(r.get("user_id"), p.get("user_id")));
            Collections.reverse(rows);
            return list(rows, ACTIVITY, "No Records");
        });
        b.reqs.put("hobbies_activity_insert_update", p -> save(b, p));
        b.reqs.put("delete_hobbies_activity", p -> {
            synchronized (b) {
                if (!b.delete("hobbies_activities", activity(p))) return "Failed";
                b.delete("hobbies_activity_photos", r -> same(r.get("hobbies_activity_id"), p.get("hobbies_activity_id")));
                b.delete("hobbies_activity_likes", r -> same(r.get("hobbies_activity_id"), p.get("hobbies_activity_id")));
                return "Success";
            }
        });
        b.reqs.put("hobbies_activities_retrieve_photo", p -> b.first("hobbies_activities", activity(p)) == null ? "No Records"
                : list(b.rows("hobbies_activity_photos", r -> same(r.get("hobbies_activity_id"), p.get("hobbies_activity_id"))), PHOTO, "No Records"));
        b.reqs.put("delete_hobbies_activity_photo", p -> b.first("hobbies_activities", activity(p)) != null
                && b.delete("hobbies_activity_photos", r -> same(r.get("hobbies_activity_photo_id"), p.get("hobbies_activity_photo_id"))
                        && same(r.get("hobbies_activity_id"), p.get("hobbies_activity_id"))) ? "Success" : "Failed");
        b.actions.put("like_hobbies_activity", p -> {
            synchronized (b) {
                if (b.first("hobbies_activities", r -> same(r.get("hobbies_activity_id"), p.get("hobbies_activity_id"))) == null) {
                    return result(false, "No such activity");
                }
                if (b.first("hobbies_activity_likes", link("hobbies_activity_id", p)) != null) return result(false, "Already liked");
                b.rows("hobbies_activity_likes").add(linkRow("hobbies_activity_id", p));
                return result(true, "Liked");
            }
        });
    }

    /** The user's row in a link table (user_hobbies, user_follows, hobbies_activity_likes). */
    private static Predicate<Map<String, Object>> link(String idKey, Map<String, String> p) {
        return r -> same(r.get("user_id"), p.get("user_id")) && same(r.get(idKey), p.get(idKey));
    }

    private static Map<String, Object> linkRow(String idKey, Map<String, String> p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", num(p.get("user_id")));
        row.put(idKey, num(p.get(idKey)));
        return row;
    }

    /** The reference rows (hobbies, categories) that the user chose. */
    private static List<Map<String, Object>> chosen(Backend b, String links, String table, String idKey, Map<String, String> p) {
        return b.rows(table, r -> b.first(links, l -> same(l.get("user_id"), p.get("user_id")) && same(l.get(idKey), r.get(idKey))) != null);
    }

    private static String choose(Backend b, String links, String table, String idKey, Map<String, String> p) {
        synchronized (b) {
            if (b.first(table, r -> same(r.get(idKey), p.get(idKey))) == null) return "Failed";
            if (b.first(links, link(idKey, p)) != null) return "Already Exist";
            b.rows(links).add(linkRow(idKey, p));
            return "Success";
        }
    }

    /** The user's own activity named by hobbies_activity_id. */
    private static Predicate<Map<String, Object>> activity(Map<String, String> p) {
        return r -> same(r.get("user_id"), p.get("user_id")) && same(r.get("hobbies_activity_id"), p.get("hobbies_activity_id"));
    }

    /**
     * The new req of AddHobbiesActivityActivity: hobbies_activity_id 0 adds an activity, another id
     * edits the user's own one. A photo (Base64 JPEG) becomes a photo of the activity and its cover.
     */
    private static String save(Backend b, Map<String, String> p) {
        String title = p.getOrDefault("activity_title", "").trim();
        if (title.isEmpty()) return "Failed";
        synchronized (b) {
            Map<String, Object> row;
            if (num(p.get("hobbies_activity_id")) == 0) {
                row = new LinkedHashMap<>();
                row.put("user_id", num(p.get("user_id")));
                row.put("photo", "");
                b.insert("hobbies_activities", "hobbies_activity_id", row);
            } else {
                row = b.first("hobbies_activities", activity(p));
                if (row == null) return "Failed";
            }
            row.put("activity_title", title);
            row.put("activity_description", p.getOrDefault("activity_description", ""));
            row.put("activity_date", p.getOrDefault("activity_date", ""));
            String image = p.get("photo");
            if (image != null && !image.isEmpty()) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("hobbies_activity_id", row.get("hobbies_activity_id"));
                String name = "hobbies_activity_" + b.insert("hobbies_activity_photos", "hobbies_activity_photo_id", photo) + ".jpg";
                b.files.put(name, Base64.getMimeDecoder().decode(image));
                photo.put("photo", name);
                row.put("photo", name);
            }
            return "Success";
        }
    }
}
