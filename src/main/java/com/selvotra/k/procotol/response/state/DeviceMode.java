/*
 * Wraps one work mode, REMOTE or LOCAL, that is fixed at construction.
 */
package com.selvotra.k.procotol.response.state;

public class DeviceMode extends DeviceStatus {
	public static enum Mode{
		REMOTE,LOCAL
	}
	/** 设备工作模式 */
	private final Mode mode;
	public DeviceMode(Mode mode){
		this.mode = mode;
	}
	public Mode getMode() {
		return mode;
	}
	
}
