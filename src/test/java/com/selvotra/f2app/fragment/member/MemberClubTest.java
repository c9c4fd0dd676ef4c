/*
 * Walks the member tab and the club screens it opens under Robolectric, checking the panels,
 * clipboard text, dialogs, toasts and the club rows in the cloud object's tables. memberTab() sets
 * two guide keys, launches, taps the member tab and waits until the panel that does not apply is
 * hidden. next() polls the started intents until one of the wanted class appears and builds that
 * screen from it, so screens opened only after a network reply are found too. tapRow() waits for a
 * row, lays the list out and taps a view inside it by adapter position. The withdraw tests share
 * withdrawForm(), chooseBank() and payPassword(), which must run in that order.
 */
package com.selvotra.f2app.fragment.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.alipay.PayDemoActivity;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.mine.MyAddressActivity;
import com.selvotra.f2app.view.fragment.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The member club: the member tab and the screens it leads to, against the stand-in's club tables. */
public class MemberClubTest extends AppTest {

    /** The launcher with the member tab tapped, once the cloud's answer shows the VIP or the buy panel. */
    private static Activity memberTab(boolean vip) throws Exception {
        // Puts 1 under both guide keys in the "guide" preferences before launch; commit() writes
        // synchronously, so the launched screens read the values.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1).commit();
        Activity a = launch().get();
        tap(a.findViewById(R.id.imageMember));
        // For a VIP the not-member panel is hidden, otherwise the member scroll view is; the other
        // panel going GONE marks the cloud's answer as arrived.
        waitUntil("the member panel", () -> a.findViewById(vip ? R.id.relativeLayout_notMember : R.id.member_scrollview).getVisibility() == View.GONE);
        return a;
    }

    /** The screen a tap started (waiting for the reply that starts it), of the given class, with the intent the tap built. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // A one-element array lets the lambda keep a match across polls, since a lambda can only
        // capture effectively final locals.
        Intent[] found = {null};
        waitUntil(cls.getSimpleName(), () -> {
            // Draining stops once a match is found, so intents queued after it stay for later
            // calls, while non-matching ones before it are dropped.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        // Building from the found intent gives the new screen the extras the tap put in.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Taps the view id in the list's row at the position, once the row is laid out. */
    private static void tapRow(Activity a, int list, int pos, int id) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        // Waits for more than pos items, so position pos exists in the adapter.
        waitUntil("row " + pos, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        // AT_MOST 4000 lets the list take its content height up to 4000 pixels, and layout then
        // uses that measured height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // The row is found by adapter position, not by child index, through its bound view holder.
        tap(rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id));
    }

    private static void waitFor(Activity a, String text) throws Exception {
        // Matches the text anywhere in the screen's window, with the text quoted in the wait's
        // message.
        waitUntil("\"" + text + "\"", () -> texts(a.getWindow().getDecorView()).contains(text));
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so something must have been copied before.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.custom_tips_text)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void memberCentreShowsTheVipPanel() throws Exception {
        login();
        Activity a = memberTab(true);
        List<String> shown = texts(a.findViewById(R.id.member_scrollview));
        // The list of shown texts is the failure message, so a failing check prints what was on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("小厨", "邀请码：FT8801", "收益系数 1.2", "3")));
        tap(a.findViewById(R.id.member_copy));
        // Copy puts the bare invite code on the clipboard, without the label shown in the panel.
        assertEquals("FT8801", clipboard());
        tap(a.findViewById(R.id.look_Vip));
        WebActivity rights = next(a, WebActivity.class);
        assertEquals("VIP权益", ((TextView) rights.findViewById(R.id.title)).getText().toString());
        tap(a.findViewById(R.id.exclusive_Advisor));
        Dialog advisor = ShadowDialog.getLatestDialog();
        assertTrue(advisor.isShowing());
        assertTrue(texts(advisor.getWindow().getDecorView()).contains("selvotra_kefu"));
        // the twin screen of the tab shows the same panel
        MemberActivity twin = Robolectric.buildActivity(MemberActivity.class).setup().get();
        waitFor(twin, "邀请码：FT8801");
    }

    @Test
    public void buyPanelNeedsTheAgreementAndALogin() throws Exception {
        Activity a = memberTab(false);
        View next = a.findViewById(R.id.notmember_next);
        // The next button stays disabled until the agreement box is ticked.
        assertFalse(next.isEnabled());
        tap(a.findViewById(R.id.notmember_ck));
        assertTrue(next.isEnabled());
        tap(next);
        // No login() in this test, so next leads to the login screen.
        next(a, LoginActivity.class);
        tap(a.findViewById(R.id.notmember_link));
        assertEquals("会员订购须知", next(a, WebActivity.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void openVipMakesAnUnpaidOrder() throws Exception {
        login();
        // isVip 0 on member 1's club row shows the buy panel to a logged-in member.
        cloud.find("club", "memberId", 1).put("isVip", 0);
        Activity a = memberTab(false);
        tap(a.findViewById(R.id.notmember_ck));
        tap(a.findViewById(R.id.notmember_next));
        OpeningVipActivity buy = next(a, OpeningVipActivity.class);
        waitFor(buy, "¥399");
        // lv_item_id is the address row that appears once a default address has loaded.
        waitUntil("the default address", () -> buy.findViewById(R.id.lv_item_id).getVisibility() == View.VISIBLE);
        tap(buy.findViewById(R.id.more_img));
        assertTrue(next(buy, WebActivity.class).getIntent().getStringExtra("url").endsWith("vip/vip_orderInformationOne.html"));
        tap(buy.findViewById(R.id.layout_brandstory));
        // The address screen is opened with a type extra of 2.
        assertEquals(2, next(buy, MyAddressActivity.class).getIntent().getIntExtra("type", 0));
        tap(buy.findViewById(R.id.alipay_btn));
        tap(buy.findViewById(R.id.comfirm_btn));
        PayDemoActivity pay = next(buy, PayDemoActivity.class);
        waitUntil("the payment's answer", pay::isFinishing);
        // The payment screen ends with RESULT_CANCELED, yet the order row was already written:
        // payType 3, the default address's consignee, orderStatus 0, and member 1 stays non-VIP.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        JSONObject order = cloud.db.getJSONArray("clubVipOrders").getJSONObject(0);
        assertEquals(3, order.getIntValue("payType"));
        assertEquals("王小厨", order.getJSONObject("orderReceiver").getString("consignee"));
        assertEquals(0, order.getIntValue("orderStatus"));
        assertEquals(0, cloud.find("club", "memberId", 1).getIntValue("isVip"));
    }

    @Test
    public void openVipNeedsWeChatOrAnAddress() throws Exception {
        login("13800000002", "123456"); // a member with no address yet
        Activity a = memberTab(false);
        tap(a.findViewById(R.id.notmember_ck));
        tap(a.findViewById(R.id.notmember_next));
        OpeningVipActivity buy = next(a, OpeningVipActivity.class);
        waitFor(buy, "¥399");
        settle();
        // With no address on file, add_address shows instead of an address row.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.add_address).getVisibility());
        // Confirming before alipay_btn is tapped ends in the first toast; with alipay chosen, the
        // missing address ends in the second, and neither writes an order.
        tap(buy.findViewById(R.id.comfirm_btn));
        assertEquals("请先安装微信客户端", toast());
        tap(buy.findViewById(R.id.alipay_btn));
        tap(buy.findViewById(R.id.comfirm_btn));
        assertEquals("请选择收货地址", toast());
        settle();
        assertTrue(cloud.db.getJSONArray("clubVipOrders").isEmpty());
    }

    @Test
    public void inviteToVipAndRecommendADevice() throws Exception {
        login();
        Activity a = memberTab(true);
        tap(a.findViewById(R.id.ll_invitate_2_Vip));
        Invitation2VipActivity vip = next(a, Invitation2VipActivity.class);
        waitFor(vip, "邀请码：FT8801");
        assertTrue(texts(vip.getWindow().getDecorView()).contains("已成功邀请2位，获得奖励160元"));
        tap(vip.findViewById(R.id.copy_link));
        // The copied link ends with the invite code as a query value.
        assertTrue(clipboard().endsWith("code=FT8801"));
        tap(vip.findViewById(R.id.share_image));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(a.findViewById(R.id.ll_recommend_2_buy));
        // The recommend-a-device entry opens the same Invitation2VipActivity class with other
        // content.
        Invitation2VipActivity device = next(a, Invitation2VipActivity.class);
        // Tapping row 1 also lays the list out, so its names appear in the texts read below.
        tapRow(device, R.id.recycleview, 1, R.id.item_userName);
        List<String> shown = texts(device.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐购机", "小李", "大刘", "已成功邀请2位，获得奖励600元")));
    }

    @Test
    public void levelDescription() throws Exception {
        login();
        Activity a = memberTab(true);
        tap(a.findViewById(R.id.member_proceeds));
        LevelDescriptionActivity level = next(a, LevelDescriptionActivity.class);
        waitFor(level, "距离下一等级还需250积分，还差3位小伙伴");
        assertTrue(texts(level.getWindow().getDecorView()).contains("当前积分：350"));
    }

    @Test
    public void ordersByDayAndMonth() throws Exception {
        login();
        Activity a = memberTab(true);
        tap(a.findViewById(R.id.ll_order_day));
        // Both the day and month entries open MemberOrderDayActivity.
        MemberOrderDayActivity day = next(a, MemberOrderDayActivity.class);
        waitFor(day, "¥ 94");
        // Tapping a row lays the list out first, so the names in its rows can then be read.
        tapRow(day, R.id.recycleview, 1, R.id.item_userName);
        assertTrue(texts(day.findViewById(R.id.recycleview)).containsAll(List.of("阿梅", "小李")));
        tap(a.findViewById(R.id.ll_order_month));
        MemberOrderDayActivity thisMonth = next(a, MemberOrderDayActivity.class);
        waitFor(thisMonth, "¥ 94");
        assertTrue(texts(thisMonth.getWindow().getDecorView()).contains("当月统计"));
        tap(day.findViewById(R.id.member_proceeds));
        MemberOrderMoreActivity more = next(day, MemberOrderMoreActivity.class);
        waitFor(more, "¥ 136");
        tapRow(more, R.id.recycleview, 0, R.id.ll_myProceeds);
        MyProfitOrderDetailActivity month = next(more, MyProfitOrderDetailActivity.class);
        assertEquals("本月订单详情", ((TextView) month.findViewById(R.id.title)).getText().toString());
        tapRow(month, R.id.recycleview, 1, R.id.item_userName);
        assertTrue(texts(month.findViewById(R.id.recycleview)).contains("¥ 36"));
    }

    @Test
    public void profitByKindAndMonth() throws Exception {
        login();
        Activity a = memberTab(true);
        tap(a.findViewById(R.id.ll_expectProceeds));
        MyProfitActivity profit = next(a, MyProfitActivity.class);
        waitFor(profit, "¥ 390.6");
        int[] links = {R.id.tv_machineProceedsList, R.id.tv_VIPProceedsList, R.id.tv_orderProceedsList};
        List<List<Class<? extends Activity>>> screens = List.of(
                List.of(MyProfitMachineActivity.class, MyProfitMachineDetailActivity.class),
                List.of(MyProfitVipActivity.class, MyProfitVipOderActivity.class),
                List.of(MyProfitOrderActivity.class, MyProfitOrderDetailActivity.class));
        // links, screens and newest are parallel by index: link i opens the first class of screens
        // entry i, whose row 0 opens the second class, which must show newest[i].
        String[] newest = {"DEV240002", "¥ 399", "¥ 58"};
        for (int i = 0; i < links.length; i++) {
            tap(profit.findViewById(links[i]));
            Activity months = next(profit, screens.get(i).get(0));
            tapRow(months, R.id.recycleview, 0, R.id.tv_look_order);
            Activity orders = next(months, screens.get(i).get(1));
            // The tap on row 0 also lays the list out so its texts can be read.
            tapRow(orders, R.id.recycleview, 0, R.id.tv_orderNumber);
            assertTrue(texts(orders.findViewById(R.id.recycleview)).contains(newest[i]));
        }
    }

    @Test
    public void teamMembersAndTheirMonths() throws Exception {
        login();
        Activity a = memberTab(true);
        tap(a.findViewById(R.id.ll_myTeam));
        MyTeamActivity team = next(a, MyTeamActivity.class);
        waitFor(team, "laowang_wx");
        assertTrue(texts(team.getWindow().getDecorView()).containsAll(List.of("老王微信:", "3")));
        tap(team.findViewById(R.id.team_copy));
        assertEquals("laowang_wx", clipboard());
        // The first team member's row leads to that member's details and then to the orders of the
        // first month listed.
        tapRow(team, R.id.recycleview, 0, R.id.ll_myTeamMember);
        MyTeamMemberDetailActivity member = next(team, MyTeamMemberDetailActivity.class);
        waitFor(member, "13800000101");
        tapRow(member, R.id.recycleview, 0, R.id.ll_myProceeds);
        TeamMemberOrderDetailActivity orders = next(member, TeamMemberOrderDetailActivity.class);
        tapRow(orders, R.id.recycleview, 0, R.id.tv_orderNumber);
        assertTrue(texts(orders.findViewById(R.id.recycleview)).contains("SO240001"));
    }

    /** The withdraw form from the profit screen, filled in up to the bank. */
    private WithdrawCashActivity withdrawForm(String amount) throws Exception {
        login();
        Activity a = memberTab(true);
        tap(a.findViewById(R.id.ll_expectProceeds));
        MyProfitActivity profit = next(a, MyProfitActivity.class);
        tap(profit.findViewById(R.id.tv_withdrawCash));
        WithdrawCashActivity w = next(profit, WithdrawCashActivity.class);
        // The form is filled only after the balance of 500 shows, so the amount check has a limit
        // to compare with.
        waitFor(w, "可提现金额¥500");
        type(w, R.id.edt_withDrawMoney, amount);
        type(w, R.id.edt_userName, "张三");
        type(w, R.id.edt_blankCardNumber, "6222020012345678");
        return w;
    }

    private static void chooseBank(WithdrawCashActivity w) throws Exception {
        tap(w.findViewById(R.id.tv_selectBlank));
        // The bank list is started for a result, so the request is taken from the result queue and
        // its answer is fed back by hand.
        ShadowActivity.IntentForResult asked = shadowOf(w).getNextStartedActivityForResult();
        SelectBlankActivity banks = Robolectric.buildActivity(SelectBlankActivity.class, asked.intent).setup().get();
        // Row 2 is the bank the test expects to see on the form afterwards.
        tapRow(banks, R.id.recycleview, 2, R.id.ll_myProceeds);
        // Hands the banks screen's result code and intent back to the form, as Android does when
        // that screen returns.
        shadowOf(w).receiveResult(asked.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    private static void payPassword(WithdrawCashActivity w, String password) {
        // On this form notmember_next opens the pay-password dialog.
        tap(w.findViewById(R.id.notmember_next));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_password)).setText(password);
        tap(d.findViewById(R.id.btn_confirm));
    }

    @Test
    public void withdrawCashToACard() throws Exception {
        // Member 1 gets a pay password before the form is opened.
        cloud.find("users", "memberId", 1).put("payPassword", "666666");
        WithdrawCashActivity w = withdrawForm("100");
        chooseBank(w);
        assertEquals("招商银行", ((TextView) w.findViewById(R.id.tv_selectBlank)).getText().toString());
        payPassword(w, "666666");
        waitUntil("the withdrawal", w::isFinishing);
        JSONArray records = cloud.db.getJSONArray("clubWithdrawals");
        // Index 1 is the new record after the one already in the table; amounts are kept in
        // hundredths, so 100 entered becomes 10000 and the balance of 500, stored as 50000, drops
        // to 40000.
        assertEquals(10000, records.getJSONObject(1).getIntValue("money"));
        assertEquals(40000, cloud.find("club", "memberId", 1).getIntValue("amount"));
        // Once finished, the form has started the record list.
        WithdrawCashRecordActivity list = next(w, WithdrawCashRecordActivity.class);
        tapRow(list, R.id.recycleview, 0, R.id.tv_withdrawCash);
        // The record names the card by its last four digits, 5678 of the number typed in
        // withdrawForm.
        assertTrue(texts(list.findViewById(R.id.recycleview)).contains("余额提现-到招商银行(5678)"));
    }

    @Test
    public void withdrawFormRules() throws Exception {
        cloud.find("users", "memberId", 1).put("payPassword", "666666");
        // 501 is above the 500 balance, so the form rejects it and clears the field.
        WithdrawCashActivity w = withdrawForm("501");
        assertEquals("金额超过提现金额", toast());
        assertEquals("", ((EditText) w.findViewById(R.id.edt_withDrawMoney)).getText().toString());
        type(w, R.id.edt_withDrawMoney, "50.5");
        // A valid amount alone does not enable next while no bank is chosen.
        assertFalse("no bank chosen yet", w.findViewById(R.id.notmember_next).isEnabled());
        chooseBank(w);
        assertTrue(w.findViewById(R.id.notmember_next).isEnabled());
        payPassword(w, "123123");
        waitUntil("the answer", () -> "支付密码错误".equals(toast()));
        // The table still holds only the record that was there before, so the wrong password wrote
        // nothing.
        assertEquals(1, cloud.db.getJSONArray("clubWithdrawals").size());
        assertFalse(w.isFinishing());
    }

    @Test
    public void withdrawAllBeforeTheBalanceIsKnown() throws Exception {
        // Built without login or launch, so the balance request has no session.
        WithdrawCashActivity w = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        settle(); // no session: the balance never comes
        tap(w.findViewById(R.id.totalWithDrawMoney));
        // Withdraw-all before any balance is known shows a toast instead of filling in the amount.
        assertEquals("暂无可提现金额", toast());
    }
}
