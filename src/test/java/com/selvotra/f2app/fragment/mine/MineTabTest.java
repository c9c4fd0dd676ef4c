/*
 * Exercises the Mine tab and the screens it opens, each test starting from mine() with the member
 * logged in and the fake cloud as the back end. The tests check the summary panel against seeded
 * member data plus one added order, that a cloud switch hides the lab entry, that the message list
 * pages in and marks messages read, the invitation page's copy and share actions, and the cold-bag
 * bind, password and unbind flow. Replies arrive asynchronously, so checks that depend on them use
 * waitUntil or waitShown instead of asserting straight away.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.view.dialog.footDialog.PosterDialog;
import com.selvotra.f2app.view.fragment.WebActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab's summary, its messages and the invitation page. */
public class MineTabTest extends MineTest {
    /**
     * Compares icons by the resource id their drawable was created from, read through
     * Robolectric's shadow.
     */
    private static int image(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void summaryShowsTheMember() throws Exception {
        // An order in state 4 with products 101 and 102 gives the current-order row something to
        // show: the first dish's name with a suffix for the rest.
        order(4, 101, 102);
        Activity a = mine();
        List<String> shown = texts(a.findViewById(R.id.user_imformation));
        assertTrue(shown.contains("小厨"));
        assertEquals(R.mipmap.device_type_f2, image((ImageView) a.findViewById(R.id.device_type_img)));
        assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_couponCount)).getText().toString());
        assertEquals("20", ((TextView) a.findViewById(R.id.tv_point)).getText().toString());
        // texts lists the row's texts in layout order: state, dishes, creation time.
        assertEquals("[待收货, 宫保鸡丁等, 2024-06-01 12:00:00]", texts(a.findViewById(R.id.cur_order_rl)).toString());
        assertEquals("30", ((TextView) a.findViewById(R.id.tv_total_getmoney)).getText().toString());
        // The unread icon changes only after a later reply, so it is polled.
        waitUntil("the unread messages", () -> image((ImageView) a.findViewById(R.id.iv_message)) == R.mipmap.news_1);
    }

    @Test
    public void labEntryFollowsTheCloudsSwitch() throws Exception {
        // The switch record is added before the tab opens, so the first fetch already sees it off.
        cloud.db.getJSONArray("onOff").add(new JSONObject().fluentPut("code", "laboratoryOnOff").fluentPut("onOff", 0));
        Activity a = mine();
        waitUntil("the lab entry hidden by its switch", () -> a.findViewById(R.id.layout_selvotraLab).getVisibility() == View.GONE);
    }

    @Test
    public void messagesPageAndOpenTheirLinks() throws Exception {
        Activity a = mine();
        tap(a.findViewById(R.id.iv_message));
        MessageActivity m = next(a, MessageActivity.class);
        RecyclerView list = (RecyclerView) m.findViewById(R.id.message_recycleview);
        // The first page holds 11 items, and showing it marks every message of member 1 as read.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        for (Object o : cloud.filter("messages", "memberId", 1)) {
            assertEquals(1, ((JSONObject) o).getIntValue("read"));
        }
        // Each poll scrolls far down to trigger the next load, which brings the count to 13.
        waitUntil("the next page", () -> {
            list.scrollBy(0, 10000);
            return list.getAdapter().getItemCount() == 13;
        });
        // Scrolling back and settling lays out the top rows again; find only visits visible views.
        list.scrollToPosition(0);
        settle();
        tap(list, "夏季新菜谱上线");
        // A message with a link opens WebActivity with the link under "url", while the coupon
        // message opens the coupon screen.
        Intent web = started(m, WebActivity.class);
        assertEquals("https://app.company.example/web/banner/summer.html", web.getStringExtra("url"));
        tap(list, "10元优惠券已放入您的账户");
        started(m, MyCouponActivity.class);
    }

    @Test
    public void inviteFriendsShowsCodeAndShares() throws Exception {
        Activity a = mine();
        tap(a.findViewById(R.id.layout_invate));
        MyInvitationActivity inv = next(a, MyInvitationActivity.class);
        waitShown(inv.findViewById(android.R.id.content), "专属邀请码：FT8801", "已成功邀请3位，获得奖励30元", "阿梅", "小李", "大刘");
        tap(inv.findViewById(R.id.copy_code));
        ClipboardManager clip = (ClipboardManager) inv.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the bare code, without its label, on the clipboard.
        assertEquals("FT8801", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(inv.findViewById(R.id.share_image));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PosterDialog);
        Dialog poster = ShadowDialog.getLatestDialog();
        tap(poster.findViewById(R.id.share_we_chat));
        // In the test environment the share app is not installed, so sharing from the poster ends
        // in a toast.
        assertToast("您还未安装微信客户端");
        tap(poster.findViewById(R.id.image_close));
        tap(inv.findViewById(R.id.share_we_chat));
        settle();
        assertToast("分享取消");
    }

    @Test
    public void coldBagBindsTakesPasswordAndUnbinds() throws Exception {
        Activity a = mine();
        tap(a.findViewById(R.id.layout_coolbag));
        MyCoolbagActivity bag = next(a, MyCoolbagActivity.class);
        tap(bag.findViewById(R.id.ll_start_cook));
        Intent scan = started(bag, CaptureActivity.class);
        // The scanner's result is handed straight back with the decode type and content extras, as
        // if the bag's QR code had been scanned.
        shadowOf(bag).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("decodeTypeKey", "QR_CODE").putExtra("decodeContentKey", "CB20240001"));
        waitShown(bag.findViewById(R.id.layout_pswd), "保冷袋CB20240001");
        // Binding writes member 1 onto the cloud's bag record.
        assertEquals(1, cloud.find("coldBags", "uuid", "CB20240001").getIntValue("memberId"));
        EditText pswd = (EditText) bag.findViewById(R.id.edt_password);
        pswd.setText("12");
        tap(bag.findViewById(R.id.tv_submit));
        // Two digits are rejected on the screen; the password must be 3 digits.
        assertToast("请输入3位密码");
        pswd.setText("123");
        tap(bag.findViewById(R.id.tv_submit));
        waitShown(bag.findViewById(R.id.ll_hasPswd), "123");
        tap(bag.findViewById(R.id.tv_bagunbind));
        waitUntil("the bind panel", () -> bag.findViewById(R.id.layout_bind).getVisibility() == View.VISIBLE);
        // Unbinding clears the member id to 0 and brings back the bind panel.
        assertEquals(0, cloud.find("coldBags", "uuid", "CB20240001").getIntValue("memberId"));
    }
}
