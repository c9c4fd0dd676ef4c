/*
 * Checks that a members-only request made while logged out sends the user to LoginActivity, and
 * that the member id stays 0.
 */
package com.selvotra.f2app.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.LAB.LabMenuDetailActivity;
import com.selvotra.f2app.fragment.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginErrorTest extends AppTest {
    @Test
    public void membersOnlyRequestWhileLoggedOutOpensLogin() throws Exception {
        Activity home = launch().get();
        settle();
        // The empty loop only consumes the intents started during launch, so the poll below sees
        // only what the recipe screen starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // a recipe opened from the community tab while logged out: its detail is asked for members only
        Intent recipe = new Intent(home, LabMenuDetailActivity.class).putExtra(LabMenuDetailActivity.LAB_MEBUID, "1");
        Robolectric.buildActivity(LabMenuDetailActivity.class, recipe).setup();
        waitUntil("the login screen", () -> {
            // Polled until a started intent names LoginActivity; each call consumes one intent, so
            // others are skipped.
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(0, Tapplication.getMemberId());
    }
}
