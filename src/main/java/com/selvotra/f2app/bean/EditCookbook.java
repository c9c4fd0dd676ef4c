/*
 * Holds one edited recipe entry as plain strings: an id, an amount, two text fields, a unit, an
 * addfood value and the paths of a before and an after image. Each field has its own getter and
 * setter, with no checks or conversions.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

/**
 * Every field starts null and stays null until its setter runs.
 */
public class EditCookbook implements Serializable {
    // 修改菜谱内容存储
    private String chlid_id;
    /**
     * The amount is kept as a String, so nothing here checks that it is numeric; any parsing has
     * to happen where it is read.
     */
    private String chlid_grams;
    private String chlid_beizhu;
    private String chlid_chuli;
    // 前图片
    private String beforeImgPath;
    // 后图片
    private String afterImgPath;
    private String addfood;
    /**
     * Kept apart from chlid_grams, so an amount and its unit are set by separate calls and can be
     * out of step.
     */
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAddfood() {
        return addfood;
    }

    public void setAddfood(String addfood) {
        this.addfood = addfood;
    }

    public String getChlid_id() {
        return chlid_id;
    }

    public void setChlid_id(String chlid_id) {
        this.chlid_id = chlid_id;
    }

    public String getChlid_grams() {
        return chlid_grams;
    }

    public void setChlid_grams(String chlid_grams) {
        this.chlid_grams = chlid_grams;
    }

    public String getChlid_beizhu() {
        return chlid_beizhu;
    }

    public String getChlid_chuli() {
        return chlid_chuli;
    }

    public void setChlid_chuli(String chlid_chuli) {
        this.chlid_chuli = chlid_chuli;
    }

    public void setChlid_beizhu(String chlid_beizhu) {
        this.chlid_beizhu = chlid_beizhu;
    }

    public String getBeforeImgPath() {
        return beforeImgPath;
    }

    public void setBeforeImgPath(String beforeImgPath) {
        this.beforeImgPath = beforeImgPath;
    }

    public String getAfterImgPath() {
        return afterImgPath;
    }

    public void setAfterImgPath(String afterImgPath) {
        this.afterImgPath = afterImgPath;
    }
}
