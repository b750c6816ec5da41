package app.bravalix.services.my.adorable.life.model;

/**
 * An emergency category (get_emergency_category) or record (get_emergency). Gson fills the fields from the keys of the same name.
 */
public class Model_Emergency {
    private String help_cat_id, help_cat_name, record_name;

    public String getHelp_cat_id() {
        return help_cat_id;
    }

    public String getHelp_cat_name() {
        return help_cat_name;
    }

    public String getRecord_name() {
        return record_name;
    }
}
