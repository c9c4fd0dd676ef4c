/*
 * Defines shared cache settings, each pairing a key prefix with a timeout that is handed to
 * ACache.
 */
package com.selvotra.f2app.cache;

public class CacheConstant {
	/**
	 * 60 * 60 * 2 = 7200, twice CacheSetting's default of 3600.
	 */
	public static final CacheSetting FIRST_CLASSIFY_LIST_SETTING = new CacheSetting(
			"first_classify_list", 60 * 60 * 2);
	public static final CacheSetting USERCENTER_FAVORITE_SETTING = new CacheSetting(
			"usercenter_favorite", 5);
	public static final CacheSetting USERCENTER_COOKED_SETTING = new CacheSetting(
			"usercenter_cooked", 5);
	public static final CacheSetting USERCENTER_CREATE_SETTING = new CacheSetting(
			"usercenter_create", 5);
}
