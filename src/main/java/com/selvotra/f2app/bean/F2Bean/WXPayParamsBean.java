/*
 * Carries the string parameters for starting a payment: prepayid, packageValue, noncestr,
 * timestamp and sign. timestamp is a String rather than a number, and all five fields stay null
 * until set. It is Serializable and holds only Strings, so it can be written to an object stream.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class WXPayParamsBean implements Serializable {

    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
