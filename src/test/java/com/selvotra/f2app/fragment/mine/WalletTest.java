/*
 * Checks the wallet screens reached from the Mine tab against member 1's data in cloud. Each test
 * opens a screen from a row of the Mine tab, waits for its loaded texts with waitShown, and
 * follows its links to the next screen. Amounts are kept in hundredths in cloud and shown in whole
 * units: a stored balance of 100 shows as 1, and a recharge of 50 is stored as 5000.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.alipay.PayDemoActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The wallet of the Mine tab: coupons, balance and recharge, bills, points. */
public class WalletTest extends MineTest {
    private static List<String> shown(Activity a) {
        // Texts under the activity's content view, for checks on what the screen shows.
        return texts(a.findViewById(android.R.id.content));
    }

    @Test
    public void couponsListRedeemAndHistory() throws Exception {
        Activity mine = mine();
        tap(mine.findViewById(R.id.layout_brandstory));
        MyCouponActivity coupons = next(mine, MyCouponActivity.class);
        waitShown(coupons.findViewById(android.R.id.content), "10元优惠券", "5元快递券");
        EditText code = (EditText) coupons.findViewById(R.id.edt_code);
        // A code of a single space keeps the redeem button disabled.
        code.setText(" ");
        assertFalse(coupons.findViewById(R.id.btn_change).isEnabled());
        code.setText("NOSUCH");
        // An unknown code is sent and answered with a toast.
        tap(coupons.findViewById(R.id.btn_change));
        waitToast("兑换码不存在");
        code.setText("QUAN2000");
        tap(coupons.findViewById(R.id.btn_change));
        // A valid code adds its coupon to the list and opens a dialog with the credited amount,
        // which is closed with its close icon.
        waitUntil("the redeemed coupon", () -> shown(coupons).contains("20元优惠券"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("20元已入账"));
        tap(done.findViewById(R.id.iv_close));

        tap(coupons.findViewById(R.id.tv_change_type));
        MyCouponHisActivity history = next(coupons, MyCouponHisActivity.class);
        // History lists the 8 and 20 coupons but not the 10 one that is still in the main list.
        waitShown(history.findViewById(android.R.id.content), "8元优惠券", "20元优惠券");
        assertFalse(shown(history).contains("10元优惠券"));
    }

    @Test
    public void balanceRechargeStaysUnpaidAndCodeRedeemsToBills() throws Exception {
        Activity mine = mine();
        tap(mine.findViewById(R.id.ll_balance));
        MyBalanceActivity balance = next(mine, MyBalanceActivity.class);
        waitShown(balance.findViewById(android.R.id.content), "100元", "赠送10元");
        // The stored balance of 100 shows as 1.
        assertEquals("1", ((TextView) balance.findViewById(R.id.tv_mybalance)).getText().toString());
        EditText money = (EditText) balance.findViewById(R.id.edt_money);
        // A text with two dots is refused as a bad amount.
        money.setText("1.2.3");
        tap(balance.findViewById(R.id.btn_recharge));
        assertToast("金额格式不对");
        money.setText("50");
        tap(balance.findViewById(R.id.btn_recharge));
        // A valid amount opens the pay-type screen showing the same amount.
        PayTypeActivity payType = next(balance, PayTypeActivity.class);
        assertEquals("50", ((TextView) payType.findViewById(R.id.pay_num_tv)).getText().toString());
        // WeChat is the selection on entry, and without its client the confirm shows a toast.
        tap(payType.findViewById(R.id.comfirm_btn));
        assertToast("请先安装微信客户端");
        ((RadioButton) payType.findViewById(R.id.alipay_btn)).setChecked(true);
        tap(payType.findViewById(R.id.comfirm_btn));
        PayDemoActivity alipay = next(payType, PayDemoActivity.class);
        // The payment screen finishes with its answer, and the toast reports the payment as not
        // completed.
        waitUntil("the payment's answer", alipay::isFinishing);
        assertToast("支付未完成");
        JSONObject recharge = cloud.db.getJSONArray("recharges").getJSONObject(0);
        // The recharge is recorded at 5000 (50 × 100) with status 1, while the balance stays 100
        // because nothing was paid.
        assertEquals(5000, recharge.getIntValue("orderFee"));
        assertEquals(1, recharge.getIntValue("orderStatus"));
        assertEquals(100, cloud.find("users", "memberId", 1).getIntValue("balance"));

        ((EditText) balance.findViewById(R.id.edt_code)).setText("YUE5000");
        tap(balance.findViewById(R.id.btn_change));
        waitToast("兑换成功");
        // The code adds 50 to the shown 1, giving 51.
        waitUntil("the new balance", () -> "51".equals(((TextView) balance.findViewById(R.id.tv_mybalance)).getText().toString()));
        tap(balance.findViewById(R.id.tv_balancebill));
        MyBillsActivity bills = next(balance, MyBillsActivity.class);
        // The bills list the code's +50 beside an order payment of -49.
        waitShown(bills.findViewById(android.R.id.content), "兑换码充值", "+50元", "订单支付", "-49元");
    }

    @Test
    public void pointsAndWaysToGetThem() throws Exception {
        Activity mine = mine();
        tap(mine.findViewById(R.id.layout_points));
        MyPointBillsActivity points = next(mine, MyPointBillsActivity.class);
        // The points page shows the figure 20 with one earned and one spent entry.
        waitShown(points.findViewById(android.R.id.content), "20", "下单奖励", "+30", "积分抵扣", "-10");
        tap(points.findViewById(R.id.tv_getpoint));
        GetPointActivity get = next(points, GetPointActivity.class);
        tap(get.findViewById(R.id.layout_getpoint));
        // The way to get points leads to the orders screen.
        started(get, MyOrdersActivity.class);
    }
}
