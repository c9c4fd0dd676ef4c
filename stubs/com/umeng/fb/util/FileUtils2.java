// Stand-in for Umeng feedback's file helper, as used by the feedback image code in com.umeng.fb.image.
package com.umeng.fb.util;

import android.content.Context;

import java.io.File;

public class FileUtils2 {
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** Where the feedback image of this name is kept: files/umeng_fb/<name>. */
    public static String getImagePath(Context context, String name) {
        File dir = new File(context.getFilesDir(), "umeng_fb");
        dir.mkdirs();
        return new File(dir, name).getPath();
    }
}
