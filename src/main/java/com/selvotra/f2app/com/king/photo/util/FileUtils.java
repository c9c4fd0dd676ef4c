package com.selvotra.f2app.com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves pictures as JPEG files under Photo_LJ/ on external storage.
 */
public class FileUtils {

    private static final String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

    /**
     * Writes bm to SDPATH + picName + ".JPEG", replacing a file of that name.
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        if (bm == null) {
            return;
        }
        try {
            new File(SDPATH).mkdirs();
            FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
