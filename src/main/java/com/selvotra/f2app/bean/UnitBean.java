/*
 * Pairs a long unitId with its unitName through plain getters and setters; unlike MemberInfo or
 * UserInfo it is not Serializable, so ACache.put cannot take it.
 */
package com.selvotra.f2app.bean;

public class UnitBean {

    private long unitId;
    private String unitName;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
