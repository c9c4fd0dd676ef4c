package com.selvotra.f2app.bean;

/**
 * One line of the remote-control record: what was done, to which food, and when. group_id and
 * clid_id name a bin and the ids of its items.
 */
public class Remote {

    private String group_id;
    private String clid_id;
    private String action;
    private String what;
    private String time;

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setClid_id(String clid_id) {
        this.clid_id = clid_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
