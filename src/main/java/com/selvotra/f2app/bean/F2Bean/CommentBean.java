/*
 * Serializable comment record that ties a nickname, remark text, an int score and a creation date
 * string to a menu id, plus a list of attached images. Each image has a sort value, a source
 * string and its own tid. setImgList and getImgList pass the list reference straight through, so
 * changes made to that list after it is set show up through the getter.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

    private String createDate;
    private List<ImgList> imgList;
    private int menuId;
    private int menuScore;
    private String nickName;
    private String remark;
    private int tid;

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    public List<ImgList> getImgList() {
        return this.imgList;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return this.menuId;
    }

    public void setMenuScore(int menuScore) {
        this.menuScore = menuScore;
    }

    public int getMenuScore() {
        return this.menuScore;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTid() {
        return this.tid;
    }

    /**
     * This is a non-static inner class, so each ImgList instance holds a reference to an enclosing
     * CommentBean, and Java serialization of an ImgList also writes that enclosing bean.
     */
    private class ImgList implements Serializable {
        private int sort;
        private String src;
        private int tid;

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return this.sort;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getSrc() {
            return this.src;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getTid() {
            return this.tid;
        }
    }
}
