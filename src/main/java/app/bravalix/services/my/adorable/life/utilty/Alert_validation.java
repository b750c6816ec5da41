package app.bravalix.services.my.adorable.life.utilty;

import app.bravalix.services.my.adorable.life.custome.Constants;

/**
 * The business forms' field checks. Its callers refuse an e-mail when isEmailValid answers true,
 * so it answers true for an address that is not valid.
 */
public class Alert_validation {

    public static boolean isEmailValid(String email) {
        return !Constants.isValidMail(email);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return Constants.isValidMobile(phone);
    }
}
