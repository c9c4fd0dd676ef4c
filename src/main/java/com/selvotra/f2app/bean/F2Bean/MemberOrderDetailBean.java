/*
 * Holds one member's order summary in three parts: a MemberBean profile, an AccountResponseSumBean
 * total and a list of per-month MonthListBean rows. Each part is a static nested class, so it can
 * be built with new and filled through its setters before it is attached to the outer bean. No
 * field has an initial value, so the outer getters return null until their setters run, and the
 * nested numbers read 0 until set.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class MemberOrderDetailBean {

    private MemberBean member;
    private AccountResponseSumBean accountResponseSum;
    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show through getMonthList.
     */
    private List<MonthListBean> monthList;

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public AccountResponseSumBean getAccountResponseSum() {
        return accountResponseSum;
    }

    public void setAccountResponseSum(AccountResponseSumBean accountResponseSum) {
        this.accountResponseSum = accountResponseSum;
    }

    public List<MonthListBean> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<MonthListBean> monthList) {
        this.monthList = monthList;
    }

    /**
     * Only vipDate is a long; profit and level are ints, so profit holds values only up to
     * 2147483647.
     */
    public static class MemberBean {

        private String image;
        private String nickName;
        private String phone;
        private long vipDate;
        private int profit;
        private int level;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public long getVipDate() {
            return vipDate;
        }

        public void setVipDate(long vipDate) {
            this.vipDate = vipDate;
        }

        public int getProfit() {
            return profit;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * count and account are stored totals; nothing here recomputes them from monthList, so the two
     * can disagree if they are set separately.
     */
    public static class AccountResponseSumBean {

        private int count;
        private int account;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }
    }

    /**
     * This MonthListBean is a different type from ProfitMonthListBean.MonthListBean, which has
     * more fields, so one cannot be assigned to the other despite the shared simple name.
     */
    public static class MonthListBean {

        private int year;
        private int month;
        private int count;
        private int account;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }
    }
}
