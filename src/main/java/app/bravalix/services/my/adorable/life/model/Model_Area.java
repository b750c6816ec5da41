package app.bravalix.services.my.adorable.life.model;

/**
 * An area of get_area. Gson fills the fields from the keys of the same name.
 */
public class Model_Area {
    private String area_id, area_name;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
