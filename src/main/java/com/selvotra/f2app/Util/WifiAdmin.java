package com.selvotra.f2app.Util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi, turned back on after the device was set up through its own access point.
 */
public class WifiAdmin {
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi(Context context) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }
}
