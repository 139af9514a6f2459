package org.cyritra.bloc.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared by the SDK's pages.
 */
public class CommonConstants {
    /** Parameters of the SDK that every web page receives. */
    public static Map<String, String> sdkParams = new HashMap<String, String>();
}
