package org.cyritra.bloc.utils;

import java.util.Locale;

/**
 * Shows a duration as minutes and seconds, "mm:ss".
 */
public class TimeFormat {
    public static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
