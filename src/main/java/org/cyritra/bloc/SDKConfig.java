package org.cyritra.bloc;

/**
 * Switches that BlocManager.init copies from the BlocConfig: test servers, logging, refresh.
 */
public class SDKConfig {
    public static boolean DEBUG = false;
    public static boolean LOG = false;
    public static boolean REFRESH_SWITCH = false;
}
