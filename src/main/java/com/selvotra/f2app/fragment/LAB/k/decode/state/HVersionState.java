package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.HardwareVersion;

import java.util.Map;

/**
 * 硬件版本号
 * */
public class HVersionState extends BaseState{

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String gridId, long recvDate) {
        if(state instanceof HardwareVersion){
            HardwareVersion s = (HardwareVersion) state;
            // Both version parts are set before the callback, so listeners see them as a pair.
            // Listeners get paramType 9.
            deviceState.setHardwareBigVersion(s.getBigVersion());
            deviceState.setHardwareSmallVersion(s.getSmallVersion());
            callback(listeners, deviceIp, gridId, (byte) 9, deviceState, recvDate);
        }else{
            callbackUnknownResult(listeners, deviceIp, gridId, recvDate);
        }
    }
}
