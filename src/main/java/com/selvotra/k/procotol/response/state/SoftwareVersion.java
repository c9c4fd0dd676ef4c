/*
 * Immutable software version made of a major int and a minor int, both final and set in the
 * constructor.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 软件版本
 */
public class SoftwareVersion extends DeviceStatus{
	/**
	 * 软件版本大版本
	 */
	private final int bigVersion;
	/**
	 * 软件版本小版本
	 */
	private final int smallVersion;
	public SoftwareVersion(int bigVersion,int smallVersion){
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
