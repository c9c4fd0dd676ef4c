/*
 * Holds one page of VIP profit order rows: a PageInfoBean with a hasNextPage flag and a list of
 * VipProfitDetailBean entries. Each entry carries an image and nickName, the orderCode, status,
 * menuCount, orderTotal, subLevel, profit and a long profitDate. Both outer fields start as null,
 * so a reader checks them before iterating.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class VipProfitOrderDetailBean {

    private PageInfoBean pageInfo;
    private List<VipProfitDetailBean> vipProfitDetailVOs;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<VipProfitDetailBean> getVipProfitDetailVOs() {
        return vipProfitDetailVOs;
    }

    public void setVipProfitDetailVOs(List<VipProfitDetailBean> vipProfitDetailVOs) {
        this.vipProfitDetailVOs = vipProfitDetailVOs;
    }

    /**
     * This PageInfoBean is a separate type from those in TeamProfit, TeamMemberProfitBean and
     * WithDrawListBean, so instances cannot be shared between them even though each holds only
     * hasNextPage.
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
     * orderTotal, subLevel and profit are stored side by side; profit is not computed from
     * orderTotal or subLevel here, so each value has to be set from the source data.
     */
    public static class VipProfitDetailBean {

        private String image;
        private String nickName;
        private String orderCode;
        private int status;
        private int menuCount;
        private int orderTotal;
        private int subLevel;
        private int profit;
        /**
         * profitDate is a long while the other numbers are ints, so a value above 2147483647 fits
         * here but not in orderTotal or profit.
         */
        private long profitDate;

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

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getMenuCount() {
            return menuCount;
        }

        public void setMenuCount(int menuCount) {
            this.menuCount = menuCount;
        }

        public int getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(int orderTotal) {
            this.orderTotal = orderTotal;
        }

        public int getSubLevel() {
            return subLevel;
        }

        public void setSubLevel(int subLevel) {
            this.subLevel = subLevel;
        }

        public int getProfit() {
            return profit;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public long getProfitDate() {
            return profitDate;
        }

        public void setProfitDate(long profitDate) {
            this.profitDate = profitDate;
        }
    }
}
