/*
 * Holds one material row as mutable fields behind getters and setters, with no validation or logic
 * between them. It is Serializable and has only String and primitive fields, so a whole instance
 * can go through Java serialization as it stands.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class CookbookMaterialDto implements Serializable {

    private String name;
    private String comment;
    private String position;
    private String unit;
    private String makeMethod;
    private String image;
    private String untreatedImage;
    /**
     * Primitive fields default to 0 when never set, so a count, type or unitId of 0 cannot be told
     * apart from an absent value.
     */
    private int count;
    private int type;
    /**
     * This field is a primitive, unlike the boxed unitId in CookBookDialogBean, so it can never be
     * null. Calling setUnitId(long) with a null Long unboxes it and throws a NullPointerException.
     */
    private long unitId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMakeMethod() {
        return makeMethod;
    }

    public void setMakeMethod(String makeMethod) {
        this.makeMethod = makeMethod;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUntreatedImage() {
        return untreatedImage;
    }

    public void setUntreatedImage(String untreatedImage) {
        this.untreatedImage = untreatedImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }
}
