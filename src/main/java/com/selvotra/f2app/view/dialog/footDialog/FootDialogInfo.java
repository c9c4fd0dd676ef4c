package com.selvotra.f2app.view.dialog.footDialog;

import java.io.Serializable;

/**
 * What FootDialog shows: its menu entries, top to bottom.
 */
public class FootDialogInfo implements Serializable {

    private String[] menu;

    public String[] getMenu() {
        return menu;
    }

    public void setMenu(String[] menu) {
        this.menu = menu;
    }
}
