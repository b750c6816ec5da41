/*
 * Holds one plan's id, name, prices and offer date as read-only strings with no setters, so an
 * absent key reads back as null. Prices stay strings, so any arithmetic or comparison needs
 * parsing first.
 */
package app.bravalix.services.my.adorable.life.model;

/**
 * A membership plan of get_business_plans.
 */
public class Model_Packege {
    private String business_plan_id;
    private String plan;
    private String price;
    private String initial_price;
    private String actual_price;
    private String offer_till_date;

    public String getBusiness_plan_id() {
        return business_plan_id;
    }

    public String getPlan() {
        return plan;
    }

    public String getPrice() {
        return price;
    }

    public String getInitial_price() {
        return initial_price;
    }

    public String getActual_price() {
        return actual_price;
    }

    public String getOffer_till_date() {
        return offer_till_date;
    }
}
