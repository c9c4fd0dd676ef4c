/*
 * A Serializable record of one command: an id, a sort key, a type, the command text, a remark, a
 * name and a long usetime, with getters and setters only.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class MenuCommandDto implements Serializable {

    private int commandId;
    /**
     * Nothing here orders by this value; a list must be sorted by the caller.
     */
    private int sort;
    private int type;
    private String command;
    private String remark;
    private String name;
    /**
     * A long here, while ShoppingBasket stores a value of the same name as an int.
     */
    private long usetime;

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUsetime() {
        return usetime;
    }

    public void setUsetime(long usetime) {
        this.usetime = usetime;
    }
}
