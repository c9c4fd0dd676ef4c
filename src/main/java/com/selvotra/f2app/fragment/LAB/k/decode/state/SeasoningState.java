/*
 * Copies the remaining amount of each of seven seasonings from a Seasoning status into the shared
 * device state and notifies listeners with a clone. Only these seven fields change, so values from
 * other datagram types persist.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Seasoning;

import java.util.Map;

/**
 * 机器剩余各种调味品的容量
 * */
public class SeasoningState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // The amounts are stored exactly as the getters return them, with no unit conversion or
        // range check here.
        if(state instanceof Seasoning){
            Seasoning s = (Seasoning) state;
            // Seasonings 1 to 7 map one-to-one onto the remaining-grams slots 1 to 7. All seven
            // are set before a single callback with paramType DATAGRAM_STATE_SEASONING.
            deviceState.setSurplusGrams1(s.getSeasoning1());
            deviceState.setSurplusGrams2(s.getSeasoning2());
            deviceState.setSurplusGrams3(s.getSeasoning3());
            deviceState.setSurplusGrams4(s.getSeasoning4());
            deviceState.setSurplusGrams5(s.getSeasoning5());
            deviceState.setSurplusGrams6(s.getSeasoning6());
            deviceState.setSurplusGrams7(s.getSeasoning7());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_SEASONING, deviceState, duration);
        }else{
            // If the status is of some other type, none of the seven amounts is touched and the
            // datagram is reported as unknown.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
