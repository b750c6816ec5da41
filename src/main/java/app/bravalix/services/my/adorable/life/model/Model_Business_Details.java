/*
 * Groups five lists that together describe one business; each list can be set and read on its own.
 * Putting the whole group in an Intent extra through Serializable works only because every element
 * type is Serializable as well.
 */
package app.bravalix.services.my.adorable.life.model;

import java.io.Serializable;
import java.util.List;

/**
 * One business as edit_business_profile returns it: its profile, memberships, services, reviews and
 * categories. Handed to the edit and review screens in the "Model" extra.
 */
public class Model_Business_Details implements Serializable {
    /**
     * A list that was never set stays null. The getters return the stored list itself, not a copy,
     * so changes a caller makes to it also change this object.
     */
    private List<Model_Profile> model_Profile;
    private List<Model_Membership> model_Membership;
    private List<Model_Our_Services> model_Services;
    private List<Model_Reviews> model_Reviews;
    private List<Model_Categories> model_Categories;

    public List<Model_Profile> getModel_Profile() {
        return model_Profile;
    }

    public void setModel_Profile(List<Model_Profile> model_Profile) {
        this.model_Profile = model_Profile;
    }

    public List<Model_Membership> getModel_Membership() {
        return model_Membership;
    }

    public void setModel_Membership(List<Model_Membership> model_Membership) {
        this.model_Membership = model_Membership;
    }

    public List<Model_Our_Services> getModel_Services() {
        return model_Services;
    }

    public void setModel_Services(List<Model_Our_Services> model_Services) {
        this.model_Services = model_Services;
    }

    public List<Model_Reviews> getModel_Reviews() {
        return model_Reviews;
    }

    public void setModel_Reviews(List<Model_Reviews> model_Reviews) {
        this.model_Reviews = model_Reviews;
    }

    public List<Model_Categories> getModel_Categories() {
        return model_Categories;
    }

    public void setModel_Categories(List<Model_Categories> model_Categories) {
        this.model_Categories = model_Categories;
    }
}
