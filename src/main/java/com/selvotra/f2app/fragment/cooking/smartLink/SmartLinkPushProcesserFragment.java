/*
 * Drives the device-binding screen. It pushes the Wi-Fi SSID and password to a nearby device
 * through the multicast smart-link library while a background thread fills a progress ring. It
 * then binds the device in one of two ways: through the presenter, using the IP reported by the
 * link, or, if the ring runs out with no IP, through a barcode scan. A scan goes through a confirm
 * dialog and the scanner activity into onActivityResult, which checks the code and posts a bind
 * request to the server. Every outcome reaches the views through toastHandler on the main looper,
 * while isConnecting and progress are shared between the counting thread and the main thread.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import android.app.Activity;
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
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.CircularProgressBar;
import com.selvotra.f2app.view.dialog.footDialog.ScanPicDialog;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as the smart-link listener. The host registers the three
 * callback interfaces below to learn of a successful bind and to handle the retry and AP-mode
 * buttons.
 */
public class SmartLinkPushProcesserFragment extends BaseFragment implements View.OnClickListener, ISmartLinkView, OnSmartLinkListener {

    /**
     * Bundle keys under which newInstance stores the credentials that onCreate reads back.
     */
    private static final String SSID = "SSID";
    private static final String PWD = "PWD";
    /**
     * Request codes that onActivityResult branches on: SCAN_CODE comes back from the confirm
     * dialog and SCAN_CODE_BACK from the scanner.
     */
    private static final int SCAN_CODE = 0;
    private static final int SCAN_CODE_BACK = 1;
    private OnCompleteListener completeListener;
    private OnReTryListener reTryListener;
    private OnAPModeListener apModeListener;
    private View rootView;
    private Animation animation;
    private TextView smartlinkPushProcesserText;
    private TextView smartlinkPushProcesserMsg;
    private TextView smartlinkPushProcesserComplete;
    private ImageView smartlinkPushProcesserImage;
    private LinearLayout smartlinkPushProcesserErrorLayout;
    private TextView smartlinkPushProcesserErrorReTry;
    private TextView smartlinkPushProcesserErrorAP;
    private CircularProgressBar smartlinkRoundProgressBar;
    /**
     * Set to 1 after a successful bind or Wi-Fi change, and to 0 after a failure.
     */
    private int isSuccess = 0;
    /**
     * Value shown by the ring. The counting thread raises it by one every half-second starting at
     * 0, so an undisturbed run passes 100 after 101 steps, about 50.5 seconds. updateDate jumps it
     * straight to 100.
     */
    private int progress = 0;
    private String ssid;
    private String pwd;
    private String boundUuid;

    /**
     * Stays true while the push is in progress, and the counting loop runs only while it is set.
     * The failure, success, Wi-Fi-change and onDestroy paths all clear it.
     */
    private boolean isConnecting = true;
    private static final int TIMEOUT = 5;

    /**
     * IP of the linked device, set by onLinked. If it is still null when the ring runs out, the
     * scan fallback starts.
     */
    private String mip = null;
    private SmartLinkPresenter smartLinkPresenter;

    protected ISmartLinker mSnifferSmartLinker;

    /**
     * Bound to the main looper so that the counting thread and the HTTP callbacks can change views
     * by posting messages here. The null-activity check drops messages that arrive after the
     * fragment is detached.
     */
    Handler toastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Failure view: stops the counting loop, hides the ring, and shows the fail
                    // picture with the retry and AP buttons.
                    isConnecting = false;
                    String s = (String) msg.obj;
                    isSuccess = 0;
                    smartlinkPushProcesserImage.setVisibility(View.VISIBLE);
                    smartlinkRoundProgressBar.setVisibility(View.GONE);
                    smartlinkPushProcesserImage.setImageResource(R.mipmap.ck_add_pic_fail);
                    smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device_lost));
                    smartlinkPushProcesserMsg.setText(getResources().getString(R.string.bind_device_lostTip1));
                    smartlinkPushProcesserComplete.setVisibility(View.GONE);
                    smartlinkPushProcesserErrorLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // The ring ran out with no linked IP, so the dialog asks the user to scan the
                    // device's code instead.
                    Intent intent = new Intent(getActivity(), ScanPicDialog.class);
                    getActivity().startActivityForResult(intent, SCAN_CODE);
                    break;
                case 100:
                    // Arrives 4000 ms after updateDate with source 0; it shows the success view
                    // and tells the host through bindSuccess.
                    smartlinkRoundProgressBar.setVisibility(View.GONE);
                    smartlinkPushProcesserImage.setVisibility(View.VISIBLE);
                    smartlinkPushProcesserImage.setImageResource(R.mipmap.ck_add_pic_succeed);
                    smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device_success));
                    smartlinkPushProcesserMsg.setText(getResources().getString(R.string.bind_device_successTip));
                    completeListener.bindSuccess();
                    isConnecting = false;
                    smartlinkPushProcesserComplete.setVisibility(View.VISIBLE);
                    smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smartlink_push_processer_complete:
                if (completeListener != null) {
                    // Which screen comes next depends on the label that onCreateView set, so these
                    // literals must match the ones there. Both branches finish the current
                    // activity, and nothing happens unless a complete listener is registered.
                    if (smartlinkPushProcesserComplete.getText().toString().equals("完成")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FragmentManagement.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (smartlinkPushProcesserComplete.getText().toString().equals("进入使用教程")) {
                        Intent intent = new Intent(getActivity(), DeviceUseActivity.class);
                        intent.putExtra("url", Constant.fl_machineVideoOne);
                        intent.putExtra("name", "使用教程");
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
                break;
            case R.id.smartlink_push_processer_error_ap:
                if (apModeListener != null) {
                    apModeListener.ap();
                }

                break;
            case R.id.smartlink_push_processer_error_retry:
                if (reTryListener != null) {
                    reTryListener.retry();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSmartLinkDisStateView(String state) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ScanPicDialog.class);
        getActivity().startActivityForResult(intent, SCAN_CODE);
    }

    @Override
    public void onReceiverUUID(String uuid) {
        if (uuid == null) {
            Intent intent = new Intent(getActivity(), ScanPicDialog.class);
            getActivity().startActivityForResult(intent, SCAN_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_CODE:
                // Accepting the dialog opens the scanner in mode 1, and
                // cancelling it closes the whole activity.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    getActivity().startActivityForResult(intent, SCAN_CODE_BACK);
                } else {
                    getActivity().finish();
                }
                break;
            case SCAN_CODE_BACK:
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK but no data, nothing is shown and the screen stays as it was.
                    if (data != null) {
                        String uuid = data.getStringExtra("decodeContentKey");
                        // Accepts only a code of exactly 13 characters that begins with the prefix
                        // tested here. Anything else, including null, shows the format error and
                        // then the failure view.
                        if (uuid != null && uuid.length() == 13 && uuid.indexOf("11205") == 0) {
                            Tapplication.showErrorToast("扫描成功");
                            bindDevice(uuid);
                        } else {
                            Tapplication.showErrorToast("条形码格式错误！");
                            toastHandler.obtainMessage(0, "绑定设备失败").sendToTarget();
                        }
                    }
                } else {
                    toastHandler.obtainMessage(0, "绑定设备失败").sendToTarget();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Public entry that sends the bind request for a scanned code.
     */
    public void bindDevice(String uuid) {
        sendBindCommand(uuid);

    }

    private void sendBindCommand(final String uuid) {

        // The parameters are built first, but a null or blank uuid stops the request from being
        // sent, which leaves the screen unchanged.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("number", "" + uuid);
        params.put("latitude", "" + Tapplication.lat);
        params.put("longitude", "" + Tapplication.lng);
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler bindDevices = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // A network or HTTP failure shows the failure view.
                    toastHandler.obtainMessage(0, "绑定设备超时").sendToTarget();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    XLog.d("绑定===>" + response);
                    // A null response ends the callback without changing the screen.
                    if (response == null)
                        return;
                    try {
                        // retCode 1 is a new bind (source 0 in updateDate) and 13 takes the
                        // Wi-Fi-change path (source 1). org.json's getString throws when retMsg is
                        // absent, so every other code ends in the failure view, either through the
                        // next branch or through the catch.
                        if (response.getInt("retCode") == 1) {
                            Tapplication.tapp.dismissDialog();
                            updateDate(uuid, 0);
                        } else if(response.getInt("retCode") == 13){
                            updateDate(uuid, 1);
                        } else if (response.getString("retMsg") != null) {
                            toastHandler.obtainMessage(0, "绑定设备失败").sendToTarget();
                        }
                    } catch (JSONException e) {
                        toastHandler.obtainMessage(0, "绑定设备失败").sendToTarget();
                        e.printStackTrace();
                    }


                }
            };
            AsyncHttpUtil.post(Constant.bindDevicesId, params, bindDevices);
        }
    }

    @Override
    public void updateDate(String uuid, int source) {
        if (getActivity() == null) {
            return;
        }
        this.boundUuid = uuid;
        smartlinkPushProcesserText.setTextColor(Color.parseColor("#515251"));
        if (source == 0) {
            isSuccess = 1;
            progress = 100;
            smartlinkRoundProgressBar.setProgress(progress);

            toastHandler.sendEmptyMessageDelayed(100, 4000);
        } else {
            if (Tapplication.tapp.isUuidInList(this.boundUuid)) {
                isSuccess = 1;
                smartlinkPushProcesserImage.setImageResource(R.mipmap.ck_add_pic_succeed);
                smartlinkPushProcesserText.setText("Wi-Fi修改成功");
                smartlinkPushProcesserMsg.setText("设备已经设置了新的Wi-Fi！");
            } else {
                isSuccess = 0;
                smartlinkPushProcesserImage.setImageResource(R.mipmap.ck_add_pic_fail);
                smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device_lost));
                smartlinkPushProcesserMsg.setText(getResources().getString(R.string.bind_device_lostTip2));
            }
            isConnecting = false;
            smartlinkPushProcesserComplete.setVisibility(View.VISIBLE);
            smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        mip = module.getIp();
    }

    @Override
    public void onCompleted() {
        smartLinkPresenter.setSmartLinkBind(mip);
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Implemented by the host; this fragment calls only bindSuccess, from the success message.
     */
    public interface OnCompleteListener {
        void complete(String uuid);

        void bindSuccess();

    }

    public interface OnReTryListener {
        void retry();
    }

    public interface OnAPModeListener {
        void ap();
    }

    public SmartLinkPushProcesserFragment() {
    }

    public void registerCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    public void registerReTryListener(OnReTryListener listener) {
        this.reTryListener = listener;
    }

    public void registerAPModeListener(OnAPModeListener listener) {
        this.apModeListener = listener;
    }

    /**
     * Stores the credentials in the arguments Bundle so they survive fragment re-creation;
     * onCreate copies them into ssid and pwd.
     */
    public static SmartLinkPushProcesserFragment newInstance(String ssid, String pwd) {
        SmartLinkPushProcesserFragment fragment = new SmartLinkPushProcesserFragment();
        Bundle args = new Bundle();
        args.putString(SSID, ssid);
        args.putString(PWD, pwd);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the fields directly. If the fragment also has an arguments Bundle, onCreate overwrites
     * these values from it, so a call made before onCreate then has no lasting effect.
     */
    public void setArguments(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ssid = getArguments().getString(SSID);
            pwd = getArguments().getString(PWD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept in rootView, and the counting thread and the
        // presenter are created only on that first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_smart_link_push_processer, container, false);
            smartlinkPushProcesserImage = (ImageView) rootView.findViewById(R.id.smartlink_push_processer_image);
            smartlinkPushProcesserText = (TextView) rootView.findViewById(R.id.smartlink_push_processer_text);
            smartlinkPushProcesserMsg = (TextView) rootView.findViewById(R.id.smartlink_push_processer_msg);
            smartlinkPushProcesserComplete = (TextView) rootView.findViewById(R.id.smartlink_push_processer_complete);
            smartlinkPushProcesserErrorLayout = (LinearLayout) rootView.findViewById(R.id.smartlink_push_processer_error_layout);
            smartlinkPushProcesserErrorReTry = (TextView) rootView.findViewById(R.id.smartlink_push_processer_error_retry);
            smartlinkPushProcesserErrorAP = (TextView) rootView.findViewById(R.id.smartlink_push_processer_error_ap);
            smartlinkRoundProgressBar = (CircularProgressBar) rootView.findViewById(R.id.RoundProgressBar);
            smartlinkPushProcesserComplete.setOnClickListener(this);
            smartlinkPushProcesserErrorReTry.setOnClickListener(this);
            smartlinkPushProcesserErrorAP.setOnClickListener(this);
            //在开始的开始，就开始倒计时
            smartlinkRoundProgressBar.setVisibility(View.VISIBLE);
            startRoundProgressBar();
            smartLinkPresenter = new SmartLinkPresenter(this);
        } else {
            // A reused view may still be attached to its previous container. It must be detached
            // before it is returned, because a view that already has a parent can't be added
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Resets the screen to the in-progress state on every call, whether the view is new or
        // reused.
        smartlinkRoundProgressBar.setVisibility(View.VISIBLE);
        smartlinkPushProcesserImage.setVisibility(View.GONE);
        smartlinkPushProcesserText.setTextColor(Color.parseColor("#515251"));
        smartlinkPushProcesserText.setText(getResources().getString(R.string.bind_device));
        smartlinkPushProcesserMsg.setText(getResources().getString(R.string.donnot_hurry_right_ok));
        smartlinkPushProcesserComplete.setVisibility(View.GONE);
        smartlinkPushProcesserErrorLayout.setVisibility(View.GONE);

        // The push starts again on every onCreateView call, not only on first inflation.
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        connection();

        // onClick compares against the label chosen here to pick the next screen.
        smartlinkPushProcesserComplete.setText("完成");
        if (Constant.bindingGuidelines == 1) {
            smartlinkPushProcesserComplete.setText("进入使用教程");
        } else {
            smartlinkPushProcesserComplete.setText("完成");

        }
        return rootView;
    }

    /**
     * Registers this fragment as the listener before starting, so onLinked and onCompleted can
     * reach it, and passes the password before the SSID. Any exception from the library is only
     * printed, and the ring keeps running until the scan fallback.
     */
    private void connection() {
        try {
            mSnifferSmartLinker.setOnSmartLinkListener(this);
            mSnifferSmartLinker.start(getActivity().getApplicationContext(), pwd, ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on its own thread and calls setProgress from there every 500 ms while progress is at
     * most 100 and isConnecting holds. If the loop ends at the bound while still connecting and no
     * IP has been linked, message 5 starts the scan fallback. If isConnecting was cleared first,
     * nothing more happens.
     */
    private void startRoundProgressBar() {
        new Thread(new Runnable() {
            public Random random;

            @Override
            public void run() {
                random = new Random();
                while (progress <= 100 && isConnecting) {
                    XLog.d("jindu", "progress::" + progress);
                    smartlinkRoundProgressBar.setProgress(progress);
                    progress++;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (isConnecting) {
                    if (mip == null) {
                        toastHandler.sendEmptyMessage(5);
                    }
                }

            }
        }).start();
    }


    /**
     * Needs smartLinkPresenter, which exists only after the first onCreateView; calling this
     * earlier throws NullPointerException.
     */
    public void stopPush() {
        smartLinkPresenter.connection(getContext(), null, null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same label, built from the host activity, so the analytics
        // library can pair the two calls.
        MobclickAgent.onPageStart("Smartlink推送成功页面：" + getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Smartlink推送成功页面：" + getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops the counting thread within one 500 ms sleep, and removing all
        // messages cancels any pending delayed success or fallback message.
        isConnecting = false;
        toastHandler.removeCallbacksAndMessages(null);
    }
}
