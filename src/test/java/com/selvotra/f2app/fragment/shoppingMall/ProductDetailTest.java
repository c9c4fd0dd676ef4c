/*
 * Walks from a product row on the shop tab to that product's detail screen and on to checkout. It
 * checks the details in the scroll view, that there are three tabs, and the comments on the third
 * tab. It then checks that adding to the cart reaches the cloud's cart for menu 101 and shows a
 * count of 1. Finally, confirming must open PayActivity with one of that dish at ¥25.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.fragment.mine.PayActivity;

import org.junit.Test;

import java.util.List;

public class ProductDetailTest extends ShopAppTest {
    @Test
    public void productDetailWithItsTabsAddToCartAndBuy() throws Exception {
        Activity shop = shopTab();
        tap(row(shop, "宫保鸡丁").findViewById(R.id.tv_name));
        ProductDetailActivity d = next(shop, ProductDetailActivity.class);
        waitUntil("the product", () -> "宫保鸡丁".equals(((TextView) d.findViewById(R.id.product_name)).getText().toString()));
        List<String> shown = texts(d.findViewById(R.id.myScrollView));
        assertTrue(shown.toString(), shown.containsAll(List.of("鸡胸肉、花生", "25", "30", "10分钟", "350克", "冷藏", "经典川菜，微辣")));
        TabLayout tabs = (TabLayout) d.findViewById(R.id.product_tablayout);
        assertEquals(3, tabs.getTabCount());
        // Index 2 is the third tab; later(100) lets the pager's posted page change run before the
        // comments are looked for.
        tabs.getTabAt(2).select();
        later(100);
        waitUntil("the comments", () -> texts(d.findViewById(R.id.product_viewpager)).contains("很好吃，孩子喜欢"));
        tap(d.findViewById(R.id.product_addToCar));
        // cartCount reads the cloud's rows for member 1, so this waits for the server's copy of
        // the cart rather than the screen's.
        waitUntil("the cart", () -> cartCount(101) == 1);
        settle();
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_product_num)).getText().toString());
        tap(d.findViewById(R.id.btn_confirm));
        PayActivity pay = next(d, PayActivity.class);
        waitUntil("the order", () -> texts(pay.getWindow().getDecorView()).containsAll(List.of("宫保鸡丁", "x 1", "¥25")));
    }
}
