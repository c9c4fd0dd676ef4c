/*
 * Parcelable creator that rebuilds RouteSearch.WalkRouteQuery from a Parcel; the untyped overrides
 * forward to the typed a overloads, so newArray yields WalkRouteQuery arrays.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

class p implements Parcelable.Creator {
    public RouteSearch.WalkRouteQuery a(Parcel source) {
        return new RouteSearch.WalkRouteQuery(source);
    }

    public RouteSearch.WalkRouteQuery[] a(int size) {
        return new RouteSearch.WalkRouteQuery[size];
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
