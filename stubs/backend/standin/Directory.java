/* STAND-IN part of Backend: the operations of business search, business page, reviews, emergency. */
package standin;

import static standin.Backend.UPLOADS;
import static standin.Backend.num;
import static standin.Backend.pick;
import static standin.Backend.result;
import static standin.Backend.same;
import static standin.Backend.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Directory {
    private Directory() {
    }

    static void register(Backend b) {
        b.actions.put("get_category_list", p -> result(true, "", "business", categories(b, "business"), "service", categories(b, "service")));

        b.actions.put("search_business_profile", p -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            String name = p.getOrDefault("business_name", "").trim().toLowerCase(Locale.ROOT);
            for (Map<String, Object> biz : b.rows("businesses")) {
                Object id = biz.get("business_id");
                if (!str(biz.get("business_name")).toLowerCase(Locale.ROOT).contains(name)
                        || !matches(p, "state_id", biz) || !matches(p, "district_id", biz) || !matches(p, "area_id", biz)
                        || !matches(p, "business_type", biz)
                        || p.containsKey("categories") && b.first("business_category_links",
                                l -> same(l.get("business_id"), id) && same(l.get("busi_ser_cat_id"), p.get("categories"))) == null) {
                    continue;
                }
                List<String> cats = new ArrayList<>();
                for (Map<String, Object> c : categoriesOf(b, id)) cats.add((String) c.get("cat_name"));
                Map<String, Object> hit = pick(biz, "business_id", "business_name", "detail_address");
                hit.put("catname", String.join(", ", cats));
                hit.put("average_rating", rating(b, id));
                hit.put("photo", UPLOADS + str(biz.get("photo")));
                hit.put("banner_photo", UPLOADS + str(biz.get("banner_photo")));
                hits.add(hit);
            }
            return hits.isEmpty() ? result(false, "No business found") : result(true, "", "business_services", hits);
        });

        // a read, despite its name: one business by business_id, or the user's own by user_id
        b.actions.put("edit_business_profile", p -> {
            Map<String, Object> biz = p.containsKey("business_id")
                    ? b.first("businesses", r -> same(r.get("business_id"), p.get("business_id")))
                    : b.first("businesses", r -> same(r.get("user_id"), p.get("user_id")));
            if (biz == null) return result(false, "No business found");
            Object id = biz.get("business_id");
            Map<String, Object> profile = pick(biz, "business_id", "business_name", "business_type", "mobileno", "mobilenoalt",
                    "email", "website", "detail_address", "detail_info", "gst_no", "time", "verified_logo", "google_map",
                    "photo", "banner_photo");
            profile.put("average_rating", rating(b, id));
            profile.put("business_photo", UPLOADS + str(biz.get("photo")));
            profile.put("business_banner_photo", UPLOADS + str(biz.get("banner_photo")));
            List<Map<String, Object>> memberships = new ArrayList<>();
            for (Map<String, Object> m : b.rows("memberships", r -> same(r.get("business_id"), id))) {
                memberships.add(pick(m, "membership_id", "business_id", "type", "start_date", "end_date", "pay_mode", "status"));
            }
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map<String, Object> s : b.rows("business_services", r -> same(r.get("business_id"), id))) {
                Map<String, Object> service = pick(s, "title");
                service.put("photo", UPLOADS + str(s.get("photo")));
                services.add(service);
            }
            List<Map<String, Object>> reviews = new ArrayList<>();
            for (Map<String, Object> r : b.rows("reviews", r -> same(r.get("business_id"), id))) {
                Map<String, Object> user = b.first("users", u -> same(u.get("user_id"), r.get("posted_user_id")));
                Map<String, Object> review = pick(r, "posted_user_id", "review", "posted_date");
                review.put("username", user == null ? "" : str(user.get("child_name")));
                review.put("profile_img", user == null ? "" : "https://www.app-backend.example/manager/photos/"
                        + str(user.get("user_id")) + "/my_profile/" + str(user.get("profile_img")));
                reviews.add(review);
            }
            return result(true, "", "profile", List.of(profile), "membership", memberships, "our_services", services,
                    "reviews", reviews, "categories", categoriesOf(b, id));
        });

        // new: a rating (1-5) and a review text of one user for one business, once
        b.actions.put("submit_review", p -> {
            Object id = p.get("business_id");
            if (b.first("businesses", r -> same(r.get("business_id"), id)) == null) return result(false, "No business found");
            if (b.first("users", u -> same(u.get("user_id"), p.get("user_id"))) == null) return result(false, "Please log in");
            int stars = num(p.get("rating"));
            String text = p.getOrDefault("review", "").trim();
            if (stars < 1 || stars > 5 || text.isEmpty()) return result(false, "Please give a rating and a review");
            if (b.first("reviews", r -> same(r.get("business_id"), id) && same(r.get("posted_user_id"), p.get("user_id"))) != null) {
                return result(false, "You have already posted a review");
            }
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("business_id", num(id));
            review.put("posted_user_id", num(p.get("user_id")));
            review.put("rating", stars);
            review.put("review", text);
            review.put("posted_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            b.insert("reviews", "review_id", review);
            return result(true, "Review submitted");
        });

        b.actions.put("get_emergency_category", p -> {
            List<Map<String, Object>> cats = new ArrayList<>();
            for (Map<String, Object> c : b.rows("emergency_categories")) cats.add(pick(c, "help_cat_id", "help_cat_name"));
            return cats.isEmpty() ? result(false, "No records found") : result(true, "", "categories", cats);
        });

        // a record with district_id or area_id 0 serves the whole state or district
        b.actions.put("get_emergency", p -> {
            if (num(p.get("state_id")) == 0 || num(p.get("help_cat_id")) == 0) return result(false, "Please select a category and a state");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : b.rows("emergency_records")) {
                if (same(r.get("help_cat_id"), p.get("help_cat_id")) && same(r.get("state_id"), p.get("state_id"))
                        && (num(r.get("district_id")) == 0 || matches(p, "district_id", r))
                        && (num(r.get("area_id")) == 0 || matches(p, "area_id", r))) {
                    found.add(pick(r, "help_cat_id", "record_name"));
                }
            }
            return found.isEmpty() ? result(false, "No records found") : result(true, "", "emergency", found);
        });
    }

    /** true when the request leaves the field out, or names the row's value */
    private static boolean matches(Map<String, String> p, String key, Map<String, Object> row) {
        return !p.containsKey(key) || same(p.get(key), row.get(key));
    }

    /** The categories of one kind: "business" or "service". */
    static List<Map<String, Object>> categories(Backend b, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : b.rows("business_categories", r -> kind.equals(r.get("kind")))) {
            out.add(pick(c, "busi_ser_cat_id", "cat_name"));
        }
        return out;
    }

    private static List<Map<String, Object>> categoriesOf(Backend b, Object businessId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : b.rows("business_category_links", r -> same(r.get("business_id"), businessId))) {
            Map<String, Object> c = b.first("business_categories", r -> same(r.get("busi_ser_cat_id"), l.get("busi_ser_cat_id")));
            if (c != null) out.add(pick(c, "busi_ser_cat_id", "cat_name"));
        }
        return out;
    }

    /** the mean of the business's review ratings, "" when it has none */
    private static String rating(Backend b, Object businessId) {
        List<Map<String, Object>> reviews = b.rows("reviews", r -> same(r.get("business_id"), businessId));
        if (reviews.isEmpty()) return "";
        double sum = 0;
        for (Map<String, Object> r : reviews) sum += num(r.get("rating"));
        return String.format(Locale.ROOT, "%.1f", sum / reviews.size());
    }
}
