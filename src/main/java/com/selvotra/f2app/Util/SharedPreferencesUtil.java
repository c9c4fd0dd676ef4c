/*
 * Stores and reads single settings in SharedPreferences, either in the default JUKO file or in a
 * file named by spName. Every method builds its key by joining tag and tag2, skipping null or
 * empty parts. The add and get methods choose the typed put or get from the runtime type of the
 * value or default. Writes go through apply, so they reach memory at once and disk later. add and
 * get open the file in multi-process mode above API level 8, while remove and clear use private
 * mode.
 */
package com.selvotra.f2app.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * sharedpreferences 存放应用程序的配置信息
 */
@Deprecated
public class SharedPreferencesUtil {

	/**
	 * Reassigned by every add and get call to the file just opened; no method reads it before
	 * assigning it.
	 */
	private static SharedPreferences mShareConfig;
	/**
	 * Name of the default preferences file used by the overloads without spName.
	 */
	public final static String JUKO = "JUKO";
	@SuppressLint("NewApi")
	public static void addConfigInfo(Context cxt, String tag, Object obj,
			String tag2) {
		String tem = "";
		if (StringUtils.isNotEmpty(tag))
			tem += tag;

		if (StringUtils.isNotEmpty(tag2))
			tem += tag2;

		// The key is tag then tag2, so "user" and "Name" give "userName". Splits such as
		// ("ab","c") and ("a","bc") map to the same key. With both parts empty, nothing is
		// written.
		if (StringUtils.isNotEmpty(tem)) {
			
			int sdkInt = Build.VERSION.SDK_INT;
			 // The SDK level read above is discarded; only the chosen mode is passed on.
			 if(Build.VERSION.SDK_INT> 8){
				   sdkInt=Context.MODE_MULTI_PROCESS;
				}else {
					sdkInt=Context.MODE_PRIVATE;
				}
			
			mShareConfig = cxt.getSharedPreferences(JUKO,sdkInt);
			SharedPreferences.Editor edi = mShareConfig.edit();
			if (obj instanceof String) {
				edi.putString(tem, obj.toString());
			} else if (obj instanceof Integer) {
				edi.putInt(tem, (Integer) obj);
			} else if (obj instanceof Boolean) {
				edi.putBoolean(tem, (Boolean) obj);
			} else if (obj instanceof Float) {
				edi.putFloat(tem, (Float) obj);

			} else if (obj instanceof Long) {
				edi.putLong(tem, (Long) obj);

			} else {
				// Any other type, such as Double 1.5, is stored as its text "1.5"; a null obj
				// throws a NullPointerException here.
				edi.putString(tem, obj.toString());
			}

			
			edi.apply();
		}
		
	
	}

	public static Object getObjectByKey(Context cxt, String tag, String tag2,
			Object obj) {
		String tem = "";
		if (StringUtils.isNotEmpty(tag)) {
			tem += tag;
		}
		if (StringUtils.isNotEmpty(tag2)) {
			tem += tag2;
		}
		
		if (StringUtils.isNotEmpty(tem)) { 
			 int sdkInt = Build.VERSION.SDK_INT;
			 if(Build.VERSION.SDK_INT> 8){
				   sdkInt=Context.MODE_MULTI_PROCESS;
				}else {
					sdkInt=Context.MODE_PRIVATE;
				}
			
			mShareConfig = cxt.getSharedPreferences(JUKO,sdkInt);
			if (mShareConfig != null) {
				// The default both supplies the fallback and picks the getter. A key stored under
				// another type makes the typed getter throw ClassCastException, and a default of
				// an unlisted type, or null, returns null.
				if (obj instanceof String) {
					return mShareConfig.getString(tem, (String) obj);
				} else if (obj instanceof Integer) {
					return mShareConfig.getInt(tem, (Integer) obj);
				} else if (obj instanceof Boolean) {
					return mShareConfig.getBoolean(tem, (Boolean) obj);
				} else if (obj instanceof Float) {
					return mShareConfig.getFloat(tem, (Float) obj);
				} else if (obj instanceof Long) {
					return mShareConfig.getLong(tem, (Long) obj);
				} 
			}
		}
		// Also reached when both key parts are empty.
		return null;
	}

	/**
	 * remove tag
	 */
	public static void remove(Context cxt, String tag, String tag2) {

		String tem = "";
		if (StringUtils.isNotEmpty(tag)) {
			tem += tag;
		}
		if (StringUtils.isNotEmpty(tag2)) {
			tem += tag2;
		}
		// Unlike add and get, remove has no empty-key guard and opens the file in private mode.
		SharedPreferences.Editor mEditor = cxt.getSharedPreferences(JUKO,Context.MODE_PRIVATE)
		.edit();
		mEditor.remove(tem);
		mEditor.apply();
	}

	/**
	 * clear data
	 */
	public static void clear(Context cxt) {

		SharedPreferences.Editor mEditor = cxt.getSharedPreferences(JUKO,Context.MODE_PRIVATE)
		.edit();
		// Wipes every key in the JUKO file, not only keys written by this class.
		mEditor.clear();
		mEditor.apply();
	}
	
	/**
	 * 创建配置项。
	 * @param cxt
	 * @param tag  配置项名
	 * @param obj  配置项的值
	 * @param tag2 配置项名的次命名，与tag拼接成完整的名称
	 * @param spName 自定义的SP名称
	 */
	@SuppressLint("NewApi")
	public static void addConfigInfo(Context cxt, String tag, Object obj,
			String tag2,String spName) {
		String tem = "";
		if (StringUtils.isNotEmpty(tag))
			tem += tag;

		if (StringUtils.isNotEmpty(tag2))
			tem += tag2;

		if (StringUtils.isNotEmpty(tem)) {
			
			int sdkInt = Build.VERSION.SDK_INT;
			 if(Build.VERSION.SDK_INT> 8){
				   sdkInt=Context.MODE_MULTI_PROCESS;
				}else {
					sdkInt=Context.MODE_PRIVATE;
				}
			
			// Same flow as the JUKO overload but on the named file; mShareConfig is again
			// overwritten.
			mShareConfig = cxt.getSharedPreferences(spName,sdkInt);
			SharedPreferences.Editor edi = mShareConfig.edit();
			if (obj instanceof String) {
				edi.putString(tem, obj.toString());
			} else if (obj instanceof Integer) {
				edi.putInt(tem, (Integer) obj);
			} else if (obj instanceof Boolean) {
				edi.putBoolean(tem, (Boolean) obj);
			} else if (obj instanceof Float) {
				edi.putFloat(tem, (Float) obj);

			} else if (obj instanceof Long) {
				edi.putLong(tem, (Long) obj);

			} else {
				edi.putString(tem, obj.toString());
			}

			
			edi.apply();
		}
	}

	/**
	 * 通过名称获得配置项的值。
	 * @param cxt 
	 * @param tag
	 * @param tag2
	 * @param obj
	 * @param spName
	 * @return
	 */
	public static Object getObjectByKey(Context cxt, String tag, String tag2,
			Object obj,String spName) {
		String tem = "";
		if (StringUtils.isNotEmpty(tag)) {
			tem += tag;
		}
		if (StringUtils.isNotEmpty(tag2)) {
			tem += tag2;
		}
		
		if (StringUtils.isNotEmpty(tem)) { 
			 int sdkInt = Build.VERSION.SDK_INT;
			 if(Build.VERSION.SDK_INT> 8){
				   sdkInt=Context.MODE_MULTI_PROCESS;
				}else {
					sdkInt=Context.MODE_PRIVATE;
				}
			
			// Reads must use the same spName as the write, or the default comes back.
			mShareConfig = cxt.getSharedPreferences(spName,sdkInt);
			if (mShareConfig != null) {
				if (obj instanceof String) {
					return mShareConfig.getString(tem, (String) obj);
				} else if (obj instanceof Integer) {
					return mShareConfig.getInt(tem, (Integer) obj);
				} else if (obj instanceof Boolean) {
					return mShareConfig.getBoolean(tem, (Boolean) obj);
				} else if (obj instanceof Float) {
					return mShareConfig.getFloat(tem, (Float) obj);
				} else if (obj instanceof Long) {
					return mShareConfig.getLong(tem, (Long) obj);
				} 
			}
		}
		return null;
	}

	/**
	 * remove tag
	 */
	public static void remove(Context cxt, String tag, String tag2,String spName) {

		String tem = "";
		if (StringUtils.isNotEmpty(tag)) {
			tem += tag;
		}
		if (StringUtils.isNotEmpty(tag2)) {
			tem += tag2;
		}
		SharedPreferences.Editor mEditor = cxt.getSharedPreferences(spName,Context.MODE_PRIVATE)
		.edit();
		mEditor.remove(tem);
		mEditor.apply();
	}

	/**
	 * clear data
	 */
	public static void clear(Context cxt,String spName) {

		SharedPreferences.Editor mEditor = cxt.getSharedPreferences(spName,Context.MODE_PRIVATE)
		.edit();
		// Clears only the named file; the JUKO file is untouched.
		mEditor.clear();
		mEditor.apply();
	}
}
