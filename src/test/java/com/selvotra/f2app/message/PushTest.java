/*
 * Checks that each of two push paths turns a message into a system notification and an in-app
 * alert activity. home logs in, launches the app and sets the task list so its activity is on top.
 * started drains the activity's started intents until one targets the wanted class. notification
 * reads the notification posted under id 0. One test sends the push action broadcast with a JSON
 * payload and expects CookFinishDialog. The other passes a UMessage to MessageHandler and expects
 * FloatDialog.
 */
package com.selvotra.f2app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.view.dialog.footDialog.CookFinishDialog;
import com.selvotra.f2app.view.dialog.footDialog.FloatDialog;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

public class PushTest extends AppTest {
    /** The app open on the member's home, on top of the phone's tasks. */
    private static Activity home() throws Exception {
        login();
        Activity a = launch().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        // setTasks replaces what the ActivityManager shadow reports, so code reading the running
        // tasks sees this activity as the top one.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return a;
    }

    private static Intent started(Activity a, Class<?> cls) throws InterruptedException {
        // A one-element array, so the lambda can store its find.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            // getNextStartedActivity consumes each intent. The loop drains everything started so
            // far and keeps the last intent that matches; intents that do not match are discarded.
            for (Intent n; (n = shadowOf(a).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped.
                if (n.getComponent() != null && cls.getName().equals(n.getComponent().getClassName())) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Notification notification(Activity a) {
        return shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void getuiPushBecomesNotificationAndAlert() throws Exception {
        Activity a = home();
        // The dialog's text is expected to contain this menu_name; title is expected as the
        // notification's title.
        String payload = "{\"msg_type\":\"1\",\"device_type\":\"5\",\"state\":\"4\",\"uuid\":\"F2A000000000000000000001\",\"device_name\":\"我的F2\","
                + "\"menu_id\":\"101\",\"menu_name\":\"宫保鸡丁\",\"title\":\"烹饪完成\",\"text\":\"宫保鸡丁烹饪完成\"}";
        // Sent explicitly to the app's package, with action 10001 and the JSON as UTF-8 bytes.
        a.sendBroadcast(new Intent("com.igexin.sdk.action.selvotra_push_appid").setPackage(a.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
        Intent dialog = started(a, CookFinishDialog.class);
        assertEquals("烹饪完成", shadowOf(notification(a)).getContentTitle());
        // The started intent is fed to a newly built CookFinishDialog to check the text it
        // renders.
        Activity finish = Robolectric.buildActivity(CookFinishDialog.class, dialog).setup().get();
        assertTrue(texts(finish.getWindow().getDecorView()).toString().contains("宫保鸡丁已于"));
    }

    @Test
    public void umengMessageForTheMemberBecomesNotificationAndAlert() throws Exception {
        Activity a = home();
        UMessage msg = new UMessage();
        msg.title = "设备被解绑";
        msg.text = "我的F2已解绑";
        msg.extra = new HashMap<>();
        msg.extra.put("msg_type", "1");
        msg.extra.put("device_type", "7");
        msg.extra.put("uuid", "F2A000000000000000000001");
        msg.extra.put("name", "小厨");
        // The message is addressed to member 1.
        msg.extra.put("memberId", "1");
        // Called directly, without the push SDK's delivery path.
        new MessageHandler().dealWithCustomMessage(a.getApplicationContext(), msg);
        Intent dialog = started(a, FloatDialog.class);
        assertEquals("设备被解绑", dialog.getStringExtra("title"));
        assertEquals("我的F2已解绑", shadowOf(notification(a)).getContentText());
    }
}
