/*
 * Reports the fill level as one of three Burden values: EMPTY, HALF or FULL.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 重量状态
 */
public class Weight extends DeviceStatus {
	public static enum Burden{
		EMPTY,HALF,FULL
	}
	/**重量状态*/
	private final Burden burden;
	public Weight(Burden burden){
		this.burden = burden;
	}
	public Burden getBurden() {
		return burden;
	}
}
