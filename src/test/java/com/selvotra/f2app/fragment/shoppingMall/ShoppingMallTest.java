/*
 * Exercises the shop tab itself: what it lists and caches, pull to refresh, the cart totals, the
 * badge and the drawer, the sold-out reminder, and stock limits. It also covers the prompts a
 * guest or a member without an address gets, and the first-visit guide dialog. Most tests open the
 * tab through shopTab, change the cloud's rows before or in between, and then read the tab's views
 * and the cloud's carts and noticeRequests. The guide tests instead set only some guide flags, or
 * build a GuideDialog by hand, and find its tap target with button.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.custommethod.guide.GuideDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class ShoppingMallTest extends ShopAppTest {
    @Test
    public void browseTheShop() throws Exception {
        // A type 1 notice, which the tab is expected to show among its texts.
        cloud.db.getJSONArray("homeNotices").add(new JSONObject().fluentPut("type", 1).fluentPut("content", "新用户首单满50减10元"));
        Activity a = shopTab();
        List<String> shown = texts(a.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("深圳湾科技生态园", "新用户首单满50减10元", "热销", "鲜鱼", "宫保鸡丁", "番茄炒蛋")));
        assertEquals(View.VISIBLE, shopView(a).findViewById(R.id.shopbanner_iv).getVisibility());
        // Loading the list also writes shoppingmall.data into the cache dir.
        assertTrue(new File(a.getCacheDir(), "shoppingmall.data").exists());
        // pull to refresh shows what the shop sells now
        cloud.find("products", "menuId", 102).put("menuName", "番茄炒蛋（大份）");
        SwipeRefreshLayout pull = shopView(a).findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is private, so it is read by reflection and called directly, as a
        // pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Runs 300 ms of main-looper time for what the refresh posts with a delay.
        later(300);
        waitUntil("the refreshed list", () -> texts(shopView(a).findViewById(R.id.lv_product)).contains("番茄炒蛋（大份）"));
    }

    @Test
    public void cartOnTheRowsAndInTheDrawer() throws Exception {
        Activity a = shopTab();
        // Three adds: 101 to a count of 1, then 101 to 2, then 102 to 1. add waits for each count
        // in the cloud before the next tap.
        add(a, "宫保鸡丁", 101, 1);
        add(a, "宫保鸡丁", 101, 2);
        add(a, "番茄炒蛋", 102, 1);
        // 2 x 25 + 15, normally 2 x 30 + 15; the shop's offer takes 10 off from 50
        assertEquals("65", ((TextView) shopView(a).findViewById(R.id.tv_total_money)).getText().toString());
        // ¥75 is the price before the offer, 2 × 30 + 15, and the badge counts the 3 items.
        assertEquals("¥75", ((TextView) shopView(a).findViewById(R.id.tv_total_normalmoney)).getText().toString());
        assertEquals("3", ((TextView) shopView(a).findViewById(R.id.bv_total_num)).getText().toString());
        assertEquals("下单可减10元", ((TextView) shopView(a).findViewById(R.id.tv_coupon)).getText().toString());
        tap(shopView(a).findViewById(R.id.iv_shopcart));
        ListView drawer = shopView(a).findViewById(R.id.lv_shopcart);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertTrue(texts(drawer).containsAll(List.of("宫保鸡丁", "番茄炒蛋")));
        // The first drawer row is the dish with menuId 101, so reducing it brings that count from
        // 2 to 1.
        tap(drawer.getChildAt(0).findViewById(R.id.ib_reduce));
        waitUntil("one less", () -> cartCount(101) == 1);
        settle();
        // Now the goods come to 25 + 15 = 40, which is 10 short of the 50 the offer needs; the
        // offer line asks for that 10.
        assertEquals("再买10可减10元", ((TextView) shopView(a).findViewById(R.id.tv_coupon)).getText().toString());
        tap(shopView(a).findViewById(R.id.clear_shopcart_tv));
        waitUntil("the empty cart", () -> cartCount(101) == 0 && cartCount(102) == 0);
        settle();
        // With an empty cart the count badge is hidden rather than showing 0.
        assertEquals(View.GONE, shopView(a).findViewById(R.id.bv_total_num).getVisibility());
    }

    @Test
    public void arrivalReminderOnASoldOutRow() throws Exception {
        Activity a = shopTab();
        // row scrolls the list, up to 20 times, until this dish's row is on screen.
        View fish = row(a, "清蒸鲈鱼");
        assertTrue(texts(fish).contains("已售完"));
        tap(fish.findViewById(R.id.arrival_reminder));
        waitUntil("the reminder", () -> "设置成功".equals(toast()));
        // The cloud records a request for menu 201, the sold-out dish.
        assertEquals(201, cloud.db.getJSONArray("noticeRequests").getJSONObject(0).getIntValue("menuId"));
    }

    @Test
    public void checkoutNeedsGoodsAndRowsStopAtTheStock() throws Exception {
        // Only one of dish 102 is in stock.
        cloud.find("products", "menuId", 102).put("stock", 1);
        Activity a = shopTab();
        // Confirming with an empty cart raises only a toast.
        tap(shopView(a).findViewById(R.id.btn_confirm));
        assertEquals("您还没选择商品", toast());
        add(a, "番茄炒蛋", 102, 1);
        // The second + would go past the stock of 1. It is tapped directly, because add would wait
        // for a count of 2 that never comes.
        tap(row(a, "番茄炒蛋").findViewById(R.id.ib_add));
        assertEquals("库存不足", toast());
        settle();
        assertEquals(1, cartCount(102));
    }

    @Test
    public void aGuestIsAskedToLogInAndThenForAnAddress() throws Exception {
        // No addresses are in the cloud, so after logging in the member has none to pick.
        cloud.db.getJSONArray("addresses").clear();
        // Only the shop's own guide flag is set, and nobody is logged in yet.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit().putInt("ShoppingMallFragment-0", 1).commit();
        Activity a = launch().get();
        tap(a.findViewById(R.id.imageClassify));
        waitUntil("the products", () -> texts(shopView(a).findViewById(R.id.lv_product)).contains("宫保鸡丁"));
        assertTrue(texts(shopView(a).findViewById(R.id.ll_title)).contains("请先登录"));
        // A guest's + opens a login popup instead of adding anything.
        tap(row(a, "宫保鸡丁").findViewById(R.id.ib_add));
        assertTrue(texts(popup().getContentView()).contains("请先登录"));
        popup().dismiss();
        // Logging in while the tab is open makes it reload for the member.
        login();
        waitUntil("no address", () -> texts(shopView(a).findViewById(R.id.ll_title)).contains("选择收货地址"));
        settle(); // the products shown again for the member
        tap(row(a, "清蒸鲈鱼").findViewById(R.id.arrival_reminder));
        assertTrue(texts(popup().getContentView()).contains("请先选择一个收货地址。"));
        // Neither prompt wrote anything to the cloud.
        assertTrue(cloud.db.getJSONArray("carts").isEmpty() && cloud.db.getJSONArray("noticeRequests").isEmpty());
    }

    @Test
    public void firstVisitGuideGoesOnThroughItsButton() throws Exception {
        // ShoppingMallFragment-0 is left unset, so the shop's guide is due on this visit.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1).commit();
        Activity a = launch().get();
        tap(a.findViewById(R.id.imageClassify));
        // Each poll also runs 100 ms of the main looper, because the guide is shown with a delay.
        waitUntil("the guide", () -> {
            later(100);
            return ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog guide = ShadowDialog.getLatestDialog();
        tap(button(guide.getWindow().getDecorView())); // 我知道了
        assertFalse(guide.isShowing());
        // Closing the guide through its button stores 1 under the shop's flag.
        assertEquals(1, a.getSharedPreferences("guide", 0).getInt("ShoppingMallFragment-0", 0));
    }

    @Test
    public void aOneGroupGuideTellsItsCallerOnceWhenItCloses() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1).commit();
        Activity a = launch().get();
        int[] closed = {0};
        // A guide of one group holding one picture from a resource; closed counts how often its
        // dismiss listener runs, which must be exactly once.
        GuideDialog.GroupGuideImageView group = new GuideDialog.GroupGuideImageView();
        group.addGuideImageView(new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true, 100, 300));
        GuideDialog guide = new GuideDialog.Builder(a, "OneGroupGuide", true).setOnDismissListener(d -> closed[0]++)
                .addGroupGuideImageView(group).show();
        later(100);
        tap(button(guide.getWindow().getDecorView())); // 我知道了
        later(100);
        assertFalse(guide.isShowing());
        assertEquals(1, closed[0]);
    }

    @Test
    public void aGuideWhoseLastPictureCannotBeTakenCloses() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1).commit();
        Activity a = launch().get();
        GuideDialog.GroupGuideImageView group = new GuideDialog.GroupGuideImageView();
        // a view that was never laid out gives no picture
        group.addGuideImageView(new GuideDialog.GuideImageView(new View(a), true, 100, 300));
        // With no picture to show, the guide must dismiss itself within 100 ms of main-looper
        // time.
        GuideDialog guide = new GuideDialog.Builder(a, "NoPictureGuide", true).addGroupGuideImageView(group).show();
        later(100);
        assertFalse(guide.isShowing());
    }

    /** The guide's one picture that takes a tap. */
    private static View button(View v) {
        // Searches depth first: a clickable ImageView is returned at once, otherwise the children
        // are searched in order; returns null when none is found.
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View b = button(((ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
