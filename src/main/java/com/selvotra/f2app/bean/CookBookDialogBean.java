/*
 * Carries one food entry as a plain mutable holder. Each field is set and read only through its
 * own setter and getter, with no checks, defaults or derived values, so an unset String or the
 * unitId reads back as null.
 */
package com.selvotra.f2app.bean;

public class CookBookDialogBean {

    private String foodName;
    /**
     * The quantity is held as text, so a caller doing arithmetic must parse it first, and a value
     * that is not a number fails only at that point.
     */
    private String gram;
    private String unit;
    private String managerType;
    private String position;
    private String remark;
    private String beforeImgUrl;
    private String afterImgUrl;
    /**
     * This is a boxed Long, so null can stand for unset. Handing null to a setter that takes a
     * primitive long unboxes it and throws a NullPointerException.
     */
    private Long unitId;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getGram() {
        return gram;
    }

    public void setGram(String gram) {
        this.gram = gram;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getManagerType() {
        return managerType;
    }

    public void setManagerType(String managerType) {
        this.managerType = managerType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBeforeImgUrl() {
        return beforeImgUrl;
    }

    public void setBeforeImgUrl(String beforeImgUrl) {
        this.beforeImgUrl = beforeImgUrl;
    }

    public String getAfterImgUrl() {
        return afterImgUrl;
    }

    public void setAfterImgUrl(String afterImgUrl) {
        this.afterImgUrl = afterImgUrl;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }
}
