/*
 * Holds one menu command step: a time, a command id stored as comandid, three integer parameters
 * and a title, each read and written through a plain getter and setter.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class EditMenuCommandBean implements Serializable {
	/**
	 * Every field has an explicit default of 0 or an empty title, so the no-argument constructor
	 * gives a zeroed command with no null title.
	 */
	private int time = 0;
	private int comandid = 0;
	private int params0 = 0;
	private int params1 = 0;
	private int params2 = 0;
	private String title = "";

	public EditMenuCommandBean() {
	}

	/**
	 * Sets the five numbers only; title keeps its empty-string default until setTitle is called.
	 */
	public EditMenuCommandBean(int time, int comandid, int params0, int params1, int params2) {
		this.time = time;
		this.comandid = comandid;
		this.params0 = params0;
		this.params1 = params1;
		this.params2 = params2;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getComandid() {
		return comandid;
	}

	public void setComandid(int comandid) {
		this.comandid = comandid;
	}

	public int getParams0() {
		return params0;
	}

	public void setParams0(int params0) {
		this.params0 = params0;
	}

	public int getParams1() {
		return params1;
	}

	public void setParams1(int params1) {
		this.params1 = params1;
	}

	public int getParams2() {
		return params2;
	}

	public void setParams2(int params2) {
		this.params2 = params2;
	}
}
