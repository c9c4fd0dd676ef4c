/*
 * End-to-end tests of adding a cooker, together with static helpers that other test classes reuse.
 * The helpers act as Android would inside the JVM: they set the Wi-Fi connection info, build the
 * activities the app started using their intents, start the KeloomService it requested, and move
 * the main looper's clock forward. The tests follow three paths: SmartLink push, the device's own
 * access point, and a barcode read from a photo. Each ends by checking the cloud record's
 * memberId. SmartLinkPushActivity.isApMode, isStream and KeloomService.ApIp are static fields, set
 * here and reset by addDevice.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.view.dialog.footDialog.ScanPicDialog;
import com.selvotra.f2app.view.fragment.FragmentManagement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class AddDeviceTest extends AppTest {
    /**
     * Same device key as AboutDeviceTest. Each test sets or checks the memberId of this record.
     */
    static final String UUID = "F2A000000000000000000001";

    @Before
    public void homeWifi() {
        // Every test starts on "home", which is the Wi-Fi name the first test expects the form to
        // show.
        joinWifi("home");
        // Besides the cooking tab's two guides, the push screen's guide is also marked as seen.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1).putInt("SmartLinkPushFragment-0", 1).commit();
    }

    /** The phone joins the Wi-Fi of this name. */
    public static void joinWifi(String ssid) {
        // A fixed BSSID for callers that don't care which access point the phone is on.
        joinWifi(ssid, "02:00:00:00:00:01");
    }

    public static void joinWifi(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(1);
        // Installed on the WifiManager from Tapplication.tapp, so later getConnectionInfo calls on
        // that manager return this name and BSSID.
        shadowOf((WifiManager) Tapplication.tapp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Opens the screen of this class that the app started, as Android would. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) throws Exception {
        // Takes started intents in order. Intents with no component, or for another class, are
        // dropped from the queue, so a later call can't find them.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                // Built with the app's own intent, so its extras reach the screen. setup takes the
                // activity all the way to resumed and visible.
                ActivityController<T> a = Robolectric.buildActivity(cls, i).setup();
                idle();
                return a;
            }
        }
        // Thrown once the queue is empty, which also covers a screen that was started before an
        // earlier call consumed it.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        return open(from, cls).get();
    }

    /** Starts the services the app asked for, as Android would. */
    public static void startServices() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Skipped when an instance already exists, for example the one addDevice creates, so
            // repeated calls never build a second service.
            if (i.getComponent().getClassName().equals(KeloomService.class.getName()) && KeloomService.getIntance() == null) {
                // Creates the service and delivers one start command with flags 0 and start id 1.
                Robolectric.buildService(KeloomService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** The text of the last toast the app showed. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The app's toasts carry a custom view, so the text is read from custom_tips_text. Returns
        // null when no toast has been shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.custom_tips_text)).getText().toString();
    }

    /** The visible view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        // A depth-first search that skips any view that is not VISIBLE along with all of its
        // subtree. Only an exact, full-text match counts.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the loop condition makes plain views end the search at once with
        // null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Lets the main thread's time pass (its delayed messages run) until the condition holds; other threads run meanwhile. */
    public static void passTimeUntil(String what, BooleanSupplier condition, int seconds) throws InterruptedException {
        // Each round checks the condition, moves the main looper's clock 500 ms ahead so due
        // messages run, then sleeps 100 ms of real time for background threads. With seconds 30,
        // it throws in round 301, after about 30 s real and 150 s of looper time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > seconds * 10) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    /** Gives the Wi-Fi password on the first page and goes through the guide; returns the progress page. */
    static View pushWifi(SmartLinkPushActivity push, String password) {
        // The first visible fragment is the Wi-Fi form.
        View form = shown(push).getView();
        ((EditText) form.findViewById(R.id.wifiPasd_et)).setText(password);
        tap(form.findViewById(R.id.smartlink_push_layout));
        idle();
        View guide = shown(push).getView();
        tap(guide.findViewById(R.id.check_status)); // 已听到“滴”提示音
        tap(guide.findViewById(R.id.smartlink_push_guide_layout));
        idle();
        // After the idle, the shown fragment has changed to the progress page, which the caller
        // watches.
        return shown(push).getView();
    }

    /** The add-device screen as the tutorial's bind link opens it, with the service the home screen started. */
    public static ActivityController<SmartLinkPushActivity> addDevice() {
        // Creates the service first, as the home screen would have started it before this screen
        // opens.
        Robolectric.buildService(KeloomService.class).create();
        // These fields are static, so they are reset to stop a value left by an earlier test from
        // choosing the screen's mode.
        SmartLinkPushActivity.isApMode = false;
        SmartLinkPushActivity.isStream = false;
        ActivityController<SmartLinkPushActivity> c = Robolectric.buildActivity(SmartLinkPushActivity.class).setup();
        idle();
        return c;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first non-null visible fragment in the manager's order, or null if none is
     * visible. The null check is needed because the list can contain nulls.
     */
    public static Fragment shown(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void addDeviceBySmartLink() throws Exception {
        cloud.find("devices", "uuid", UUID).put("memberId", 0); // a new cooker, on the home network, bound to nobody
        login();
        ActivityController<Activity> c = launch();
        FragmentManagement home = (FragmentManagement) c.get();
        // Services requested while the home screen launched are only started here.
        startServices();
        tap(home.findViewById(R.id.imageMenu));
        settle();
        tap(shown(home).getView().findViewById(R.id.title_right_text)); // 添加设备
        settle();
        AddDeviceTypeActivity type = next(home, AddDeviceTypeActivity.class);
        tap(type.findViewById(R.id.layout_cooker));
        DeviceUseActivity tutorial = next(type, DeviceUseActivity.class);
        WebView page = tutorial.findViewById(R.id.webView);
        // The tutorial is a WebView that Robolectric does not load. The test calls its client with
        // the link the page would follow.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jstoapp://app?name=toBind"); // the page's link
        SmartLinkPushActivity push = next(tutorial, SmartLinkPushActivity.class);
        // The form is filled from the connection info that the setup put in place.
        assertEquals("home", text(shown(push).getView(), R.id.wifi_et));
        View progress = pushWifi(push, "12345678");
        String added = push.getString(R.string.bind_device_success);
        passTimeUntil("the binding", () -> added.equals(text(progress, R.id.smartlink_push_processer_text)), 30);
        assertEquals(1, cloud.find("devices", "uuid", UUID).getIntValue("memberId"));
        tap(progress.findViewById(R.id.smartlink_push_processer_complete)); // 进入使用教程
        DeviceUseActivity video = next(push, DeviceUseActivity.class);
        WebView videoPage = video.findViewById(R.id.webView);
        shadowOf(videoPage).getWebViewClient().shouldOverrideUrlLoading(videoPage, "jstoapp://app?name=toUse");
        c.pause().resume(); // back on the cooking tab, which lists the new cooker
        waitUntil("the new cooker's card", () -> withText(shown(home).getView(), "我的F2") != null);
        c.pause().stop().destroy(); // its polling would go on into the next test
    }

    @Test
    public void addDeviceThroughItsAccessPoint() throws Exception {
        cloud.find("devices", "uuid", UUID).put("memberId", 0);
        KeloomService.ApIp = cloud.cooker.device.getString("ip"); // the device's own access point is the stand-in cooker
        login();
        ActivityController<SmartLinkPushActivity> c = addDevice();
        SmartLinkPushActivity push = c.get();
        tap(shown(push).getView().findViewById(R.id.ap_text)); // AP模式
        // Confirms the access-point mode in the popup that the AP text opens.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_yes));
        tap(pushWifi(push, "12345678").findViewById(R.id.smartlink_push_guide_layout)); // to the phone's Wi-Fi settings
        joinWifi("Selvotra_1120500000001"); // the device's own Wi-Fi, named by its serial number
        // Pausing and resuming acts like returning from the Wi-Fi settings, so the screen resumes
        // already connected to the device's Wi-Fi.
        c.pause().resume();
        idle();
        View progress = shown(push).getView();
        // Waits until the cooker in the test cloud has received two configuration messages.
        waitUntil("the Wi-Fi sent to the device", () -> cloud.cooker.configs.size() == 2);
        assertEquals("060001" + "686F6D65", cloud.cooker.configs.getString(0)); // SSID "home"
        assertEquals("0C0101" + "0204" + "3132333435363738", cloud.cooker.configs.getString(1)); // WPAPSK, AES, "12345678"
        String added = push.getString(R.string.bind_device_success);
        passTimeUntil("the binding", () -> added.equals(text(progress, R.id.smartlink_push_processer_text)), 240); // tried once the ring passes 25%
        assertEquals(1, cloud.find("devices", "uuid", UUID).getIntValue("memberId"));
    }

    @Test
    public void wifiFormKeepsWhatCannotBePushed() throws Exception {
        // A name ending in 5G is refused. The refusal shows up as a started activity that carries
        // the message in its content extra.
        joinWifi("home_5G");
        login();
        SmartLinkPushActivity push = addDevice().get();
        View form = shown(push).getView();
        ((EditText) form.findViewById(R.id.wifiPasd_et)).setText("12345678");
        tap(form.findViewById(R.id.smartlink_push_layout));
        Intent refused = shadowOf(push).getNextStartedActivity();
        assertEquals("您当前Wi-Fi频率为5G，当前频率下的Wi-Fi不可进行推送", refused.getStringExtra("content"));
        ((EditText) form.findViewById(R.id.wifi_et)).setText("home");
        ((EditText) form.findViewById(R.id.wifiPasd_et)).setText("");
        tap(form.findViewById(R.id.smartlink_push_layout));
        idle();
        assertEquals(form, shown(push).getView()); // no password, no next step
    }

    @Test
    public void refusesADeviceOfAnotherAccount() throws Exception {
        // This device already belongs to member 2, not to the account that logs in.
        cloud.find("devices", "uuid", UUID).put("memberId", 2);
        login();
        SmartLinkPushActivity push = addDevice().get();
        View progress = pushWifi(push, "12345678");
        String refused = push.getString(R.string.bind_device_lostTip2);
        // The message text is waited on. Then the main text must show the failure, and the cloud
        // owner must stay 2.
        waitUntil("the refusal", () -> refused.equals(text(progress, R.id.smartlink_push_processer_msg)));
        assertEquals(push.getString(R.string.bind_device_lost), text(progress, R.id.smartlink_push_processer_text));
        assertEquals(2, cloud.find("devices", "uuid", UUID).getIntValue("memberId"));
    }

    @Test
    public void bindsByBarcodeWhenTheDeviceIsNotFound() throws Exception {
        cloud.find("devices", "uuid", UUID).put("memberId", 0);
        String ip = cloud.cooker.device.getString("ip");
        cloud.cooker.device.put("ip", ip.substring(0, ip.lastIndexOf('.') + 1) + "9"); // SmartLink reports an address where nothing answers
        login();
        SmartLinkPushActivity push = addDevice().get();
        View progress = pushWifi(push, "12345678");
        // The offer comes from a started activity that expects a result. peek leaves it queued, so
        // next can still open it.
        passTimeUntil("the offer to scan the barcode", () -> shadowOf(push).peekNextStartedActivityForResult() != null, 30);
        ScanPicDialog ask = next(push, ScanPicDialog.class);
        tap(ask.findViewById(R.id.btn_yes)); // 扫码获取
        // The dialog's result is handed back to the push screen by hand, since Robolectric does
        // not deliver it.
        shadowOf(push).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), null);
        CaptureActivity scan = next(push, CaptureActivity.class);
        tap(scan.findViewById(R.id.btn_album));
        // a photo of the barcode on the device's bottom
        BitMatrix bars = new MultiFormatWriter().encode("1120500000001", BarcodeFormat.CODE_128, 400, 120);
        // A 440 by 160 image leaves a 20-pixel white margin on each side, since 400 + 2 × 20 = 440
        // and 120 + 2 × 20 = 160. This gives the decoder a quiet zone around the bars.
        Bitmap photo = Bitmap.createBitmap(440, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 120; y++) {
                if (bars.get(x, y)) {
                    photo.setPixel(x + 20, y + 20, Color.BLACK);
                }
            }
        }
        // Saved as a PNG in the cache directory. The quality value of 100 has no effect for PNG.
        File file = new File(push.getCacheDir(), "barcode.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the capture screen's album pick with RESULT_OK and the file's URI, as a gallery
        // app would.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Then the capture screen's own result is passed on to the push screen, which binds with
        // the serial it read.
        shadowOf(push).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        String added = push.getString(R.string.bind_device_success);
        passTimeUntil("the binding", () -> added.equals(text(progress, R.id.smartlink_push_processer_text)), 20);
        assertEquals(1, cloud.find("devices", "uuid", UUID).getIntValue("memberId"));
    }

    @Test
    public void leavingRightAfterTheBindingKeepsTheAppUp() throws Exception {
        cloud.find("devices", "uuid", UUID).put("memberId", 0);
        login();
        ActivityController<SmartLinkPushActivity> c = addDevice();
        SmartLinkPushActivity push = c.get();
        pushWifi(push, "12345678");
        // Waits on the cloud instead of the screen, so the leave happens after the bind but before
        // any success is shown.
        passTimeUntil("the binding", () -> cloud.find("devices", "uuid", UUID).getIntValue("memberId") == 1, 30);
        tap(push.findViewById(R.id.back_img)); // the user leaves before the success shows
        c.pause().stop().destroy();
        // Twenty rounds cover 10 s of looper time. The test asserts nothing, so it fails only if
        // something throws while these messages run.
        for (int i = 0; i < 20; i++) { // the bind's reply, and the success it shows 4 s later, come to the closed screen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    @Test
    public void leavingTheAccessPointBindingBeforeItsSuccessShows() throws Exception {
        KeloomService.ApIp = cloud.cooker.device.getString("ip");
        login();
        ActivityController<SmartLinkPushActivity> c = addDevice();
        SmartLinkPushActivity push = c.get();
        tap(shown(push).getView().findViewById(R.id.ap_text)); // AP模式
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_yes));
        tap(pushWifi(push, "12345678").findViewById(R.id.smartlink_push_guide_layout));
        joinWifi("Selvotra_1120500000001");
        c.pause().resume();
        idle();
        // The cast fails unless the access-point progress page is the one shown.
        SmartLinkPushApProcesserFragment progress = (SmartLinkPushApProcesserFragment) shown(push);
        waitUntil("the Wi-Fi sent to the device", () -> cloud.cooker.configs.size() == 2);
        progress.updateDate("1120500000001", 0); // as the cloud's bind reply does: the success shows 4 s later
        tap(push.findViewById(R.id.back_img)); // the user leaves before that
        c.pause().stop().destroy();
        // Five seconds of looper time covers the 4 s delay, so the success reaches the screen
        // after it has been destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
