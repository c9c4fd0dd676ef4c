/*
 * Pairs a string code with an int onOff value; a fresh instance holds null and 0, and no value
 * range is checked.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class OnOffBean  implements Serializable{

    private String code;
    private int onOff;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
