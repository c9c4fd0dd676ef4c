/*
 * Pairs a cache key prefix with a timeout; the one-argument constructor uses 60 * 60.
 */
package com.selvotra.f2app.cache;

public class CacheSetting {
	private String key;
	private int timeout;

	public CacheSetting(String key) {
		this(key, 60 * 60);// 缓存1个小时
	}

	public CacheSetting(String key, int timeout) {
		this.key = key;
		this.timeout = timeout;
	}

	public String getKey() {
		return key;
	}

	public int getTimeout() {
		return timeout;
	}

}
