// Stand-in for AMap's POI search. There is no place data: the first page answers, on the main
// thread, with one place named by the keyword (or, without one, by the first category), at the
// centre of the search bound, or without a bound at the place set by amap.lat / amap.lng, in the
// area set by amap.province / amap.city / amap.district. Later pages are empty.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                if (query.pageNum == 0) {
                    LatLonPoint at = bound != null ? bound.center : new LatLonPoint(
                            Double.parseDouble(System.getProperty("amap.lat", "22.5431")),
                            Double.parseDouble(System.getProperty("amap.lng", "114.0579")));
                    String title = query.keyword != null && query.keyword.length() > 0
                            ? query.keyword : query.category.split("\\|")[0];
                    String province = System.getProperty("amap.province", "广东省");
                    String city = System.getProperty("amap.city", "深圳市");
                    String district = System.getProperty("amap.district", "福田区");
                    pois.add(new PoiItem(at, title, city + district, province, city, district));
                }
                listener.onPoiSearched(new PoiResult(query, pois), 0);
            }
        });
    }
}
