/*
 * Takes system error datagrams and reports every one of them as unknown, whether or not the status
 * is a SystemError.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SystemError;

import java.util.Map;

/**
 * 系统错误
 * */
public class SysErrorState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // Both branches make the same call, so deviceState is never updated here and listeners see
        // only the raw hex and the duration.
        if(state instanceof SystemError){
            SystemError s = (SystemError) state;
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }else{
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
