/*
 * Holds one business profile's identity, contact, address, rating and picture details as read-only
 * strings. With no setters, the values arrive only by writing the private fields directly.
 */
package app.bravalix.services.my.adorable.life.model;

import java.io.Serializable;

/**
 * The profile of one business (an element of result.profile of edit_business_profile). Gson fills the fields from the keys of the same name.
 */
public class Model_Profile implements Serializable {
    /**
     * All eighteen fields are Strings, including average_rating and google_map, so numbers and
     * links need parsing or checking before use. Any key missing from the response leaves its
     * field null.
     */
    private String business_id, business_name, business_type, mobileno, mobilenoalt, email, website, detail_address, detail_info, gst_no, time, verified_logo, average_rating, google_map, business_photo, business_banner_photo, photo, banner_photo;

    public String getBusiness_id() {
        return business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getMobilenoalt() {
        return mobilenoalt;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getDetail_info() {
        return detail_info;
    }

    public String getGst_no() {
        return gst_no;
    }

    public String getTime() {
        return time;
    }

    public String getVerified_logo() {
        return verified_logo;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public String getGoogle_map() {
        return google_map;
    }

    public String getBusiness_photo() {
        return business_photo;
    }

    public String getBusiness_banner_photo() {
        return business_banner_photo;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBanner_photo() {
        return banner_photo;
    }
}
