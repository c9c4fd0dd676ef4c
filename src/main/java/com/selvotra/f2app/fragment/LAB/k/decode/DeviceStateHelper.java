/*
 * Keeps a process-wide map from IP string to DeviceState, so each address maps to one shared,
 * lazily created state object. newDeviceStateHelper returns the single helper, creating it under a
 * lock on first use. get(Client) also refreshes ip and the send and receive times from the client,
 * whereas get(String) stamps ip only on a new entry.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.fragment.LAB.k.Client;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceStateHelper {

    /**
     * The synchronized wrapper guards single calls; both get methods also lock the map itself so
     * the look-up-then-put step cannot create two entries for one ip.
     */
    private static final Map<String, DeviceState> hashtable = Collections.synchronizedMap(new HashMap<String, DeviceState>());
    private static DeviceStateHelper deviceStateHelper = null;
    private static Object lockObject = new Object();

    private DeviceStateHelper() {
    }

    public static DeviceStateHelper newDeviceStateHelper() {
        synchronized (lockObject) {
            if (deviceStateHelper == null) {
                deviceStateHelper = new DeviceStateHelper();
            }
        }
        return deviceStateHelper;
    }

    public DeviceState get(String ip) {
        synchronized (hashtable) {
            DeviceState deviceState = hashtable.get(ip);
            if (deviceState == null) {
                deviceState = new DeviceState();
                hashtable.put(ip, deviceState);
                deviceState.setIp(ip);
            }
            return deviceState;
        }
    }

    public DeviceState get(Client client) {
        DeviceState deviceState;
        synchronized (hashtable) {
            deviceState = hashtable.get(client.getIp());
            if (deviceState == null) {
                deviceState = new DeviceState();
                hashtable.put(client.getIp(), deviceState);
            }
        }
        // These writes happen after the lock is released, on the object shared with every other
        // caller for this ip.
        deviceState.setIp(client.getIp());
        deviceState.setSendDate(client.getSendDate());
        deviceState.setRecvDate(client.getRecvDate());

        return deviceState;
    }

    public void put(String ip, DeviceState deviceState) {
        hashtable.put(ip, deviceState);
    }

    public void clear() {
        hashtable.clear();
    }

}
