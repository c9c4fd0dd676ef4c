/*
 * Stores a decoded weight reading. A Weight status has its burden written into DeviceState as a
 * number, then the listeners are called with the weight datagram type. Any other status goes out
 * as an unknown result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.BaseState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Weight;

import java.util.Map;

/**
 * 重量
 */
public class WeightState extends BaseState {
	public WeightState() {
	}

	@Override
	public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, DeviceState deviceState,
			DeviceStatus deviceStatus, String hex, long duration) {
		if (deviceStatus instanceof Weight) {
			// Only the enum ordinal is stored, so the number depends on the declaration order of
			// the burden constants; reordering them changes what listeners see.
			deviceState.setWeightStatus(((Weight) deviceStatus).getBurden().ordinal());
			callback(listenerMap, ip, hex, StateDatagram.DATAGRAM_STATE_WEIGHT, deviceState, duration);
		} else {
			callbackUnknownResult(listenerMap, ip, hex, duration);
		}
	}
}
