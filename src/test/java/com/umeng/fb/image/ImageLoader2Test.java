/*
 * Checks under Robolectric that an ImageView handed a large picture and then a small one is not
 * resized by the large picture's late load: its layout params end at the small picture's 40 by 30.
 * Real PNG files are written to the app's cache dir. The loader's private LruCache is read by
 * reflection so the test can wait for each load and hold the cache's lock to fix the order of
 * events.
 */
package com.umeng.fb.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/** A feedback picture view reused for another file keeps the size of the picture it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class)
public class ImageLoader2Test {

    private static String png(String name, int width, int height) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // ImageIO writes a black RGB PNG of the given size; only its dimensions matter here.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    private static ImageView view() {
        ImageView v = new ImageView(RuntimeEnvironment.getApplication());
        // The view starts at 10 by 10, so the asserted 40 by 30 can only come from the loader.
        v.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        return v;
    }

    private static void idle() {
        // Runs every task posted to the main Looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedViewTakesTheSizeOfItsOwnPicture() throws Exception {
        String small = png("small.png", 40, 30);
        String large = png("large.png", 400, 300);
        ImageLoader2 loader = ImageLoader2.getInstance();
        Field field = ImageLoader2.class.getDeclaredField("cache");
        field.setAccessible(true);
        LruCache<String, Bitmap> cache = (LruCache<String, Bitmap>) field.get(loader);
        loader.display(small, view(), 10000); // the small picture is at hand from an earlier row
        // Polls for up to 5 seconds (500 × 10 ms). A timeout ends silently and leaves the outcome
        // to the assertions.
        for (int i = 0; i < 500 && cache.get(small) == null; i++) {
            Thread.sleep(10);
        }
        idle();
        ImageView row = view();
        synchronized (cache) { // the large picture's load can't store it until the row is reused
            loader.display(large, row, 10000);
            loader.display(small, row, 10000);
            idle();
        }
        for (int i = 0; i < 500 && cache.get(large) == null; i++) {
            Thread.sleep(10);
        }
        // An extra wait after the large picture shows up in the cache, before the last idle runs
        // what its load posted.
        Thread.sleep(100);
        idle(); // the large picture's load ends
        assertEquals(40, row.getLayoutParams().width);
        assertEquals(30, row.getLayoutParams().height);
    }
}
