/*
 * Builds a network entry from either a saved configuration, which gives the network id, or a scan
 * result, which gives the security string from its capabilities. Later scan results and connection
 * info are merged in through the two update methods.
 */
package com.selvotra.f2app.hf.smartlink.android;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.selvotra.f2app.hf.smartlink.utils.Utils;

/**
 * 一个 Wi-Fi 网络: 来自扫描结果或已保存的配置, 并记下当前连接状态
 */
public class AccessPoint {
    private String ssid;
    private String bssid;
    private String security;
    /**
     * Stays -1 for networks built from a scan, so their connection state is never recorded.
     */
    private int networkId = -1;
    private WifiConfiguration config;
    private ScanResult scanResult;
    private DetailedState state;

    public AccessPoint(Context context, WifiConfiguration config) {
        this.config = config;
        // Quotes are removed so the name compares with scan results' SSIDs in update.
        ssid = removeDoubleQuotes(config.SSID);
        bssid = config.BSSID;
        networkId = config.networkId;
        // These strings must equal what Utils.parseSecurity gives for the same network, or
        // update(ScanResult) never matches it.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            security = "wpapsk,aes";
        } else if (config.wepKeys[0] != null) {
            security = "shared,wep";
        } else {
            security = "open,none";
        }
    }

    public AccessPoint(Context context, ScanResult result) {
        ssid = result.SSID;
        bssid = result.BSSID;
        security = Utils.parseSecurity(result.capabilities);
        scanResult = result;
    }

    public static String removeDoubleQuotes(String string) {
        return Utils.removeDoubleQuotes(string);
    }

    /**
     * 同名同加密方式的扫描结果记为本网络的扫描结果
     */
    public boolean update(ScanResult result) {
        // Name and security must both match. The BSSID follows the last matching result, so among
        // several access points with one name the last call wins.
        if (ssid != null && ssid.equals(result.SSID) && security.equals(Utils.parseSecurity(result.capabilities))) {
            scanResult = result;
            bssid = result.BSSID;
            return true;
        }
        return false;
    }

    /**
     * 连接的是本网络时记下连接状态, 否则清除
     */
    public void update(WifiInfo info, DetailedState state) {
        if (info != null && networkId != -1 && networkId == info.getNetworkId()) {
            this.state = state;
        } else {
            this.state = null;
        }
    }

    public boolean isConnected() {
        return state == DetailedState.CONNECTED;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSecurity() {
        return security;
    }

    public int getNetworkId() {
        return networkId;
    }

    public WifiConfiguration getConfig() {
        return config;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }
}
