/*
 * Wraps Glide loads: the plain load hands the URL straight to Glide, while the round load first
 * center-crops the picture to the view and then passes the crop to RoundTransform, which redraws
 * it through a bitmap shader with rounded corners.
 */
package com.selvotra.f2app.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Network images into ImageViews through Glide: as they are, or cropped to the view with rounded
 * corners.
 */
public class GlideUtils {

    public static void loadNormalImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * radius in dp.
     */
    public static void loadRoundImg(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs first, so the corners are rounded on the cropped picture the view shows.
        Glide.with(context).load(url).transform(new CenterCrop(context), new RoundTransform(context, radius)).into(imageView);
    }

    private static class RoundTransform extends BitmapTransformation {
        private final float radius;

        RoundTransform(Context context, int radiusDp) {
            super(context);
            // Converts dp to pixels once, e.g. 8 dp at density 2.0 gives 16 pixels.
            radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // A pooled bitmap of the source size is reused when Glide has one; otherwise a new one
            // is made.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys cached results by this id, so each radius is cached separately.
            return "GlideUtils.RoundTransform" + radius;
        }
    }
}
