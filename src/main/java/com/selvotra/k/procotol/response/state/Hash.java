/*
 * Carries a hash value string as given and exposes it through a single getter.
 */
package com.selvotra.k.procotol.response.state;

/**
 * 哈希值
 */
public class Hash extends DeviceStatus {
	private String hashValue;
	public Hash(String hashValue) {
		this.hashValue = hashValue;
	}
	public String getHashValue() {
		return hashValue;
	}
}
