package com.valsanor.meizhuang.common.util;

/**
 * Checks on what the user types when logging in or registering.
 */
public class Validator {

    /**
     * A mainland mobile number (11 digits starting with 1) or an e-mail address.
     */
    public static boolean isPhoneOrEmail(String value) {
        // String.matches must cover the whole value: "12345678901" passes and "+12345678901"
        // fails.
        return value != null && (value.matches("1\\d{10}") || value.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"));
    }

    /**
     * At least 6 characters.
     */
    public static boolean isPasswordValid(String password) {
        // Only the length is checked, so six spaces pass.
        return password != null && password.length() >= 6;
    }
}
