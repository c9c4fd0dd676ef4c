/*
 * Holds the nickName and userMobile strings of a user; both stay null until set, so code that
 * reads them has to allow for null in either one.
 */
package com.selvotra.f2app.bean.F2Bean;

public class ShareBean {

    private String nickName;
    private String userMobile;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
