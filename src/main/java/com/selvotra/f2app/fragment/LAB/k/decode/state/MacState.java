/*
 * Stores the MAC address from a MacAddress status in the shared device state and passes a clone of
 * that state to every listener.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.MacAddress;

import java.util.Map;

/**
 * 硬件MAC状态
 * */
public class MacState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        if(state instanceof MacAddress){
            MacAddress s = (MacAddress) state;
            // Listeners get paramType DATAGRAM_STATE_MAC. Any status that is not MacAddress is reported as
            // unknown.
            deviceState.setMac(s.getMac());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_MAC, deviceState, duration);
        }else{
            // A mismatched status leaves the stored MAC unchanged, and the unknown report carries
            // the raw hex and the duration.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
