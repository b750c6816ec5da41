package app.bravalix.services.my.adorable.life.model;

import java.io.Serializable;

/**
 * A business found by search_business_profile (an element of result.business_services). Gson fills the fields from the keys of the same name.
 */
public class Model_Business implements Serializable {
    private String business_id, business_name, catname, average_rating, detail_address, photo, banner_photo;

    public String getBusiness_id() {
        return business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getCatname() {
        return catname;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBanner_photo() {
        return banner_photo;
    }
}
