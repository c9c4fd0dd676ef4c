/*
 * Shared base for the per-status decoders. A subclass's decode checks the DeviceStatus type and
 * updates DeviceState. It then calls callback or callbackUnknownResult to pass the result to the
 * listeners in the map. Both helpers do nothing when the map is null or empty, and they skip
 * entries whose listener is null.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state.state;

import android.util.Log;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseState {
    /**
     * The stateType argument tells the listener which field of the state changed, and recvTime is
     * passed through unchanged.
     */
    protected void callback(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, String username, byte stateType, DeviceState deviceState, long recvTime) {
        if (listenerMap != null && listenerMap.size() > 0) {
        	Iterator<Map.Entry<String, DevicePresenter.OnDeviceListener>> iterator = listenerMap.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, DevicePresenter.OnDeviceListener> entry = iterator.next();
            DevicePresenter.OnDeviceListener listener = entry.getValue();
            if (listener != null) {
                // Each listener gets its own deviceState.clone() rather than the shared instance,
                // so the clone reflects the update the subclass has just made.
                listener.state(ip, username, stateType, deviceState.clone(), recvTime);
                Log.d("------callback",ip+username);
            }
            
        }
        }
    }

    /**
     * Unlike callback, no state or state type is sent; only the ip, the raw text and the time are
     * sent.
     */
    protected void callbackUnknownResult(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, String username, long recvTime) {
        if (listenerMap != null && listenerMap.size() > 0) {
        	Iterator<Map.Entry<String, DevicePresenter.OnDeviceListener>> iterator = listenerMap.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, DevicePresenter.OnDeviceListener> entry = iterator.next();
            DevicePresenter.OnDeviceListener listener = entry.getValue();
            if (listener != null) {
                listener.unknownResult(ip, username, recvTime);
            }
            
        }
        }
    }

    /**
     * Implementations get the shared DeviceState of one device and the parsed status for one
     * datagram.
     */
    public abstract void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, String ip, DeviceState deviceState, DeviceStatus deviceStatus, String username, long recvTime);
}
