package com.selvotra.f2app.bean;

/**
 * A cooker found on the LAN by KeloomService's ID scan: the address it answered from and its ID.
 */
public class DeviceSimpleState {
    private String ip;
    private String uuid;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
