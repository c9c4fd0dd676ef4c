/*
 * Pairs a list of OrderDetailsBean entries with an int pageSize; the list is stored by reference
 * and is null until set, and pageSize starts at 0.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class OrderListBean {

    private List<OrderDetailsBean> list;
    private int pageSize;

    public List<OrderDetailsBean> getList() {
        return list;
    }

    public void setList(List<OrderDetailsBean> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
