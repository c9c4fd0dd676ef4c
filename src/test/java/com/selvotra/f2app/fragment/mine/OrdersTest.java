/*
 * Drives the member's order list, the order detail, the comment screen and its dish-rating adapter
 * against orders seeded into the fake cloud. orders() adds four orders in different states, and
 * the tests rely on the list showing them newest first: done at 0, coming at 1, waiting at 2,
 * unpaid at 3. Effects are checked on the seeded JSON objects themselves, which the cloud updates
 * in place, or in its other tables. The comment test also seeds pictures through photo(), so the
 * album screen has two to pick from.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.com.king.photo.activity.AlbumActivity;
import com.selvotra.f2app.fragment.shoppingMall.PayMoneyActivity;
import com.selvotra.f2app.view.adapter.F2Adapter.CommentMenuAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The member's orders: the list by state and its actions, an order's detail, and commenting on one. */
public class OrdersTest extends MineTest {
    /**
     * Kept so tests can read the cloud's changes on the very objects they seeded.
     */
    private JSONObject unpaid, waiting, coming, done;

    private void orders() {
        unpaid = order(1, 101);
        // An expiry 15 minutes (900000 ms) ahead makes the detail's countdown open with 14 whole
        // minutes left.
        unpaid.put("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 15 * 60000)));
        waiting = order(3, 102);
        coming = order(4, 101, 102);
        done = order(5, 101, 102);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition has no holder for a position that is
     * not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MyOrdersActivity myOrders() throws Exception {
        Activity mine = mine();
        tap(mine.findViewById(R.id.layout_orders));
        MyOrdersActivity orders = next(mine, MyOrdersActivity.class);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview_orders);
        // Waits for the adapter to exist and hold all four orders.
        waitUntil("the orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return orders;
    }

    @Test
    public void ordersByStateCancelRemindPayAndOrderAgain() throws Exception {
        orders();
        MyOrdersActivity orders = myOrders();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview_orders);
        // The state tabs filter the list; "pending payment" leaves only the unpaid order, then
        // "all" restores the four.
        tap(orders.findViewById(R.id.recycler_view), "待付款");
        assertEquals(1, list.getAdapter().getItemCount());
        tap(orders.findViewById(R.id.recycler_view), "全部");
        settle();

        tap(row(list, 2), "取消订单");
        popupTap("是");
        // A cancel sets state 6.
        waitUntil("the cancel", () -> waiting.getIntValue("orderStatus") == 6);
        tap(row(list, 1), "催单");
        waitToast("已催单成功");
        tap(row(list, 3), "去支付");
        Intent pay = started(orders, PayMoneyActivity.class);
        // The pay screen gets the order as a serializable OrderDetailsBean.
        assertEquals(unpaid.getIntValue("orderId"), ((OrderDetailsBean) pay.getSerializableExtra("order")).getOrderId());
        tap(row(list, 0), "再来一单");
        waitUntil("the reorder", orders::isFinishing);
        assertEquals(2, cloud.filter("carts", "memberId", 1).size());
        // Ordering again puts both of the done order's dishes in the cart and finishes the list
        // with navTag 2.
        assertEquals(2, Tapplication.navTag);
    }

    @Test
    public void orderDetailCountsDownCancelsCallsAndReminds() throws Exception {
        orders();
        MyOrdersActivity orders = myOrders();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview_orders);
        tap(row(list, 3).findViewById(R.id.layout_info));
        OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
        waitShown(detail.findViewById(R.id.scrollView), "待付款", "宫保鸡丁");
        TextView left = (TextView) detail.findViewById(R.id.tv_order_status_desc);
        String first = left.getText().toString();
        assertTrue(first, first.startsWith("支付剩余时间14分钟"));
        // The countdown text must change on its own while the screen stays open.
        waitUntil("the countdown", () -> !first.equals(left.getText().toString()));
        tap(detail.findViewById(R.id.more_img));
        // The more menu opens a dialog showing the service phone number.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("0000-00000000"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail.findViewById(R.id.btn_cancel));
        popupTap("是");
        waitUntil("the cancelled order", () -> texts(detail.findViewById(R.id.scrollView)).contains("已取消"));
        assertEquals(6, unpaid.getIntValue("orderStatus"));

        tap(row(list, 1).findViewById(R.id.layout_info));
        OrderDetailsActivity onTheWay = next(orders, OrderDetailsActivity.class);
        tap(onTheWay.findViewById(R.id.btn_reminder));
        waitToast("已催单成功");
        tap(onTheWay.findViewById(R.id.tv_dispatch_call));
        // Calling the courier starts an ACTION_CALL intent with a tel: URI.
        Intent call = shadowOf(onTheWay).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000009", call.getDataString());
    }

    @Test
    public void commentWithPhotosFromTheAlbum() throws Exception {
        orders();
        // Two stored pictures, which the album lists newest first through Pictures.query.
        photo("dish1.jpg");
        photo("dish2.jpg");
        MyOrdersActivity orders = myOrders();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview_orders);
        tap(row(list, 0).findViewById(R.id.layout_info));
        OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
        tap(detail.findViewById(R.id.btn_comment));
        CommentActivity comment = next(detail, CommentActivity.class);
        EditText words = (EditText) comment.findViewById(R.id.word_message);
        // Typing an emoji is refused with a toast.
        words.setText("好吃😋");
        assertToast("不支持输入Emoj表情");
        GridView photos = (GridView) comment.findViewById(R.id.gv_recharge);
        tapItem(photos, 0);
        tap(comment.findViewById(R.id.cookbook_comment_popupwindow_view_photo));
        AlbumActivity album = next(comment, AlbumActivity.class);
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        tapItem(grid, 0);
        tapItem(grid, 1);
        tap(album.findViewById(R.id.album_ok));
        // Instead of a finishTo, comment is walked through pause, stop, restart and resume.
        back(comment);
        // Two picked photos plus one further cell give 3.
        assertEquals(3, photos.getAdapter().getCount());
        words.setText("鸡丁很嫩，番茄炒蛋也很香");
        assertEquals("10", ((TextView) comment.findViewById(R.id.tv_points)).getText().toString());
        tap(comment.findViewById(R.id.comment_btn));
        waitUntil("the comment", comment::isFinishing);
        assertToast("提交成功");
        // Submitting marks the order as commented and stores the text, the member's nickname and
        // the images.
        assertEquals(1, done.getIntValue("hasComment"));
        JSONObject mine = cloud.find("comments", "remark", "鸡丁很嫩，番茄炒蛋也很香");
        assertEquals("小厨", mine.getString("nickName"));
        assertFalse(mine.getJSONArray("imgList").isEmpty());
    }

    @Test
    public void aReusedCommentRowShowsItsOwnDishRemark() throws Exception {
        Activity a = launch().get();
        List<ProductBean> dishes = new ArrayList<>();
        for (String name : new String[]{"宫保鸡丁", "番茄炒蛋"}) {
            ProductBean dish = new ProductBean();
            dish.setMenuName(name);
            dishes.add(dish);
        }
        CommentMenuAdapter adapter = new CommentMenuAdapter(a, dishes);
        ListView list = new ListView(a);
        // A null convertView makes the adapter inflate a new row for the first dish.
        View row = adapter.getView(0, null, list);
        ((RadioButton) row.findViewById(R.id.radioButton1)).performClick(); // 好评 for the first dish
        row = adapter.getView(1, row, list); // its row scrolled away and reused for the second dish
        // -1 means no button is checked, so the first dish's choice did not carry over into the
        // reused row.
        assertEquals(-1, ((RadioGroup) row.findViewById(R.id.rg_comment)).getCheckedRadioButtonId());
        ((RadioButton) row.findViewById(R.id.radioButton1)).performClick(); // 好评 for the second dish too
        // Each dish's rating is joined with commas; both dishes rated with radioButton1 give
        // "1,1".
        assertEquals("1,1", adapter.getMenuRemarkStr());
    }

    @Test
    public void reviewAnOrderThatCameWithoutItsCart() throws Exception {
        orders();
        // With orderCart removed, the list must still start the comment screen with the right
        // order id.
        done.remove("orderCart");
        MyOrdersActivity orders = myOrders();
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recyclerview_orders);
        tap(row(list, 0), "去评价");
        Intent comment = started(orders, CommentActivity.class);
        assertEquals(done.getIntValue("orderId"), comment.getIntExtra("orderId", 0));
    }
}
