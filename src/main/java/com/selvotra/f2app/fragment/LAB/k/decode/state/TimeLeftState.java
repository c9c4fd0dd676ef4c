/*
 * Stores a decoded time-left reading and reports it. A TimeLeft status updates the shared
 * DeviceState, then the listeners are called with the time datagram type and the received hex. Any
 * other status goes to listeners as an unknown result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.BaseState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.TimeLeft;

import java.util.Map;

/**
 * 剩余时间
 */
public class TimeLeftState extends BaseState {
    public TimeLeftState() {
    }

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, DeviceState deviceState, DeviceStatus deviceStatus, String hex, long duration) {
        if (deviceStatus instanceof TimeLeft) {
            deviceState.setTimeLeft(((TimeLeft) deviceStatus).getTimeLeft());
            // The time left is set before the callback because each listener is given a clone of
            // deviceState taken inside the callback.
            callback(listenerMap, ip, hex, StateDatagram.DATAGRAM_STATE_TIME, deviceState, duration);
        } else {
            callbackUnknownResult(listenerMap, ip, hex, duration);
        }
    }
}
