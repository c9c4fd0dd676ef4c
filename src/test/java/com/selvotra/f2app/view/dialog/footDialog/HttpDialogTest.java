/*
 * Checks that a maintenance reply from the server shows HttpDialog and that the dialog keeps
 * asking until the server is back. With a maintenance entry in the cloud's db, tapping the user
 * image makes a request, and the entry's retMsg and info become the dialog's title and body.
 * Advancing the main looper 20 s triggers a new request, which keeps the dialog open while the
 * entry remains. After the entry is removed, another 20 s lets the dialog close.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HttpDialogTest extends AppTest {
    @Test
    public void maintenanceDialogRetriesUntilTheCloudIsBack() throws Exception {
        Activity home = launch().get();
        login();
        settle();
        cloud.db.put("maintenance", new JSONObject().fluentPut("retMsg", "服务器维护中").fluentPut("info", "预计一小时后恢复"));
        tap(home.findViewById(R.id.imageUser));
        waitUntil("the maintenance dialog", () -> ShadowDialog.getLatestDialog() instanceof HttpDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("服务器维护中", ((TextView) d.findViewById(R.id.http_dialog_title)).getText().toString());
        assertEquals("预计一小时后恢复", ((TextView) d.findViewById(R.id.http_dialog_contant)).getText().toString());
        // 20 s on, it asks again: still down, it stays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertTrue(d.isShowing());
        cloud.db.remove("maintenance");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitUntil("the dialog to close", () -> !d.isShowing());
    }
}
