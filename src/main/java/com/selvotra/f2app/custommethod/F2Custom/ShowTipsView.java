/*
 * Draws a dim full-screen overlay with clear rectangular holes over up to three target views,
 * attached to an activity's or dialog's window decor view. Callers set targets with setTarget,
 * setTarget1 and setTarget2, then call show. show posts a task that makes the overlay visible and
 * adds global layout listeners, all on the first target's ViewTreeObserver, which copy each
 * target's window position and size into the shared point and size fields. Depending on the clear
 * mode, onDraw reads those fields and paints a dark layer with holes, a dark layer without holes,
 * or a fully transparent layer. clear(int) drops all targets and picks the mode.
 */
package com.selvotra.f2app.custommethod.F2Custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class ShowTipsView extends RelativeLayout {
    /**
     * CLEAR mode erases the pixels drawn with mTransparentPaint in the offscreen bitmap instead of
     * painting them, which is what cuts the holes.
     */
    private PorterDuffXfermode mPorterDuffXfermode;
    private Paint mPaint;
    private Paint mTransparentPaint;
    /**
     * Offscreen layer sized to the view's canvas; holes are cut in it, then it is drawn onto the
     * real canvas.
     */
    private Bitmap mBitmap;
    private Canvas mTempCanvas;
    /**
     * Window position and size of each target, filled by the layout listeners; they stay at (0,0)
     * with zero size until a layout pass runs after show.
     */
    private Point mRectStartPoints = new Point(0, 0);
    private Point mRectStartPoints1 = new Point(0, 0);
    private Point mRectStartPoints2 = new Point(0, 0);
    private int rectWidth;
    private int rectHeight;
    private int rectWidth1;
    private int rectHeight1;
    private int rectWidth2;
    private int rectHeight2;
    private View mTragetView = null;
    private View mTragetView1 = null;
    private View mTragetView2 = null;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener1;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener2;
    /**
     * Drawing mode: 0 draws the dark layer with holes, 1 the dark layer without holes, any other
     * value a fully transparent layer.
     */
    private int clear=0;//0 1 other

    public ShowTipsView(Context context) {
        super(context);
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The view starts hidden. The empty click listener makes it clickable, so RelativeLayout's
     * touch handling consumes taps on the overlay instead of passing them to the views below.
     */
    private void init() {
        this.setVisibility(View.GONE);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mPaint = new Paint();
        mTransparentPaint = new Paint();
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            // The first draw creates the layer at canvas size, in ARGB_4444 so it has an alpha
            // channel.
            mBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
            mTempCanvas = new Canvas(mBitmap);
        }
        if(clear==0){
            // Mode 0 allocates a fresh bitmap on every draw, so holes from an earlier layout do
            // not remain and the layer follows the canvas size.
            mBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
            mTempCanvas = new Canvas(mBitmap);
            mPaint.setColor(Color.parseColor("#000000"));
            // Alpha 215 of 255 gives black at about 84% opacity.
            mPaint.setAlpha(215);
            mTempCanvas.drawRect(0, 0, mTempCanvas.getWidth(), mTempCanvas.getHeight(), mPaint);
            mTransparentPaint.setColor(getResources().getColor(android.R.color.transparent));
            mTransparentPaint.setXfermode(mPorterDuffXfermode);
            // A hole is cut only for a target that is still set; clear(int) nulls all three.
            if (mTragetView!=null){
                mTempCanvas.drawRect(mRectStartPoints.x, mRectStartPoints.y, mRectStartPoints.x + rectWidth, mRectStartPoints.y + rectHeight, mTransparentPaint);
            }
            if (mTragetView1!=null){
                mTempCanvas.drawRect(mRectStartPoints1.x, mRectStartPoints1.y, mRectStartPoints1.x + rectWidth1, mRectStartPoints1.y + rectHeight1, mTransparentPaint);
            }
            if (mTragetView2!=null){
                mTempCanvas.drawRect(mRectStartPoints2.x, mRectStartPoints2.y, mRectStartPoints2.x + rectWidth2, mRectStartPoints2.y + rectHeight2, mTransparentPaint);
            }
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }else if(clear==1){
            mPaint.setColor(Color.parseColor("#000000"));
            mPaint.setAlpha(215);
            mTempCanvas.drawRect(0, 0, mTempCanvas.getWidth(), mTempCanvas.getHeight(), mPaint);
            mTransparentPaint.setColor(getResources().getColor(android.R.color.transparent));
            mTransparentPaint.setXfermode(mPorterDuffXfermode);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);

        }else {
            mPaint.setColor(Color.parseColor("#000000"));
            mPaint.setAlpha(0);
            mTempCanvas.drawRect(0, 0, mTempCanvas.getWidth(), mTempCanvas.getHeight(), mPaint);
            mTransparentPaint.setColor(getResources().getColor(android.R.color.transparent));
            mTransparentPaint.setXfermode(mPorterDuffXfermode);
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }


    /**
     * Sets mode 0, then moves the overlay into the activity's decor view; it is removed from any
     * current parent first because a view may have only one parent.
     */
    public void show(final Activity activity) {
        clear=0;
        // Posting with zero delay defers reparenting and listener setup until after show returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ShowTipsView.this.getParent() != null)
                    ((ViewGroup) ShowTipsView.this.getParent()).removeView(ShowTipsView.this);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(ShowTipsView.this);
                ShowTipsView.this.setVisibility(View.VISIBLE);
                // Targets are chained: target1 is tracked only when target is set, and target2
                // only when target1 is also set.
                if (mTragetView == null)
                    return;
                ViewTreeObserver vto = mTragetView.getViewTreeObserver();
                // Removing the stored listeners first keeps repeated show calls from stacking
                // copies on the observer.
                removeLayoutListeners(vto);
                // Fires on each global layout and refreshes the first hole from the target's
                // position in the window; it does not invalidate, so new values show up on the
                // next draw.
                vto.addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mTragetView == null) {
                            return;
                        }
                        int[] location1 = new int[2];
                        mTragetView.getLocationInWindow(location1);
                        mRectStartPoints = new Point(location1[0], location1[1]);
                        rectWidth = mTragetView.getWidth();
                        rectHeight = mTragetView.getHeight();
                    }
                });


                if (mTragetView1 == null)
                    return;
                ViewTreeObserver vto1 = mTragetView1.getViewTreeObserver();
                // Added to the same observer as the first target's listener.
                vto.addOnGlobalLayoutListener(mLayoutListener1 = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mTragetView1 == null) {
                            return;
                        }
                        int[] location1 = new int[2];
                        mTragetView1.getLocationInWindow(location1);
                        mRectStartPoints1 = new Point(location1[0], location1[1]);
                        rectWidth1 = mTragetView1.getWidth();
                        rectHeight1 = mTragetView1.getHeight();
                    }
                });


                if (mTragetView2 == null)
                    return;
                ViewTreeObserver vto2 = mTragetView2.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(mLayoutListener2 = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mTragetView2 == null) {
                            return;
                        }
                        int[] location1 = new int[2];
                        mTragetView2.getLocationInWindow(location1);
                        mRectStartPoints2 = new Point(location1[0], location1[1]);
                        rectWidth2 = mTragetView2.getWidth();
                        rectHeight2 = mTragetView2.getHeight();
                    }
                });
            }
        }, 0);
        this.postInvalidate();
    }

    /**
     * Only attaches the overlay to the dialog's decor view, and show(Dialog) does not do this. If
     * the overlay already has a parent, addView throws.
     */
    public void add(Dialog dialog) {
        ((ViewGroup) dialog.getWindow().getDecorView()).addView(ShowTipsView.this);
    }

    /**
     * Drops every target and sets the drawing mode; targets must be set again before the next show
     * to get holes. Registered listeners stay but return early on null targets.
     */
    public void clear(int clear){
        mTragetView2=null;
        mTragetView1=null;
        mTragetView=null;
        this.clear=clear;
        this.postInvalidate();

    }
    /**
     * Same listener setup as show(Activity) but without moving the overlay, so add(Dialog) must
     * have attached it; here mode 0 is set after the task is posted rather than before.
     */
    public void show(final Dialog dialog) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowTipsView.this.setVisibility(View.VISIBLE);
                if (mTragetView == null)
                    return;
                ViewTreeObserver vto = mTragetView.getViewTreeObserver();
                removeLayoutListeners(vto);
                vto.addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mTragetView == null) {
                            return;
                        }
                        int[] location1 = new int[2];
                        mTragetView.getLocationInWindow(location1);
                        mRectStartPoints = new Point(location1[0], location1[1]);
                        rectWidth = mTragetView.getWidth();
                        rectHeight = mTragetView.getHeight();
                    }
                });

                if (mTragetView1 == null)
                    return;
                ViewTreeObserver vto1 = mTragetView1.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(mLayoutListener1 = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mTragetView1 == null) {
                            return;
                        }
                        int[] location1 = new int[2];
                        mTragetView1.getLocationInWindow(location1);
                        mRectStartPoints1 = new Point(location1[0], location1[1]);
                        rectWidth1 = mTragetView1.getWidth();
                        rectHeight1 = mTragetView1.getHeight();
                    }
                });


                if (mTragetView2 == null)
                    return;
                ViewTreeObserver vto2 = mTragetView2.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(mLayoutListener2 = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mTragetView2 == null) {
                            return;
                        }
                        int[] location1 = new int[2];
                        mTragetView2.getLocationInWindow(location1);
                        mRectStartPoints2 = new Point(location1[0], location1[1]);
                        rectWidth2 = mTragetView2.getWidth();
                        rectHeight2 = mTragetView2.getHeight();
                    }
                });
            }
        }, 0);
        clear=0;
        this.postInvalidate();
    }

    /**
     * Returns RelativeLayout's result, which consumes the event because init made the view
     * clickable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * Takes effect on the next show, which adds the layout listener that measures the target.
     */
    public void setTarget(View target) {
        mTragetView = target;
    }

    public void setTarget1(View target1) {
        mTragetView1 = target1;
    }

    public void setTarget2(View target2) {
        mTragetView2 = target2;
    }

    /**
     * Removes all three stored listeners from the given observer; both show methods pass the first
     * target's observer, where all three were added.
     */
    private void removeLayoutListeners(ViewTreeObserver vto) {
        vto.removeGlobalOnLayoutListener(mLayoutListener);
        vto.removeGlobalOnLayoutListener(mLayoutListener1);
        vto.removeGlobalOnLayoutListener(mLayoutListener2);
    }


}
