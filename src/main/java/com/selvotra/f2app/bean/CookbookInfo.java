/*
 * Serializable bean that holds one dish's data: its id and name, three flags (hot food, chosen,
 * cooking), a float time, and lists of position descriptions, materials, commands and detail
 * images. It has no logic of its own. Each field is read and written only through plain getters
 * and setters.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;
import java.util.List;

public class CookbookInfo implements Serializable {
    private long menuId;
    private String menuName;
    //设置是否为爆炒菜
    private boolean isHotFood=false ;
    //设置是否选中
    private boolean isChoose=false;
    /**
     * Unlike the two flags above, this one has no initializer, but Java still starts it as false,
     * so all three flags begin false.
     */
    private boolean isCooking;
    public boolean isHotFood() {
        return isHotFood;
    }

    public void setHotFood(boolean hotFood) {
        isHotFood = hotFood;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isCooking() {
        return isCooking;
    }

    public void setCooking(boolean cooking) {
        isCooking = cooking;
    }

    /**
     * These list accessors, like the others in the class, store and return the caller's list
     * reference as is, so changes made through a returned list also change this object.
     */
    public List<MenuPositionDescDto> getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(List<MenuPositionDescDto> positionDesc) {
        this.positionDesc = positionDesc;
    }

    private List<MenuPositionDescDto> positionDesc;
    private List<CookbookMaterialDto> material;
    private List<MenuCommandDto> command;
    private float usetime;
    private List<MenuDetailsImageInfo> menuImageDto;

    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    /**
     * This getter and getMenuName further down both return the same menuName field. setMenuName is
     * the only way to set it.
     */
    public String getName() {
        return menuName;
    }

    public void setMenuName(String name) {
        this.menuName = name;
    }

    public List<CookbookMaterialDto> getMaterial() {
        return material;
    }

    public void setMaterial(List<CookbookMaterialDto> material) {
        this.material = material;
    }

    public List<MenuCommandDto> getCommand() {
        return command;
    }

    public void setCommand(List<MenuCommandDto> command) {
        this.command = command;
    }

    public List<MenuDetailsImageInfo> getMenuImageDto() {
        return menuImageDto;
    }

    public void setMenuImageDto(List<MenuDetailsImageInfo> menuImageDto) {
        this.menuImageDto = menuImageDto;
    }

    public float getUsetime() {
        return usetime;
    }

    public void setUsetime(float usetime) {
        this.usetime = usetime;
    }

    public String getMenuName() {
        return menuName;
    }
}
