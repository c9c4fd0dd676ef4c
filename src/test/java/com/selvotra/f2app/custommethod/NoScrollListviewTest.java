/*
 * Gives a NoScrollListview 12 rows of 80 px and no dividers. It measures the list at a width of
 * 400 with an UNSPECIFIED height, as a ScrollView parent does, and expects every row to be counted
 * in the height.
 */
package com.selvotra.f2app.custommethod;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Inside a ScrollView (no height limit) the order's goods list is as tall as all its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoScrollListviewTest {

    @Test
    public void measuresAllRows() {
        NoScrollListview list = new NoScrollListview(RuntimeEnvironment.getApplication());
        // With no divider, the expected height is the rows alone. Any divider would add 11 gaps
        // between 12 rows.
        list.setDividerHeight(0);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 12;
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
                return row;
            }
        });
        // With an UNSPECIFIED height, a plain ListView measures about one row. The expected value
        // here is all rows: 12 * 80 = 960.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(12 * 80, list.getMeasuredHeight());
    }
}
