/*
 * Holds a user name string, stored as passed in.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 用户名
 */
public class UserName extends DeviceStatus {
	private String user;
	public UserName(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}
	
}
