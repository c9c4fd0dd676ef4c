/*
 * Lazily created singleton that wraps a SharedPreferences file for account data, with typed
 * getters and setters that each commit at once. The file is named after the member id read at
 * construction, or "user_info" when that id is null or blank. Every accessor first calls
 * createEditor(false), which opens the file and editor only if none is open yet. The constructor
 * and logOut call createEditor(true) to reopen them. logOut clears the open file, drops the user
 * id and empties the image loader's memory cache.
 */
package com.selvotra.f2app.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvotra.f2app.application.Tapplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AccountInfo {

	/**
	 * The one shared instance, created on the first getInstance call.
	 */
	private static AccountInfo mAccountInfo = null;
	/**
	 * Names the preferences file; it is null after logOut.
	 */
	private String mCurrentUserId;
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEditor;

	// SharedPreferences 文件
	private static final String sSP_NAME = "user_info";

	// 用户名
	public static final String KEY_USER_NAME = sSP_NAME + "_userName";

	// 密码
	public static final String KEY_USER_PWD = sSP_NAME + "_userPwd";

	// 头像
	public static final String KEY_USER_AVATAR = sSP_NAME + "_userAvatar";

	// 电话
	public static final String KEY_USER_MP = sSP_NAME + "_userMp";
	
	// 用户id
	public static final String KEY_USER_ID = sSP_NAME + "_userId";

	// 是否第一次登陆
	public static final String KEY_USER_FIRST_LAB_TEST = sSP_NAME
			+ "_firstLabTest";

	public static final String KEY_USER_FIRST_APP_TEST = sSP_NAME
			+ "_firstAppTest";

	// 手环ip
	public static final String KEY_USER_LAB_IP = sSP_NAME + "_firstLabIp";

	// 手环uuid
	public static final String KEY_USER_LAB_UUID = sSP_NAME + "_firstLabUuid";

	// 手环的menuId
	public static final String KEY_USER_LAB_MENUID = sSP_NAME + "_firstLabMenuId";

	// 上传数据流的menuId
	public static final String KEY_USER_STREAM_MENUID = sSP_NAME + "_streamMenuId";

	// 是否登陆相互用户
	public static final String KEY_USER_ISMERGE = sSP_NAME + "_isMerge";

	// 素材保存的文件名称
	public static final String KEY_USER_MATERIALNAME = sSP_NAME + "_MaterialName";

	private AccountInfo() {
		// Concatenating with an empty string never yields null, so a new instance uses the
		// per-member file unless that text is blank.
		mCurrentUserId = Tapplication.getMemberId() + "";
		createEditor(true);
	}

	public static AccountInfo getInstance() {
		if (mAccountInfo == null) {
			mAccountInfo = new AccountInfo();
		}
		return mAccountInfo;
	}

	/**
	 * Takes alternating key and value pairs: setStrings("a","1","b","2") writes a=1 and b=2 in one
	 * commit. An odd count throws before anything is put, and a null or empty array returns
	 * without writing.
	 */
	public void setStrings(String... names) {
		createEditor(false);
		if (names == null || names.length <= 0) {
			return;
		}

		if (names.length % 2 != 0) {
			throw new IllegalArgumentException("Number of arguments is not enough!");
		}

		// Pair i uses index 2i as the key and 2i+1 as the value, so length is the number of pairs.
		for (int i = 0, length = names.length / 2; i < length; i++) {
			mEditor.putString(names[i * 2], names[i * 2 + 1]);
		}
		mEditor.commit();
	}
	
	public void setString(String name,String value){
		createEditor(false);
		mEditor.putString(name, value).commit();
	}
	
	public String getString(String name,String defVal){
		createEditor(false);
		return mSp.getString(name, defVal);
	}
	
	public void setFloat(String name,float value){
		createEditor(false);
		mEditor.putFloat(name, value).commit();
	}
	
	public float getFloat(String name,float defVal){
		createEditor(false);
		return mSp.getFloat(name, defVal);
	}
	
	public void setLong(String name,long value){
		createEditor(false);
		mEditor.putLong(name, value).commit();
	}
	
	public long getLong(String name,long defVal){
		createEditor(false);
		return mSp.getLong(name, defVal);
	}
	
	public int getInt(String name,int defVal){
		createEditor(false);
		return mSp.getInt(name, defVal);
	}
	
	public void setInt(String name,int value){
		createEditor(false);
		mEditor.putInt(name,value).commit();
	}
	
	public void setBoolean(String name,boolean value){
		createEditor(false);
		mEditor.putBoolean(name, value).commit();
	}
	
	public boolean getBoolean(String name,boolean defVal){
		createEditor(false);
		return mSp.getBoolean(name, defVal);
	}

	/**
	 * 注销
	 */
	public void logOut() {
		createEditor(true);
		mEditor.clear().commit();
		mCurrentUserId = null;
		
		// 清除缓存
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * With override true, the file and editor are always reopened; with false, only missing ones
	 * are created. For example, id "42" opens file "42", while a null or "  " id opens
	 * "user_info".
	 */
	private void createEditor(boolean override) {
		String userId = null;
		if (mCurrentUserId == null || mCurrentUserId.trim().isEmpty()) {
			userId = sSP_NAME;
		} else {
			userId = mCurrentUserId;
		}

		if (!override) {
			if (mSp == null) {
				mSp = Tapplication.tapp.getSharedPreferences(userId,
						Context.MODE_PRIVATE);
			}
			if (mEditor == null) {
				mEditor = mSp.edit();
			}
		} else {
			mSp = Tapplication.tapp.getSharedPreferences(userId,
					Context.MODE_PRIVATE);
			mEditor = mSp.edit();
		}
	}
}
