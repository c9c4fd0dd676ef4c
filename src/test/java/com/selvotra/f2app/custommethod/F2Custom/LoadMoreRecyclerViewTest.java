/*
 * Builds a LoadMoreRecyclerView of 30 rows, each 100 px tall, in a 500 px high viewport and counts
 * onLoadMore calls. It scrolls once short of the end, once past it and once more at it.
 */
package com.selvotra.f2app.custommethod.F2Custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Paging lists ask for the next page once, when a scroll reaches the end of the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreRecyclerViewTest {

    /**
     * onLoadMore calls so far; the listener only increments it.
     */
    private int loads;

    @Test
    public void callsBackOnceAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // 30 rows of 100 px make 3000 px of content.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 30;
            }
        });
        list.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            public void onLoadMore() {
                loads++;
            }
        });
        // Measure and layout are done by hand because the view is not attached to a window;
        // scrollBy needs rows laid out. At 500 px high, five rows show at a time.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);

        // An offset of 1000 shows rows 10 to 14, far from row 29, so no load is asked for.
        list.scrollBy(0, 1000);
        assertEquals(0, loads);
        // The scroll stops at the last possible offset, 3000 - 500 = 2500. The last row comes into
        // view and exactly one load is asked for.
        list.scrollBy(0, 5000);
        assertEquals(1, loads);
        // At the end, a further 100 px cannot move the list, so the count stays at 1.
        list.scrollBy(0, 100);
        assertEquals(1, loads);
    }
}
