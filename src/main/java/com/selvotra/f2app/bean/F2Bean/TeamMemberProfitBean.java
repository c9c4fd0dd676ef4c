/*
 * Holds one page of team-member profit rows: a PageInfoBean showing whether another page follows,
 * and a list of ListBean rows. Each row has a nickname, an order code, an int order total and
 * status, and a long profitDate. Both outer fields are null until set.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class TeamMemberProfitBean {

    private PageInfoBean pageInfo;
    private List<ListBean> list;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The getter is named isHasNextPage under the JavaBean rule for boolean getters, so the
     * property name is hasNextPage; the flag defaults to false. This PageInfoBean is its own type,
     * distinct from the classes of the same name in TeamProfit, VipProfitOrderDetailBean and
     * WithDrawListBean.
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

    public static class ListBean {

        private String nickName;
        private String orderCode;
        private int orderTotal;
        private int status;
        private long profitDate;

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

        public int getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(int orderTotal) {
            this.orderTotal = orderTotal;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getProfitDate() {
            return profitDate;
        }

        public void setProfitDate(long profitDate) {
            this.profitDate = profitDate;
        }
    }
}
