// Stand-in for a Wi-Fi module found by SmartLink provisioning.
package com.example.smartlinklib;

public class ModuleInfo {
    private final String moduleIP;

    public ModuleInfo(String moduleIP) {
        this.moduleIP = moduleIP;
    }

    public String getModuleIP() {
        return moduleIP;
    }
}
