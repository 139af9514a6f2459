package com.jalreria.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalreria.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "noapp";
    public static final int VERSION_CODE = 122;
    public static final String VERSION_NAME = "1.2.2";
}
