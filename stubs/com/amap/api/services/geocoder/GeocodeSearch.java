// Stand-in for AMap's geocode search. There is no map data: a reverse geocode answers, on the main
// thread, with the area set by the system properties amap.province, amap.city and amap.district
// (default: 广东省深圳市福田区), the same place the location stand-in reports.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    RegeocodeAddress address = new RegeocodeAddress(System.getProperty("amap.province", "广东省"),
                            System.getProperty("amap.city", "深圳市"), System.getProperty("amap.district", "福田区"));
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
                }
            }
        });
    }
}
