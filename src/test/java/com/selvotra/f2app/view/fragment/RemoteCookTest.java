/*
 * Walks the remote-control cooking screen against the cooker held by the cloud object. Each step
 * is tapped until the cooker's subs list holds the expected command. The recorded steps are then
 * passed to EditCookingActivity and published as a recipe. until polls a condition while moving
 * the main looper's clock 100 ms at a time, so the screen's timers and delays run. The
 * three-argument tap retries a button because the app may refuse a step while the last one is
 * unanswered. The test ends by checking the created menu's name, material line and first command.
 */
package com.selvotra.f2app.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.service.KeloomService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Cooker;

public class RemoteCookTest extends AppTest {
    /** Waits while the phone's clock runs on (the screen's timers and delays). */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Taps as a user does until the step takes: the cooker may still be answering the last one (the app then says so and refuses). */
    private static void tap(android.view.View button, String what, BooleanSupplier taken) throws InterruptedException {
        // At most 10 rounds. Each round taps only when the button is enabled, waits up to 40 × 25
        // ms = 1 s of real time for the step, then moves the looper 1 s. If ten rounds are not
        // enough, until keeps polling.
        for (int i = 0; i < 10 && !taken.getAsBoolean(); i++) {
            if (button.isEnabled()) { // greyed while the app sends the last step
                tap(button);
            }
            for (int j = 0; j < 40 && !taken.getAsBoolean(); j++) {
                idle();
                Thread.sleep(25);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        until(what, taken);
    }

    private static String toast() {
        // Empty when no toast has been shown, so a contains check fails instead of throwing.
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView()).toString();
    }

    @Test
    public void manualCookOnTheLanIsPublished() throws Exception {
        login();
        launch();
        // The remote screen needs the member's device list filled in first.
        waitUntil("the member's devices", () -> Tapplication.list != null && !Tapplication.list.isEmpty());
        Robolectric.buildService(KeloomService.class).create(); // the device link FragmentManagement starts
        // Picks the device the remote screen drives.
        Tapplication.setDevicesId("F2A000000000000000000001");
        RemoteControlModeActivity r = Robolectric.buildActivity(RemoteControlModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemoteControlModeActivity.class)).setup().get();
        // Setup is complete once the cooker has received 06000078 and pre_warm is enabled.
        until("the cooker handed over, heat off", () -> cloud.cooker.subs.contains("06000078") && r.findViewById(R.id.pre_warm).isEnabled());
        tap(r.findViewById(R.id.pre_warm), "the heat", () -> cloud.cooker.subs.contains("060114B4"));
        until("the heat shown", () -> r.findViewById(R.id.main_store_a).isEnabled());
        tap(r.findViewById(R.id.main_store_a), "the ingredient", () -> cloud.cooker.subs.contains("04010000") && r.findViewById(R.id.oil_btn).isEnabled());
        tap(r.findViewById(R.id.oil_btn));
        tap(r.findViewById(R.id.oil_btn)); // a double tap: the usual amount
        until("the oil", () -> cloud.cooker.subs.contains("0101000F"));
        // one tap: the amounts to choose from, each closing the dialog with its own
        tap(r.findViewById(R.id.soy_btn), "the amounts", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.value5_btn) != null);
        Dialog amounts = ShadowDialog.getLatestDialog();
        // The dialog's texts in order: the unit note, then the five amounts.
        assertEquals(java.util.Arrays.asList("用量（水、油、酱油、醋、料酒为ml，其余为g）", "2", "4", "5", "6", "8"), texts(amounts.getWindow().getDecorView()));
        // The fifth amount, 8, which should show as the 8ml soy record checked below.
        tap(amounts.findViewById(R.id.value5_btn));
        until("the soy", () -> cloud.cooker.subs.contains("01020008"));
        tap(r.findViewById(R.id.pause_btn), "the pause", () -> cloud.cooker.cook == Cooker.PAUSE);
        // The same button pauses and resumes; the cooker's cook state must read PAUSE, then RUN.
        tap(r.findViewById(R.id.pause_btn), "the resume", () -> cloud.cooker.cook == Cooker.RUN);
        // The record list shows every step as text, including the 15ml oil from the double tap.
        assertTrue(texts(r.findViewById(R.id.menuRecords_lv)).containsAll(java.util.Arrays.asList("大火", "1仓食物", "15ml 食用油", "8ml 酱油", "暂停", "运行")));
        // done: the recorded commands go to the recipe editor
        tap(r.findViewById(R.id.complete_btn));
        Intent[] edit = new Intent[1];
        until("the editor", () -> {
            // Drains the started intents and keeps the last one aimed at EditCookingActivity.
            for (Intent n; (n = shadowOf(r).getNextStartedActivity()) != null; ) {
                if (n.getComponent() != null && EditCookingActivity.class.getName().equals(n.getComponent().getClassName())) {
                    edit[0] = n;
                }
            }
            return edit[0] != null;
        });
        // The command extra carries the recorded steps, the ingredient code among them.
        assertTrue(edit[0].getStringExtra("command").contains("04010000"));
        EditCookingActivity e = Robolectric.buildActivity(EditCookingActivity.class, edit[0]).setup().get();
        tap(e.findViewById(R.id.release));
        // Releasing without a name is refused with the name toast.
        assertTrue(toast().contains(e.getString(R.string.take_a_name_to_the_menu)));
        ((EditText) e.findViewById(R.id.edit_name)).setText("遥控小炒");
        tap(e.findViewById(R.id.add_food_material_btn));
        until("the material dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ed_food) != null);
        Dialog m = ShadowDialog.getLatestDialog();
        tap(m.findViewById(R.id.shopping_space_a));
        ((EditText) m.findViewById(R.id.ed_food)).setText("鸡蛋");
        ((EditText) m.findViewById(R.id.ed_gram)).setText("2");
        tap(m.findViewById(R.id.unit_manager_layout)); // the 处理方式 row opens its list
        tap(((android.view.ViewGroup) m.findViewById(R.id.food_manage_list)).getChildAt(1)); // 切丝
        tap(m.findViewById(R.id.dialog_comfirm));
        tap(e.findViewById(R.id.release));
        // Publishing is done once a createdMenus array exists and the editor is finishing.
        until("the published recipe", () -> cloud.db.getJSONArray("createdMenus") != null && e.isFinishing());
        JSONObject menu = cloud.db.getJSONArray("createdMenus").getJSONObject(0);
        assertEquals("遥控小炒", menu.getString("name"));
        JSONObject material = menu.getJSONArray("menuMaterialDto").getJSONObject(0);
        // The amount typed in ed_gram is stored as count with unit 克, and the row picked from the
        // handling list is stored as makeMethod.
        assertEquals("鸡蛋 2 克 切丝", material.getString("name") + " " + material.getString("count") + " " + material.getString("unit") + " " + material.getString("makeMethod"));
        // The first menu command must contain the oil step's code.
        assertTrue(menu.getJSONArray("menuCommandDto").getJSONObject(0).getString("command").contains("0101000F"));
    }
}
