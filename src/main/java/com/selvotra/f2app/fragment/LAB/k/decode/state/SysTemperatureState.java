/*
 * Copies four component temperatures from a SystemTemperature status into the shared device state
 * and passes a clone to every listener; other statuses are reported as unknown.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SystemTemperature;

import java.util.Map;

/**
 * 系统组件的工作温度
 * */
public class SysTemperatureState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // The values are stored exactly as the getters return them, with no unit conversion or
        // range check here.
        if(state instanceof SystemTemperature){
            SystemTemperature s = (SystemTemperature) state;
            // Temperatures 1 to 4 map one-to-one onto slots 1 to 4. All four are set before a
            // single callback with paramType DATAGRAM_STATE_SYSTEM_TEMPERATURE.
            deviceState.setSystemTemperature1(s.getTemperatureValue1());
            deviceState.setSystemTemperature2(s.getTemperatureValue2());
            deviceState.setSystemTemperature3(s.getTemperatureValue3());
            deviceState.setSystemTemperature4(s.getTemperatureValue4());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_SYSTEM_TEMPERATURE, deviceState, duration);
        }else{
            // A mismatch leaves all four stored temperatures at their previous values.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
