/*
 * Base for the per-datagram state decoders, with two fan-out helpers that call every non-null
 * listener in the map. One helper sends a clone of the updated device state together with a
 * parameter type; the other reports the raw hex as unknown. A null or empty listener map makes
 * both helpers do nothing.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Iterator;
import java.util.Map;

/**
 * 设备状态解析
 * */
public abstract class BaseState {

    /**
     * Receives the shared deviceState to update, plus the parsed status, and the raw hex and
     * duration that are passed on to listeners unchanged.
     */
    public abstract void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration);

    /**
     * 回调
     * */
    protected void callback(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, String hex, byte paramType,
                            DeviceState deviceState, long duration){
        if(listeners != null && listeners.size() > 0){
            Iterator<Map.Entry<String, DevicePresenter.OnDeviceListener>> it = listeners.entrySet().iterator();
            Map.Entry<String, DevicePresenter.OnDeviceListener> entry;
            DevicePresenter.OnDeviceListener l;
            while(it.hasNext()){
                entry = it.next();
                l = entry.getValue();
                if(l != null){
                    // Each listener gets the result of its own deviceState.clone() call, not the
                    // shared object that the decoders keep writing to.
                    l.state(deviceIp, hex, paramType, deviceState.clone(), duration);
                }
            }
        }
    }

    protected void callbackUnknownResult(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, String hex, long duration){
        if(listeners != null && listeners.size() > 0){
            Iterator<Map.Entry<String, DevicePresenter.OnDeviceListener>> it = listeners.entrySet().iterator();
            Map.Entry<String, DevicePresenter.OnDeviceListener> entry;
            DevicePresenter.OnDeviceListener l;
            while(it.hasNext()){
                entry = it.next();
                l = entry.getValue();
                if(l != null){
                    l.unknownResult(deviceIp, hex, duration);
                }
            }
        }
    }
}
