/*
 * Copies the IP address carried by a DeviceIp status into the shared device state and notifies
 * listeners with a clone of that state; otherwise it reports the datagram as unknown.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceIp;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 硬件IP状态
 * */
public class IpState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        if(state instanceof DeviceIp){
            DeviceIp s = (DeviceIp) state;
            // Stores the IP the device reports, separate from the deviceIp used for the callback.
            // Listeners get paramType DATAGRAM_STATE_IP.
            deviceState.setIp(s.getIp());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_IP, deviceState, duration);
        }else{
            // On a type mismatch the stored ip field keeps its earlier value, and the unknown
            // report still uses the connection's deviceIp.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
