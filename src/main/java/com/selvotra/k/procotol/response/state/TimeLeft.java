/*
 * Wraps one final int count of seconds left, set once in the constructor.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 剩余加热时间
 */
public class TimeLeft extends DeviceStatus {
	/**
	 * 剩余加热时间数值（秒)
	 */
	private final int timeLeft;
	public TimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}
	public int getTimeLeft() {
		return timeLeft;
	}
	
}
