package app.bravalix.services.my.adorable.life.model;

/**
 * A district (city) of get_cities. Gson fills the fields from the keys of the same name.
 */
public class Model_District {
    private String district_id, district_name;

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }
}
