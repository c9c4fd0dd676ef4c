/*
 * Runs a looping three-step animation over three stacked images by switching their visibility:
 * first only the first image, then the first two, then all three, and back again. Each step is a
 * Handler message posted interval/3 ms after the previous one, so one full loop takes about
 * interval ms. The page attribute chooses the images for the second and third views, while the
 * first view is always left empty here. Detaching the view cancels the pending step, and attaching
 * resumes it.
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

public class FlashImageView extends RelativeLayout {
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;

	private String namespace = "http://schemas.android.com/apk/res/com.selvotra.f2app.custommethod.FlashImageView";
	private int interval;

	public FlashImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
		View view = View.inflate(context, R.layout.flash_imageview_layout, this);
		imageView1 = (ImageView) view.findViewById(R.id.flash_imageview_1);
		imageView2 = (ImageView) view.findViewById(R.id.flash_imageview_2);
		imageView3 = (ImageView) view.findViewById(R.id.flash_imageview_3);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlashImageView);
		// Read straight from the raw attributes by namespace, not from the styled array; when
		// absent it is 800 ms, which gives 266 ms steps.
		interval = attrs.getAttributeIntValue(namespace, "interval", 800);// 毫秒

		// Index 1 of the styled array, 0 when absent; any value other than 0 or 1 picks the last
		// image set.
		int fromWhichPage = typedArray.getInt(1, 0);
		typedArray.recycle();
		if (fromWhichPage == 0) {
			imageView1.setImageDrawable(null);
			imageView2.setImageResource(R.mipmap.cooking_home_point_off);
			imageView3.setImageResource(R.mipmap.cooking_home_point_off);
		} else if (fromWhichPage == 1) {
			imageView1.setImageDrawable(null);
			imageView2.setImageResource(R.drawable.ck_devicead_btn_start_1);
			imageView3.setImageResource(R.drawable.ck_devicead_btn_start_2);
		} else {
			imageView1.setImageDrawable(null);
			imageView2.setImageResource(R.mipmap.cook_home_pic_guidejd);
			imageView3.setImageResource(R.mipmap.cook_home_pic_guidejd);
		}
		mHandler.sendEmptyMessageDelayed(0, interval/3);
	}

	/**
	 * Inflates nothing and starts no loop, so the image fields stay null.
	 */
	public FlashImageView(Context context) {
		super(context);
	}
	private int index = 0;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
			mHandler.sendEmptyMessageDelayed(1, interval/3);

		};
	};

	private boolean cyclePaused = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (cyclePaused) {
			cyclePaused = false;
			mHandler.sendEmptyMessageDelayed(1, interval/3);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Records whether a step was queued (what 0 from the constructor, 1 afterwards), so
		// onAttachedToWindow can restart the loop.
		cyclePaused = mHandler.hasMessages(0) || mHandler.hasMessages(1);
		mHandler.removeCallbacksAndMessages(null);
	}
}
