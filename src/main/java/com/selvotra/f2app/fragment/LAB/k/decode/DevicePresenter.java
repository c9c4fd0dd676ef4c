/*
 * Receives device datagrams from a NettyService running on its own thread, checks and decodes
 * them, and passes each network event on to every registered OnDeviceListener. newDevicePresenter
 * creates one shared instance, and startForUDP or startForTCP (re)starts the service, which calls
 * back into the OnServiceListener methods here. onReceive checks the hex text format and decodes
 * it with CookerDatagramCodec. It answers upload reports, then hands the response to a decoder
 * chosen by its type byte, together with the client's cached DeviceState from DeviceStateHelper.
 * Every listener callback loop iterates a snapshot of the listener map, and the ack flag
 * suppresses both sending and type-specific decoding.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import android.util.Log;

import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.f2app.fragment.LAB.k.NettyService;
import com.selvotra.f2app.fragment.LAB.k.decode.state.UploadResponse;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.CommandDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ConfigDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ControlDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ExStateDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.LoadDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.NullDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.UploadDatagram;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class DevicePresenter implements NettyService.OnServiceListener
{

    /**
     * Worker thread that runs the NettyService; start creates it and stop interrupts and joins it.
     * It is volatile so that a stop from another thread sees the current reference.
     */
    private volatile Thread               thread      = null;

    /**
     * When true, send drops every outgoing message and onReceive stops after the generic
     * callbacks. That skips the upload reply, which goes through send, and the per-type decoder.
     */
    private boolean ack = false;

    private DeviceStateHelper             deviceStateHelper;

    /**
     * Listeners are keyed by their class name, so at most one listener per concrete class is held.
     * Registering another instance of the same class replaces the earlier one. The map is wrapped
     * by Collections.synchronizedMap, whose own monitor guards the compound operations below.
     */
    private Map<String, OnDeviceListener> deviceListenerMap;

    /**
     * Port passed to NettyService.newService. start overwrites it with 8888 for TCP or a random
     * port for UDP, so this initial value only shows through getListenPort before the first start.
     */
    private static int                    LISTEN_PORT = 45678;                       //默认服务监听端口

    /**
     * Passed to NettyService on start and compared with the running service in startForUDP and
     * startForTCP to decide whether a restart is needed. When false, startForTCP falls back to
     * UDP.
     */
    private boolean multi;//是否多协议支持

    /**
     * A valid frame text is a colon, at least eight hexadecimal digits, then CR LF, with nothing
     * else. matches() requires the whole string to fit, so ":0A1B2C3D\r\n" passes but the same
     * text without the trailing CR LF fails.
     */
    private static final Pattern PATTERN = Pattern.compile("^:[a-fA-F0-9]{8,}\r\n");
    /**
     * Matches "->" followed by two or more X characters and CR LF; it is read only by checkPrint.
     */
    private static final Pattern PATTERNPRINT = Pattern.compile("->X{2,}\r\n");

    /**
     * Decoder per datagram type byte, shared by every presenter. onReceive looks up
     * baseResponse.getType() here.
     */
    private static final Map<Byte, BaseDecode> decodeMap = new HashMap<>();

    /**
     * Each exception type code maps to the very same decoder object as its normal type, so one
     * decoder handles both codes. The upload type is registered with a single entry.
     */
    static
    {

        decodeMap.put(CommandDatagram.DATAGRAM_TYPE, new CommandDecode());
        decodeMap.put(CommandDatagram.DATAGRAM_EXCEPTION_TYPE, decodeMap.get(CommandDatagram.DATAGRAM_TYPE));
        decodeMap.put(ConfigDatagram.DATAGRAM_TYPE, new ConfigDecode());
        decodeMap.put(ConfigDatagram.DATAGRAM_EXCEPTION_TYPE, decodeMap.get(ConfigDatagram.DATAGRAM_TYPE));
        decodeMap.put(ControlDatagram.DATAGRAM_TYPE, new ControlDecode());
        decodeMap.put(ControlDatagram.DATAGRAM_EXCEPTION_TYPE, decodeMap.get(ControlDatagram.DATAGRAM_TYPE));
        decodeMap.put(StateDatagram.DATAGRAM_TYPE, new StateDecode());
        decodeMap.put(StateDatagram.DATAGRAM_EXCEPTION_TYPE, decodeMap.get(StateDatagram.DATAGRAM_TYPE));
        decodeMap.put(ExStateDatagram.DATAGRAM_EX_TYPE, new ExStateDecode());
        decodeMap.put(ExStateDatagram.DATAGRAM_EX_EXCEPTION_TYPE, decodeMap.get(ExStateDatagram.DATAGRAM_EX_TYPE));
        decodeMap.put(LoadDatagram.DATAGRAM_TYPE, new LoadDecode());
        decodeMap.put(LoadDatagram.DATAGRAM_EXCEPTION_TYPE, decodeMap.get(LoadDatagram.DATAGRAM_TYPE));
        decodeMap.put(NullDatagram.DATAGRAM_TYPE, new NullDecode());
        decodeMap.put(NullDatagram.DATAGRAM_EXCEPTION_TYPE, decodeMap.get(NullDatagram.DATAGRAM_TYPE));
        decodeMap.put(UploadDatagram.DATAGRAM_TYPE, new UploadDecode());


    }

    private NettyService nettyService;                                          //微服务实例

    /**
     * Single shared instance handed out by newDevicePresenter.
     */
    private static DevicePresenter devicePresenter;                             //presenter单例

    /**
     * Returns the shared presenter, creating it on the first call. Later calls only register the
     * given listener on the existing instance, and addOnDeviceListener ignores a null listener.
     */
    public static DevicePresenter newDevicePresenter(OnDeviceListener onDeviceListener)
    {
        if(devicePresenter != null)
        {
            devicePresenter.addOnDeviceListener(onDeviceListener);
        }else {
            devicePresenter = new DevicePresenter(onDeviceListener);
        }

        return devicePresenter;

    }

    /**
     * Private, so instances come only from newDevicePresenter. It starts with multi-protocol off
     * and does not start the network service.
     */
    private DevicePresenter(OnDeviceListener onDeviceListener)
    {
        this.deviceStateHelper = DeviceStateHelper.newDeviceStateHelper();
        this.deviceListenerMap = Collections.synchronizedMap(new HashMap<String, OnDeviceListener>());
        addOnDeviceListener(onDeviceListener);
        multi = false;
    }

    public void setMultiProcotol(boolean ismulti){
        multi = ismulti;
    }

    public boolean isMultiProcotol(){
        return multi;
    }

    /**
     * 注册监听器
     * @param onDeviceListener
     */
    public void addOnDeviceListener(OnDeviceListener onDeviceListener)
    {
        if(onDeviceListener != null)
        {
            // Because the key is the class name, a second listener of the same class overwrites
            // the first rather than being added.
            this.deviceListenerMap.put(onDeviceListener.getClass().toString(), onDeviceListener);
        }
    }

    /**
     * 解除注册的监听器
     * @param onDeviceListener
     */
    public void removeOnDeviceListener(OnDeviceListener onDeviceListener)
    {
        if(onDeviceListener != null)
        {
            String key = onDeviceListener.getClass().toString();
            // Locks the synchronized map's own monitor so the identity check and the removal
            // happen as one step. The identity test keeps an instance from removing a different
            // listener of the same class that replaced it.
            synchronized (this.deviceListenerMap)
            {
                if(this.deviceListenerMap.get(key) == onDeviceListener)
                {
                    this.deviceListenerMap.remove(key);
                }
            }
        }
    }

    public void clearOnDeviceListener()
    {
        this.deviceListenerMap.clear();
    }

    /**
     * Copies the listeners under the map's lock, so callback loops iterate a private copy. A
     * listener that registers or unregisters during a callback therefore does not disturb the
     * iteration.
     */
    private Map<String, OnDeviceListener> listenerSnapshot()
    {
        synchronized (this.deviceListenerMap)
        {
            return new HashMap<>(this.deviceListenerMap);
        }
    }

    public void setAck(boolean ack)
    {
        this.ack = ack;

    }

    /**
     * 外部获取设备状态信息
     * @param key
     * @return
     */
    public DeviceState getDeviceState(String key)
    {
        // Returns the clone() of the cached state instead of the cached object, and null when no
        // state exists for the key.
        DeviceState deviceState = this.deviceStateHelper.get(key);
        if(deviceState != null)
        {
            return deviceState.clone();
        }else {
            return null;
        }

    }

    /**
     * 关闭线程及服务，并清空缓存中的设备信息
     */
    public void stop()
    {
        // Tears down in order: stop the service, then interrupt and wait for its thread, then drop
        // the cached device states and the service reference. Exceptions from interrupt or join
        // are swallowed and thread is cleared either way, so stop can be called repeatedly or when
        // nothing is running.
        if(this.nettyService != null)
        {
            this.nettyService.stop();


        }
        if(thread != null && thread.isAlive() )
        {
            try {
                thread.interrupt();
                thread.join();
            }catch (Exception e)
            {}
            finally {
                thread = null;
            }
        }else {
            thread = null;
        }
        this.deviceStateHelper.clear();

        this.nettyService = null;


    }

    /**
     * 判断服务是否已启动
     * @return
     */
    public boolean isStart()
    {
        // Reads a static flag of NettyService rather than checking this instance's nettyService
        // field.
        return NettyService.isStart();
    }

    public static int getListenPort()
    {
        return DevicePresenter.LISTEN_PORT;
    }

    private static final HashSet<Integer> hashSet = new HashSet<>();

    /**
     * Picks a port in 10001..49999. nextInt(50000) yields 0..49999, and the loop redraws any value
     * at or below 10000 or already in hashSet; for example 8000 is redrawn, while 23456 is kept if
     * it is not in the set.
     */
    private void randomListenPort()
    {
        Random random = new Random();


        int port = 0;
        do{
            port = random.nextInt(50000);
        }while (port <= 10000 || hashSet.contains(port));

        DevicePresenter.LISTEN_PORT = port;
    }

    /**
     * 统一的启动服务方法
     * @param mode
     */
    private void start(NettyService.Mode mode)
    {
        // Calls stop first so any previous service and thread are shut down and the cached state
        // is cleared before a new service binds.
        stop();
        try
        {
            if(mode == NettyService.Mode.TCP)
            {
                // TCP always listens on the fixed port 8888, while UDP gets a random port.
                LISTEN_PORT = 8888;
            }else
            {
                randomListenPort();
            }

            this.nettyService = NettyService.newService(LISTEN_PORT, this, mode, multi);
        }catch (Exception e)
        {
            // If newService throws, nettyService stays null because stop already cleared it, and
            // no thread is started.
            e.printStackTrace();
        }
        if(this.nettyService != null)
        {
            // The service runs on its own thread, and its events arrive through the
            // OnServiceListener methods below.
            this.thread = new Thread(this.nettyService);
            this.thread.start();
        }
    }

    public void startForUDP()
    {
        String mode = getServiceMode();

        // Leaves a running UDP service alone when its multi setting matches. Otherwise (stopped,
        // in TCP mode, or multi changed) it restarts in UDP.
        if(isStart() && "UDP".equalsIgnoreCase(mode) && nettyService.isMulti() == multi)
        {

        }else {
            start(NettyService.Mode.UDP);
        }

    }

    public void startForTCP()
    {
        // Without multi-protocol support TCP is not started, and the call becomes startForUDP.
        if (!multi){
            startForUDP();
        } else {
            String mode = getServiceMode();
            if(isStart() && "TCP".equalsIgnoreCase(mode) && nettyService.isMulti() == multi)
            {

            }else {
                start(NettyService.Mode.TCP);
            }
        }

    }

    /**
     * 获取服务模式
     * @return
     */
    public String getServiceMode()
    {
        if(this.nettyService != null)
        {
            // Name of the running service's Mode, such as TCP or UDP; null before start or after
            // stop.
            return this.nettyService.getServiceMode().name();
        }
        return null;
        
    }

    /**
     * 统一的发送方法 - 仅在未开启ACK时发送
     * @param ip 目标ip
     * @param message
     */
    public void send(String ip, String message, boolean isRetry, boolean resetTimeout)
    {
        // With ack set, the message is dropped silently. nettyService must be non-null, meaning a
        // start has succeeded, or this call throws NullPointerException.
        if(!ack){
            nettyService.send(ip, message, isRetry, resetTimeout);
        }
    }

    private boolean check(String hex)
    {
        // Whole-string match against PATTERN; onReceive rejects anything else before decoding.
        return PATTERN.matcher(hex).matches();
    }

    private boolean checkPrint(String hex) {
        return PATTERNPRINT.matcher(hex).matches();
    }

    @Override
    public void onConnect(String ip)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.connect(ip);
                }
            }
        }
    }

    /**
     * TCP连接类型支持 - 回调指明哪个客户端发起了断开链接操作
     */
    @Override
    public void onDisconnect(String remoteSymbol, Throwable throwable)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.disconnect(remoteSymbol, throwable);
                }
            }
        }
    }

    /**
     * 服务启动成功的回调
     */
    @Override
    public void onStart(int port, NettyService.Mode mode)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.start(port, mode.name());
                }
            }
        }
    }

    @Override
    public void onClose(NettyService.Mode mode)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.close(mode.name());
                }
            }
        }
    }

    @Override
    public void onException(Client client, Throwable throwable)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    // The ip passed on is null when the service reports an exception without a
                    // client.
                    onDeviceListener.exception(client != null ? client.getIp() : null, throwable);
                }
            }
        }
    }

    /**
     *
     * @param client
     * @param message
     * @param success
     * @param info
     */
    @Override
    public void onSend(Client client, String message, boolean success, String info)
    {
        // Relays the asynchronous send outcome for the client's ip to each listener in the
        // snapshot.
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.sendResult(client.getIp(), message, success, info);
                }
            }
        }
    }

    /**
     * 从参数格式的校验结果
     * @param ip
     * @param result
     * @param hex
     * @param duration
     */
    private void callbackDecodeResult(String ip, boolean result, String hex, long duration)
    {
        // Reports whether a received frame passed the format check and decoding; hex is passed in
        // the listener's msg argument.
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.decodeResult(ip, result, hex, duration);
                    XLog.d("------decodere2" + ip + hex);
                }
            }
        }
    }

    /**
     * 不能识别的数据类型归类
     * @param ip
     * @param type
     * @param duration
     */
    private void callbackUnknownResult(String ip, String type, long duration)
    {
        // Used when the response type has no decoder; the raw hex is passed in the listener's hex
        // slot.
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.unknownResult(ip, type, duration);
                }
            }
        }
    }

    @Override
    public void onReceive(Client client, String hex, byte[] data)
    {

        // Every later callback reports duration as this client's recvDate minus sendDate; for
        // example, sent at 1000 and received at 1250 gives 250.
        String ip = client.getIp();



        // A frame that fails the text format gets a failed decodeResult and nothing else: no
        // print, decode or state update.
        if(!check(hex))
        {

            callbackDecodeResult(ip, false, hex, client.getRecvDate() - client.getSendDate());
            return;
        }

        Log.e("receive", hex);
        // The raw-frame listener and printResult run before decoding, so they also see frames the
        // codec later rejects.
        if (onReceiveListener!=null){
            onReceiveListener.receiver(ip, hex);
            XLog.d("receive");
        }
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0) {
            for (Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet()) {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if (onDeviceListener != null) {
                    // The ">>" prefix marks the text as received data in the printed log.
                    onDeviceListener.printResult(ip, ">>"+hex);
                }
            }
        }
        // A null result means the codec could not parse the frame. It is reported as a failed
        // decodeResult and processing ends.
        BaseResponse baseResponse = CookerDatagramCodec.decodeResponse(hex);

        if(baseResponse == null)
        {
            callbackDecodeResult(ip, false, hex, client.getRecvDate() - client.getSendDate());
            return;
        }

        callbackDecodeResult(ip, true, hex, client.getRecvDate() - client.getSendDate());

        // Upload reports are answered at once with an UploadDatagram for the same state type, its
        // index set with (true, 0) and the current version. The reply is sent without retry and
        // without resetting the timeout, and send drops it when ack is set.
        if (baseResponse instanceof UploadResponse){
            UploadDatagram  uploadDatagram = UploadDatagram.createUpload(((UploadResponse) baseResponse).getStateType());
            uploadDatagram.setIndex(true,(byte)0);
            uploadDatagram.setVersion(UploadDatagram.VERSION);

            send(client.getIp(),uploadDatagram.exportEncodeDatagram(),false,false);
        }

        // The type decoder receives a listener snapshot, the client, that client's cached
        // DeviceState from deviceStateHelper, the decoded response and the raw hex.
        if(!ack) {
            BaseDecode baseDecode = decodeMap.get(baseResponse.getType());

            if(baseDecode!=null) {
                baseDecode.decode(listenerSnapshot(), client, this.deviceStateHelper.get(client), baseResponse, hex);
            } else {
                //其他用户自定义数据
                callbackUnknownResult(ip, hex, client.getRecvDate() - client.getSendDate());
            }

        }
    }

    @Override
    public void onTimeout(Client client)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    // Relays to listeners that no reply arrived in time for the client's ip.
                    onDeviceListener.timeout(client.getIp());
                }
            }
        }
    }

    @Override
    public void onRetry(Client client, int retry)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    // retry is the count the service passes for this resend.
                    onDeviceListener.retry(client.getIp(), retry);
                }
            }
        }
    }

    @Override
    public void onInvalidReceive(Client client, String invalid)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    onDeviceListener.invalid(client.getIp(), invalid);
                }
            }
        }
    }

    @Override
    public void onSection(Client client, String sentMessage, String reply)
    {
        if(this.deviceListenerMap != null && this.deviceListenerMap.size() > 0)
        {
            for(Map.Entry<String, OnDeviceListener> deviceListener : listenerSnapshot().entrySet())
            {
                OnDeviceListener onDeviceListener = deviceListener.getValue();
                if(onDeviceListener != null)
                {
                    // Relays a segmented exchange for the client: the message that was sent and
                    // the reply received.
                    onDeviceListener.section(client.getIp(), sentMessage, reply);
                }
            }
        }
    }

    /**
     * 设备事件回调接口
     */
    public interface OnDeviceListener
    {

        /**
         * 连接通知
         * @param ip
         */
        public void connect(String ip);


        /**
         * 断开连接通知
         * @param ip
         * @param throwable
         */
        public void disconnect(String ip, Throwable throwable);


        /**
         * 启动服务指令执行结果回调
         * @param port
         * @param modeName
         */
        public void start(int port, String modeName);

        /**
         * 关闭服务时候回调
         * @param modeName
         */
        public void close(String modeName);

        /**
         * exception call function
         * @param ip
         * @param throwable
         */
        public void exception(String ip, Throwable throwable);

        /**
         * 异步发送结果回执
         * @param ip
         * @param message
         * @param success
         * @param info
         */
        public void sendResult(String ip, String message, boolean success, String info);

        /**
         * 拒绝指令数据返回
         * @param ip
         * @param hex
         * @param success
         * @param status
         * @param msg
         * @param duration
         */
        public void commandResult(String ip, String hex,
                                  boolean success, int status, String msg, long duration);

        /**
         * 设备状态信息通道
         * @param ip
         * @param hex
         * @param status
         * @param msg
         * @param duration
         */
        public void stateResult(String ip, String hex, int status, String msg, long duration);

        /***
         * 不识别结果数据，需用户自己定义
         * @param ip
         * @param hex
         * @param duration
         */
        public void unknownResult(String ip, String hex, long duration);

        /**
         * 自定义设备状态信息的返回
         * @param ip
         * @param hex
         * @param duration
         */
        public void unSupportResult(String ip, String hex, long duration);


        /**
         * 控制指令结果
         * @param ip
         * @param hex
         * @param success
         * @param status
         * @param msg
         * @param duration
         */
        public void controlResult(String ip, String hex, boolean success, int status, String msg, long duration);

        /**
         * 配置数据返回通道
         * @param ip
         * @param hex
         * @param success
         * @param status
         * @param msg
         * @param duration
         */
        public void configResult(String ip, String hex, boolean success, int status, String msg, long duration);

        /**
         * 上传报文返回
         * @param ip
         * @param hex
         * @param stateType
         */
        public void uploadResult(String ip, String hex, byte stateType);

        /**
         * 负载结果返回通道
         * @param ip
         * @param hex
         * @param success
         * @param status
         * @param msg
         * @param duration
         */
        public void loadResult(String ip, String hex, boolean success,
                               int status, String msg, long duration);

        /**
         * Result channel for the null datagram type, with the same parameters as loadResult.
         */
        public void nullResult(String ip, String hex, boolean success,
                               int status, String msg, long duration);

        /**
         * 执行解析的初步结果返回
         * @param ip
         * @param result
         * @param msg
         * @param duration
         */
        public void decodeResult(String ip, boolean result, String msg, long duration);

        /**
         * 分段数据回调
         * @param ip
         * @param sentMessage
         * @param reply
         */
        public void section(String ip, String sentMessage, String reply);

        /**
         * 无效数据回调
         * @param ip
         * @param termMsg
         */
        public void invalid(String ip, String termMsg);

        /**
         * 超时时间没有收到输出反馈通道
         * @param ip
         */
        public void timeout(String ip);

        /**
         * 重发回调
         * @param ip
         * @param retryCount
         */
        public void retry(String ip, int retryCount);

        /**
         * 设备指令解析已识别出有效数据的全量回调
         * @param ip
         * @param hex
         * @param type
         * @param deviceState
         * @param duration
         */
        public void state(String ip, String hex, byte type, DeviceState deviceState, long duration);

        /**
         * 接收数据的打印回调
         * @param ip
         * @param xhex
         */
        public void printResult(String ip, String xhex);

    }

    /******************* 外部监听*************************/
    public interface OnReceiveListener{
        /**
         * Receives every frame that passed the format check, with the sender ip, before decoding.
         */
        public void receiver(String ip,String hex);
    }

    /**
     * A single raw-frame listener, kept apart from the listener map; null means no raw callback.
     * It is public, so it can also be set directly without the setter.
     */
    public OnReceiveListener onReceiveListener;

    public void setOnReceiveListener(OnReceiveListener onReceiveListener) {
        this.onReceiveListener = onReceiveListener;
    }

}
