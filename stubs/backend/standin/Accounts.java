/* STAND-IN part of Backend: the operations of login, registration, verification, the address, geography. */
package standin;

import static standin.Backend.json;
import static standin.Backend.num;
import static standin.Backend.same;
import static standin.Backend.str;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The text fields of a user that registration leaves empty. */
    private static final String[] BLANK = {"nickname", "alternate_mobile_no", "father_name", "mother_name", "country", "pincode",
        "address", "tagline", "school_name1", "school_name2", "college_name1", "college_name2", "place1", "place2", "collage_stream1",
        "collage_stream2", "college_place1", "college_place2", "pg_collage1", "pg_collage2", "pg_stream1", "pg_stream2", "pg_place1",
        "pg_place2", "doctorate", "profile_img", "cover_img"};

    private Accounts() {
    }

    static void register(Backend b) {
        b.reqs.put("login", p -> {
            Map<String, Object> u = b.first("users", r -> same(r.get("email"), p.get("email"))
                    && str(r.get("password")).equalsIgnoreCase(p.getOrDefault("password", "")));
            if (u == null) return "Failed";
            if (!same(u.get("verified"), "Yes")) return "Account Verification Pending";
            return json(profile(b, u));
        });
        b.reqs.put("register", p -> {
            if (b.first("users", r -> same(r.get("email"), p.get("email"))) != null) return "Already Exist";
            Map<String, Object> u = new LinkedHashMap<>();
            for (String f : BLANK) u.put(f, "");
            for (String f : new String[] {"email", "child_name", "mobile_no", "date_of_birth", "gender", "registration_type", "password"}) {
                u.put(f, p.getOrDefault(f, ""));
            }
            u.put("status", "Active");
            u.put("verified", "No");
            u.put("rand_code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            u.put("mobile_verify", "No");
            u.put("state_id", 0);
            u.put("district_id", 0);
            u.put("area_id", 0);
            b.insert("users", "user_id", u);
            mail(b, u);
            return "Success";
        });
        b.reqs.put("resend_email", p -> {
            Map<String, Object> u = b.first("users", r -> same(r.get("email"), p.get("email")) && !same(r.get("verified"), "Yes"));
            if (u == null) return "Failed";
            Map<String, String> row = new LinkedHashMap<>();
            for (String f : new String[] {"user_id", "email", "child_name", "rand_code"}) row.put(f, str(u.get(f)));
            return json(List.of(row));
        });
        b.paths.put("/android_mail.php", p -> {
            Map<String, Object> u = b.first("users", r -> same(r.get("user_id"), p.get("user_id")) && same(r.get("rand_code"), p.get("rcode")));
            if (u == null) return "Failed";
            mail(b, u);
            return "Success";
        });
        b.reqs.put("mobile_verification_success", p -> update(b, p.get("user_id"), Map.of("mobile_verify", p.getOrDefault("mobile_verify", ""))));
        b.reqs.put("update_user_address", p -> update(b, p.get("user_id"), Map.of("country", p.getOrDefault("country", ""),
                "state_id", num(p.get("state_id")), "district_id", num(p.get("district_id")), "area_id", num(p.get("area_id")),
                "pincode", p.getOrDefault("pincode", ""))));
        b.reqs.put("deactivate_account", p -> update(b, p.get("user_id"), Map.of("status", "Deactive")));
        b.reqs.put("forgot_password", p -> {
            Map<String, Object> u = b.first("users", r -> same(r.get("email"), p.get("email")));
            if (u == null) return "Wrong Email";
            String password = Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 8);
            update(b, str(u.get("user_id")), Map.of("password", md5(password)));
            Map<String, String> m = new LinkedHashMap<>();
            m.put("to", str(u.get("email")));
            m.put("subject", "Your new password");
            m.put("body", "Dear " + str(u.get("child_name")) + ", your new password is " + password + ".");
            m.put("password", password);
            b.mails.add(m);
            return "Success";
        });
        b.reqs.put("state_retrive", p -> list(b, "states", r -> true, "state_id", "state_name"));
        b.reqs.put("districts_retrive", p -> list(b, "districts", r -> same(r.get("state_id"), p.get("state_id")), "district_id", "district_name"));
        b.reqs.put("area_retrive", p -> list(b, "areas", r -> same(r.get("district_id"), p.get("district_id")), "area_id", "area_name"));
    }

    /** Confirms the code of a verification mail, as the link in it would: its user is verified. False for an unknown code. */
    public static boolean confirm(Backend b, String rcode) {
        Map<String, Object> u = b.first("users", r -> same(r.get("rand_code"), rcode) && !same(r.get("verified"), "Yes"));
        if (u == null) return false;
        u.put("verified", "Yes");
        return true;
    }

    /** A user as login answers: every field as text, with the names of state, district and area, without the secrets. */
    static Map<String, String> profile(Backend b, Map<String, Object> u) {
        Map<String, String> out = new LinkedHashMap<>();
        u.forEach((k, v) -> out.put(k, str(v)));
        out.remove("password");
        out.remove("rand_code");
        out.remove("verified");
        out.put("state_name", name(b, "states", "state_id", u.get("state_id"), "state_name"));
        out.put("district_name", name(b, "districts", "district_id", u.get("district_id"), "district_name"));
        out.put("area_name", name(b, "areas", "area_id", u.get("area_id"), "area_name"));
        return out;
    }

    /** The name column of the row whose idKey is id, "" when there is none. */
    static String name(Backend b, String table, String idKey, Object id, String nameKey) {
        Map<String, Object> r = b.first(table, x -> same(x.get(idKey), id));
        return r == null ? "" : str(r.get(nameKey));
    }

    private static String update(Backend b, String userId, Map<String, Object> values) {
        Map<String, Object> u = b.first("users", r -> same(r.get("user_id"), userId));
        if (u == null) return "Failed";
        synchronized (b) {
            u.putAll(values);
        }
        return "Success";
    }

    private static Object list(Backend b, String table, Predicate<Map<String, Object>> where, String id, String name) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, Object> r : b.rows(table, where)) out.add(Map.of(id, str(r.get(id)), name, str(r.get(name))));
        return out.isEmpty() ? "Failed" : json(out);
    }

    /** The verification mail the backend sends: its link carries the user's code. */
    private static void mail(Backend b, Map<String, Object> u) {
        String rcode = str(u.get("rand_code"));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("to", str(u.get("email")));
        m.put("subject", "Verify your e-mail address");
        m.put("body", "Dear " + str(u.get("child_name")) + ", open https://www.kidsjournal.example/verify.php?user_id="
                + str(u.get("user_id")) + "&rcode=" + rcode + " to verify your account.");
        m.put("rcode", rcode);
        b.mails.add(m);
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
