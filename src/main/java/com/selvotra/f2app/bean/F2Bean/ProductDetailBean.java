/*
 * Holds the detail view of one dish: id, name, stock, prices and ratio, purchase limit, images,
 * spiciness, storage, weight, review count, score text, labels and a list of materials. Materials
 * use a nested Material class that holds only an int id and a name. The class has accessors only,
 * with no derived values; every int starts at 0 and every reference at null. Unlike the shorter
 * product bean in this package, menuId is an int here and there is no method that joins material
 * names.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情bean
 */
public class ProductDetailBean implements Serializable {
    /**
     * 菜品id
     */
    private int menuId;
    /**
     * 菜品名称
     */
    private String menuName;
    /**
     * 库存数量
     */
    private int stock;
    /**
     * 菜品图片
     */
    private String menuImg;
    /**
     * 菜品备注
     */
    private String menuComment;
    /**
     * 菜品原价
     */
    private int normalPrice;
    /**
     * 将菜品的原价已某个百分比显示
     */
    private int ratio;
    /**
     * 菜品现价
     */
    private int menuPrice;
    /**
     * 套餐可购买次数
     */
    private int useTime;
    /**
     * 菜品所选材料
     */
    private List<Material> material;

    /**
     * Returns the stored list itself, so changes made by the caller are seen by this bean; the
     * result is null until setImageList runs.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Declared after its accessors; field position does not change behaviour in Java, since all
     * instance fields exist once the object is allocated.
     */
    private List<String> imageList;

    /**
     * 推荐辣度
     */
    private int referenceSpicy;
    public int getReferenceSpicy() {
        return referenceSpicy;
    }

    public void setReferenceSpicy(int referenceSpicy) {
        this.referenceSpicy = referenceSpicy;
    }
    /**
     * 存储条件
     */
    private String storageConditions;
    /**
     * 菜品重量
     */
    private int menuWeight;
    /**
     * 评论数量
     */
    private int criticismSize;
    /**
     * 菜品图片来源
     */
    private String menuSourceImage;
    /**
     * 营养score
     */
    private String menuScore;

    /**
     * faqsimage is a plain string with its own accessors and no link to menuImg or
     * menuSourceImage.
     */
    private String faqsimage;

    /**
     * 标签
     */
    private List<String> label;

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<String> getLabel() {
        return label;
    }

    /**
     * menuId is an int here, so an id beyond the int range would not fit, while the product bean
     * keeps menuId as a long.
     */
    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return this.menuId;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStock() {
        return this.stock;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public String getMenuImg() {
        return this.menuImg;
    }

    public void setMenuPrice(int menuPrice) {
        this.menuPrice = menuPrice;
    }

    public int getMenuPrice() {
        return this.menuPrice;
    }

    public int getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(int normalPrice) {
        this.normalPrice = normalPrice;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getUseTime() {
        return this.useTime;
    }

    public void setMaterial(List<Material> material) {
        this.material = material;
    }

    public List<Material> getMaterial() {
        return this.material;
    }

    public void setStorageConditions(String storageConditions) {
        this.storageConditions = storageConditions;
    }

    public String getStorageConditions() {
        return this.storageConditions;
    }

    public void setMenuWeight(int menuWeight) {
        this.menuWeight = menuWeight;
    }

    public int getMenuWeight() {
        return this.menuWeight;
    }

    public void setCriticismSize(int criticismSize) {
        this.criticismSize = criticismSize;
    }

    public int getCriticismSize() {
        return this.criticismSize;
    }

    public void setMenuSourceImage(String menuSourceImage) {
        this.menuSourceImage = menuSourceImage;
    }

    public String getMenuSourceImage() {
        return this.menuSourceImage;
    }

    public void setMenuScore(String menuScore) {
        this.menuScore = menuScore;
    }

    public String getMenuScore() {
        return this.menuScore;
    }

    public void setFaqsimage(String faqsimage) {
        this.faqsimage = faqsimage;
    }

    public String getFaqsimage() {
        return this.faqsimage;
    }

    public void setMenuComment(String menuComment) {
        this.menuComment = menuComment;
    }

    public String getMenuComment() {
        return this.menuComment;
    }

    /**
     * Material is a non-static inner class, so each instance keeps a hidden reference to the
     * ProductDetailBean that created it and can only be created through an outer instance, as in
     * detail.new Material(); Java serialization of a Material also writes that outer bean.
     */
    public class Material implements Serializable {
        /**
         * The material list in the product bean uses a different type, MaterialBean, so entries
         * are not interchangeable between the two lists without conversion.
         */
        private int materialId;
        private String materialName;

        public void setMaterialId(int materialId) {
            this.materialId = materialId;
        }

        public int getMaterialId() {
            return materialId;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getMaterialName() {
            return materialName;
        }

    }

}
