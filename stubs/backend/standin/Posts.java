/* STAND-IN part of Backend: the operations of updates, albums, proud moments, likes, comments. */
package standin;

import static standin.Backend.json;
import static standin.Backend.num;
import static standin.Backend.same;
import static standin.Backend.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Posts {
    private static final String[] REACTIONS = {"Like", "Love", "Haha", "Wow", "Sad", "Angry", "Crazy"};

    private Posts() {
    }

    static void register(Backend b) {
        b.reqs.put("updates_retrive", p -> list(b, b.rows("updates", r -> same(r.get("user_id"), p.get("user_id"))),
                "UPDATES", "updates_id", "description", "int_date", "photo"));
        b.reqs.put("my_album_retrive", p -> list(b, b.rows("albums", r -> same(r.get("user_id"), p.get("user_id"))),
                "ALBUM", "my_album_id", "album_title", "album_description", "album_date", "photo"));
        b.reqs.put("my_proud_moment_retrive", p -> list(b, b.rows("proud_moments", r -> same(r.get("user_id"), p.get("user_id"))),
                "PROUD MOMENT", "my_proud_moment_id", "proud_moment_title", "proud_moment_description", "proud_moment_date", "photo"));
        b.reqs.put("my_album_photo_retrive", p -> photos(b, p, "albums", "album_photos", "my_album_id", "my_album_photo_id"));
        b.reqs.put("my_proud_moment_photo_retrive", p -> photos(b, p, "proud_moments", "proud_moment_photos", "my_proud_moment_id", "my_proud_moment_photo_id"));
        b.reqs.put("delete_my_album_photo", p -> deletePhoto(b, p, "albums", "album_photos", "my_album_id", "my_album_photo_id"));
        b.reqs.put("delete_my_proud_moment_photo", p -> deletePhoto(b, p, "proud_moments", "proud_moment_photos", "my_proud_moment_id", "my_proud_moment_photo_id"));

        b.reqs.put("likes_retrieve", p -> withPerson(b, b.rows("likes", ofPost(p)), "friends_id"));
        b.reqs.put("likes_insert_update", p -> {
            synchronized (b) {
                Map<String, Object> like = b.first("likes", ofPost(p).and(r -> same(r.get("friends_id"), p.get("friends_id"))));
                if (like == null) {
                    like = new LinkedHashMap<>();
                    for (String k : new String[] {"user_id", "post_id", "post_type", "friends_id"}) like.put(k, p.get(k));
                    b.insert("likes", "likes_id", like);
                }
                like.put("like_type", p.get("like_type"));
                like.put("like_date", p.get("like_date"));
                Sync.notify(b, p.get("user_id"), p.get("friends_id"), "reacted to your post: " + p.get("like_type"), p.get("post_id"));
            }
            return "Success";
        });
        b.reqs.put("delete_likes", p -> b.delete("likes", ofPost(p).and(r -> same(r.get("friends_id"), p.get("friends_id")))) ? "Success" : "Failed");

        b.reqs.put("comments_retrieve", p -> withPerson(b, b.rows("comments", ofPost(p)), "friends_id"));
        b.reqs.put("comments_insert", p -> {
            if (str(p.get("comment")).trim().isEmpty()) return "Failed";
            Map<String, Object> comment = new LinkedHashMap<>();
            for (String k : new String[] {"user_id", "post_id", "post_type", "friends_id", "comment", "comment_date"}) comment.put(k, p.get(k));
            b.insert("comments", "comments_id", comment);
            Sync.notify(b, p.get("user_id"), p.get("friends_id"), "commented on your post", p.get("post_id"));
            return "Success";
        });
        b.reqs.put("comments_update", p -> {
            synchronized (b) {
                Map<String, Object> comment = b.first("comments", r -> same(r.get("comments_id"), p.get("comments_id")));
                if (comment == null || str(p.get("comment")).trim().isEmpty()) return "Failed";
                comment.put("comment", p.get("comment"));
                comment.put("comment_date", p.get("comment_date"));
            }
            return "Success";
        });
        b.reqs.put("delete_comments", p -> b.delete("comments", r -> same(r.get("comments_id"), p.get("comments_id"))) ? "Success" : "Failed");
    }

    /** Rows of a post: its post_type (any case: the app sends "Updates" as well as "UPDATES") and post_id. */
    private static Predicate<Map<String, Object>> ofPost(Map<String, String> p) {
        return r -> str(r.get("post_type")).equalsIgnoreCase(p.get("post_type")) && same(r.get("post_id"), p.get("post_id"));
    }

    /** Rows (likes, comments, friend requests), each with the name and picture of the user that the key names. */
    static String withPerson(Backend b, List<Map<String, Object>> rows, String key) {
        if (rows.isEmpty()) return "No Records";
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> row = new LinkedHashMap<>(r);
            Map<String, Object> person = b.first("users", u -> same(u.get("user_id"), r.get(key)));
            row.put("child_name", person == null ? "" : person.get("child_name"));
            row.put("profile_img", person == null ? "" : person.get("profile_img"));
            out.add(row);
        }
        return json(out);
    }

    /** Posts with the fields the app reads, their reaction counts by kind and their comment count. */
    private static String list(Backend b, List<Map<String, Object>> posts, String type, String id, String... fields) {
        if (posts.isEmpty()) return "No Records";
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(id, num(post.get(id)));
            for (String f : fields) row.put(f, str(post.get(f)));
            Map<String, String> key = Map.of("post_type", type, "post_id", str(post.get(id)));
            List<Map<String, Object>> likes = b.rows("likes", ofPost(key));
            for (String kind : REACTIONS) {
                row.put(kind.toLowerCase() + "Count", likes.stream().filter(l -> kind.equals(l.get("like_type"))).count());
            }
            row.put("CommentsCount", b.rows("comments", ofPost(key)).size());
            Map<String, Object> author = b.first("users", u -> same(u.get("user_id"), post.get("user_id")));
            row.put("friend_id", num(post.get("user_id")));
            row.put("child_name", author == null ? "" : author.get("child_name"));
            out.add(row);
        }
        return json(out);
    }

    /** The photos of one album or proud moment of user_id. */
    private static String photos(Backend b, Map<String, String> p, String parents, String table, String parentId, String photoId) {
        if (b.first(parents, r -> same(r.get(parentId), p.get(parentId)) && same(r.get("user_id"), p.get("user_id"))) == null) return "No Records";
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : b.rows(table, r -> same(r.get(parentId), p.get(parentId)))) {
            out.add(Map.of("photo", str(r.get("photo")), photoId, num(r.get(photoId)), parentId, num(r.get(parentId))));
        }
        return out.isEmpty() ? "No Records" : json(out);
    }

    private static String deletePhoto(Backend b, Map<String, String> p, String parents, String table, String parentId, String photoId) {
        if (b.first(parents, r -> same(r.get(parentId), p.get(parentId)) && same(r.get("user_id"), p.get("user_id"))) == null) return "Failed";
        return b.delete(table, r -> same(r.get(photoId), p.get(photoId)) && same(r.get(parentId), p.get(parentId))) ? "Success" : "Failed";
    }
}
