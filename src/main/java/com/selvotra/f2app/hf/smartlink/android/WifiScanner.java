/*
 * Runs periodic Wi-Fi scans through a main-looper handler: message 0 starts a scan and reposts
 * itself 10 000 ms later, so one pending message keeps the cycle going and pause ends it by
 * removing that message.
 */
package com.selvotra.f2app.hf.smartlink.android;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * resume 后每 SCAN_INTERVAL 毫秒扫描一次 Wi-Fi, 直到 pause
 */
public class WifiScanner extends Handler {
    private static final int SCAN_INTERVAL = 10 * 1000;
    private WifiManager mWifiManager;

    public WifiScanner(Context context) {
        super(Looper.getMainLooper());
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 已在扫描时不重新开始
     */
    public void resume() {
        if (!hasMessages(0)) {
            sendEmptyMessage(0);
        }
    }

    public void pause() {
        removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        // Results arrive later through the SCAN_RESULTS_AVAILABLE broadcast, not here.
        mWifiManager.startScan();
        sendEmptyMessageDelayed(0, SCAN_INTERVAL);
    }
}
