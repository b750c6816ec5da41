/*
 * Wraps the Constants mail and mobile checks; the email check is negated, so true means the
 * address fails.
 */
package app.bravalix.services.my.adorable.life.utilty;

import app.bravalix.services.my.adorable.life.custome.Constants;

/** The business forms' field checks. */
public class Alert_validation {

    public static boolean isEmailInvalid(String email) {
        return !Constants.isValidMail(email);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return Constants.isValidMobile(phone);
    }
}
