/*
 * Holds an int coldBagStatus and four strings (name, password, time and uuid), each freely
 * settable with no checks.
 */
package com.selvotra.f2app.bean.F2Bean;

public class CoolBagBean {

    /**
     * This is an int that stays 0 until set, so an unset status reads the same as one explicitly
     * set to 0.
     */
    private int coldBagStatus;
    private String name;
    private String password;
    /**
     * The time is kept as text, and any parsing of it falls to the caller.
     */
    private String time;
    private String uuid;

    public int getColdBagStatus() {
        return coldBagStatus;
    }

    public void setColdBagStatus(int coldBagStatus) {
        this.coldBagStatus = coldBagStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
