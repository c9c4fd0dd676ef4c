/*
 * Keeps an int value beside a String valueString, plus a date string. The setters are independent,
 * so nothing keeps value and valueString in step with each other.
 */
package com.selvotra.f2app.bean.F2Bean;

public class CodeBean {

    private int value;
    private String date;
    private String valueString;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }
}
