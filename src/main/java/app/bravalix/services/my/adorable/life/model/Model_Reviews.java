package app.bravalix.services.my.adorable.life.model;

import java.io.Serializable;

/**
 * One review of a business (result.reviews of edit_business_profile). Gson fills the fields from the keys of the same name.
 */
public class Model_Reviews implements Serializable {
    private String posted_user_id, username, profile_img, review, posted_date;

    public String getPosted_user_id() {
        return posted_user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public String getReview() {
        return review;
    }

    public String getPosted_date() {
        return posted_date;
    }
}
