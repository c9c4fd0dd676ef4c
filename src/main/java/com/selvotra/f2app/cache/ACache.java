package com.selvotra.f2app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * File cache: one file per key in a folder under the app's cache directory, holding the time the
 * value expires and the serialized value. An expired value is still returned by getAsObject;
 * isCacheTimeout tells whether it has expired.
 */
public class ACache {
	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * @param external true to keep the folder in the external cache directory
	 */
	public static ACache get(Context context, String cacheName, boolean external) {
		File root = external ? context.getExternalCacheDir() : null;
		return new ACache(new File(root != null ? root : context.getCacheDir(), cacheName));
	}

	/**
	 * @param timeout seconds the value stays fresh
	 */
	public void put(String key, Serializable value, int timeout) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
			out.writeLong(System.currentTimeMillis() + timeout * 1000L);
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the stored value, or null when none is stored or it can't be read
	 */
	public Object getAsObject(String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
			in.readLong();
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return true when the value has expired or none is stored
	 */
	public boolean isCacheTimeout(String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
			return System.currentTimeMillis() > in.readLong();
		} catch (Exception e) {
			return true;
		}
	}
}
