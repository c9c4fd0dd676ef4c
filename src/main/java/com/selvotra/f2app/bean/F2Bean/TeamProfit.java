/*
 * Holds a team profit view in four parts: paging info, a list of MembersBean rows, ProfitBean team
 * totals and a SuperiorBean for the member above. Each part is a static nested class that is
 * filled through its setters and attached with the outer setters. None is created by default, so
 * getPageInfo, getMembers, getProfit and getSuperior return null until set. The ProfitBean totals
 * are stored values and are not derived from members, so teamMemberCount need not equal
 * members.size(), and one page of members can hold fewer rows than the team total.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class TeamProfit {

    private PageInfoBean pageInfo;
    private List<MembersBean> members;
    private ProfitBean profit;
    private SuperiorBean superior;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    public ProfitBean getProfit() {
        return profit;
    }

    public void setProfit(ProfitBean profit) {
        this.profit = profit;
    }

    public SuperiorBean getSuperior() {
        return superior;
    }

    public void setSuperior(SuperiorBean superior) {
        this.superior = superior;
    }

    /**
     * hasNextPage is false by default, so a PageInfoBean built without calling
     * setHasNextPage(true) reports that no page follows.
     */
    public static class PageInfoBean {

        private boolean hasNextPage;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }
    }

    /**
     * memberId and vipDate are longs, while the profit, order and level fields are ints, whose
     * largest value is 2147483647.
     */
    public static class MembersBean {

        private long memberId;
        private long vipDate;
        private String nickName;
        private String image;
        private int profitWeight;
        private int profit;
        private int orderSum;
        private int orderCount;
        private int level;
        /**
         * isVip is an int rather than a boolean, so readers compare it as a number, and it reads 0
         * until set.
         */
        private int isVip;

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public long getVipDate() {
            return vipDate;
        }

        public void setVipDate(long vipDate) {
            this.vipDate = vipDate;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getProfitWeight() {
            return profitWeight;
        }

        public void setProfitWeight(int profitWeight) {
            this.profitWeight = profitWeight;
        }

        public int getProfit() {
            return profit;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public int getOrderSum() {
            return orderSum;
        }

        public void setOrderSum(int orderSum) {
            this.orderSum = orderSum;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }

    /**
     * teamMemberCount, teamMemberOrderCount and teamMemberTotalProfit are independent ints; none
     * is computed from the others or from members.
     */
    public static class ProfitBean {

        private int teamMemberCount;
        private int teamMemberOrderCount;
        private int teamMemberTotalProfit;

        public int getTeamMemberCount() {
            return teamMemberCount;
        }

        public void setTeamMemberCount(int teamMemberCount) {
            this.teamMemberCount = teamMemberCount;
        }

        public int getTeamMemberOrderCount() {
            return teamMemberOrderCount;
        }

        public void setTeamMemberOrderCount(int teamMemberOrderCount) {
            this.teamMemberOrderCount = teamMemberOrderCount;
        }

        public int getTeamMemberTotalProfit() {
            return teamMemberTotalProfit;
        }

        public void setTeamMemberTotalProfit(int teamMemberTotalProfit) {
            this.teamMemberTotalProfit = teamMemberTotalProfit;
        }
    }

    /**
     * Carries only the superior's nickName and wxName strings. The whole object stays null in
     * TeamProfit until setSuperior runs, and each string stays null until its own setter runs.
     */
    public static class SuperiorBean {

        private String nickName;
        private String wxName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getWxName() {
            return wxName;
        }

        public void setWxName(String wxName) {
            this.wxName = wxName;
        }
    }
}
