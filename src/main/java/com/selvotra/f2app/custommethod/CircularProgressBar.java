/*
 * Draws a ring progress indicator: a background circle plus a coloured arc that starts at the top
 * and sweeps clockwise in proportion to mProgress/mMax. setProgress stores a clamped target and
 * starts the handler, which raises mProgress by one every 30 ms and redraws until it reaches the
 * target. The listener is told the target and its rate at once, not when the animation ends.
 * Example: max 100, target 40 gives an arc of 0.4 × 360 = 144 degrees.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 
 * @ClassName: CircularProgressBar
 * @Description:圆形进度条
 * @FileName：CircularProgressBar   
 */
public class CircularProgressBar extends View {

	/**
	 * mMax is kept at 1 or more so the rate divisions never divide by zero; mProgress is the value
	 * drawn and mTargetProgress is where the animation stops.
	 */
	private int mMax = 100;
	private int mProgress = 0;
	private int mTargetProgress = 0;
	private OnProgressChangeListener mOnChangeListener;
	
	private Paint mPaint = new Paint();
	private RectF mRectF = new RectF();

	private int mBackgroundColor = Color.LTGRAY;
	private int mPrimaryColor = Color.parseColor("#f27242");
	private float mStrokeWidth = 10;
	
	public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/**
	 * 用来让别的类监听该View的进度变化情况
	 * @CircularProgressBar 此View的对象
	 * @param listener new OnProgressChangeListener()
	 */
	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		mOnChangeListener = listener;
	}

	public void setMax(int maxValue) {
		mMax = maxValue < 1 ? 1 : maxValue;
	}

	public int getMax() {
		return mMax;
	}
	
	public void setProgress(int progress) {
		// Clamps only the upper end; a running animation is cancelled before a new one starts.
		mTargetProgress = progress > mMax ? mMax : progress;
		handler.removeCallbacksAndMessages(null);
		// The message code is the old progress value, which the handler ignores; the
		// post-increment moves mProgress forward one step right away.
		handler.sendEmptyMessageDelayed(mProgress++,30);
		// Rate is rounded half-up to 4 places, for example target 2 of max 3 gives 0.6667.
		if(mOnChangeListener != null)
			mOnChangeListener.onChange(mMax,mTargetProgress,
					BigDecimal.valueOf(mTargetProgress).divide(BigDecimal.valueOf(mMax), 4, RoundingMode.HALF_UP).floatValue());
	}
	
	public int getProgress() {
		return mProgress;
	}
	
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}
	
	public void setPrimaryColor(int color) {
		mPrimaryColor = color;
	}
	
	public void setCircleWidth(float width) {
		mStrokeWidth = width;
	}

	/**
	 * 绘制
	 * @param canvas Canvas
	 * @Override
	 */
	protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;	
		// Uses the smaller half-size so the ring fits the shorter side.
		int radius = centerX < centerY ? centerX : centerY;
		
		// The stroke straddles its path, so the ring is pulled in by half the stroke width.
		// Example: a 200×100 view with stroke 10 gives radius 50, a circle of radius 45 and an arc
		// box from (55,5) to (145,95).
		float halfStroke = BigDecimal.valueOf(mStrokeWidth).divide(BigDecimal.valueOf(2)).floatValue();

		// draw background circle
		mPaint.setColor(mBackgroundColor);
		mPaint.setDither(true);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		
	    //大圆
		canvas.drawCircle(
				centerX,
				centerY,
				BigDecimal.valueOf(radius)
				.subtract(BigDecimal.valueOf(halfStroke))
				.intValue(),
				mPaint);
		//橙色小圆
		mPaint.setColor(mPrimaryColor);
		mRectF.top = centerY - radius + halfStroke;
		mRectF.bottom = centerY + radius - halfStroke;
		mRectF.left = centerX - radius + halfStroke;
		mRectF.right = centerX + radius - halfStroke;

		float ratio = getRateOfProgress();
		float progressDegrees = ratio * 360f;
		// -90 degrees starts the arc at the top, and the positive sweep runs clockwise.
		canvas.drawArc(mRectF, -90, progressDegrees, false, mPaint);

		canvas.save();
	}
	
	private float getRateOfProgress() {
		return BigDecimal.valueOf(mProgress).divide(BigDecimal.valueOf(mMax), 4, RoundingMode.HALF_UP).floatValue();
	}
	
	
	/**
	 * 圆环进度改变接口
	 */
	public interface OnProgressChangeListener {
		void onChange(int max, int progress, float rate);
	}

	/**
	 * 添加进度变化
	 */
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Stops once progress reaches the target or equals 100, snapping to the target for a
			// final redraw.
			if(mProgress>=mTargetProgress||mProgress==100){
				mProgress = mTargetProgress;
				invalidate();
				return;
			}
			handler.sendEmptyMessageDelayed(mProgress++,30);
			invalidate();
			super.handleMessage(msg);
		}
	};
    
}
