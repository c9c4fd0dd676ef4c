/*
 * Drives the add-device flow by stepping one container through a series of fragments and then
 * loading the newly bound device's state. The stream path goes from SmartLinkPushFragment to the
 * guide (type 0) to SmartLinkPushProcesserFragment. The AP path goes from SmartLinkPushFragment to
 * the guide (type 1), then SmartLinkPushApGuideFragment, then SmartLinkPushApProcesserFragment.
 * Each fragment reports back through a listener field that sets the title, builds the next
 * fragment and drops the reference to the one it leaves. When a processer reports a uuid, the
 * remote presenter is asked for its dynamic status; the reply comes through getDeviceOnlineState
 * and mHandler, is parsed, and the app then returns home.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.CheckFirmware;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.AppConfig;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.custommethod.CustomConfirmDialog;
import com.selvotra.f2app.hf.smartlink.android.WifiFragment;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;

/**
 *添加设备Activity
 */
public class SmartLinkPushActivity extends BaseUserCenterFragmentActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; a result for it that carries data finishes this
     * activity.
     */
    public static final int DEVICE_ABOUT_BACK = 0x66;
    //设备状态消息
    private static final int DEVICE_STATES = 0x01;
    /**
     * Static, so the chosen mode outlives this activity instance; init reads it to pick the title,
     * and every retry listener resets it to false before the flow restarts.
     */
    public static boolean isApMode = false;
    /**
     * Static flag; when true, init shows the add-device title no matter what isApMode holds.
     */
    public static boolean isStream = false ;
    private String TAG = "SmartLinkPushActivity";
    private ImageView back_img;
    /**
     * Set to this in onCreate, so the anonymous listeners can pass the activity to the fragment
     * utilities and finish it.
     */
    private FragmentActivity _self;
    private TextView title;
    private ImageView more_img;
    private SmartLinkPushFragment smartLinkPushFragment;//设置页
    private SmartLinkPushGuideFragment smartLinkPushGuideFragment;//用户看到的配置提示页
    private SmartLinkPushApGuideFragment smartLinkPushApGuideFragment; //AP模式下的引导界面

    private SmartLinkPushProcesserFragment smartLinkPushProcesserFragment;//Stream模式下的进度条
    private SmartLinkPushApProcesserFragment smartLinkPushApProcesserFragment; //AP模式下的进度条

    private WifiFragment wifiFragment;
    //设备配置的授权模式
    public static String auth = "OPEN";
    //设备配置的加密模式
    public static String encry = "AES";
    /**
     * Filled by parseDynamicDeviceState from the first retObj entry; showDeletDialog's firmware
     * check reads it.
     */
    private DeviceState deviceState = null;
    //从什么什么页面转过来的
    private int from = 0;
    private boolean isBindSuccess=false;
    /**
     * Created without a looper argument, so it binds to the thread that builds the activity;
     * parsing of device status is posted here rather than run where the presenter callback
     * arrives.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEVICE_STATES:
                    //动态获取设备数据
                    parseDynamicDeviceState(msg.obj);
                    break;
            }
        }
    };
    /**
     * Leaves the Wi-Fi setup page for the guide page; the two branches differ only in the guide
     * type, 0 for stream and 1 for AP. Nulling smartLinkPushFragment makes
     * getSmartLinkPushFragment build a fresh one if the flow comes back.
     */
    private SmartLinkPushFragment.OnNextListener nextListener = new SmartLinkPushFragment.OnNextListener(){

        @Override
        public void next(String ssid, String password) {
            if (!isApMode) {
                getSmartLinkPushGuideFragment(ssid, password, 0);
                title.setText("操作提示");
                Tapplication.utils.hideFragment1(_self,R.id.smartlink_push_fragment, smartLinkPushGuideFragment);
                smartLinkPushFragment = null;
            }else {
                getSmartLinkPushGuideFragment(ssid, password, 1);
                title.setText("操作提示");
                Tapplication.utils.hideFragment1(_self, R.id.smartlink_push_fragment, smartLinkPushGuideFragment);
                smartLinkPushFragment = null;
            }

        }
    };
    /**
     * In stream mode the guide leads straight to the progress page; in AP mode it leads to the AP
     * guide, which is built with type 1.
     */
    private SmartLinkPushGuideFragment.OnNextListener guideNextListener = new SmartLinkPushGuideFragment.OnNextListener(){

        @Override
        public void next(String ssid, String password) {
            if (!isApMode) {
                title.setText("添加设备");
                getSmartLinkPushProcesserFragment(ssid, password);
                Tapplication.utils.hideFragment1(_self,R.id.smartlink_push_fragment, smartLinkPushProcesserFragment);
                smartLinkPushGuideFragment = null;
            }else {
                title.setText("选择设备Wi-Fi");
                getSmartLinkPushApGuideFragment(ssid, password,1);
                Tapplication.utils.hideFragment1(_self,R.id.smartlink_push_fragment, smartLinkPushApGuideFragment);
                smartLinkPushGuideFragment = null;
            }

        }
    };
    /**
     * The type string from the AP guide is passed on unchanged to the AP progress fragment.
     */
    private SmartLinkPushApGuideFragment.OnNextListener apGuideNextListener = new SmartLinkPushApGuideFragment.OnNextListener() {
        @Override
        public void next(String ssid, String password, String type) {
            title.setText("添加设备");
            getSmartLinkPushApProcesserFragment(ssid, password,type);
            Tapplication.utils.hideFragment1(_self,R.id.smartlink_push_fragment, smartLinkPushApProcesserFragment);
            smartLinkPushApGuideFragment = null;
        }
    };
    /**
     * Stream-mode result: complete starts the status request for the bound device's uuid, and
     * bindSuccess only records the flag.
     */
    private SmartLinkPushProcesserFragment.OnCompleteListener completeListener = new SmartLinkPushProcesserFragment.OnCompleteListener(){

        @Override
        public void complete(String uuid) {
            mRemotePresenter.requestDeviceDynamicStatus(uuid);
        }

        @Override
        public void bindSuccess() {
            isBindSuccess=true;
        }
    };
    /**
     * 在AP模式下成功之后
     */
    private SmartLinkPushApProcesserFragment.OnCompleteListener completeListenerAp = new SmartLinkPushApProcesserFragment.OnCompleteListener() {
        @Override
        public void complete(String uuid) {
            mRemotePresenter.requestDeviceDynamicStatus(uuid);
        }

        @Override
        public void bindSuccess() {
            isBindSuccess=true;
        }
    };


    /**
     * Restarts this activity with its own intent rather than swapping fragments. isApMode is
     * cleared first because it is static, so the new instance's init shows the add-device title.
     */
    private SmartLinkPushProcesserFragment.OnReTryListener reTryListener = new SmartLinkPushProcesserFragment.OnReTryListener(){

        @Override
        public void retry() {
            isApMode = false;
            title.setText("添加设备");
            Intent intent=getIntent();
            // The transition override is placed before finish and again before startActivity, so
            // neither the close nor the reopen animates.
            overridePendingTransition(0, 0);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    };

    /**
     * Switches from the stream progress page back to the Wi-Fi setup page in AP mode. The progress
     * and Wi-Fi fragments are nulled, so the next attempt builds new instances.
     */
    private SmartLinkPushProcesserFragment.OnAPModeListener apModeListener = new SmartLinkPushProcesserFragment.OnAPModeListener(){

        @Override
        public void ap() {
            isApMode = true;
            title.setText("连接Wi-Fi");
            getSmartLinkPushFragment();
            Tapplication.utils.hideFragment1(_self, R.id.smartlink_push_fragment , smartLinkPushFragment);
            smartLinkPushProcesserFragment = null;
            wifiFragment = null;
        }
    };
    /**
     * AP-progress retry: instead of restarting the activity like the stream retry, it returns to a
     * setup page in stream mode inside the same activity.
     */
    private SmartLinkPushApProcesserFragment.OnReTryListener reTryListenerAp = new SmartLinkPushApProcesserFragment.OnReTryListener() {

        @Override
        public void retry() {
            isApMode = false;
            title.setText("添加设备");
            getSmartLinkPushFragment();
            Tapplication.utils.hideFragment1(_self, R.id.smartlink_push_fragment, smartLinkPushFragment);
            smartLinkPushApProcesserFragment = null;
            wifiFragment = null;
        }
    };

    /**
     * Same switch as apModeListener, but triggered from the AP progress fragment, whose reference
     * it clears.
     */
    private SmartLinkPushApProcesserFragment.OnAPModeListener apModeListenerAp = new SmartLinkPushApProcesserFragment.OnAPModeListener() {

        @Override
        public void ap() {
            isApMode = true;
            title.setText("连接Wi-Fi");
            getSmartLinkPushFragment();
            Tapplication.utils.hideFragment1(_self, R.id.smartlink_push_fragment , smartLinkPushFragment);
            smartLinkPushApProcesserFragment = null;
            wifiFragment = null;
        }
    };

    /**
     * Result listeners for WifiFragment. Any uuid it reports goes through the same status request
     * as the other progress pages.
     */
    private WifiFragment.OnCompleteListener apCompleteListener = new WifiFragment.OnCompleteListener(){

        @Override
        public void complete(String uuid) {
            mRemotePresenter.requestDeviceDynamicStatus(uuid);
        }

        @Override
        public void bindSuccess() {
            isBindSuccess=true;
        }
    };

    /**
     * Returns to the setup page in stream mode and drops both the stream progress and Wi-Fi
     * fragment references.
     */
    private WifiFragment.OnReTryListener apReTryListener = new WifiFragment.OnReTryListener(){

        @Override
        public void retry() {
            isApMode = false;
            title.setText("添加设备");
            getSmartLinkPushFragment();
            Tapplication.utils.hideFragment1(_self, R.id.smartlink_push_fragment, smartLinkPushFragment);
            smartLinkPushProcesserFragment = null;
            wifiFragment = null;
        }
    };

    /**
     * Unlike the other AP switches, this one sets the title to AP mode instead of connect Wi-Fi.
     */
    private WifiFragment.OnAPModeListener ap2apModeListener = new WifiFragment.OnAPModeListener(){

        @Override
        public void ap() {
            isApMode = true;
            title.setText("AP模式");
            getSmartLinkPushFragment();
            Tapplication.utils.hideFragment1(_self, R.id.smartlink_push_fragment , smartLinkPushFragment);
            smartLinkPushProcesserFragment = null;
            wifiFragment = null;
        }
    };

    /**
     * 用户没进行调料初始化 那么跳转提示页面
     */
    private void showDeletDialog() {
        // Offers seasoning initialization; either refusing or a firmware check that does nothing
        // both lead to the home screen.
        CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(
                SmartLinkPushActivity.this, R.style.confirmDialog, "初始化设备",
                "您的设备还没进行调料初始化操作\n是否进入初始化操作？", "马上进入", "以后再说",
                new CustomConfirmDialog.OnCustomDialogListener() {

                    @Override
                    public void btnNoOnclick() {
                        jumpToHome();
                    }

                    @Override
                    public void btnYesOnclick() {
                        // Runs against the deviceState field, so it assumes
                        // parseDynamicDeviceState has already stored a device.
                        CheckFirmware checkFirmware=new CheckFirmware(SmartLinkPushActivity.this,deviceState, AppConfig.SeasoningInitialization);
                        checkFirmware.setiCheckAction(new CheckFirmware.ICheckAction() {
                            @Override
                            public void doAction() {
                                XLog.d(TAG,"检测完毕uuid::"+deviceState.getUuid());
                                // When the check completes, the device becomes the app's current
                                // device before this activity closes.
                                Tapplication.setDevicesId(deviceState.getUuid());
                                _self.finish();
                            }

                            @Override
                            public void doNoThing() {
                                jumpToHome();
                            }
                        });
                        checkFirmware.check();
                    }

                });

        if (!customConfirmDialog.isShowing()) {
            customConfirmDialog.show();
        }
    }

    /**
     * 跳转首页
     */
    private void jumpToHome() {
        // Opens FragmentManagement, then finishes this activity so back does not return to the
        // add-device flow.
        Intent intent = new Intent();
        intent.setClass(_self, FragmentManagement.class);
        this.startActivity(intent);
        _self.finish();
    }


    private void  parseDynamicDeviceState(Object obj){
        // Reparses the org.json object's text with fastjson, because the presenter callback
        // delivers a different JSON type.
        JSONObject jsonObject = JSON.parseObject(obj.toString());
        // Acts only when retCode is 1 and retObj holds at least one entry; otherwise nothing
        // happens and the activity stays open.
        if (jsonObject.getInteger("retCode")==1){
            JSONArray retObj = jsonObject.getJSONArray("retObj");
            if (retObj != null && !retObj.isEmpty()) {
                // Only the first device in retObj is used, even when several are returned.
                deviceState = FastJsonUtil.getObjects(retObj.toJSONString(), DeviceState.class).get(0);
                // The uuid is stored as the app's current device only when present, and the
                // activity then goes home.
                if (deviceState!=null &&deviceState.getUuid()!=null){
                    Tapplication.setDevicesId(deviceState.getUuid());
                }
                if (deviceState!=null && deviceState.getWash()==0){
                   jumpToHome();
                }else{
                    jumpToHome();
                }
            }

        }
    }
    @Override
    public void getDeviceOnlineState(org.json.JSONObject object) {
        // Wraps the reply in a DEVICE_STATES message so mHandler parses it.
        mHandler.obtainMessage(DEVICE_STATES, object).sendToTarget();
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        // Builds a new presenter on each call rather than caching one.
        return new UserCentrePresenter(this,this);
    }

    @Override
    public RemotePresenter getmRemotePresenter() {
        // Also builds a new presenter on each call.
        return new RemotePresenter(this, this) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before init, because the listeners that init wires up use _self.
        _self = this;
        setContentView(R.layout.activity_smart_link_push);
        init();
    }
    /**
     * Each get method below creates its fragment and registers listeners only once; after that it
     * just replaces the arguments, so listeners are never registered twice on one instance.
     */
    private void getWifiFragment(String ssid, String password){
        if (wifiFragment == null) {
            wifiFragment = WifiFragment.newInstance(ssid, password);
            wifiFragment.registerAPModeListener(ap2apModeListener);
            wifiFragment.registerCompleteListener(apCompleteListener);
            wifiFragment.registerReTryListener(apReTryListener);
        }else {
            wifiFragment.setArguments(ssid, password);
        }
    }
    /**
     * The third argument is the type string handed over by the AP guide listener.
     */
    private void getSmartLinkPushApProcesserFragment(String ssid, String password, String ap) {
        if (smartLinkPushApProcesserFragment == null) {
            smartLinkPushApProcesserFragment = SmartLinkPushApProcesserFragment.newInstance(ssid, password,ap);
            smartLinkPushApProcesserFragment.registerAPModeListener(apModeListenerAp);
            smartLinkPushApProcesserFragment.registerCompleteListener(completeListenerAp);
            smartLinkPushApProcesserFragment.registerReTryListener(reTryListenerAp);
        } else {
            smartLinkPushApProcesserFragment.setArguments(ssid, password, ap);
        }
    }
    /**
     * Used only on the stream path; wires the stream progress page to the retry, AP-switch and
     * completion listeners above.
     */
    private void getSmartLinkPushProcesserFragment(String ssid, String password) {
        if (smartLinkPushProcesserFragment == null) {
            smartLinkPushProcesserFragment = SmartLinkPushProcesserFragment.newInstance(ssid, password);
            smartLinkPushProcesserFragment.registerAPModeListener(apModeListener);
            smartLinkPushProcesserFragment.registerCompleteListener(completeListener);
            smartLinkPushProcesserFragment.registerReTryListener(reTryListener);
        }else {
            smartLinkPushProcesserFragment.setArguments(ssid, password);
        }
    }
    /**
     * Type is always 1 here, because only the AP branch of guideNextListener calls it.
     */
    private void getSmartLinkPushApGuideFragment(String ssid, String password, int type) {
        if (smartLinkPushApGuideFragment == null) {
            smartLinkPushApGuideFragment = SmartLinkPushApGuideFragment.newInstance(ssid, password, type);
            smartLinkPushApGuideFragment.registerNextListener(apGuideNextListener);
        }else {
            smartLinkPushApGuideFragment.setArguments(ssid, password, type);
        }
    }
    /**
     * Type 0 marks the stream path and type 1 the AP path, as chosen in nextListener.
     */
    private void getSmartLinkPushGuideFragment(String ssid, String password, int type) {
        if (smartLinkPushGuideFragment == null) {
            smartLinkPushGuideFragment = SmartLinkPushGuideFragment.newInstance(ssid, password, type);
            smartLinkPushGuideFragment.registerNextListener(guideNextListener);
        }else {
            smartLinkPushGuideFragment.setArguments(ssid, password, type);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus while the setup fragment is showing, the fragment is
        // asked to read the current Wi-Fi again.
        if (hasFocus) {
            if (smartLinkPushFragment != null && smartLinkPushFragment.isVisible()) {
                smartLinkPushFragment.getWifi();
            }
        }
    }

    /**
     * Unlike the other get methods, this one passes no arguments, so an existing instance is
     * reused as is.
     */
    private void getSmartLinkPushFragment() {
        if (smartLinkPushFragment == null) {
            smartLinkPushFragment = new SmartLinkPushFragment();
            smartLinkPushFragment.registerNextListener(nextListener);
        }
    }

    private void init() {
        back_img = (ImageView)findViewById(R.id.back_img);
        
        title = (TextView) findViewById(R.id.title);
        // Read from the launching intent and defaults to 0 when the extra is absent.
        from = getIntent().getIntExtra("from",0);
        // The title follows the static mode flags left by an earlier instance or by a retry.
        if (!isStream){
            if (!isApMode) {
                title.setText("添加设备");
            }else {
                title.setText("连接Wi-Fi");
            }
        }else {
            title.setText("添加设备");
        }
        more_img = (ImageView)findViewById(R.id.more_img);
        more_img.setVisibility(View.GONE);
        back_img.setOnClickListener(this);
        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the title toggles between stream and AP mode, but only while a
                // setup fragment reference exists.
                if(smartLinkPushFragment == null){
                    return false;
                }
                isApMode = !isApMode;
                if (!isApMode) {
                    title.setText("添加设备");
                }else {
                    title.setText("连接Wi-Fi");
                } 
                // Returns false, so the long click is not consumed.
                return false;
            }
        });
        // Starts every launch on the Wi-Fi setup page in the shared container.
        getSmartLinkPushFragment();
        Tapplication.utils.hideFragment1(this, R.id.smartlink_push_fragment, smartLinkPushFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A running stream push is stopped when leaving; the AP progress and Wi-Fi fragments get
        // no such call.
        if (smartLinkPushProcesserFragment != null) {
            smartLinkPushProcesserFragment.stopPush();
        }
        if (isBindSuccess){

        }
        // Finish is called after the default back handling, so the activity closes however super
        // handled the press.
        finish();
    }
    /**
     * 发送广播
     */
    private void sendReceiver(String action, String key, int value){
        // Sends a broadcast carrying one integer extra under the given action and key.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(key, value);
        sendBroadcast(intent);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the stream progress fragment only while it is visible, and this
        // happens before the request code is checked.
        if (smartLinkPushProcesserFragment!=null && smartLinkPushProcesserFragment.isVisible()){
            smartLinkPushProcesserFragment.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {

            case DEVICE_ABOUT_BACK:
                // A DEVICE_ABOUT_BACK result without data leaves the activity open.
                if (data!=null){
                    _self.finish();
                }
                break;

            default:
                break;
        }
    }
}
