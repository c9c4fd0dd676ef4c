package com.selvotra.f2app.widget.swipelistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selvotra.f2.cook.R;

/**
 * 侧滑列表: a row's front view (id front) follows a sideways drag to the left, uncovering the back
 * view laid out behind it. Released past half way it stays open, leaving offsetLeft pixels of the
 * front in view; otherwise it slides back. One row is open at a time.
 */
public class SwipeListView extends RecyclerView {

    private final int touchSlop;
    private int offsetLeft;
    private boolean open;
    private View openedFront, touchFront;
    private float downX, downY, startX;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void closeOpenedItems() {
        if (openedFront != null) {
            openedFront.animate().translationX(0);
            openedFront = null;
        }
        open = false;
    }

    private float reveal(View front) {
        return Math.max(0, front.getWidth() - offsetLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            swiping = false;
            View row = findChildViewUnder(downX, downY);
            touchFront = row == null ? null : row.findViewById(R.id.front);
            startX = touchFront == null ? 0 : touchFront.getTranslationX();
        }
        return startSwipe(e) || super.onInterceptTouchEvent(e);
    }

    /** True from the move that makes a drag on a row's front view a sideways one. */
    private boolean startSwipe(MotionEvent e) {
        if (!swiping && e.getActionMasked() == MotionEvent.ACTION_MOVE && touchFront != null) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                swiping = true;
                if (openedFront != touchFront) {
                    closeOpenedItems();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!startSwipe(e)) {
            return super.onTouchEvent(e);
        }
        float r = reveal(touchFront);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchFront.setTranslationX(Math.max(-r, Math.min(0, startX + e.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                open = touchFront.getTranslationX() < -r / 2;
                touchFront.animate().translationX(open ? -r : 0);
                openedFront = open ? touchFront : null;
                swiping = false;
                break;
        }
        return true;
    }

    /** A row leaving the list is closed, so its view comes back closed for other data. */
    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        View front = child.findViewById(R.id.front);
        if (front != null) {
            front.animate().cancel();
            front.setTranslationX(0);
            if (front == openedFront) {
                openedFront = null;
                open = false;
            }
        }
    }
}
