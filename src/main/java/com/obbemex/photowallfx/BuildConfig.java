package com.obbemex.photowallfx;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obbemex.photowallfx";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "internationalLite";
    public static final int VERSION_CODE = 34;
    public static final String VERSION_NAME = "1.2.0";
    public static final String FLAVOR_language = "international";
    public static final String FLAVOR_version = "lite";
}
