/*
 * Holds one day's summary: an int count and amount, a todayDate string, and an InfoVOBean. The
 * InfoVOBean holds a page of ListBean rows plus a PageInfoBean, and all of these are static
 * classes with plain fields. count and amount are set on their own rather than derived from the
 * rows, so they need not match the list.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class MemberOrderDayBean {

    private int count;
    private int amount;
    private String todayDate;
    /**
     * infoVO is null until set, and reaching the rows means calling getInfoVO().getList(), where
     * either step can yield null.
     */
    private InfoVOBean infoVO;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public InfoVOBean getInfoVO() {
        return infoVO;
    }

    public void setInfoVO(InfoVOBean infoVO) {
        this.infoVO = infoVO;
    }

    public static class InfoVOBean {

        private List<ListBean> list;
        private PageInfoBean pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        /**
         * One row per entry: image and nickName strings, four ints (status, menuCount, orderTotal
         * and subLevel), and a long profitDate.
         */
        public static class ListBean {

            private String image;
            private String nickName;
            /**
             * status is an int defaulting to 0, and this class attaches no meaning to its values.
             */
            private int status;
            private int menuCount;
            private int orderTotal;
            private int subLevel;
            /**
             * This is held as a long rather than a string like todayDate, so it can carry values
             * past the int range, such as 1700000000000, without overflow.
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

            public long getProfitDate() {
                return profitDate;
            }

            public void setProfitDate(long profitDate) {
                this.profitDate = profitDate;
            }
        }

        /**
         * This PageInfoBean is separate from the same-named class in LabMenusAndPage, and its
         * hasNextPage is false unless set.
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
    }
}
