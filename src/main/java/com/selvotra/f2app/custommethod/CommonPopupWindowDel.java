/*
 * Shows a full-window delete popup with a confirm and a cancel button, and passes each tap on to a
 * listener the caller supplies. The constructor builds the PopupWindow once from
 * delete_bottom_dialog. It also forces the host Activity window into fullscreen and records
 * whether the window already was fullscreen, so the dismiss listener undoes only the change this
 * class made. show() applies fullscreen again and displays the popup. Each button tap dismisses
 * the popup first and then calls the matching listener if it is not null.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 通用弹出框
 */

public class CommonPopupWindowDel implements View.OnClickListener {


    private PopupWindow popupWindow;
    private Context context;
    /**
     * Read once, in the constructor. Later show() calls do not refresh it, so every dismissal
     * restores the state the window had at construction time.
     */
    private boolean hostWasFullScreen;
    private TextView confirm, cancel;
    private LayoutInflater layoutInflater;
    private View.OnClickListener confirmClickListener, cancelClickListener;
    private static final String TAG = CommonPopupWindowDel.class.toString();

    //构造
    public CommonPopupWindowDel(Context context, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {


        //获取Content上下文
        this.context = context;
        popupWindow = new PopupWindow(context);


        // The context must be an Activity, or this cast fails. The fullscreen flag is set on the
        // host window, and the dismiss listener restores the host's previous state.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bitmask test: true only when FLAG_FULLSCREEN was already set before this popup changed
        // the window.
        hostWasFullScreen = (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) context).getWindow().setAttributes(params);
        // Runs on every dismissal, whether from dismiss() or a button tap, and clears fullscreen
        // only when the host started out without it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!hostWasFullScreen) {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });


        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        //加载弹窗指定框
        View contentView = layoutInflater.inflate(R.layout.delete_bottom_dialog, null);
                //透明背景
        contentView.getBackground().setAlpha(230);


        // The popup covers the whole window. Focusable lets it receive key input such as Back, and
        // with outside touches turned off only the inflated layout reacts to taps.
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);


        // Either listener may be null; onClick checks each one before calling it.
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;


        //子菜单确定按钮
        this.confirm = (TextView) contentView.findViewById(R.id.tv_above);
        //取消按钮
        this.cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        //加载监听
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    // 取消弹出窗
    public void dismiss() {
        // Does nothing when the popup is not showing, so calling it twice is harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 弹出弹出窗
    public void show() {
        // Each call inflates a new title bar view, used only as the anchor for showAsDropDown with
        // zero offsets.
        View relativeLayout = layoutInflater.inflate(R.layout.titlebarlayout,
                null);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        popupWindow.showAsDropDown(relativeLayout, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // The listener receives the tapped TextView, so one listener shared by both buttons can
        // tell them apart by id. The popup is already closed when the listener runs.
        switch (view.getId()) {
            case R.id.tv_above:
                popupWindow.dismiss();
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(view);
                }
                break;

            case R.id.tv_cancel:
                popupWindow.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(view);
                }
                break;

            default:
                break;
        }
    }


}
