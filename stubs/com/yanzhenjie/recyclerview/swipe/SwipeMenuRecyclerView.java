// Stand-in for the swipe-menu RecyclerView: a RecyclerView whose rows report taps, whose right menu
// (made by the SwipeMenuCreator) opens over the row's right end when the row is flung to the left,
// and which asks for the next page when scrolled to its end. It draws no load-more footer.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int RIGHT_DIRECTION = -1;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private SwipeItemClickListener itemClickListener;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean hasMore = true;
    private PopupWindow openMenu;

    private final View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View row) {
            int position = getChildAdapterPosition(row);
            if (itemClickListener != null && position != NO_POSITION) {
                itemClickListener.onItemClick(row, position);
            }
        }
    };

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Rows whose adapter set no click listener of their own report taps to the item listener.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                if (itemClickListener != null && !row.hasOnClickListeners()) {
                    row.setOnClickListener(rowClick);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        final GestureDetector swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                // Only a leftward fling opens a menu here. The library's row instead follows the
                // finger as it is dragged and also opens the left menu on a rightward swipe.
                if (menuCreator == null || down == null || vx >= 0 || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                View row = findChildViewUnder(down.getX(), down.getY());
                return row != null && openRightMenu(row);
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                swipe.onTouchEvent(e);
                return false;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && loadMoreEnabled && hasMore && !loading && loadMoreListener != null && !canScrollVertically(1)) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            if (!getChildAt(i).hasOnClickListeners()) {
                getChildAt(i).setOnClickListener(rowClick);
            }
        }
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Turns on asking for the next page at the end of the list. */
    public void useDefaultLoadMore() {
        loadMoreEnabled = true;
    }

    /** The page asked for has arrived; hasMore says whether another may be asked for. */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        // dataEmpty is ignored here. The library hands it to its load-more footer, and this stub
        // draws no footer.
        loading = false;
        this.hasMore = hasMore;
    }

    private boolean openRightMenu(View row) {
        final int adapterPosition = getChildAdapterPosition(row);
        if (adapterPosition == NO_POSITION) {
            return false;
        }
        // The left menu is filled but never shown. The library shows it when a row is swiped to
        // the right.
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        menuCreator.onCreateMenu(left, right, getAdapter().getItemViewType(adapterPosition));
        if (right.items.isEmpty()) {
            return false;
        }
        if (openMenu != null) {
            openMenu.dismiss();
        }
        LinearLayout bar = new LinearLayout(getContext());
        openMenu = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight());
        openMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        openMenu.setOutsideTouchable(true);
        for (int i = 0; i < right.items.size(); i++) {
            SwipeMenuItem item = right.items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            button.setTextColor(item.textColor);
            button.setGravity(Gravity.CENTER);
            if (item.background != 0) {
                button.setBackgroundResource(item.background);
            }
            final SwipeMenuBridge bridge = new SwipeMenuBridge(openMenu, RIGHT_DIRECTION, i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onItemClick(bridge, adapterPosition);
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
        }
        openMenu.showAsDropDown(row, 0, -row.getHeight(), Gravity.END);
        return true;
    }
}
