/*
 * Keeps one matrix as the image's only transform. reset fits and centres the drawable whenever it
 * or the view size changes; pinches and drags change the matrix directly, then apply clamps the
 * scale between the fitted scale and four times it and shifts the image into place. target and
 * baseScale set the area and smallest scale for both.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: the image starts fitted and centred; two fingers zoom it (up to four times), one
 * finger moves it. It never gets smaller than the fitted size, and an image larger than the view
 * cannot be dragged past its edges.
 */
public class ZoomImageView extends ImageView {

    protected final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    /**
     * -1 means the previous event gave no centroid to pan from.
     */
    private int lastPointerCount = -1;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    /** The area the image is fitted to and kept in: the whole view. */
    protected RectF target() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /** The smallest scale: the image fits inside the target. */
    protected float baseScale(float dw, float dh, RectF t) {
        return Math.min(t.width() / dw, t.height() / dh);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable before scaleDetector exists; reset is
        // skipped then, and onSizeChanged fits the image later.
        if (scaleDetector != null) {
            reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    private void reset() {
        Drawable d = getDrawable();
        RectF t = target();
        if (d == null || d.getIntrinsicWidth() <= 0 || t.isEmpty()) {
            return;
        }
        float s = baseScale(d.getIntrinsicWidth(), d.getIntrinsicHeight(), t);
        matrix.setScale(s, s);
        // A 200×100 drawable in a 400×400 view gets s = min(2, 4) = 2, becomes 400×200 and is
        // moved down 100 to centre it.
        matrix.postTranslate(t.centerX() - d.getIntrinsicWidth() * s / 2, t.centerY() - d.getIntrinsicHeight() * s / 2);
        setImageMatrix(matrix);
    }

    private void apply() {
        Drawable d = getDrawable();
        RectF t = target();
        if (d == null || d.getIntrinsicWidth() <= 0 || t.isEmpty()) {
            return;
        }
        float base = baseScale(d.getIntrinsicWidth(), d.getIntrinsicHeight(), t);
        float[] v = new float[9];
        matrix.getValues(v);
        float s = v[Matrix.MSCALE_X];
        // MSCALE_X is the scale as long as the matrix holds only scales and translations. With
        // base 2, a pinch to 9 gives fix 8/9 (scale 8) and one to 1.5 gives fix 2/1.5 (scale 2).
        float fix = s < base ? base / s : s > base * 4 ? base * 4 / s : 1;
        matrix.postScale(fix, fix, t.centerX(), t.centerY());
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(shift(r.left, r.right, t.left, t.right), shift(r.top, r.bottom, t.top, t.bottom));
        setImageMatrix(matrix);
    }

    /** Centres a side shorter than the target, otherwise keeps the target covered. */
    private static float shift(float start, float end, float min, float max) {
        if (end - start < max - min) {
            // A 200 px tall image at 50..250 in a 0..400 target moves by (0 + 400 − 50 − 250) / 2
            // = 50, to 100..300.
            return (min + max - start - end) / 2;
        }
        // An image at 20..820 in 0..400 moves by −20, so its left edge meets the target's.
        return start > min ? min - start : end < max ? max - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int n = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < n; i++) {
            x += event.getX(i) / n;
            y += event.getY(i) / n;
        }
        int action = event.getActionMasked();
        // Pans only when the finger count matches the previous event; after a finger is added or
        // lifted the stored count is -1, so the centroid's jump is skipped.
        if (action == MotionEvent.ACTION_MOVE && n == lastPointerCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            apply();
        }
        lastX = x;
        lastY = y;
        lastPointerCount = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE ? n : -1;
        return true;
    }
}
