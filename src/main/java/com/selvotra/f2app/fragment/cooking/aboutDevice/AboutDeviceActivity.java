/*
 * Shows one bound device's details (MAC, uuid, name) and lets the user rename it, copy its ids,
 * share it, unbind it or drop a shared copy, and upgrade its firmware. Presenter replies come in
 * through the interface callbacks at the bottom, which post them to the handler so each JSON reply
 * is parsed on the main thread. An upgrade runs as firmware tap, device-state fetch, updateDevice,
 * a dynamic-status request with isUpdateing set, then showDialog, which starts the upgrade.
 * Two-second handler messages then show simulated progress and poll device status while Chacked is
 * set, until UpgradeOver settles the result. Progress reaches the dialog as sticky EventBus
 * updateStatuBean posts, and the update flag is mirrored into the shared Tapplication.list.
 */
package com.selvotra.f2app.fragment.cooking.aboutDevice;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.IGetDeviceStatusInterface;
import com.selvotra.f2app.Interface.IUpgradeFirmwareView;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Manager.GetDeviceStatesManager;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UpgradeFirmwarePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CommonPopupWindowRemoveBind;
import com.selvotra.f2app.custommethod.CommonPopupWindowSelfChecking;
import com.selvotra.f2app.custommethod.UpdateDialogNew;
import com.selvotra.f2app.fragment.cooking.ChangeDeviceNameActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数 Extra STRING myuuid存放  设备id(DeviceID)
 *
 */

public class AboutDeviceActivity extends BaseUserCenterFragmentActivity implements OnClickListener, IUpgradeFirmwareView, OnLongClickListener, IGetDeviceStatusInterface, MNetworkCallback {
    /**
     * Log tag for the Log and XLog error lines in the parse methods.
     */
    private static final String TAG = "AboutDeviceActivity";
    /**
     * Handler message codes. UPDATING_DEVICE_IMFORMATION, CHECK_FIRMWARE_STATUS,
     * START_FIRMWARE_STATUS and GET_DEVICE_STATUS carry a presenter reply in msg.obj;
     * CHECK_DEVICE_STATUS and MANNER_PROCESS are empty timer ticks.
     */
    private static final int UPDATING_DEVICE_IMFORMATION = 1;
    private static final int CHECK_FIRMWARE_STATUS = 2;
    private static final int START_FIRMWARE_STATUS = 3;
    private static final int CHECK_DEVICE_STATUS = 4;
    private static final int GET_DEVICE_STATUS = 5;
    private static final int MANNER_PROCESS = 6;
    /**
     * Set when an upgrade is started. In parseCheckDeviceStatusJson it lets the first offline
     * reply at full load progress restart the 72-second wait once, and is then cleared.
     */
    public boolean isUnOnline;
    private ImageView back_img, round, is_being_updated;
    private TextView title, updating_state, device_id, member_id, firmware_num, device_name, tv_shareDevice;
    private RelativeLayout rename_device_name, device_name_rename_icon, device_name_delete, firmware_layout, layout_share;
    private Button unbind_device_btn;
    private EditText device_name_new;
    private SharedPreferences sp;
    private RemotePresenter mRemotePresenter;
    private UpgradeFirmwarePresenter mUpgradeFirmwarePresenter;
    /**
     * True until the first polled reply that shows the device online at load progress 100; that
     * reply only posts 100% instead of being judged.
     */
    private boolean isFirst = true;
    /**
     * Tags passed to GetDeviceStatesManager and compared in getDeviceState to pick rename, unbind
     * or upgrade for the returned state.
     */
    private String UNBIND = "unbing_device";
    private String CHANGENAME = "change_device_name";
    private String UPDATE = "device_update";
    /**
     * Device passed in the "device" extra. Most click handlers dereference it, so the launching
     * intent is expected to carry it.
     */
    private DeviceState deviceState;
    private UpdateDialogNew dialog;
    /**
     * Version parts start at 0.1 to match currentVersion. The new parts and newVersion are only
     * set when a firmware check reports update == 1.
     */
    private int newSmallVersion = 1;
    private int newBigVersion = 0;
    private int currenBigtVersion = 0;
    private int currenSmalltVersion = 1;
    private String currentVersion = "0.1";
    private String newVersion = "";
    /**
     * key comes from the firmware-check reply and is sent back with every start-upgrade request.
     */
    private String uuid = "", key = "";
    /**
     * Member id from the "UserInfo" preferences, 0 when absent. The firmware check, start and
     * status-poll requests send it.
     */
    private int member = 0;
    private String mac = "";
    private String deviceName = "";
    /**
     * Keeps the CHECK_DEVICE_STATUS poll rescheduling itself. showDialog sets it and UpgradeOver
     * clears it.
     */
    private boolean Chacked = false; // 是否点击的更新按钮
    /**
     * From the "offline" extra; when it is 1, updatingFirmwareUpgradeUI shows only the current
     * version even if an update exists.
     */
    private int offline = 0;
    private int workStatus = 0; // 设备工作状态
    private boolean isUnbinding = false;
    /**
     * One-shot flag that updateDevice sets so the next dynamic-status reply is read as an upgrade
     * request; parseDeviceUrlJson clears it when it handles that reply.
     */
    private boolean isUpdateing = false;
    private String originalDeviceName;
    private String originalDeviceNameNew;
    /**
     * Set only by a successful UpgradeOver; the dialog callbacks use it to choose between the
     * finished and still-upgrading UI.
     */
    private boolean isUpdated; // 是否升级完毕
    private boolean isClickedUpdate;

    /**
     * Debounce for the firmware entry: cleared on a tap and set again by TimeThread one second
     * later.
     */
    private boolean processFlag = true; // 防止重复点击
    private String myuuid;
    /**
     * From the "isWashing" extra; while true, renaming and upgrading are refused with a toast.
     */
    private boolean isWashing = false;     // 判断设备是不是空闲状态
    private int type = 0;

    /**
     * Created on the first cancel-share request and reused after that with new parameters.
     */
    private Request<BackBaseBean> backBaseBeanRequest = null;

    /**
     * Start of the 72-second wait before an online device is judged finished. It is set when the
     * upgrade's start is accepted, and offline replies move it forward.
     */
    long lastTime;

    //处理UI控件的变化
    Handler handler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so every
        // reply parsed here may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATING_DEVICE_IMFORMATION:
                    parseDeviceUrlJson(msg.obj);
                    break;
                case CHECK_FIRMWARE_STATUS:
                    parseCheckFirmwareUpgradeJson(msg.obj);
                    break;
                case START_FIRMWARE_STATUS:
                    parseStartFirmwareUpgradeJson(msg.obj);
                    break;
                case CHECK_DEVICE_STATUS:
                    // Sends one status poll, whose reply comes back as GET_DEVICE_STATUS. The next
                    // poll is queued after the request, so a poll already queued when Chacked
                    // clears still sends one more request.
                    mUpgradeFirmwarePresenter.requestCheckDeviceStatus(member, myuuid);
                    if (Chacked) {
                        handler.sendEmptyMessageDelayed(CHECK_DEVICE_STATUS, 2000);
                    }

                    break;
                case GET_DEVICE_STATUS:
                    parseCheckDeviceStatusJson(msg.obj);
                    break;
                case MANNER_PROCESS:
                    // Simulated progress of 6% per tick (60 / 10 is integer 6). Ticks 1 to 7 post
                    // 6%, 12%, up to 42%. The seventh tick then hands over to real polling two
                    // seconds later, about 16 seconds after the start was accepted.
                    mannerProcessCount++;
                    EventBus.getDefault().postSticky(new updateStatuBean("reFresh", (mannerProcessCount * (60 / 10)) + "%", newVersion, currentVersion));
                    if (mannerProcessCount >= 7) {
                        handler.sendEmptyMessageDelayed(CHECK_DEVICE_STATUS, 2000);
                    } else {
                        handler.sendEmptyMessageDelayed(MANNER_PROCESS, 2000);
                    }
                    break;
            }
        }
    };
    /**
     * Public request-code constant; the rename screen is started with the literal 135 instead.
     */
    public static final int RENAME = 100;
    /**
     * Number of simulated progress ticks posted so far; the MANNER_PROCESS case reads it to
     * compute the percentage and to stop at seven.
     */
    private int mannerProcessCount = 0;
    /**
     * Request code for the cancel-share call, matched in onNetWorkSuccess. It shares its value
     * with CHECK_FIRMWARE_STATUS, but the two travel through different channels.
     */
    private static final int REQUEST_CANCELSHARE_DEVICE = 2;
    private GetDeviceStatesManager getDeviceStateManager;
    private TextView copy_text;
    private RelativeLayout copy_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init reads the extras and binds views, initData creates both presenters,
        // initUI loads deviceState, and updatingUI needs both the firmware presenter and
        // deviceState.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutevice);
        init();
        initData();
        initUI();
        updatingUI();
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        return null;
    }

    @Override
    public RemotePresenter getmRemotePresenter() {
        // Returns a new presenter on each call; initData keeps the one it gets in
        // mRemotePresenter.
        return new RemotePresenter(this, this);
    }


    private void init() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("deviceName");
        // getExtras() is null when the intent has no extras, so this line expects the launcher to
        // pass at least one extra.
        isWashing = intent.getExtras().getBoolean("isWashing");
        myuuid = intent.getStringExtra("myuuid");
        XLog.i("zmm", "myuuid--->" + myuuid);
        offline = intent.getIntExtra("offline", 0);
        type = intent.getIntExtra("type", 0);

        layout_share = (RelativeLayout) this.findViewById(R.id.layout_share);
        back_img = (ImageView) this.findViewById(R.id.back_img);
        round = (ImageView) this.findViewById(R.id.round);
        title = (TextView) this.findViewById(android.support.v4.R.id.title);
        title.setText("关于设备");
        device_id = (TextView) this.findViewById(R.id.device_id);
        device_id.setOnLongClickListener(this);
        member_id = (TextView) this.findViewById(R.id.member_id);
        member_id.setOnLongClickListener(this);
        firmware_layout = (RelativeLayout) this.findViewById(R.id.firmware_layout);
        firmware_layout.setEnabled(false);
        firmware_num = (TextView) this.findViewById(R.id.firmware_num);
        updating_state = (TextView) this.findViewById(R.id.updating_state);
        is_being_updated = (ImageView) this.findViewById(R.id.is_being_updated);
        device_name = (TextView) this.findViewById(R.id.device_name);
        tv_shareDevice = (TextView) findViewById(R.id.tv_shareDevice);
        device_name_rename_icon = (RelativeLayout) this.findViewById(R.id.device_name_rename_icon);
        device_name_rename_icon.setOnClickListener(this);
        // With no name extra, the device id is shown as the name.
        if (StringUtils.isEmpty(deviceName)) {
            deviceName = myuuid;
        }

        device_name.setText(deviceName);
        unbind_device_btn = (Button) this.findViewById(R.id.unbind_device_btn);
        unbind_device_btn.setOnClickListener(this);
        rename_device_name = (RelativeLayout) this.findViewById(R.id.rename_device_name);
        rename_device_name.setOnClickListener(this);
        device_name_new = (EditText) this.findViewById(R.id.device_name_new);
        device_name_delete = (RelativeLayout) this.findViewById(R.id.device_name_delete);
        device_name_delete.setOnClickListener(this);
        firmware_layout.setOnClickListener(this);
        back_img.setOnClickListener(this);
        layout_share.setOnClickListener(this);

        //已建立socket连接时隐藏固件升级入口
        if (KeloomService.getIntance() != null && KeloomService.getIntance().isSocketConnection()) {
            firmware_layout.setVisibility(View.GONE);
        } else {
            firmware_layout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        mRemotePresenter = getmRemotePresenter();
        // The reply arrives through getDeviceOnlineState. With neither one-shot flag set,
        // parseDeviceUrlJson only records mac and workStatus, updates the upgrading badge and
        // refreshes the UI.
        mRemotePresenter.requestDeviceDynamicStatus(myuuid);  // 自定义请求
        mUpgradeFirmwarePresenter = new UpgradeFirmwarePresenter(this);
        member = sp.getInt("memberId", 0);
        getDeviceStateManager = GetDeviceStatesManager.getInstance();

        SharedPreferences guiSp = getSharedPreferences("guide", Context.MODE_PRIVATE);
        // A missing key reads as 1, so the share badge appears only when 0 was stored, and writing
        // 1 back shows it only once.
        int guideInt = guiSp.getInt("DeviceShare-0", 1);
        if (guideInt == 0) {
            guiSp.edit().putInt("DeviceShare-0", 1).commit();

            Drawable drawable = getResources().getDrawable(R.mipmap.cooking_home_device_news);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_shareDevice.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Reads a dynamic-status reply, works on the array entry whose uuid equals myuuid, and acts on
     * whichever one-shot flag is set. A workStatus of 4 or 5 is treated as upgrading and wins over
     * both flags.
     */
    private void parseDeviceUrlJson(Object message) {
        try {
            JSONObject json = new JSONObject(message.toString());
            // A return inside the loop exits the whole method, so a refused unbind or upgrade also
            // skips the updatingUI refresh.
            if (json.getInt("retCode") == 1) {
                JSONArray array = json.getJSONArray("retObj");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (myuuid.equals(object.getString("uuid").toString())) {
                        uuid = object.getString("uuid").toString();
                        mac = object.getString("mac");
                        workStatus = object.getInt("workStatus");
                        int deviceStatus = object.getInt("onlineStatus");
                        int cookStatus = object.getInt("cookStatus");
                        if (workStatus == 4 || workStatus == 5) {
                            updating_state.setVisibility(View.GONE);
                            is_being_updated.setVisibility(View.VISIBLE);
                            XLog.i("zmm", "更新中");
                            is_being_updated.setEnabled(false);
                            firmware_layout.setEnabled(false);
                        } else if (isUnbinding) {
                            isUnbinding = false;
                            // 设备忙碌时不允许解绑
                            if (deviceStatus != 1) {
                                if (workStatus == 4 || workStatus == 5) {
                                    Tapplication.showErrorToast("设备正在升级中");
                                    return;
                                } else {
                                    if (deviceStatus == 2 || deviceStatus == 3 || cookStatus == 2 || workStatus == 1) {
                                        Tapplication.showErrorToast("设备正在工作，请在闲时解绑");
                                        return;
                                    }
                                }
                            }
                            // Unbinding starts only from the popup's confirm button; the result
                            // comes back through unbind().
                            new CommonPopupWindowRemoveBind(AboutDeviceActivity.this, null, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mRemotePresenter.requestUnbind(Tapplication.getMemberId(), myuuid);
                                }
                            }, "解除绑定", "解除绑定会失去机器的所有相关信息\n您确认解绑吗？", "确认", "取消").show();


                        } else if (isUpdateing) {
                            // Cleared before the checks, so each updateDevice call allows at most
                            // one dialog.
                            isUpdateing = false;
                            // 设备忙碌时不允许升级
                            if (deviceStatus != 1) {
                                if (workStatus == 4 || workStatus == 5) {
                                    updating_state.setVisibility(View.GONE);
                                    is_being_updated.setVisibility(View.VISIBLE);
                                    is_being_updated.setEnabled(false);
                                    return;
                                } else {
                                    if (deviceStatus == 2 || deviceStatus == 3 || cookStatus == 2 || workStatus == 1) {
                                        Tapplication.showErrorToast("设备正在工作，请在闲时升级");
                                        return;
                                    }
                                }
                            }
                            // Reached when the device passes the busy checks; showDialog starts
                            // the upgrade at once.
                            showDialog();
                        }
                    }

                }
                // Each successful reply also requests a new firmware check, refreshing the version
                // text.
                updatingUI();
            } else if (json.getInt("retCode") == 6 && "用户无权限".equals(json.getString("retMsg"))) {
                Tapplication.showErrorToast(getResources().getString(R.string.operation_failure_and_rebind));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                Tapplication.showErrorToast(json.getString("retMsg"));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * For each entry, the new version and key are stored only when update == 1, while the current
     * version is always stored. The UI is redrawn per entry, so the last entry decides what is
     * shown. Example: current 1/5 and new 2/3 with update 1 shows "1.5-2.3".
     */
    private void parseCheckFirmwareUpgradeJson(Object message) {
        JSONObject json;
        try {
            json = new JSONObject(message.toString());
            if (json.getInt("retCode") == 1) {
                JSONArray array = json.getJSONArray("retObj");
                if (array != null && array.length() >= 1) {
                    if (array.getJSONObject(0) == null) {
                        return;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object != null) {
                            if (object.getInt("update") == 1) {
                                newBigVersion = object.getInt("newSoftwareBigVersion");
                                newSmallVersion = object.getInt("newSoftwareSmallVersion");
                                key = object.getString("key");
                            }
                            currenBigtVersion = object.getInt("softwareBigVersion");
                            currenSmalltVersion = object.getInt("softwareSmallVersion");
                            updatingFirmwareUpgradeUI(object.getInt("update"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * When the start is accepted, posts 0%, starts the 72-second clock and schedules the first
     * simulated progress tick two seconds later. When it is rejected, only the server's message is
     * shown.
     */
    private void parseStartFirmwareUpgradeJson(Object message) {
        JSONObject json;
        try {
            json = new JSONObject(message.toString());
            if (json.getInt("retCode") == 1) {
                EventBus.getDefault().postSticky(new updateStatuBean("reFresh", "0%", newVersion, currentVersion));
                lastTime = System.currentTimeMillis();
                handler.sendEmptyMessageDelayed(MANNER_PROCESS, 2000);
            } else {
                Tapplication.showErrorToast(json.getString("retMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XLog.e(TAG, e.toString());
        }
    }


    //处理握手的解析
    private void parseCheckDeviceStatusJson(Object message) {
        JSONObject json;
        try {
            json = new JSONObject(message.toString());
            if (json.getInt("retCode") == 1) {
                JSONArray array = json.getJSONArray("retObj");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    XLog.d(TAG, "烧录状态：：" + array.toString());
                    // A missing updateStatus is read as 0, which the later checks count as
                    // success.
                    int updateStatus = 0;
                    try {
                        updateStatus = object.getInt("updateStatus");
                    } catch (Exception e) {

                    }
                    // 升级失败
                    if (updateStatus == 2) {
                        UpgradeOver(currenBigtVersion, currenSmalltVersion, false);
                        return;
                    }
                    // Finished state: the reported version becomes current. updateStatus 2
                    // returned above, so only values above 2 reach the failure branch here.
                    if (object.getInt("onlineStatus") == 0 && object.getInt("workStatus") == 0) {
                        currenBigtVersion = object.optInt("softwareBigVersion");
                        currenSmalltVersion = object.optInt("softwareSmallVersion");
                        if (updateStatus < 2) {
                            UpgradeOver(currenBigtVersion, currenSmalltVersion, true);
                        } else {
                            UpgradeOver(currenBigtVersion, currenSmalltVersion, false);
                        }
                        return;
                    }

                    // Online at full load: the first such reply posts 100%. After that, the device
                    // is judged finished once 72 s have passed since lastTime, and before that the
                    // dialog shows the restarting state.
                    if (object.getInt("onlineStatus") == 1 && object.optInt("loadProgress") == 100) {
                        if (isFirst) {
                            isFirst = false;
                            EventBus.getDefault().postSticky(new updateStatuBean("reFresh", object.optInt("loadProgress") + "%", newVersion, currentVersion));
                        } else {
                            long curTime = System.currentTimeMillis();
                            // UpgradeOver here does not return, so later entries in the same reply
                            // are still judged.
                            if (curTime - lastTime >= 72 * 1000) {
                                if (updateStatus < 2) {
                                    UpgradeOver(currenBigtVersion, currenSmalltVersion, true);
                                } else {
                                    UpgradeOver(currenBigtVersion, currenSmalltVersion, false);
                                }
                            } else {
                                EventBus.getDefault().postSticky(new updateStatuBean("reStart", "正在重启", newVersion, currentVersion));
                            }

                        }
                    } else {
                        long curTime = System.currentTimeMillis();
                        int loadProgress = object.optInt("loadProgress");
                        if (loadProgress != 100) {
                            if (object.getInt("onlineStatus") == 1) {
                                if (curTime - lastTime >= 72 * 1000) {
                                    // Online with partial load: after 72 s only updateStatus 1
                                    // counts as success.
                                    if (updateStatus == 1) { //升级成功则updatestatus=1
                                        UpgradeOver(currenBigtVersion, currenSmalltVersion, true);
                                    } else {
                                        UpgradeOver(currenBigtVersion, currenSmalltVersion, false);
                                    }
                                } else {
                                    // Real load maps onto the upper half of the bar after the
                                    // simulated 42%. Example: loadProgress 40 gives 40 / 2 + 50 =
                                    // 70%.
                                    EventBus.getDefault().postSticky(new updateStatuBean("reFresh", ((loadProgress / 2) + 50) + "%", newVersion, currentVersion));
                                }
                            } else {
                                // While the device is offline, the 72-second window keeps
                                // restarting, so it only runs out after the device reports online
                                // again.
                                lastTime = curTime;
                                EventBus.getDefault().postSticky(new updateStatuBean("reFresh", ((loadProgress / 2) + 50) + "%", newVersion, currentVersion));
                            }

                        }

                        // Offline at full load: the first such reply after a start moves lastTime
                        // to now, and the device is judged once 72 s pass from then.
                        if (loadProgress == 100) {
                            if (isUnOnline) {
                                lastTime = curTime;
                                isUnOnline = false;
                            }
                            XLog.d(TAG, "curTime::" + curTime + "\nlastTime::" + lastTime);
                            if (curTime - lastTime >= 72 * 1000) {
                                if (updateStatus < 2) {
                                    UpgradeOver(currenBigtVersion, currenSmalltVersion, true);
                                } else {
                                    UpgradeOver(currenBigtVersion, currenSmalltVersion, false);
                                }
                            }
                        }

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Settles an upgrade: stops polling by clearing Chacked and shows big.small as the current
     * version, for example 1 and 5 give "1.5". Failure re-enables the entry and marks the shared
     * entry as having an update; success hides the badges and clears that mark.
     */
    private void UpgradeOver(int big, int small, boolean isSuccessful) {
        Chacked = false;
        currentVersion = (big + "." + small).trim();
        firmware_num.setText(currentVersion);
        if (!isSuccessful) {
            firmware_layout.setEnabled(true);
            EventBus.getDefault().postSticky(new updateStatuBean("updateFail", "更新失败", currentVersion, newVersion));
            is_being_updated.setVisibility(View.VISIBLE);
            is_being_updated.setEnabled(false);
            firmware_layout.setEnabled(true);
            setHasUpdate(true, myuuid);
        } else {
            firmware_num.setVisibility(View.VISIBLE);
            round.setVisibility(View.GONE);
            isUpdated = true;
            updating_state.setVisibility(View.GONE);
            is_being_updated.setVisibility(View.GONE);
            EventBus.getDefault().postSticky(new updateStatuBean("updateSuccess", "更新完毕", newVersion, newVersion));
            firmware_layout.setEnabled(false);
            setHasUpdate(false, myuuid);
        }
    }

    /**
     * Shared devices hide the share row and relabel the unbind button. With no "device" extra, the
     * method returns early and updatingUI then does nothing.
     */
    private void initUI() {
        deviceState = (DeviceState) getIntent().getSerializableExtra("device");
        if (deviceState == null) {
            return;
        }
        if (deviceState.getIsShareDevice() == 1) {
            layout_share.setVisibility(View.GONE);
            unbind_device_btn.setText("删除共享设备");
        } else {
            layout_share.setVisibility(View.VISIBLE);
            unbind_device_btn.setText("解除绑定");
        }
    }


    /**
     * Shows the device's ids and name and asks for a firmware check; the reply arrives through
     * requestCheckFirmwareUpgradeView.
     */
    private void updatingUI() {
        if (deviceState == null) {
            return;
        }
        device_id.setText(deviceState.getMac());
        member_id.setText(deviceState.getUuid());
        device_name.setText(deviceState.getDeviceName());
        mUpgradeFirmwarePresenter.requestCheckFirmwareUpgrade(member, myuuid, false);

    }

    /**
     * Builds the current version text from the stored parts. An available update shows
     * "current-new" with the badge and enables the entry.
     */
    private void updatingFirmwareUpgradeUI(int num) { // num=1代表有最新的版本，0代表没有最新的版本
        currentVersion = (currenBigtVersion + "." + currenSmalltVersion).trim();
        if (num == 1 && offline != 1) {
            // 最新版本
            newVersion = (newBigVersion + "." + newSmallVersion).trim();
            firmware_num.setText(currentVersion + "-" + newVersion);
            round.setVisibility(View.VISIBLE);
            updating_state.setVisibility(View.VISIBLE);
            is_being_updated.setVisibility(View.GONE);
            firmware_layout.setEnabled(true);
            setHasUpdate(true, myuuid);
        } else {
            firmware_num.setText(currentVersion);
            setHasUpdate(false, myuuid);
        }
    }

    /**
     * Sets the update flag on the first entry in the shared device list whose uuid matches, and
     * returns whether one matched. An empty or null list returns false.
     */
    private boolean setHasUpdate(boolean flag, String uuid) {
        if (Tapplication.list != null && Tapplication.list.size() >= 1) {
            for (int i = 0; i < Tapplication.list.size(); i++) {
                if (Tapplication.list.get(i).getUuid().equals(uuid)) {
                    Tapplication.list.get(i).setHaveUpdate(flag ? true : false);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Removes the first matching entry from the shared device list so other screens drop the
     * unbound device.
     */
    private boolean deleteDeviceState(String uuid) {
        if (Tapplication.list != null && Tapplication.list.size() >= 1) {
            for (int i = 0; i < Tapplication.list.size(); i++) {
                if (Tapplication.list.get(i).getUuid().equals(uuid)) {
                    Tapplication.list.remove(i);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Only clears the debounce flag; TimeThread sets it back.
     */
    private synchronized void setProcessFlag() {
        processFlag = false;
    }


    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {

            case R.id.device_id:
                showCopyDialog(device_id.getText().toString());
                break;

            case R.id.member_id:
                showCopyDialog(member_id.getText().toString());
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Each long press builds a new dialog. Tapping its row puts the given text on the clipboard,
     * closes the dialog and confirms with a toast.
     */
    private void showCopyDialog(final String copyString) {
        View popView = getLayoutInflater().inflate(R.layout.activity_copy_popupwindow, null);
        final Dialog dialog = new Dialog(this);
// 去除标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popView);
        dialog.show();
        copy_text = (TextView) popView.findViewById(R.id.copy_text);
        copy_layout = (RelativeLayout) popView.findViewById(R.id.copy_layout);
        copy_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("copy", copyString));
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "已复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The result comes back through onNetWorkSuccess with REQUEST_CANCELSHARE_DEVICE as the code.
     */
    private void requestCancelShareDevice(String uuid) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);
        if (backBaseBeanRequest == null) {
            backBaseBeanRequest = new Request<>(REQUEST_CANCELSHARE_DEVICE, 0, params, Constant.cancelShareSelfUrl, BackBaseBean.class, this);

        } else {
            backBaseBeanRequest.setParams(REQUEST_CANCELSHARE_DEVICE, 0, params, Constant.cancelShareSelfUrl, BackBaseBean.class, this);
        }
        backBaseBeanRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int code, int urlCode, Object object) {
        switch (code) {
            case REQUEST_CANCELSHARE_DEVICE:
                BackBaseBean backBaseBean = (BackBaseBean) object;
                if (backBaseBean.getRetCode() == 1) {
                    finish();
                }
                break;
        }

    }

    @Override
    public void onNetWorkFailed(int code, int urlCode, String object) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rename_device_name:
                Intent intent = new Intent();
                intent.setClass(AboutDeviceActivity.this,
                        ChangeDeviceNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", deviceState.getDeviceName());
                bundle.putSerializable("uuid", deviceState.getUuid());
                intent.putExtras(bundle);
                // 135 is the request code that onActivityResult checks for.
                startActivityForResult(intent, 135);
                break;
            case R.id.device_name_rename_icon:
                if (!isWashing) {
                    // Renames inline using the deviceState passed in, without fetching a fresh
                    // state first.
                    changeDeviceName(deviceState);
                } else {
                    Tapplication.showErrorToast("设备不在空闲状态，暂不能更改");
                }
                break;
            case R.id.device_name_delete:
                // Clears both name views; onBackPressed then refuses to leave while the shown name
                // is empty.
                device_name_new.setText("");
                device_name.setText("");
                break;
            case R.id.firmware_layout:
                if (!isWashing) {
                    //多次点击效验
                    if (!processFlag) {
                        return;
                    }
                    setProcessFlag();
                    new TimeThread().start();
                    if (Utils.isNetworkAvailable(this)) {
                        // The fetched states arrive in getDeviceState tagged UPDATE, which leads
                        // to updateDevice.
                        getDeviceStateManager.starGetDeviceStatesThread(this, UPDATE, myuuid, this);
                    } else {
                        Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
                    }
                } else {
                    Tapplication.showErrorToast("设备处于忙碌状态，暂不能更新");
                }
                break;

            case R.id.layout_share:
                Intent intentShareDevice = new Intent(AboutDeviceActivity.this, ShareDeviceListActivity.class);

                intentShareDevice.putExtra("deviceName", deviceName);
                intentShareDevice.putExtra("deviceType", deviceState.getType());
                intentShareDevice.putExtra("uuid", myuuid);

                startActivity(intentShareDevice);
                break;
            case R.id.unbind_device_btn:
                // A shared device is dropped with a cancel-share request and no confirmation; an
                // owned device goes through the unbind popup.
                if (deviceState.getIsShareDevice() == 1) {
                    requestCancelShareDevice(deviceState.getUuid());
                } else {
                    unBindDevice(deviceState);
                }
                break;
            case R.id.back_img:
                onBackPressed();
                break;

            default:
                break;
        }

    }


    @Override
    public void getDeviceState(List<DeviceState> deviceStates, String type) {
        getDeviceStateManager.stopGetDeviceStatesThread();
        if (deviceStates != null) {
            for (int i = 0; i < deviceStates.size(); i++) {
                XLog.d("gegege", "myuuid::" + myuuid);
                XLog.d("gegege", "Uuid()::" + deviceStates.get(i).getUuid());
                if (myuuid.equals(deviceStates.get(i).getUuid())) {
                    if (CHANGENAME.equals(type)) {
                        changeDeviceName(deviceStates.get(i));
                    } else if (UNBIND.equals(type)) {
                        unBindDevice(deviceStates.get(i));
                    } else if (UPDATE.equals(type)) {
                        updateDevice(deviceStates.get(i));
                    }
                }
            }
        }
    }

    /**
     * Swaps the name label for an editor prefilled with the name cut to 8 characters, so a
     * 12-character name keeps its first 8. Done or Enter ends editing.
     */
    private void changeDeviceName(final DeviceState deviceState) {
        {
            device_name_rename_icon.setVisibility(View.GONE);
            device_name.setVisibility(View.GONE);
            device_name_new.setVisibility(View.VISIBLE);
            device_name_delete.setVisibility(View.VISIBLE);
            if (deviceName.length() > 8) {
                deviceName = deviceName.substring(0, 8);
            }
            device_name_new.setText(deviceName);
            originalDeviceName = deviceName;
            XLog.i("zmm", "deviceName-->" + deviceName);
            device_name_new.requestFocus();
            device_name_new.setSelection(deviceName.length());
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(device_name_new, InputMethodManager.SHOW_FORCED);

            device_name_new.setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        deviceName = device_name_new.getText().toString();
                        // Empty input restores the previous name, still sends a rename using
                        // Tapplication.getDevicesId() as the device id, and shows an input-error
                        // toast.
                        if (StringUtils.isEmpty(deviceName)) {
                            originalDeviceNameNew = originalDeviceName;
                        } else {
                            originalDeviceNameNew = deviceName;
                        }
                        if (StringUtils.isEmpty(deviceName)) {
                            device_name_delete.setVisibility(View.GONE);
                            device_name_new.setVisibility(View.GONE);
                            device_name.setVisibility(View.VISIBLE);
                            device_name_rename_icon.setVisibility(View.VISIBLE);
                            device_name.setText(originalDeviceNameNew);
                            mRemotePresenter.requestRename(Tapplication.getMemberId(), Tapplication.getDevicesId(), originalDeviceNameNew);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(device_name_new.getWindowToken(), 0);
                            deviceName = originalDeviceNameNew;
                            Tapplication.showErrorToast("输入有误");
                            return true;
                        } else {
                            // Returning false leaves the editor open, so the user can shorten a
                            // name over 8 characters.
                            if (deviceName.length() > 8) {
                                Tapplication.showErrorToast("设备名称长度不超过8个字");
                                return false;
                            }
                            device_name_delete.setVisibility(View.GONE);
                            device_name_new.setVisibility(View.GONE);
                            device_name.setVisibility(View.VISIBLE);
                            device_name_rename_icon.setVisibility(View.VISIBLE);
                            device_name.setText(deviceName);
                            // The rename uses this deviceState's uuid, and the local object is
                            // updated so later renames start from the new name.
                            mRemotePresenter.requestRename(Tapplication.getMemberId(), deviceState.getUuid(), deviceName);
                            deviceState.setDeviceName(deviceName);
                            //隐藏输入键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(device_name_new.getWindowToken(), 0);
                        }
                        return true;
                    }
                    return false;
                }

            });
        }

    }

    /**
     * Refuses the upgrade for paused, busy, upgrading, pre-hosted or cooking states, checked in
     * this order. Otherwise it sets isUpdateing and asks for dynamic status, and
     * parseDeviceUrlJson makes the final decision.
     */
    private void updateDevice(DeviceState deviceState) {
        if (deviceState.getOnlineStatus() == 0 && deviceState.getWorkStatus() == 2) { //暂停状态设备不能升级
            Tapplication.showErrorToast("设备处于暂停状态，暂不能更新");
        } else if (deviceState.getOnlineStatus() == 0 && (deviceState.getCookStatus() == 1 || deviceState.getCookStatus() == 2) && deviceState.getWorkStatus() == 1) {//忙碌状态设备不能升级
            Tapplication.showErrorToast("设备处于忙碌状态，暂不能更新");
        } else if (deviceState.getOnlineStatus() == 0 && (deviceState.getWorkStatus() == 4 || deviceState.getWorkStatus() == 5)) { //升级状态设备不能升级
            Tapplication.showErrorToast("设备处于升级状态，暂不能更新");
        } else if (deviceState.getOnlineStatus() == 2) {
            Tapplication.showErrorToast("设备处于预托管状态，暂不能更新");
        } else if (deviceState.getOnlineStatus() == 3) {
            Tapplication.showErrorToast("设备处于烹饪状态，暂不能更新");
        } else if (deviceState.getOnlineStatus() == 0 && deviceState.getWorkStatus() == 1) {
            Tapplication.showErrorToast("设备处于忙碌状态，暂不能更新");
        } else {
            isUpdateing = true;
            mRemotePresenter.requestDeviceDynamicStatus(myuuid); // 自定义的请求
        }
    }


    /**
     * Disables the unbind button for one second against repeat taps. The actual request is sent
     * only from the confirmation popup.
     */
    private void unBindDevice(final DeviceState deviceState) {
        unbind_device_btn.setEnabled(false);
        setBtnEnable();
        new CommonPopupWindowSelfChecking(this, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRemotePresenter.requestUnbind(Tapplication.getMemberId(), myuuid);
            }
        }, "是否解锁该设备的绑定？", "否", "确认解绑").show();
    }

    /**
     * Sleeps one second on a background thread, then re-enables the button on the UI thread, since
     * views may only be changed there.
     */
    private void setBtnEnable() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000); // 休眠1秒
                    runOnUiThread(new Runnable() {
                        public void run() {
                            unbind_device_btn.setEnabled(true);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void unbind(JSONObject JSOn) {
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(JSOn.toString());
        int retcode = json.getInteger("retCode");
        if (retcode == 1) {
            setResult(1, new Intent());
            deleteDeviceState(myuuid);
            finish();
        } else if (retcode == 6 && "用户无权限".equals(json.getString("retMsg"))) {
            Tapplication.showErrorToast(getResources().getString(R.string.operation_failure_and_rebind));
        } else {
            Tapplication.showErrorToast(json.getString("retMsg"));
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving is refused while the shown name is empty. Otherwise the name and current version
        // are returned to the caller with result code 1.
        if (StringUtils.isEmpty(device_name.getText().toString())) {

            Tapplication.showErrorToast(getResources().getString(R.string.equipment_named));
        } else {
            Intent intent = new Intent();
            intent.putExtra("deviceName", deviceName);
            XLog.i("zmm", "deviceName--->" + deviceName);
            intent.putExtra("currentVersion", currentVersion);
            setResult(1, intent);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(device_name_new.getWindowToken(), 0);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the new name from the rename screen only on RESULT_OK with data, and copies it
        // into deviceState as well.
        if (requestCode == 135 && resultCode == RESULT_OK && data != null) {
            deviceName = data.getStringExtra("deviceName");
            device_name.setText(deviceName);
            deviceState.setDeviceName(deviceName);
        }
    }

    /**
     * Builds the upgrade dialog, sets the polling flags and sends the start request before showing
     * it. The dialog's update button sends the start request again with the same key.
     */
    private void showDialog() {
        dialog = new UpdateDialogNew(this, R.style.waitigDialog, newVersion, currentVersion, new UpdateDialogNew.updateDialogInterface() {
            @Override
            public void updateBtn() {
                Chacked = true;
                isUnOnline = true;
                isClickedUpdate = true;
                mUpgradeFirmwarePresenter.requestStartFirmwareUpgrade(member, myuuid, key);
            }

            @Override
            public void finishUpdate() {
                dialog.dismiss();
                if (isClickedUpdate) {
                    if (isUpdated) { // 点击升级按钮，升级后退出
                        updating_state.setVisibility(View.GONE);
                        is_being_updated.setVisibility(View.GONE);
                        mUpgradeFirmwarePresenter.requestCheckFirmwareUpgrade(member, myuuid, false);
                    } else {
                        updating_state.setVisibility(View.GONE);
                        is_being_updated.setVisibility(View.VISIBLE);
                        is_being_updated.setEnabled(false);
                    }
                }
            }

            @Override
            public void completeUpdate() {
                dialog.dismiss();
                if (isClickedUpdate) {
                    if (isUpdated) {
                        updating_state.setVisibility(View.GONE);
                        is_being_updated.setVisibility(View.GONE);
                        firmware_num.setText(newVersion);
                    } else {
                        updating_state.setVisibility(View.GONE);
                        is_being_updated.setVisibility(View.VISIBLE);
                        is_being_updated.setEnabled(false);
                    }
                }
            }
        });
        Chacked = true;
        isUnOnline = true;
        isClickedUpdate = true;
        updating_state.setVisibility(View.GONE);
        mUpgradeFirmwarePresenter.requestStartFirmwareUpgrade(member, myuuid, key);

        dialog.show();
    }

    /**
     * 1秒后恢复固件升级入口的可点击状态
     */
    private class TimeThread extends Thread {

        @Override
        public void run() {
            try {
                sleep(1000);
                processFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending progress ticks and polls, so no more requests or parsing happen after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void getDeviceOnlineState(JSONObject json) {
        handler.obtainMessage(UPDATING_DEVICE_IMFORMATION, json)
                .sendToTarget();
    }

    @Override
    public void requestCheckFirmwareUpgradeView(JSONObject json) {
        handler.obtainMessage(CHECK_FIRMWARE_STATUS, json).sendToTarget();
    }

    @Override
    public void requestStartFirmwareUpgradeView(JSONObject json) {
        handler.obtainMessage(START_FIRMWARE_STATUS, json).sendToTarget();
    }

    @Override
    public void requestCheckDeviceStatusView(JSONObject json) {
        handler.obtainMessage(GET_DEVICE_STATUS, json).sendToTarget();
    }

}
