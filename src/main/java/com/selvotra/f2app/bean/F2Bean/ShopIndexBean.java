/*
 * Gathers a shop's index data: a banner string, shop name, table code, shopId and an
 * isSingleDisccount flag, plus lists of BannerBean, ProductBean, ProductCategoryBean and ShopBean
 * entries. It implements Serializable, and Java serialization of an instance also writes every
 * non-null list along with its elements. So each list object and each element type must be
 * serializable, or writing fails with NotSerializableException. ProductCategoryBean implements
 * Serializable.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

public class ShopIndexBean implements Serializable {

    /**
     * banner is a single string kept alongside the bannerVOs list; the two are separate fields,
     * and setting one leaves the other unchanged.
     */
    private String banner;
    private String shopName;
    private String tablecode;
    private List<BannerBean> bannerVOs;
    private List<ProductBean> product;
    private List<ProductCategoryBean> productCategory;
    private long shopId;
    private List<ShopBean> shopList;
    private int isSingleDisccount;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTablecode() {
        return tablecode;
    }

    public void setTablecode(String tablecode) {
        this.tablecode = tablecode;
    }

    public List<BannerBean> getBannerVOs() {
        return bannerVOs;
    }

    public void setBannerVOs(List<BannerBean> bannerVOs) {
        this.bannerVOs = bannerVOs;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    public List<ProductCategoryBean> getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(List<ProductCategoryBean> productCategory) {
        this.productCategory = productCategory;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public List<ShopBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopBean> shopList) {
        this.shopList = shopList;
    }

    public int getIsSingleDisccount() {
        return isSingleDisccount;
    }

    public void setIsSingleDisccount(int isSingleDisccount) {
        this.isSingleDisccount = isSingleDisccount;
    }
}
