package com.selvotra.f2app.Util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Lists and grids inside a scroll view: sets the view's height to that of all its rows, so that
 * it shows them all and the outer view scrolls.
 */
public class CustomViewHeightUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        setHeight(listView, height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
    }

    /**
     * extraHeight (pixels) is added below the rows.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int extraHeight) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, gridView.getNumColumns());
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = 0;
        for (int row = 0; row < rows; row++) {
            View item = adapter.getView(row * columns, null, gridView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        setHeight(gridView, height + gridView.getVerticalSpacing() * Math.max(0, rows - 1) + extraHeight);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height + view.getPaddingTop() + view.getPaddingBottom();
        view.setLayoutParams(params);
    }
}
