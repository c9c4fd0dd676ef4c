package com.selvotra.f2app.com.king.photo.util;

import android.content.Context;

/**
 * Holds the application context for the photo picker; screens call init before using it.
 */
public class Res {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
