/*
 * Shows a full-screen PopupWindow with Login and Register buttons over a translucent mask, placed
 * below the status bar and the app title bar. The constructor inflates the layout and wires both
 * buttons to onClick. show() plays an entry animation, offsets the mask and panel by the combined
 * bar heights, and shows the window at the top of the Activity's decor view. Tapping either button
 * dismisses the window and starts LoginActivity or RegisteredActivity. The context must be an
 * Activity, because show() casts it.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.account.RegisteredActivity;

/**
 * Popup offering login and registration.
 */

public class LoginPopupWindow implements View.OnClickListener{
    private static final String TAG = "LoginPopupWindow";

    private LayoutInflater layoutInflater;
    private WindowManager windowManager;
    private PopupWindow popupWindow;
    private LinearLayout popupWindowView;
    private RelativeLayout loginPopupwindows;
    private Context context;

    private Button loginPopupwindowsViewLogin;
    private Button loginPopupwindowsViewRegister;
    private LinearLayout loginPopupwindowMark;

    public LoginPopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.login_popupwindows,null);
        popupWindowView = (LinearLayout)view.findViewById(R.id.login_popupwindows_view);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        // The popup takes focus and does not close on outside touches, so it stays until a button
        // is pressed.
        popupWindow.setOutsideTouchable(false);

        popupWindow.setContentView(view);

        loginPopupwindows = (RelativeLayout)view.findViewById(R.id.login_popupwindows);
        loginPopupwindowsViewLogin = (Button)view.findViewById(R.id.login_popupwindows_view_login);
        loginPopupwindowsViewRegister = (Button)view.findViewById(R.id.login_popupwindows_view_register);
        loginPopupwindowMark = (LinearLayout)view.findViewById(R.id.login_popupwindows_mark);
        // Alpha 90 of 255 makes the mask's background roughly 35% opaque.
        loginPopupwindowMark.getBackground().setAlpha(90);

        loginPopupwindowsViewLogin.setOnClickListener(this);
        loginPopupwindowsViewRegister.setOnClickListener(this);
    }

    /**
     * 显示popupWindow
     * */
    public void show() {
        popupWindowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.login_popup_enter));
        // Casts the context to Activity to get the decor view used as the anchor.
        View parent = ((Activity) context).getWindow().getDecorView();
        int statusBarHeight = getStatusBarHeight();
        int titleBarHeight = Tapplication.getTitleHeight();
        // The offset is status bar plus title bar height; for example, 63 + 144 gives a top margin
        // of 207 px for both the mask and the panel.
        int maskMarginTop = statusBarHeight + titleBarHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)loginPopupwindowMark.getLayoutParams();
        layoutParams.setMargins(0, maskMarginTop, 0, 0);
        loginPopupwindowMark.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)popupWindowView.getLayoutParams();
        layoutParams1.setMargins(0, maskMarginTop, 0, 0);
        popupWindowView.setLayoutParams(layoutParams1);

        popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the platform dimen by name. If it is absent, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.d(TAG, "status bar height:" + height);

        return height;
    }

    private int getNavigationBarHeight() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.login_popupwindows_view_login:
                // The window is dismissed and the entry animation cleared before the next screen
                // starts.
                popupWindow.dismiss();
                popupWindowView.clearAnimation();
                Intent intent1 = new Intent();
                intent1.setClass(context, LoginActivity.class);
                context.startActivity(intent1);
                break;
            case R.id.login_popupwindows_view_register:
                popupWindow.dismiss();
                popupWindowView.clearAnimation();
                Intent intent2 = new Intent();
                intent2.setClass(context, RegisteredActivity.class);
                context.startActivity(intent2);
                break;
        }
    }
}
