/*
 * The tests drive the cooking tab of a logged-in member against the test cloud's cooker, changing
 * the cooker's state directly and waiting for the device cards to follow. cookingTab() prepares
 * each test the same way: it marks the first-visit guides as seen, clears the static card and
 * cookbook caches, logs in, lists the app as the phone's top task and opens the tab. wok(),
 * shown() and started() are shared with the other cooking tests, so their behavior affects those
 * tests too.
 */
package com.selvotra.f2app.fragment.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicErrorDialog;
import com.selvotra.f2app.view.dialog.footDialog.SetDeviceCookTimeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Cooker;

public class CookingTabTest extends AppTest {
    /** The member's cooking tab, the first-visit guides seen. */
    static Activity cookingTab() throws Exception {
        // Each key set to 1 marks one first-visit guide as already seen, so no guide covers the
        // cards or takes the taps.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1)
                .putInt("DeviceView6-0", 1).putInt("DeviceView6-1", 1).putInt("DeviceView6-2", 1)
                .putInt("DeviceView7-0", 1).putInt("DeviceView7-1", 1).putInt("DeviceViewStream7-0", 1).putInt("DeviceViewStream7-1", 1).commit();
        // a fresh app process: no device cards or cookbooks kept from an earlier test
        DeviceListCookFragment.deviceViewMap.clear();
        // These maps are static and last across tests in one JVM, so they are cleared to keep
        // cards from an earlier test out.
        DeviceListCookFragment.cookbooks.clear();
        login();
        Activity a = launch().get();
        // the phone's task list: the app on top (its alerts skip some screens)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        // The activity manager reports the app as the top task.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        tap(a.findViewById(R.id.imageMenu));
        // The tab is ready once the wok's card, named 我的F2, is shown.
        waitUntil("the devices", () -> texts(a.findViewById(R.id.device_vp)).contains("我的F2"));
        return a;
    }

    /** A view of the wok's card. */
    static View wok(int id) {
        // Looks the wok's card up by its uuid in the cooking tab's static card map.
        return ((DeviceView) DeviceListCookFragment.deviceViewMap.get(WOK)).getView().findViewById(id);
    }

    static final String WOK = "F2A000000000000000000001";

    static List<String> shown(Activity a) {
        return texts(a.findViewById(R.id.device_vp));
    }

    /** Waits until the activity starts a screen of the class, and returns its intent. */
    static Intent started(Activity a, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            // Drains the activity's whole start queue and keeps the last matching intent, so
            // starts of other classes are consumed as well.
            for (Intent n; (n = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (n.getComponent() != null && cls.getName().equals(n.getComponent().getClassName())) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void devicesShowTheirLiveState() throws Exception {
        Activity a = cookingTab();
        // Without any cook, both cards show idle and offer to cook by scanning.
        assertTrue(shown(a).containsAll(Arrays.asList("我的F2", "我的蒸箱", "空闲", "扫码做菜")));
        // a recipe reaches the cooker and its user presses start: the card follows it at the next poll
        cloud.cooker.load(101, "宫保鸡丁", Arrays.asList("01010A00", "04010000"), 600);
        // control(1) presses start on the cooker, which enters preheat first.
        cloud.cooker.control(1);
        waitUntil("the preheat", () -> shown(a).containsAll(Arrays.asList("预热中", "宫保鸡丁")));
        // A minute later on the cooker, the card shows cooking with 10 among its texts.
        cloud.cooker.elapse(60_000);
        waitUntil("the cooking", () -> shown(a).containsAll(Arrays.asList("烹饪中", "10")));
        // the cooker's fault comes up as the error dialog
        cloud.cooker.errorCode = 5;
        // The dialog is its own activity, so it is built from the intent the tab started.
        Intent next = started(a, FloatPicErrorDialog.class);
        Activity dialog = Robolectric.buildActivity(FloatPicErrorDialog.class, next).setup().get();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("锅干烧"));
        // and closes by itself when the fault is gone
        cloud.cooker.errorCode = 0;
        // The dialog watches the cooker state and finishes once the error code returns to 0.
        waitUntil("the dialog to close", dialog::isFinishing);
    }

    @Test
    public void memberWithoutDevicesIsToldSoAndAddsOne() throws Exception {
        // This account has no devices, so the tab shows its empty view.
        login("13800000002", "123456");
        Activity a = launch().get();
        tap(a.findViewById(R.id.imageMenu));
        waitUntil("the empty tab", () -> a.findViewById(R.id.ll_empty).isShown());
        assertTrue(texts(a.findViewById(R.id.ll_empty)).contains("您还没有添加设备"));
        tap(a.findViewById(R.id.tv_add_device));
        started(a, com.selvotra.f2app.fragment.cooking.smartLink.AddDeviceTypeActivity.class);
    }

    @Test
    public void quickWashIsCancelledAndRuns() throws Exception {
        Activity a = cookingTab();
        // The wash is sent to the cooker as a program named 快速清洗 and waits there for a start.
        tap(wok(R.id.tv_wash));
        waitUntil("the wash on the cooker", () -> "快速清洗".equals(cloud.cooker.recipe));
        waitUntil("the card", () -> shown(a).contains("准备清洗"));
        // the card offers 取消 while the wash waits for its start on the cooker (none once it runs)
        tap(wok(R.id.tv_rescan1));
        waitUntil("the stop", () -> cloud.cooker.workStatus() == Cooker.IDLE);
        waitUntil("the card", () -> shown(a).contains("空闲") && wok(R.id.tv_wash).isShown());
        // washed again, and started on the cooker: it runs
        tap(wok(R.id.tv_wash));
        waitUntil("the card", () -> shown(a).contains("准备清洗") && cloud.cooker.workStatus() != Cooker.IDLE);
        // Only a start pressed on the cooker moves the wash from waiting to running.
        cloud.cooker.control(1);
        waitUntil("the wash", () -> shown(a).contains("清洗中"));
    }

    @Test
    public void pausedCookResumes() throws Exception {
        Activity a = cookingTab();
        cloud.cooker.load(101, "宫保鸡丁", Arrays.asList("01010A00", "04010000"), 600);
        cloud.cooker.control(1);
        // control(2) pauses the cook that control(1) started.
        cloud.cooker.control(2); // paused on the cooker
        waitUntil("the pause", () -> shown(a).contains("暂停") && wok(R.id.ll_cooking_restart).getVisibility() == View.VISIBLE);
        tap(wok(R.id.ll_cooking_restart));
        // Resuming sends the cooker back to preheat, not straight into cooking.
        waitUntil("the cooker running again", () -> cloud.cooker.workStatus() == Cooker.PREHEAT);
        waitUntil("the card", () -> shown(a).contains("预热中"));
    }

    @Test
    public void onlyAWeakSignalBringsTheWarning() throws Exception {
        // A true flag makes the app run its first signal check, as in a newly started process.
        com.selvotra.f2app.application.Tapplication.FIRST_WIFI = true; // a fresh app process
        Activity a = cookingTab();
        java.util.function.BooleanSupplier warned = () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && String.join("", texts(d.getWindow().getDecorView())).contains("网络信号太弱"));
        // the app checks the signal 5 s after the devices come
        for (int i = 0; i < 8; i++) {
            // Eight settles let the check due 5 s after the devices arrive run against the default
            // signal.
            settle();
        }
        assertTrue("no warning for a good signal", !warned.getAsBoolean());
        // A signal strength of 20 is weak enough for the app to warn.
        cloud.cooker.wifi = 20;
        waitUntil("the weak-signal warning", warned);
    }

    @Test
    public void aSecondNoticeLeavesNoDialogBehind() throws Exception {
        login();
        Activity a = launch().get();
        a.sendBroadcast(new Intent(Tapplication.NOTICE_WIFI).putExtra("notice", "设备：我的F2"));
        // The second notice's dialog opens over the first.
        a.sendBroadcast(new Intent(Tapplication.TEMP_ERROR)); // then the overheat notice
        idle();
        Dialog top = ShadowDialog.getLatestDialog();
        // Closes the top dialog; the next tap on the home screen must then go through, with no
        // dialog left behind to block it.
        tap(top.findViewById(R.id.btn_no)); // 我知道了
        tap(a.findViewById(R.id.imageUser)); // the home screen takes taps again
    }

    @Test
    public void theWoksCookTimeStopsAtThirtyMinutes() throws Exception {
        int[] sent = {0};
        // A bare activity hosts the dialog, so no device card is involved.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        SetDeviceCookTimeDialog time = new SetDeviceCookTimeDialog(card, new SetDeviceCookTimeDialog.OnClickDialogInterface() {
            public void onClickBtnCallBack(int cookTime, String temp, String speed) {
                sent[0] = cookTime;
            }

            public void onDismissCallBack() {
            }
        });
        time.show();
        idle();
        for (int i = 0; i < 65; i++) {
            // 65 taps on add go past the limit, and the shown time stops at 30:00.
            tap(time.findViewById(R.id.time_add));
        }
        assertEquals("30:00", ((TextView) time.findViewById(R.id.cook_time)).getText().toString());
        tap(time.findViewById(R.id.cook_type_stir_fry));
        tap(time.findViewById(R.id.cook_type_turn_on));
        tap(time.findViewById(R.id.sure_dialog));
        // The callback receives 60 for the 30:00 shown.
        assertEquals(60, sent[0]);
    }
}
