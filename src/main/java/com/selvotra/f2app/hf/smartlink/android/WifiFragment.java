/*
 * Drives provisioning and binding of a device's Wi-Fi module while showing a spinning progress
 * view and a 65-second watchdog countdown. System Wi-Fi broadcasts feed handleEvent: when the
 * phone is connected to the access point whose SSID matches the saved setting, the module is found
 * (from a cached entry or a UDP broadcast scan), a UDP unicast channel is opened and AT command
 * mode is entered. Once in command mode, configSSID runs a background AT sequence that switches
 * the module to station mode with the target SSID and key, requests the device UUID from the
 * presenter and resets the module. The presenter then calls back onReceiverUUID, which schedules
 * the bind, and updateDate or setSmartLinkDisStateView, which draw the result. Worker threads and
 * the AT listener share the mAtResponse monitor, and the flags mIsCMDMode, mIsExit and isStopScan
 * coordinate retries and teardown.
 */
package com.selvotra.f2app.hf.smartlink.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.ISmartLinkView;
import com.selvotra.f2app.Master.SmartLinkPresenter;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.hf.smartlink.model.ATCommand;
import com.selvotra.f2app.hf.smartlink.model.ATCommandListener;
import com.selvotra.f2app.hf.smartlink.model.Module;
import com.hf.a11.model.NetworkProtocol;
import com.selvotra.f2app.hf.smartlink.model.WifiStatus;
import com.selvotra.f2app.hf.smartlink.net.UdpBroadcast;
import com.selvotra.f2app.hf.smartlink.net.UdpUnicast;
import com.selvotra.f2app.hf.smartlink.utils.Utils;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the click handler for the three result buttons; the parent
 * must register the complete, retry and AP-mode listeners for those buttons to do anything.
 */
public class WifiFragment extends Fragment implements View.OnClickListener,ISmartLinkView {

    private static final String TAG = "Fragment";

    private View rootView ;
    private ImageView smartlinkPushProcesserImage ;
    private TextView smartlinkPushProcesserText ;
    private TextView smartlinkPushProcesserMsg ;
    private Animation animation ;
    private TextView smartlinkPushProcesserComplete ;
    private LinearLayout smartlinkPushProcesserErrorLayout ;
    private TextView smartlinkPushProcesserErrorReTry ;
    private TextView smartlinkPushProcesserErrorAP ;

    /**
     * Each button acts only when its listener is registered, and calls stop() before handing
     * control away so no scan, socket or receiver outlives the step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smartlink_push_processer_complete://添加成功，完成
                if (completeListener != null) {
                    stop();
                    // isSuccess is 0 after the watchdog timeout, a presenter failure or the "bound
                    // by another account" branch, and then the button only closes the activity; 1
                    // hands the LAN ip received in updateDate to the listener.
                    if(isSuccess == 0){
                        getActivity().finish();
                    }else{
                        completeListener.complete(ip);
                    }
                }
                break ;
            case R.id.smartlink_push_processer_error_retry://重试
                if (reTryListener != null) {
                    stop();
                    reTryListener.retry();//重新配置ssid
                }
                break ;
            case R.id.smartlink_push_processer_error_ap://AP模式
                if (apModeListener != null) {
                    stop();
                    apModeListener.ap();
                }
                break ;
        }
    }

    /**
     * Teardown guarded by isStopScan, so only the first call does work and later calls return at
     * once.
     */
    private void stop(){
        if (isStopScan)
            return ;
        isStopScan = true ;
        mWifiAutomaticConnecter.pause();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as after onPause; the exception is swallowed so stop() works in any lifecycle state.
        try {
            getActivity().unregisterReceiver(mReceiver);
        }catch (Exception e){

        }

        if (!mIsCMDMode)
            mScanBroadcast.close();

        mScanner.pause();

        // Setting mIsExit keeps onEnterCMDMode from queuing further MSG_RETRY_ENTER_CMD retries.
        mIsExit = true;
        closeActions();
        mLastWifiStatus.reload();
    }

    /**
     * Presenter failure callback: the flow is torn down, then message 0 is posted to toastHandler,
     * so the failure view is drawn on the main looper even when this is called from another
     * thread.
     */
    @Override
    public void setSmartLinkDisStateView(String errorMsg) {
        stop();
        toastHandler.obtainMessage(0,errorMsg).sendToTarget();
    }

    @Override
    public void onReceiverUUID(String UUID) {
        // Only a UUID longer than 10 characters counts as received; the watchdog reads mIsGetUUID
        // to choose between its two timeout messages.
        if(UUID != null && UUID.length() > 10){
            mIsGetUUID = true;
        }

        //10秒后绑定设备
        Message msg = new Message();
        msg.what = BIND_DEVICE;
        msg.obj = UUID;
        // The bind message is queued whatever the UUID is, and BIND_DEVICE repeats the length
        // check, so a null or short UUID yields a message that does nothing. Example: a UUID
        // arriving 40 s into the flow binds at 50 s, still inside the 65 s watchdog window.
        mNetworkHandler.sendMessageDelayed(msg,10*1000);
    }

    private String ip;

    /**
     * Presenter callback with the device's LAN ip and bind status; bindStatus 0 means bound to
     * this account, anything else means bound elsewhere.
     */
    @Override
    public void updateDate(String ip, int bindStatus) {//绑定后，收到设备局域网ip的返回结果
        this.ip = ip;
        // The watchdog is stopped first so its later timeout cannot replace the result drawn here
        // with a failure view.
        stopApPushCount();//绑定成功，停止倒计时
        smartlinkPushProcesserImage.clearAnimation();
        smartlinkPushProcesserText.setTextColor(Color.parseColor("#515251"));
        if (bindStatus == 0) {
            isSuccess = 1;
            smartlinkPushProcesserImage.setImageResource(R.drawable.icon_win);
            smartlinkPushProcesserText.setText("添加成功！");
            smartlinkPushProcesserMsg.setText(getResources().getString(R.string.add_success_account_has_been_success_bind));
            // completeListener must be registered before a successful bind arrives, because it is
            // called here without a null check.
            completeListener.bindSuccess();
        } else {
            // A nonzero status still counts as success when the app's list check passes for the
            // received value, which this screen reports as a Wi-Fi change on an existing device.
            if (Tapplication.tapp.isUuidInList(this.ip)) {
                isSuccess = 1;
                smartlinkPushProcesserImage.setImageResource(R.drawable.icon_win);
                smartlinkPushProcesserText.setText("Wi-Fi修改成功");
                smartlinkPushProcesserMsg.setText("设备已经设置了新的Wi-Fi！");
            }else {
                isSuccess = 0;
                smartlinkPushProcesserImage.setImageResource(R.drawable.icon_lost);
                smartlinkPushProcesserText.setText("添加失败");
                smartlinkPushProcesserMsg.setText("此设备已被其他帐号绑定");
            }
        }
        // Every outcome here shows the complete button and hides the retry/AP row; that row only
        // appears through message 0 of toastHandler.
        smartlinkPushProcesserComplete.setVisibility(View.VISIBLE);
        smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);
    }

    /**
     * complete receives the ip when the complete button is pressed after success; bindSuccess
     * fires as soon as bindStatus 0 arrives.
     */
    public interface OnCompleteListener {
        void complete(String ip);
        void bindSuccess();//绑定成功
    }
    private OnCompleteListener completeListener;
    public void registerCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * Called from the retry button after stop(), so the listener starts a new attempt from a
     * torn-down state.
     */
    public interface OnReTryListener {
        public void retry();
    }
    private OnReTryListener reTryListener;
    public void registerReTryListener(OnReTryListener listener) {
        this.reTryListener = listener;
    }

    /**
     * Called from the AP-mode button after stop().
     */
    public interface OnAPModeListener {
        public void ap();
    }
    private OnAPModeListener apModeListener;
    public void registerAPModeListener(OnAPModeListener listener) {
        this.apModeListener = listener;
    }

    /**
     * What codes for mNetworkHandler; MSG_EXIT below shares the value 1 but goes to toastHandler,
     * so the two never collide.
     */
    private static final int MSG_ENTER_CMD = 1;
    private static final int MSG_RETRY_ENTER_CMD = 2;
    private static final int MSG_ENABLE_WIFI = 3;
    private static final int BIND_DEVICE = 4;
    /**
     * Not reassigned in this class, so updateAccessPoints always promotes DISABLED saved networks
     * and updateConnectionState always rebuilds on CONNECTED, DISCONNECTED or FAILED.
     */
    private boolean mResetNetworks = true;

    private WifiScanner mScanner;
    private WifiAutomaticConnecter mWifiAutomaticConnecter;
    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;
    private WifiManager mWifiManager;
    private Handler mNetworkHandler;
    private UdpBroadcast mScanBroadcast;
    /**
     * mIsCMDMode is true while the module accepts AT commands; mIsExit stops the command-mode
     * retry loop.
     */
    private boolean mIsCMDMode, mIsExit;
    private UdpUnicast mUdpUnicast;
    /**
     * Index 0 holds the module being configured; MSG_ENTER_CMD reads its ip, so the list must be
     * non-empty before that message runs.
     */
    private List<Module> mModules;
    /**
     * Counts failed command-mode entries, reset to 0 each time MSG_ENTER_CMD or the probe in
     * switchModule2STA starts a new entry.
     */
    private int mFailedTimes;
    /**
     * Time of the last AT send; onResponse accepts replies only within 2000 ms of it.
     */
    private long mLastCMD;
    private static final int MSG_EXIT = 1;

    private long mBackLastTime;
    /**
     * Bound to the main looper so the watchdog thread and presenter callbacks can change views by
     * posting here.
     */
    Handler toastHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_EXIT:
                    stop();
                    break;
                case 0://绑定失败
                    Tapplication.showErrorToast((String) msg.obj);
                    stopApPushCount();
                    isSuccess = 0;
                    XLog.i("zmm","进来了");
                    smartlinkPushProcesserImage.clearAnimation();
                    smartlinkPushProcesserImage.setImageResource(R.drawable.icon_lost);
                    smartlinkPushProcesserText.setTextColor(Color.parseColor("#ff0000"));
                    smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device_lost));
                    smartlinkPushProcesserMsg.setText(getResources().getString(R.string.bind_device_lostTip1));
                    smartlinkPushProcesserComplete.setVisibility(View.GONE);
                    smartlinkPushProcesserErrorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    } ;

    /**
     * The ssid and pwd go into the argument bundle, which onCreate reads back, so they survive
     * re-creation of the fragment.
     */
    public static WifiFragment newInstance(String ssid,String pwd) {
        WifiFragment fragment = new WifiFragment();
        Bundle args = new Bundle();
        args.putString(SSID, ssid);
        args.putString(PWD, pwd);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String SSID = "SSID";
    private static final String PWD = "PWD";


    /**
     * Sets the target directly, bypassing the bundle, and clears mIsConfigUUID so configSSID may
     * run again; onCreate still overwrites both values if a bundle was set.
     */
    public void setArguments(String SSID,String PWD){
        this.ssid = SSID;
        this.pwd = PWD;
        mIsConfigUUID = false;
    }

    public WifiFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ssid = getArguments().getString(SSID);
            pwd = getArguments().getString(PWD);
        }
    }

    private SmartLinkPresenter smartLinkPresenter ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_smart_link_push_processer , container , false);
            smartlinkPushProcesserImage = rootView.findViewById(R.id.smartlink_push_processer_image) ;
            smartlinkPushProcesserText = rootView.findViewById(R.id.smartlink_push_processer_text);
            smartlinkPushProcesserMsg = rootView.findViewById(R.id.smartlink_push_processer_msg) ;
            smartlinkPushProcesserComplete = rootView.findViewById(R.id.smartlink_push_processer_complete) ;
            smartlinkPushProcesserErrorLayout = rootView.findViewById(R.id.smartlink_push_processer_error_layout) ;
            smartlinkPushProcesserErrorReTry = rootView.findViewById(R.id.smartlink_push_processer_error_retry) ;
            smartlinkPushProcesserErrorAP = rootView.findViewById(R.id.smartlink_push_processer_error_ap) ;
            smartlinkPushProcesserComplete.setOnClickListener(this) ;
            smartlinkPushProcesserErrorReTry.setOnClickListener(this) ;
            smartlinkPushProcesserErrorAP.setOnClickListener(this) ;
            // A linear interpolator keeps the refresh spin at a constant rate instead of easing at
            // each cycle.
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh) ;
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            // Created only with the first view, so later calls reuse the same presenter.
            smartLinkPresenter = new SmartLinkPresenter(this);
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Every call resets the progress view and restarts the watchdog and both flow flags, so
        // returning to this screen starts a fresh attempt.
        smartlinkPushProcesserImage.setImageResource(R.drawable.ic_device_refresh);
        if(animation != null){
            smartlinkPushProcesserImage.setVisibility(View.VISIBLE);
            smartlinkPushProcesserImage.startAnimation(animation);
        }
        smartlinkPushProcesserText.setTextColor(Color.parseColor("#515251"));
        smartlinkPushProcesserText.setText("正在绑定设备");
        smartlinkPushProcesserMsg.setText(getResources().getString(R.string.donnot_hurry_right_ok));
        smartlinkPushProcesserComplete.setVisibility(View.GONE);
        smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);
        startApPushCount();//开启倒计时

        mIsExit = false;
        mIsGetUUID = false;
        mIsConfigUUID = false;
        // initOver builds the receiver, filter and handlers that onResume registers, so it must
        // run before the fragment resumes.
        initOver() ;
        init();

        return rootView ;
    }

    /**
     * At most one watchdog runs: a live one is shut down and joined before a new 65000 ms one
     * starts. The join lasts at most about one 100 ms sleep step.
     */
    private void startApPushCount(){//开启定时线程
        if(checkDeviceStatusThread != null && checkDeviceStatusThread.isAlive()){
            try {
                checkDeviceStatusThread.shutdown();
                checkDeviceStatusThread.join();
            } catch (InterruptedException e) {
            }finally {
                checkDeviceStatusThread = null;
            }
            checkDeviceStatusThread = new CheckDeviceStatusThread(true,65000);
        }else {
            checkDeviceStatusThread = new CheckDeviceStatusThread(true,65000);
        }
        checkDeviceStatusThread.start();
    }

    /**
     * A watchdog that already finished keeps its reference but is ignored because isAlive() is
     * false.
     */
    private void stopApPushCount(){//关闭定时线程
        if(checkDeviceStatusThread != null && checkDeviceStatusThread.isAlive()){
            try {
                checkDeviceStatusThread.shutdown();
                checkDeviceStatusThread.join();
            } catch (InterruptedException e) {
            }finally {
                checkDeviceStatusThread = null;
            }
        }
    }

    private ATCommand mATCommand;
    private ATCommandListener mATCommandListener;
    private AlertDialog mChooseApDialog;
    /**
     * Buffer and monitor shared by onResponse, which fills it and calls notifyAll, and the AT
     * senders, which clear it and wait on it.
     */
    private StringBuffer mAtResponse = new StringBuffer();
    private boolean mApPasswdEmptyWarning;
    /**
     * Once true, onResume no longer resumes the auto-connecter and updateConnectionState no longer
     * resumes the scanner.
     */
    private boolean isStopScan = false;
    private Repeater mTestCmdRepeater;
    private WifiEnabler mWifiEnabler;
    private WifiStatus mLastWifiStatus;
    private List<AccessPoint> mLatestAccessPoints;
    private AccessPointAdapter mAccessPointAdapter;
    private String ssid = "EXAMPLE-SSID";
    /**
     * pwd is the key that configSSID sends to the module through switchModule2STA.
     */
    private String pwd = "YOUR_WIFI_PASSWORD";
    private NetworkInfo.DetailedState mLastState;
    private WifiInfo mLastInfo;
    private CheckBox mToggleButton;
    private TextView mWiFiStateTextView;
    /**
     * Access point the module is told to join; chosen in init and required non-null by configSSID.
     */
    private ScanResult mConnect2ScanResult;

    /**
     * Countdown thread: with time 65000 it sleeps 650 steps of 100 ms. shutdown() clears the
     * volatile isCheck, so the loop returns within one step without posting; only a full countdown
     * reports a timeout.
     */
    private class CheckDeviceStatusThread extends Thread{
        volatile boolean isCheck = false;
        int time ;
        public CheckDeviceStatusThread(boolean isCheck, int time){
            this.isCheck = isCheck;
            this.time = time;
        }

        public void shutdown(){
            this.isCheck = false;
        }

        @Override
        public void run() {
            for(int i = 0;i<time/100;i++){
                if(!isCheck)return;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Both messages go through the same main-looper queue in order, so stop() runs before
            // the failure view is drawn.
            toastHandler.sendEmptyMessage(MSG_EXIT);
            if(!mIsGetUUID){
                //绑定结果3-没有UUID
                toastHandler.obtainMessage(0,"获取不到设备UUID").sendToTarget();
            }else {
                //绑定结果3-连接超时
                toastHandler.obtainMessage(0,"绑定超时").sendToTarget();
            }
        }
    }
    private CheckDeviceStatusThread checkDeviceStatusThread = null;
    private boolean mIsGetUUID = false;
    /**
     * Ensures the AT configuration sequence starts once per attempt, even when command mode is
     * entered more than once.
     */
    private boolean mIsConfigUUID = false;
    private int isSuccess = 0;//0 失败，1成功
    /**
     * Builds the filter for six Wi-Fi broadcasts, the receiver that forwards them to handleEvent,
     * the UDP module scanner and the handler for the command-mode steps.
     */
    public void initOver(){
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleEvent(intent) ;
            }
        };
        mScanBroadcast = new UdpBroadcast() {
            @Override
            public void onReceived(List<DatagramPacket> packets) {
                // The socket is closed before decoding; when no module is decoded it is reopened
                // and the scan is resent, so discovery repeats until a module answers or the
                // socket is closed elsewhere.
                mScanBroadcast.close();
                mModules = Utils.decodePackets(getActivity(), packets);
                if (mModules == null || mModules.size() == 0 || mModules.get(0) == null) {
                    mScanBroadcast.open();
                    mScanBroadcast.send(Utils.getCMDScanModules(getActivity()));
                } else {
                    // The module is cached under generateNetworkKey(), the same key handleEvent
                    // passes to Utils.getDevice, and the phone then drops its current Wi-Fi
                    // connection.
                    Utils.saveDevice(getActivity(), generateNetworkKey(),
                            mModules.get(0));
                    mWifiManager.disconnect();
                }
            }
        };
        // A Handler built without a looper binds to the calling thread's looper, here the thread
        // that ran onCreateView.
        mNetworkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_ENTER_CMD:
                        mUdpUnicast.setIp(mModules.get(0).getIp());
                        mUdpUnicast.open();
                        mFailedTimes = 0;
                        // enterCMDMode does socket I/O, which the main thread may not do, so it
                        // runs on its own thread; its outcome returns through onEnterCMDMode.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                mATCommand.enterCMDMode();
                            }
                        }).start();

                        break;

                    case MSG_RETRY_ENTER_CMD:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // When "AT+Q\r" is sent, entry is retried after 300 ms; when
                                // sending fails, Wi-Fi is switched off for 600 ms, back on and
                                // reassociated, and the new connection broadcasts lead back into
                                // handleEvent.
                                if (mUdpUnicast.send("AT+Q\r")) {
                                    //ok
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                    }
                                    mATCommand.enterCMDMode();
                                } else {
                                    mWifiManager.setWifiEnabled(false);
                                    try {
                                        Thread.sleep(600);
                                    } catch (InterruptedException e) {
                                    }
                                    mWifiManager.setWifiEnabled(true);
                                    mWifiManager.reassociate();
                                }
                            }
                        }).start();

                        break;

                    case MSG_ENABLE_WIFI:
                        mWifiManager.setWifiEnabled(true);
                        break;

                    // Posted by onReceiverUUID; only UUIDs longer than 10 characters reach
                    // bindDevice, others are dropped.
                    case BIND_DEVICE:
                        String UUID = (String) msg.obj;
                        if(UUID != null){
                            if(UUID.length() > 10){
                                smartLinkPresenter.bindDevice(UUID);
                            }
                        }
                        break;
                }

            }
        };
        mLatestAccessPoints = new ArrayList<AccessPoint>();
    }

    /**
     * startScan is asynchronous, so getScanResults here returns whatever results the system
     * already holds, possibly stale or empty.
     */
    private void init() {
        mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        mWifiManager.startScan();

        List<ScanResult> results = mWifiManager.getScanResults();

        mConnect2ScanResult = Utils.getLastScanResult(getActivity());
        mLastWifiStatus = new WifiStatus(getActivity());
        mLastWifiStatus.load();
        // Preference order for the target: the scan entry matching the BSSID saved in WifiStatus,
        // else a fresh entry matching the stored last scan result, else the stored result itself,
        // which may be null.
        String lastBSSID = mLastWifiStatus.getBSSID();
        if (lastBSSID != null) {
            ScanResult lastResult = null;
            if (results != null) {
                for (int i = 0; i < results.size(); i++) {
                    // BSSIDs are compared with double quotes stripped from both sides.
                    if (!Utils.removeDoubleQuotes(results.get(i).BSSID).equals(Utils.removeDoubleQuotes(lastBSSID))) {
                        continue;
                    }
                    lastResult = results.get(i);
                    break;
                }
            }
            if (lastResult != null)
                mConnect2ScanResult = lastResult;
        } else {
            if (mConnect2ScanResult != null && results != null) {
                for (int i = 0; i < results.size(); i++) {
                    if (!Utils.removeDoubleQuotes(results.get(i).BSSID).equals(Utils.removeDoubleQuotes(mConnect2ScanResult.BSSID))) {
                        continue;
                    }

                    mConnect2ScanResult = results.get(i);
                    break;
                }
            }
        }

        // Selecting a list item enables the positive button of mChooseApDialog when that dialog is
        // showing.
        mAccessPointAdapter = new AccessPointAdapter(getActivity(), Utils.getSettingApSSID(getActivity())) {
            @Override
            public void onItemClicked(AccessPoint accessPoint, int position) {
                super.onItemClicked(accessPoint, position);
                if (null != mChooseApDialog && mChooseApDialog.isShowing()) {
                    Button btn = mChooseApDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (!btn.isEnabled()) {
                        btn.setEnabled(true);
                    }

                }
            }
        };

        mWifiEnabler = new WifiEnabler(getActivity(), mToggleButton, mWiFiStateTextView);
        mScanner = new WifiScanner(getActivity());
        // With an empty saved password, connectSecurity only sets mApPasswdEmptyWarning on the
        // first call; the second call connects with the empty password. Example: call 1 with ""
        // connects nothing, call 2 with "" runs connectAP(ap, "").
        mWifiAutomaticConnecter = new WifiAutomaticConnecter(getActivity()) {
            @Override
            public void connectSecurity(AccessPoint ap) {
                String password = Utils.getSettingApPassword(getActivity());
                if (password == null || password.length() == 0) {
                    if (mApPasswdEmptyWarning) {
                        connectAP(ap, password);
                    } else {
                        mApPasswdEmptyWarning = true;
                    }
                } else {
                    connectAP(ap, password);
                }
            }

            @Override
            public void connectOpenNone(AccessPoint ap, int networkId) {
                WifiFragment.this.connect(networkId);
            }

            @Override
            public void onSsidNotFind() {

            }
        };

        mATCommandListener = new ATCommandListener() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse:" + response);
                response = response.trim();
                // Only "+ok" or lines starting with "+ERR" count as replies, and only within 2000
                // ms of the last send. Example: send at 0 s, "+ok" at 1.5 s wakes the waiter; at
                // 2.5 s it is dropped and the 3 s wait in sendAtCmd times out.
                if (response.equals("+ok") || response.startsWith("+ERR")) {

                    if (System.currentTimeMillis() - mLastCMD < 2000) {
                        synchronized (mAtResponse) {
                            mAtResponse.setLength(0);
                            mAtResponse.append(response);
                            mAtResponse.notifyAll();
                        }

                    }
                }

            }

            @Override
            public void onSendFile(boolean ok) {

            }

            @Override
            public void onResponseOfSendFile(String response) {

            }

            @Override
            public void onEnterCMDMode(boolean ok) {
                Log.d(TAG, "onEnterCMDMode:" + ok);
                // configSSID is called before mIsCMDMode is set; its mIsConfigUUID guard keeps a
                // repeated success from starting a second sequence.
                if(ok)
                    configSSID();
                mIsCMDMode = ok;
                if (ok) {
                    if (mTestCmdRepeater != null) {
                        mTestCmdRepeater.pause();
                    }
                } else {

                    // Each failure queues another entry attempt 1 s later unless the flow is
                    // exiting.
                    mFailedTimes++;
                    if (mFailedTimes > 3) {
                    }
                    if (!mIsExit)
                        mNetworkHandler.sendEmptyMessageDelayed(MSG_RETRY_ENTER_CMD, 1000);

                }

            }

            @Override
            public void onExitCMDMode(boolean ok, NetworkProtocol np) {

            }

            @Override
            public void onReset(boolean ok) {

            }

            @Override
            public void onReload(boolean ok) {

            }
        };

        // The unicast socket uses the port from the settings, and ATCommand sends through it and
        // reports to the listener; both must exist before MSG_ENTER_CMD or switchModule2STA runs.
        mUdpUnicast = new UdpUnicast();
        mUdpUnicast.setPort(Utils.getUdpPort(getActivity()));
        mATCommand = new ATCommand(mUdpUnicast);
        mATCommand.setListener(mATCommandListener);
    }

    @Override
    public void onResume() {
        // The receiver is registered here and removed in onPause or stop(), so broadcasts reach
        // handleEvent only while the fragment is resumed.
        super.onResume();
        if (!isStopScan)
            mWifiAutomaticConnecter.resume();
        mWifiEnabler.resume();
        getActivity().registerReceiver(mReceiver, mFilter);

        // If Wi-Fi is off, it is enabled 2 s after resuming.
        if (!mWifiManager.isWifiEnabled()) {
            // If Wi-Fi is turned back on before the delay ends, the message only enables an
            // already enabled radio.
            mNetworkHandler.sendEmptyMessageDelayed(MSG_ENABLE_WIFI, 2 * 1000);
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume; the broadcast socket stays open while in command mode and is closed
        // otherwise.
        super.onPause();
        mWifiEnabler.pause();
        try {
            getActivity().unregisterReceiver(mReceiver);
        }catch (Exception e){

        }
        mScanner.pause();
        mWifiAutomaticConnecter.pause();
        if (!mIsCMDMode)
            mScanBroadcast.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the flow as exiting and shuts down the watchdog, so it posts no timeout for a
        // destroyed view.
        mIsExit = true;
        stopApPushCount();
        closeActions();
        mLastWifiStatus.reload();
    }

    /**
     * Runs only when a target access point exists and only once per attempt. The adapter is
     * refreshed and the target selected, but the key sent is always pwd from the arguments.
     */
    public void configSSID(){
        if(mConnect2ScanResult != null){
            if(!mIsConfigUUID){
                mIsConfigUUID = true;
                retrieveAccessPointsAdapter();//重新扫描
                mAccessPointAdapter.setSelected(mConnect2ScanResult);
                AccessPoint accessPoint = mAccessPointAdapter.getSelected();
                boolean need2EnterPasswd = true;
                if (null != accessPoint) {
                    ScanResult scanResult = accessPoint.getScanResult();
                    if (null != scanResult) {
                        if (mConnect2ScanResult.SSID != null && mConnect2ScanResult.SSID.equals(scanResult.SSID))
                            need2EnterPasswd = true;

                        if (mConnect2ScanResult.capabilities != null && mConnect2ScanResult.capabilities.equals(scanResult.capabilities))
                            need2EnterPasswd = true;

                        String security = Utils.parseSecurity(scanResult.capabilities);
                        if ("open,none".equals(security)) {
                            need2EnterPasswd = false;
                        }
                    }
                }
                switchModule2STA(mConnect2ScanResult, pwd);
            }
        }

    }

    /**
     * The target and its password are saved first, then the AT exchange runs in an AsyncTask
     * because each step blocks for up to several seconds.
     */
    private void switchModule2STA(ScanResult selectedAp, String password){
        Utils.saveLastScanResult(getActivity(), mConnect2ScanResult);
        Utils.saveScanResultPassword(getActivity(), mConnect2ScanResult, password);
        new AsyncTask<Void, Void, Integer>() {
            private static final int RESULT_SUCCESS = 0;
            private static final int RESULT_CMD_MODE_FAILED = -1;
            private static final int RESULT_RESPONSE_ERROR = -2;
            private static final int RESULT_RESPONSE_TIME_OUT = -3;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Integer doInBackground(Void... voids) {
                StringBuffer sBuffer = new StringBuffer();
                // "AT+\r" probes whether the module still answers; if not, command mode is
                // re-entered and the thread waits up to 15 s for an accepted reply, giving up with
                // RESULT_CMD_MODE_FAILED if none came.
                if (!sendAtCmd("AT+\r", sBuffer)) {
                    synchronized (mAtResponse) {
                        mFailedTimes = 0;

                        if (mTestCmdRepeater != null) {
                            mTestCmdRepeater.pause();
                        }

                        mAtResponse.setLength(0);
                        mATCommand.enterCMDMode();
                        try {
                            mAtResponse.wait(15000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    if (mAtResponse.toString().trim().equals("")) {
                        return RESULT_CMD_MODE_FAILED;
                    }

                }

                // sBuffer is cleared before each command so the "+ERR" test sees only that
                // command's reply; an empty buffer after a failure means no reply, reported as a
                // timeout.
                sBuffer.setLength(0);
                if (!sendAtCmd("AT+WMODE=STA\r\n", sBuffer)) {
                    if (sBuffer.toString().equals("+ERR")) {
                        return RESULT_RESPONSE_ERROR;
                    } else {
                        return RESULT_RESPONSE_TIME_OUT;
                    }
                }

                sBuffer.setLength(0);
                if (!sendAtCmd(Utils.generateWsssid(selectedAp.SSID), sBuffer)) {
                    if (sBuffer.toString().equals("+ERR")) {
                        return RESULT_RESPONSE_ERROR;
                    } else {
                        return RESULT_RESPONSE_TIME_OUT;
                    }
                }
                sBuffer.setLength(0);
                if (!sendAtCmd(Utils.generateWskeyCmd(selectedAp, password), sBuffer)) {
                    if (sBuffer.toString().equals("+ERR")) {
                        return RESULT_RESPONSE_ERROR;
                    } else {
                        return RESULT_RESPONSE_TIME_OUT;
                    }
                }

                // The UUID request goes out while the module still has the new settings pending;
                // the two 4 s pauses space it from the reset command and from dropping the phone's
                // connection.
                smartLinkPresenter.getUUID();
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sendAtCmd("AT+Z\r", null);
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mWifiManager.disconnect();
                return RESULT_SUCCESS;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the main thread; only success closes the sockets and stops scanning, and
                // the other codes leave the flow running until the watchdog reports a timeout.
                if (result == null) {
                    return;
                }
                switch (result) {
                    case RESULT_CMD_MODE_FAILED:
                        break;
                    case RESULT_RESPONSE_TIME_OUT:
                        break;

                    case RESULT_RESPONSE_ERROR:
                        break;
                    case RESULT_SUCCESS:
                        closeActions();
                        mLastWifiStatus.reload();
                        isStopScan = true;
                        mWifiAutomaticConnecter.pause();
                        mScanner.pause();
                        break;
                }

            }
        }.execute((Void)null, (Void) null, (Void) null);
    }

    // "AT+Z\r" gets no reply, so it is sent on every attempt and counts as success
    private boolean sendAtCmd(String cmd, StringBuffer sBuffer) {
        // Up to two tries, each clearing the buffer, stamping mLastCMD and sending while holding
        // the monitor; wait() releases it so onResponse can enter and notify. "+ok" returns true;
        // "+ERR" returns false and puts "+ERR" in sBuffer; two silent tries return false after
        // about 6 s with sBuffer empty. mTestCmdRepeater is paused during the exchange and resumed
        // with a delay afterwards.
        boolean isSuccess = false;
        if (mTestCmdRepeater != null) {
            mTestCmdRepeater.pause();
        }
        for(int i = 0;i<2;i++){
            synchronized (mAtResponse) {
                mAtResponse.setLength(0);
                if (mATCommand != null) {
                    mLastCMD = System.currentTimeMillis();
                    mATCommand.send(cmd);
                }
                if (!"AT+Z\r".equals(cmd)) {
                    try {
                        mAtResponse.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    String response = mAtResponse.toString().trim();
                    if (response.equals("+ok")) {
                        isSuccess = true;
                        if (sBuffer != null) {
                            sBuffer.append("+ok");
                        }
                        break;
                    } else if (response.startsWith("+ERR")) {
                        isSuccess = false;
                        if (sBuffer != null) {
                            sBuffer.append("+ERR");
                        }
                        break;
                    }
                } else {
                    isSuccess = true;
                }
            }
        }

        if (mTestCmdRepeater != null) {
            mTestCmdRepeater.resumeWithDelay();
        }

        return isSuccess;
    }

    /**
     * Cancels pending command-mode retries and closes both UDP sockets; called on teardown, on
     * success and on every disconnect.
     */
    private void closeActions() {
        mNetworkHandler.removeMessages(MSG_RETRY_ENTER_CMD);
        mScanBroadcast.close();
        mUdpUnicast.close();
        if (mTestCmdRepeater != null)
            mTestCmdRepeater.pause();

    }

    /**
     * True only when the configuration needs the key store and the key store test reports an
     * error.
     */
    private boolean requireKeyStore(WifiConfiguration config) {
        if (Utils.requireKeyStore(config) && !Utils.testKeyStoreNoError()) {
            return true;
        }
        return false;
    }

    /**
     * -1 is WifiManager's invalid network id; enableNetwork with true disables every other saved
     * network so the device connects to this one.
     */
    private void connect(int networkId) {
        if (networkId == -1) {
            return;
        }
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.reconnect();
        updateAccessPoints();
    }

    /**
     * Re-enables each listed network that has a configuration not already ENABLED, passing false
     * so the others stay enabled.
     */
    private void enableNetworks() {
        AccessPoint ap;
        WifiConfiguration config;
        for (int i = mLatestAccessPoints.size() - 1; -1 < i; i--) {
            ap = mLatestAccessPoints.get(i);
            if (null == (config = ap.getConfig()))
                continue;
            if (config.status == WifiConfiguration.Status.ENABLED)
                continue;
            mWifiManager.enableNetwork(config.networkId, false);
        }
    }

    private void saveNetworks() {
        mWifiManager.saveConfiguration();
        updateAccessPoints();
    }

    /**
     * Synchronized because the broadcast receiver and the connect paths both rebuild the lists.
     * Saved networks are updated from each scan result, but only the scan-based list is returned;
     * empty SSIDs and ad-hoc "[IBSS]" networks are skipped. mLatestAccessPoints is refilled in
     * place so holders of that list see the new entries.
     */
    private synchronized List<AccessPoint> updateAccessPoints() {
        List<AccessPoint> savedNetworks = new ArrayList<AccessPoint>();
        // Pull configured networks
        final List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (null != configs) {
            for (WifiConfiguration config : configs) {
                // CURRENT becomes ENABLED and, while mResetNetworks is true, DISABLED becomes
                // CURRENT.
                if (WifiConfiguration.Status.CURRENT == config.status) {
                    config.status = WifiConfiguration.Status.ENABLED;
                } else if (mResetNetworks && WifiConfiguration.Status.DISABLED == config.status) {
                    config.status = WifiConfiguration.Status.CURRENT;
                }
                AccessPoint ap = new AccessPoint(getActivity(), config);
                ap.update(mLastInfo, mLastState);
                savedNetworks.add(ap);
            }
        }
        // Pull scan results
        List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
        final List<ScanResult> results = mWifiManager.getScanResults();
        if (null != results) {
            for (ScanResult result : results) {
                if (null == result.SSID || 0 == result.SSID.length() ||
                        result.capabilities.contains("[IBSS]")) {
                    continue;
                }
                accessPoints.add(new AccessPoint(getActivity(), result));
                for (AccessPoint ap : savedNetworks) {
                    ap.update(result);
                }
            }
        }
        this.mLatestAccessPoints.clear();
        this.mLatestAccessPoints.addAll(accessPoints);
        return accessPoints;
    }

    /**
     * Refreshes the adapter's default SSID and entries from a new list before configSSID selects
     * its target.
     */
    private void retrieveAccessPointsAdapter() {
        mAccessPointAdapter.setDefaultSSID(Utils.getSettingApSSID(getActivity()));
        mAccessPointAdapter.updateAccessPoints(updateAccessPoints());
    }

    /**
     * Routes each of the six filtered Wi-Fi actions; only NETWORK_STATE_CHANGED can start command
     * mode.
     */
    private void handleEvent(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            updateWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN));
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            updateAccessPoints();
        } else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
            updateAccessPoints();
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            updateConnectionState(WifiInfo.getDetailedStateOf((SupplicantState) intent
                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE)));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            DetailedState detailedState = info.getDetailedState();
            String curSSID = AccessPoint.removeDoubleQuotes(mWifiManager.getConnectionInfo()
                    .getSSID());
            // Acts only when connected to the access point named by the setting SSID and not yet
            // in command mode: a cached module is put at index 0 of mModules, pending retries are
            // dropped and entry starts; otherwise a UDP scan looks for the module.
            if (detailedState == DetailedState.CONNECTED && curSSID != null && curSSID.equals(Utils.getSettingApSSID(getActivity()))) {
                //连接上透传模块的ap了，切换命令模块
                if (curSSID.equals(Utils.getSettingApSSID(getActivity()))) {
                    if (!mIsCMDMode) {
                        Module module = Utils.getDevice(getActivity(), generateNetworkKey());
                        if (module != null) {
                            if (mModules == null) {
                                mModules = new ArrayList<Module>();
                                mModules.add(module);
                            } else {
                                mModules.add(0, module);
                            }

                            mNetworkHandler.removeMessages(MSG_RETRY_ENTER_CMD);
                            mNetworkHandler.sendEmptyMessage(MSG_ENTER_CMD);
                        } else {
                            mScanBroadcast.open();
                            mScanBroadcast.send(Utils.getCMDScanModules(getActivity()));
                        }
                    }

                } else {
                    mWifiManager.disconnect();
                }

            } else if (detailedState == DetailedState.DISCONNECTED
                    || detailedState == DetailedState.OBTAINING_IPADDR) {
                mIsCMDMode = false;

                closeActions();
            }

            updateConnectionState(detailedState);
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            updateConnectionState(null);
        }
    }

    /**
     * A null state, as from RSSI changes, refreshes connection info but keeps mLastState. The
     * scanner pauses while Wi-Fi is off or an address is being obtained, and resumes otherwise
     * unless isStopScan is set.
     */
    private void updateConnectionState(NetworkInfo.DetailedState state) {
        if (!mWifiManager.isWifiEnabled()) {

            mScanner.pause();
            return;
        }
        if (state == DetailedState.OBTAINING_IPADDR) {
            mScanner.pause();
        } else if (!isStopScan) {
            mScanner.resume();
        }
        mLastInfo = mWifiManager.getConnectionInfo();

        if (state != null)
            mLastState = state;
        for (int i = mLatestAccessPoints.size() - 1; -1 < i; i--)
            mLatestAccessPoints.get(i).update(mLastInfo, mLastState);

        // On CONNECTED, DISCONNECTED or FAILED the list is rebuilt and every listed network is
        // re-enabled.
        if (mResetNetworks &&
                (state == DetailedState.CONNECTED ||
                        state == DetailedState.DISCONNECTED ||
                        state == DetailedState.FAILED)) {
            updateAccessPoints();
            enableNetworks();
        }
    }

    private void updateWifiState(int state) {
        // Only ENABLED refreshes the list; every other state, including ENABLING and UNKNOWN,
        // pauses the scanner and empties the list.
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                updateAccessPoints();
                break;
            case WifiManager.WIFI_STATE_DISABLED:
            default:
                mScanner.pause();
                mLatestAccessPoints.clear();
                break;

        }
    }

    /**
     * Three paths: with no generated configuration, an existing network id is connected unless the
     * key store blocks it; a configuration with a known id updates that network and saves; a new
     * one is added and enabled, then saved if it needs the key store, else connected. addNetwork
     * returning -1 does nothing.
     */
    private void connectAP(AccessPoint ap, String password) {
        WifiConfiguration config
                = Utils.generateWifiConfiguration(ap, password);

        if (null == config) {
            if (null != ap
                    && !requireKeyStore(ap.getConfig())) {
                connect(ap.getNetworkId());
                return;
            }
            return;
        }

        if (-1 != config.networkId) {
            if (null != ap) {
                mWifiManager.updateNetwork(config);
                saveNetworks();
            }
            return;
        }

        int networkId = mWifiManager.addNetwork(config);
        if (-1 != networkId) {
            mWifiManager.enableNetwork(networkId, false);
            config.networkId = networkId;
            if (requireKeyStore(config)) {
                saveNetworks();
            } else {
                connect(networkId);
            }
        }
    }

    /**
     * Key for the cached module: the BSSID of the current connection, or the setting SSID when no
     * BSSID is known, so saving and lookup on the same access point use the same key.
     */
    private String generateNetworkKey() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info != null && info.getBSSID() != null)
            return info.getBSSID();

        return Utils.getSettingApSSID(getActivity());
    }

}
