/*
 * Stores a decoded device id. A DeviceId status sets the uuid in the shared DeviceState, and the
 * listeners are called with the id datagram type and the received hex. Any other status is
 * reported to listeners as an unknown result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import android.util.Log;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.BaseState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceId;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * UUID
 */
public class UuidState extends BaseState {
    public UuidState() {
    }

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, DeviceState deviceState, DeviceStatus deviceStatus, String hex, long duration) {
        if (deviceStatus instanceof DeviceId) {
            deviceState.setUuid(((DeviceId) deviceStatus).getDeveicID());
            callback(listenerMap, ip, hex, StateDatagram.DATAGRAM_STATE_ID, deviceState, duration);
            // The debug log runs only after the listeners have been called, and it joins the ip
            // and hex with no separator.
            Log.d("------uuid",ip+hex);
        } else {
            callbackUnknownResult(listenerMap, ip, hex, duration);
        }
    }
}
