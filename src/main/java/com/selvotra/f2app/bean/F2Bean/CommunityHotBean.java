/*
 * Wraps a list of strings under the field name retObj, returned as the same reference the setter
 * stored.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class CommunityHotBean {

    private List<String> retObj;

    public List<String> getRetObj() {
        return retObj;
    }

    public void setRetObj(List<String> retObj) {
        this.retObj = retObj;
    }
}
