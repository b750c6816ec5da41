/* STAND-IN part of Backend: the operations of immunisation and health history. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Health {
    static final String[] PARAMS = {"timing", "param_one", "param_two", "param_three", "param_four",
            "date_one", "date_two", "date_three", "date_four", "date_five", "date_six"};

    private Health() {
    }

    static void register(Backend b) {
        // immunisation records: one row per user and age group (timing a..h)
        b.reqs.put("my_health_retrieve", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : b.rows("health_records", r -> Backend.same(r.get("user_id"), p.get("user_id")))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("my_health_id", Backend.num(r.get("my_health_id")));
                for (String k : PARAMS) o.put(k, Backend.str(r.get(k)));
                out.add(o);
            }
            return out.isEmpty() ? "No Records" : Backend.json(out);
        });
        b.reqs.put("my_health_insert_update", p -> {
            String timing = p.getOrDefault("timing", "");
            if (!timing.matches("[a-h]") || b.first("users", u -> Backend.same(u.get("user_id"), p.get("user_id"))) == null) return "Failed";
            Map<String, Object> row = b.first("health_records", r -> Backend.same(r.get("user_id"), p.get("user_id")) && timing.equals(r.get("timing")));
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("user_id", p.get("user_id"));
                for (String k : PARAMS) row.put(k, p.getOrDefault(k, ""));
                b.insert("health_records", "my_health_id", row);
            } else {
                for (String k : PARAMS) row.put(k, p.getOrDefault(k, ""));
            }
            return "Success";
        });
        // health history: each entry with its prescription photos [{health_history_photo_id, image}]
        b.reqs.put("health_history_retrive", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : b.rows("health_history", r -> Backend.same(r.get("user_id"), p.get("user_id")))) {
                List<Map<String, Object>> photos = new ArrayList<>();
                for (Map<String, Object> i : b.rows("health_history_images", i -> Backend.same(i.get("health_id"), h.get("health_history_id")))) {
                    Map<String, Object> photo = new LinkedHashMap<>();
                    photo.put("health_history_photo_id", Backend.num(i.get("health_history_photo_id")));
                    photo.put("image", Backend.UPLOADS + Backend.str(i.get("image")));
                    photos.add(photo);
                }
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("health_history_id", Backend.num(h.get("health_history_id")));
                o.put("doctor_name", Backend.str(h.get("doctor_name")));
                o.put("health_history_date", Backend.str(h.get("health_history_date")));
                o.put("health_history_description", Backend.str(h.get("health_history_description")));
                o.put("prescription_photo", photos);
                out.add(o);
            }
            return out.isEmpty() ? "No Records" : Backend.json(out);
        });
        // a photo is deleted only from the user's own entry
        b.actions.put("delete_health_history_img", p -> {
            boolean own = b.first("health_history", h -> Backend.same(h.get("health_history_id"), p.get("health_id"))
                    && Backend.same(h.get("user_id"), p.get("user_id"))) != null;
            boolean deleted = own && b.delete("health_history_images", i -> Backend.same(i.get("health_history_photo_id"), p.get("img_id"))
                    && Backend.same(i.get("health_id"), p.get("health_id")));
            return Backend.result(deleted, deleted ? "Photo deleted" : "No such photo");
        });
    }
}
