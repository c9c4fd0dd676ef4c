/*
 * Holds a hardware version as two ints, a major part and a minor part. Both are set by the
 * constructor and read through getters.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 硬件版本
 */
public class HardwareVersion extends DeviceStatus{
	/**
	 * 硬件版本大版本
	 */
	private int bigVersion;
	/**
	 * 硬件版本小版本
	 */
	private int smallVersion;
	public HardwareVersion(int bigVersion,int smallVersion){
		this.bigVersion = bigVersion;
		this.smallVersion = smallVersion;
	}
	public int getBigVersion() {
		return bigVersion;
	}
	public int getSmallVersion() {
		return smallVersion;
	}
}
