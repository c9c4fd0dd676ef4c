/*
 * Holds one page of withdrawal records: a PageInfoBean with the hasNextPage flag and a list of
 * DetailListBean rows. Each row has an int money amount and status, card and bankName strings, and
 * three long dates for creation, approval and cash-out. The outer fields are null until set.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class WithDrawListBean {

    private PageInfoBean pageInfo;
    private List<DetailListBean> detailList;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public static class PageInfoBean {

        private boolean hasNextPage;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }
    }

    public static class DetailListBean {

        private int money;
        private int status;
        /**
         * card is a plain String, so any masking or formatting happens where it is shown, not
         * here.
         */
        private String card;
        private String bankName;
        /**
         * The three dates are separate longs that default to 0, so a record can carry 0 in
         * approveDate or cashDate unless the source fills them, and code that shows them needs to
         * treat 0 as unset.
         */
        private long createDate;
        private long approveDate;
        private long cashDate;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public long getApproveDate() {
            return approveDate;
        }

        public void setApproveDate(long approveDate) {
            this.approveDate = approveDate;
        }

        public long getCashDate() {
            return cashDate;
        }

        public void setCashDate(long cashDate) {
            this.cashDate = cashDate;
        }
    }
}
