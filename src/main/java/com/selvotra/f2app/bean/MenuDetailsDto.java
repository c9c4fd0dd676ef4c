/*
 * Serializable detail record for one dish. Type, step and material data arrive as raw JSON array
 * strings that callers must decode themselves, while images are already a typed list. It also
 * carries a puzzle string with an int showPuzzle value, a member id and member record, use time,
 * make count, name and an int[] of category ids. None of the accessors parse or check anything.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuDetailsDto implements Serializable {
    private String puzzle;
    private int showPuzzle;
    private int menuId;
    private int memberId;
    private float usetime;
    /**
     * This is the only field with an initializer, so getMenuImageDto returns an empty list rather
     * than null on a new instance. setMenuImageDto replaces it with the caller's list, which may
     * be null.
     */
    private List<MenuDetailsImageInfo> menuImageDto = new ArrayList<MenuDetailsImageInfo>();
    private String comment;
    private MenuDetailsMemberDto memberDto;
    private String menuTypeDto;// 当成json数组处理
    private String menuCommandDto;// 当成json数组处理
    private String menuMaterialDto;// 当成json数组处理
    private int makeCount;
    private String name;
    /**
     * The array reference itself is stored and returned, so changing an element after
     * setMenuTypeId or getMenuTypeId changes this object's contents.
     */
    private int[] menuTypeId;

    public String getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(String puzzle) {
        this.puzzle = puzzle;
    }

    public int getShowPuzzle() {
        return showPuzzle;
    }

    public void setShowPuzzle(int showPuzzle) {
        this.showPuzzle = showPuzzle;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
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

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMenuTypeDto() {
        return menuTypeDto;
    }

    public void setMenuTypeDto(String menuTypeDto) {
        this.menuTypeDto = menuTypeDto;
    }

    public int[] getMenuTypeId() {
        return menuTypeId;
    }

    public void setMenuTypeId(int[] menuTypeId) {
        this.menuTypeId = menuTypeId;
    }

    public String getMenuMaterialDto() {
        return menuMaterialDto;
    }

    public void setMenuMaterialDto(String menuMaterialDto) {
        this.menuMaterialDto = menuMaterialDto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMenuCommandDto() {
        return menuCommandDto;
    }

    public void setMenuCommandDto(String menuCommandDto) {
        this.menuCommandDto = menuCommandDto;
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
}
