/* STAND-IN part of Backend: the operations of business registration, OTP, payment, profile, membership. */
package standin;

import static standin.Backend.num;
import static standin.Backend.pick;
import static standin.Backend.result;
import static standin.Backend.same;
import static standin.Backend.str;
import static standin.Directory.categories;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Business {
    private Business() {
    }

    static void register(Backend b) {
        Gateway.register(b);

        b.actions.put("get_states", p -> list(b, "states", r -> true, "states", "state_id", "state_name"));
        b.actions.put("get_cities", p -> list(b, "districts", r -> same(r.get("state_id"), p.get("state_id")), "cities", "district_id", "district_name"));
        b.actions.put("get_area", p -> list(b, "areas", r -> same(r.get("district_id"), p.get("city_id")), "area", "area_id", "area_name"));

        // the plans and categories of each kind: "business" for a Business, "service" for a Service Provider
        b.actions.put("get_business_plans", p -> result(true, "", "business", plans(b, "business"), "service", plans(b, "service"),
                "business_category", categories(b, "business"), "service_category", categories(b, "service")));

        // the app makes the code; the backend texts it to the business mobile and keeps it for business_signup
        b.actions.put("send_otp", p -> {
            if (b.first("users", u -> same(u.get("user_id"), p.get("user_id"))) == null) return result(false, "Please log in");
            if (b.first("businesses", r -> same(r.get("user_id"), p.get("user_id"))) != null) return result(false, "You have already registered a business");
            String problem = signupProblem(b, p);
            if (problem != null) return result(false, problem);
            return sendOtp(b, p.get("contactno"), p.get("otp"), "signup") ? result(true, "OTP sent to " + p.get("contactno")) : result(false, "Invalid mobile number");
        });

        b.actions.put("business_signup", p -> {
            Map<String, Object> otp = b.first("otp_requests", r -> same(r.get("mobile"), p.get("contactno")) && same(r.get("otp"), p.get("otp"))
                    && "signup".equals(r.get("purpose")));
            if (otp == null) return result(false, "Invalid OTP");
            if (b.first("businesses", r -> same(r.get("user_id"), p.get("user_id"))) != null) return result(false, "You have already registered a business");
            String problem = signupProblem(b, p);
            if (problem != null) return result(false, problem);
            b.delete("otp_requests", r -> r == otp);
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("user_id", num(p.get("user_id")));
            biz.put("owner_name", p.get("owner_name").trim());
            biz.put("business_name", p.get("business_name").trim());
            biz.put("business_type", p.get("business_type"));
            biz.put("mobileno", p.get("contactno"));
            biz.put("mobilenoalt", "");
            biz.put("email", p.getOrDefault("email_id", ""));
            biz.put("website", "");
            biz.put("time", "");
            biz.put("detail_address", "");
            biz.put("detail_info", "");
            biz.put("gst_no", p.getOrDefault("gstNo", ""));
            biz.put("country", p.getOrDefault("country", ""));
            for (String k : new String[]{"state_id", "district_id", "area_id"}) biz.put(k, num(p.get(k)));
            biz.put("photo", "");
            biz.put("banner_photo", "");
            biz.put("verified_logo", "No");
            biz.put("google_map", "");
            int id = b.insert("businesses", "business_id", biz);
            link(b, id, p.get("busi_ser_cat_id"));
            addMembership(b, id, p.get("plan_id"), p.get("price"), p.get("Payment_type"), p.get("pay_status"));
            return result(true, paid(p) ? "Your business is registered" : "Your business is registered; its membership starts once the payment is received");
        });

        b.actions.put("save_about_business", p -> update(b, p, "detail_info", p.get("about_business"), "About saved"));
        b.actions.put("add_gst_no", p -> update(b, p, "gst_no", p.get("gst_no"), "GST number saved"));

        b.actions.put("save_business_cat", p -> {
            Map<String, Object> biz = own(b, p);
            if (biz == null) return result(false, "No business found");
            String bad = unknownCategory(b, p.get("business_cat"), kind(str(biz.get("business_type"))));
            if (bad != null) return result(false, bad);
            b.delete("business_category_links", r -> same(r.get("business_id"), biz.get("business_id")));
            link(b, num(biz.get("business_id")), p.get("business_cat"));
            return result(true, "Categories saved");
        });

        // each picture comes as Base64 JPEG, or the text "null" when only the other one was chosen
        b.actions.put("add_profile_banner_image", p -> {
            Map<String, Object> biz = own(b, p);
            if (biz == null) return result(false, "No business found");
            String[][] pictures = {{"profile_img", "photo"}, {"banner_img", "banner_photo"}};
            for (String[] picture : pictures) {
                String data = p.getOrDefault(picture[0], "null");
                if (data.equals("null") || data.isEmpty()) continue;
                String name = "business" + str(biz.get("business_id")) + "_" + picture[1] + "_" + b.files.size() + ".jpg";
                b.files.put(name, Base64.getMimeDecoder().decode(data));
                biz.put(picture[1], name);
            }
            return result(true, "Pictures saved");
        });

        b.actions.put("save_contact_details", p -> {
            Map<String, Object> biz = own(b, p);
            if (biz == null) return result(false, "No business found");
            if (p.getOrDefault("business_name", "").trim().isEmpty()) return result(false, "Please enter the business name");
            if (!p.getOrDefault("business_mobile", "").matches("\\d{10}")) return result(false, "Please enter a valid mobile number");
            String[] time = p.getOrDefault("time", "").split(",", -1);
            if (time.length == 2 && !time[0].isEmpty() && !time[1].isEmpty() && minutes(time[0]) >= minutes(time[1])) {
                return result(false, "The opening time must come before the closing time");
            }
            biz.put("business_name", p.get("business_name").trim());
            biz.put("detail_address", p.getOrDefault("business_address", ""));
            biz.put("email", p.getOrDefault("business_email", ""));
            biz.put("mobileno", p.get("business_mobile"));
            biz.put("mobilenoalt", p.getOrDefault("alternate_contact", ""));
            biz.put("website", p.getOrDefault("website", ""));
            biz.put("time", p.getOrDefault("time", ""));
            return result(true, "Contact details saved");
        });

        // the older screens: the one-form business editor (EditBussinessActivity) and registration (RegisterBussinessActivity)
        b.actions.put("update_profile", p -> {
            Map<String, Object> biz = b.first("businesses", r -> same(r.get("user_id"), p.get("user_id")));
            if (biz == null) return result(false, "No business found");
            String[][] fields = {{"business_name", "business_name"}, {"contactno", "mobileno"}, {"altcontactno", "mobilenoalt"},
                    {"email_id", "email"}, {"website", "website"}, {"business_address", "detail_address"}, {"time", "time"},
                    {"country", "country"}, {"state_id", "state_id"}, {"district_id", "district_id"}, {"area_id", "area_id"},
                    {"about_business", "detail_info"}};
            for (String[] field : fields) {
                if (p.containsKey(field[0])) biz.put(field[1], p.get(field[0]));
            }
            return result(true, "Profile updated");
        });
        b.reqs.put("category_retrieve", p -> {
            List<Map<String, Object>> names = new ArrayList<>();
            for (Map<String, Object> c : b.rows("business_categories")) names.add(Collections.singletonMap("category_name", c.get("cat_name")));
            return names.isEmpty() ? "Failed" : Backend.json(names);
        });
        b.reqs.put("register_business", p -> {
            b.insert("legacy_businesses", "id", new HashMap<String, Object>(p));
            return "Success";
        });

        // renewal texts the code to the mobile the owner types; renew_membership does not send it back
        b.actions.put("send_renew_otp", p -> sendOtp(b, p.get("mobile_no"), p.get("otp"), "renew")
                ? result(true, "OTP sent to " + p.get("mobile_no")) : result(false, "Invalid mobile number"));

        b.actions.put("renew_membership", p -> {
            Map<String, Object> biz = own(b, p);
            if (biz == null) return result(false, "No business found");
            Map<String, Object> old = b.first("memberships", r -> same(r.get("membership_id"), p.get("membership_id"))
                    && same(r.get("business_id"), biz.get("business_id")));
            if (old == null || !"expired".equals(old.get("status"))) return result(false, "This membership is not expired");
            if (plan(b, p.get("plan_id"), kind(str(biz.get("business_type")))) == null) return result(false, "Please select a plan");
            String bad = unknownCategory(b, p.get("busi_ser_cat_id"), kind(str(biz.get("business_type"))));
            if (bad != null) return result(false, bad);
            old.put("status", "renewed");
            b.delete("business_category_links", r -> same(r.get("business_id"), biz.get("business_id")));
            link(b, num(biz.get("business_id")), p.get("busi_ser_cat_id"));
            addMembership(b, num(biz.get("business_id")), p.get("plan_id"), p.get("amount"), p.get("pay_mode"), p.get("pay_status"));
            return result(true, paid(p) ? "Your membership is renewed" : "Your membership is renewed; it starts once the payment is received");
        });

        // the merchant's pages of the payment: the gateway's RSA key for an order, and the page the gateway returns to
        b.paths.put("/RSA/GetRSA.php", p -> p.containsKey("order_id") ? Gateway.rsaKey(p.get("order_id")) : "ERROR: order_id missing");
        b.paths.put("/RSA/ccavResponseHandler.php", p -> {
            Map<String, Object> pay = b.first("payments", r -> same(r.get("order_id"), p.get("order_id")));
            String status = pay == null ? "Failure" : str(pay.get("order_status"));
            return "<html><body><table><tr><td>order_id</td><td>" + str(p.get("order_id")) + "</td></tr><tr><td>order_status</td><td>" + status
                    + "</td></tr><tr><td>amount</td><td>" + (pay == null ? "" : str(pay.get("amount"))) + "</td></tr></table></body></html>";
        });
    }

    private static String list(Backend b, String table, Predicate<Map<String, Object>> where, String key, String id, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : b.rows(table, where)) out.add(pick(r, id, name));
        return out.isEmpty() ? result(false, "No records found") : result(true, "", key, out);
    }

    private static String kind(String businessType) {
        return "Service Provider".equals(businessType) ? "service" : "business";
    }

    private static boolean paid(Map<String, String> p) {
        return "Yes".equals(p.get("pay_status"));
    }

    private static List<Map<String, Object>> plans(Backend b, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : b.rows("business_plans", r -> kind.equals(r.get("kind")))) {
            out.add(pick(r, "business_plan_id", "plan", "price", "initial_price", "actual_price", "offer_till_date"));
        }
        return out;
    }

    private static Map<String, Object> plan(Backend b, String id, String kind) {
        return b.first("business_plans", r -> same(r.get("business_plan_id"), id) && kind.equals(r.get("kind")));
    }

    /** What is wrong with the sign-up's fields, or null. */
    private static String signupProblem(Backend b, Map<String, String> p) {
        if (p.getOrDefault("owner_name", "").trim().isEmpty() || p.getOrDefault("business_name", "").trim().isEmpty()) {
            return "Please enter the owner and the business name";
        }
        if (!p.getOrDefault("contactno", "").matches("\\d{10}")) return "Invalid mobile number";
        String kind = kind(p.get("business_type"));
        if (plan(b, p.get("plan_id"), kind) == null) return "Please select a plan";
        return unknownCategory(b, p.get("busi_ser_cat_id"), kind);
    }

    /** null when the ids ("3, 7") name at least one category, all of this kind. */
    private static String unknownCategory(Backend b, String ids, String kind) {
        if (ids == null || ids.isBlank()) return "Please select at least one category";
        for (String id : ids.split(",")) {
            if (b.first("business_categories", r -> same(r.get("busi_ser_cat_id"), id.trim()) && kind.equals(r.get("kind"))) == null) {
                return "Unknown category " + id.trim();
            }
        }
        return null;
    }

    private static void link(Backend b, int businessId, String ids) {
        for (String id : ids.split(",")) {
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("business_id", businessId);
            l.put("busi_ser_cat_id", num(id));
            b.rows("business_category_links").add(l);
        }
    }

    /** A membership from today for the plan's days, active once paid. */
    private static void addMembership(Backend b, int businessId, String planId, String amount, String payMode, String payStatus) {
        Map<String, Object> plan = b.first("business_plans", r -> same(r.get("business_plan_id"), planId));
        LocalDate start = LocalDate.now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("business_id", businessId);
        m.put("plan_id", num(planId));
        m.put("type", str(plan.get("plan")));
        m.put("start_date", start.toString());
        m.put("end_date", start.plusDays(num(plan.get("days"))).toString());
        m.put("amount", str(amount));
        m.put("pay_mode", str(payMode));
        m.put("pay_status", "Yes".equals(payStatus) ? "Yes" : "No");
        m.put("status", "Yes".equals(payStatus) ? "active" : "pending");
        b.insert("memberships", "membership_id", m);
    }

    private static boolean sendOtp(Backend b, String mobile, String otp, String purpose) throws Exception {
        if (mobile == null || !mobile.matches("\\d{10}") || otp == null || otp.isEmpty()) return false;
        b.delete("otp_requests", r -> same(r.get("mobile"), mobile) && purpose.equals(r.get("purpose")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("mobile", mobile);
        row.put("otp", otp);
        row.put("purpose", purpose);
        b.rows("otp_requests").add(row);
        b.paths.get("/vendorsms/pushsms.aspx").answer(Map.of("msisdn", mobile, "msg", "Your business verification code is " + otp + "."));
        return true;
    }

    /** The user's own business named by business_id and user_id, or null. */
    private static Map<String, Object> own(Backend b, Map<String, String> p) {
        return b.first("businesses", r -> same(r.get("business_id"), p.get("business_id")) && same(r.get("user_id"), p.get("user_id")));
    }

    private static String update(Backend b, Map<String, String> p, String field, String value, String done) {
        Map<String, Object> biz = own(b, p);
        if (biz == null) return result(false, "No business found");
        biz.put(field, value == null ? "" : value.trim());
        return result(true, done);
    }

    /** "H:m" as minutes of the day. */
    private static int minutes(String time) {
        String[] hm = time.trim().split(":");
        return num(hm[0]) * 60 + (hm.length > 1 ? num(hm[1]) : 0);
    }
}
