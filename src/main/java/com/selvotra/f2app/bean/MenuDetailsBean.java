/*
 * Serializable wrapper that pairs a full MenuDetailsDto with two per-viewer extras, a favorite
 * flag and a cooked count. The dto reference is stored and returned as given and is null until
 * setMenuDto is called.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class MenuDetailsBean implements Serializable {

    private boolean favorite;
    private MenuDetailsDto menuDto;
    private int cookedCount;

    public MenuDetailsDto getMenuDto() {
        return menuDto;
    }

    public void setMenuDto(MenuDetailsDto menuDto) {
        this.menuDto = menuDto;
    }

    public int getCookedCount() {
        return cookedCount;
    }

    public void setCookedCount(int cookedCount) {
        this.cookedCount = cookedCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
