/*
 * Copies the hash value from a Hash status into the shared device state and notifies every
 * listener with a clone of that state.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Hash;

import java.util.Map;

/**
 * 散列值
 * */
public class HashState extends BaseState {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
        // Only hashValue is overwritten; all other deviceState fields keep their earlier values.
        if(state instanceof Hash){
            Hash s = (Hash) state;
            // Listeners get paramType DATAGRAM_STATE_HASH. Any status that is not Hash is reported as unknown.
            deviceState.setHashValue(s.getHashValue());
            callback(listeners, deviceIp, hex, StateDatagram.DATAGRAM_STATE_HASH, deviceState, duration);
        }else{
            // For a mismatched status, deviceState is not touched and listeners receive only the
            // raw hex and the duration.
            callbackUnknownResult(listeners, deviceIp, hex, duration);
        }
    }
}
