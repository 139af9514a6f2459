package org.cyritra.bloc.utils;

import java.util.Locale;

/**
 * Text helpers of the SDK.
 */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A count as shown in the rooms: up to 9999 as is, above in units of ten thousand ("1.2万"). */
    public static String formatNumber(int number) {
        if (Math.abs(number) < 10000)
            return String.valueOf(number);
        return String.format(Locale.US, "%.1f万", number / 10000f);
    }
}
