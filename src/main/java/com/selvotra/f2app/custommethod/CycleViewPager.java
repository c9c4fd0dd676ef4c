package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that goes round: the adapter's n pages are laid out as n + 2, with position 0
 * showing the last page and position n + 1 the first. When the pager settles on one of these two,
 * it jumps to the real page, so page i of the adapter is at position i + 1.
 */
public class CycleViewPager extends ViewPager {

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                if (state != SCROLL_STATE_IDLE || adapter == null || adapter.getCount() == 0) {
                    return;
                }
                int last = adapter.getCount() - 2;
                if (getCurrentItem() == 0) {
                    setCurrentItem(last, false);
                } else if (getCurrentItem() == last + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        if (adapter != null && adapter.getCount() > 0) {
            setCurrentItem(1, false);
        }
    }

    private static class CycleAdapter extends PagerAdapter {
        private PagerAdapter adapter;

        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        private int toReal(int position) {
            int n = adapter.getCount();
            return (position - 1 + n) % n;
        }

        @Override
        public int getCount() {
            int n = adapter.getCount();
            return n == 0 ? 0 : n + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toReal(position), object);
        }
    }
}
