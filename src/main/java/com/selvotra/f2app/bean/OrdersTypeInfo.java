package com.selvotra.f2app.bean;

/**
 * One tab of a title bar: id is its position, type the list it selects, clicked whether it is the current tab.
 */
public class OrdersTypeInfo {

    private int id;
    private int type;
    private String name;
    private boolean clicked;

    public OrdersTypeInfo(int id, int type, String name, boolean clicked) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.clicked = clicked;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
