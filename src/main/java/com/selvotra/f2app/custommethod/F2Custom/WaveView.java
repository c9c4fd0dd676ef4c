/*
 * Redraws itself every 40 ms while visible and advances a shared phase each frame. Each frame
 * fills two sine-topped shapes with the same path and paint; the second is faster, fainter and
 * offset, so the two drift apart.
 */
package com.selvotra.f2app.custommethod.F2Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹: two translucent sine waves filling the lower half of the view, drifting sideways while
 * the view is shown (the cooking card shows it while the cooker works).
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        drawWave(canvas, w, h, phase, 0x66F26B1D);
        // Moves 1.5 times as fast as the first wave and starts 2 radians ahead.
        drawWave(canvas, w, h, phase * 1.5f + 2, 0x44F26B1D);
        phase += 0.1f;
        if (getVisibility() == VISIBLE) {
            // When the view isn't VISIBLE the loop stops; it resumes only when something
            // invalidates the view again.
            postInvalidateDelayed(40);
        }
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
        float amplitude = h / 12f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // The baseline sits at half height, with amplitude h/12 and one full period across the
            // width: for h = 120 the top edge stays between y 50 and 70.
            path.lineTo(x, h / 2f + amplitude * (float) Math.sin(2 * Math.PI * x / w + shift));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
