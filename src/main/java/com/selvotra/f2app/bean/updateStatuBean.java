/*
 * Message describing an update: a type string, a loda string, the current and new version strings,
 * and an optional payload object. The two constructors differ only in that the longer one also
 * sets obj; with the shorter one obj stays null.
 */
package com.selvotra.f2app.bean;

public class updateStatuBean {

	private String type;
	private String loda;
	private String thisVersion;
	private String newVersion;
	private Object obj = null;
	
	/**
	 * No version comparison happens here; thisVersion and newVersion are stored as the strings
	 * given.
	 */
	public updateStatuBean(String type, String loda, String thisVersion, String newVersion) {
		super();
		this.thisVersion = thisVersion;
		this.newVersion = newVersion;
		this.loda = loda;
		this.type = type;
	}

    public updateStatuBean(String type, String loda, String thisVersion, String newVersion, Object obj) {
        super();
        this.thisVersion = thisVersion;
        this.newVersion = newVersion;
        this.loda = loda;
        this.type = type;
        this.obj=obj;
    }

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLoda() {
		return loda;
	}

	public void setLoda(String loda) {
		this.loda = loda;
	}

	public String getThisVersion() {
		return thisVersion;
	}

	public void setThisVersion(String thisVersion) {
		this.thisVersion = thisVersion;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
