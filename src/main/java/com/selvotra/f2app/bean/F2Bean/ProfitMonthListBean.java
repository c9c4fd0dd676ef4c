/*
 * Holds a profit summary: a SumBean with overall orderCount and account, plus a list of
 * MonthListBean rows, each giving a year and month with order, account, profit and point figures.
 * The nested classes are static, so each can be built with new and filled through its setters on
 * its own. The totals in sum are stored values and are not computed from monthList, so the two can
 * disagree if they are set separately. Every field starts at null or 0 until its setter runs.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class ProfitMonthListBean {

    private SumBean sum;
    private List<MonthListBean> monthList;

    public SumBean getSum() {
        return sum;
    }

    public void setSum(SumBean sum) {
        this.sum = sum;
    }

    public List<MonthListBean> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<MonthListBean> monthList) {
        this.monthList = monthList;
    }

    public static class SumBean {

        private int orderCount;
        private int account;

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }
    }

    /**
     * This MonthListBean is a different type from MemberOrderDetailBean.MonthListBean; this one
     * adds orderCount, profit, maybeProfit, totalProfit and point.
     */
    public static class MonthListBean {

        private int year;
        private int month;
        private int orderCount;
        private int account;
        private int profit;
        private int maybeProfit;
        /**
         * totalProfit is stored apart from profit and maybeProfit; no getter adds them up, so its
         * value is whatever was last passed to setTotalProfit.
         */
        private int totalProfit;
        private int point;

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

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public int getProfit() {
            return profit;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public int getMaybeProfit() {
            return maybeProfit;
        }

        public void setMaybeProfit(int maybeProfit) {
            this.maybeProfit = maybeProfit;
        }

        public int getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(int totalProfit) {
            this.totalProfit = totalProfit;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
