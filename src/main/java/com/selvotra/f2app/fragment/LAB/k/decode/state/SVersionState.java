/*
 * Records the software version reported by the device, as a big part and a small part, in the
 * shared device state, then notifies listeners with a clone. Any other status type goes to the
 * unknown callback.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SoftwareVersion;

import java.util.Map;

/**
 * 软件版本号
 * */
public class SVersionState extends BaseState{

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        if(state instanceof SoftwareVersion){
            SoftwareVersion s = (SoftwareVersion) state;
            // Both version parts are set before the callback, so listeners see them as a pair.
            // Listeners get paramType DATAGRAM_STATE_S_VERSION.
            deviceState.setSoftwareBigVersion(s.getBigVersion());
            deviceState.setSoftwareSmallVersion(s.getSmallVersion());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_S_VERSION, deviceState, duration);
        }else{
            // Nothing is written when the type check fails, so the previously stored software
            // version stays in deviceState.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
