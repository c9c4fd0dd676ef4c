/*
 * Copies the seven per-seasoning time proportions from a ProportionOfTime status into the shared
 * device state and notifies listeners with a clone. Only these seven fields change, so values set
 * by other datagram types persist.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ProportionOfTime;

import java.util.Map;

/**
 * 各种调味品的比例时间
 * */
public class ProportionOfTimeState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // The values are copied exactly as the getters return them, with no scaling or range check
        // here.
        if(state instanceof ProportionOfTime){
            ProportionOfTime s = (ProportionOfTime) state;
            // Seasonings 1 to 7 map one-to-one onto time ratio slots 1 to 7. All seven are set
            // before a single callback with paramType DATAGRAM_STATE_PROPORTION_OF_TIME.
            deviceState.setTimeRatio1(s.getSeasoning1());
            deviceState.setTimeRatio2(s.getSeasoning2());
            deviceState.setTimeRatio3(s.getSeasoning3());
            deviceState.setTimeRatio4(s.getSeasoning4());
            deviceState.setTimeRatio5(s.getSeasoning5());
            deviceState.setTimeRatio6(s.getSeasoning6());
            deviceState.setTimeRatio7(s.getSeasoning7());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_PROPORTION_OF_TIME, deviceState, duration);
        }else{
            // If the status is of some other type, none of the seven ratios is touched and the
            // datagram is reported as unknown.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
