package com.selvotra.f2app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.view.dialog.footDialog.PrivacyPolicyDialog;
import com.selvotra.f2app.view.dialog.footDialog.WaitSimpleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * The host of the app's jobs: Robolectric plays the phone, the stand-in plays the cloud and the
 * cooker, on this machine only (the hosts file of stubs/ maps the app's host names to 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox for every job test and the start, as there is one stand-in
@org.robolectric.annotation.Config(qualifiers = "w480dp-h854dp-mdpi") // the phone's screen: 480×854 px
public abstract class AppTest {
    protected StandIn cloud;

    @Before
    public void host() throws Exception {
        cloud = StandIn.start();
        cloud.reset();
        // a fresh app process for each test: its singletons hold the preferences of the last one
        Tapplication.tapp = (Tapplication) RuntimeEnvironment.getApplication();
        java.lang.reflect.Field accountInfo = AccountInfo.class.getDeclaredField("mAccountInfo");
        accountInfo.setAccessible(true);
        accountInfo.set(null, null);
        // and FileProvider's roots lie in the last test's data folder
        java.lang.reflect.Field fileRoots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
        // the phone's Wi-Fi: the stand-in's host (127.0.0.1) on a /30 with the cooker (127.0.0.2); the cooker hears the broadcast address (127.0.0.3) too
        byte[] host = java.net.InetAddress.getByName(StandIn.HOST).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = (host[3] & 0xFF) << 24 | (host[2] & 0xFF) << 16 | (host[1] & 0xFF) << 8 | (host[0] & 0xFF);
        dhcp.netmask = 0xFCFFFFFF;
        dhcp.gateway = dhcp.ipAddress;
        WifiManager wifi = (WifiManager) Tapplication.tapp.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager net = (ConnectivityManager) Tapplication.tapp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the code's fixed addresses point at this machine
        Tapplication.RemoteIp = StandIn.HOST;
        // the phone plays its sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Starts the app as a user does to do a job: from its launcher, agreeing to the privacy policy that its first start shows. */
    protected static ActivityController<Activity> launch() throws Exception {
        ActivityController<Activity> c = startApp();
        agree();
        return c;
    }

    /** The user agrees to the privacy policy where it shows. */
    protected static void agree() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PrivacyPolicyDialog && d.isShowing()) {
                tap(d.findViewById(R.id.btn_yes));
            }
        }
    }

    /** Starts the app from its launcher: the launcher's activity of the app's package. */
    protected static ActivityController<Activity> startApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> c = Robolectric.buildActivity(cls, intent).setup();
        apps.add(c);
        idle();
        return c;
    }

    private static final List<ActivityController<Activity>> apps = new ArrayList<>();

    /** Closes the app's screens that the test started: the cooking tab's polling would go on into the next test (its cards, its tab locks). */
    @After
    public void closeApp() {
        for (ActivityController<Activity> c : apps) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException closedAlready) {
            }
        }
        apps.clear();
    }

    /** Logs in on the login screen as a user does (the stand-in's first user by default). */
    protected static void login() throws Exception {
        login("13800000001", "123456");
    }

    protected static void login(String phone, String password) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_login_pass)).setText(password);
        tap(a.findViewById(R.id.login));
        waitUntil("the login", () -> Tapplication.getMemberId() > 0);
    }

    /**
     * Taps a view as a user does: first scrolls it into sight, as a user would; refuses, with the
     * reason, a view that is hidden (itself or a parent), disabled, under a dialog of its screen,
     * 0 px, or outside the 480×854 window.
     */
    protected static void tap(View v) {
        refuseUnseen(v, "tap");
        v.performClick();
        idle();
    }

    /**
     * Touches a view as a finger does, through the same check: at its centre, dispatched to its
     * window, so the view that takes touches there gets it (a banner's picture, a tab's icon under its word).
     */
    protected static void touch(View v) {
        refuseUnseen(v, "touch");
        View window = v.getRootView();
        forceLayout(window); // as the screen lays it out (a list's rows may have been counted at another size)
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                forceLayout(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Fails, with the reason, where a user can't see the view to tap or touch it. */
    private static void refuseUnseen(View v, String verb) {
        idle();
        String unseen = unseen(v);
        if (unseen != null) {
            fail("a user can't " + verb + " " + name(v) + ": " + unseen);
        }
    }

    /** Taps the row at this position of a list, through the same check, as a touch on it does. */
    protected static void tapItem(AdapterView<?> list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            list.setSelection(position);
            idle();
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        String unseen = row == null ? "row " + position + " is not shown" : unseen(row);
        if (unseen != null) {
            fail("a user can't tap row " + position + " of " + name(list) + ": " + unseen);
        }
        if (row.hasOnClickListeners()) { // a row with its own listener takes the touch itself
            row.performClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    /** Why a user can't see this view to tap it, or null. */
    protected static String unseen(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) {
                return p == v ? "it is hidden" : "its parent " + name(p) + " is hidden";
            }
        }
        if (!v.isEnabled()) {
            return "it is disabled";
        }
        String covered = covered(v);
        if (covered != null) {
            return covered;
        }
        if (!v.isAttachedToWindow()) {
            return "it is not on the screen";
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return "it is " + v.getWidth() + "×" + v.getHeight() + " px";
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        View root = v.getRootView();
        Rect r = new Rect();
        if (root.getWidth() > 480 || root.getHeight() > 854 || !v.getGlobalVisibleRect(r) || r.width() < 2 || r.height() < 2) {
            return "it lies outside the 480×854 window";
        }
        return null;
    }

    /**
     * A dialog of this view's screen, shown over its window, takes every touch. The busy sign
     * (WaitSimpleDialog) is left out: a thread of its own closes it after seconds of real time,
     * while the tests run the phone's clock faster.
     */
    private static String covered(View v) {
        View root = v.getRootView();
        Activity screen = activity(v.getContext());
        boolean over = screen != null && screen.getWindow().getDecorView() == root;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow().getDecorView() == root) {
                over = true; // the dialogs shown after this one lie over it
            } else if (over && d.isShowing() && activity(d.getContext()) == screen && !(d instanceof WaitSimpleDialog)) {
                return "a dialog (" + d.getClass().getSimpleName() + ") lies over it " + texts(d.getWindow().getDecorView());
            }
        }
        return null;
    }

    private static Activity activity(Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private static String name(View v) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        try {
            return v.getResources().getResourceEntryName(v.getId()) + text;
        } catch (RuntimeException noId) {
            return v.getClass().getSimpleName() + text;
        }
    }

    /** Writes what a window shows, at 480×854, to a PNG file. */
    protected static void shot(View v, String file) throws java.io.IOException {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 854);
        Bitmap b = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Runs what is due on the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (replies of the stand-in come on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the replies that are on their way arrive and be shown. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** The texts a user sees under a view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
