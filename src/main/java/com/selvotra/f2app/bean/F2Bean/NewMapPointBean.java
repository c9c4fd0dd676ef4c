/*
 * Holds map points grouped as a list of lists, where each inner list is one group of RetObjBean
 * latitude and longitude pairs.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class NewMapPointBean {

    /**
     * The outer list and each inner list can be null or empty, since nothing here checks them, so
     * code that iterates retObj must handle both levels.
     */
    private List<List<RetObjBean>> retObj;

    public List<List<RetObjBean>> getRetObj() {
        return retObj;
    }

    public void setRetObj(List<List<RetObjBean>> retObj) {
        this.retObj = retObj;
    }

    public static class RetObjBean {

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
