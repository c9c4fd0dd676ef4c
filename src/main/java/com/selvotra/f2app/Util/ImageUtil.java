package com.selvotra.f2app.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Photos picked or taken for the avatar and recipes: decoded scaled down, so that big photos do
 * not run out of memory, and compressed before upload.
 */
public class ImageUtil {
    /** Longest side, in pixels, a picked photo is decoded to at least. */
    private static final int MAX_SIDE = 800;
    /** Size a compressed photo is brought under. */
    private static final int MAX_KB = 100;

    /**
     * The photo behind uri, sampled down by a power of two while both sides stay at least
     * MAX_SIDE; null when it cannot be read.
     */
    public static Bitmap getBitmapFromBigImagByUri(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (options.outWidth / (sample * 2) >= MAX_SIDE && options.outHeight / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The image (read from imagePath when null) as JPEG under MAX_KB, lowering the quality in steps
     * of 10. The result stays in memory: every caller passes "" as the third argument.
     */
    public static Bitmap compressImage(Bitmap image, String imagePath, String unused) {
        if (image == null) {
            image = BitmapFactory.decodeFile(imagePath);
            if (image == null) {
                return null;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * "/sdcard/DCIM/a.jpg" gives "a.jpg", the name the upload stores it under.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
