/*
 * Keeps an optional checkbox and status label in step with the system Wi-Fi state, and lets the
 * checkbox switch Wi-Fi on or off. resume registers for state-change broadcasts, reads the current
 * state once so the views are right before any broadcast arrives, and only then attaches the check
 * listener. pause undoes both steps and must follow a resume, since unregistering a receiver that
 * is not registered throws.
 */
package com.selvotra.f2app.hf.smartlink.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Wi-Fi 开关: 勾选框打开/关闭 Wi-Fi, 并随 Wi-Fi 状态更新勾选框与状态文字(未给控件时只跟随状态)
 */
public class WifiEnabler implements CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private CheckBox mCheckBox;
    private TextView mStateText;
    private WifiManager mWifiManager;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to WIFI_STATE_UNKNOWN, which updateState shows as off.
            updateState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
        }
    };

    public WifiEnabler(Context context, CheckBox checkBox, TextView stateText) {
        mContext = context;
        mCheckBox = checkBox;
        mStateText = stateText;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void resume() {
        mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        updateState(mWifiManager.getWifiState());
        if (mCheckBox != null) {
            mCheckBox.setOnCheckedChangeListener(this);
        }
    }

    public void pause() {
        mContext.unregisterReceiver(mReceiver);
        if (mCheckBox != null) {
            mCheckBox.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only requests the change; the checkbox and text are then set by the state broadcasts
        // that follow.
        mWifiManager.setWifiEnabled(isChecked);
    }

    private void updateState(int state) {
        String text;
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLING:
                text = "正在打开Wi-Fi…";
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                text = "Wi-Fi已打开";
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                text = "正在关闭Wi-Fi…";
                break;
            // Covers WIFI_STATE_DISABLED, WIFI_STATE_UNKNOWN and any other value.
            default:
                text = "Wi-Fi已关闭";
                break;
        }
        if (mCheckBox != null) {
            // The listener is detached while the check is set, so showing the state does not call
            // setWifiEnabled again; ENABLING already counts as checked.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING);
            mCheckBox.setOnCheckedChangeListener(this);
        }
        if (mStateText != null) {
            mStateText.setText(text);
        }
    }
}
