/*
 * Drives the order pay screen against the fake cloud. payScreen seeds member 1 with a 10000
 * balance and a pay password, adds one unpaid order of 4500 to the cloud's orders, logs in and
 * opens PayMoneyActivity with that order. Each test then picks a payment route and checks two
 * things: what the screen shows, and what the cloud's user row and order row hold afterwards.
 * shownDialog reads the texts of the last dialog if it is showing, and the waits poll it until the
 * expected text appears.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.alipay.PayDemoActivity;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.fragment.mine.OrderDetailsActivity;
import com.selvotra.f2app.view.dialog.footDialog.WaitSimpleDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayMoneyTest extends ShopAppTest {
    /**
     * The very object put into the cloud's orders, so its orderStatus shows what paying did there;
     * the free-order test also edits it before opening a second screen.
     */
    private JSONObject order;

    /** The pay screen of an order just placed (as the checkout opens it), for a member with 100 yuan and a pay password. */
    private PayMoneyActivity payScreen() throws Exception {
        // Amounts are in hundredths: the 10000 balance shows as ¥100, and the order's 4500 shows
        // as ¥45.0 on the password dialog.
        JSONObject user = cloud.find("users", "memberId", 1);
        user.put("balance", 10000);
        user.put("payPassword", "666666");
        user.put("payPasswordStatus", 1);
        // The true flag makes fastjson keep the keys in insertion order.
        order = new JSONObject(true);
        order.put("orderId", 1);
        order.put("memberId", 1);
        order.put("orderSn", "202405011200001");
        order.put("orderStatus", 1);
        order.put("shopId", 1);
        order.put("orderFee", 4500);
        order.put("orderPayFee", 4500);
        // Expires 15 × 60000 ms from now, written as date-time text. By the time the screen counts
        // down, fewer than 15 full minutes remain, so the first test expects the digits 1 and 4.
        order.put("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 15 * 60000)));
        order.put("items", new JSONArray());
        // Stored in the cloud so the pay call finds it under orderId 1.
        cloud.db.getJSONArray("orders").add(order);
        login();
        // The order travels as a bean made by a JSON round trip of the same row, with orderId 1 as
        // a separate extra.
        Intent i = new Intent().putExtra("order", JSON.parseObject(order.toJSONString(), OrderDetailsBean.class)).putExtra("orderId", 1);
        PayMoneyActivity pay = Robolectric.buildActivity(PayMoneyActivity.class, i).setup().get();
        // Returns only once the balance field reads ¥100 (10000 / 100), so every test starts from
        // a loaded wallet.
        waitUntil("the balance", () -> "¥100".equals(((TextView) pay.findViewById(R.id.tv_cod)).getText().toString()));
        return pay;
    }

    /**
     * Gives an empty string rather than null when nothing is showing or the last dialog was
     * dismissed, so callers can call contains() on it while polling.
     */
    private static String shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()).toString() : "";
    }

    @Test
    public void walletPaysWithThePayPasswordThenTheOrderShows() throws Exception {
        PayMoneyActivity pay = payScreen();
        // about a quarter of an hour left to pay
        assertEquals("1", ((TextView) pay.findViewById(R.id.tv_min1)).getText().toString());
        assertEquals("4", ((TextView) pay.findViewById(R.id.tv_min2)).getText().toString());
        // Confirming without choosing a route opens the password dialog for ¥45.0.
        tap(pay.findViewById(R.id.btn_confirm_pay));
        waitUntil("the password", () -> shownDialog().contains("确认支付¥45.0"));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edt_password)).setText("666666");
        // Waits 1.6 s before the confirm tap, on top of the 600 ms that tap itself waits.
        Thread.sleep(1600);
        tap(password.findViewById(R.id.btn_confirm));
        waitUntil("paid", () -> shownDialog().contains("付款成功"));
        // 10000 − 4500 = 5500 is left in the wallet.
        assertEquals(5500, cloud.find("users", "memberId", 1).getIntValue("balance"));
        // The cloud's row moves from status 1 to 2, and the detail screen later shows the text for
        // that status.
        assertEquals(2, order.getIntValue("orderStatus"));
        // The yes button of the success dialog is what starts the order detail screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_paybtn_yes));
        OrderDetailsActivity detail = next(pay, OrderDetailsActivity.class);
        waitUntil("the order", () -> texts(detail.getWindow().getDecorView()).contains("待备货"));
    }

    @Test
    public void aWrongPayPasswordPaysNothing() throws Exception {
        PayMoneyActivity pay = payScreen();
        tap(pay.findViewById(R.id.btn_confirm_pay));
        waitUntil("the password", () -> shownDialog().contains("确认支付¥45.0"));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edt_password)).setText("123456");
        Thread.sleep(1600);
        tap(password.findViewById(R.id.btn_confirm));
        // The refusal comes only as a toast; the balance stays at 10000 and the status at 1.
        waitUntil("the refusal", () -> "支付密码错误".equals(toast()));
        assertEquals(10000, cloud.find("users", "memberId", 1).getIntValue("balance"));
        assertEquals(1, order.getIntValue("orderStatus"));
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        PayMoneyActivity pay = payScreen();
        // With WeChat chosen, confirm raises only a toast, because no WeChat app is installed on
        // the test device.
        tap(pay.findViewById(R.id.rl_wxpay));
        tap(pay.findViewById(R.id.btn_confirm_pay));
        assertEquals("您还没有安装微信", toast());
        tap(pay.findViewById(R.id.rl_alipay));
        tap(pay.findViewById(R.id.btn_confirm_pay));
        // The Alipay route starts PayDemoActivity, which finishes by itself with a result code.
        PayDemoActivity alipay = next(pay, PayDemoActivity.class);
        waitUntil("alipay's answer", alipay::isFinishing);
        // Hands that result code back to the pay screen's pending request with no data, as the
        // system would; the screen answers with its failure dialog.
        Intent asked = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).receiveResult(asked, shadowOf(alipay).getResultCode(), null);
        // Neither route touches the cloud: the status stays 1 and the balance stays 10000.
        assertTrue(shownDialog().contains("付款失败"));
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals(10000, cloud.find("users", "memberId", 1).getIntValue("balance"));
    }

    @Test
    public void aFreeOrderAsksForTheWalletAndFreesTheScreen() throws Exception {
        payScreen();
        // The first screen stays open; a second screen is built for the same order, now with a
        // zero pay fee.
        order.put("orderPayFee", 0);
        Intent i = new Intent().putExtra("order", JSON.parseObject(order.toJSONString(), OrderDetailsBean.class)).putExtra("orderId", 1);
        PayMoneyActivity pay = Robolectric.buildActivity(PayMoneyActivity.class, i).setup().get();
        // Alipay for a zero amount is refused with a toast that points to the wallet.
        tap(pay.findViewById(R.id.rl_alipay));
        tap(pay.findViewById(R.id.btn_confirm_pay));
        assertEquals("支付金额为零,请使用余额支付", toast());
        Dialog d = ShadowDialog.getLatestDialog();
        // Passes when the latest dialog is some other kind, or is a WaitSimpleDialog that has been
        // closed again.
        assertTrue("the busy sign is gone", !(d instanceof WaitSimpleDialog) || !d.isShowing());
    }
}
