/*
 * Runs a lab recipe on a cooker from login to its end. It taps through Mine, the lab and a recipe
 * to the cook screen, then drives cloud.cooker through start, preheat, cooking, a feed, pause and
 * finish, checking each shows on LabStartCookActivity. It also checks the feeding reminder
 * service's notification and the finish dialog's intent, and that the cook screen finishes once
 * back in front. A second test opens the cook screen for a recipe whose detail never arrives and
 * checks that tapping tips leaves it open.
 */
package com.selvotra.f2app.fragment.LAB;

import static com.selvotra.f2app.fragment.home.CommunityTest.open;
import static com.selvotra.f2app.fragment.home.CommunityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.service.PushLabFeedingService;
import com.selvotra.f2app.view.dialog.footDialog.CookFinishDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

public class LabCookTest extends AppTest {
    @Test
    public void recipeCooksToItsEndOnTheSeededCookerFoundOnTheLan() throws Exception {
        login();
        Activity home = launch().get();
        // Tapplication.list is the app's device list. The flow below reads it and needs at least
        // one device.
        waitUntil("the member's devices", () -> Tapplication.list != null && !Tapplication.list.isEmpty());
        // Mine → 实验室 (the intro seen before) → the first recipe
        AccountInfo.getInstance().setBoolean("user_info_firstLabTest", false);
        // user_info_firstLabTest was set to false just above, so the lab entry skips its intro
        // dialog and opens the recipe list directly.
        tap(home.findViewById(R.id.imageUser));
        idle();
        tap(home.findViewById(R.id.layout_selvotraLab));
        LabCookMenuActivity lab = open(home, LabCookMenuActivity.class);
        // Taps the first of the two recipe rows, which opens its detail page.
        tap(rows(lab, R.id.recycleview, 2).getChildAt(0).findViewById(R.id.ll_container));
        LabMenuDetailActivity d = open(lab, LabMenuDetailActivity.class);
        // One-element array so the lambda can store the intent it finds.
        Intent[] cook = new Intent[1];
        // Each poll advances the looper 100 ms, taps start and drains the activities started from
        // the detail page. The last intent with a component is kept, and polling stops once one
        // exists.
        waitUntil("the cooker found on the LAN", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the scan's bursts, one a second
            tap(d.findViewById(R.id.lab_start_cook));
            for (Intent n; (n = shadowOf(d).getNextStartedActivity()) != null; ) {
                if (n.getComponent() != null) {
                    cook[0] = n;
                }
            }
            return cook[0] != null;
        });
        assertEquals(LabStartCookActivity.class.getName(), cook[0].getComponent().getClassName());
        // The cook screen is built from the very intent the detail page started, so it gets the
        // same extras.
        ActivityController<LabStartCookActivity> c = Robolectric.buildActivity(LabStartCookActivity.class, cook[0]).setup();
        LabStartCookActivity s = c.get();
        // The cooker must hold the recipe before control(1) starts it, so this wait orders the two
        // steps.
        waitUntil("the recipe on the cooker", () -> "宫保鸡丁".equals(cloud.cooker.recipe));
        cloud.cooker.control(1); // started on the cooker
        waitUntil("the preheat", () -> texts(s.findViewById(android.R.id.content)).contains("热锅中"));
        // Progress leaving "0%" shows that preheat updates reach the screen. elapse(60_000) then
        // moves the cooker on to cooking.
        waitUntil("its progress", () -> !"0%".equals(((TextView) s.findViewById(R.id.tv_proceeds_temp)).getText().toString()));
        cloud.cooker.elapse(60_000);
        waitUntil("the cooking", () -> texts(s.findViewById(android.R.id.content)).contains("烹饪中"));
        // the user leaves the screen while it counts down to the next step: the reminder comes when it is due
        c.pause();
        // After the pause, every started service is drained, and the last PushLabFeedingService
        // intent is taken as the reminder.
        Intent reminder = null;
        for (Intent n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (PushLabFeedingService.class.getName().equals(n.getComponent().getClassName())) {
                reminder = n;
            }
        }
        // The "time" extra must be positive. The looper below is run for that many milliseconds
        // plus one second.
        int due = reminder.getIntExtra("time", 0);
        assertTrue(due > 0);
        // The service is created and started by hand with the reminder intent, since Robolectric
        // does not run started services itself.
        Robolectric.buildService(PushLabFeedingService.class, reminder).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due + 1000));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 0 must carry the cooking state as its title.
        assertEquals("烹饪中", shadowOf(shadowOf(nm).getNotification(0)).getContentTitle());
        c.resume();
        // 180 s more brings the cooker to the first feed prompt.
        cloud.cooker.elapse(180_000);
        waitUntil("the feed", () -> texts(s.findViewById(android.R.id.content)).contains("请根据要求完成第1次投料"));
        cloud.cooker.control(2); // paused on the cooker
        waitUntil("the pause", () -> s.findViewById(R.id.rl_device_zanting).getVisibility() == View.VISIBLE);
        // resumed, it cooks to its end: the cloud's push brings the finish dialog, and back on the cook screen it closes
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The running task list is set with the cook screen on top before cooking resumes, so a
        // check of the foreground task finds this screen.
        task.topActivity = s.getComponentName();
        shadowOf((ActivityManager) s.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        cloud.cooker.control(1);
        // 600 s more takes the cooker to its end.
        cloud.cooker.elapse(600_000);
        Intent[] done = new Intent[1];
        // The finish dialog is an activity started from home, so home's started-activity queue is
        // drained until a CookFinishDialog2 intent appears.
        waitUntil("the finish dialog", () -> {
            for (Intent n; (n = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (n.getComponent() != null && CookFinishDialog2.class.getName().equals(n.getComponent().getClassName())) {
                    done[0] = n;
                }
            }
            return done[0] != null;
        });
        assertEquals("烹饪完成", done[0].getStringExtra("title"));
        // Once the finish dialog has come, pausing and resuming the cook screen must make it
        // finish.
        c.pause().resume();
        assertTrue(s.isFinishing());
    }

    @Test
    public void tipsBeforeTheRecipeArrivesKeepTheCookScreen() throws Exception {
        login();
        launch();
        waitUntil("the member's devices", () -> Tapplication.list != null && !Tapplication.list.isEmpty());
        // menuId "0" names no recipe, so the screen keeps waiting for a detail while the real
        // device's ip and uuid are passed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LabStartCookActivity.class)
                .putExtra("menuId", "0") // no such recipe: its detail never comes
                .putExtra("ip", Tapplication.list.get(0).getIp())
                .putExtra("uuid", Tapplication.list.get(0).getUuid());
        ActivityController<LabStartCookActivity> c = Robolectric.buildActivity(LabStartCookActivity.class, i).setup();
        try {
            tap(c.get().findViewById(R.id.lab_cook_tips)); // nothing to show yet: the screen stays
            assertFalse(c.get().isFinishing());
        } finally {
            // The controller is torn down in finally, so the screen is destroyed even when an
            // assertion fails.
            c.pause().stop().destroy();
        }
    }
}
