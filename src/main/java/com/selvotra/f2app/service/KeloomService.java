/*
 * Runs a UDP link between the app and a cooking device on port 9999, exchanging text frames built
 * and parsed by CookerDatagramCodec. connect() binds one shared socket and starts a send thread
 * and a receive thread. The send thread drains commands that send() queued, or else polls status
 * queries in rotation, and repeats each frame once a second until the receive thread reports a
 * reply through the shared send flag. The receive thread joins datagrams into frames ending in CR
 * LF, decodes each into the shared DeviceState and announces results as COOK_RECEIVER broadcasts.
 * Device scanning and access-point Wi-Fi setup use the same socket with their own threads and
 * report through IScanListener.
 */
package com.selvotra.f2app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.BaseDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.CommandDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ConfigDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ControlDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ExStateDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.LoadDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.NullDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.CommandResponse;
import com.selvotra.k.procotol.response.ConfigResponse;
import com.selvotra.k.procotol.response.ControlResponse;
import com.selvotra.k.procotol.response.ExStateResponse;
import com.selvotra.k.procotol.response.state.BoilerState;
import com.selvotra.k.procotol.response.state.ComboBoilerState;
import com.selvotra.k.procotol.response.state.DeviceId;
import com.selvotra.k.procotol.response.state.DeviceIp;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ErrorState;
import com.selvotra.k.procotol.response.state.ExceptionStatus;
import com.selvotra.k.procotol.response.state.HardwareVersion;
import com.selvotra.k.procotol.response.state.Hash;
import com.selvotra.k.procotol.response.state.HeatState;
import com.selvotra.k.procotol.response.state.MacAddress;
import com.selvotra.k.procotol.response.state.ProportionOfTime;
import com.selvotra.k.procotol.response.state.Seasoning;
import com.selvotra.k.procotol.response.state.SeasoningGrams;
import com.selvotra.k.procotol.response.state.ServiceInfo;
import com.selvotra.k.procotol.response.state.SoftwareVersion;
import com.selvotra.k.procotol.response.state.SystemTemperature;
import com.selvotra.k.procotol.response.state.Temperature;
import com.selvotra.k.procotol.response.state.TimeLeft;
import com.selvotra.k.procotol.response.state.Weight;
import com.selvotra.k.procotol.response.state.Wifi;
import com.selvotra.k.procotol.utils.ByteUtils;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class KeloomService extends Service {

    /**
     * Class.toString() yields "class " followed by the fully qualified name, so log lines carry
     * that whole text as their tag.
     */
    private static final String TAG = KeloomService.class.toString();

    /**
     * Set in onCreate and cleared in shutdown(); getIntance() hands it out, so it is null before
     * the system creates the service and after onDestroy.
     */
    private static volatile KeloomService mKeloomService = null;

    /**
     * 接受线程
     */
    private static volatile RecvThread recvThread = null;
    /**
     * 发送线程
     */
    private static volatile SendThread sendThread = null;
    /**
     * 扫描发送线程
     */
    private static volatile ScanSendThread sanSendThread = null;
    /**
     * 扫描接收线程
     */
    private static volatile ScanRecvThread sanRecvThread = null;
    /**
     * APConfig发送线程
     */
    private static volatile ApConfigSendThread apConfigSendhread = null;

    /**
     * The same port serves as the local bind port in getDatagramSocket and as the destination port
     * for link, scan and access-point frames.
     */
    private static int PortHF = 9999;
    /**
     * Read by ApConfigSendThread as the destination of both configuration frames.
     */
    public static String ApIp = "10.10.100.254"; // the device's own access point (AP-mode configuration)
    /**
     * Nineteen status queries addressed by position. The idle rotation in SendThread uses
     * positions 15 (system temperature), 17 (error), 0 (id) and 18 (combo boiler); ScanSendThread
     * uses position 0. Each entry is one shared object whose index is overwritten by setIndex on
     * every use.
     */
    private static final BaseDatagram[] ExStateDatagramArray = new BaseDatagram[]{
            ExStateDatagram.createId(),
            ExStateDatagram.createBoiler(),
            ExStateDatagram.createHeat(),
            ExStateDatagram.createTemperature(),
            ExStateDatagram.createWeight(),
            ExStateDatagram.createTime(),
            ExStateDatagram.createSVersion(),
            ExStateDatagram.createHVersion(),
            ExStateDatagram.createIP(),
            ExStateDatagram.createSeasoningGrams(),
            ExStateDatagram.createMac(),
            ExStateDatagram.createServiceInfo(),
            ExStateDatagram.createSeasoning(),
            ExStateDatagram.createProportionOfTime(),
            ExStateDatagram.createWifi(),
            ExStateDatagram.createSystemTemperature(),
            ExStateDatagram.createHash(),
            ExStateDatagram.createError(),
            ExStateDatagram.createComboBoiler()
    };


    /**
     * Alternated by ScanSendThread with i % 2: even rounds send the run control, odd rounds the id
     * query.
     */
    private static final BaseDatagram[] SEND_DATAGRAM = new BaseDatagram[]{
            ControlDatagram.createRun(),
            ExStateDatagram.createId()
    };

    /**
     * 发送前一条指令
     */
    private volatile BaseDatagram prevDatagram = null;

    /**
     * Last status query handed to the send thread. decodeResponse needs it because an
     * ExStateResponse is decoded with this query's state type, not one taken from the reply.
     * ScanSendThread also sets it to the id query.
     */
    private volatile BaseDatagram statePrevDatagram = null;
    /**
     * 设备服务端ip
     */
    private String serverIp = null;
    /**
     * Time a queued command was last polled; status polls do not update it. send() compares it
     * with recvDate to find an unanswered command.
     */
    private volatile long sendDate = 0L;
    /**
     * Set when a complete frame arrives, once before decoding and again after.
     */
    private volatile long recvDate = 0L;
    /**
     * False from the moment a frame is sent until the receive thread finishes a reply frame or
     * setCanSend() runs; the send thread waits on it before moving to the next frame.
     */
    private volatile boolean send = true;

    /**
     * 加热时间
     */

    public int delay = 0;
    /**
     * Text log of recorded command lines, each ending in CR LF; created in onCreate and never
     * cleared here.
     */
    public StringBuffer exportString = null;
    /**
     * Counted up by the delay timer once per second while no command is queued.
     */
    public int stateIndex = 0;
    /**
     * reset() swaps in a new object, so a reference obtained earlier from getDeviceState() stops
     * receiving updates after a reset.
     */
    private volatile DeviceState deviceState = new DeviceState();
    /**
     * 发送命令队列
     */
    public BlockingQueue<BaseDatagram> datagramList = new LinkedBlockingQueue<>();
    /**
     * Counts idle turns of the send thread; its value mod 4 picks the next status query, and
     * reset() sets it back to 0.
     */
    private int stateDatagramIndex = 0;    //状态

    /**
     * One socket bound to port 9999 for the link, the scan and access-point setup; created lazily
     * by getDatagramSocket and dropped by shutdownSocket.
     */
    private DatagramSocket udpSocket = null;
    /**
     * ScanSendThread clears it when its rounds end, which stops the ScanRecvThread loop after its
     * current receive; startScan and ApConfig set it again.
     */
    private boolean isScanWork = true;

    /**
     * Devices found by the current scan, one entry per uuid; cleared by each startScan and passed
     * to findOk.
     */
    private List<DeviceSimpleState> simpleStatesList = null;

    /**
     * Ordinal of the last error broadcast as local_error, used to skip repeats of the same error;
     * set to 0 when the device reports no error.
     */
    private int lastErrorCode = 0;
    /**
     * One retry counter shared by command, control and error-query retries; each path resends
     * while it is below 5 and resets it to 0 when it gives up or succeeds.
     */
    private int sendCount = 0;
    /**
     * Becomes true after the first accepted command; from then on a run control or a standby
     * status starts the delay timer.
     */
    private boolean isRecordSendCommend = false;

    /**
     * Set true on each datagram from serverIp and false when the receive thread ends.
     */
    private boolean isConnected = false;

    /**
     * Previous cooking state; a change from RUN to STANDBY sets delay to 1 and broadcasts UNLOCK.
     */
    private BoilerState.CookingState lastCookingStatus = BoilerState.CookingState.STANDBY;

    /**
     * Setting 0 here lets the same device error be broadcast again on its next report.
     */
    public void setLastErrorCode(int errorCode) {
        lastErrorCode = errorCode;
    }

    /**
     * Non-null while the 100 ms counter runs; delayTime() does not start a second timer while one
     * exists.
     */
    private Timer delayTimer;

    /**
     * Clears link-level state without stopping threads or closing the socket: queued commands are
     * dropped, the polling rotation and the shared frame index restart, and a fresh DeviceState
     * replaces the old one.
     */
    private void reset() {
        send = true;
        datagramList.clear();
        stateDatagramIndex = 0;
        Tapplication.index = 0;
        Tapplication.index = 0;
        prevDatagram = null;
        statePrevDatagram = null;
        deviceState = new DeviceState();
    }

    /**
     * True while the thread belongs to the current link, or while no link threads are set.
     */
    private boolean isCurrentLink(Thread thread) {
        // After shutdownClient() both statics are null, so a thread ending later still passes this
        // test and runs its cleanup; once connect() has stored new threads, an older thread that
        // ends later fails it and skips cleanup.
        return recvThread == thread || sendThread == thread || (recvThread == null && sendThread == null);
    }

    /**
     * Returns the object current at the time of the call; see the note on the field.
     */
    public DeviceState getDeviceState() {
        return deviceState;
    }

    /**
     * Same value as isConnected().
     */
    public boolean isSocketConnection() {
        return isConnected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant to be started, not bound; any bind request throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so getIntance() works as soon as the system has created the
        // service.
        mKeloomService = this;

        reset();
        //for record
        if (exportString == null) {
            // Created once; recordCommandDatagram skips writing while this is null.
            exportString = new StringBuffer();
        }


    }

    /**
     * Overrides the status the is* gates read; the next boiler or combo status report overwrites
     * it with the device's own value.
     */
    public void setWorkStatus(int workStatus) {
        if (deviceState != null) {
            deviceState.setWorkStatus(workStatus);
        }
    }

    /**
     * Queues datagrams for the send thread and returns null, or returns a refusal message that is
     * also shown as a toast. Each datagram is checked against the work-status gate for its type;
     * the first refusal stops the loop, but datagrams already queued in this call stay queued.
     * StateDatagram and unlisted types are skipped without a message.
     */
    public String send(final BaseDatagram... datagram) {
        String str = null;
        // While the online status is 0 nothing is queued; the send thread also idles in 300 ms
        // steps in that state.
        if (Tapplication.localDeviceOnlineStatus == 0) {
            str = "设备处于在线状态";
            return str;
        }
        if (serverIp == null) {
            str = "设备未连接到手机";
        } else {
            long now = System.currentTimeMillis();
            // Refuses while a command is unanswered. Example: sendDate 10000, recvDate 9000, send
            // false: at now 11500 the gap is 1500 ms and the call is refused; at 12100 it is 2100
            // ms and the command is queued even though no reply came.
            if (sendDate > recvDate && (now - sendDate) < 2000 && send == false) {
                Log.d("KeloomS1", "recvDate:" + recvDate + " sendDate :" + sendDate + "  diff:" + (sendDate - recvDate) + "  send  " + send);
                str = "正在等待设备返回命令";
            } else {
                //优化命令加入
                for (BaseDatagram data : datagram) {

                    // The package type is set before the gate check, so it changes even when the
                    // command is refused. An accepted command is queued with a run control behind
                    // it, so the device starts after taking the command.
                    if (data instanceof CommandDatagram) {
                        str = isCommand();
                        ((CommandDatagram) data).setPackageType(1);
                        if (str != null) {
                            break;
                        }
                        datagramList.offer(data);
                        datagramList.offer(ControlDatagram.createRun());
                    } else if (data instanceof ControlDatagram) {
                        // Control datagrams pass in more work states than commands: only 3, 4 and
                        // 6 refuse them.
                        str = isControl();
                        if (str != null) {
                            break;
                        }
                        datagramList.offer(data);

                    } else if (data instanceof StateDatagram) {

                    } else if (data instanceof ConfigDatagram) {
                        str = isConfig();
                        if (str != null) {
                            break;
                        }
                        datagramList.offer(data);
                    } else if (data instanceof NullDatagram) {
                        str = isNull();
                        if (str != null) {
                            break;
                        }
                        datagramList.offer(data);
                    } else if (data instanceof LoadDatagram) {
                        str = isLoad();
                        if (str != null) {
                            break;
                        }
                        datagramList.offer(data);
                    }
                }
            }
        }
        // A failing toast is ignored so the refusal message is still returned.
        if (str != null) {
            try {
                Tapplication.showErrorToast(str);
            } catch (Exception e) {

            }
            return str;
        }
        return null;
    }

    /**
     * Work status is the ordinal of the device's CookingState. Load datagrams are refused in
     * states 0, 1, 2, 3 and 6 and allowed in 4, 5 and any other value.
     */
    private String isLoad() {
        String str = null;
        switch (deviceState.getWorkStatus()) {
            case 0:
                str = "设备处于待机状态";
                break;
            case 1:
                str = "设备处于运行状态";
                break;
            case 2:
                str = "设备处于暂停状态";
                break;
            case 3:
                str = "设备处于配置状态";
                break;
            case 6:
                str = "设备处于复位状态";
                break;
        }
        return str;
    }

    /**
     * Refused only in states 4 and 6.
     */
    private String isNull() {
        String str = null;
        switch (deviceState.getWorkStatus()) {

            case 4:
                str = "设备处于烧录状态";
                break;

            case 6:
                str = "设备处于复位状态";
                break;
        }
        return str;
    }

    /**
     * Refused in 1, 3, 4, 5 and 6; allowed in 0, 2 and any unlisted value.
     */
    private String isConfig() {
        String str = null;
        switch (deviceState.getWorkStatus()) {

            case 1:
                str = "设备处于运行状态";
                break;

            case 3:
                str = "设备处于配置状态";
                break;
            case 4:
                str = "设备处于烧录状态";
                break;
            case 5:
                str = "设备处于预烧录状态";
                break;
            case 6:
                str = "设备处于复位状态";
                break;
        }
        return str;
    }

    /**
     * Refused in every state from 1 to 6, so a command is accepted in state 0 or an unlisted
     * value.
     */
    private String isCommand() {
        String str = null;
        switch (deviceState.getWorkStatus()) {

            case 1:
                str = "设备处于运行状态";
                break;
            case 2:
                str = "设备处于暂停状态";
                break;
            case 3:
                str = "设备处于配置状态";
                break;
            case 4:
                str = "设备处于烧录状态";
                break;
            case 5:
                str = "设备处于预烧录状态";
                break;
            case 6:
                str = "设备处于复位状态";
                break;
        }
        return str;
    }

    /**
     * Refused in 3, 4 and 6; allowed in 0, 1, 2, 5 and any unlisted value.
     */
    private String isControl() {
        String str = null;
        switch (deviceState.getWorkStatus()) {

            case 3:
                str = "设备处于配置状态";
                break;
            case 4:
                str = "设备处于烧录状态";
                break;
            case 6:
                str = "设备处于复位状态";
                break;
        }
        return str;
    }

    /**
     * Creates the shared socket on first use, setting SO_REUSEADDR before binding to port 9999 on
     * all local addresses, then sets a 5 s receive timeout on every call, replacing any timeout
     * set earlier.
     */
    private DatagramSocket getDatagramSocket() {
        if (udpSocket == null) {
            try {
                if (udpSocket == null) {
                    udpSocket = new DatagramSocket(null);
                    udpSocket.setReuseAddress(true);
                    udpSocket.bind(new InetSocketAddress(PortHF));
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        if (udpSocket != null) {
            try {
                // The timeout makes a blocking receive in RecvThread or ScanRecvThread return with
                // an exception every 5 s, so their stop flags get checked.
                udpSocket.setSoTimeout(5000);
            } catch (SocketException e) {

                e.printStackTrace();
            }
        }
        return udpSocket;
    }

    /**
     * Same lazy creation as getDatagramSocket, but applies the caller's timeout; in java.net a
     * timeout of 0 means a receive waits without limit.
     */
    private DatagramSocket getDatagramSocketWithTimeOut(int timeout) {
        if (udpSocket == null) {
            try {
                if (udpSocket == null) {
                    udpSocket = new DatagramSocket(null);
                    udpSocket.setReuseAddress(true);
                    udpSocket.bind(new InetSocketAddress(PortHF));
                }
            } catch (SocketException e) {
                e.printStackTrace();

            }
        }
        if (udpSocket != null) {
            try {
                udpSocket.setSoTimeout(timeout);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return udpSocket;
    }

    /**
     * An invalid address leaves everything unchanged. Otherwise serverIp is replaced, any running
     * link thread is flagged, joined and replaced, and the send thread starts before the receiver.
     * Joining an old receiver can take up to the 5 s socket timeout.
     */
    public void connect(String ip) {
        if (!Utils.isIpLegality(ip)) {
            return;
        }

        this.serverIp = ip;
        udpSocket = getDatagramSocket();

        if (sendThread != null && sendThread.isAlive()) {
            try {
                sendThread.shutdown();
                sendThread.join();
            } catch (InterruptedException e) {
            } finally {
                sendThread = null;
            }
            // The constructor ignores its argument; frames go through the shared socket.
            sendThread = new SendThread(null);
        } else {
            sendThread = new SendThread(null);
        }
        sendThread.start();
        Log.d(TAG, "发送线程已启动");

        if (recvThread != null && recvThread.isAlive()) {
            try {
                recvThread.shutdown();
                recvThread.join();
            } catch (InterruptedException e) {
            } finally {
                recvThread = null;
            }
            recvThread = new RecvThread();
        } else {
            recvThread = new RecvThread();
        }
        recvThread.start();
    }

    /**
     * Stops the link threads but keeps the socket and serverIp, so connect() can be called again
     * directly.
     */
    public void disConnect() {
        shutdownClient();
    }

    /**
     * 接收命令解析
     *
     * @param str
     */
    private void decodeEnhanceState(String str) {
        try {
            // Runs for every received frame before decodeResponse and uses the state type the
            // codec reads from the frame itself. Any exception, including a failed cast when a
            // type does not match its expected class, is swallowed, so an unexpected frame only
            // skips the update.
            BaseResponse response = CookerDatagramCodec.decodeResponse(str);
            if (response instanceof ExStateResponse) {
                ExStateResponse exstate = (ExStateResponse) response;
                DeviceStatus status = exstate.decodeResponseData();
                if (status != null) {
                    // An exception status is logged and does not change deviceState.
                    if (status instanceof ExceptionStatus) {

                        ExceptionStatus exceptionStatus = (ExceptionStatus) status;
                        Log.e(TAG, "ERROR:" + exceptionStatus.getState().name());

                    } else {

                        // Each case casts to the status class the codec returns for that type
                        // number; types 0, 14 and 20 and unknown types change nothing.
                        switch (exstate.getStateType()) {
                            case 0:
                                break;
                            case 1:

                                BoilerState boilerState = (BoilerState) status;
                                if (boilerState != null) {
                                    // The ordinal stored here is what isCommand, isControl and the
                                    // other gates switch on.
                                    deviceState.setWorkStatus(boilerState.getCookingState().ordinal());
                                    Log.d(TAG, "WorkStatus==>" + boilerState.getCookingState().ordinal());
                                    deviceState.setFirepower(boilerState.getFirepower().ordinal());
                                    deviceState.setMoveStatus(boilerState.getMoveState().ordinal());
                                    deviceState.setHeat(boilerState.isHeat());
                                    // In this report a move-state ordinal of 0 forces stir speed
                                    // 0, otherwise the stir-speed ordinal is stored as is; the
                                    // combo report in case 21 maps it differently.
                                    if (boilerState.getMoveState().ordinal() == 0) {
                                        deviceState.setStirSpeed(0);
                                    } else {
                                        deviceState.setStirSpeed(boilerState.getStirSpeed().ordinal());
                                    }
                                    // Checked before lastCookingStatus is updated. Example: the
                                    // previous report said RUN and this one STANDBY, so delay
                                    // becomes 1 and UNLOCK is broadcast; a second STANDBY report
                                    // does nothing more.
                                    if (lastCookingStatus == BoilerState.CookingState.RUN && boilerState.getCookingState() == BoilerState.CookingState.STANDBY) {

                                        delay = 1;
                                        sendReceiver("UNLOCK", "");
                                    }
                                    lastCookingStatus = boilerState.getCookingState();
                                }

                                break;
                            case 2:

                                HeatState heatState = (HeatState) status;
                                if (heatState != null) {
                                    deviceState.setHeatUnit(heatState.getUnit().ordinal());
                                    deviceState.setHeatValue(heatState.getValue());
                                }

                                break;
                            case 3:

                                Temperature temperature = (Temperature) status;
                                if (temperature != null) {
                                    deviceState.setTemperature(temperature.getTemperatureValue());
                                }

                                break;
                            case 4:

                                Weight weight = (Weight) status;
                                if (weight != null) {
                                    deviceState.setWeightStatus(weight.getBurden().ordinal());
                                }

                                break;
                            case 5:

                                TimeLeft timeLeft = (TimeLeft) status;
                                if (timeLeft != null) {
                                    deviceState.setTimeLeft(timeLeft.getTimeLeft());
                                }

                                break;
                            case 6:

                                ErrorState errorState = (ErrorState) status;
                                if (errorState != null) {
                                    deviceState.setErrorStatus(errorState.getState().ordinal());
                                    // The error field is updated first; the broadcast is then
                                    // skipped when the same ordinal was last broadcast. Example:
                                    // two reports of ordinal 5 in a row give one local_error
                                    // broadcast.
                                    if (errorState.getState() != ErrorState.State.NONE) {
                                        if (lastErrorCode == ((ErrorState) status).getState().ordinal()) {
                                            break;
                                        }
                                        lastErrorCode = ((ErrorState) status).getState().ordinal();
                                        Intent intent = new Intent();
                                        intent.setAction("local_error");
                                        intent.putExtra("source", "local");
                                        intent.putExtra("device_type", "2");
                                        intent.putExtra("msg_type", "1");
                                        intent.putExtra("uuid", Tapplication.getDevicesId());
                                        intent.putExtra("deviceState", deviceState);
                                        intent.putExtra("state", "" + ((ErrorState) status).getState().ordinal());
                                        // setPackage limits delivery of local_error to receivers
                                        // inside this app.
                                        intent.setPackage(getPackageName());
                                        sendBroadcast(intent);

                                    } else {
                                        // Clearing after error ordinal 17 or 18 also sends
                                        // Close_Pic_Dialog; lastErrorCode then returns to 0.
                                        if (lastErrorCode == 17 || lastErrorCode == 18) {
                                            sendBroadcast(new Intent("Close_Pic_Dialog"));
                                        }
                                        lastErrorCode = 0;
                                    }
                                }
                                break;
                            case 7:
                                DeviceId deviceId = (DeviceId) status;
                                if (deviceId != null) {

                                    XLog.d("uuid", "服务赋值uuid" + deviceId.getDeveicID());
                                    // The id goes into a global on Tapplication, not into
                                    // deviceState.
                                    Tapplication.localUUid = deviceId.getDeveicID();
                                }

                                break;
                            case 8:

                                SoftwareVersion softwareVersion = (SoftwareVersion) status;
                                if (softwareVersion != null) {
                                    deviceState.setSoftwareBigVersion(softwareVersion.getBigVersion());
                                    deviceState.setSoftwareSmallVersion(softwareVersion.getSmallVersion());
                                }

                                break;
                            case 9:

                                HardwareVersion hardwareVersion = (HardwareVersion) status;
                                if (hardwareVersion != null) {
                                    deviceState.setHardwareBigVersion(hardwareVersion.getBigVersion());
                                    deviceState.setHardwareSmallVersion(hardwareVersion.getSmallVersion());
                                }

                                break;
                            case 10:

                                DeviceIp deviceIp = (DeviceIp) status;
                                if (deviceIp != null) {
                                    deviceState.setIp(deviceIp.getIp());
                                }

                                break;
                            case 11:

                                SeasoningGrams seasoningGrams = (SeasoningGrams) status;
                                if (seasoningGrams != null) {
                                    deviceState.setGrams(seasoningGrams.getGramsValue());
                                }

                                break;
                            case 12:

                                MacAddress macAddress = (MacAddress) status;
                                if (macAddress != null) {
                                    deviceState.setMac(macAddress.getMac());
                                }

                                break;
                            case 13:

                                ServiceInfo serviceInfo = (ServiceInfo) status;
                                if (serviceInfo != null) {
                                    deviceState.setServerIp(serviceInfo.getIp());
                                    deviceState.setServerPort(serviceInfo.getPort());
                                }

                                break;
                            case 14:

                                break;
                            case 15:

                                ProportionOfTime proportionOfTime = (ProportionOfTime) status;
                                if (proportionOfTime != null) {
                                    deviceState.setTimeRatio1(proportionOfTime.getSeasoning1());
                                    deviceState.setTimeRatio2(proportionOfTime.getSeasoning2());
                                    deviceState.setTimeRatio3(proportionOfTime.getSeasoning3());
                                    deviceState.setTimeRatio4(proportionOfTime.getSeasoning4());
                                    deviceState.setTimeRatio5(proportionOfTime.getSeasoning5());
                                    deviceState.setTimeRatio6(proportionOfTime.getSeasoning6());
                                    deviceState.setTimeRatio7(proportionOfTime.getSeasoning7());
                                }

                                break;
                            case 16:

                                Seasoning seasoning = (Seasoning) status;
                                if (seasoning != null) {
                                    deviceState.setSurplusGrams1(seasoning.getSeasoning1());
                                    deviceState.setSurplusGrams2(seasoning.getSeasoning2());
                                    deviceState.setSurplusGrams3(seasoning.getSeasoning3());
                                    deviceState.setSurplusGrams4(seasoning.getSeasoning4());
                                    deviceState.setSurplusGrams5(seasoning.getSeasoning5());
                                    deviceState.setSurplusGrams6(seasoning.getSeasoning6());
                                    deviceState.setSurplusGrams7(seasoning.getSeasoning7());
                                }

                                break;
                            case 17:
                                Wifi wifi = (Wifi) status;
                                if (wifi != null) {
                                    deviceState.setWifi(wifi.getIntensity());
                                }

                                break;
                            case 18:
                                SystemTemperature systemTemperature = (SystemTemperature) status;
                                if (systemTemperature != null) {
                                    deviceState.setSystemTemperature1(systemTemperature.getTemperatureValue1());
                                    deviceState.setSystemTemperature2(systemTemperature.getTemperatureValue2());
                                    deviceState.setSystemTemperature3(systemTemperature.getTemperatureValue3());
                                    deviceState.setSystemTemperature4(systemTemperature.getTemperatureValue4());
                                    // A system temperature report also triggers COMBO_BOILER, so
                                    // those listeners refresh on either report type.
                                    sendReceiver("COMBO_BOILER", "");
                                }
                                break;
                            case 19:
                                Hash hash = (Hash) status;
                                if (hash != null) {
                                    deviceState.setHashValue(hash.getHashValue());
                                }
                                break;
                            case 20:
                                break;
                            case 21:

                                // A combo report bundles boiler state, heat state, seasoning
                                // levels and a limit value; each part is checked for null and
                                // applied separately.
                                ComboBoilerState comboBoilerState = (ComboBoilerState) status;
                                if (comboBoilerState != null) {

                                    BoilerState boilerStateTemp = comboBoilerState.getBoilerState();
                                    if (boilerStateTemp != null) {
                                        deviceState.setWorkStatus(boilerStateTemp.getCookingState().ordinal());
                                        Log.d(TAG, "WorkStatus==>" + boilerStateTemp.getCookingState().ordinal());
                                        deviceState.setFirepower(boilerStateTemp.getFirepower().ordinal());
                                        deviceState.setMoveStatus(boilerStateTemp.getMoveState().ordinal());
                                        deviceState.setHeat(boilerStateTemp.isHeat());
                                        // Here move-state ordinal 1 gives speed 0 and other states
                                        // store the stir ordinal plus 1. Example: move ordinal 0
                                        // with stir ordinal 2 stores speed 3.
                                        if (boilerStateTemp.getMoveState().ordinal() == 1) {
                                            deviceState.setStirSpeed(0);
                                        } else {
                                            deviceState.setStirSpeed(boilerStateTemp.getStirSpeed().ordinal() + 1);
                                        }
                                        if (lastCookingStatus == BoilerState.CookingState.RUN && boilerStateTemp.getCookingState() == BoilerState.CookingState.STANDBY) {

                                            delay = 1;
                                            sendReceiver("UNLOCK", "");
                                        }
                                        lastCookingStatus = boilerStateTemp.getCookingState();
                                    }

                                    HeatState heatStateTemp = comboBoilerState.getHeatState();
                                    if (heatStateTemp != null) {
                                        deviceState.setHeatUnit(heatStateTemp.getUnit().ordinal());
                                        deviceState.setHeatValue(heatStateTemp.getValue());
                                    }

                                    Seasoning comboBoilerSeasoning = comboBoilerState.getSeasoning();
                                    if (comboBoilerSeasoning != null) {
                                        deviceState.setSurplusGrams1(comboBoilerSeasoning.getSeasoning1());
                                        deviceState.setSurplusGrams2(comboBoilerSeasoning.getSeasoning2());
                                        deviceState.setSurplusGrams3(comboBoilerSeasoning.getSeasoning3());
                                        deviceState.setSurplusGrams4(comboBoilerSeasoning.getSeasoning4());
                                        deviceState.setSurplusGrams5(comboBoilerSeasoning.getSeasoning5());
                                        deviceState.setSurplusGrams6(comboBoilerSeasoning.getSeasoning6());
                                        deviceState.setSurplusGrams7(comboBoilerSeasoning.getSeasoning7());
                                    }

                                    int tempLevel = comboBoilerState.getLimitValue();
                                    // The limit value arrives as a signed byte. Example: -76
                                    // becomes 256 - 76 = 180, which gives temperature level 3; 120
                                    // is already positive and gives level 1.
                                    if (tempLevel < 0) {//按无符号字节处理
                                        tempLevel = 256 + tempLevel;
                                    }
                                    // isHeat here reflects the boiler part of this same report
                                    // when one was present. With heating off the level is 0; with
                                    // another heat unit or a value other than 120, 150 or 180 the
                                    // earlier level is kept.
                                    if (deviceState.isHeat() == false) {
                                        deviceState.setTempLevel(0);
                                    } else {
                                        if (deviceState.getHeatUnit() == 0) {
                                            switch (tempLevel) {
                                                case 120:
                                                    deviceState.setTempLevel(1);
                                                    break;
                                                case 150:
                                                    deviceState.setTempLevel(2);
                                                    break;
                                                case 180:
                                                    deviceState.setTempLevel(3);
                                                    break;
                                            }
                                        }
                                    }

                                    sendReceiver("COMBO_BOILER", "");
                                }
                                break;
                            default:
                                break;
                        }

                    }

                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * 获取设备ID
     *
     * @param str
     * @return
     */
    private String decodeEnhanceStateID(String str) {
        // Used by the scan receiver to pull a device id out of a reply; returns "" for null input,
        // for any other frame length and for anything but a type 7 id reply.
        if (str == null) {
            return "";
        }
        // Only frames of 29 or 37 characters, counted from ':' through the final CR LF, are
        // decoded.
        if (str.length() != 29 && str.length() != 37) {
            return "";
        }
        try {
            BaseResponse response = CookerDatagramCodec.decodeResponse(str);
            if (response instanceof ExStateResponse) {
                ExStateResponse exstate = (ExStateResponse) response;
                DeviceStatus status = exstate.decodeResponseData();
                if (status != null) {
                    if (status instanceof ExceptionStatus) {

                        ExceptionStatus exceptionStatus = (ExceptionStatus) status;
                        Log.e(TAG, "ERROR:" + exceptionStatus.getState().name());

                    } else {

                        switch (exstate.getStateType()) {
                            case 7:
                                DeviceId deviceId = (DeviceId) status;
                                if (deviceId != null) {
                                    return deviceId.getDeveicID();
                                }
                                break;
                            default:
                                break;
                        }


                    }

                }

            }

        } catch (Exception e) {

        }
        return "";
    }


    /**
     * Handles replies to the last sent frame: command and control replies are matched against
     * prevDatagram, status replies against statePrevDatagram, and config replies on their own.
     * Exceptions are swallowed.
     */
    private void decodeResponse(String str) {
        try {
            BaseResponse response = CookerDatagramCodec.decodeResponse(str);
            if (response instanceof CommandResponse) {
                if (prevDatagram instanceof CommandDatagram) {
                    CommandDatagram commandDatagram = (CommandDatagram) prevDatagram;
                    CommandResponse commandResponse = (CommandResponse) response;
                    // On success the retry count resets, recording starts, and a 4-byte line (7,
                    // 0, then delay as two bytes from ByteUtils.intToByteArray) is written before
                    // the command's sub-datagram; the timer then stops and delay returns to 0.
                    if (commandResponse.getState() == CommandResponse.CommandResponseState.SUCCESS) {
                        sendCount = 0;
                        isRecordSendCommend = true;
                        byte[] predelay = new byte[4];
                        byte[] delayBytes = ByteUtils.intToByteArray(delay, 2);
                        predelay[0] = 7;
                        predelay[1] = 0;
                        predelay[2] = delayBytes[0];
                        predelay[3] = delayBytes[1];
                        String delayPreDelay = ByteUtils.byteArray2HexString(predelay);//加热时间

                        recordCommandDatagram(delayPreDelay);
                        recordCommandDatagram(commandDatagram.exportSubDatagram());
                        cancelDelayTime();
                    } else {
                        // On failure the frame index restarts and the command is resent through
                        // send(), which queues it again with a run control. Example: sendCount
                        // reaches 5 after five resends, so the sixth failure resets it to 0 and
                        // broadcasts UNLOCK. send() can still refuse the retry through its
                        // work-status gate.
                        Tapplication.index = 0;
                        byte[] commandByte = commandDatagram.exportSubDatagramType();
                        if (commandByte[0] != 1) {

                        }
                        if (response.getType() == -127 && sendCount < 5) {
                            Tapplication.index = 0;
                            send(commandDatagram);
                            sendCount++;
                        } else {
                            if (sendCount < 5) {
                                sendCount++;
                                send(commandDatagram);
                            } else {
                                sendCount = 0;
                                sendReceiver("UNLOCK", "");
                            }
                        }
                    }
                }
            } else if (response instanceof ControlResponse) {

                if (prevDatagram instanceof ControlDatagram) {
                    ControlDatagram controlDatagram = (ControlDatagram) prevDatagram;

                    ControlResponse controlResponse = (ControlResponse) response;
                    // Control type 0 writes the delay record line, type 1 marks the device as
                    // running and starts the timer once recording is on, type 2 stops the timer
                    // without resetting delay.
                    if (controlDatagram.getCtrlType() == 0) {
                        byte[] predelay = new byte[4];
                        byte[] delayBytes = ByteUtils.intToByteArray(delay, 2);
                        predelay[0] = 7;
                        predelay[1] = 0;
                        predelay[2] = delayBytes[0];
                        predelay[3] = delayBytes[1];
                        String delayPreDelay = ByteUtils.byteArray2HexString(predelay);//加热时间

                        recordCommandDatagram(delayPreDelay);
                    } else if (controlDatagram.getCtrlType() == 1) {
                        lastCookingStatus = BoilerState.CookingState.RUN;
                        if (isRecordSendCommend) {
                            delayTime();
                        }

                    } else {
                        if (controlDatagram.getCtrlType() == 2) {
                            if (delayTimer != null) {
                                delayTimer.cancel();
                                delayTimer = null;
                            }
                        }
                    }

                    // A reply of type -125 resends the same control up to five times in a row; any
                    // other reply type resets the counter.
                    if (response.getType() == -125 && sendCount < 5) {
                        sendCount++;
                        Tapplication.index = 0;
                        send(controlDatagram);
                    } else {
                        sendCount = 0;
                    }
                }
            } else if (response instanceof ExStateResponse && statePrevDatagram instanceof ExStateDatagram) {

                // A reply of type -121 only restarts the frame index. Any other reply takes the
                // state type of the last polled query, so a status reply that arrives after a
                // queued command was sent is still decoded as that earlier query's type.
                ExStateDatagram exStateDatagram = (ExStateDatagram) statePrevDatagram;
                if (response.getType() == -121) {
                    Tapplication.index = 0;
                } else {
                    ExStateResponse exStateResponse = (ExStateResponse) response;
                    exStateResponse.setStateType(exStateDatagram.getStateType());
                    DeviceStatus status = exStateResponse.decodeResponseData();
                    if (status instanceof BoilerState) {
                        BoilerState boilerState = (BoilerState) status;
                        // While the boiler reports an error flag, an error query is queued, at
                        // most five times in a row before the counter resets.
                        if (boilerState.isError()) {//有报错时查询错误状态
                            if (sendCount < 5) {
                                sendCount++;
                                send(ExStateDatagram.createError());
                            } else {
                                sendCount = 0;
                            }
                        } else {
                            sendCount = 0;
                        }
                        // decodeEnhanceState has already processed this same frame and may have
                        // updated lastCookingStatus, so the RUN check here depends on what that
                        // pass did.
                        if (boilerState.getCookingState() == BoilerState.CookingState.STANDBY) {
                            if (lastCookingStatus == BoilerState.CookingState.RUN) {
                                delay = 1;
                                sendReceiver("UNLOCK", "");
                            }
                            if (isRecordSendCommend) {
                                delayTime();
                            }
                        }
                        lastCookingStatus = boilerState.getCookingState();
                    } else if (status instanceof HeatState) {
                        HeatState heatState = (HeatState) status;
                        // Each status type is broadcast under its own extra key with a text value.
                        sendReceiver("HeatState", heatState.getUnit() + "," + String.valueOf(heatState.getValue()));
                    } else if (status instanceof Temperature) {
                        Temperature temperature = (Temperature) status;
                        sendReceiver("Temperature", String.valueOf(temperature.getTemperatureValue()));
                    } else if (status instanceof ErrorState) {
                        ErrorState errorState = (ErrorState) status;
                        sendReceiver("ErrorState", String.valueOf(String.valueOf(errorState.getState())));
                        // After broadcasting, the error is also shown to the user as a toast by
                        // errorAlter.
                        errorAlter(errorState);
                    } else if (status instanceof SeasoningGrams) {
                        try {
                            if (prevDatagram instanceof CommandDatagram) {
                                CommandDatagram commandDatagram = (CommandDatagram) prevDatagram;
                                if (commandDatagram != null) {
                                    byte[] subDatagram = commandDatagram.exportSubDatagramByte();
                                    SeasoningGrams seasoningGrams = (SeasoningGrams) status;
                                    CommandDatagram seasoningDatagram = new CommandDatagram();
                                    seasoningDatagram.putSeasoning(subDatagram[1], seasoningGrams.getGramsValue());
                                }

                            }

                        } catch (Exception e) {
                            Log.e(TAG, e.getLocalizedMessage());
                        }
                    } else if (status instanceof TimeLeft) {
                        TimeLeft timeLeft = (TimeLeft) status;

                        sendReceiver("timeLast", String.valueOf(timeLeft.getTimeLeft()));
                    } else if (status instanceof SystemTemperature) {
                        SystemTemperature systemTemperature = (SystemTemperature) status;

                        sendReceiver("temper", String.valueOf(systemTemperature.getTemperatureValue3()));
                    } else if (status instanceof ComboBoilerState) {
                        ComboBoilerState comboBoilerState = (ComboBoilerState) status;

                        sendReceiver("ComboBoilerState", String.valueOf(comboBoilerState.getLimitValue()));
                    }


                }

            } else if (response instanceof ConfigResponse) {
                // A successful config broadcasts Remote; any other state restarts the frame index
                // and broadcasts RemoteError.
                ConfigResponse configResponse = (ConfigResponse) response;
                if (configResponse.getState() == ConfigResponse.ConfigResponseState.SUCCESS) {

                    sendReceiver("Remote", "");
                } else {
                    Tapplication.index = 0;
                    sendReceiver("RemoteError", "");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设备的错误提示
     *
     * @param errorState
     */
    private void errorAlter(ErrorState errorState) {
        // Maps device error states to toasts; both overheating states also broadcast temp_error,
        // and states not listed show nothing.
        if (ErrorState.State.ROTATION.equals(errorState.getState())) {
            Tapplication.showErrorToast("搅拌可能卡死，请过去看看。");
        } else if (ErrorState.State.STIR.equals(errorState.getState())) {
            Tapplication.showErrorToast("您需要去压下搅拌桨。");
        } else if (ErrorState.State.POT.equals(errorState.getState())) {
            Tapplication.showErrorToast("您需要将锅放入。");
        } else if (ErrorState.State.TEMPERATURE_2.equals(errorState.getState())) {
            Intent intent = new Intent("temp_error");
            sendBroadcast(intent);
            Tapplication.showErrorToast("系统过热，请检查散热风扇。");
        } else if (ErrorState.State.TEMPERATURE_4.equals(errorState.getState())) {
            Intent intent = new Intent("temp_error");
            sendBroadcast(intent);
            Tapplication.showErrorToast("系统过热，请检查散热风扇。");
        } else if (ErrorState.State.DRY.equals(errorState.getState())) {
            Tapplication.showErrorToast("请不要让锅干烧，这样对设备有损害。");
        } else if (ErrorState.State.HEATING.equals(errorState.getState())) {
            Tapplication.showErrorToast("设备故障，请联系售后。");
        } else if (ErrorState.State.WATER_POWER.equals(errorState.getState())) {
            Tapplication.showErrorToast("设备故障，请联系售后。");
        } else if (ErrorState.State.MOTOR.equals(errorState.getState())) {
            Tapplication.showErrorToast("主辅料仓倒料可能卡死了，请您过去瞧瞧。");
        }
    }

    /**
     * 计时器
     */
    private void delayTime() {
        // Starts a Timer that fires every 100 ms after a 100 ms start, so delay counts tenths of a
        // second: three seconds of running adds about 30. Broadcasts go out from the timer thread.
        if (delayTimer == null) {
            delayTimer = new Timer();
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    delay++;
                    sendReceiver("delay", String.valueOf(delay));
                    // Once per second (delay a multiple of 10), and only while no command is
                    // queued, stateIndex is increased.
                    if (delay % 10 == 0 && datagramList.size() < 1) {
                        stateIndex++;
                        if (stateIndex % 2 == 0) {
                        }
                    }
                }
            }, 100, 100);
        }
    }

    /**
     * Also sets delay back to 0, unlike the type 2 control path, which only stops the timer.
     */
    private void cancelDelayTime() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;

        }
        delay = 0;
    }

    /**
     * 为记录做准备
     *
     * @param subData
     */
    public void recordCommandDatagram(String subData) {
        // Each entry is one line ending in CR LF; the whole buffer is logged after every append.
        if (exportString != null) {
            exportString.append(subData);
            exportString.append("\r\n");
            Log.e("keloomservice", "keloomservice===>exportString==>" + exportString.toString());
        }
    }

    /**
     * 解除命令发送限制
     */
    public void setCanSend() {
        // Lets the send thread move on without a reply; it also ends the current resend loop at
        // its next 50 ms check.
        send = true;
    }

    /**
     * 查看当前是否已连接
     *
     * @return
     */
    public boolean isConnected() {
        return isConnected;
    }


    /**
     * 发送数据
     *
     * @param ip
     * @param port
     * @param header
     */
     private void sendStr(String ip, int port, byte[] header) {

        // Invalid addresses are dropped. The name is resolved and the packet goes out on the
        // shared socket; any failure, including a null socket, is swallowed, so callers cannot
        // tell whether a frame left.
        if (ip == null || !Utils.isIpLegality(ip)) {
            return;
        }
        try {

            InetAddress address = InetAddress.getByName(ip);  //服务器地址
            DatagramPacket packet = new DatagramPacket(header, header.length, address, port);
            Log.d(TAG, "发送命令" + header);
            udpSocket.send(packet);
        } catch (Exception e) {

        }

    }


    /**
     * Each broadcast carries one extra, under the given key, with the COOK_RECEIVER action.
     */
    private void sendReceiver(String key, String value) {
        Intent intent = new Intent();
        intent.setAction(COOK_RECEIVER);
        intent.putExtra(key, value);
        sendBroadcast(intent);
    }

    /**
     * Action string of every broadcast made by sendReceiver.
     */
    public static final String COOK_RECEIVER = "com.selvotra.f2app.RECEIVER";


    /**
     * Returns null while the service is not running.
     */
    public static KeloomService getIntance() {
        return mKeloomService;
    }

    /**
     * 关闭所有连接及线程
     */
    private void shutdown() {
        // Flags the link threads, stops the timer, resets state, then closes the socket, which
        // makes blocked receives fail so their threads can end, and finally flags the scan
        // threads.
        shutdownClient();
        cancelDelayTime();
        reset();
        shutdownSocket();
        shutdownScan();
        mKeloomService = null;
    }

    public void shutdownSocket() {
        if (udpSocket != null) {
            try {

                // Closing makes a pending receive throw; RecvThread then sees the null field on
                // its next pass and leaves its loop.
                udpSocket.close();
            } catch (Exception e) {

            }
        }
        udpSocket = null;
    }

    /**
     * 关闭收发线程
     */
    public void shutdownClient() {

        // Only flags the threads and does not wait for them. Each ends after its current receive
        // or sleep, then shows the disconnected toast and calls reset() again unless a new link
        // has been started. serverIp is kept.
        if (recvThread != null) {
            recvThread.shutdown();
        }
        recvThread = null;
        if (sendThread != null) {
            sendThread.shutdown();
        }
        sendThread = null;
        try {
            String ip = serverIp;
        } catch (Exception e) {
        }
        reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Full cleanup, including closing the socket, runs when the system destroys the service.
        shutdown();
    }

    /**
     * 接收线程
     */
    private class RecvThread extends Thread {
        /**
         * Checked once per loop pass, so the thread ends only after its current receive returns or
         * times out.
         */
        private boolean isReceive = true;

        public RecvThread() {
        }

        public void shutdown() {
            isReceive = false;
        }

        private char[] merge(char[] one, char[] two) {
            if (one == null || one.length == 0) {
                return two;
            }
            char[] temp = new char[one.length + two.length];
            System.arraycopy(one, 0, temp, 0, one.length);
            System.arraycopy(two, 0, temp, one.length, two.length);
            return temp;
        }


        /**
         * Joins chunks until a frame ends in CR LF. Example: ":AB" followed by "CD\r\n" gives
         * ":ABCD\r\n"; a null or empty first part returns the second array itself.
         */
        private byte[] merge(byte[] one, byte[] two) {
            if (one == null || one.length == 0) {
                return two;
            }
            byte[] temp = new byte[one.length + two.length];
            System.arraycopy(one, 0, temp, 0, one.length);
            System.arraycopy(two, 0, temp, one.length, two.length);
            return temp;
        }


        /**
         * udp接收
         */
        public void run() {
            // Each datagram is read into 1024 bytes; with java.net, any longer datagram is cut to
            // the buffer length.
            int MAXSIZE = 1024;
            byte[] buff = new byte[MAXSIZE];
            byte[] inBuff;

            String senderAddr = "";
            int len = 0;

            try {
                byte[] unprocessed = null;
                while (isReceive) {
                    DatagramPacket receivePacket = new DatagramPacket(buff, buff.length);
                    // A fresh buffer per pass keeps earlier data apart; the received bytes are
                    // copied into inBuff before merging.
                    buff = new byte[MAXSIZE];
                    receivePacket.setData(buff);
                    try {

                        // A null socket ends the loop, and the finally block then marks the link
                        // down.
                        if (null == udpSocket) {
                            break;
                        }
                        udpSocket.receive(receivePacket);
                        // On a receive timeout (5 s, set by getDatagramSocket) len becomes 0 and
                        // senderAddr keeps the last sender. The loop therefore goes on with an
                        // empty chunk instead of ending.
                        len = receivePacket.getLength();
                        senderAddr = receivePacket.getAddress().getHostAddress();
                    } catch (IOException e) {
                        len = 0;
                        e.printStackTrace();
                    }
                    // Without a target address the thread returns at once; the finally block still
                    // runs.
                    if (serverIp == null) {
                        return;
                    }
                    // Datagrams from other senders are skipped. Before the first reply senderAddr
                    // is "", so a timeout then is skipped too.
                    if (!serverIp.equals(senderAddr)) {
                        continue;
                    }
                    isConnected = true;
                    if (-1 == len) {
                        inBuff = new byte[0];
                    } else {
                        inBuff = new byte[len];
                        System.arraycopy(buff, 0, inBuff, 0, len);
                    }
                    unprocessed = merge(unprocessed, inBuff);
                    int size = unprocessed.length;
                    // A frame is complete once the buffer ends in CR LF; until then chunks keep
                    // accumulating, including buffers of two bytes or fewer.
                    if (size > 2) {//可以构成完整消息号
                        if (unprocessed[size - 2] != '\r' || unprocessed[size - 1] != '\n') { //未读到完整的命令，直接进行读取下一条命令
                            continue;
                        }
                        int index = 0;
                        // Searches backwards for the last ':'. Example: ":A1\r\n:B2\r\n" arriving
                        // together yields only ":B2\r\n"; the earlier frame is dropped.
                        for (index = size - 1; index >= 0; index--) {//获取开始字符位
                            if (unprocessed[index] == ':') {
                                break;
                            }
                        }
                        if (index == -1) {
                            Log.e(TAG, "device response no start(:),ignore and read next command==>" + new String(unprocessed));
                        } else {
                            byte[] data = new byte[size - index];//截取有效字节
                            System.arraycopy(unprocessed, index, data, 0, size - index);
                            String result = new String(data);
                            Log.d(TAG, "收" + result.replace("\r\n", ""));
                            Log.d(TAG, "WorkStatus==>" + deviceState.getWorkStatus());
                            // The raw frame text is broadcast under readData before decoding.
                            sendReceiver("readData", result);
                            recvDate = System.currentTimeMillis();
                            //此处为相关回复指令处理
                            decodeEnhanceState(result);
                            // Status decoding runs before reply handling, so decodeResponse sees
                            // deviceState already updated by this frame.
                            decodeResponse(result);
                        }
                        // send is updated only after decoding; recvDate is also set before
                        // decoding, so the retries in decodeResponse are not refused as pending.
                        // A frame without ':' still counts as a reply.
                        send = true;
                        recvDate = System.currentTimeMillis();
                        // The buffer is emptied after every complete frame, whether or not it held
                        // a ':'.
                        unprocessed = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Unless a newer link has replaced this thread, ending for any reason marks the
                // link down, shows the disconnected toast and calls reset(). That reset drops
                // queued commands and replaces deviceState.
                if (isCurrentLink(this)) {
                    isConnected = false;
                    Log.d(TAG, "接收命令失败，设备(" + serverIp + ")已断开连接");
                    try {

                        Tapplication.showErrorToast("设备(" + serverIp + ")已断开连接");
                    } catch (Exception e) {

                    }
                    reset();
                }
            }
        }
    }

    /**
     * 发送线程
     */
    private class SendThread extends Thread {
        /**
         * Cleared by shutdown(); checked between frames and every 50 ms while waiting for a reply.
         */
        private boolean isSend = true;


        /**
         * 发送线程构造函数
         *
         * @param os 输出流
         */
        public SendThread(OutputStream os) {


        }

        public void shutdown() {
            isSend = false;
        }

        /**
         * 发送状态或消息
         */
        public void run() {
            try {
                // Waits 3 s before the first frame after starting.
                Thread.sleep(3000);
                BaseDatagram datagram = null;
                boolean isStateDatagram;
                while (isSend) {

                    if (send) {
                        // While the online status is 0 the thread only sleeps in 300 ms steps and
                        // sends nothing.
                        if (Tapplication.localDeviceOnlineStatus == 0) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {

                            }
                            continue;
                        }
                        // Recreates the queue if it was set to null from outside, since the field
                        // is public.
                        if (datagramList == null) {
                            datagramList = new LinkedBlockingQueue<>();
                        }
                        // Queued commands take priority over polling; only they update sendDate
                        // and prevDatagram.
                        if (datagramList.size() > 0) {
                            prevDatagram = datagramList.poll();
                            datagram = prevDatagram;
                            sendDate = System.currentTimeMillis();
                            isStateDatagram = false;
                        } else {
                            // With nothing queued, the counter picks a query after a 300 ms pause.
                            // Example: counter 5 gives 5 % 4 = 1, the system-temperature query; 8
                            // gives 0, the combo-boiler query. A full cycle of four polls takes at
                            // least 1.2 s.
                            stateDatagramIndex++;
                            datagram = null;
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            if (stateDatagramIndex % 4 == 1) {
                                statePrevDatagram = ExStateDatagramArray[15];
                            } else if (stateDatagramIndex % 4 == 2) {
                                statePrevDatagram = ExStateDatagramArray[17];
                            } else if (stateDatagramIndex % 4 == 3) {
                                statePrevDatagram = ExStateDatagramArray[0];
                            } else {
                                statePrevDatagram = ExStateDatagramArray[18];
                            }

                            datagram = statePrevDatagram;
                            isStateDatagram = true;
                        }
                        if (datagram != null) {
                            // Frame indexes run from 0 to 254. Example: at 254 the frame gets 254
                            // and the counter becomes 255; the next frame finds 255, restarts at 0
                            // and takes 0.
                            if (Tapplication.index < 255) {
                                datagram.setIndex(Tapplication.index++);
                            } else {
                                Tapplication.index = 0;
                                datagram.setIndex(Tapplication.index++);
                            }
                            String strEncodeHead = CookerDatagramCodec.encode(datagram.exportDatagram());
                            //发送命令
                            if (!isSend) return;//提前返回
                            // Cleared before sending so a reply that arrives quickly on the
                            // receive thread sets it true afterwards, not before.
                            send = false;
                            sendStr(serverIp, PortHF, strEncodeHead.getBytes());
                            Log.d(TAG, "发" + strEncodeHead.replace("\r\n", ""));
                            if (!isStateDatagram) {
                                Log.d(TAG, "发非状态" + strEncodeHead.replace("\r\n", ""));
                            }
                            // Checks every 50 ms for up to 20 checks, about one second, then
                            // repeats the identical frame with the same index. There is no resend
                            // limit; the loop ends only on a reply, setCanSend() or shutdown.
                            while (!send) {//防止命令丢失，重复发送命令
                                for (int i = 0; i < 20; i++) {
                                    Thread.sleep(50);
                                    if (send || !isSend) {
                                        break;
                                    }
                                }
                                if (send || !isSend) {
                                    break;
                                }
                                sendStr(serverIp, PortHF, strEncodeHead.getBytes());
                                Log.d(TAG, "发" + strEncodeHead.replace("\r\n", ""));
                                if (!isStateDatagram) {
                                    Log.d(TAG, "发非状态" + strEncodeHead.replace("\r\n", ""));
                                }
                            }
                            //显示发送
                            sendReceiver("sendData", strEncodeHead);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Any exit, shutdown included, shows the disconnected toast and calls reset(),
                // unless a newer link has replaced this thread.
                isSend = false;
                if (isCurrentLink(this)) {
                    try {
                        Tapplication.showErrorToast("设备(" + serverIp + ")已断开连接");
                    } catch (Exception e) {

                    }
                    reset();
                }
            }
        }
    }

    /*****************************扫描************************************/
    /**
     * 终端扫描，开始扫描为scan,
     */
    private class ScanSendThread extends Thread {
        /**
         * The constructors turn the timeout into 100 ms rounds; 8 rounds is the value before a
         * constructor runs.
         */
        private ArrayList<String> iplist;
        private boolean isScanSend = true;
        private int time = 8;

        /**
         * 扫描发送线程构造器
         *
         * @param ip      广播地址
         * @param timeout 时间（毫秒）
         */
        public ScanSendThread(String ip, int timeout) {
            iplist = new ArrayList<>();
            iplist.add(ip);
            isScanSend = true;
            // Example: a timeout of 3000 gives 30 rounds of about 3 s; a timeout under 100 gives 0
            // rounds, so nothing is sent and the scan ends at once.
            time = timeout / 100;
        }

        /**
         * 扫描发送线程构造器
         *
         * @param iplist  广播地址列表
         * @param timeout 时间（毫秒）
         */
        public ScanSendThread(ArrayList<String> iplist, int timeout) {
            this.iplist = iplist;
            isScanSend = true;
            time = timeout / 100;
        }

        public void shutdown() {
            isScanSend = false;
        }

        public void run() {
            // Points the link's status reply handling at the id query while scanning.
            statePrevDatagram = ExStateDatagramArray[0];

            if (iplist == null || iplist.size() < 1) {
                return;
            }

            for (int i = 0; i < time && isScanSend; i++) {
                BaseDatagram datagram = SEND_DATAGRAM[i % 2];

                // Scan frames use index 0 on the shared datagram objects, overwriting any index
                // set earlier.
                datagram.setIndex((byte) 0);
                // Frames are sent only in the first four rounds (run, id, run, id to each valid
                // address); the remaining rounds just wait, giving devices time to answer.
                if (i < 4) {
                    for (String ip : iplist) {
                        if (Utils.isIpLegality(ip)) {
                            String strEncodeHead = CookerDatagramCodec.encode(datagram.exportDatagram());
                            Log.d(TAG, "发" + ip + "  " + datagram.exportEncodeDatagram());
                            sendStr(ip, PortHF, strEncodeHead.getBytes());
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Signals the receiver to stop once its current receive returns.
            isScanWork = false;
        }
    }

    /**
     * 终端扫描，开始扫描为scan,
     */
    private class ScanRecvThread extends Thread {
        private boolean isScanReceive = true;
        IScanListener scanListener;

        public ScanRecvThread(IScanListener scanListener) {
            this.scanListener = scanListener;
        }

        public void shutdown() {
            isScanReceive = false;
        }

        /**
         * 接收线程
         */
        public void run() {
            // Runs until shutdown or until the sender finishes; each receive waits at most 5 s.
            while (isScanReceive && isScanWork) {

                // Each reply must fit in 256 bytes and come in one datagram; there is no
                // reassembly as in RecvThread.
                byte[] recByte = new byte[256];
                DatagramPacket receivePacket = new DatagramPacket(recByte, recByte.length);
                receivePacket.setData(recByte);
                try {
                    udpSocket.receive(receivePacket);
                    int len = receivePacket.getLength();
                    String ip = receivePacket.getAddress().getHostAddress();

                    // Skips datagrams whose source equals the address returned by
                    // Tapplication.wifiState().
                    if (ip.equals(Tapplication.wifiState())) {//过滤本机地址
                        continue;
                    }
                    if (len > 2) {//可以构成完整指令块
                        if (receivePacket.getData()[len - 2] != '\r' || receivePacket.getData()[len - 1] != '\n') {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    //获取开始下标
                    int index = 0;
                    // As in RecvThread, the frame starts at the last ':' in the datagram.
                    for (index = len - 1; index >= 0; index--) {
                        if (receivePacket.getData()[index] == ':') {
                            break;
                        }
                    }
                    if (index == -1) {
                        Log.e(TAG, "device response no start(:),ignore and read next command==>" + new String(receivePacket.getData()));
                        continue;
                    }
                    byte[] result = new byte[len - index];//截取有效字节
                    System.arraycopy(receivePacket.getData(), index, result, 0, len - index);
                    String str = new String(result);
                    Log.d(TAG, "收" + ip + "," + str.replace("\r\n", ""));
                    sendReceiver("readData", str);
                    // A reply that is not a valid id frame gives "" and is skipped.
                    String id = decodeEnhanceStateID(str);
                    id = id.trim();
                    if (id.equals("")) {
                        //不是有效的字符
                        continue;
                    }
                    // Only ids of 16 or 24 characters count. A new uuid is added to the list and
                    // reported through findIp with the raw packet; repeats of a known uuid are
                    // ignored.
                    if (id.length() == 16 || id.length() == 24) {
                        boolean exist = false;
                        for (DeviceSimpleState deviceSimpleState : simpleStatesList) {
                            if (deviceSimpleState.getUuid().equals(id)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            DeviceSimpleState state = new DeviceSimpleState();
                            state.setIp(ip);
                            state.setUuid(id);
                            simpleStatesList.add(state);
                            scanListener.findIp(receivePacket.getData(), receivePacket.getLength(), receivePacket.getAddress().getHostAddress(), receivePacket.getPort());
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including the 5 s receive timeout, ends the scan, so a quiet
                    // network stops it after 5 s.
                    isScanReceive = false;
                    e.printStackTrace();
                }

            }

            // Called on this scanner thread with the shared list, which the next startScan clears.
            scanListener.findOk(simpleStatesList);
            isScanReceive = false;
            isScanWork = false;
        }
    }

    /**
     * 关闭扫描
     */
    private void shutdownScan() {
        // Only flags the scan threads; it does not wait for them.
        if (sanSendThread != null) {
            sanSendThread.shutdown();
        }
        sanSendThread = null;
        if (sanRecvThread != null) {
            sanRecvThread.shutdown();
        }
        sanRecvThread = null;
    }

    /**
     * Both callbacks run on the scan receiver thread, not on the main thread.
     */
    public interface IScanListener {
        void findOk(List<DeviceSimpleState> simpleStateList);

        void findIp(byte[] data, int length, String ip, int port);
    }

    /*****************************APCONFIG************************************/

    /**
     * APConfig推送进线程
     */
    private class ApConfigSendThread extends Thread {
        private String ssid;
        private String pwd;
        private ConfigDatagram.Auth auth;
        private ConfigDatagram.Encry encry;
        private boolean isApSend = true;

        public ApConfigSendThread(ConfigDatagram.Auth auth, ConfigDatagram.Encry encry, String ssid, String pwd) {
            this.auth = auth;
            this.encry = encry;
            this.ssid = ssid;
            this.pwd = pwd;
        }

        public void shutdown() {
            isApSend = false;
        }

        public void run() {


            // Sends the SSID frame, waits 1 s, then sends the encryption and password frame to the
            // device's access-point address; each frame goes out once and no reply is awaited.
            BaseDatagram datagram = ConfigDatagram.configSSIDExceutionOn(ssid);
            datagram.setIndex((byte) 0);
            String strEncodeHead = CookerDatagramCodec.encode(datagram.exportDatagram());
            Log.d(TAG, "发10.10.100.254  " + datagram.exportEncodeDatagram());
            sendStr(ApIp, PortHF, strEncodeHead.getBytes());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            datagram = ConfigDatagram.configEncryModedExceutionOn(auth, encry, pwd);
            datagram.setIndex((byte) 0);
            strEncodeHead = CookerDatagramCodec.encode(datagram.exportDatagram());
            Log.d(TAG, "发10.10.100.254  " + datagram.exportEncodeDatagram());
            sendStr(ApIp, PortHF, strEncodeHead.getBytes());
        }
    }

    /**
     * Makes sure the socket exists and sets isScanWork, which also lets a scan receiver keep
     * running; a previous setup thread is flagged and joined before the new one starts.
     */
    public void ApConfig(ConfigDatagram.Auth auth, ConfigDatagram.Encry encry, String ssid, String pwd) {
        getDatagramSocket();
        isScanWork = true;

        if (apConfigSendhread != null && apConfigSendhread.isAlive()) {
            try {
                apConfigSendhread.shutdown();
                apConfigSendhread.join();
            } catch (InterruptedException e) {
            } finally {
                apConfigSendhread = null;
            }
        }
        Log.d(TAG, "发送线程已启动");
        apConfigSendhread = new ApConfigSendThread(auth, encry, ssid, pwd);
        apConfigSendhread.start();
    }

    /**
     * 扫描设备
     *
     * @param ip           广播地址
     * @param time         时间（毫秒）
     * @param scanListener 扫描回调
     */

    public void scan(String ip, int time, IScanListener scanListener) {
        // Null or invalid addresses are ignored.
        if (ip == null || !Utils.isIpLegality(ip)) {
            return;
        }
        // The single address becomes a one-element list in the sender.
        startScan(new ScanSendThread(ip, time), scanListener);
    }

    /**
     * A null or empty list is ignored; addresses that fail validation are skipped one by one in
     * the sender.
     */
    public void scan(ArrayList<String> ip, int time, IScanListener scanListener) {
        if (ip == null || ip.size() < 1) {
            return;
        }
        startScan(new ScanSendThread(ip, time), scanListener);
    }

    /**
     * Running scan threads are stopped and joined, then the result list is cleared before the new
     * ones start; the old receiver can take up to the 5 s timeout to end.
     */
    private void startScan(ScanSendThread sendThread, IScanListener scanListener) {
        getDatagramSocket();
        if (sanSendThread != null && sanSendThread.isAlive()) {
            try {
                sanSendThread.shutdown();
                sanSendThread.join();
            } catch (InterruptedException e) {
            } finally {
                sanSendThread = null;
            }
        }
        if (sanRecvThread != null && sanRecvThread.isAlive()) {
            try {
                sanRecvThread.shutdown();
                sanRecvThread.join();
            } catch (InterruptedException e) {
            } finally {
                sanRecvThread = null;
            }
        }
        // The previous sender cleared this flag, so it must be set again before the new receiver
        // starts or that receiver's loop would end at once.
        isScanWork = true;
        if (simpleStatesList == null) {
            simpleStatesList = new ArrayList<>();
        } else {
            simpleStatesList.clear();
        }
        Log.d(TAG, "发送线程已启动");
        sanSendThread = sendThread;
        sanSendThread.start();

        Log.d(TAG, "接收线程已启动");
        // The receiver starts after the sender; replies that arrive before its first receive wait
        // in the socket's buffer.
        sanRecvThread = new ScanRecvThread(scanListener);
        sanRecvThread.start();
    }
}
