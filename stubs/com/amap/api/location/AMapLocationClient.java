// Stand-in for AMap's location client. There is no positioning service: it reports the place set by
// the system properties amap.lat, amap.lng and amap.city (default: central Shenzhen) to its listener
// on the main thread, at start and then every option interval until stopped.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                AMapLocation fix = new AMapLocation("lbs");
                fix.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "22.5431")));
                fix.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "114.0579")));
                fix.setTime(System.currentTimeMillis());
                fix.city = System.getProperty("amap.city", "深圳市");
                listener.onLocationChanged(fix);
            }
            // The listener may have stopped the client.
            if (started) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
