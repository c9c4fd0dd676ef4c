/*
 * Loads local image files into ImageViews through one shared instance from getInstance. display
 * tags the view with the path, then either posts a cached bitmap or starts a thread. That thread
 * decodes via BitmapUtils.decodeSampledBitmap, caches the result and posts it. Every result
 * reaches the view through the handler, which applies it only if the view's tag still matches the
 * path.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.fb.util.FileUtils2;

public class ImageLoader2 {

    private static final String TAG = ImageLoader2.class.getName();
    /**
     * The limit is in bytes, matching sizeOf, and is set to one eighth of the maximum heap.
     */
    private LruCache<String, Bitmap> cache;
    /**
     * Created in the constructor, so it is bound to the looper of whichever thread first calls
     * getInstance; decoding threads use it to hand results back.
     */
    private Handler handler;
    private static ImageLoader2 instance;

    private Bitmap getFromCache(String key) {
        return cache.get(key);
    }

    private Bitmap loadBitmap(String url, int screenSize) {
        return BitmapUtils.decodeSampledBitmap(url, screenSize);
    }

    private ImageLoader2() {
        initCacheAndHandler();
    }

    /**
     * Double-checked creation under the class lock so concurrent first calls build a single
     * instance.
     */
    public static ImageLoader2 getInstance() {
        if (null == instance) {
            synchronized (ImageLoader2.class) {
                if (null == instance) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the first bitmap stored for a path; a later decode of the same path is not cached.
     */
    private void addToCache(String key, Bitmap bmp) {
        if (null != getFromCache(key)) {
            return;
        }
        if (null != bmp) {
            cache.put(key, bmp);
        }
    }

    private void sendBitmapMessage(String url, ImageView imageView, Bitmap bitmap) {
        Message msg = Message.obtain();
        LoadRequest request = new LoadRequest();
        request.bitmap = bitmap;
        request.url = url;
        request.imageView = imageView;
        msg.obj = request;
        handler.sendMessage(msg);
    }


    private class LoadRequest {
        Bitmap bitmap;
        ImageView imageView;
        String url;
    }

    private void initCacheAndHandler() {
        int size = (int) Runtime.getRuntime().maxMemory() / 8;
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoadRequest request = (LoadRequest) msg.obj;
                Bitmap bitmap = request.bitmap;
                ImageView imageView = request.imageView;
                String url = request.url;
                // Judge if the ImageView is being reused
                if (imageView.getTag().toString().equals(url)) {
                    // The view is resized to the bitmap's pixel dimensions before the bitmap is
                    // set.
                    ViewGroup.LayoutParams params = request.imageView
                            .getLayoutParams();
                    params.height = bitmap.getHeight();
                    params.width = bitmap.getWidth();
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    /**
     * Starts a new thread per cache miss; a null decode result is dropped and the view keeps its
     * current content.
     */
    private void loadAsync(final String url, final ImageView imageView, final int screenSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(url, screenSize);
                if (bitmap != null) {
                    addToCache(url, bitmap);
                    sendBitmapMessage(url, imageView, bitmap);
                }
            }
        }).start();
    }

    /**
     * Does nothing for a null path, a missing file or a null view. The tag is set before the
     * lookup so the handler can discard results for a view rebound to another path. Cache hits
     * also go through the handler.
     */
    public void display(String url, ImageView imageView, int screenSize) {
        if (url == null || (!FileUtils2.fileExists(url)) || imageView == null) {
            return;
        }
        imageView.setTag(url);
        Bitmap bitmap = getFromCache(url);
        if (bitmap == null) {
            loadAsync(url, imageView, screenSize);
        } else {
            sendBitmapMessage(url, imageView, bitmap);
        }
    }
}
