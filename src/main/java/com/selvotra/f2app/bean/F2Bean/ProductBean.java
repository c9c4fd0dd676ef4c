/*
 * Describes one product: ids, names, prices as ints, stock and point data, selectable materials,
 * labels and a per-line count. Apart from accessors, getMaterialNames builds a display string by
 * joining the names of the non-null entries in the material list. Defaults at construction are
 * ratio 200, menuCount 0, menuRemark 0 and processCost 0, and lists stay null until set. Getters
 * hand back the stored lists, so changes made through them show up in this bean.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息
 */
public class ProductBean implements Serializable {

    private long menuId;      //商品Id
    private String menuName;  //商品名称
    private int stock;        //商品库存
    private String menuImg;   //商品图片
    private String menuComment; //商品备注
    private int normalPrice;  //市场价格
    /**
     * 200 is the starting ratio for a fresh instance; nothing in this class applies the ratio to
     * normalPrice or menuPrice, so the three values are kept in step only by whoever sets them.
     */
    private int ratio = 200;        //优惠比例
    private int menuPrice;    //优惠价格
    private int useTime;      //套餐可购使用时间    0是不限次数随意购买 1.代表一次可购买
    private int needPoint;    //所需积分
    private List<MaterialBean> material;//商品多选
    private List<String> label;//秒杀标签
    private int discountCount;//每人限定数量
    private int menuType;//1代表团购或者秒杀
    private int processCost=0;//加工费
    /**
     * menuImage is separate from menuImg above; neither getter falls back to the other.
     */
    private String menuImage;
    private int isGift;
    public String getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    /**
     * menuCount is a plain stored int; no method checks it against stock or discountCount.
     */
    private int menuCount = 0;//商品数量
    private int menuRemark = 0;

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getDiscountCount() {
        return discountCount;
    }

    public void setDiscountCount(int discountCount) {
        this.discountCount = discountCount;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public int getMenuRemark() {
        return menuRemark;
    }

    public void setMenuRemark(int menuRemark) {
        this.menuRemark = menuRemark;
    }

    public int getIsGift() {
        return isGift;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public int getMenuCount() {
        return menuCount;
    }

    public void setMenuCount(int menuCount) {
        this.menuCount = menuCount;
    }

    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuImg() {
        return menuImg;
    }

    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    public String getMenuComment() {
        return menuComment;
    }

    public void setMenuComment(String menuComment) {
        this.menuComment = menuComment;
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

    public int getMenuPrice() {
        return menuPrice;
    }

    public void setMenuPrice(int menuPrice) {
        this.menuPrice = menuPrice;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public void setMaterial(List<MaterialBean> material) {
        this.material = material;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getNeedPoint() {
        return needPoint;
    }

    public void setNeedPoint(int needPoint) {
        this.needPoint = needPoint;
    }

    /**
     * A null or empty material list yields "". Otherwise null entries are skipped and names are
     * joined with a full-width comma, so [A, null, B] gives "A，B", and because the separator
     * depends on the builder already holding text, [null, A] gives "A" with no leading comma.
     */
    public String getMaterialNames(){
        if(material==null||material.size()<1){
            return "";
        }else{
            StringBuilder builder=new StringBuilder();
            // The first entry is appended without a separator. Each later entry gets "，" before
            // its name when a name has already been appended.
            if(material.get(0)!=null) {
                builder.append(material.get(0).getMaterialName()).append("");
            }
            // Starting at 1 keeps the first entry out of the loop, since it was handled above
            // without a separator.
            for(int i=1;i<material.size();i++){
                if(material.get(i)!=null) {
                    if(builder.length()>0) {
                        builder.append("，");
                    }
                    builder.append(material.get(i).getMaterialName());
                }
            }
            return builder.toString();
        }

    }

    /**
     * processCost starts at 0 and is not added to menuPrice anywhere in this class.
     */
    public int getProcessCost() {
        return processCost;
    }

    public void setProcessCost(int processCost) {
        this.processCost = processCost;
    }
}
