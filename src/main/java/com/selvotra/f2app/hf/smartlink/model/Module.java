/*
 * Read-only holder for one found module, built by Utils.decodePackets from a reply or by
 * Utils.getDevice from saved settings.
 */
package com.selvotra.f2app.hf.smartlink.model;

/**
 * 扫描到的模块: 模块对扫描口令回复的 IP、MAC 和模块型号(MID)
 */
public class Module {
    private String ip;
    private String mac;
    private String mid;

    public Module(String ip, String mac, String mid) {
        this.ip = ip;
        this.mac = mac;
        this.mid = mid;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getMid() {
        return mid;
    }
}
