/*
 * Carries account data in both directions in one Serializable object. The three-argument
 * constructor fills the outgoing phone, password and code, and the setters fill the fields from
 * the login reply.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

/**
 * The account: phone, password and SMS code going to register / reset password, and the login
 * reply's retObj {memberId, name, nickname, position} coming back.
 */
public class UserInfo implements Serializable {
    private String phoneNum;
    private String userPass;
    private String code;
    /**
     * An int, while MemberInfo holds memberId as a long.
     */
    private int memberId;
    private String name;
    private String nickname;
    private String position;

    /**
     * Leaves every String null and memberId 0 for the setters to fill.
     */
    public UserInfo() {
    }

    /**
     * Sets only the outgoing fields; memberId stays 0 and the reply fields stay null.
     */
    public UserInfo(String phoneNum, String userPass, String code) {
        this.phoneNum = phoneNum;
        this.userPass = userPass;
        this.code = code;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * There is no setter for the password, so only the three-argument constructor gives it a
     * value.
     */
    public String getUserPass() {
        return userPass;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
