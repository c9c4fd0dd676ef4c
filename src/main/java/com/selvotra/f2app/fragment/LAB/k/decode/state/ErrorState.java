/*
 * Stores the device's error state as a number in the shared device state and notifies listeners,
 * or reports the datagram as unknown when the status is not the protocol's ErrorState.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 错误状态
 * */
public class ErrorState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // The protocol library's ErrorState has the same simple name as this class, so the check
        // and the cast need the fully qualified type.
        if(state instanceof com.selvotra.k.procotol.response.state.ErrorState){
            com.selvotra.k.procotol.response.state.ErrorState s = (com.selvotra.k.procotol.response.state.ErrorState) state;
            // Stores the ordinal of the error enum, so constant order matters. Listeners get
            // paramType DATAGRAM_STATE_ERROR.
            deviceState.setErrorStatus(s.getState().ordinal());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_ERROR, deviceState, duration);
        }else{
            // Unmatched input leaves errorStatus and every other field of deviceState unchanged.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
