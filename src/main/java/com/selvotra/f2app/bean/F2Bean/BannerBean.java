/*
 * Holds one banner: image, title and url strings plus a nested BannerDetailBean.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

/**
 * Declared Serializable, but Java serialization of an instance also needs bannerDetailVO, when not
 * null, to be of a serializable type, which is decided outside this class.
 */
public class BannerBean implements Serializable {

    private String image;
    private String title;
    private String url;
    private BannerDetailBean bannerDetailVO;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public BannerDetailBean getBannerDetailVO() {
        return bannerDetailVO;
    }

    public void setBannerDetailVO(BannerDetailBean bannerDetailVO) {
        this.bannerDetailVO = bannerDetailVO;
    }
}
