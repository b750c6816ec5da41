/*
 * Carries five values, the int advt_id and the strings advt_title, advt_disc, advt_url and
 * advt_photo, as public fields, each paired with a getter and setter that only read or assign it.
 */
package app.bravalix.services.my.adorable.life.custome;

public class AddsBeans {

    /**
     * The fields are public, so callers can skip the accessors; both routes read and write the
     * same value.
     */
    public int advt_id;
    public String advt_title;
    public String advt_disc;
    public String advt_url;
    public String advt_photo;

    public int getAdvt_id() {
        return advt_id;
    }

    public void setAdvt_id(int advt_id) {
        this.advt_id = advt_id;
    }

    public String getAdvt_title() {
        return advt_title;
    }

    public void setAdvt_title(String advt_title) {
        this.advt_title = advt_title;
    }

    public String getAdvt_disc() {
        return advt_disc;
    }

    public void setAdvt_disc(String advt_disc) {
        this.advt_disc = advt_disc;
    }

    public String getAdvt_url() {
        return advt_url;
    }

    public void setAdvt_url(String advt_url) {
        this.advt_url = advt_url;
    }

    public String getAdvt_photo() {
        return advt_photo;
    }

    public void setAdvt_photo(String advt_photo) {
        this.advt_photo = advt_photo;
    }
}
