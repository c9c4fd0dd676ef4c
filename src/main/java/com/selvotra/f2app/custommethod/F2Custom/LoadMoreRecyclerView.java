package com.selvotra.f2app.custommethod.F2Custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks for the next page: when a downward scroll brings the end of the list into
 * view, the load-more listener is called once. It is called again only after the list has left
 * its end, for example once the new page's rows have been added and scrolled to.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private LoadMoreListener loadMoreListener;
    private boolean atEnd;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean end = !canScrollVertically(1);
                if (end && !atEnd && dy > 0 && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
                atEnd = end;
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
