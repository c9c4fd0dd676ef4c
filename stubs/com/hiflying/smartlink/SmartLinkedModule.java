// Stand-in for a Wi-Fi module that SmartLink provisioning reached.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String ip;

    public SmartLinkedModule(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
