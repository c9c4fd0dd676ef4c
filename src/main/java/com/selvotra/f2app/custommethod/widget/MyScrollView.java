/*
 * Passes each onScrollChanged on to one optional listener after ScrollView has handled it.
 */
package com.selvotra.f2app.custommethod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its scroll position to its listener.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Runs after super, so getScrollY already returns t; scrollTo calls from code are
            // reported too.
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        /**
         * Arguments are new x, new y, old x, old y.
         */
        void onScroll(int l, int scrollY, int oldl, int oldt);
    }
}
