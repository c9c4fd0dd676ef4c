/*
 * Shows a horizontally paging banner of BannerBean images, with a row of indicator dots and a
 * timer that moves one page forward every 3 seconds. setImgUrlData compares the new list with the
 * current one. Only when something differs does it rebuild the dots and set a fresh adapter, then
 * start the pager deep inside a very large virtual page range so it can scroll either way. Every
 * adapter position maps to an item by position modulo list size. AutoRollRunnable posts itself on
 * the Handler created with the view; pressing a page pauses it, release or cancel resumes it, and
 * detaching from the window stops it.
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
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class RollHeaderView3 extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mDotLl;
    /**
     * One indicator dot per banner item, in list order; onPageSelected indexes it with the page
     * position modulo its size.
     */
    private List<ImageView> dotList = null;
    /**
     * Current banner items, null until setImgUrlData supplies a list; read by the adapter, the
     * touch handler and the roll timer.
     */
    private List<BannerBean> mUrlList;
    private MyAdapter mAdapter = null;
    private Handler mHandler = null;
    private AutoRollRunnable mAutoRollRunnable = null;
    private HeaderViewClickListener headerViewClickListener;

    public RollHeaderView3(Context context) {
        this(context, null);
    }

    public RollHeaderView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; inflation must come before initListener because the
     * listener is attached to the pager found in the inflated layout.
     */
    public RollHeaderView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this FrameLayout and
        // returns this layout, so the lookups below search it.
        View view = View.inflate(mContext, R.layout.view_header2, this);
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        mDotLl = (LinearLayout) view.findViewById(R.id.ll_dot);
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

    /**
     * A list counts as changed when either side is null or empty, the sizes differ, or some pair
     * of trimmed image strings differ (one null and one not also counts). Equal lists only restart
     * the timer and return; for example old [a, b] and new [a , b] match after trim, so nothing is
     * rebuilt.
     */
    public void setImgUrlData(List<BannerBean> urlList) {
        boolean isDataChange = false;
        if (mUrlList == null || mUrlList.isEmpty() || urlList == null || urlList.isEmpty()) {
            isDataChange = true;
        } else if (mUrlList.size() != urlList.size()) {
            isDataChange = true;
        } else {
            for (int i = 0; i < mUrlList.size(); i++) {
                // Pairs where both images are null are treated as equal and skipped.
                if (mUrlList.get(i).getImage() != null || urlList.get(i).getImage() != null) {
                    if (mUrlList.get(i).getImage() == null
                            || urlList.get(i).getImage() == null
                            || !mUrlList.get(i).getImage().trim().equals(urlList.get(i).getImage().trim())) {
                        mAdapter.notifyDataSetChanged();
                        isDataChange = true;
                        break;
                    }
                }
            }
        }
        if (isDataChange) {
            mUrlList = urlList;
        } else {
            startRoll();
            return;
        }
        // Dots are rebuilt only for a non-empty list; for null or empty data the dot row is hidden
        // below.
        if (mUrlList != null && !mUrlList.isEmpty()) {
            dotList.clear();
            mDotLl.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mUrlList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                if (i == 0) {
                    imageView.setBackgroundResource(R.mipmap.cooking_home_point_off);
                } else {
                    imageView.setBackgroundResource(R.mipmap.cooking_home_point_off);
                }
                // The one shared params object gives every dot a 5dp right margin.
                params.setMargins(0, 0, Utils.dip2px(mContext, 5), 0);
                imageView.setLayoutParams(params);
                mDotLl.addView(imageView);
                dotList.add(imageView);
            }
        }
        // A new adapter each time makes the pager drop its old pages and read getCount again,
        // which switches between 1 and the endless count with the list size.
        mAdapter = new MyAdapter();
        mViewPager.setAdapter(mAdapter);
        // With zero or one item there is nothing to roll: the dots are hidden, the first page is
        // shown and the timer is stopped.
        if (mUrlList == null || mUrlList.size() < 1) {
            mDotLl.setVisibility(GONE);
            mViewPager.setCurrentItem(0);
            stopRoll();
        } else if (mUrlList.size() == 1) {
            mDotLl.setVisibility(GONE);
            mViewPager.setCurrentItem(0);
            stopRoll();
        } else {
            mDotLl.setVisibility(VISIBLE);
            // Starting far from 0 leaves room to swipe backwards on the endless pager. The start is
            // a multiple of size near 10000, so the first page shown is item 0.
            mViewPager.setCurrentItem(mUrlList.size() * (10000 / mUrlList.size()));
            startRoll();
        }
    }

    public void setOnHeaderViewClickListener(HeaderViewClickListener headerViewClickListener) {
        this.headerViewClickListener = headerViewClickListener;
    }

    /**
     * Receives the tapped banner's index within the current list, from 0 to size minus 1.
     */
    public interface HeaderViewClickListener {
        void HeaderViewClick(int position);
    }

    /**
     * Calls made while the timer is already running do nothing, so the pending 3-second step is
     * not pushed back.
     */
    public void startRoll() {
        mAutoRollRunnable.start();
    }

    public void stopRoll() {
        mAutoRollRunnable.stop();
    }

    /**
     * Serves ImageViews for the pager, reusing views handed back by destroyItem so the huge
     * virtual range does not create one view per page.
     */
    private class MyAdapter extends PagerAdapter {

        private List<ImageView> imgCache = new ArrayList<>();

        @Override
        public int getCount() {
            // Two or more items give an effectively endless count so the pager never reaches an
            // end; otherwise one page is reported, even for null or empty data.
            if (null != mUrlList && mUrlList.size() >= 2) {
                return Integer.MAX_VALUE;
            } else {
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView;
            // A recycled view gets a new touch listener below, bound to its new position.
            if (imgCache.size() > 0) {
                imageView = imgCache.remove(0);
            } else {
                imageView = new ImageView(mContext);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(Utils.dip2px(mContext,10),Utils.dip2px(mContext,10),Utils.dip2px(mContext,10),Utils.dip2px(mContext,10));
            // Returning true consumes every touch on the page image; the listener keeps its own
            // press position and time.
            imageView.setOnTouchListener(new OnTouchListener() {
                private int downX = 0;
                private long downTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mAutoRollRunnable.stop();
                            // v.getX() is the view's position in its parent, not the finger's,
                            // recorded to compare on release.
                            downX = (int) v.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            mAutoRollRunnable.start();
                            int upX = (int) v.getX();
                            long upTime = System.currentTimeMillis();
                            // A click needs an unchanged recorded view position and a press under
                            // 500 ms; for example with 3 items a tap on position 9999 reports 9999
                            // % 3 = 0.
                            if (downX == upX &&
                                    upTime - downTime < 500 &&
                                    headerViewClickListener != null &&
                                    mUrlList != null && !mUrlList.isEmpty()) {
                                headerViewClickListener.HeaderViewClick(position % mUrlList.size());
                            }
                            break;
                        // Cancel also resumes the timer, so a gesture taken away from the page
                        // does not leave rolling stopped.
                        case MotionEvent.ACTION_CANCEL:
                            mAutoRollRunnable.start();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            if (mUrlList != null && mUrlList.size() > 0) {
                // Only non-empty image strings are passed to GlideUtils.loadRoundImg.
                if (!TextUtils.isEmpty(mUrlList.get(position % mUrlList.size()).getImage())) {
                    GlideUtils.loadRoundImg(mContext,mUrlList.get(position % mUrlList.size()).getImage(),imageView,5);
                }
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed views go into imgCache for instantiateItem to reuse.
            if (object != null && object instanceof ImageView) {
                ImageView imageView = (ImageView) object;
                container.removeView(imageView);
                imgCache.add(imageView);
            }
        }
    }

    /**
     * Dot index lit last, kept between 0 and the dot count minus 1 by onPageSelected.
     */
    private int prePosition = 0;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Sets the previous dot off and lights the dot for index modulo the dot count; for example
     * page 10000 with 3 dots lights dot 1. The modulo also wraps prePosition if the dot count has
     * shrunk since it was stored.
     */
    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < dotList.size(); i++) {
            if (prePosition < dotList.size()) {
                dotList.get(prePosition).setBackgroundResource(R.mipmap.cooking_home_point_off);
            } else {
                prePosition = prePosition % (dotList.size());
                dotList.get(prePosition).setBackgroundResource(R.mipmap.cooking_home_point_off);
            }
        }
        dotList.get(index % dotList.size()).setBackgroundResource(R.mipmap.cooking_home_point_on);
        prePosition = index % dotList.size();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * isRunning gates both scheduling and run(), so a callback that fires after stop() does
     * nothing. While running, each run re-posts itself for 3 seconds later, and it moves the page
     * forward only when there are at least two items.
     */
    private class AutoRollRunnable implements Runnable {

        boolean isRunning = false;

        public void start() {
            if (!isRunning) {
                isRunning = true;
                // Clearing pending posts first keeps at most one scheduled callback.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 3000);
            }
        }

        public void stop() {
            if (isRunning) {
                mHandler.removeCallbacks(this);
                isRunning = false;
            }
        }

        @Override
        public void run() {
            //允许运行状态则执行下面的方法
            if (isRunning) {
                if (null != mUrlList && mUrlList.size() >= 2) {
                    mViewPager
                            .setCurrentItem(mViewPager.getCurrentItem() + 1);
                    //每隔3秒去回调自己（自、递归）
                    mHandler.postDelayed(this, 3000);
                    return;
                } else {
                    //每隔3秒去回调自己（自、递归）
                    mHandler.postDelayed(this, 3000);
                    return;
                }
            }
        }
    }

    /**
     * Stopping here removes the pending callback, so the Handler no longer pages a view that has
     * left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRoll();
    }
}
