/*
 * Parcelable creator that rebuilds RouteSearch.BusRouteQuery from a Parcel; the untyped overrides
 * forward to the typed a overloads, so newArray yields BusRouteQuery arrays.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

class m implements Parcelable.Creator {
    public RouteSearch.BusRouteQuery a(Parcel source) {
        return new RouteSearch.BusRouteQuery(source);
    }

    public RouteSearch.BusRouteQuery[] a(int size) {
        return new RouteSearch.BusRouteQuery[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return a(source);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
