package com.selvotra.f2app.fragment.shoppingMall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;

import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.ShopBean;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The shop's jobs: the shop tab after a login, its rows, and what its screens start. */
public abstract class ShopAppTest extends AppTest {
    /** The shop's singletons as a fresh app process has them (the tests of a class share one JVM). */
    @Before
    public void freshShop() throws Exception {
        Tapplication.selectAddress = null;
        Tapplication.shop = new ShopBean();
        Tapplication.lastShopID = -1;
        Tapplication.navTag = 1;
        reset(ShopCart.class, "mShopCart");
        reset(ShoppingMallFragment.class, "cacheDir");
        reset(EventBus.class, "defaultInstance");
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logs in and opens the shop tab; returns the tab host once the products are listed. */
    protected Activity shopTab() throws Exception {
        // the first-visit guides have been seen
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit().putInt("DeviceListCookFragment-0", 1)
                .putInt("DeviceListCookFragment1-0", 1).putInt("ShoppingMallFragment-0", 1).commit();
        login();
        Activity a = launch().get();
        tap(a.findViewById(R.id.imageClassify));
        waitUntil("the products", () -> {
            RecyclerView rows = shopView(a).findViewById(R.id.lv_product);
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0;
        });
        settle();
        return a;
    }

    /** The shop tab's own view (other tabs use some of its ids too). */
    protected static View shopView(Activity a) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingMallFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no shop tab");
    }

    /** The product row whose name is shown (scrolled to, when it is further down the list). */
    protected static View row(Activity a, String name) {
        RecyclerView rows = shopView(a).findViewById(R.id.lv_product);
        for (int tries = 0; tries < 20; tries++) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                    return row;
                }
            }
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            later(50);
        }
        throw new AssertionError("no row " + name);
    }

    /** A tap, a while after the last one (the rows drop taps that come too fast). */
    protected static void tap(View v) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppTest.tap(v);
    }

    /** Lets the main thread's clock run on (for what the screens post with a delay). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.custom_tips_text)).getText().toString();
    }

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The activity of that class which the given one starts (waited for), created from its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] found = {null};
        waitUntil(cls.getSimpleName(), () -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Taps + on a row and waits until the cloud's cart holds the count. */
    protected void add(Activity a, String name, int menuId, int count) throws InterruptedException {
        tap(row(a, name).findViewById(R.id.ib_add));
        waitUntil(name + " x" + count, () -> cartCount(menuId) == count);
        settle();
    }

    protected int cartCount(int menuId) {
        for (Object r : cloud.db.getJSONArray("carts")) {
            com.alibaba.fastjson.JSONObject row = (com.alibaba.fastjson.JSONObject) r;
            if (row.getIntValue("memberId") == 1 && row.getIntValue("productId") == menuId) {
                return row.getIntValue("productCount");
            }
        }
        return 0;
    }
}
