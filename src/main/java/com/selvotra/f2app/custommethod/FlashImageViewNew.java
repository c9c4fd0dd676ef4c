/*
 * Runs the same three-step visibility loop as FlashImageView, but every view carries an image, so
 * the loop visibly grows from one picture to two to three. The page attribute selects a small
 * image set for 0 and a large one for any other value. Steps are Handler messages on the
 * constructing thread's looper. They stop on detach and restart on reattach only if one was
 * pending.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvotra.f2.cook.R;

public class FlashImageViewNew extends RelativeLayout {
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;

	private String namespace = "http://schemas.android.com/apk/res/com.selvotra.f2app.custommethod.FlashImageView";
	private int interval;

	public FlashImageViewNew(Context context, AttributeSet attrs) {

		super(context, attrs);
		View view = View.inflate(context, R.layout.flash_imageview_layout, this);
		imageView1 = (ImageView) view.findViewById(R.id.flash_imageview_1);
		imageView2 = (ImageView) view.findViewById(R.id.flash_imageview_2);
		imageView3 = (ImageView) view.findViewById(R.id.flash_imageview_3);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlashImageView);
		// Defaults to 800 ms when the attribute is missing; a value below 3 gives a zero delay, so
		// the steps run back to back.
		interval = attrs.getAttributeIntValue(namespace, "interval", 800);// 毫秒

		int fromWhichPage = typedArray.getInt(1, 0);
		typedArray.recycle();
		if (fromWhichPage == 0) {
			imageView1.setImageResource(R.drawable.ic_device_small_1);
			imageView2.setImageResource(R.drawable.ic_device_small_2);
			imageView3.setImageResource(R.drawable.ic_device_small_3);
		} else  {
			imageView1.setImageResource(R.drawable.ic_device_big_1);
			imageView2.setImageResource(R.drawable.ic_device_big_2);
			imageView3.setImageResource(R.drawable.ic_device_big_3);
		}
		mHandler.sendEmptyMessageDelayed(0, interval/3);

	}

	/**
	 * Skips inflation; the images stay null and no step is queued.
	 */
	public FlashImageViewNew(Context context) {
		super(context);
	}
	private int index = 0;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// index counts 0, 1, 2 and wraps after 2, so the step after all three are visible
			// shows only the first again.
			if (index > 2) {
				index = 0;
			} 
			imageView1.setVisibility(View.VISIBLE);
			if (index ==0) {//1
				imageView2.setVisibility(View.GONE);
				imageView3.setVisibility(View.GONE);
			}else if(index ==1){//2
				imageView2.setVisibility(View.VISIBLE);
				imageView3.setVisibility(View.GONE);
			}else{//3
				imageView2.setVisibility(View.VISIBLE);
				imageView3.setVisibility(View.VISIBLE);
			}
			index++;
			// Re-posts itself every interval/3 ms, e.g. 266 ms at the 800 ms default, until the
			// view is detached from its window.
			mHandler.sendEmptyMessageDelayed(1, interval/3);

		};
	};

	private boolean cyclePaused = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// True only if onDetachedFromWindow found a step pending, so a view whose loop never
		// started stays idle.
		if (cyclePaused) {
			cyclePaused = false;
			mHandler.sendEmptyMessageDelayed(1, interval/3);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cyclePaused = mHandler.hasMessages(0) || mHandler.hasMessages(1);
		mHandler.removeCallbacksAndMessages(null);
	}
}
