/*
 * Runs the same endless banner carousel as the first header view, but inflates a different layout
 * and adds two switches set through setArgument. dotIsVisible decides whether the dot row shows
 * when there are two or more banners. isRoll decides whether each 3-second tick advances the
 * pager. setImgUrlData compares the new list with the current one by trimmed image string and
 * rebuilds the dots and adapter only when they differ. The page position modulo the list size
 * picks both the banner image and the index reported on a tap. Touching a page pauses the timer,
 * and detaching stops it.
 */
package com.selvotra.f2app.custommethod.F2Custom;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class RollHeaderView2 extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private LinearLayout mDotLl;
	private List<ImageView> dotList = null;
	private MyAdapter mAdapter = null;
	private Handler mHandler = null;
	private AutoRollRunnable mAutoRollRunnable = null;
	private HeaderViewClickListener headerViewClickListener;
	private List<BannerBean> mUrlList;
	private int prePosition = 0;
	private Context mContext;
	/**
	 * Read only inside setImgUrlData, so setArgument must come before it for this to take effect.
	 */
	private boolean dotIsVisible = true;
    /**
     * Read on every tick, so a change takes effect at the next tick without calling startRoll.
     */
    private boolean isRoll=true;
	

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	//ViewPager页面改变的监听
	@Override
	public void onPageSelected(int position) {
		// prePosition can exceed the dot count after a shorter list is loaded, so it is wrapped.
		// Example: prePosition 5 with 2 dots becomes 1, and page 10001 with 2 dots selects dot 1.
		for(int i = 0; i < dotList.size(); i++ ){
			if(prePosition < dotList.size()){
				dotList.get(prePosition).setBackgroundResource(R.mipmap.cooking_home_point_off);
			}else{
				prePosition %= dotList.size();
				dotList.get(prePosition).setBackgroundResource(R.mipmap.cooking_home_point_off);
			}
		}

		dotList.get(position%dotList.size()).setBackgroundResource(R.mipmap.cooking_home_point_on);

		prePosition = position%dotList.size();
	}

	public RollHeaderView2(Context context) {
		this(context,null);
	}

	public RollHeaderView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RollHeaderView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// initView must come before initListener, which registers on the pager it finds.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		View.inflate(mContext, R.layout.view_header2, this);
		
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mDotLl = (LinearLayout) findViewById(R.id.ll_dot);
	}

	private void initData() {
		dotList = new ArrayList<>();
		mAutoRollRunnable = new AutoRollRunnable();
		mHandler = new Handler();
		mAdapter = new MyAdapter();
	}

	private void initListener() {
		mViewPager.addOnPageChangeListener(this);
	}

	public void setArgument(boolean dotIsVisible,boolean isRoll) {
		this.dotIsVisible=dotIsVisible;
		this.isRoll=isRoll;
	}

	public void setImgUrlData(List<BannerBean> list){


		boolean isChanageData=true;
		// Comparison happens only when both lists are non-empty and the same size. A pair matches
		// when both images are null, or when both are non-null and equal after trim. The first
		// mismatch breaks out with the data marked changed.
		if (this.mUrlList!=null&&!this.mUrlList.isEmpty()&&list!=null&&!list.isEmpty()) {
		    if ((this.mUrlList.size()==list.size())) {
			
		    	for (int i = 0; i < this.mUrlList.size(); i++) {
		    		if ((this.mUrlList.get(i).getImage()!=null
		    				||list.get(i).getImage()!=null)&&
		    			 (this.mUrlList.get(i).getImage()==null
		    				||list.get(i).getImage()==null||!this.mUrlList.get(i).getImage().trim().equals(list.get(i).getImage().trim()))) {
						isChanageData=true;
						break;
					}
					isChanageData=false;
				}
			}
		}
		if (!isChanageData) {
			// Unchanged data keeps the current adapter and page; rolling just resumes.
			startRoll();
			return;
		}
		// A null or empty list skips the dot rebuild, and the dot row is hidden below.
		this.mUrlList = list;
		if (this.mUrlList!=null&&!this.mUrlList.isEmpty()) {

			dotList.clear();
			mDotLl.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout
					.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			for (int i = 0; i < mUrlList.size(); i++){
				ImageView dotIv = new ImageView(mContext);

				if(i == 0){
					dotIv.setBackgroundResource(R.mipmap.cooking_home_point_off);
				}else{
					dotIv.setBackgroundResource(R.mipmap.cooking_home_point_off);
				}

				// All dots share one params object, with a 5dp right margin.
				params.setMargins(0, 0, Utils.dip2px(mContext, 5f), 0);
				dotIv.setLayoutParams(params);
				mDotLl.addView(dotIv);
				dotList.add(dotIv);
			}
		}
		// A fresh adapter discards pages and pooled views built for the old list.
		mAdapter = new MyAdapter();
		mViewPager.setAdapter(mAdapter);

		// Zero or one banner gives a single page, so the dots are hidden and the timer is stopped
		// regardless of dotIsVisible.
		if(mUrlList == null || mUrlList.size() < 1) {
			mDotLl.setVisibility(GONE);
			mViewPager.setCurrentItem(0);
			stopRoll();
		} else if (mUrlList.size() == 1) {
			mDotLl.setVisibility(GONE);
			mViewPager.setCurrentItem(0);
			stopRoll();
		} else {
			// Example for 4 banners: 10000 / 4 = 2500, the start item is 10000, and 10000 % 4 = 0,
			// so the first banner shows first.
			mDotLl.setVisibility(dotIsVisible ? VISIBLE : GONE);
			// Starting far from 0 lets the user swipe backwards too. The start is a multiple of
			// size near 10000, so the first banner shown is the first one.
			mViewPager.setCurrentItem(mUrlList.size() * (10000 / mUrlList.size()));
			startRoll();
		}
	}

	//头部轮播图点击事件监听
	public void setOnHeaderViewClickListener(HeaderViewClickListener headerViewClickListener) {
		this.headerViewClickListener = headerViewClickListener;
	}

	public void startRoll() {
		mAutoRollRunnable.start();
	}

	public void stopRoll() {
		mAutoRollRunnable.stop();
	}

	private class AutoRollRunnable implements Runnable {
		/**
		 * Makes start and stop idempotent, so through them only one delayed post is queued at a
		 * time.
		 */
		boolean isRunning = false;

		public void start() {
			if(!isRunning) {
				isRunning = true;
				// Removes any queued post before scheduling a new one.
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(AutoRollRunnable.this, 3000);
			}
		}

		public void stop() {
			if(isRunning) {
				mHandler.removeCallbacks(AutoRollRunnable.this);
				isRunning = false;
			}
		}

		@Override
		public void run() {
			// After stop, a callback that is already queued does nothing. Fewer than two banners
			// keep the timer polling without moving.
			if (isRunning) {
				if(mUrlList == null || mUrlList.size() < 2) {
					mHandler.postDelayed(AutoRollRunnable.this, 3000);
					return;
				}
                //判断是否启动轮播
				if (isRoll) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);

				}
					mHandler.postDelayed(AutoRollRunnable.this, 3000);

			}
		}
		
	}

	private class MyAdapter extends PagerAdapter {

		/**
		 * Holds ImageViews removed in destroyItem for reuse by instantiateItem.
		 */
		private List<ImageView> imgCache = new ArrayList<ImageView>();

		public MyAdapter() {
		}

		@Override
		public int getCount() {
			// One page for zero or one banner; otherwise Integer.MAX_VALUE so swiping never
			// reaches an end in either direction from the start page.
			if(mUrlList == null || mUrlList.size() < 2) {
				return 1;
			}

			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv = null;

				if(imgCache.size() > 0) {
					iv = imgCache.remove(0);

				} else {
					iv = new ImageView(mContext);
				}

				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// Each reuse installs a new listener, so the captured position matches the page
				// now shown.
				iv.setOnTouchListener(new OnTouchListener() {
					private int downX = 0;
					private long downTime = 0;

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								mAutoRollRunnable.stop();
								// getX is the page's offset within the pager, so a drag changes
								// it. A tap means the same X at down and up, under 500 ms apart.
								downX = (int) view.getX();
								downTime = System.currentTimeMillis();
								break;

							case MotionEvent.ACTION_UP:
								// The timer restarts on release whether or not the gesture counts
								// as a tap.
								mAutoRollRunnable.start();
								int upX = (int) view.getX();
								long upTime = System.currentTimeMillis();
								if (downX == upX && upTime - downTime < 500) {

									if (headerViewClickListener != null && mUrlList != null && !mUrlList.isEmpty()) {
										// Example: page 10003 with 4 banners reports banner 3.
										headerViewClickListener.HeaderViewClick(position % mUrlList.size());
									}
								}

								break;

							case MotionEvent.ACTION_CANCEL:
								mAutoRollRunnable.start();
								break;
						}
						return true;
					}
				});

			// Loading is skipped when the banner's image string is empty.
			if(mUrlList != null && mUrlList.size() > 0 && !TextUtils.isEmpty(mUrlList.get(position % mUrlList.size()).getImage())) {
				Tapplication.mAsyncBitmapLoader.getImageLoad(mUrlList.get(position % mUrlList.size()).getImage(),iv);
			}

			container.addView(iv);
				return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(object != null && object instanceof ImageView) {
				ImageView iv = (ImageView) object;
				container.removeView(iv);

				// Detached pages are pooled for the next instantiateItem.
				imgCache.add(iv);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// stopRoll clears the queued Handler post so ticks stop once the view leaves the window.
		super.onDetachedFromWindow();

		//停止轮播图轮播
		stopRoll();
	}

	public interface HeaderViewClickListener {
		//轮播图navi跳转
		public void HeaderViewClick(int position);
	}

}
