/*
 * Serializable bean for one recipe as shown to a user. It holds the recipe and author details,
 * collection and like flags, price and count, integer type codes for device, fuel and spice, a
 * material list and position descriptions. Two helpers turn the material list into display text
 * joined by full-width commas. getMaterialNames joins the names of all non-null entries.
 * getMaterialNamesByType joins only the entries whose getType matches the given code. toString
 * prints most of the fields for logging.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Defaults that hold until a setter runs: creatorId -1, price 29.8, count 0, deviceType 1,
 * volumeType 1 and smellType 0. isSoap and water start at 0 because Java gives int fields that
 * value.
 */
public class CookbookInfoV3 implements Serializable {

    //菜谱编号
    private int menuId;
    // 菜谱名称
    private String menuName;
    //菜谱图片路径
    private String menuImg;
    //作者描述
    private String menuComment;
    //作者昵称
    private String creatorName;
    //作者头像链接
    private String creatorImg;
    //作者职责
    private String creatorPostion;
    //作者id
    private int creatorId=-1;
    //使用时长
    private float usetime;
    //是否收藏
    private boolean collection;
    //是否点赞
    private boolean favorite;
    //价格
    private float price=(float) 29.8;
    //数量
    private int count=0;
    //肥皂
    private int isSoap;
    //水
    private int water;
    /**设备类型*/
    private int deviceType=1;
    //柴火
    private int volumeType=1;
    //香料
    private int smellType=0;
    /**
     * Returns 29.8 for a recipe whose price was never set, because of the field initializer.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsSoap() {
        return isSoap;
    }

    public void setIsSoap(int isSoap) {
        this.isSoap = isSoap;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    /**
     * Returns 1 unless setDeviceType changed it. Like volumeType and smellType, it is a bare int
     * code with no range check on set.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(int volumeType) {
        this.volumeType = volumeType;
    }

    public int getSmellType() {
        return smellType;
    }

    public void setSmellType(int smellType) {
        this.smellType = smellType;
    }

    public String getCreatorImg() {
        return creatorImg;
    }

    public void setCreatorImg(String creatorImg) {
        this.creatorImg = creatorImg;
    }

    public List<MenuPositionDescDto> getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(List<MenuPositionDescDto> positionDesc) {
        this.positionDesc = positionDesc;
    }

    private List<MenuPositionDescDto> positionDesc;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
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

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorPostion() {
        return creatorPostion;
    }

    public void setCreatorPostion(String creatorPostion) {
        this.creatorPostion = creatorPostion;
    }

    /**
     * Returns -1 when no author id was ever set.
     */
    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public float getUsetime() {
        return usetime;
    }

    public void setUsetime(float usetime) {
        this.usetime = usetime;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Entries may be null. Both name helpers below skip null entries, and they read only getName
     * and getType from each element.
     */
    private  List<MaterialInfoV3> material;

    public List<MaterialInfoV3> getMaterial() {
        return material;
    }

    public void setMaterial(List<MaterialInfoV3> material) {
        this.material = material;
    }
    /*
    * 返回材料的名称
    * */
    public String getMaterialNames(){
        StringBuilder m=new StringBuilder();
        // A null or empty list yields an empty string, so callers never get null from this method.
        if(material==null||material.size()<1) {
            return "";
        }
        // Tracks whether any name has been written yet, so a separator goes only between names. If
        // the first entry is null, the next name starts the text with no leading comma.
        boolean appended=false;
        if(null!=material.get(0)) {
            m.append(material.get(0).getName()).append("");
            appended=true;
        }
        // Starts at index 1 because index 0 was handled above. Example: [A, null, B] gives "A"
        // from index 0, skips the null, then adds "，B" to give "A，B".
        for(int i=1;i<material.size();i++) {
            if(null!=material.get(i)) {
                m.append(appended ? "，" : "").append(material.get(i).getName());
                appended=true;
            }
        }
        return m.toString();
    }
    /**
     * 按照类型返回原材料名称
     */
    public String getMaterialNamesByType(int type) {
        // A null or empty list yields an empty string.
        if(material==null||material.size()<1) {
            return "";
        }
        StringBuilder m=new StringBuilder();
        // Counts the matches, so the trailing separator is trimmed only when at least one name was
        // appended.
        int size = 0;
        for(int i=0;i<material.size();i++) {
            if (null != material.get(i) ) {
                if(material.get(i).getType() == type) {
                    // Every match is followed by a full-width comma. That separator is a single
                    // char, which lets one deleteCharAt remove it.
                    m.append(material.get(i).getName()).append("，");
                    size++;
                }
            }
        }
        // Drops the trailing comma. Example: types [1, 2, 1] with names [A, B, C] and type 1 build
        // "A，C，", which becomes "A，C". With no match the builder stays empty and nothing is
        // deleted.
        if(size > 0)
             m.deleteCharAt(m.length()-1);
        return m.toString();
    }

    @Override
    public String toString() {
        // Lists all fields except isSoap and water. The material and positionDesc lists print
        // through their own toString.
        return "CookbookInfoV3{" +
                "menuId=" + menuId +
                ", menuName='" + menuName + '\'' +
                ", menuImg='" + menuImg + '\'' +
                ", menuComment='" + menuComment + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", creatorImg='" + creatorImg + '\'' +
                ", creatorPostion='" + creatorPostion + '\'' +
                ", creatorId=" + creatorId +
                ", usetime=" + usetime +
                ", collection=" + collection +
                ", favorite=" + favorite +
                ", price=" + price +
                ", count=" + count +
                ", material=" + material +
                ", positionDesc=" + positionDesc +
                ", deviceType=" + deviceType +
                ", volumeType=" + volumeType +
                ", smellType=" + smellType +
                '}';
    }
}
