package com.selvotra.f2app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形: the outline of a rectangle filling the view, used to draw a food piece at its real size.
 */
public class RectangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xffF26B1D);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(1.5f, 1.5f, getWidth() - 1.5f, getHeight() - 1.5f, paint);
    }
}
