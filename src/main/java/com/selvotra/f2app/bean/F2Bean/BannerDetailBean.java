/*
 * Serializable description of one banner. It covers what is shown (bannerType with bannerParameter
 * and bannerUrl), a button flag, a default flag and a title, and what a tap leads to (returnType
 * with returnParameter and returnTypeValue). The accessors only copy values in and out. Nothing
 * here checks that the codes stay within the ranges the field notes give, so callers must keep the
 * paired fields consistent.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class BannerDetailBean implements Serializable {

    private int bannerType;//1 为图片 0为幕布
    // 这一个参数对应spp端传来的bannerType,应该传“图片 或者 幕布”
    private String bannerParameter;
    // 这一个参数对应spp端传来的bannerUrl,传图片对应的url链接，【但是图片应该不会动态存在】
    private String bannerUrl;
    /**
     * Read through isHasButton, the boolean getter form, so bean tools see a property named
     * hasButton.
     */
    private boolean hasButton;
    private boolean  defaultVersion;
    private String title;
    //接下来两个参数配合使用是 spp端传过来返回的类型和对应的值,活动 和菜单 传来的事 要有 type和id
    private String returnParameter;
    //returnParameter 是returntype的值 即type(1 菜单 2网页)首页的活动一定写 1
    private String returnTypeValue;
    /**
     * This is the only field with an explicit initializer, so a banner whose setReturnType is
     * never called keeps the 0 case rather than 1 or 2.
     */
    private int returnType=0;// 0 不点击，1 菜单， 2网页

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerParameter() {
        return bannerParameter;
    }

    public void setBannerParameter(String bannerParameter) {
        this.bannerParameter = bannerParameter;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getReturnParameter() {
        return returnParameter;
    }

    public void setReturnParameter(String returnParameter) {
        this.returnParameter = returnParameter;
    }

    public String getReturnTypeValue() {
        return returnTypeValue;
    }

    public void setReturnTypeValue(String returnTypeValue) {
        this.returnTypeValue = returnTypeValue;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public boolean isHasButton() {
        return hasButton;
    }

    public void setHasButton(boolean hasButton) {
        this.hasButton = hasButton;
    }

    public boolean isDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(boolean defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
