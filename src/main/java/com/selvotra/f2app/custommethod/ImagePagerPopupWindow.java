/*
 * Shows a list of image strings full-screen in a black PopupWindow, one image per page, with a row
 * of dots below marking the current page. The constructor inflates the layout and configures the
 * window once, and each show() call then attaches a fresh adapter and rebuilds the dots for the
 * given list. The imageIndicator array is shared state: addIndicator creates it, and both the page
 * listener and setImageBackground read it. It must therefore exist before any page-change event
 * arrives.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;

import java.util.List;

/**
 * Full-screen popup that pages through images with a dot indicator.
 **/

public class ImagePagerPopupWindow implements View.OnClickListener {
    private static final String TAG = "ImagePagerPopupWindow";

    private LayoutInflater layoutInflater;
    private PopupWindow popupWindow;
    private Context context;

    private CycleViewPager imagePagerPopupwindowsViewpager;
    private LinearLayout imagePagerPopupwindowsIndicator;
    /**
     * One dot per image, in list order; it is recreated on every non-empty show() call.
     */
    private ImageView[] imageIndicator;


    public ImagePagerPopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.imagepager_popupwindows,null);
        imagePagerPopupwindowsViewpager = (CycleViewPager) view.findViewById(R.id.imagepager_popupwindows_viewpager);
        imagePagerPopupwindowsIndicator = (LinearLayout) view.findViewById(R.id.imagepager_popupwindows_indicator);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // An opaque black background behind the images; the window fills the screen and takes
        // focus.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(view);
    }

    /**
     * A null or empty list returns at once, leaving any previous adapter and dots in place. The
     * dots are built before the listener is registered, so onPageSelected never sees a null array.
     */
    private void addViewPager(List<String> list) {
        if (list != null && list.size() > 0) {
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(context, list);
            imagePagerPopupwindowsViewpager.setAdapter(imagePagerAdapter);
            addIndicator(list.size());
            imagePagerPopupwindowsViewpager.setOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            Log.e("ImagePagerPopupWindow", "position=" + position);
                            // Pager positions 1 to imageIndicator.length map to dot position minus
                            // one. For example, with 3 images, position 1 lights dot 0 and
                            // position 3 lights dot 2. Any other position leaves the dots as they
                            // are.
                            if (position > 0 && position <= (imageIndicator.length)) {
                                setImageBackground(position - 1);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

            // Starts with the first dot highlighted, matching an initial page.
            setImageBackground(0);
        }
    }

    private void addIndicator(int size) {
        imageIndicator = new ImageView[size];
        // Clears the old dots so that repeated show() calls don't stack up extra indicators.
        imagePagerPopupwindowsIndicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            imageIndicator[i] = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Margins of 5 on each side space the dots apart.
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.gravity = Gravity.CENTER;
            imageIndicator[i].setImageResource(R.drawable.ic_indicator_nomarl);

            imagePagerPopupwindowsIndicator.addView(imageIndicator[i], layoutParams);
        }

        setImageBackground(0);
    }

    /**
     * Highlights the dot at selectItems and resets every other dot. An index at or past the array
     * length falls back to highlighting dot 0. For example, with 3 dots, 1 lights dot 1 and 5
     * lights dot 0. A negative index matches no dot, so all dots end up normal.
     */
    private void setImageBackground(int selectItems) {
        if (selectItems < (this.imageIndicator.length)) {
            for (int i = 0; i < this.imageIndicator.length; i++) {
                if (i == selectItems) {
                    this.imageIndicator[i].setImageResource(R.drawable.ic_indicator_selected);
                } else {
                    this.imageIndicator[i].setImageResource(R.drawable.ic_indicator_nomarl);
                }
            }
        } else {
            for (int i = 0; i < this.imageIndicator.length; i++) {
                if (i == 0) {
                    this.imageIndicator[i].setImageResource(R.drawable.ic_indicator_selected);
                } else {
                    this.imageIndicator[i].setImageResource(R.drawable.ic_indicator_nomarl);
                }
            }
        }
    }

    /**
     * Shows the popupWindow with the given images.
     **/
    public void show(List<String> list) {
        // The inflated title-bar view only serves as the anchor for showAsDropDown; it is not
        // otherwise attached here.
        View parent = layoutInflater.inflate(R.layout.titlebarlayout, null);
        addViewPager(list);

        popupWindow.showAsDropDown(parent, 0, 0);
    }


    public class ImagePagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> imageList;

        public ImagePagerAdapter(Context context, List<String> imageList) {
            mContext = context;
            this.imageList = imageList;
        }


        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be removed from the container directly.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return super.getPageTitle(pos);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = null;
            // With an empty list, no view is added and null is returned.
            if (imageList.size() > 0) {
                String item = imageList.get(position);
                imageView = new ImageView(mContext, null);
                // The image string and target view are handed to the app-wide loader, which fills
                // the ImageView.
                Tapplication.mAsyncBitmapLoader.getImageLoad(item, imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                container.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            return imageView;
        }

    }


    @Override
    public void onClick(View v) {

    }
}
