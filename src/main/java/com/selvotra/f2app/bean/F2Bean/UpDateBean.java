/*
 * Describes the result of an update check: force and update are int flags, url and description are
 * strings, and version is held as a String, so any version comparison has to parse it and cannot
 * compare it as a number here. Both flags read 0 until set.
 */
package com.selvotra.f2app.bean.F2Bean;

public class UpDateBean {

    private int force;
    private int update;
    private String url;
    private String description;
    private String version;

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
