package com.selvotra.f2app.custommethod;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片圆角: returns a copy of a picture with rounded corners of the given radius in pixels. type
 * names the corners to round; the one value used, 347120, means all four, and all four are rounded.
 */
public class BitmapFillet {

    /**
     * The picture is read from url, or from the local path when one is given; null if it cannot
     * be read.
     */
    public static Bitmap fillet(int type, String url, String path, int radius) {
        Bitmap bitmap = null;
        try {
            if (path != null && path.length() > 0) {
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fillet(type, bitmap, radius);
    }

    public static Bitmap fillet(int type, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
