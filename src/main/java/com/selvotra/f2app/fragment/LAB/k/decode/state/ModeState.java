/*
 * Turns a DeviceMode status into the device's online status in the shared device state and
 * notifies listeners with a clone; other status types are reported as unknown.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceMode;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 设备联网模式
 * */
public class ModeState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        if(state instanceof DeviceMode){
            DeviceMode s = (DeviceMode) state;
            // Stores the mode ordinal as the online status, so enum order matters. Listeners get
            // paramType DATAGRAM_STATE_MODE.
            deviceState.setOnlineStatus(s.getMode().ordinal());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_MODE, deviceState, duration);
        }else{
            // Unmatched input leaves onlineStatus as it was, since nothing is written before this
            // call.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
