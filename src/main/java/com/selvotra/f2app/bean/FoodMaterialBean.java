/*
 * Holds one food material row: name, amount, unit, handling and remark as strings, a position
 * string, a checked flag, and two Android ImageView references for before and after images. Each
 * field except the checked flag has a plain getter and setter, and nothing is validated or
 * converted. Amount and position stay strings, so any number work is done by the code that reads
 * them.
 */
package com.selvotra.f2app.bean;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * Java serialization of this bean only works while both ImageView fields are null, because
 * ImageView does not implement Serializable.
 */
public class FoodMaterialBean implements Serializable {
    // 食材名称
    private String food_material_name;
    // 食材数量
    private String food_material_count;
    private String unit;
    // 食材处理
    private String food_material_manage;
    // 备注
    private String food_materila_remark;
    // 前食材图片
    private ImageView before_manage_img;
    // 后食材图片
    private ImageView after_manage_img;
    /**
     * Stored as a String rather than an int, so using it as a list index needs a parse first.
     */
    private String position;
    private boolean isChecked;


    /**
     * Leaves every field at its default: null strings and views, and false for isChecked.
     */
    public FoodMaterialBean()
    {

    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFood_material_name() {
        return food_material_name;
    }

    public void setFood_material_name(String food_material_name) {
        this.food_material_name = food_material_name;
    }

    public String getFood_material_count() {
        return food_material_count;
    }

    public void setFood_material_count(String food_material_count) {
        this.food_material_count = food_material_count;
    }

    public String getFood_material_manage() {
        return food_material_manage;
    }

    public void setFood_material_manage(String food_material_manage) {
        this.food_material_manage = food_material_manage;
    }

    public String getFood_materila_remark() {
        return food_materila_remark;
    }

    public void setFood_materila_remark(String food_materila_remark) {
        this.food_materila_remark = food_materila_remark;
    }

    /**
     * Returns the view object itself, not a copy, so anything done to the result acts on the same
     * view this bean refers to.
     */
    public ImageView getBefore_manage_img() {
        return before_manage_img;
    }

    public void setBefore_manage_img(ImageView before_manage_img) {
        this.before_manage_img = before_manage_img;
    }

    public ImageView getAfter_manage_img() {
        return after_manage_img;
    }

    public void setAfter_manage_img(ImageView after_manage_img) {
        this.after_manage_img = after_manage_img;
    }
}
