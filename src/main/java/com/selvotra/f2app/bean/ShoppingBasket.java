package com.selvotra.f2app.bean;

/**
 * One menu of the cookbook list that RemoteDataProcess parses by hand into Tapplication.groupList.
 */
public class ShoppingBasket {

    private String name;
    private int menuId;
    private int usetime;
    private int commandId;

    public void setName(String name) {
        this.name = name;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setUsetime(int usetime) {
        this.usetime = usetime;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }
}
