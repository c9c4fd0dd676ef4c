/*
 * Describes one step with a number, title, tip text, picture string, a flag and a time value, all
 * read and written through plain accessors.
 */
package com.selvotra.f2app.bean.F2Bean;

/**
 * Unlike the other beans in this package it does not implement Serializable, so it cannot be
 * passed to CacheManager.put.
 */
public class VstepBean {

	private int is04;
	private String picture;
	private int step;
	private String stepTips;
	private String stepTitle;
	private double time;

	public int getIs04() {
		return is04;
	}

	public void setIs04(int is04) {
		this.is04 = is04;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getStepTips() {
		return stepTips;
	}

	public void setStepTips(String stepTips) {
		this.stepTips = stepTips;
	}

	public String getStepTitle() {
		return stepTitle;
	}

	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}
}
