/*
 * Shows a full-screen popup holding two lists. In the sorts list (MixMenuSortsAdapter), a tapped
 * row becomes the selected sort. Item callbacks from the menu list (BottomMenuAdapter) go to the
 * caller's listener together with that selected sort position. The constructor builds the views
 * and wires both adapters, then forces the host window to full screen and sets a dismiss listener
 * that undoes this. show() places the popup at the bottom of the activity's content root. The
 * cancel button, or a tap released above the panel, dismisses it.
 */
package com.selvotra.f2app.custommethod.F2Custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.adapter.F2Adapter.BottomMenuAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.MixMenuSortsAdapter;

import java.util.List;

public class BottomMixMenu implements View.OnClickListener, View.OnTouchListener {

    /**
     * Receives (selected sort, menu position, sub position) for each menu item tap.
     */
    private BottomMenuClickListener clickListener;

    private PopupWindow popupWindow;
    private View mMenuView;
    private Activity mContext;
    private ListView menu_list;
    private ListView lv_sorts;
    private Button btnCancel;
    private MixMenuSortsAdapter sortsAdapter=null;

    private BottomMenuAdapter bottomMenuAdapter;
    /**
     * Captured in the constructor before the flag is forced on, then read in onDismiss.
     */
    private boolean hostWasFullScreen;

    public BottomMixMenu(final Activity context, BottomMenuClickListener clickListener, List<String> menuList, List<String> sortsList, final int defaultPosition, final int defaultSubPosition) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.mContext = context;
        mMenuView = inflater.inflate(R.layout.layout_bottom_mixmenu, null);
        menu_list= (ListView) mMenuView.findViewById(R.id.menu_list);
        btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        lv_sorts= (ListView) mMenuView.findViewById(R.id.lv_sorts);

        bottomMenuAdapter = new BottomMenuAdapter(context, menuList,sortsList, new BottomMenuAdapter.BottomMenuClickListener() {

            @Override
            public void listItemCallBack(int position,int subPos) {
                // Relies on sortsAdapter, which setAdapter assigns later in this constructor.
                BottomMixMenu.this.clickListener.menuItemCallBack(sortsAdapter.getSelectedPosition(),position,subPos);

            }
        },defaultPosition,defaultSubPosition);
        menu_list.setAdapter(bottomMenuAdapter);
        // Must run before the menu list can report a tap, since that callback reads sortsAdapter.
        setAdapter(context,sortsList);

        // The popup fills the window, so touches above the panel still reach mMenuView's onTouch
        // handler; the last argument makes it focusable.
        popupWindow = new PopupWindow(mMenuView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // This sets full-screen on the host activity's own window, not the popup, and the
        // dismiss listener restores the host's previous state.
        hostWasFullScreen = (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        context.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!hostWasFullScreen) {
                    mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.photo_shop_choice)));
        mMenuView.setOnTouchListener(this);

    }


    /**
     * The first call creates the sorts adapter and a click handler that marks the tapped row
     * selected. Later calls only swap the data through changeData. The constructor is the only
     * caller shown.
     */
    private void setAdapter( Context context,List<String> list) {
        if (sortsAdapter == null) {
            sortsAdapter=new MixMenuSortsAdapter(context,list);
            lv_sorts.setAdapter(sortsAdapter);
            lv_sorts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection lives in the adapter and is read back by the menu callback.
                    sortsAdapter.setSelectPos(position);
                    sortsAdapter.notifyDataSetChanged();
                }
            });
        } else


        {
            // 刷新
            sortsAdapter.changeData(list, true);
            sortsAdapter.notifyDataSetChanged();
        }

    }



    public void show() {
        // The anchor is the first child of the content frame, so the activity must already have
        // its content view set.
        View rootview = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
        // Sets the flag again on every show, because a previous dismiss may have cleared it.
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//选择点击后弹出到指定位置高度
    }

    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click on a view using this listener dismisses; the cancel case only repeats it.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The panel's top and the event's y are both in mMenuView's coordinates. Example: with
        // panelTop 900, a release at y 400 dismisses and a release at 1000 does not. Returning
        // true consumes every touch on the backdrop.
        int panelTop = mMenuView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < panelTop) {
                popupWindow.dismiss();
            }
        }
        return true;
    }

    /**
     * sortPos is the sorts adapter's selection; subSortPos and detailPos are the position and
     * subPos passed by the menu adapter.
     */
    public interface BottomMenuClickListener {
        public void menuItemCallBack(int sortPos,int subSortPos,int detailPos);
    }



}
