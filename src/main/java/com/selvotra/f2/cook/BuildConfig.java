package com.selvotra.f2.cook;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selvotra.f2.cook";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tencent";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "2.0.8";
    public static final String BUILD_TIME = "2022-03-31 18:46";
    public static final String BUILD_NUM = "a01";
}
