/*
 * Stores a decoded Wi-Fi intensity. A Wifi status updates the shared DeviceState, and the
 * listeners are called with the wifi datagram type and the received hex. Any other status is
 * reported as an unknown result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.BaseState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Wifi;

import java.util.Map;

/**
 * WIFI强度
 */
public class WifiState extends BaseState {
	public WifiState() {
	}

	@Override
	public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, DeviceState deviceState,
			DeviceStatus deviceStatus, String hex, long duration) {
		if (deviceStatus instanceof Wifi) {
			deviceState.setWifi(((Wifi) deviceStatus).getIntensity());
			callback(listenerMap, ip, hex, StateDatagram.DATAGRAM_STATE_WIFI, deviceState, duration);
		} else {
			callbackUnknownResult(listenerMap, ip, hex, duration);
		}
	}
}
