/* STAND-IN part of Backend: the operations of friends, requests, search, ads. */
package standin;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: friend_requests {friend_req_id, sent_from, sent_to}; friendships {user_id, friend_id, friend_type},
 * one row for each side; advertisements (data.json) {advt_id, advt_title, advt_disc, advt_url, advt_photo,
 * state_id, district_id, area_id (0: everywhere), min_age, max_age}.
 */
final class Friends {
    private Friends() {
    }

    static void register(Backend b) {
        b.reqs.put("serch_friends", p -> {
            String q = p.getOrDefault("search_string", "").trim().toLowerCase();
            List<Map<String, Object>> out = new ArrayList<>();
            if (!q.isEmpty()) {
                for (Map<String, Object> u : b.rows("users", u -> Backend.str(u.get("child_name")).toLowerCase().contains(q)
                        || Backend.str(u.get("nickname")).toLowerCase().contains(q))) {
                    Map<String, Object> row = profile(b, u);
                    row.put("user_id", u.get("user_id"));
                    out.add(row);
                }
            }
            return list(out);
        });
        b.reqs.put("send_friend_request", p -> {
            String from = p.get("sent_from"), to = p.get("sent_to");
            synchronized (b) {
                if (user(b, from) == null || user(b, to) == null || Backend.same(from, to) || friends(b, from, to)
                        || request(b, from, to) != null || request(b, to, from) != null) return "Failed";
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("sent_from", Backend.num(from));
                row.put("sent_to", Backend.num(to));
                b.insert("friend_requests", "friend_req_id", row);
                Sync.notify(b, to, from, "sent you a friend request", row.get("friend_req_id"));
            }
            return "Success";
        });
        // By the pair: the sender cancels it, or the recipient rejects it.
        b.reqs.put("delete_friend_request", p -> b.delete("friend_requests", r -> Backend.same(r.get("sent_from"), p.get("sent_from"))
                && Backend.same(r.get("sent_to"), p.get("sent_to"))) ? "Success" : "Failed");
        // user_id sent the request, friend_id accepts it.
        b.reqs.put("accept_friend_request", p -> {
            String sender = p.get("user_id"), me = p.get("friend_id");
            synchronized (b) {
                Map<String, Object> req = request(b, sender, me);
                if (req == null) return "Failed";
                b.rows("friend_requests").remove(req);
                b.rows("friendships").add(friendship(sender, me, p.get("friend_type")));
                b.rows("friendships").add(friendship(me, sender, p.get("friend_type")));
                Sync.notify(b, sender, me, "accepted your friend request", me);
            }
            return "Success";
        });
        b.reqs.put("unfriend", p -> b.delete("friendships", f -> Backend.same(f.get("user_id"), p.get("user_id")) && Backend.same(f.get("friend_id"), p.get("friend_id"))
                || Backend.same(f.get("user_id"), p.get("friend_id")) && Backend.same(f.get("friend_id"), p.get("user_id"))) ? "Success" : "Failed");
        b.reqs.put("friend_retrive", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : b.rows("friendships", f -> Backend.same(f.get("user_id"), p.get("user_id")))) {
                Map<String, Object> row = profile(b, user(b, f.get("friend_id")));
                row.put("friend_id", f.get("friend_id"));
                row.put("friend_type", f.get("friend_type"));
                out.add(row);
            }
            return list(out);
        });
        // Received requests carry the sender's name and picture, sent ones the recipient's.
        b.reqs.put("friend_request_retrive", p -> Posts.withPerson(b, b.rows("friend_requests", r -> Backend.same(r.get("sent_to"), p.get("sent_to"))), "sent_from"));
        b.reqs.put("retrieve_user_request", p -> Posts.withPerson(b, b.rows("friend_requests", r -> Backend.same(r.get("sent_from"), p.get("user_id"))), "sent_to"));
        b.reqs.put("advertise_retrieve", p -> {
            int age = age(p.get("date_of_birth"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : b.rows("advertisements", a -> place(a, p, "state_id") && place(a, p, "district_id") && place(a, p, "area_id")
                    && (age < 0 || age >= Backend.num(a.get("min_age")) && age <= Backend.num(a.get("max_age"))))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[] {"advt_id", "advt_title", "advt_disc", "advt_url", "advt_photo"}) row.put(k, a.get(k));
                out.add(row);
            }
            return list(out);
        });
    }

    private static String list(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? "No Records" : Backend.json(rows);
    }

    private static Map<String, Object> user(Backend b, Object id) {
        return b.first("users", u -> Backend.same(u.get("user_id"), id));
    }

    private static Map<String, Object> request(Backend b, Object from, Object to) {
        return b.first("friend_requests", r -> Backend.same(r.get("sent_from"), from) && Backend.same(r.get("sent_to"), to));
    }

    private static boolean friends(Backend b, Object a, Object c) {
        return b.first("friendships", f -> Backend.same(f.get("user_id"), a) && Backend.same(f.get("friend_id"), c)) != null;
    }

    private static Map<String, Object> friendship(String user, String friend, String type) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", Backend.num(user));
        row.put("friend_id", Backend.num(friend));
        row.put("friend_type", type);
        return row;
    }

    /** A user as the friend lists show them, with the names of their state and district. */
    private static Map<String, Object> profile(Backend b, Map<String, Object> u) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[] {"child_name", "nickname", "profile_img", "cover_img", "tagline"}) row.put(k, Backend.str(u.get(k)));
        row.put("state_name", Accounts.name(b, "states", "state_id", u.get("state_id"), "state_name"));
        row.put("district_name", Accounts.name(b, "districts", "district_id", u.get("district_id"), "district_name"));
        return row;
    }

    /** An ad placed at 0 runs everywhere; else only where the request's place is the same. */
    private static boolean place(Map<String, Object> ad, Map<String, String> p, String key) {
        return Backend.num(ad.get(key)) == 0 || Backend.same(ad.get(key), p.get(key));
    }

    /** Age in years from dd-MM-yyyy; -1 when not given or not a date (then no ad is left out for age). */
    private static int age(String dob) {
        try {
            return Period.between(LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd-MM-yyyy")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
