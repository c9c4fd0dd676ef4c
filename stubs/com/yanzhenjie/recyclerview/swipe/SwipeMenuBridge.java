// Stand-in for the handle a menu button's listener gets: which side, which button, and a way to close the menu.
package com.yanzhenjie.recyclerview.swipe;

import android.widget.PopupWindow;

public class SwipeMenuBridge {
    private final PopupWindow menu;
    private final int direction;
    private final int position;

    SwipeMenuBridge(PopupWindow menu, int direction, int position) {
        this.menu = menu;
        this.direction = direction;
        this.position = position;
    }

    public void closeMenu() {
        menu.dismiss();
    }

    /** SwipeMenuRecyclerView.RIGHT_DIRECTION for the right menu. */
    public int getDirection() {
        return direction;
    }

    /** The button's index in its menu. */
    public int getPosition() {
        return position;
    }
}
