/*
 * Holds one page of lab comments: the list of LabCommentBean items plus paging info, which gives
 * the total count and whether a next page exists.
 */
package com.selvotra.f2app.view.adapter.F2Adapter;

import com.selvotra.f2app.bean.F2Bean.LabCommentBean;

import java.util.List;

public class LabCommentDetailBean {

    private List<LabCommentBean> list;
    private PageInfoBean pageInfo;

    public List<LabCommentBean> getList() {
        return list;
    }

    public void setList(List<LabCommentBean> list) {
        this.list = list;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * total and hasNextPage stay 0 and false until they are set.
     */
    public static class PageInfoBean {

        private int total;
        private boolean hasNextPage;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }
    }
}
