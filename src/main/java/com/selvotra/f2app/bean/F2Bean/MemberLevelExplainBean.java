/*
 * Describes one member's level and point standing as twelve ints and two strings, filled and read
 * only through getters and setters. Gap fields such as diffPoint and diffDeviceNum are stored
 * values, not results computed from point, topPoint, deviceNum or topDeviceNum, so the class keeps
 * no rule tying them together. All ints default to 0 and both strings to null until set.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

/**
 *点数等级说明信息bean
 */

public class MemberLevelExplainBean implements Serializable{

    /**
     * diffDeviceNum is not recomputed when deviceNum or topDeviceNum changes; it keeps whatever
     * value was last set.
     */
    private int diffDeviceNum;
    private int deviceNum;
    /**
     * If point or topPoint is changed through its setter, diffPoint keeps its old value; a caller
     * that needs the gap to match must set it too.
     */
    private int diffPoint;
    private int expectValue;
    private String image;
    private int level;
    private int lostPoint;
    private int maybePoint;
    /**
     * memberId is an int, so an id beyond the int range cannot be held here.
     */
    private int memberId;
    private int nextMonthPoint;
    private String nickName;
    private int point;
    private int topDeviceNum;
    private int topPoint;

    public int getDiffDeviceNum() {
        return diffDeviceNum;
    }

    public void setDiffDeviceNum(int diffDeviceNum) {
        this.diffDeviceNum = diffDeviceNum;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public int getDiffPoint() {
        return diffPoint;
    }

    public void setDiffPoint(int diffPoint) {
        this.diffPoint = diffPoint;
    }

    public int getExpectValue() {
        return expectValue;
    }

    public void setExpectValue(int expectValue) {
        this.expectValue = expectValue;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLostPoint() {
        return lostPoint;
    }

    public void setLostPoint(int lostPoint) {
        this.lostPoint = lostPoint;
    }

    public int getMaybePoint() {
        return maybePoint;
    }

    public void setMaybePoint(int maybePoint) {
        this.maybePoint = maybePoint;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getNextMonthPoint() {
        return nextMonthPoint;
    }

    public void setNextMonthPoint(int nextMonthPoint) {
        this.nextMonthPoint = nextMonthPoint;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getTopDeviceNum() {
        return topDeviceNum;
    }

    public void setTopDeviceNum(int topDeviceNum) {
        this.topDeviceNum = topDeviceNum;
    }

    public int getTopPoint() {
        return topPoint;
    }

    public void setTopPoint(int topPoint) {
        this.topPoint = topPoint;
    }
}
