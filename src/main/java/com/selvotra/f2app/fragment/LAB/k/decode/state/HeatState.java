/*
 * Records a heat reading, its unit and its value, in the shared device state and sends listeners a
 * clone; statuses of other types are reported as unknown.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 火力信息
 * */
public class HeatState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // The protocol library's HeatState has the same simple name as this class, so the check
        // and the cast need the fully qualified type.
        if(state instanceof com.selvotra.k.procotol.response.state.HeatState){
            com.selvotra.k.procotol.response.state.HeatState s = (com.selvotra.k.procotol.response.state.HeatState) state;
            // The unit is stored as an enum ordinal next to its value. Both are set before the
            // callback with paramType DATAGRAM_STATE_HEAT.
            deviceState.setHeatUnit(s.getUnit().ordinal());
            deviceState.setHeatValue(s.getValue());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_HEAT, deviceState, duration);
        }else{
            // A mismatch leaves both stored heat fields at their previous values.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
