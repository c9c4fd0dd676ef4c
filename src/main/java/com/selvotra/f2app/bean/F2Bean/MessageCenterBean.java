/*
 * Carries one message entry: an int type, a url, the content text and createDate, which is kept as
 * a String rather than a numeric time, so no date arithmetic is done on it here.
 */
package com.selvotra.f2app.bean.F2Bean;

public class MessageCenterBean {

    private int type;
    private String url;
    private String content;
    private String createDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
