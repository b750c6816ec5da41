package app.bravalix.services.my.adorable.life.model;

import java.io.Serializable;

/**
 * One membership of a business (result.membership of edit_business_profile). Gson fills the fields from the keys of the same name.
 */
public class Model_Membership implements Serializable {
    private String membership_id, business_id, type, start_date, end_date, pay_mode, status;

    public String getMembership_id() {
        return membership_id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public String getType() {
        return type;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public String getStatus() {
        return status;
    }
}
