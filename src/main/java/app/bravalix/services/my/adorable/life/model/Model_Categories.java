package app.bravalix.services.my.adorable.life.model;

import java.io.Serializable;

/**
 * One category a business belongs to (result.categories of edit_business_profile). Gson fills the fields from the keys of the same name.
 */
public class Model_Categories implements Serializable {
    private String cat_name;

    public String getCat_name() {
        return cat_name;
    }
}
