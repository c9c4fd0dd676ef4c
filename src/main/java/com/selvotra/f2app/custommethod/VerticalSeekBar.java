package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直进度条: a SeekBar turned upright, 0 at the bottom and max at the top. While it is dragged,
 * the registered listener gets the move, the finger's y and the new progress.
 */
public class VerticalSeekBar extends SeekBar {

    private seekbarListener listener;
    private float lastY;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerListener(seekbarListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // the thumb is placed from the size, so it is laid out again for the rotated bar
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                progress = Math.max(0, Math.min(getMax(), progress));
                setProgress(progress);
                if (listener != null) {
                    listener.Onlistener(event.getY() - lastY, event.getY(), progress);
                }
                lastY = event.getY();
                break;
        }
        return true;
    }

    public interface seekbarListener {
        void Onlistener(float mDeltaY, float mLastY, int progress);
    }
}
