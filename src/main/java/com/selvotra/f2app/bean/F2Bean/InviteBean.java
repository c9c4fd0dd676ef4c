/*
 * Carries invitation data as five strings and one int mode flag, with no logic beyond getters and
 * setters; it implements Serializable so an instance can be passed or stored whole, and a fresh
 * instance holds null strings and a mode of 0.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class InviteBean implements Serializable {
    private String invitationCode;//所获得的邀请码
    private String invitationURL;//邀请码使用指南
    private String acceptionURL;//接受邀请指南
    private String shareURL;//分享图片URL
    private String title;//提示文字
    /**
     * The explicit 0 matches the int default, so an instance built without calling setHasButton
     * takes the 0 case of the field's own note.
     */
    private int hasButton=0;//0.显示邀请码或分享图 1.跳转web

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationURL() {
        return invitationURL;
    }

    public void setInvitationURL(String invitationURL) {
        this.invitationURL = invitationURL;
    }

    public String getAcceptionURL() {
        return acceptionURL;
    }

    public void setAcceptionURL(String acceptionURL) {
        this.acceptionURL = acceptionURL;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHasButton() {
        return hasButton;
    }

    /**
     * Any int is stored as given; nothing here limits the value to 0 or 1.
     */
    public void setHasButton(int hasButton) {
        this.hasButton = hasButton;
    }
}
