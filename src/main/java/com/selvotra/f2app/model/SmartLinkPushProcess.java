/*
 * Pairs a device with Wi-Fi and then binds it to the user's account, in one of two modes chosen by
 * the static SmartLinkPushActivity.isApMode. In SC mode, a SmartLinkManipulator broadcast runs and
 * its callback records the module IP. In AP mode, the device is found by scanning the hotspot
 * broadcast address, and then the Wi-Fi values are pushed to it as UDP AT commands and the module
 * is restarted. Both paths meet in one Handler whose message codes order the steps: 0 scans for
 * the UUID, 6 starts UDP setup, 2 posts the bind, 3 and 4 report the result, and 5 turns the
 * hotspot off and Wi-Fi on. Worker threads and callbacks share mip, uuid, deviceIp, count, isEnd
 * and sendATType.
 */
package com.selvotra.f2app.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.smartlinklib.ModuleInfo;
import com.example.smartlinklib.SmartLinkManipulator;
import com.selvotra.f2app.Interface.ISmartlinkPresenter;
import com.selvotra.f2app.Interface.ISmartlinkPushProcess;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.IPUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.WifiAPUtil;
import com.selvotra.f2app.Util.WifiAdmin;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.fragment.cooking.smartLink.SmartLinkPushActivity;
import com.selvotra.f2app.service.KeloomService;
import com.hf.a11.model.ATCommand;
import com.hf.a11.model.ATCommandListener;
import com.hf.a11.model.NetworkProtocol;
import com.hf.a11.net.UdpUnicast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能连接处理逻辑
 */
public class SmartLinkPushProcess implements ISmartlinkPushProcess {
    //配置阶段 UDP指令发送类型
    private int sendATType = 0;
    private ATCommand mATCommand;
    private ATCommandListener mATCommandListener;
    /**
     * ssid and key are the values sent in AT+WSSSID and AT+WSKEY. In AP mode, smartLinkConnect
     * fills ssid from pass and key from name.
     */
    public String ssid = null;
    public String key = null;
    /**
     * Holds the device id being bound. The AP scan, bindDevice and sendBindCommand write it, and
     * cases 3 and 4 read it when they report the result.
     */
    public String uuid = null;
    private Context mContext;
    private static String TAG = "SmartLinkPushProcess";
    /**
     * Created by configUDP and cleared by closeActions. Worker threads read this and mATCommand,
     * so a send after a close finds null.
     */
    private UdpUnicast mUdpUnicast;
    /**
     * Default target for the UDP setup socket. The AP-mode scan replaces it with the IP of the
     * first device found, before configUDP opens the socket.
     */
    private String deviceIp = "192.168.43.255";
    private ISmartlinkPresenter mISmartlinkPresenter;
    /**
     * Kept so that a later stop reaches the same singleton. It stays null until an SC start, so a
     * stop before any start does nothing.
     */
    private SmartLinkManipulator smartLinkManipulator;


    public SmartLinkPushProcess(ISmartlinkPresenter ismartlinkPresenter) {
        this.mISmartlinkPresenter = ismartlinkPresenter;
    }

    @Override
    public void smartLinkConnect(Context context, String name, String pass, Boolean isStart) {
        // The mode flag is read at call time. The handler and the scan callback read it again
        // later, so changing it in the middle of a flow switches their branches too.
        if (SmartLinkPushActivity.isApMode) { //ap 模式
            this.mContext = context;
            if (mContext == null) return;
            mWifiAdmin = new WifiAdmin(mContext);
            this.ssid = pass;
            this.key = name;
            // A start clears isEnd and posts the first scan message after 10 s. That pass through
            // case 0 takes the hotspot broadcast address as mip.
            if (isStart) {
                isEnd = false;
                handler.sendEmptyMessageDelayed(0, 10000);
            } else {
                // A stop runs at most once per start. isEnd turns later stops into no-ops and
                // makes case 0 and failed CMD-mode entries return early.
                if (isEnd) return;
                isEnd = true;
                if (mUdpUnicast != null) {
                    mUdpUnicast.close();
                }
                if (mWifiAdmin != null) {
                    // mWifiAdmin was created just above, so this always posts message 5.
                    handler.sendEmptyMessage(5);
                }
            }
        } else { //sc模式
            this.uuid = uuid;
            this.mContext = context;
            Log.e("KeloomService", "===========Start SmartLink ========== ");
            // SC mode passes name and pass on unchanged. The module IP arrives later through
            // callback.onConnect.
            startConnectionSmartLinkImpl(context, name, pass, isStart);
        }
    }

    /**
     * 启动关闭   SC连接
     */
    private void startConnectionSmartLinkImpl(Context context, String name, String pass, Boolean isStart) {
        if (isStart) {
            // A setConnection failure is only printed, and the broadcast still starts with the
            // callback below.
            smartLinkManipulator = SmartLinkManipulator.getInstence();
            try {
                smartLinkManipulator.setConnection(pass, name, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            smartLinkManipulator.Startconnection(callback);
        } else {
            if(smartLinkManipulator != null){
                smartLinkManipulator.StopConnection();
            }
        }
    }

    /**
     * onConnect stores the module IP in mip. onConnectOk waits 12 s on a new thread, resets the
     * attempt count to 0 and posts the first scan.
     */
    SmartLinkManipulator.ConnectCallBack callback = new SmartLinkManipulator.ConnectCallBack() {
        @Override
        public void onConnectTimeOut() {
            // A timeout only reports a status text; no scan or bind follows it.
            mISmartlinkPresenter.setSmartLinkDisState("配置超时，请重试");
        }

        @Override
        public void onConnect(ModuleInfo moduleInfo) {
            XLog.d("NEWMdule", moduleInfo.getModuleIP());
            String foundText = "发现设备,IP:" + moduleInfo.getModuleIP();
            // Keeps the module IP for case 0, which passes mip to getUuid. If onConnect never
            // fires, mip stays null and getUuid gives up after two attempts.
            mip = moduleInfo.getModuleIP();
        }

        @Override
        public void onConnectOk() {
            Log.e(TAG, "Thread.currentThread()==>" + Thread.currentThread());
            Log.e("KeloomService", "=========== SmartLink  OK========== ");

            // The wait runs on its own thread so the callback thread is not blocked. After 12 s,
            // count is reset so the retry limit starts fresh, and message 0 begins the UUID scan
            // on the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(12000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count = 0;
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    };

    public void bind(String mip) {
                // Runs one lookup without touching count, so its retry limit depends on whatever
                // count an earlier flow left behind.
                getUuid(mip);
    }

    public String mip;

    /**
     * 获取设备UUID
     * @param mip
     */
    private void getUuid(String mip) {
        // Worked example: after onConnectOk sets count to 0, case 0 raises it to 1. An invalid mip
        // then schedules another case 0 after 2 s, which raises count to 2 and reaches the error
        // branch, so an unusable IP gets two tries.
        Log.e("KeloomService", "===========GetUUID ========== "+mip);
        if((mip == null || !Utils.isIpLegality(mip)) && (count < 2)){
            handler.sendEmptyMessageDelayed(0, 2000);
            return ;
        }

        if((mip == null || !Utils.isIpLegality(mip))){
            Tapplication.showErrorToast("获取不到设备UUID，请重试");
            mISmartlinkPresenter.setSmartLinkDisState("获取不到设备UUID，请重试");
            return ;
        }

        // With no service instance, nothing happens and no error is shown. disConnect runs before
        // scan, and the 2000 argument is passed to scan as given.
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().disConnect();
            KeloomService.getIntance().scan(mip, 2000, new KeloomService.IScanListener() {
                @Override
                public void findIp(byte[] data, int length, String ip, int port) {
                }
                @Override
                public void findOk(List<DeviceSimpleState> data) {
                    // AP branch: an empty result reschedules case 0 after 2 s without checking
                    // count, so it repeats until isEnd is set. Otherwise the first device's uuid
                    // and IP are kept, and message 6 starts UDP setup.
                    if(SmartLinkPushActivity.isApMode){
                        if(data == null || data.size() < 1){
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }else{
                            uuid = data.get(0).getUuid();
                            deviceIp = data.get(0).getIp();
                            handler.sendEmptyMessage(6);
                        }
                    }else{
                        // SC branch: an empty result retries case 0 at once until count reaches 2,
                        // the same limit used for invalid IPs, and then reports the error.
                        if(data == null || data.size() < 1) {
                            if(count >= 2){
                                Tapplication.showErrorToast("获取不到设备UUID，请重试");
                                mISmartlinkPresenter.setSmartLinkDisState("获取不到设备UUID，请重试");
                            } else{
                                handler.sendEmptyMessage(0);
                            }
                            return ;
                        }
                        // Only the entry whose IP equals the SmartLink module IP is accepted, and
                        // its uuid rides in msg.obj to message 2. If nothing matches, an error
                        // status is shown with no retry.
                        for (DeviceSimpleState info : data) {
                            if (mip.equals(info.getIp())) {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = info.getUuid();
                                handler.sendMessage(message);
                                return;
                            }
                        }

                        mISmartlinkPresenter.setSmartLinkDisState("获取不到设备UUID，请重试");
                    }
                }
            });
        }
    }

    //获取 AP 设备的 uuid
    public void getApUuid(String mip) {
        // A single AP lookup with an 800 argument and no retries. When the service exists, the
        // presenter gets onReceiverUUID with null on an empty result, so it can tell failure from
        // success.
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().disConnect();
            KeloomService.getIntance().scan(mip, 800, new KeloomService.IScanListener() {
                @Override
                public void findIp(byte[] data, int length, String ip, int port) {
                }
                @Override
                public void findOk(List<DeviceSimpleState> data) {
                    if(data == null || data.size() < 1) {
                        Tapplication.showErrorToast("获取不到设备UUID，请重试");
                        mISmartlinkPresenter.onReceiverUUID(null);
                        return ;
                    }
                    mISmartlinkPresenter.onReceiverUUID(data.get(0).getUuid());
                }
            });
        }
    }

    /**
     * 绑定设备
     * @param uuid
     */
    public void bindDevice(String uuid) {
        // Binds a known uuid directly, skipping the scan and UDP setup.
        this.uuid = uuid;
        sendBindCommand(uuid);
    }

    /**
     * 绑定到服务器接口
     *
     * @param uuid
     */
    private void sendBindCommand(String uuid) {
        Log.e(TAG, "sendBindCommand==>" + uuid);
        // Storing uuid matters because cases 3 and 4 report the field, not the argument. In SC
        // mode, this is where the field gets the scanned value.
        this.uuid = uuid;
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", "" + uuid);
        params.put("latitude", "" + Tapplication.lat);
        params.put("longitude", "" + Tapplication.lng);

        // A null or blank uuid ends the method before any request, with no status sent to the
        // presenter.
        if(uuid == null || "".equals(uuid.trim())){
            return;
        }
        JsonHttpResponseHandler responeHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any HTTP failure is reported as a bind timeout, whatever the status code.
                mISmartlinkPresenter.setSmartLinkDisState("绑定设备超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response == null) {
                    return;
                }
                XLog.d("绑定===>" + response.toString());
                try {
                    // retCode 1 closes the waiting dialog and posts message 3, and 13 (device
                    // already bound) posts message 4. Any other code forwards retMsg as the status
                    // text. A missing retCode or retMsg throws JSONException, which is reported as
                    // a bind failure.
                    if (response.getInt("retCode") == 1) {  //成功
                        Tapplication.tapp.dismissDialog();  //配置成功手动取消等待弹窗
                        handler.sendEmptyMessage(3);
                    } else if (response.getInt("retCode") == 13) {      //已存在设备
                        handler.sendEmptyMessage(4);
                    } else {
                        if (response.getString("retMsg") != null) {
                            mISmartlinkPresenter.setSmartLinkDisState(response.getString("retMsg"));
                        }
                    }

                } catch (JSONException e) {
                    mISmartlinkPresenter.setSmartLinkDisState("绑定设备失败");
                    e.printStackTrace();
                }

            }
        };
        AsyncHttpUtil.post(Constant.bindDevices, params, responeHandler);
    }


    /**
     * Built with no Looper argument, so it attaches to the Looper of the thread that constructs
     * this object. Steps posted from library and worker threads therefore run there one at a time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // isEnd blocks only this scan step; messages 2, 5 or 6 already queued still
                    // run after a stop.
                    if (isEnd) return;
                    if(SmartLinkPushActivity.isApMode){
                        // In AP mode, mip is recomputed from the hotspot broadcast address on each
                        // pass, so a value from onConnect is not used.
                        mip = IPUtils.getApBroadcastAddress(mContext);
                    }
                    // count is raised before the lookup, so getUuid sees 1 on the first pass after
                    // a reset and 2 on the second.
                    count++;
                    getUuid(mip);
                    break;
                case 2:
                    if (SmartLinkPushActivity.isApMode) {
                        // AP mode binds the uuid field saved by the scan. SC mode binds the uuid
                        // carried in msg.obj.
                        sendBindCommand(uuid);
                    } else
                    {
                        sendBindCommand((String) msg.obj);
                    }
                    break;
                case 3: //绑定设备成功
                    Log.e("KeloomService", "===========End SmartLink ========== ");
                    // Reports 0x00 for a new binding here and 0x01 below for an existing one. Both
                    // pass the uuid field set by sendBindCommand.
                    mISmartlinkPresenter.updateDate(uuid, 0x00);
                    break;
                case 4: //设备已存在
                    Log.e("KeloomService", "===========End SmartLink ========== ");
                    mISmartlinkPresenter.updateDate(uuid, 0x01);
                    break;

                //AP 关闭wifiAP，再次打开wifi连接路由器
                case 5:
                    // Needs mContext and mWifiAdmin from an AP-mode smartLinkConnect call made
                    // earlier.
                    WifiAPUtil.getInstance(mContext).closeWifiAp();
                    mWifiAdmin.openWifi(mContext);
                    break;
                //UDP配置设备
                case 6:
                    configUDP();
                    break;

            }
        }
    };

    /**
     * AP模式：通过UDP发送AT命令配置wifi信息，重启模块后绑定设备
     **/
    private void configUDP() {

        // Opens a UDP socket to deviceIp on port 48899 and wraps it in an ATCommand. The listener
        // then steps through sendATType: entering CMD mode sends the SSID (state 1), its +ok sends
        // the key (state 2), and that +ok sends the restart (state 5).
        mUdpUnicast = new UdpUnicast(deviceIp, 48899);
        mUdpUnicast.open();
        mATCommand = new ATCommand(mUdpUnicast);

        mATCommandListener = new ATCommandListener() {
            @Override
            public void onResponse(String arg0) {

                // CR and LF are stripped so a reply such as "+ok\r\n" compares equal to "+ok".
                arg0 = arg0.replace("\n", "");
                arg0 = arg0.replace("\r", "");
                Log.d(TAG, "onResponse:" + arg0);
                if ("+ok".equals(arg0)) {
                    switch (sendATType) {
                        case 1:
                            // The state advances before the send, so the next reply is matched
                            // against the new step. Each send runs on a new thread.
                            sendATType = 2;//下一条
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mATCommand != null) {
                                        mATCommand.send("AT+WSKEY=" + SmartLinkPushActivity.auth + "," + SmartLinkPushActivity.encry + "," + key + "\r");
                                    }
                                }
                            }).start();
                            break;
                        case 2:
                            // After the restart, the socket is closed 2 s later, and 3 s after
                            // that message 2 binds the scanned uuid, about 5 s after the restart
                            // command.
                            sendATType = 5;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    //重启设备
                                    mATCommand.send("AT+Z\r");
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    closeActions();
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    handler.sendEmptyMessage(2);
                                }
                            }).start();
                            break;
                        // State 100 posts message 5 to restore Wi-Fi, waits 10 s, then posts the
                        // bind.
                        case 100:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(5);
                                    try {
                                        Thread.sleep( 10000 );
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    handler.sendEmptyMessage(2);

                                }
                            }).start();
                            break;
                    }
                } else {
                    // Any reply other than +ok resends the command for the current state. State 5
                    // resends the restart and closes the socket without posting a bind.
                    switch (sendATType) {
                        case 1:
                            sendATType = 1;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mATCommand.send("AT+WSSSID=" + ssid + "\r");
                                }
                            }).start();
                            break;
                        case 2:
                            sendATType = 2;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mATCommand.send("AT+WSKEY=" + SmartLinkPushActivity.auth + "," + SmartLinkPushActivity.encry + "," + key + "\r");
                                }
                            }).start();
                            break;
                        case 5:
                            sendATType = 5;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //重启设备
                                    final ATCommand command = mATCommand;
                                    if (command != null) {
                                        command.send("AT+Z\r");
                                    }
                                    closeActions();
                                }
                            }).start();
                            break;
                    }
                }

            }

            @Override
            public void onResponseOfSendFile(String arg0) {
            }

            @Override
            public void onReset(boolean arg0) {
                Log.d(TAG, "onReset:" + arg0);
            }

            @Override
            public void onReload(boolean arg0) {
                Log.d(TAG, "onReload:" + arg0);
            }

            @Override
            public void onExitCMDMode(boolean arg0, NetworkProtocol arg1) {
                Log.d(TAG, "onExitCMDMode:" + arg0);
            }

            @Override
            public void onEnterCMDMode(boolean arg0) {
                Log.d(TAG, "onEnterCMDMode:" + arg0);
                try {
                    // Success sets state 1 and sends AT+WSSSID with ssid. Failure retries entering
                    // CMD mode at once until isEnd is set, and any exception here is swallowed.
                    if (arg0) {//进入AT指令模式成功
                        sendATType = 1;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mATCommand.send("AT+WSSSID=" + ssid + "\r");
                            }
                        }).start();

                    } else {
                        if (isEnd) return;
                        mATCommand.enterCMDMode();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onSendFile(boolean arg0) {

            }
        };

        mATCommand.setListener(mATCommandListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Entering CMD mode runs on a worker thread, and its result arrives in
                // onEnterCMDMode.
                mATCommand.enterCMDMode();  //进入AT指令模式
            }
        }).start();
    }

    private void closeActions() {
        try {
            // Closes and clears the socket, then drops the command and listener. Errors are
            // ignored, so calling this twice does not throw.
            if (mUdpUnicast != null) {
                Log.d(TAG, "Close udp socket");
                mUdpUnicast.close();
                mUdpUnicast = null;
            }
        } catch (Exception e) {
        }
        try {
            if (mATCommand != null) {
                mATCommand = null;
                mATCommandListener = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Created on each AP-mode smartLinkConnect call and used by case 5 to turn Wi-Fi on.
     */
    protected WifiAdmin mWifiAdmin;

    /**
     * Set by an AP stop and cleared by an AP start.
     */
    private boolean isEnd = false;
    /**
     * Attempt counter read by getUuid, reset to 0 by onConnectOk and raised by case 0.
     */
    private int count = 0;
}
