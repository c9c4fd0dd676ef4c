/*
 * Gives user-centre activities a base that answers every user-centre and remote-device view
 * callback with a no-op, makes the status bar translucent, and asks the subclass for its presenter
 * during onCreate. onCreate registers the activity with EventBus so that onShowDataEvent can raise
 * or drop a server notice dialog, and onDestroy unregisters it. On each gain of window focus it
 * records the title bar and bottom navigation heights in Tapplication, starts SensorService when
 * needed, and registers a receiver whose broadcast pops up a feedback window. Each loss of focus
 * unregisters that receiver, so registering and unregistering alternate with focus.
 */
package com.selvotra.f2app.view.fragment.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.IRemoteView;
import com.selvotra.f2app.Interface.IUserCentreView;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.HttpMessageEvent;
import com.selvotra.f2app.custommethod.FeedbackPopupWindow;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.service.SensorService;
import com.selvotra.f2app.view.dialog.footDialog.HttpDialog;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import org.json.JSONObject;

/**
 * 只需要实现getUserCentrePresenter即可
 */
public abstract class BaseUserCenterActivity extends BaseActivity implements IUserCentreView, IRemoteView {

    /**
     * Filled in onCreate from getUserCentrePresenter, so it is null until onCreate has run.
     */
    protected UserCentrePresenter userCentrePresenter;
    private WaitingDialogManager waitingDialog;
    private HttpDialog httpDialog;
    /**
     * Holds 0 until onWindowFocusChanged measures the title bar.
     */
    protected int titleHeight;
    private FeedbackPopupWindow feedbackPopupWindow;
    /**
     * Points at this activity itself and is set in onCreate; the broadcast receiver reads it to
     * build the feedback window.
     */
    private Activity activity;
    /**
     * Title and body of the server notice dialog, refreshed on every send event before the dialog
     * is rebuilt.
     */
    private String httpTitle, HttpContant;

    public void showWaitingDialog(String text) {

        // The manager is fetched on first use and kept for later calls, including dismissDialog.
        if (waitingDialog == null)
            waitingDialog = WaitingDialogManager.getInstance();
        waitingDialog.showWaitingDialog(this, text);
    }

    public void dismissDialog() {
        // Does nothing if no waiting dialog was ever shown.
        if (waitingDialog != null) {
            waitingDialog.dismissDialog();
        }
    }

    @Override
    public void fansView(JSONObject data) {

    }

    @Override
    public void deleteMenus(JSONObject data) {

    }

    @Override
    public void createMenus(JSONObject data) {

    }

    @Override
    public void getRegisteredCodeView(JSONObject data) {

    }

    @Override
    public void getRegisteredView(JSONObject data) {

    }

    @Override
    public void viewFansView(JSONObject data) {

    }

    @Override
    public void viewFollowsView(JSONObject data) {

    }

    @Override
    public void getBackPwdCodeView(JSONObject data) {

    }

    @Override
    public void getValidateCodeView(JSONObject data) {

    }

    @Override
    public void getResetPwdView(JSONObject data) {

    }

    @Override
    public void getLoginTgtView(JSONObject data) {

    }

    @Override
    public void getLoginStView(JSONObject data) {

    }

    @Override
    public void getLoginValidateStView(JSONObject data) {

    }

    @Override
    public void favoriteView(JSONObject data) {

    }

    @Override
    public void searchMemberView(JSONObject data) {

    }

    @Override
    public void searchMenuView(JSONObject data) {

    }

    @Override
    public void searchMenusView(JSONObject data) {

    }

    @Override
    public void memberInfoView(JSONObject data) {

    }

    @Override
    public void memberProfileView(JSONObject data) {

    }

    @Override
    public void favoriteMenuView(JSONObject data) {

    }

    @Override
    public void userMenusView(JSONObject data) {

    }

    @Override
    @Deprecated
    public void userCookedView(JSONObject data) {

    }

    @Override
    public void userMenuView(JSONObject data) {

    }

    @Override
    public void menuTypeView(JSONObject data) {

    }

    @Override
    public void userCookedInfoView(JSONObject data) {

    }

    @Override
    public void userFavoriteDish(JSONObject data) {

    }

    @Override
    public void userFavoriteMenus(JSONObject data) {

    }

    @Override
    public void userCreateDish(JSONObject data) {

    }

    @Override
    public void userCreateMenus(JSONObject data) {

    }

    @Override
    public void getLoginDeviceStView(JSONObject data) {

    }

    @Override
    public void getLoginValidateDeviceStView(JSONObject data) {

    }

    @Override
    public void userCookedInfoV3(JSONObject data) {

    }

    @Override
    public void userFavoriteDishV3(JSONObject data) {

    }

    @Override
    public void userCreateDishV3(JSONObject data) {

    }

    @Override
    public void getHttpCookbookListDataView(JSONObject data) {

    }

    @Override
    public void getHttpCookbookList() {

    }

    @Override
    public void getDeviceInfoListView(JSONObject data) {

    }

    @Override
    public void getDeviceOnlineState(JSONObject data) {

    }

    @Override
    public void setLocalStateView(JSONObject data) {

    }

    @Override
    public void getImage(byte[] data) {

    }

    @Override
    public void getMakeFood(JSONObject data) {

    }

    @Override
    public void stop(JSONObject data) {

    }

    @Override
    public void getHttpTimeOutView(JSONObject data) {

    }

    @Override
    public void showLocalDevices(List<DeviceSimpleState> deviceSimpleStates) {

    }

    @Override
    public void getUploadMenuJsonDataView(JSONObject data) {

    }

    @Override
    public void unbind(JSONObject data) {

    }

    @Override
    public void rename(JSONObject data) {

    }

    @Override
    public void onTrust(int trust) {

    }

    @Override
    public void moreFavoriteMenusUrlV3(JSONObject data) {

    }

    @Override
    public void moreCreateMenusUrlV3(JSONObject data) {

    }

    @Override
    public void deviceDynamicList(List<DeviceState> deviceStateList) {

    }

    @Override
    public void requestWashDeviceOnSuccess(JSONObject data) {

    }

    @Override
    public void requestUserImageViewBgOnSuccess(JSONObject data) {

    }

    @Override
    public void mineImformationInfoV3(JSONObject data) {

    }

    @Override
    public void othersImformationInfoV3(JSONObject data) {

    }

    @Override
    public void modifymineImformationUrlV3(JSONObject data) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are read on focus gain because by then the views have been laid out; read before
        // layout, getHeight returns 0.
        if (hasFocus) {
            View contentview = getContentView();
            if (contentview != null) {

                View title_layout = contentview.findViewById(R.id.titlebar_layout);

                if (title_layout != null) {
                    titleHeight = title_layout.getHeight();
                    // A zero height is not stored, so a title bar that has not yet been measured
                    // does not overwrite an earlier value in Tapplication.
                    if (titleHeight > 0) {
                        Tapplication.setTitleHeight(titleHeight);
                    }
                }
                //底部导航栏
                View navigation_layout = contentview.findViewById(R.id.home_navigation);
                // A screen without the bottom navigation stores a height of 0, so the value left
                // by an earlier screen is not carried over.
                if (navigation_layout != null) {
                    Tapplication.setNavHeight(navigation_layout.getHeight());
                } else {
                    Tapplication.setNavHeight(0);
                }
            }

            // Checked on every focus gain, so the service is requested again whenever its static
            // instance has become null.
            if (SensorService.getSensorService() == null)
                startService(new Intent(BaseUserCenterActivity.this, SensorService.class));
            //反馈对话框
            receiveBroadcast();
        } else {
            // The next focus gain registers it again.
            unregisterReceiver(broadcastReceiver);
        }
    }

    //状态栏
    public void addStatusBarView() {

        // 得到整个布局镀铬content配置
        RelativeLayout.LayoutParams content_paramsp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 500);

        // 得到布局容器
        RelativeLayout parent = new RelativeLayout(this);

        // Builds a RelativeLayout 500 pixels high: a blank text view 200 pixels high with id 1, a
        // labelled text view of 200 pixels placed below it, and a button to the right of the view
        // with id 2. The ids exist so the BELOW and RIGHT_OF rules can find their anchors.
        TextView textView1 = new TextView(this);
        textView1.setId(1);
        RelativeLayout.LayoutParams paramsB1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
        textView1.setText("");
        parent.addView(textView1, paramsB1);

        TextView textView2 = new TextView(this);
        textView2.setText("文字");
        textView2.setBackgroundColor(0x55AAAAEE);
        textView2.setGravity(Gravity.CENTER);

        textView2.setId(2);
        RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200);
        paramsT.addRule(RelativeLayout.BELOW, 1);
        paramsT.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(textView2, paramsT);


        Button button = new Button(this);
        button.setText("Button");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 2);
        parent.addView(button, params);
        // addContentView adds the layout next to the existing content rather than replacing it, so
        // each call adds another copy.
        addContentView(parent, content_paramsp);

    }

    protected long getMemberId() {
        // Reads the member id kept in Tapplication, the same source that BaseUserCenterFragment
        // uses.
        return Tapplication.getMemberId();
    }

    public View getContentView() {
        // android.R.id.content is the frame that holds what setContentView installed. Its first
        // child is the root of that layout, or null if no content has been set yet, a case
        // onWindowFocusChanged checks for.
        ViewGroup content = (ViewGroup) this.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    @Override
    public void deviceListView(JSONObject data) {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        Tapplication.tapp.addActivity(this);
        activity = this;
        // Called inside super.onCreate of any subclass, so a subclass's getUserCentrePresenter
        // cannot rely on fields that the subclass sets after calling super.onCreate.
        userCentrePresenter = getUserCentrePresenter();
        setTranslucentStatus();
        // Paired with the unregister call at the end of onDestroy; until then onShowDataEvent
        // receives every HttpMessageEvent posted to the default bus.
        EventBus.getDefault().register(this);

    }

    /**
     * Each subclass supplies the presenter here; it is called once per onCreate.
     */
    public abstract UserCentrePresenter getUserCentrePresenter();

    /**
     * 设置状态栏透明
     */
    @TargetApi(19)
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip the flag but still get
        // the tint manager below.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        // 激活状态栏着色
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(Color.TRANSPARENT);
    }


    /**
     * Delivered on the main thread, so the dialog can be shown directly here whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShowDataEvent(HttpMessageEvent messageEvent) {
        XLog.d("jjjj", "BaseUserCenterActivity接收到通知messageEvent.isSend()" + messageEvent.isSend());
        if (messageEvent.isSend()) {
            // An empty or missing title falls back to a fixed maintenance message, and empty or
            // missing content falls back to an empty body.
            if (StringUtils.isNotEmpty(messageEvent.getTitle())) {
                httpTitle = messageEvent.getTitle();
            } else {
                httpTitle = "服务器维护中";
            }
            if (StringUtils.isNotEmpty(messageEvent.getContant())) {
                HttpContant = messageEvent.getContant();
            } else {
                HttpContant = "";
            }
            // Any dialog already showing is dismissed and replaced by a new one, so a second send
            // event updates the text instead of stacking dialogs.
            if (httpDialog != null && httpDialog.isShowing()) {
                httpDialog.dismiss();
            }
            if (httpDialog != null) {
                httpDialog = null;
            }
            httpDialog = new HttpDialog(this, R.style.waitigDialog, httpTitle, HttpContant);
            httpDialog.show();
        } else {
            // A non-send event only hides the dialog and keeps the instance; the next send event
            // replaces it anyway.
            if (httpDialog != null && httpDialog.isShowing()) {
                httpDialog.dismiss();
            }
        }
    }


    private void receiveBroadcast() {
        IntentFilter filter = new IntentFilter();
        // This action must match the string checked in onReceive; changing one means changing the
        // other the same way.
        filter.addAction("com.selvotra.f2app.SENSOR_RECEIVER");
        Utils.registerAppReceiver(this, broadcastReceiver, filter);//注册BroadcastReceiver
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            if (str.equals("com.selvotra.f2app.SENSOR_RECEIVER")) {//action与接收器相同
                if (activity != null) {
                    // A new popup is built when none exists or when the last one is no longer
                    // showing, so repeated broadcasts show nothing extra while one is visible.
                    if (feedbackPopupWindow == null) {
                        feedbackPopupWindow = new FeedbackPopupWindow(activity);
                        feedbackPopupWindow.show();
                    } else {
                        if (!feedbackPopupWindow.isShowing()) {
                            feedbackPopupWindow = new FeedbackPopupWindow(activity);
                            feedbackPopupWindow.show();
                        }
                    }
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // The notice dialog is dismissed before super.onDestroy, so it is not left attached to a
        // destroyed window.
        if (httpDialog != null && httpDialog.isShowing()) {
            httpDialog.dismiss();
        }
        super.onDestroy();
        // A focus loss has already unregistered it.
        if (hasWindowFocus()) {
            unregisterReceiver(broadcastReceiver);
        }
        // Unregistering here stops EventBus from delivering further notices to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }

}
