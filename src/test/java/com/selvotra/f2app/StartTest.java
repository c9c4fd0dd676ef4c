/*
 * Launches the app from its launcher and checks four things about its first screens. It checks
 * which fragment each bottom tab opens, and that the privacy dialog is not shown again once
 * agreed. It also checks that a kept member id with a failing session leads to the login screen,
 * and that the home screen registers exactly one not-exported receiver for its own broadcasts.
 * Where the first screen depends on shared preferences, they are committed before launch() so the
 * launch already sees them.
 */
package com.selvotra.f2app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.DeviceListCookFragment;
import com.selvotra.f2app.fragment.home.CommunityFragment;
import com.selvotra.f2app.fragment.member.MemberFragment;
import com.selvotra.f2app.fragment.mine.MineFragment;
import com.selvotra.f2app.fragment.shoppingMall.ShoppingMallFragment;
import com.selvotra.f2app.view.fragment.FragmentManagement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {
    /**
     * Returns the first fragment in the support manager's list that is non-null and visible, or
     * null when none is. The null check is needed because the list can hold null entries.
     */
    private static Fragment shown(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherOpensTheFiveTabs() throws Exception {
        // the user has seen the tabs' first-visit guides, which lock the tabs while they show
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1)
                .putInt("ShoppingMallFragment-0", 1).commit();
        // The guide counters were committed just above, so the tab taps below are not blocked by a
        // first-visit guide.
        Activity a = launch().get();
        assertTrue(a instanceof FragmentManagement);
        // a finger on a tab's word, under its icon, opens the tab
        String[] tabs = {"商城", "烹饪", "会员", "我的", "社区"};
        // screens[i] is the fragment expected for tabs[i], so both arrays must keep the same
        // length and order, since the loop indexes them with the same i.
        Class<?>[] screens = {ShoppingMallFragment.class, DeviceListCookFragment.class, MemberFragment.class, MineFragment.class, CommunityFragment.class};
        ViewGroup bar = a.findViewById(R.id.home_navigation);
        for (int i = 0; i < tabs.length; i++) {
            // Every child of the bar is searched for the word, and the touch goes to the matching
            // tab's child at index 1. Each tab must therefore be a ViewGroup with the word's view
            // second.
            for (int j = 0; j < bar.getChildCount(); j++) {
                View tab = bar.getChildAt(j);
                if (texts(tab).contains(tabs[i])) {
                    touch(((ViewGroup) tab).getChildAt(1));
                }
            }
            // The visible fragment is read right after the touch. If none is visible, shown
            // returns null and getClass throws, which fails the test.
            assertEquals(screens[i], shown((FragmentActivity) a).getClass());
        }
    }

    @Test
    public void privacyPolicyShowsUntilAgreed() throws Exception {
        // The first start must raise the privacy dialog. btn_yes then dismisses it.
        startApp();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        tap(first.findViewById(R.id.btn_yes));
        assertFalse(first.isShowing());
        startApp();
        // After agreeing, a second start creates no dialog of its own, so the latest dialog is
        // still the same dismissed object. A new policy dialog would be a different instance and
        // fail assertSame.
        assertSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        // a member id kept from an earlier login, but the cloud no longer knows the session
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putInt("memberId", 1).commit();
        Activity a = launch().get();
        // Polls for the redirect rather than checking once, since the login screen is only opened
        // after the cloud has answered.
        waitUntil("the login screen", () -> {
            // Each poll drains every activity started from a since the last poll, so an intent is
            // looked at only once. Intents without a component, such as implicit ones, are
            // skipped.
            for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theHomeScreenTakesItsBroadcastsFromTheAppAlone() throws Exception {
        launch();
        // the receiver of the app's own "exit", "LoginError", "lock_tab"... is not open to other apps
        int found = 0;
        // Receivers are picked by holding both "exit" and "lock_tab" in one filter, which marks
        // the home screen's own receiver.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("exit") && w.getIntentFilter().hasAction("lock_tab")) {
                found++;
                assertTrue("exported: " + w, (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        // Exactly one match is required: 0 means no such receiver was registered, and 2 means it
        // was registered twice.
        assertEquals(1, found);
    }
}
