/* STAND-IN part of Backend: the operations of profile, e-mail, privacy. */
package standin;

import java.util.HashMap;
import java.util.Map;

final class Profiles {
    private Profiles() {
    }

    static void register(Backend b) {
        // The profile fields the app sends under the user's own column names; the ids are kept as numbers.
        b.reqs.put("update_user", p -> {
            Map<String, Object> user = b.first("users", u -> Backend.same(u.get("user_id"), p.get("user_id")));
            if (user == null) return "Failed";
            synchronized (b) {
                for (Map.Entry<String, String> e : p.entrySet()) {
                    String k = e.getKey();
                    if (k.equals("user_id") || !user.containsKey(k)) continue;
                    user.put(k, k.endsWith("_id") ? (Object) Backend.num(e.getValue()) : e.getValue());
                }
            }
            return "Success";
        });
        // The app reads a taken address from this reply text (sic).
        b.reqs.put("update_user_email", p -> {
            String email = p.get("email");
            Map<String, Object> user = b.first("users", u -> Backend.same(u.get("user_id"), p.get("user_id")));
            if (user == null || email == null || email.isEmpty()) return "Failed";
            if (b.first("users", u -> u != user && String.valueOf(u.get("email")).equalsIgnoreCase(email)) != null) {
                return "Mobile number is already exists";
            }
            user.put("email", email);
            return "Success";
        });
        b.reqs.put("privacy_settings_retrieve", p ->
                Backend.json(b.rows("privacy_settings", r -> Backend.same(r.get("user_id"), p.get("user_id")))));
        b.reqs.put("privacy_settings_update", p -> {
            if (b.first("users", u -> Backend.same(u.get("user_id"), p.get("user_id"))) == null) return "Failed";
            synchronized (b) {
                b.delete("privacy_settings", r -> Backend.same(r.get("user_id"), p.get("user_id")) && Backend.same(r.get("page"), p.get("page")));
                Map<String, Object> row = new HashMap<>();
                row.put("user_id", Backend.num(p.get("user_id")));
                row.put("page", p.get("page"));
                row.put("privacy", p.get("privacy"));
                b.rows("privacy_settings").add(row);
            }
            return "Success";
        });
    }
}
