/*
 * Parcelable creator that rebuilds RouteSearch.FromAndTo from a Parcel; the untyped overrides
 * forward to the typed a overloads, so newArray yields FromAndTo arrays.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

class o implements Parcelable.Creator {
    public RouteSearch.FromAndTo a(Parcel source) {
        return new RouteSearch.FromAndTo(source);
    }

    public RouteSearch.FromAndTo[] a(int size) {
        return new RouteSearch.FromAndTo[size];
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
