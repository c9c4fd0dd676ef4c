/*
 * Logs in, logs out through the settings screen, and checks that Tapplication, the cookie store
 * and the home screen's user block all return to the logged-out state.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.KeloomCookieStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends AppTest {
    @Test
    public void logoutFromSettings() throws Exception {
        login();
        Activity home = launch().get();
        tap(home.findViewById(R.id.imageUser));
        TextView name = home.findViewById(R.id.usercenter_username);
        // The user center is read only after the logged-in name has loaded.
        waitUntil("the user", () -> "小厨".equals(name.getText().toString()));
        tap(home.findViewById(R.id.layout_setting));
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        // Robolectric only records the started intent, so the test builds SettingActivity from it
        // itself.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        tap(settings.findViewById(R.id.exit_btn));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(confirm.getContentView().findViewById(R.id.btn_yes));
        // idle() runs the logout's queued work before the checks.
        idle();
        assertTrue(settings.isFinishing());
        assertEquals(0, Tapplication.getMemberId());
        assertEquals("", Tapplication.getNewName());
        // the session cookie is gone from the app's store
        assertTrue(new KeloomCookieStore(RuntimeEnvironment.getApplication(), KeloomCookieStore.CookieFileName.DEV, true).isNull());
        // The home gets back a cancelled result with no data, so its logged-out view has to come
        // from its own refresh.
        shadowOf(home).receiveResult(open, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("请登录", name.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_user_imformation).getVisibility());
    }
}
