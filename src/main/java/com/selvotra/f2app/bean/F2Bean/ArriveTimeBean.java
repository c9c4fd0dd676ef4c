/*
 * Groups three lists, two of strings and one of SimpleTimeBean. Each is stored and returned as the
 * same reference, so a caller that changes a returned list changes this bean's content.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

public class ArriveTimeBean implements Serializable {

    /**
     * No check ties the sizes or order of dateStr and dateList to each other.
     */
    private List<String> dateStr;
    private List<String> dateList;
    private List<SimpleTimeBean> times;

    public List<String> getDateStr() {
        return dateStr;
    }

    public void setDateStr(List<String> dateStr) {
        this.dateStr = dateStr;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<SimpleTimeBean> getTimes() {
        return times;
    }

    public void setTimes(List<SimpleTimeBean> times) {
        this.times = times;
    }
}
