/*
 * Serializable container for one dish held as structured lists: images, categories, steps,
 * materials and position descriptions, along with a member record, name, comment, use time, make
 * count and id. It shares most field names with MenuDetailsDto, but holds categories, steps and
 * materials as typed lists rather than JSON array strings, and keeps category ids as List<Long>
 * rather than int[]. Each list setter stores the caller's reference as given and each getter
 * returns it. Nothing is preset, so every list is null until set.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;
import java.util.List;

public class GenerateMenuDataBean implements Serializable {
    private String name;
    //菜肴图片信息
    private List<MenuDetailsImageInfo> menuImageDto;
    private String comment;
    /**
     * A float, so fractional values are kept; this class fixes no unit for it.
     */
    private float usetime;
    //菜肴ID
    private int menuId;
    //菜肴类别
    private List<MenuTypeBean> menuTypeDto;
    //菜肴步骤
    private List<MenuCommandDto> menuCommandDto;
    private MenuDetailsMemberDto memberDto;
    //菜肴原料
    private List<CookbookMaterialDto> menuMaterialDto;
    private int makeCount;
    private List<MenuPositionDescDto> menuPositionDescDto;

    /**
     * Elements are boxed Long, so an element may be null, and reading one into a long unboxes it.
     */
    private List<Long> menuTypeId;

    public List<MenuPositionDescDto> getMenuPositionDescDto() {
        return menuPositionDescDto;
    }

    public void setMenuPositionDescDto(List<MenuPositionDescDto> menuPositionDescDto) {
        this.menuPositionDescDto = menuPositionDescDto;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public int getMakeCount() {
        return makeCount;
    }

    public void setMakeCount(int makeCount) {
        this.makeCount = makeCount;
    }


    public MenuDetailsMemberDto getMemberDto() {
        return memberDto;
    }

    public void setMemberDto(MenuDetailsMemberDto memberDto) {
        this.memberDto = memberDto;
    }

    public List<MenuCommandDto> getMenuCommandDto() {
        return menuCommandDto;
    }

    public void setMenuCommandDto(List<MenuCommandDto> menuCommandDto) {
        this.menuCommandDto = menuCommandDto;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }


    public List<MenuDetailsImageInfo> getMenuImageDto() {
        return menuImageDto;
    }

    public void setMenuImageDto(List<MenuDetailsImageInfo> menuImageDto) {
        this.menuImageDto = menuImageDto;
    }

    public List<CookbookMaterialDto> getMenuMaterialDto() {
        return menuMaterialDto;
    }

    public void setMenuMaterialDto(List<CookbookMaterialDto> menuMaterialDto) {
        this.menuMaterialDto = menuMaterialDto;
    }

    public List<MenuTypeBean> getMenuTypeDto() {
        return menuTypeDto;
    }

    public void setMenuTypeDto(List<MenuTypeBean> menuTypeDto) {
        this.menuTypeDto = menuTypeDto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getUsetime() {
        return usetime;
    }

    public void setUsetime(float usetime) {
        this.usetime = usetime;
    }

    public List<Long> getMenuTypeId() {
        return menuTypeId;
    }

    public void setMenuTypeId(List<Long> menuTypeId) {
        this.menuTypeId = menuTypeId;
    }
}
