/*
 * Records one entry in a points statement: a type code, a point amount, a free-text note and a
 * date kept as a String. PointBillFlowBean collects these entries in its detail list.
 */
package com.selvotra.f2app.bean.F2Bean;

public class PointBillBean {

    private int type;
    private int point;
    private String note;
    private String date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
