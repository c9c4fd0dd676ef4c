/*
 * Reads or writes one Java-serialized object at a file path on a background thread, with the
 * constructor's isRead flag choosing which. In read mode run() deserializes the file and passes
 * the object to the callback. In write mode it deletes the old file and serializes obj into a
 * fresh one. shutdown() only stops the read callback from firing and does not stop the file I/O.
 */
package com.selvotra.f2app.thread;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheThread extends Thread {
    private String TAG = "CacheThread";
    private boolean isRead = false;
    private String path;
    private Object obj;
    private volatile boolean isShutdown = false;

    public interface CacheCallback {
        void onRead(Object object);
    }

    /**
     * Set true only after a read deserializes successfully and false if the read throws; write
     * mode never sets it.
     */
    private boolean isShowCache = false; //是否已经显示过缓存

    public boolean isShowCache() {
        return isShowCache;
    }

    private CacheCallback cacheCallback = null;

    public CacheThread(boolean isRead, String path, Object obj, CacheCallback cacheCallback) {
        this.isRead = isRead;
        this.path = path;
        this.obj = obj;
        this.cacheCallback = cacheCallback;
    }


    @Override
    public void run() {

        // onRead is invoked on this background thread, not on the thread that created the object.
        if (isRead) {
            FileInputStream ios = null;
            try {
                ios = new FileInputStream(path);
                ObjectInputStream ois = new ObjectInputStream(ios);
                Object object = ois.readObject();
                ois.close();
                isShowCache = true;
                // This is checked only after the read finishes, so a shutdown() during the read
                // drops the result but still leaves isShowCache true.
                if (!isShutdown && cacheCallback != null) {
                    cacheCallback.onRead(object);
                }
            } catch (Exception e) {
                isShowCache = false;
                Log.e(TAG, "");  //读取缓存失败
            } finally {
                if (ios != null) {
                    try {
                        ios.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            // Because the old file is deleted first, a write that fails while opening the file
            // leaves no cache file behind.
            removeCacheFile();
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(path);
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
                objectOutputStream.close();
            } catch (FileNotFoundException e) {    //缓存文件无法创建
                Log.e(TAG, "");
            } catch (IOException e) {    //写入缓存失败
                Log.e(TAG, "");
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
    }

    //清除缓存
    private void removeCacheFile() {
        File catchFile = new File(path);
        if (catchFile != null) {
            catchFile.delete();
        }

    }

    //关闭线程
    public void shutdown() {
        isShutdown = true;
    }
}
