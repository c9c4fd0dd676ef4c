/*
 * Copies a boiler status into the shared device state and notifies listeners. Only the five boiler
 * fields are overwritten, so the rest of deviceState keeps values from earlier datagrams.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 锅炉状态
 * */
public class BoilerState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // The protocol library's BoilerState has the same simple name as this class, so the check
        // and the cast need the fully qualified type.
        if(state instanceof com.selvotra.k.procotol.response.state.BoilerState){
            com.selvotra.k.procotol.response.state.BoilerState s = (com.selvotra.k.procotol.response.state.BoilerState) state;
            // Cooking state, move state and firepower are stored as enum ordinals, so reordering
            // those enum constants changes the stored numbers.
            deviceState.setWorkStatus(s.getCookingState().ordinal());
            deviceState.setMoveStatus(s.getMoveState().ordinal());
            deviceState.setHeat(s.isHeat());
            deviceState.setError(s.isError());
            deviceState.setFirepower(s.getFirepower().ordinal());
            // All five fields are set before the single callback with paramType DATAGRAM_STATE_BOILER.
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_BOILER, deviceState, duration);
        }else{
            // A status of any other type leaves deviceState untouched and is reported as unknown
            // with the raw hex.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
