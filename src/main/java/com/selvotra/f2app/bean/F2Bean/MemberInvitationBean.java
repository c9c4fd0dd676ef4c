/*
 * Holds an invitation summary: a code and url, three share strings for title, content and image,
 * the int counts memberCount and amount, and a list of MembersBean entries. All fields are mutable
 * and independent, so memberCount is never recomputed from the members list. For example,
 * memberCount can read 5 while the list holds two entries.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class MemberInvitationBean {

    private String code;
    private String url;
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private int memberCount;
    /**
     * This amount and the amount in each MembersBean are separate ints, and nothing sums the
     * entries into this total.
     */
    private int amount;
    /**
     * The list is null until set. The getter returns the same list the setter stored, so changes
     * made through it show in this bean.
     */
    private List<MembersBean> members;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    /**
     * One static nested entry per member: image, nickName, two date strings and an int amount, all
     * defaulting to null or 0.
     */
    public static class MembersBean {

        private String image;
        private String nickName;
        /**
         * Both dates are plain strings, so comparing them needs parsing first.
         */
        private String invitationDate;
        private String vipDate;
        private int amount;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getInvitationDate() {
            return invitationDate;
        }

        public void setInvitationDate(String invitationDate) {
            this.invitationDate = invitationDate;
        }

        public String getVipDate() {
            return vipDate;
        }

        public void setVipDate(String vipDate) {
            this.vipDate = vipDate;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
