/*
 * Drives the delivery-address screens reached from the Mine tab against the fake cloud, and checks
 * each change in the cloud's addresses table. One test walks the address book: it swipes a row
 * open and deletes it, adds an address whose place comes from the map screen, edits its door
 * number, then deletes it from the edit screen. The other opens the book and the map list on their
 * own, with no Mine tab behind them, and checks that a tap sets the default or returns the picked
 * address. Screens are followed with next and get their results through finishTo, in the order the
 * app starts and finishes them.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.widget.swipelistview.SwipeListView;


import org.junit.Test;
import org.robolectric.Robolectric;

/** Delivery addresses: list, swipe-delete, add with the map, edit, delete, default; the map with the list. */
public class AddressTest extends MineTest {
    /**
     * Fakes a leftward drag across one laid-out row: a down 10 px inside the right edge, ten moves
     * of a tenth of that distance each 10 ms apart, then an up at x 0. With a 500 px wide list,
     * from is 490 and the moves land at 441, 392 and so on down to 0. row is a child index among
     * the views on screen, not an adapter position.
     */
    private static void swipeLeft(SwipeListView list, int row) {
        View v = list.getChildAt(row);
        // y is the row's vertical middle, so every event stays inside that row.
        float y = v.getTop() + v.getHeight() / 2f, from = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * from / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
    }

    @Test
    public void addressesSwipeDeleteAddWithTheMapEditAndDelete() throws Exception {
        Activity mine = mine();
        tap(mine.findViewById(R.id.layout_address));
        MyAddressActivity book = next(mine, MyAddressActivity.class);
        // Both names showing means the list reply has arrived, so the rows the swipe needs exist.
        waitShown(book.findViewById(android.R.id.content), "王小厨", "李女士");
        SwipeListView list = (SwipeListView) book.findViewById(R.id.add_listview);
        swipeLeft(list, 1);
        assertTrue(list.isOpen());
        tap(list.getChildAt(1).findViewById(R.id.delete));
        // The swipe and delete hit the second row, and the test waits for the cloud record with id
        // 2 to disappear.
        waitUntil("the delete", () -> cloud.find("addresses", "id", 2) == null);

        tap(book.findViewById(R.id.tv_add_adds));
        AddAddressActivity add = next(book, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.address_name)).setText("张先生");
        ((EditText) add.findViewById(R.id.address_phone)).setText("1380000");
        // A 7-digit phone is rejected on the form itself with a toast asking for 11 digits, and no
        // request is made.
        tap(add.findViewById(R.id.address_btn));
        assertToast("请输入11位手机号码");
        ((EditText) add.findViewById(R.id.address_phone)).setText("13800000022");
        tap(add.findViewById(R.id.chose_address));
        MapActivity map = next(add, MapActivity.class);
        tap(map.findViewById(R.id.lv_map), "地名地址信息");
        // The map's result has to be handed back before the place name can appear in
        // chose_address.
        finishTo(map, add);
        assertEquals("地名地址信息", ((TextView) add.findViewById(R.id.chose_address)).getText().toString());
        ((EditText) add.findViewById(R.id.address_num)).setText("2栋301");
        tap(add.findViewById(R.id.address_btn));
        waitUntil("the new address", add::isFinishing);
        // The area is never typed on the form, so the stored value can only have come from the map
        // pick.
        assertEquals("广东省深圳市福田区", cloud.find("addresses", "consignee", "张先生").getString("area"));
        finishTo(add, book);
        waitShown(book.findViewById(android.R.id.content), "张先生");

        // After the delete and the add, the new address is expected in the second row.
        tap(list.getChildAt(1), "编辑");
        AddAddressActivity edit = next(book, AddAddressActivity.class);
        ((EditText) edit.findViewById(R.id.address_num)).setText("2栋302");
        tap(edit.findViewById(R.id.address_btn));
        waitUntil("the edit", edit::isFinishing);
        assertEquals("2栋302", cloud.find("addresses", "consignee", "张先生").getString("doorPlate"));
        finishTo(edit, book);
        // The row shows the map place name and the door plate joined with no separator.
        waitShown(list, "地名地址信息2栋302");
        tap(list.getChildAt(1), "编辑");
        AddAddressActivity delete = next(book, AddAddressActivity.class);
        // On the edit screen, title_right_text deletes the address; the confirm button sits in a
        // popup window, which popupTap searches from the newest window down.
        tap(delete.findViewById(R.id.title_right_text));
        popupTap("确定");
        waitUntil("the delete", delete::isFinishing);
        assertNull(cloud.find("addresses", "consignee", "张先生"));
    }

    @Test
    public void checkoutPicksTheDefaultAndTheMapListPicksAnAddress() throws Exception {
        // Only login, not mine(), so the book runs as its own screen.
        login();
        // as the checkout opens the address book
        MyAddressActivity book = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        waitShown(book.findViewById(R.id.add_listview), "李女士");
        // A tap on a row in this mode makes that address the default and finishes with RESULT_OK.
        tap(book.findViewById(R.id.add_listview), "李女士");
        waitUntil("the new default", book::isFinishing);
        // The default flag moves from address 1 to address 2.
        assertEquals(1, cloud.find("addresses", "id", 2).getIntValue("isDefault"));
        assertEquals(0, cloud.find("addresses", "id", 1).getIntValue("isDefault"));
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());

        MyAdrrsMapActivity map = Robolectric.buildActivity(MyAdrrsMapActivity.class).setup().get();
        waitShown(map.findViewById(R.id.add_listview), "王小厨");
        tap(map.findViewById(R.id.add_listview), "王小厨");
        // The pick comes back as a serializable AddressBean under "address", and the screen
        // finishes at once.
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals(1, ((AddressBean) picked.getSerializableExtra("address")).getId());
        assertTrue(map.isFinishing());
    }
}
