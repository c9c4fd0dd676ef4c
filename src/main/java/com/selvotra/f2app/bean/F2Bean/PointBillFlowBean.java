/*
 * Combines a totalPoint figure with the PointBillBean entries in detail; totalPoint is set on its
 * own and is not summed from detail, so the two can differ.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class PointBillFlowBean {

    private int totalPoint;
    private List<PointBillBean> detail;

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public List<PointBillBean> getDetail() {
        return detail;
    }

    public void setDetail(List<PointBillBean> detail) {
        this.detail = detail;
    }
}
