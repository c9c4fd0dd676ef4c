/*
 * The test scans a dish into the steamer, removes it again, and then sets a custom steam time,
 * checking the steamer's card and the cloud's record of the device after each step. menus() reads
 * the steamer's menu list from the cloud, so every step waits on the cloud's state as well as on
 * the card.
 */
package com.selvotra.f2app.fragment.cooking;

import static com.selvotra.f2app.fragment.cooking.CookByCodeTest.STEAMER;
import static com.selvotra.f2app.fragment.cooking.CookByCodeTest.scan;
import static com.selvotra.f2app.fragment.cooking.CookByCodeTest.steamer;
import static com.selvotra.f2app.fragment.cooking.CookingTabTest.cookingTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CookSteamerTest extends AppTest {
    private JSONArray menus() {
        // Reads the cloud's current device record on each call, so waits see changes as they
        // happen.
        return cloud.find("devices", "uuid", STEAMER).getJSONArray("menuIdList");
    }

    @Test
    public void steamerMenusAreAddedRemovedAndTimed() throws Exception {
        Activity a = cookingTab();
        // a dish into a layer of the steamer, shown in its slot
        scan(a, steamer(R.id.ll_start_cook), "{\"action\":\"cook\",\"value\":5001}");
        // The dish shows in the first slot of the steamer's two-slot layout as 清蒸鲈鱼.
        waitUntil("the slot", () -> steamer(R.id.linlayout_two_item).getVisibility() == View.VISIBLE
                && "清蒸鲈鱼".equals(((TextView) steamer(R.id.tv_stream_menu_name1)).getText().toString()));
        // taken out again, after the confirmation
        tap(steamer(R.id.iv_stream_menu_delete));
        // The delete icon only asks; the dish goes after the popup's confirming button is tapped.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_above));
        waitUntil("the removal", () -> menus().isEmpty());
        // Custom timing is offered only once the card is back to idle after the removal.
        waitUntil("the idle card", () -> steamer(R.id.set_cook_time).isEnabled());
        // a custom steam: no time, nothing to confirm; then 15 minutes
        tap(steamer(R.id.set_cook_time));
        Dialog time = ShadowDialog.getLatestDialog();
        // Confirm stays hidden until a time is chosen, so an empty time cannot be sent.
        assertEquals(View.INVISIBLE, time.findViewById(R.id.sure_dialog).getVisibility()); // 确定 is not offered
        // The 10 and 5 buttons add up to the 15 minutes confirmed next.
        tap(time.findViewById(R.id.cook_time_type_10));
        tap(time.findViewById(R.id.cook_time_type_5));
        tap(time.findViewById(R.id.sure_dialog));
        // The cloud records a custom steam in the menu list under 3440.
        waitUntil("the custom steam", () -> menus().contains(3440));
        waitUntil("the card", () -> steamer(R.id.stream_iv_custom_cook).getVisibility() == View.VISIBLE);
        // The cloud holds 15 minutes as 9000, that is 900 seconds times ten.
        assertEquals(15 * 60 * 10, cloud.find("devices", "uuid", STEAMER).getIntValue("timeLeft"));
    }
}
