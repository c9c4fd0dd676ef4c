/*
 * Base for response decoders: a concrete decode inspects one protocol response from a device
 * client and reports it to every listener in a string-keyed map. Each of the four callback helpers
 * walks the map's values, skips null listeners and does nothing for a null or empty map.
 * callbackResult goes through the abstract callback, so each subclass chooses which listener
 * method receives a success or failure result, while the unsupported, unknown and decode-result
 * helpers call fixed listener methods directly.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.k.procotol.response.BaseResponse;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseDecode {

    /**
     * 配置、控制、命令界面回调
     *
     * @param map
     * @param ip
     * @param OrderName
     * @param Result
     * @param errorCode
     * @param desc
     * @param haoShiDate
     */
    protected void callbackResult(Map<String, DevicePresenter.OnDeviceListener> map, String ip, String OrderName, boolean Result, int errorCode, String desc, long haoShiDate) {
        // Arguments pass through unchanged, and the subclass's callback decides which listener
        // method receives them.
        if (map != null && map.size() > 0) {
            Iterator iterator = map.entrySet().iterator();
            DevicePresenter.OnDeviceListener listener;
            while (iterator.hasNext()) {
                listener = (DevicePresenter.OnDeviceListener) ((Map.Entry) iterator.next()).getValue();
                if (listener != null)
                    callback(listener, ip, OrderName, Result, errorCode, desc, haoShiDate);
            }
        }
    }

    /**
     * 数据流不支持返回
     *
     * @param map
     * @param ip
     * @param OrderName
     * @param haoShiDate
     */
    protected void callbackUnSupportResult(Map<String, DevicePresenter.OnDeviceListener> map, String ip, String OrderName, long haoShiDate) {
        // Same walk as callbackResult, but calls unSupportResult directly and carries no outcome
        // or error code.
        if (map != null && map.size() > 0) {
            Iterator iterator = map.entrySet().iterator();
            DevicePresenter.OnDeviceListener listener;
            while (iterator.hasNext()) {
                listener = (DevicePresenter.OnDeviceListener) ((Map.Entry) iterator.next()).getValue();
                if (listener != null)
                    listener.unSupportResult(ip, OrderName, haoShiDate);
            }
        }
    }

    /**
     * 未知返回
     *
     * @param map
     * @param ip
     * @param OrderName
     * @param haoShiDate
     */
    protected void callbackUnknownResult(Map<String, DevicePresenter.OnDeviceListener> map, String ip, String OrderName, long haoShiDate) {
        // Same walk again, reporting a response the decoder could not classify through
        // unknownResult.
        if (map != null && map.size() > 0) {
            Iterator iterator = map.entrySet().iterator();
            DevicePresenter.OnDeviceListener listener;
            while (iterator.hasNext()) {
                listener = (DevicePresenter.OnDeviceListener) ((Map.Entry) iterator.next()).getValue();
                if (listener != null)
                    listener.unknownResult(ip, OrderName, haoShiDate);
            }
        }
    }

    /**
     * 数据流解析
     *
     * @param map
     * @param ip
     * @param Result
     * @param tag
     * @param haoShiDate
     */
    protected void callbackDecodeResult(Map<String, DevicePresenter.OnDeviceListener> map, String ip, boolean Result, String tag, long haoShiDate) {
        if (map != null && map.size() > 0) {
            Iterator iterator = map.entrySet().iterator();
            DevicePresenter.OnDeviceListener listener;
            while (iterator.hasNext()) {
                listener = (DevicePresenter.OnDeviceListener) ((Map.Entry) iterator.next()).getValue();
                if (listener != null) {
                    listener.decodeResult(ip, Result, tag, haoShiDate);
                    // Logged once for each non-null listener, after its call returns.
                    XLog.d("------decodere" + ip + tag);
                }
            }
        }
    }

    /**
     * Subclasses receive the listener map, the client that produced the response, its DeviceState,
     * and the order name that labels every callback they make.
     */
    public abstract void decode(
            Map<String, DevicePresenter.OnDeviceListener> listenerMap,
            Client client,
            DeviceState deviceState,
            BaseResponse response,
            String OrderName);

    /***
     *
     * @param listener
     * @param ip
     * @param OrderName
     * @param Result
     * @param errorCode
     * @param desc
     * @param haoShiDate
     */
    protected abstract void callback(
            DevicePresenter.OnDeviceListener listener,
            String ip,
            String OrderName,
            boolean Result,
            int errorCode,
            String desc,
            long haoShiDate);
}
