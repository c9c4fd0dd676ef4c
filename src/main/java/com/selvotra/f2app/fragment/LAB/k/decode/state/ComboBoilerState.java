package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 组合锅炉
 * */
public class ComboBoilerState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String gridId, long recvDate) {
        if(state instanceof com.selvotra.k.procotol.response.state.ComboBoilerState){
            com.selvotra.k.procotol.response.state.ComboBoilerState s = (com.selvotra.k.procotol.response.state.ComboBoilerState) state;
            // No fields are copied. Listeners get the current deviceState unchanged, with
            // paramType 21.
            callback(listeners, deviceIp, gridId, (byte) 21, deviceState, recvDate);
        }else{
            callbackUnknownResult(listeners, deviceIp, gridId, recvDate);
        }
    }
}
