package com.selvotra.f2app.bean;

/**
 * One entry of the retObj array of a retCode -1 (maintenance) reply: info is the dialog text.
 */
public class HttpMessageInfoBean {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
