/*
 * Drives the checkout screen through a whole order against the records held in cloud.db.
 * checkout() fills the cart from the shop tab and confirms it, and every test starts from the
 * PayActivity it returns. The tests make the address, coupon, payment and delivery time choices
 * through the screens and popup menus that PayActivity opens. They hand each started screen's
 * answer back with receiveResult, then check both the texts shown and the orders, coupons and
 * carts records. Order 1 is the order this checkout creates before any payment, and after a
 * confirm the tests expect its orderStatus to be 1.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.alipay.PayDemoActivity;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.WXPayParamsBean;
import com.selvotra.f2app.fragment.shoppingMall.PayMoneyActivity;
import com.selvotra.f2app.fragment.shoppingMall.ShopAppTest;
import com.selvotra.f2app.wxpay.MainActivity;

import org.junit.Test;

import java.util.List;

public class PayActivityTest extends ShopAppTest {
    /** From the shop's cart to the checkout screen. */
    private PayActivity checkout() throws Exception {
        Activity a = shopTab();
        // The same dish goes in twice, with counts 1 and 2, beside one other dish; together they
        // make the 65 of goods that the first test prices.
        add(a, "宫保鸡丁", 101, 1);
        add(a, "宫保鸡丁", 101, 2);
        add(a, "番茄炒蛋", 102, 1);
        // Confirming the shop's cart starts PayActivity; next() takes it as the started screen,
        // and settle() lets its pending work run before callers read it.
        tap(shopView(a).findViewById(R.id.btn_confirm));
        PayActivity pay = next(a, PayActivity.class);
        settle();
        return pay;
    }

    /** The row at position of the list in the menu that pops up, tapped where it shows. */
    private static void pick(int position) {
        // ListView keeps views only for rows on screen, and child 0 is the first visible row, so
        // the child index is position minus getFirstVisiblePosition(): position 2 with row 0 first
        // shown is child 2, and with the list starting at row 1 it is child 1.
        ListView menu = popup().getContentView().findViewById(R.id.menu_list);
        tap(menu.getChildAt(position - menu.getFirstVisiblePosition()));
    }

    @Test
    public void checkoutWithCouponAndPaymentMethodCreatesTheOrder() throws Exception {
        // Coupon 9 belongs to member 1, is unused (isUsed 0) and is worth 800 in hundredths, which
        // is the ¥8 coupon that the test later picks and expects to be marked used.
        cloud.db.getJSONArray("coupons").add(new JSONObject().fluentPut("couponId", 9).fluentPut("memberId", 1).fluentPut("couponType", 1)
                .fluentPut("couponAmount", 800).fluentPut("consumptionAmount", 0).fluentPut("availableDate", 1893427200000L).fluentPut("isUsed", 0));
        PayActivity pay = checkout();
        // Worked through: 65 + 5 is the total of 70; 10 (shop) + 5 (delivery) + 10 (coupon) is the
        // 25 off, which leaves ¥45 to pay.
        List<String> shown = texts(pay.getWindow().getDecorView());
        // 65 of goods and 5 of delivery; the shop takes 10 off, the delivery is free, the best coupon takes 10
        assertTrue(shown.toString(), shown.containsAll(List.of("王小厨", "深圳湾科技生态园10栋A座1201", "宫保鸡丁", "番茄炒蛋", "减 ¥10", "¥45", "总计¥70，优惠¥25")));
        // the guide of the first checkout, with the delivery notice
        PayActivityGuide guide = next(pay, PayActivityGuide.class);
        // Tapping the guide's image records it as seen: key PayActivity-0 is set to 1 in the guide
        // preferences.
        tap(guide.findViewById(R.id.image));
        assertEquals(1, guide.getSharedPreferences("guide", 0).getInt("PayActivity-0", 0));

        // another address: the order is made again for it
        tap(pay.findViewById(R.id.layout_brandstory));
        next(pay, MyAddressActivity.class);
        // The chosen address is cloud's address 2 record, parsed into the AddressBean type that
        // the extra carries.
        Intent picked = new Intent().putExtra("address", JSON.parseObject(cloud.find("addresses", "id", 2).toJSONString(), AddressBean.class));
        // Robolectric only records a screen started for a result, so the test answers that
        // recorded intent with the address, as MyAddressActivity would.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        waitUntil("the new address", () -> texts(pay.getWindow().getDecorView()).contains("福田中心区市民广场3号楼502"));
        // Order 1 already exists before payment, and the new address must replace its receiver.
        waitUntil("the order for it", () -> cloud.find("orders", "orderId", 1).getJSONObject("orderReceiver").getIntValue("id") == 2);

        tap(pay.findViewById(R.id.layout_coupon));
        UseCouponActivity coupons = next(pay, UseCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerview_orders);
        // Coupons load after the screen starts, so rows are read only once the adapter is set and
        // at least one row is laid out.
        waitUntil("the coupons", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // Only laid-out rows are children of the RecyclerView; the loop taps the row whose texts
        // include the 8 yuan coupon.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("8元优惠券")) {
                tap(list.getChildAt(i).findViewById(R.id.layout_info));
            }
        }
        // The coupon screen's result intent, set by that tap, goes back to PayActivity in the same
        // way as the address.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // With the ¥8 coupon in place of the ¥10 one: 70 − 10 − 5 − 8 = 47.
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(List.of("减 ¥8", "¥47")));

        tap(pay.findViewById(R.id.layout_pay));
        // Row 0 of the payment menu is balance payment; confirmedWith uses row 1 for the WeChat
        // screen and row 2 for the Alipay one.
        pick(0);
        assertEquals("余额支付", ((TextView) pay.findViewById(R.id.tv_pay_type)).getText().toString());
        tap(pay.findViewById(R.id.btn_confirm));
        PayMoneyActivity money = next(pay, PayMoneyActivity.class);
        // PayMoneyActivity shows the amount as a decimal, hence ¥47.0.
        assertTrue(texts(money.getWindow().getDecorView()).contains("确认支付¥47.0"));
        JSONObject order = cloud.find("orders", "orderId", 1);
        assertEquals(1, order.getIntValue("orderStatus"));
        // Fees are kept in hundredths, so ¥47 is 4700.
        assertEquals(4700, order.getIntValue("orderPayFee"));
        // Confirming also spends coupon 9 and empties the carts.
        assertEquals(1, cloud.find("coupons", "couponId", 9).getIntValue("isUsed"));
        assertTrue(cloud.db.getJSONArray("carts").isEmpty());
    }

    @Test
    public void aCodeRedeemedWhileChoosingACouponAddsItsCoupon() throws Exception {
        PayActivity pay = checkout();
        tap(pay.findViewById(R.id.layout_coupon));
        UseCouponActivity coupons = next(pay, UseCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerview_orders);
        waitUntil("the coupons", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // The count is taken before the redeem, so the check holds however many coupons the screen
        // already lists.
        int held = list.getAdapter().getItemCount();
        ((EditText) coupons.findViewById(R.id.edt_code)).setText("QUAN2000");
        tap(coupons.findViewById(R.id.btn_change));
        // Redeeming the code adds exactly one coupon to the list that is already open.
        waitUntil("the redeemed coupon in the list", () -> list.getAdapter().getItemCount() == held + 1);
    }

    /** The checkout confirmed with the payment method at position of the menu. */
    private PayActivity confirmedWith(int position) throws Exception {
        PayActivity pay = checkout();
        tap(pay.findViewById(R.id.layout_pay));
        pick(position);
        tap(pay.findViewById(R.id.btn_confirm));
        return pay;
    }

    @Test
    public void alipayAtCheckoutIsHandedTheOrdersPayNumber() throws Exception {
        PayDemoActivity alipay = next(confirmedWith(2), PayDemoActivity.class);
        // The orderSnPay extra must be order 1's orderSn behind a fixed prefix, so the payment
        // screen gets the number of this very order.
        assertEquals("standin-alipay-" + cloud.find("orders", "orderId", 1).getString("orderSn"), alipay.getIntent().getStringExtra("orderSnPay"));
    }

    @Test
    public void wechatAtCheckoutIsHandedTheOrdersPayParameters() throws Exception {
        MainActivity wechat = next(confirmedWith(1), MainActivity.class);
        WXPayParamsBean params = (WXPayParamsBean) wechat.getIntent().getSerializableExtra("wxpay_params");
        // The prepay id in the parameters is built the same way from order 1's orderSn, with its
        // own prefix.
        assertEquals("standin-wx-" + cloud.find("orders", "orderId", 1).getString("orderSn"), params.getPrepayid());
    }

    @Test
    public void aShopThatIsNotTheDefaultOneNeedsADeliveryTime() throws Exception {
        // Address 2 becomes the default in place of address 1; the order then goes to shop 2, as
        // checked at the end.
        cloud.find("addresses", "id", 1).put("isDefault", 0);
        cloud.find("addresses", "id", 2).put("isDefault", 1);
        PayActivity pay = checkout();
        // Confirming before a delivery time is picked shows a toast asking for one first.
        tap(pay.findViewById(R.id.btn_confirm));
        assertEquals("请先选择送达时间", toast());
        tap(pay.findViewById(R.id.tv_arrive_time));
        // Row 1 of the time menu is today's 17:00-18:00 slot.
        pick(1);
        // The date and time texts, joined by a space, must read this line.
        assertEquals(" 今天 17:00-18:00", ((TextView) pay.findViewById(R.id.tv_arrive_date)).getText() + " " + ((TextView) pay.findViewById(R.id.tv_arrive_time)).getText());
        tap(pay.findViewById(R.id.btn_confirm));
        waitUntil("the order", () -> cloud.find("orders", "orderId", 1).getIntValue("orderStatus") == 1);
        // The stored arriveTime holds just the slot, without the day.
        assertEquals("17:00-18:00", cloud.find("orders", "orderId", 1).getString("arriveTime"));
        assertEquals(2, cloud.find("orders", "orderId", 1).getIntValue("shopId"));
    }
}
