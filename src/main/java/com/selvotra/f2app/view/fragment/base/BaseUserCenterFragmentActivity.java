/*
 * Base activity for the user-centre screens: on create it makes the status bar translucent, adds
 * itself to the application's activity list, takes its two presenters from subclass hooks and
 * registers with EventBus. Window focus drives the rest. Gaining focus records the title bar and
 * navigation heights in Tapplication, may prompt the user to enable notifications, starts
 * SensorService if it is not running and registers the sensor receiver. Losing focus stops the
 * service and unregisters the receiver. Sensor broadcasts open a feedback popup, and
 * HttpMessageEvent posts show or dismiss a server-message dialog.
 */
package com.selvotra.f2app.view.fragment.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.IRemoteView;
import com.selvotra.f2app.Interface.IUserCentreView;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.NotificationsUtils;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.ViewUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.HttpMessageEvent;
import com.selvotra.f2app.custommethod.CommonPopupWindow;
import com.selvotra.f2app.custommethod.FeedbackPopupWindow;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.service.SensorService;
import com.selvotra.f2app.view.dialog.footDialog.HttpDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses must implement both presenter getters. The remaining IUserCentreView and IRemoteView
 * callbacks have empty bodies here, so a subclass overrides only the ones it uses.
 */
public abstract class BaseUserCenterFragmentActivity extends FragmentActivity
        implements IUserCentreView, IRemoteView {
    /**
     * Last popup created by the receiver; it is kept so a new one is created only when it is no
     * longer showing.
     */
    private FeedbackPopupWindow feedbackPopupWindow;
    /**
     * Set to this in onCreate; while it is null the receiver shows nothing.
     */
    private Activity activity;
    /**
     * 加载动画
     **/
    private WaitingDialogManager waitingDialog;

    /**
     * Replaced by a new instance on every send event in onShowDataEvent.
     */
    private HttpDialog httpDialog;

    /**
     * Title of the last send event, or the fallback text when the event's title is empty.
     */
    private String httpTitle;

    /**
     * Content of the last send event, or an empty string when the event gives none.
     */
    private String HttpContant;

    /**
     * Measured title bar height; it stays 0 until the first focus gain on a layout that has
     * R.id.titlebar_layout.
     */
    protected int titleHeight;

    /**
     * E is inferred from the assignment target, so callers get a typed view without writing a
     * cast.
     */
    public <E extends View> E $(int id) {
        return ViewUtils.findViewById(this, id);
    }

    /**
     * Fetches the WaitingDialogManager instance on the first call and reuses it on later calls.
     */
    public void showWaitingDialog(String message) {
        if(waitingDialog == null){
            this.waitingDialog = WaitingDialogManager.getInstance();
        }
        this.waitingDialog.showWaitingDialog(this, message);
    }

    /**
     * Does nothing if showWaitingDialog has never run, because the manager reference is still
     * null.
     */
    public void dismissDialog() {
        if (this.waitingDialog != null) {
            this.waitingDialog.dismissDialog();
        }
    }

    /**
     * Focus is used because views are laid out by then, so getHeight returns real sizes; before
     * layout it returns 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            View contentView = this.getContentView();
            if(contentView != null){
                View titleBarView = contentView.findViewById(R.id.titlebar_layout);
                if(titleBarView != null){
                    this.titleHeight = titleBarView.getHeight();//获取高度
                    // Only a positive height is stored, so an unmeasured 0 does not overwrite a
                    // value already kept in Tapplication.
                    if(this.titleHeight > 0){
                        Tapplication.setTitleHeight(this.titleHeight);
                    }
                    // The prompt appears only when Tapplication still allows it and the system
                    // reports notifications disabled for this app.
                    if(Tapplication.hasShowNofificationsConfirm() && !NotificationsUtils.isNotificationEnabled(this)){
                        // The anonymous listener needs a final reference to capture this activity
                        // as its Context.
                        final Context currentContext = this;
                        new CommonPopupWindow(this , null , new View.OnClickListener(){
                            /**
                             * 引导用户手动打开通知功能确认按钮
                             * 跳转到当前app的配置信息中
                             * @param view
                             */
                            @Override
                            public void onClick(View view) {
                                // Opens the system settings page for the package named here, where
                                // the user can switch notifications on.
                                Utils.showInstalledAppDetails(currentContext, "com.selvotra.f2.cook");
                            }
                        } , "打开推送" , "做菜过程中，我们会用到推送功能为您推送做菜的状态!" +
                                "打开推送功能？" , "以后再说" , "马上打开").show();
                        // The flag is cleared right after the popup is shown, so later focus gains
                        // skip the prompt.
                        Tapplication.disableShowNofificationsConfirm();
                    }
                }

                // With no navigation view the height is set to 0, so a value stored by an earlier
                // screen does not carry over.
                View navView = contentView.findViewById(R.id.home_navigation);
                if(navView != null){
                    Tapplication.setNavHeight(navView.getHeight());
                }else{
                    Tapplication.setNavHeight(0);
                }
            }
            // The service is started only when its static instance is null, so repeated focus
            // gains do not start it again.
            if(SensorService.getSensorService() == null){
                startService(new Intent(this , SensorService.class));
            }
            // The receiver is registered on every focus gain and unregistered in the focus-loss
            // branch below, keeping the two paired.
            receiveBroadcast();
        }else{
            // The service is stopped on focus loss, and only when its static instance exists.
            if(SensorService.getSensorService() != null){
                stopService(new Intent(this , SensorService.class));
            }
            // The receiver is kept, so the next focus gain registers it again.
            if(broadcastReceiver != null){
                unregisterReceiver(broadcastReceiver);
            }
        }
    }

    protected UserCentrePresenter userCentrePresenter;

    protected RemotePresenter mRemotePresenter;

    protected long getMemberId() {
        return Tapplication.getMemberId();
    }

    /**
     * The first child of android.R.id.content is the root view passed to setContentView.
     * ViewGroup.getChildAt returns null when there is no child, and callers check for that null.
     */
    public View getContentView() {
        ViewGroup vg = (ViewGroup) this.findViewById(android.R.id.content);
        return  vg.getChildAt(0);
    }

    /**
     * Reacts only to the SENSOR_RECEIVER action registered in receiveBroadcast, and only while the
     * activity field is set.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.selvotra.f2app.SENSOR_RECEIVER")) {
                if (intent.getAction().equals("com.selvotra.f2app.SENSOR_RECEIVER")
                        && activity != null) {
                    // A popup is created when none exists or the previous one has closed. For
                    // example, two broadcasts in a row while one popup is visible leave that
                    // single popup on screen.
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
    public void deviceListView(JSONObject jsonObject) {

    }

    /**
     * Called once from onCreate; the result is stored in userCentrePresenter.
     */
    public abstract UserCentrePresenter getUserCentrePresenter();

    /**
     * Called once from onCreate; the result is stored in mRemotePresenter.
     */
    public abstract RemotePresenter getmRemotePresenter();

    /**
     * MainThread delivery lets the handler create and dismiss dialogs even when the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShowDataEvent(HttpMessageEvent messageEvent) {
        XLog.d("jjjj", "BaseUserCenterFragmentActivity接收到通知messageEvent.isSend()" + messageEvent.isSend());
        // A send event replaces the dialog with new text; any other event only dismisses the
        // dialog that is showing.
        if (messageEvent.isSend()) {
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
            // The old dialog is dismissed before a new one is built, so consecutive send events
            // leave one dialog on screen, not several.
            if (httpDialog != null && httpDialog.isShowing()) {
                httpDialog.dismiss();
            }
            if (httpDialog != null) {
                httpDialog = null;
            }
            httpDialog = new HttpDialog(this, R.style.waitigDialog, httpTitle, HttpContant);
            httpDialog.show();
        } else {
            if (httpDialog != null && httpDialog.isShowing()) {
                httpDialog.dismiss();
            }
        }
    }

    /**
     * Registers the receiver for the single SENSOR_RECEIVER action; onWindowFocusChanged calls it
     * on each focus gain.
     */
    private void receiveBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selvotra.f2app.SENSOR_RECEIVER");
        registerReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 19) { // 19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        // Reports the app start to the push agent each time an activity of this type is created.
        PushAgent.getInstance(this).onAppStart();
        // Adds this activity to the application's activity list.
        Tapplication.tapp.addActivity(this);
        this.activity = this;
        // The presenters are obtained after super.onCreate, so a subclass getter runs before the
        // subclass's own onCreate code that follows its super call.
        userCentrePresenter = getUserCentrePresenter();
        mRemotePresenter = getmRemotePresenter();
        // Registration lets onShowDataEvent receive HttpMessageEvent posts; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);//注册eventbus
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }

        // Enables the status bar tint view and sets its resource to 0.
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired so each screen's visible time is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
    @Override
    protected void onDestroy() {
        // The server dialog is dismissed before the window goes away, so no dialog window stays
        // attached to a destroyed activity.
        if (httpDialog != null && httpDialog.isShowing()) {
            httpDialog.dismiss();
        }
        super.onDestroy();
        // Unregisters only while the window has focus. A focus loss has already unregistered it.
        if (hasWindowFocus()) {
            unregisterReceiver(broadcastReceiver);
        }
        // Unregisters so EventBus stops delivering events to, and holding, this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);//注销eventbus
    }

    /**
     * Like the other empty callbacks here, this does nothing unless a subclass overrides it.
     */
    @Override
    public void fansView(JSONObject object) {

    }

    /**
     * 删除菜单 接口回调
     *
     * @param object
     */
    @Override
    public void deleteMenus(JSONObject object) {

    }

    /**
     * 创建菜单 接口难回调
     *
     * @param object
     */
    @Override
    public void createMenus(JSONObject object) {

    }

    @Override
    public void getRegisteredCodeView(JSONObject jsonObject) {

    }

    /**
     * 修改头像
     *
     * @param object
     */
    @Override
    public void modifymineImformationUrlV3(JSONObject object) {

    }

    /**
     * 我的资料
     *
     * @param object
     */
    @Override
    public void mineImformationInfoV3(JSONObject object) {

    }

    /**
     * 其他人账户信息
     *
     * @param object
     */
    @Override
    public void othersImformationInfoV3(JSONObject object) {

    }

    /**
     * 用户头像背景 ，性别，城市，年龄
     *
     * @param object
     */
    @Override
    public void requestUserImageViewBgOnSuccess(JSONObject object) {

    }

    @Override
    public void getRegisteredView(JSONObject jsonObject) {

    }

    @Override
    public void viewFansView(JSONObject jsonObject) {

    }

    @Override
    public void viewFollowsView(JSONObject jsonObject) {

    }

    @Override
    public void getBackPwdCodeView(JSONObject jsonObject) {

    }

    @Override
    public void getValidateCodeView(JSONObject jsonObject) {

    }

    @Override
    public void getResetPwdView(JSONObject jsonObject) {

    }

    @Override
    public void getLoginTgtView(JSONObject jsonObject) {

    }

    @Override
    public void getLoginStView(JSONObject jsonObject) {

    }

    @Override
    public void getLoginValidateStView(JSONObject jsonObject) {

    }

    /**
     * 获取收藏信息
     *
     * @param jsonObject
     */
    @Override
    public void favoriteView(JSONObject jsonObject) {

    }

    /**
     * 搜索用户
     *
     * @param jsonObject
     */
    @Override
    public void searchMemberView(JSONObject jsonObject) {

    }

    /**
     * 搜索私房 搜索具体某个私房
     *
     * @param jsonObject
     */
    @Override
    public void searchMenuView(JSONObject jsonObject) {

    }

    /**
     * 搜索私房 搜索私房列表
     *
     * @param jsonObject
     */
    @Override
    public void searchMenusView(JSONObject jsonObject) {

    }

    /**
     * 获取用户信息
     *
     * @param jsonObject
     */
    @Override
    @Deprecated
    public void memberInfoView(JSONObject jsonObject) {

    }

    /**
     * 获取用户信息
     *
     * @param jsonObject
     */
    @Override
    public void memberProfileView(JSONObject jsonObject) {

    }

    /**
     * 获取个人私房信息
     *
     * @param jsonObject
     */
    @Override
    public void favoriteMenuView(JSONObject jsonObject) {

    }

    /**
     * 获取别人的私房信息
     *
     * @param jsonObject
     */
    @Override
    public void userMenusView(JSONObject jsonObject) {

    }

    @Override
    @Deprecated
    public void userCookedView(JSONObject jsonObject) {

    }

    @Override
    public void userMenuView(JSONObject jsonObject) {

    }

    @Override
    public void menuTypeView(JSONObject jsonObject) {

    }

    @Override
    public void userCookedInfoView(JSONObject jsonObject) {

    }

    @Override
    public void userCookedInfoV3(JSONObject jsonObject) {
        /**
         * 做过的菜
         */

    }

    @Override
    public void userFavoriteDish(JSONObject jsonObject) {

    }

    @Override
    public void userFavoriteDishV3(JSONObject object) {

    }

    @Override
    public void userFavoriteMenus(JSONObject jsonObject) {

    }

    @Override
    public void userCreateDish(JSONObject jsonObject) {

    }

    /**
     * 创建菜单列表
     *
     * @param object
     */
    @Override
    public void userCreateDishV3(JSONObject object) {
    }

    @Override
    public void userCreateMenus(JSONObject jsonObject) {

    }

    @Override
    public void getLoginDeviceStView(JSONObject jsonObject) {

    }

    @Override
    public void getLoginValidateDeviceStView(JSONObject jsonObject) {

    }

    @Override
    @Deprecated
    public void getHttpCookbookListDataView(JSONObject jsonObject) {

    }

    @Override
    public void getHttpCookbookList() {

    }

    @Override
    public void getDeviceInfoListView(JSONObject jsonObject) {

    }

    /**
     * 刷新收藏用户私房
     *
     * @param jsonObject
     */
    @Override
    public void moreFavoriteMenusUrlV3(JSONObject jsonObject) {

    }

    /**
     * 刷新私房列表
     *
     * @param jsonObject
     */
    @Override
    public void moreCreateMenusUrlV3(JSONObject jsonObject) {

    }

    @Override
    public void getDeviceOnlineState(JSONObject object) {

    }

    @Override
    public void setLocalStateView(JSONObject object) {

    }

    @Override
    public void getImage(byte[] img) {

    }

    @Override
    public void getMakeFood(JSONObject object) {

    }

    @Override
    public void stop(JSONObject object) {

    }

    /**
     * The one callback with a body: on an HTTP timeout it closes the waiting dialog so the loading
     * animation does not stay up. A subclass overriding it should call super or dismiss the dialog
     * itself.
     */
    @Override
    public void getHttpTimeOutView(JSONObject object) {
        dismissDialog();
    }

    @Deprecated
    @Override
    public void showLocalDevices(List<DeviceSimpleState> devices) {

    }

    @Override
    public void getUploadMenuJsonDataView(JSONObject jsonObject) {

    }

    @Override
    public void onTrust(int value) {

    }

    @Override
    public void unbind(JSONObject jsonObject) {

    }

    @Override
    public void rename(JSONObject jsonObject) {

    }

    @Override
    public void deviceDynamicList(List<DeviceState> deviceStateList) {

    }

    /**
     * Empty, like the other device callbacks above; only subclasses that handle the result
     * override it.
     */
    @Override
    public void requestWashDeviceOnSuccess(JSONObject object) {

    }
}
