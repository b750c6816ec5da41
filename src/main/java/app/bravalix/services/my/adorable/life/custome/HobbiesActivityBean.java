/*
 * Holds one hobby activity as plain mutable fields, each with a getter and setter: a numeric id
 * and four strings for title, description, date and photo. Nothing checks or converts the values,
 * so every setter stores exactly what it is given, and strings never set read back as null.
 */
package app.bravalix.services.my.adorable.life.custome;

public class HobbiesActivityBean {

    private int activity_id;
    private String activity_title;
    private String activity_desc;
    /**
     * Kept as text; nothing here parses it, so sorting or comparing dates needs parsing first.
     */
    private String activity_date;
    private String activity_photo;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public String getActivity_date() {
        return activity_date;
    }

    public void setActivity_date(String activity_date) {
        this.activity_date = activity_date;
    }

    public String getActivity_photo() {
        return activity_photo;
    }

    public void setActivity_photo(String activity_photo) {
        this.activity_photo = activity_photo;
    }
}
