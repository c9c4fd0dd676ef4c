/*
 * Covers the routes that start from a scanned QR code, and the recipe card. qrPhoto draws a real
 * QR image of a given text and saves it as a PNG. scan opens CaptureActivity, answers its album
 * pick with that photo, and forwards the scanner's result to the calling screen's pending request.
 * A table code leads to the mini store and to an order that carries the table. A web link leads to
 * WebActivity. The recipe card adds to the cloud's cart and checks out.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.fragment.mine.PayActivity;
import com.selvotra.f2app.view.fragment.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ScanAndStoreTest extends ShopAppTest {
    /** A photo of a QR code with that text, in the phone's pictures. */
    private static Uri qrPhoto(Activity a, String text) throws Exception {
        // The true/false matrix becomes an ARGB bitmap pixel by pixel: set bits are black and the
        // rest are white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file name is always the same in the activity's cache, so a second call overwrites
        // the first photo.
        File f = new File(a.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Scans a photo of that code with the shop's scanner. The app hides the shop's scan button
     * (ShoppingMallFragment sets more_img GONE) and no other screen leads a user to this scanner or
     * to the mini store, so the scanner is opened as that button opens it.
     */
    private static void scan(Activity a, String code) throws Exception {
        // Request code 4 stays pending on a; its intent is read back at the end so the scanner's
        // result can be delivered to it.
        a.startActivityForResult(new Intent(a, CaptureActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", 2), 4);
        CaptureActivity scan = next(a, CaptureActivity.class);
        // The album button starts a picker for a result, and that request is answered directly
        // with the photo's Uri.
        tap(scan.findViewById(R.id.btn_album));
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(qrPhoto(scan, code)));
        // The scanner finishes once it has decoded the photo, which leaves its result intent ready
        // to forward.
        assertTrue(scan.isFinishing());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
    }

    @Test
    public void scanATableCodeAndOrderInTheMiniStore() throws Exception {
        Activity a = shopTab();
        // The code names shop 2 and table A3.
        scan(a, "http://m.store.example/order?shop_id=2&tablecode=A3");
        CookshopActivity store = next(a, CookshopActivity.class);
        waitUntil("the store", () -> texts(shopView(store)).containsAll(List.of("A3", "F2小店·福田中心", "宫保鸡丁")));
        add(store, "宫保鸡丁", 101, 1);
        // The cart row belongs to shop 2, taken from the scanned code.
        assertEquals(2, cloud.db.getJSONArray("carts").getJSONObject(0).getIntValue("shopId"));
        tap(shopView(store).findViewById(R.id.btn_confirm));
        PayActivity pay = next(store, PayActivity.class);
        settle();
        // The checkout shows the table that came from the code.
        assertTrue(texts(pay.getWindow().getDecorView()).contains("A3号桌"));
        tap(pay.findViewById(R.id.btn_confirm));
        next(pay, PayMoneyActivity.class);
        JSONObject order = cloud.find("orders", "orderId", 1);
        assertEquals("A3", order.getString("tablecode"));
        assertEquals(1, order.getIntValue("orderStatus"));
        // One dish at 25 gives 2500 in hundredths, still unpaid with status 1.
        assertEquals(2500, order.getIntValue("orderPayFee"));
    }

    @Test
    public void scanALinkOpensItsPage() throws Exception {
        Activity a = shopTab();
        // A plain link is not a table code, so it opens as a web page with the scan title and
        // loads exactly that address.
        scan(a, "https://app.company.example/web/banner/new.html");
        WebActivity page = next(a, WebActivity.class);
        assertEquals("扫码", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://app.company.example/web/banner/new.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void recipeCardAddsToTheCartAndPays() throws Exception {
        login();
        Intent card = new Intent().putExtra("menuId", 101);
        // Opened directly with menuId 101, the extra the card reads its dish from.
        CookbookActivity c = Robolectric.buildActivity(CookbookActivity.class, card).setup().get();
        waitUntil("the card", () -> "宫保鸡丁".equals(((TextView) c.findViewById(R.id.homepage_cookbook_title)).getText().toString()));
        assertTrue(texts(c.getWindow().getDecorView()).containsAll(List.of("25", "鸡胸肉，花生", "库存:10")));
        tap(c.findViewById(R.id.tv_add_shopcart));
        // Adding to the cart closes the card at once; the cloud's count is waited for only
        // afterwards.
        assertTrue(c.isFinishing());
        waitUntil("the cart", () -> cartCount(101) == 1);
        // A fresh card for the same dish goes straight to checkout through its confirm button.
        CookbookActivity again = Robolectric.buildActivity(CookbookActivity.class, card).setup().get();
        tap(again.findViewById(R.id.btn_confirm));
        PayActivity pay = next(again, PayActivity.class);
        waitUntil("the order", () -> texts(pay.getWindow().getDecorView()).contains("宫保鸡丁"));
    }
}
