/*
 * Lenient string-to-int parse. "12" gives 12, while "1.5", " 3" or null all give 0, so a real 0
 * cannot be told apart from a failure.
 */
package com.belrovio.util;

public class DHCC_StringUtils {

    /**
     * String to int, 0 when it is not a number.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
