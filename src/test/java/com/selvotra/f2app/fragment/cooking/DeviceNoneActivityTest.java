/*
 * Robolectric tests of the no-device screen, run as a logged-in member. One test checks three
 * things: gaining window focus leads to a KeloomService start, the screen shows the empty device
 * list, and its add button opens SmartLinkPushActivity. The other test checks that the title's
 * right text logs out by opening LoginActivity and finishing the screen.
 */
package com.selvotra.f2app.fragment.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.smartLink.SmartLinkPushActivity;
import com.selvotra.f2app.service.KeloomService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The no-device screen: nothing in the app opens it; it is declared and started by its intent. */
public class DeviceNoneActivityTest extends AppTest {
    @Test
    public void addsADeviceFromTheEmptyList() throws Exception {
        login();
        DeviceNoneActivity a = Robolectric.buildActivity(DeviceNoneActivity.class).setup().get();
        // The focus callback is called directly, and the looper is idled before the started
        // services are read. This way, starts triggered on focus or by posted work are already
        // queued.
        a.onWindowFocusChanged(true);
        idle();
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so this loop drains every queued
        // start in order and stops at the first null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(KeloomService.class.getName()));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("设备列表", "您还没有添加设备", "添加设备")));
        tap(a.findViewById(R.id.btn_add_device));
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(SmartLinkPushActivity.class.getName(), add.getComponent().getClassName());
        // getIntExtra falls back to 0, so a result of -1 shows the extra was really set and not
        // just missing.
        assertEquals(-1, add.getIntExtra("from", 0));
    }

    @Test
    public void logsOut() throws Exception {
        login();
        DeviceNoneActivity a = Robolectric.buildActivity(DeviceNoneActivity.class).setup().get();
        tap(a.findViewById(R.id.title_right_text));
        // The logout work is run on the looper before the next started activity is read. Without
        // it, the login intent might not be queued yet.
        idle();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("noback", login.getStringExtra("noback"));
        assertTrue(a.isFinishing());
    }
}
