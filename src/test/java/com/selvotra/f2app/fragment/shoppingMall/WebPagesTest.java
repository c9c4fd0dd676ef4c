/*
 * Opens the web screens the shop leads to and checks their titles, their loaded URLs, and what
 * their links and buttons start. image finds the picture inside the banner's ViewPager, and loaded
 * reads the WebView's last loaded URL from Robolectric's shadow. The link test calls the
 * WebViewClient's shouldOverrideUrlLoading directly. A plain link loads in place, while a
 * fanlaijumpbean parameter holding JSON starts another screen: a web page for bannerType 2, or the
 * named activity for bannerType 1 with extras from qweqwfanlaijumpprar.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.fragment.WebBannerActivity;
import com.selvotra.f2app.fragment.WebInviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends ShopAppTest {
    /**
     * Searches depth first for the first ImageView whose parent is a ViewPager; returns null when
     * the tree has none.
     */
    private static ImageView image(View v) {
        if (v instanceof ImageView && v.getParent() instanceof android.support.v4.view.ViewPager) {
            return (ImageView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void bannerPageAndItsBuyButton() throws Exception {
        Activity a = shopTab();
        // a touch on the banner's picture (it takes touches, not clicks), where a user sees it
        ImageView banner = image(shopView(a).findViewById(R.id.shopbanner_iv));
        touch(banner);
        WebBannerActivity page = next(a, WebBannerActivity.class);
        assertEquals("新品上市", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://app.company.example/web/banner/new.html", loaded(page));
        // The buy bar is visible on this banner page, and its confirm button places an order.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_invite).getVisibility());
        tap(page.findViewById(R.id.btn_confirm));
        // Confirming creates order 1 in the cloud, unpaid with status 1, for the dish the page
        // sells, and opens the pay screen for ¥20.0.
        PayMoneyActivity pay = next(page, PayMoneyActivity.class);
        JSONObject order = cloud.find("orders", "orderId", 1);
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals("番茄炒蛋", order.getJSONArray("items").getJSONObject(0).getString("menuName"));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("确认支付¥20.0"));
    }

    @Test
    public void linksInAPageOpenAnotherPageOrAnAppScreen() throws Exception {
        login();
        // Opened directly with the extras a banner passes; hasButton false means no buy bar is
        // expected here.
        Intent i = new Intent().putExtra("title", "新品上市").putExtra("type", 2).putExtra("hasButton", false)
                .putExtra("url", "https://app.company.example/web/banner/new.html");
        WebBannerActivity page = Robolectric.buildActivity(WebBannerActivity.class, i).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // An ordinary link is loaded in this same WebView rather than starting a screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.company.example/web/banner/b.html");
        assertEquals("https://app.company.example/web/banner/b.html", loaded(page));
        // Here the bean is JSON with lower-case escapes; bannerType 2 asks for another web page
        // using the bean's title and URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.company.example/web/b.html?from=app&fanlaijumpbean="
                + "%7b%22bannerType%22:2,%22title%22:%22夏季菜谱%22,%22bannerUrl%22:%22https://app.company.example/web/summer.html%22%7d");
        WebBannerActivity other = next(page, WebBannerActivity.class);
        assertEquals("夏季菜谱", ((TextView) other.findViewById(R.id.title)).getText().toString());
        assertEquals("https://app.company.example/web/summer.html", loaded(other));
        // bannerType 1 names an activity class; the second parameter describes an extra named
        // menuId, of type INT, with value 101.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.company.example/web/b.html?fanlaijumpbean="
                + "{\"bannerType\":1,\"bannerUrl\":\"com.selvotra.f2app.fragment.shoppingMall.CookbookActivity\"}"
                + "&qweqwfanlaijumpprar={\"name1\":\"menuId\",\"type1\":\"INT\",\"value1\":101}");
        CookbookActivity card = next(page, CookbookActivity.class);
        // The card got menuId 101 as an int extra and loads that dish from the cloud.
        assertEquals(101, card.getIntent().getIntExtra("menuId", 0));
        waitUntil("the card", () -> "宫保鸡丁".equals(((TextView) card.findViewById(R.id.homepage_cookbook_title)).getText().toString()));
        // the bean as a page's encodeURIComponent writes it (upper-case escapes)
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.company.example/web/b.html?fanlaijumpbean="
                + "%7B%22bannerType%22%3A2%2C%22title%22%3A%22%E5%A4%8F%E5%AD%A3%E8%8F%9C%E8%B0%B1%22%2C%22bannerUrl%22%3A%22https%3A%2F%2Fapp.company.example%2Fweb%2Fsummer.html%22%7D");
        // Decoded the same way, the upper-case form opens a page with the same title.
        assertEquals("夏季菜谱", ((TextView) next(page, WebBannerActivity.class).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void invitePageFromTheShop() throws Exception {
        Activity a = shopTab();
        // the invite panel behind the banner (its pictures take the touches; the panel's own tap)
        tap(shopView(a).findViewById(R.id.shopbanner_iv));
        WebInviteActivity page = next(a, WebInviteActivity.class);
        assertEquals("邀请好友", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The invite page loads its address with a code parameter, and shows the invite bar.
        assertEquals("https://app.company.example/web/invite.html?code=FT8801", loaded(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_invite).getVisibility());
    }
}
