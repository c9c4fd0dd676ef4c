/*
 * Writes the seasoning grams value from a SeasoningGrams status into the shared device state and
 * passes a clone of that state to every listener.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SeasoningGrams;

import java.util.Map;

/**
 * 调味公克数
 * */
public class GramsState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // Only the grams field changes; other fields of deviceState keep whatever earlier
        // datagrams set.
        if(state instanceof SeasoningGrams){
            SeasoningGrams s = (SeasoningGrams) state;
            // Listeners get paramType DATAGRAM_STATE_GRAMS. Any status that is not SeasoningGrams is reported as
            // unknown.
            deviceState.setGrams(s.getGramsValue());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_GRAMS, deviceState, duration);
        }else{
            // The unknown report passes the hex and duration on as received.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
