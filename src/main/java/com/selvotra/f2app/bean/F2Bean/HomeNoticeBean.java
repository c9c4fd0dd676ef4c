/*
 * Describes one notice with two int codes, type and urlType, and four strings: image, content,
 * title and url. This class attaches no meaning to the codes.
 */
package com.selvotra.f2app.bean.F2Bean;

public class HomeNoticeBean {

    private int type;
    /**
     * Both int codes default to 0 when absent, so 0 cannot be told apart from a missing value.
     */
    private int urlType;
    private String image;
    private String content;
    private String title;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
