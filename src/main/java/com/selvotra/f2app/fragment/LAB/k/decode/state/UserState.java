/*
 * Stores a decoded user name. A UserName status writes its user into DeviceState, then the
 * listeners are called with the user datagram type. Any other status is reported as an unknown
 * result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.BaseState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.UserName;

import java.util.Map;

/**
 * 用户名
 */
public class UserState extends BaseState {
	public UserState() {
	}

	@Override
	public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, DeviceState deviceState,
			DeviceStatus deviceStatus, String hex, long duration) {
		// The stored name is left as it was when the status has a different type.
		if (deviceStatus instanceof UserName) {
			deviceState.setUsername(((UserName) deviceStatus).getUser());
			// Listeners get the received frame, not the name just decoded.
			callback(listenerMap, ip, hex, StateDatagram.DATAGRAM_STATE_USER, deviceState, duration);
		} else {
			callbackUnknownResult(listenerMap, ip, hex, duration);
		}
	}
}
