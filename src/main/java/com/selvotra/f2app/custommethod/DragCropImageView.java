package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.InputStream;

/**
 * 裁剪图片: a crop frame of the wanted proportions sits in the middle of the view with the rest
 * dimmed; the image below can be dragged and zoomed but always covers the frame. getCropImage
 * returns what lies inside the frame at the wanted size.
 */
public class DragCropImageView extends ZoomImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cropWidth = 300, cropHeight = 300;

    public DragCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    /**
     * Loads the image, scaled down to at most 1280 px a side, and sets the output size in pixels.
     */
    public void setUri(Uri uri, int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
            in = getContext().getContentResolver().openInputStream(uri);
            setImageBitmap(BitmapFactory.decodeStream(in, null, o));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The crop frame: the output's proportions, at most 80% of the view's width and height. */
    @Override
    protected RectF target() {
        float s = Math.min(getWidth() * 0.8f / cropWidth, getHeight() * 0.8f / cropHeight);
        float w = cropWidth * s, h = cropHeight * s;
        return new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    /** The image must cover the whole frame. */
    @Override
    protected float baseScale(float dw, float dh, RectF t) {
        return Math.max(t.width() / dw, t.height() / dh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = target();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), f.top, paint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        canvas.drawRect(f, paint);
    }

    /** The part of the image inside the frame, cropWidth x cropHeight; null without an image. */
    public Bitmap getCropImage() {
        Drawable d = getDrawable();
        RectF f = target();
        if (d == null || f.isEmpty()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.scale(cropWidth / f.width(), cropHeight / f.height());
        c.translate(-f.left, -f.top);
        c.concat(matrix);
        d.draw(c);
        return out;
    }
}
