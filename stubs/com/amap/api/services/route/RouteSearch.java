// Stand-in for AMap's route search, reduced to the query types that the route package's parcel
// creators (m, n, o, p) rebuild. The app plans no routes, so the queries carry nothing here.
package com.amap.api.services.route;

import android.os.Parcel;

public class RouteSearch {
    public static class FromAndTo {
        FromAndTo(Parcel source) {
        }
    }

    public static class BusRouteQuery {
        BusRouteQuery(Parcel source) {
        }
    }

    public static class DriveRouteQuery {
        DriveRouteQuery(Parcel source) {
        }
    }

    public static class WalkRouteQuery {
        WalkRouteQuery(Parcel source) {
        }
    }
}
