package com.selvotra.f2app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the stand-in cloud and cooker, then the app from its launcher, as a
 * user starts it; prints the texts the first screen shows and writes target/start.png.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        Activity a = startApp().get();
        settle();
        View v = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getName() + " shows:");
        for (String t : texts(v)) {
            System.out.println(t);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("== and above it, a dialog:");
            for (String t : texts(d.getWindow().getDecorView())) {
                System.out.println(t);
            }
        }
        shot(v, "target/start.png");
        System.out.println("== screenshot: target/start.png");
    }
}
