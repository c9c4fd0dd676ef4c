/*
 * Wraps one list of CommentBean, stored and returned as the same reference.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.util.List;

public class ComentListBean {

    private List<CommentBean> list;

    public List<CommentBean> getList() {
        return list;
    }

    public void setList(List<CommentBean> list) {
        this.list = list;
    }
}
