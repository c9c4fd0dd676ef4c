// Stand-in for AMap's location fix: an android.location.Location with the city and an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city;
    int errorCode;
    String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    /** 0 means a good fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
