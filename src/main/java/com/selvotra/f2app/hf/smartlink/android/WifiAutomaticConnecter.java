/*
 * Listens for scan-result broadcasts between resume and pause and, on each one, looks for the
 * module hotspot by its stored SSID, passing the first matching result to one of the three
 * subclass callbacks. pause may be called without a prior resume, because the resulting
 * IllegalArgumentException is swallowed. Callbacks run on the thread that delivers the broadcast,
 * which for a receiver registered this way is the main thread.
 */
package com.selvotra.f2app.hf.smartlink.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.selvotra.f2app.hf.smartlink.utils.Utils;

import java.util.List;

/**
 * resume 后每次扫描结果到达时查找模块热点(Utils.getSettingApSSID): 无密码的交给 connectOpenNone(带网络 id),
 * 有密码的交给 connectSecurity, 找不到时 onSsidNotFind; 已连上该热点时不处理
 */
public abstract class WifiAutomaticConnecter {
    private Context mContext;
    private WifiManager mWifiManager;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onScanResults();
        }
    };

    public WifiAutomaticConnecter(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public abstract void connectSecurity(AccessPoint ap);

    public abstract void connectOpenNone(AccessPoint ap, int networkId);

    public abstract void onSsidNotFind();

    public void resume() {
        mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    public void pause() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // 未注册
        }
    }

    private void onScanResults() {
        String apSSID = Utils.getSettingApSSID(mContext);
        // getSSID returns a UTF-8 name wrapped in double quotes, so the quotes are stripped before
        // comparing with the plain stored name.
        if (apSSID.equals(AccessPoint.removeDoubleQuotes(mWifiManager.getConnectionInfo().getSSID()))) {
            return;
        }
        // Reads the cached results; onSsidNotFind also fires when this list is null or has no
        // matching SSID.
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (apSSID.equals(result.SSID)) {
                    AccessPoint ap = new AccessPoint(mContext, result);
                    if ("open,none".equals(ap.getSecurity())) {
                        // Only an open hotspot is resolved to a network id here; a secured one
                        // goes to connectSecurity with no id.
                        connectOpenNone(ap, getNetworkId(ap));
                    } else {
                        connectSecurity(ap);
                    }
                    return;
                }
            }
        }
        onSsidNotFind();
    }

    /**
     * 已保存的同名网络的 id, 没有时添加一个无密码配置
     */
    private int getNetworkId(AccessPoint ap) {
        // Saved configurations are matched by SSID after their quotes are removed, and the first
        // match wins; otherwise addNetwork returns the new id, or -1 when Android rejects the
        // configuration.
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (ap.getSsid().equals(AccessPoint.removeDoubleQuotes(config.SSID))) {
                    return config.networkId;
                }
            }
        }
        return mWifiManager.addNetwork(Utils.generateWifiConfiguration(ap, ""));
    }
}
