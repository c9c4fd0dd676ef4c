/*
 * The tests start a cook by recipe code from a device card on the cooking tab and follow the
 * cloud's answer. A typed code goes from the scanner screen to the code input screen and back, a
 * scanned code is decoded from a QR image file, and scan() skips the scanner by handing the
 * cooking tab the result the scanner would return. swipeTo(), steamer() and popup() let the tests
 * reach the steamer's card and read the popups the cloud's refusals bring up. In
 * cloudRefusalsShowTheirDialogs, codes are sent one after another to the wok and the steamer, so
 * each later answer follows the state earlier codes left on the cooker.
 */
package com.selvotra.f2app.fragment.cooking;

import static com.selvotra.f2app.fragment.cooking.CookingTabTest.cookingTab;
import static com.selvotra.f2app.fragment.cooking.CookingTabTest.shown;
import static com.selvotra.f2app.fragment.cooking.CookingTabTest.started;
import static com.selvotra.f2app.fragment.cooking.CookingTabTest.wok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.custommethod.OnOffViewPager;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicErrorDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

public class CookByCodeTest extends AppTest {
    @Test
    public void typedRecipeCodeCooksOnTheWok() throws Exception {
        // Opens the wok's card on the logged-in member's cooking tab.
        Activity a = cookingTab();
        tap(wok(R.id.ll_start_cook));
        Intent scan = started(a, CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        tap(capture.findViewById(R.id.btn_input));
        Intent input = started(capture, InputCodeActivity.class);
        InputCodeActivity code = Robolectric.buildActivity(InputCodeActivity.class, input).setup().get();
        tap(code.findViewById(R.id.tv_confirm));
        // Confirming with nothing typed is refused by a toast before anything is sent.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("编号不能为空"));
        ((EditText) code.findViewById(R.id.edt_login_phone)).setText("101");
        tap(code.findViewById(R.id.tv_confirm));
        // Results are passed back by hand, and in this order: the scanner has a result to return
        // only after it receives the input screen's result.
        shadowOf(capture).receiveResult(input, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        shadowOf(a).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Code 101 must reach the cooker as 宫保鸡丁 before the card can show the downloaded recipe.
        waitUntil("the recipe on the cooker", () -> "宫保鸡丁".equals(cloud.cooker.recipe));
        waitUntil("the card", () -> shown(a).containsAll(java.util.Arrays.asList("已下载菜谱", "宫保鸡丁")));
    }

    @Test
    public void scannedRecipeCodeCooksOnTheWok() throws Exception {
        Activity a = cookingTab();
        tap(wok(R.id.ll_start_cook));
        Intent scan = started(a, CaptureActivity.class);
        // the recipe's code, as a picture the scanner reads
        BitMatrix m = new QRCodeWriter().encode("{\"action\":\"cook\",\"value\":102,\"date\":\"0\"}", BarcodeFormat.QR_CODE, 300, 300);
        // Copies the 300x300 QR matrix pixel by pixel into a bitmap, black for set modules and
        // white for the rest.
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The PNG goes in the app's cache directory and reaches the scanner as the intent's data
        // URI.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A copy of the intent the tab started, so the tab can match the result to the request it
        // made.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan).setData(Uri.fromFile(png))).setup().get();
        // The scanner decodes the file during setup and sets RESULT_OK before returning, so the
        // result is checked without waiting.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // Code 102 is loaded on the cooker as 番茄炒蛋.
        waitUntil("the recipe on the cooker", () -> "番茄炒蛋".equals(cloud.cooker.recipe));
    }

    /** The user scans a recipe's code for the device of the button (the scanner's result as it returns it). */
    static void scan(Activity a, View button, String code) throws Exception {
        // The steamer's card may be off screen, so the pager is moved to it before the tap.
        swipeTo(a, button);
        tap(button);
        Intent scan = started(a, CaptureActivity.class);
        // The result carries the type and content keys the scanner sets, with the code's JSON as
        // content.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("decodeTypeKey", "QR_CODE").putExtra("decodeContentKey", code));
    }

    /** Swipes the device cards, as a user does, until the card holding this view shows. */
    static void swipeTo(Activity a, View v) {
        OnOffViewPager cards = a.findViewById(R.id.device_vp);
        Rect r = new Rect();
        // Stops once the view's visible rectangle lies between x 0 and 480, or after one pass per
        // page; each pass jumps to page i without animation.
        for (int i = 0; i < cards.getAdapter().getCount() && !(v.getGlobalVisibleRect(r) && r.left >= 0 && r.right <= 480); i++) {
            // Fails fast if the pager is refusing swipes, since the loop would then not move the
            // cards.
            assertTrue("the cards take swipes", cards.enabled);
            cards.setCurrentItem(i, false);
            idle();
        }
    }

    static View steamer(int id) {
        // Looks the steamer's card up by its uuid in the same static map the cooking tab fills.
        return ((DeviceViewStream) DeviceListCookFragment.deviceViewMap.get(STEAMER)).getView().findViewById(id);
    }

    static final String STEAMER = "51A000000000000000000002";

    static List<String> popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // An empty list when no popup exists or the latest one was dismissed, so a wait on its
        // texts keeps polling instead of matching an old popup.
        return p == null || !p.isShowing() ? Collections.emptyList() : texts(p.getContentView());
    }

    @Test
    public void cloudRefusalsShowTheirDialogs() throws Exception {
        Activity a = cookingTab();
        // Code 5001 is refused for the wok as a recipe that does not match the pot.
        scan(a, wok(R.id.ll_start_cook), "{\"action\":\"cook\",\"value\":5001}");
        waitUntil("the mismatch", () -> popup().contains("菜谱与锅不匹配"));
        scan(a, steamer(R.id.ll_start_cook), "{\"action\":\"cook\",\"value\":5004}");
        waitUntil("the firmware prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的设备固件版本过低，升级后才能做菜。"));
        // Dismissing the firmware prompt leaves the card free for the next scan.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn)); // 暂不
        // The same 5001 with a past date is refused as expired.
        scan(a, steamer(R.id.ll_start_cook), "{\"action\":\"cook\",\"value\":5001,\"date\":\"20200101\"}");
        waitUntil("the expiry", () -> popup().contains("菜品已过期"));
        scan(a, steamer(R.id.ll_start_cook), "{\"action\":\"cook\",\"value\":5001}");
        // Without a date, 5001 is accepted and the cloud adds it to the steamer's menu list.
        waitUntil("the dish in the steamer", () -> cloud.find("devices", "uuid", STEAMER).getJSONArray("menuIdList").contains(5001));
        scan(a, steamer(R.id.ll_start_cook), "{\"action\":\"cook\",\"value\":5003}");
        // With 5001 in the steamer, 5003 is refused as a category that could pass on its smell.
        waitUntil("the smell conflict", () -> popup().contains("菜谱类别冲突，可能串味"));
        scan(a, steamer(R.id.ll_start_cook), "{\"action\":\"cook\",\"value\":5002}");
        // The no-space refusal opens an activity, not a popup, so the test reads its title from
        // the intent.
        Intent full = started(a, FloatPicErrorDialog.class);
        assertEquals("烹饪空间不足", full.getStringExtra("title"));
    }
}
