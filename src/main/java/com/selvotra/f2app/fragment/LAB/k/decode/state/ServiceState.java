/*
 * Stores the server address and port from a ServiceInfo status in the shared device state and
 * notifies every listener with a clone of it; other status types are reported as unknown.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ServiceInfo;

import java.util.Map;

/**
 * 服务器信息
 * */
public class ServiceState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        if(state instanceof ServiceInfo){
            ServiceInfo s = (ServiceInfo) state;
            // Server IP and port are set together before the callback with paramType DATAGRAM_STATE_SERVICE.
            deviceState.setServerIp(s.getIp());
            deviceState.setServerPort(s.getPort());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_SERVICE, deviceState, duration);
        }else{
            // A mismatch leaves serverIp and serverPort at their earlier values, and listeners get
            // only the raw hex and the duration.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
