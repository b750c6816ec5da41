package app.bravalix.services.my.adorable.life.utilty;

/**
 * Helpers for building the payment gateway's form.
 */
public class ServiceUtility {

    /** The value, or "" for null. */
    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }

    /** "name=value&", or "" when there is no value. */
    public static String addToPostParams(String name, String value) {
        return value == null ? "" : name + "=" + value + "&";
    }
}
