/*
 * Caps its measured height at a set limit and leaves ListView to size the rows within it.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that grows with its rows up to the height given by setListViewHeight, then scrolls.
 */
public class MaxListView extends ListView {

    /**
     * A value of zero or less leaves ListView's measuring unchanged.
     */
    private int listViewHeight = -1;

    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listViewHeight > 0) {
            // With a cap of 600, an UNSPECIFIED parent gives AT_MOST 600 and an EXACTLY 400 parent
            // gives AT_MOST 400.
            int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? listViewHeight
                    : Math.min(listViewHeight, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
