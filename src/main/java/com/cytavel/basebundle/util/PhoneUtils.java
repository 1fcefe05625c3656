package com.cytavel.basebundle.util;

/**
 * Phone number display.
 */
public class PhoneUtils {

    /**
     * An 11-digit mobile number in groups 3-4-4 ("138 0000 0000"); any other text as it is.
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
