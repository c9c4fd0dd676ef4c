/*
 * Holds a tip text with an integer tid; tid starts at 0 while tips starts null.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class TipsBean implements Serializable {
	private String tips;
	private int tid = 0;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}
}
