package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

/**
 * A whole reply without retObj ({retCode, retMsg}), as Request maps it; retCode 1 is success.
 */
public class BackBaseBean implements Serializable {
    private int retCode;
    private String retMsg;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
