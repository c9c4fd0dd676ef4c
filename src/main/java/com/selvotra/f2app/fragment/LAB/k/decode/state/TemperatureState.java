/*
 * Stores a decoded temperature reading and reports it. When the status is a Temperature, its value
 * goes into the shared DeviceState and the listeners are called with the temperature datagram type
 * and the received hex. Any other status is reported to listeners as an unknown result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.BaseState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Temperature;

import java.util.Map;

/**
 * 温度
 */
public class TemperatureState extends BaseState {
    public TemperatureState() {
    }

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, DeviceState deviceState, DeviceStatus deviceStatus, String hex, long duration) {
        // A status of the wrong type leaves DeviceState unchanged.
        if (deviceStatus instanceof Temperature) {
            deviceState.setTemperature(((Temperature) deviceStatus).getTemperatureValue());
            callback(listenerMap, ip, hex, StateDatagram.DATAGRAM_STATE_TEMPERATURE, deviceState, duration);
        } else {
            callbackUnknownResult(listenerMap, ip, hex, duration);
        }
    }
}
