/*
 * Shows the progress and result of pushing Wi-Fi credentials to a device in AP mode and then
 * binding that device to the member's account. Each view creation sends the SSID and password
 * through KeloomService and starts a background thread that moves a circular bar toward 100. Once
 * the bar passes 25, each tick posts to toastHandler, which sends a bind request for the uuid
 * until a response marks success. Server failures are shown only once progress reaches 99. The
 * thread, the main-thread handler and the HTTP callbacks share progress, isSuccess and
 * isConnecting, and these decide when polling stops and which result screen appears.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.ISmartLinkView;
import com.selvotra.f2app.Master.SmartLinkPresenter;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.WifiAPUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.CircularProgressBar;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ConfigDatagram;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ISmartLinkView of its own SmartLinkPresenter. The retry and AP buttons do nothing
 * until the host registers the matching listener.
 */
public class SmartLinkPushApProcesserFragment  extends BaseFragment  implements View.OnClickListener, ISmartLinkView {

    /**
     * Wi-Fi credentials sent in the AP configuration, and the device uuid bound afterwards.
     * onCreate fills them from the arguments bundle.
     */
    private String ssid;
    private String pwd;
    private String uuid;
    private static final String SSID="SSID";
    private static final String PWD="PWD";
    private static final String UUID="UUID";
    private View rootView;
    private ImageView smartlinkPushProcesserImage;
    private CircularProgressBar smartlinkRoundProgressBar;
    private TextView smartlinkPushProcesserText;
    private TextView smartlinkPushProcesserMsg;
    private TextView smartlinkPushProcesserComplete;
    private OnCompleteListener completeListener;
    private Animation animation;
    private LinearLayout smartlinkPushProcesserErrorLayout;
    private TextView smartlinkPushProcesserErrorReTry;
    private TextView smartlinkPushProcesserErrorAP;
    private OnReTryListener reTryListener;
    private OnAPModeListener apModeListener;
    private String ap_ssid = "cooker";
    private String ap_pw = "AP_PASSWORD_PLACEHOLDER";
    private WifiAPUtil.WifiSecurityType ap_mWifiType = WifiAPUtil.WifiSecurityType.WIFICIPHER_WPA;
    private int security = 4;
    /**
     * Uuid from the latest updateDate call. When the server answers with code 13, it is checked
     * against the app's device list.
     */
    private String boundUuid;
    /**
     * Also gates polling: message 1 sends a bind request only while this is 0.
     */
    private int isSuccess=0;//0表示未成功，1表示成功
    private boolean hasComplete=false;
    /**
     * Shared with the progress thread. It runs from 0 to 100, and 101 marks that the thread
     * stopped on a full bar.
     */
    private int progress=0;
    private SmartLinkPresenter smartLinkPresenter;
    /**
     * Loop condition of the progress thread. Setting it false ends the thread at its next check,
     * at most one 1.5 s sleep later.
     */
    private boolean isConnecting=true;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.smartlink_push_processer_complete:
                // The complete button does nothing until a complete listener is registered,
                // although the listener itself is not called here.
                if (null != completeListener){
                    if(SmartLinkPushActivity.isApMode&&SmartLinkPushActivity.isStream){
                        // The label set in onCreateView picks the destination: the "done" text
                        // returns to FragmentManagement, and any other text opens the steamer
                        // tutorial video.
                        if(smartlinkPushProcesserComplete.getText().toString().equals("完成")){
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FragmentManagement.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else{
                            Intent intent = new Intent(getActivity(), DeviceUseActivity.class);
                            intent.putExtra("url", Constant.fl_steamerVideoOne);
                            intent.putExtra("name", "使用教程");
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }else{
                        if(smartlinkPushProcesserComplete.getText().toString().equals("完成")){
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FragmentManagement.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else if(smartlinkPushProcesserComplete.getText().toString().equals("进入使用教程")){
                            Intent intent = new Intent(getActivity(), DeviceUseActivity.class);
                            intent.putExtra("url", Constant.fl_machineVideoOne);
                            intent.putExtra("name", "使用教程");
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
                break;
            case R.id.smartlink_push_processer_error_retry:
                if(null != reTryListener){
                    reTryListener.retry();
                }
                break;
            case R.id.smartlink_push_processer_error_ap:
                if (null != apModeListener){
                    apModeListener.ap();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSmartLinkDisStateView(String status) {

    }
    @Override
    public void onReceiverUUID(String uuid) {

    }

    @Override
    public void updateDate(String uuid, int success) {
        // HTTP callbacks can arrive after the fragment is detached, and without an activity the
        // getResources calls below would throw.
        if (getActivity() == null) {
            return;
        }
        this.boundUuid=uuid;
        // Restores the grey text colour in case the failure screen turned it red.
        smartlinkPushProcesserText.setTextColor(Color.parseColor("#515251"));
        // success 0 comes from retCode 1. Setting progress to 100 makes the thread draw a full bar
        // and stop on its next tick, and message 100 brings the success screen 4000 ms later.
        if (success==0){
            isSuccess=1;
            progress=100;
            smartlinkRoundProgressBar.setProgress(progress);
            toastHandler.sendEmptyMessageDelayed(100,4000);
        }else {
            // success 1 comes from retCode 13 with progress at 99 or more. A uuid already in the
            // app's list is reported as a Wi-Fi change, and any other uuid shows the lost-device
            // text.
            if (Tapplication.tapp.isUuidInList(this.boundUuid)) {
                isSuccess=1;
                smartlinkPushProcesserImage.setImageResource(R.mipmap.ck_add_pic_succeed);
                smartlinkPushProcesserText.setText("Wi-Fi修改成功");
                smartlinkPushProcesserMsg.setText("设备已经设置了新的Wi-Fi！");
            }else {
                isSuccess=0;
                smartlinkPushProcesserImage.setImageResource(R.drawable.icon_lost);
                smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device_lost));
                smartlinkPushProcesserMsg.setText(getResources().getString(R.string.bind_device_lostTip2));
            }
            // Stops the progress thread and offers only the complete button.
            isConnecting=false;
            smartlinkPushProcesserComplete.setVisibility(View.VISIBLE);
            smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks to the host. This fragment calls only bindSuccess, from message 100.
     */
    public interface OnCompleteListener{
        void complete(String uuid);
        void bindSuccess();
    }

    public interface OnReTryListener{
        void retry();
    }

    public interface OnAPModeListener{
        void ap();
    }

    public void registerCompleteListener(OnCompleteListener listener){
        this.completeListener = listener;
    }

    public void registerReTryListener(OnReTryListener listener){
        this.reTryListener = listener;
    }

    public void registerAPModeListener(OnAPModeListener listener){
        this.apModeListener = listener;
    }

    /**
     * Puts the three values in the arguments bundle so they survive fragment recreation, and
     * onCreate reads them back.
     */
    public static SmartLinkPushApProcesserFragment newInstance(String ssid,String pwd,String uuid) {
        SmartLinkPushApProcesserFragment fragment = new SmartLinkPushApProcesserFragment();
        Bundle args = new Bundle();
        args.putString(SSID,ssid);
        args.putString(PWD,pwd);
        args.putString(UUID,uuid);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sets the fields directly. If an arguments bundle is present, onCreate then overwrites them
     * with the bundle's values.
     */
    public void setArguments(String ssid,String pwd,String uuid){
        this.ssid=ssid;
        this.pwd=pwd;
        this.uuid=uuid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ssid = getArguments().getString(SSID);
            pwd = getArguments().getString(PWD);
            uuid=getArguments().getString(UUID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls. A reused view is first detached
        // from its old parent, because a view that has a parent cannot be added to a new
        // container.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_smart_link_push_processer, container, false);
            smartlinkPushProcesserImage = (ImageView) rootView.findViewById(R.id.smartlink_push_processer_image);
            smartlinkPushProcesserText = (TextView) rootView.findViewById(R.id.smartlink_push_processer_text);
            smartlinkPushProcesserMsg = (TextView) rootView.findViewById(R.id.smartlink_push_processer_msg);
            smartlinkPushProcesserComplete = (TextView) rootView.findViewById(R.id.smartlink_push_processer_complete);
            smartlinkPushProcesserErrorLayout = (LinearLayout) rootView.findViewById(R.id.smartlink_push_processer_error_layout);
            smartlinkPushProcesserErrorReTry = (TextView) rootView.findViewById(R.id.smartlink_push_processer_error_retry);
            smartlinkPushProcesserErrorAP = (TextView) rootView.findViewById(R.id.smartlink_push_processer_error_ap);
            smartlinkRoundProgressBar= (CircularProgressBar) rootView.findViewById(R.id.RoundProgressBar);
            smartlinkPushProcesserComplete.setOnClickListener(this);
            smartlinkPushProcesserErrorReTry.setOnClickListener(this);
            smartlinkPushProcesserErrorAP.setOnClickListener(this);
            smartlinkRoundProgressBar.setVisibility(View.VISIBLE);
            // The progress thread and presenter are created only on first inflation. A reused view
            // keeps the running thread, or starts it again below if it has ended.
            startRoundProgressBar();
            smartLinkPresenter = new SmartLinkPresenter(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        smartlinkRoundProgressBar.setVisibility(View.VISIBLE);
        smartlinkPushProcesserImage.setVisibility(View.GONE);
        smartlinkPushProcesserText.setTextColor(Color.parseColor("#515251"));
        smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device));
        smartlinkPushProcesserMsg.setText(getResources().getString(R.string.donnot_hurry_right_ok));
        smartlinkPushProcesserComplete.setVisibility(View.GONE);
        smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);
        WifiAPUtil.getInstance(getActivity().getApplicationContext());
        WifiAPUtil.getInstance(getActivity()).regitsterHandler(mHandler);
        // Reset on every view creation so a recreated view starts from an empty bar and an unbound
        // state. A progress thread that has already ended is started again.
        boolean ended=progress>100||!isConnecting;
        hasComplete=false;
        progress=0;
        isSuccess=0;
        if(ended){
            isConnecting=true;
            startRoundProgressBar();
        }
        // Runs after the reset on every view creation, so each visit pushes the credentials again.
        startAP();
        // Both branches set the same label: bindingGuidelines 1 selects the tutorial text and any
        // other value the "done" text. onClick chooses its destination by this text.
        if(SmartLinkPushActivity.isApMode&&SmartLinkPushActivity.isStream){
           if(Constant.bindingGuidelines==1){
               smartlinkPushProcesserComplete.setText("进入使用教程");
           }else{
               smartlinkPushProcesserComplete.setText("完成");
           }
        }else{
            if(Constant.bindingGuidelines==1){
                smartlinkPushProcesserComplete.setText("进入使用教程");
            }else{
                smartlinkPushProcesserComplete.setText("完成");
            }
        }
        return rootView;
    }

    /**
     * Runs on the main looper so the progress thread and the HTTP callbacks can change views
     * through it. Message 0 carries a failure reason in obj, 1 is the polling tick, and 100 is the
     * delayed success.
     */
    Handler toastHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    isConnecting=false;
                    String str= (String) msg.obj;
                    isSuccess=0;
                    smartlinkPushProcesserImage.setVisibility(View.VISIBLE);
                    smartlinkRoundProgressBar.setVisibility(View.GONE);
                    smartlinkPushProcesserImage.setImageResource(R.drawable.icon_lost);
                    smartlinkPushProcesserText.setTextColor(Color.parseColor("#ff0000"));
                    smartlinkPushProcesserText.setText("添加失败");
                    smartlinkPushProcesserMsg.setText("可能是密码错误或是其他原因");
                    smartlinkPushProcesserComplete.setVisibility(View.GONE);
                    // A failure shows the retry and AP-mode buttons in place of the complete
                    // button.
                    smartlinkPushProcesserErrorLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Once progress passes 25, ticks come every 1.5 s, so a new request goes out
                    // on each tick until a response sets isSuccess.
                    if (isSuccess==0){
                        bindDevice(uuid);
                    }
                    break;
                case 100:
                    // Success screen, reached only through the delay sent by updateDate(uuid, 0).
                    hasComplete=true;
                    smartlinkRoundProgressBar.setVisibility(View.GONE);
                    smartlinkPushProcesserImage.setVisibility(View.VISIBLE);
                    smartlinkPushProcesserImage.setImageResource(R.mipmap.ck_add_pic_succeed);
                    smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device_success));
                    smartlinkPushProcesserMsg.setText(getResources().getString(R.string.bind_device_successTip));
                    completeListener.bindSuccess();
                    isConnecting=false;
                    smartlinkPushProcesserComplete.setVisibility(View.VISIBLE);
                    smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every message falls to the default case, so messages that WifiAPUtil sends here have no
     * effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Drops the current KeloomService connection before sending the AP configuration. auth and
     * encry are turned into enum names by string concatenation, so valueOf throws if no constant
     * matches. Nothing is sent when the service instance is null.
     */
    private void startAP(){
        if(KeloomService.getIntance() != null){
            KeloomService.getIntance().disConnect();
            KeloomService.getIntance().ApConfig(ConfigDatagram.Auth.valueOf(SmartLinkPushActivity.auth+""),ConfigDatagram.Encry.valueOf(SmartLinkPushActivity.encry+""),ssid,pwd);
        }
    }

    /**
     * Each call starts a new thread. onCreateView starts another only after the previous one has
     * ended, judged by progress above 100 or isConnecting false.
     */
    private void startRoundProgressBar() {
        new Thread(new Runnable() {
            public Random random;
            @Override
            public void run() {
                random = new Random();
                while (progress<=100&&isConnecting) {
                    XLog.d("jindu","progress::"+progress+"");
                    smartlinkRoundProgressBar.setProgress(progress);
                    // At 100 the bar steps once to 101, so the loop ends after a last full-bar
                    // draw and one more tick.
                    if(progress==100){
                        progress++;
                    }else{
                        // nextInt(2) adds 0 or 1, so the bar gains half a step per 1.5 s tick on
                        // average. That is about 300 s from 0 to 100, and polling ticks start
                        // after about 78 s.
                        progress+=random.nextInt(2);
                        if(progress>100){
                            progress=100;
                        }
                    }
                    if(progress>25){
                        toastHandler.sendEmptyMessage(1);
                    }
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Calls the presenter's connection with null credentials and false. The presenter is created
     * in onCreateView, so the view must have been created first.
     */
    public void stopPush(){
        smartLinkPresenter.connection(getContext(),null,null,false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page label includes the activity's toString, so each activity instance is logged
        // under its own name.
        MobclickAgent.onPageStart("Smartlink推送成功页面："+getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Smartlink推送成功页面："+getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the progress thread and drops queued messages, including a pending delayed success,
        // so no handler touches views after destruction.
        isConnecting=false;
        hasComplete=true;
        toastHandler.removeCallbacksAndMessages(null);
    }

    public void bindDevice(String uuid) {
        sendBindCommand(uuid);
    }

    /**
     * 添加设备请求
     *
     * @param uuid 标识
     */
    private void sendBindCommand(final String uuid) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid + "");
        params.put("latitude", Tapplication.lat + "");
        params.put("longitude", Tapplication.lng + "");
        // A null or blank uuid sends no request, and the polling ticks then have no effect.
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Failures before progress reaches 99 are ignored and the next tick retries.
                    // Only near the end of the bar does a failure show the failure screen.
                    if (progress >= 99){
                        toastHandler.obtainMessage(0,"绑定设备超时").sendToTarget();
                    }
                }

                @Override
                public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                    super.onSuccess(i, headers, jsonObject);
                    XLog.d("绑定===>" + jsonObject);
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        // retCode 1 counts as bound whatever the progress, which also stops
                        // further polling through isSuccess.
                        if (jsonObject.getInt("retCode") == 1) {
                            Tapplication.tapp.dismissDialog();//取消dialog
                            isSuccess=1;
                            hasComplete=true;
                            updateDate(uuid,0);
                        } else if (jsonObject.getInt("retCode") == 13 && progress >= 99) {
                            updateDate(uuid,1);
                        } else if (jsonObject.getString("retMsg") != null && progress >= 99) {
                            toastHandler.obtainMessage(0,"绑定设备失败").sendToTarget();
                        }
                    } catch (JSONException e) {
                        if (progress >= 99){
                            toastHandler.obtainMessage(0,"绑定设备失败").sendToTarget();
                        }
                        e.printStackTrace();
                    }
                }
            };
            // Sends memberId, uuid and the app's latitude and longitude as form parameters to the
            // bind endpoint.
            AsyncHttpUtil.post(Constant.bindDevices, params, handler);
        }
    }

}
