/*
 * Wraps one riderPhone string, null until set and not checked for format.
 */
package com.selvotra.f2app.bean.F2Bean;

public class DispatchInfoBean {

    private String riderPhone;

    public String getRiderPhone() {
        return riderPhone;
    }

    public void setRiderPhone(String riderPhone) {
        this.riderPhone = riderPhone;
    }
}
