/*
 * Splits coupons into two lists, canUseList and canNotUseList, held as given. Either list is null
 * until its setter runs, and nothing here stops one coupon appearing in both.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class AvailCouponBean {

    private List<CouponBean> canUseList;
    private List<CouponBean> canNotUseList;

    public List<CouponBean> getCanUseList() {
        return canUseList;
    }

    public void setCanUseList(List<CouponBean> canUseList) {
        this.canUseList = canUseList;
    }

    public List<CouponBean> getCanNotUseList() {
        return canNotUseList;
    }

    public void setCanNotUseList(List<CouponBean> canNotUseList) {
        this.canNotUseList = canNotUseList;
    }
}
