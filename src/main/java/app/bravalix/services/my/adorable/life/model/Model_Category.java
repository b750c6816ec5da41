package app.bravalix.services.my.adorable.life.model;

/**
 * A business or service category that a business can choose (get_category_list, get_business_plans). Gson fills the fields from the keys of the same name.
 */
public class Model_Category {
    private String busi_ser_cat_id, cat_name;

    public String getBusi_ser_cat_id() {
        return busi_ser_cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
