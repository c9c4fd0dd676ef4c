/*
 * Holds the app's two custom permission name strings as constants in a nested permission class.
 */
package com.selvotra.f2.cook;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.umeng.message.example.permission.MIPUSH_RECEIVE";
        public static final String cook = "getui.permission.GetuiService.com.selvotra.f2.cook";
    }
}
