package app.bravalix.services.my.adorable.life.model;

import java.io.Serializable;

/**
 * One product or service a business shows (result.our_services of edit_business_profile). Gson fills the fields from the keys of the same name.
 */
public class Model_Our_Services implements Serializable {
    private String title, photo;

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }
}
