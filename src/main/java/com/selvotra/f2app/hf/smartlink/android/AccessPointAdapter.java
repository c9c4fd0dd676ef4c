/*
 * Backs a single-choice list of access points: updateAccessPoints copies the given list minus
 * entries whose SSID equals the default SSID, and getView draws each entry as a CheckedTextView
 * that is checked only when it is the very object held in mSelected. setSelected matches by BSSID
 * against the filtered list, and a tap replaces the selection. Each change calls
 * notifyDataSetChanged so every visible row redraws its check mark.
 */
package com.selvotra.f2app.hf.smartlink.android;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选的 Wi-Fi 列表(单选), 不列出模块自己的热点 defaultSSID
 */
public class AccessPointAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String mDefaultSSID;
    private List<AccessPoint> mAccessPoints = new ArrayList<AccessPoint>();
    private AccessPoint mSelected;

    public AccessPointAdapter(Context context, String defaultSSID) {
        mInflater = LayoutInflater.from(context);
        mDefaultSSID = defaultSSID;
    }

    /**
     * Takes effect only at the next updateAccessPoints; the current list is not filtered again.
     */
    public void setDefaultSSID(String defaultSSID) {
        mDefaultSSID = defaultSSID;
    }

    public void updateAccessPoints(List<AccessPoint> accessPoints) {
        // mSelected is left as it is; since rows compare it by reference, a refresh with new
        // AccessPoint objects leaves no row checked until setSelected or a tap picks one again.
        mAccessPoints.clear();
        for (AccessPoint accessPoint : accessPoints) {
            // With a null default SSID this test keeps every entry.
            if (!accessPoint.getSsid().equals(mDefaultSSID)) {
                mAccessPoints.add(accessPoint);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选中 BSSID 相同的网络, 没有时不选
     */
    public void setSelected(ScanResult scanResult) {
        mSelected = null;
        for (AccessPoint accessPoint : mAccessPoints) {
            if (scanResult != null && scanResult.BSSID != null && scanResult.BSSID.equals(accessPoint.getBssid())) {
                mSelected = accessPoint;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public AccessPoint getSelected() {
        return mSelected;
    }

    public void onItemClicked(AccessPoint accessPoint, int position) {
        mSelected = accessPoint;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAccessPoints.size();
    }

    @Override
    public AccessPoint getItem(int position) {
        return mAccessPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        final AccessPoint accessPoint = getItem(position);
        view.setText(accessPoint.isConnected() ? accessPoint.getSsid() + "（已连接）" : accessPoint.getSsid());
        view.setChecked(accessPoint == mSelected);
        // A new listener is set on each bind because a recycled view would otherwise still report
        // the entry and position it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(accessPoint, position);
            }
        });
        return view;
    }
}
