package com.selvotra.f2app.Util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.lang.reflect.Method;

/**
 * The phone's own hotspot (Wi-Fi AP), closed again after the device was set up in AP mode. The
 * registered handler hears MESSAGE_AP_STATE_DISABLED once it is closed.
 */
public class WifiAPUtil {
    public static final int MESSAGE_AP_STATE_DISABLED = 0;
    private static WifiAPUtil instance;
    private final WifiManager wifiManager;
    private Handler handler;

    public enum WifiSecurityType {
        WIFICIPHER_WPA
    }

    private WifiAPUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiAPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WifiAPUtil(context);
        }
        return instance;
    }

    public void regitsterHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The hotspot switch is a hidden WifiManager method; where the system has none, nothing
     * changes and the handler hears nothing.
     */
    public void closeWifiAp() {
        try {
            Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, null, false);
            if (handler != null) {
                handler.sendEmptyMessage(MESSAGE_AP_STATE_DISABLED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
