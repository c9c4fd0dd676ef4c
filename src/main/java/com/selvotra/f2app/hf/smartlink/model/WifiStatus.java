/*
 * Snapshots the phone's network id and BSSID with load, and later rejoins that id with reload;
 * reload does nothing unless load saw a connection and Wi-Fi is on.
 */
package com.selvotra.f2app.hf.smartlink.model;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 配置模块前手机所连的 Wi-Fi: load 记下当前连接, reload 配置结束后重新连回该网络
 */
public class WifiStatus {
    private WifiManager mWifiManager;
    private String mBSSID;
    private int mNetworkId = -1;

    public WifiStatus(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 记下当前连接的网络, 未连接时 BSSID 为 null
     */
    public void load() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // getNetworkId is -1 when no network is joined, and -1 is also the marker that reload
        // checks.
        if (info != null && info.getNetworkId() != -1) {
            mBSSID = info.getBSSID();
            mNetworkId = info.getNetworkId();
        } else {
            mBSSID = null;
            mNetworkId = -1;
        }
    }

    public String getBSSID() {
        return mBSSID;
    }

    /**
     * 重新连接 load 时的网络
     */
    public void reload() {
        if (mNetworkId != -1 && mWifiManager.isWifiEnabled()) {
            // Passing true makes Android disable the other saved networks, so the phone attaches
            // to this one.
            mWifiManager.enableNetwork(mNetworkId, true);
            mWifiManager.reconnect();
        }
    }
}
