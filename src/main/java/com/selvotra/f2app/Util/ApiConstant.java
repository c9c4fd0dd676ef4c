/*
 * Mutable global settings: a debug flag, the app directory name, crash and log paths, and a LogDay
 * value. The external-storage paths are built once, when the class loads, from the storage root
 * and DIRECTORY.
 */
package com.selvotra.f2app.Util;

import android.os.Environment;

public class ApiConstant {

    public static boolean DEBUG = true;

    public static String DIRECTORY = "/selvotra";

    /**
     * Relative path, unlike SD_CRASH_PATH, which starts at the storage root.
     */
    public static String CRASH_PATH = DIRECTORY + "/crash";

    public static String SD_CRASH_PATH = Environment
            .getExternalStorageDirectory().getPath()
            + DIRECTORY
            + "/crash";

    public static String SD_DIRECTORY = Environment
            .getExternalStorageDirectory().getPath()
            + DIRECTORY;

    public static String SD_LOG_PATH = Environment.getExternalStorageDirectory().getPath()
            + DIRECTORY + "/LOG/";
    
    public static int LogDay = 1;

}
