/*
 * Recognises a combo boiler status and notifies listeners with a clone of the current device state
 * without writing any field; other status types are reported as unknown.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 组合锅炉
 * */
public class ComboBoilerState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // The protocol class shares this class's simple name, so it is referred to by its fully
        // qualified name.
        if(state instanceof com.selvotra.k.procotol.response.state.ComboBoilerState){
            com.selvotra.k.procotol.response.state.ComboBoilerState s = (com.selvotra.k.procotol.response.state.ComboBoilerState) state;
            // No fields are copied. Listeners get the current deviceState unchanged, with
            // paramType DATAGRAM_STATE_COMBO_BOILER.
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_COMBO_BOILER, deviceState, duration);
        }else{
            // The unknown report carries the raw hex and the duration unchanged, and deviceState
            // is left as it was.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
