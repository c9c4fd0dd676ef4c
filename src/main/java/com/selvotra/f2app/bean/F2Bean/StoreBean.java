/*
 * Holds a list of PositionBean coordinates in lnglats; the list is stored by reference and is null
 * until set.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class StoreBean {

    private List<PositionBean> lnglats;

    public List<PositionBean> getLnglats() {
        return lnglats;
    }

    public void setLnglats(List<PositionBean> lnglats) {
        this.lnglats = lnglats;
    }
}
