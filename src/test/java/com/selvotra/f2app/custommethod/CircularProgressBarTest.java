/*
 * Sets a max of 0 on a CircularProgressBar, lays it out at 100 by 100 and draws it onto a bitmap
 * canvas. The draw must not throw, and getMax must report a value above zero afterwards.
 */
package com.selvotra.f2app.custommethod;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A ring whose caller sets a max of 0 is still drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircularProgressBarTest {

    @Test
    public void aMaxOfZeroStillDraws() {
        CircularProgressBar bar = new CircularProgressBar(RuntimeEnvironment.getApplication());
        bar.setMax(0);
        bar.layout(0, 0, 100, 100);
        // Drawing is what the test exercises, so the canvas is backed by a real 100x100 bitmap
        // matching the layout size.
        bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(bar.getMax() > 0);
    }
}
