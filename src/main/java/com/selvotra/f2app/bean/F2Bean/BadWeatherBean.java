/*
 * Holds one record with an id, a title, text content, an int state code, a deletion flag, and
 * creator and updater ids, each paired with a long timestamp. Setters store values unchanged and
 * getters return them. There is no validation and no initializer, so numbers start at 0, the flag
 * at false and the strings at null until set.
 */
package com.selvotra.f2app.bean.F2Bean;

public class BadWeatherBean {

    private int id;
    private String title;
    private long createDate;
    private int createId;
    private long updateDate;
    private int updateId;
    private int state;
    /**
     * Accessed through setIsDelete and getIsDelete rather than the isX form, so bean introspection
     * reports a property named isDelete.
     */
    private boolean isDelete;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public int getCreateId() {
        return this.createId;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public long getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateId(int updateId) {
        this.updateId = updateId;
    }

    public int getUpdateId() {
        return this.updateId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

}
