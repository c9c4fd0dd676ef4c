/*
 * Builds one full-window popup in the constructor and reuses it. The inflated list gets a
 * BottomMenuAdapter carrying the listener, both lists and the type. The cancel button and a
 * release above the panel dismiss the popup, and show anchors it to the activity's content view.
 */
package com.selvotra.f2app.custommethod.F2Custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.adapter.F2Adapter.BottomMenuAdapter;

import java.util.List;

/**
 * 底部选择菜单: a list of choices sliding up from the bottom with a cancel button. A tap on a row
 * reports its position and the menu's type to the listener, which hides the menu.
 */
public class BottomMenu implements View.OnClickListener, View.OnTouchListener {

    private PopupWindow popupWindow;
    private View mMenuView;
    private Activity mContext;

    public BottomMenu(Activity context, BottomMenuAdapter.BottomMenuClickListener clickListener, List<String> menuList, List<String> notesList, int type) {
        this.mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_menu, null);
        ListView menu_list = (ListView) mMenuView.findViewById(R.id.menu_list);
        menu_list.setAdapter(new BottomMenuAdapter(context, menuList, notesList, clickListener, type, -1));
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // MATCH_PARENT both ways makes the popup cover the whole window, so the area above the
        // panel belongs to it and its touches reach onTouch; true makes the popup focusable.
        popupWindow = new PopupWindow(mMenuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Half-transparent black behind the panel dims the screen above it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        mMenuView.setOnTouchListener(this);
    }

    public void show() {
        // showAtLocation needs a view of the activity's window as its parent; setContentView must
        // have run, or the content frame has no child.
        View rootview = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }

    /** A release above the panel closes the menu. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both values are in pixels: with the panel's top at 900, a release at y 400 closes the
        // menu and one at 1000 does not.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < mMenuView.findViewById(R.id.pop_layout).getTop()) {
            popupWindow.dismiss();
        }
        // Returning true on ACTION_DOWN is what keeps the later ACTION_UP coming to this listener.
        return true;
    }
}
