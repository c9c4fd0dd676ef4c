/*
 * Robolectric tests of the device-detail screen. Most tests log in, reach the screen through the
 * device's card on the cooking tab via about, act on the UI, and then check both the views and the
 * cloud's record for UUID. The setup marks two guides as seen and empties the static card map,
 * because that map outlives each test. AddDeviceTest's static helpers are shared here: shown and
 * withText find the card, next follows a started screen, toast reads the last toast, and
 * passTimeUntil moves the main looper's clock.
 */
package com.selvotra.f2app.fragment.cooking.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.fragment.cooking.ChangeDeviceNameActivity;
import com.selvotra.f2app.fragment.cooking.DeviceListCookFragment;
import com.selvotra.f2app.fragment.cooking.smartLink.AddDeviceTest;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicDialog;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AboutDeviceTest extends AppTest {
    /**
     * Key of the device record that every cloud check here looks up. It is also the id the screen
     * must show and copy.
     */
    static final String UUID = "F2A000000000000000000001";

    @Before
    public void guidesSeen() {
        // Both guide flags are stored before the app launches, so those guides count as already
        // seen. commit writes them synchronously, so they are in place before any screen reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit()
                .putInt("DeviceListCookFragment-0", 1).putInt("DeviceListCookFragment1-0", 1).commit();
        DeviceListCookFragment.deviceViewMap.clear(); // the cards kept from the last test's app process
    }

    /** The about screen of the member's device of this name, opened from its card on the cooking tab. */
    AboutDeviceActivity about(String name) throws Exception {
        // The launched activity is cast to FragmentActivity because shown reads its support
        // fragment manager.
        FragmentActivity a = (FragmentActivity) launch().get();
        tap(a.findViewById(R.id.imageMenu));
        // The card list fills in asynchronously. The wait ends only once a visible TextView with
        // exactly this name is under the shown fragment.
        waitUntil("the device card", () -> AddDeviceTest.withText(AddDeviceTest.shown(a).getView(), name) != null);
        tap(AddDeviceTest.withText(AddDeviceTest.shown(a).getView(), name));
        // next takes the home activity's queued starts in order and builds the first
        // AboutDeviceActivity with its own intent. It throws if there is none.
        AboutDeviceActivity about = AddDeviceTest.next(a, AboutDeviceActivity.class);
        // Lets the newly built screen finish its loading, so callers can assert on its views right
        // away.
        settle();
        return about;
    }

    @Test
    public void showsTheDeviceAndCopiesItsId() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        // Each of these strings must appear somewhere among the texts under the decor view. Order
        // and position are not checked.
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("我的F2", "ACCF23A00001", UUID, "2.0-2.1")));
        // A long press on the id view opens a dialog. The copy row is then found in the latest
        // dialog, so no other dialog may open in between.
        a.findViewById(R.id.member_id).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.copy_layout));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(UUID, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPictureNoticeOpensTheAboutScreenOfItsDevice() throws Exception {
        // This test runs without logging in and checks only the intents the dialogs start, not the
        // screen they open.
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), FloatPicDialog.class).putExtra("canHandle", 1)
                .putExtra("skipType", 0).putExtra("uuid", UUID).putExtra("okStr", "去看看");
        FloatPicDialog d = Robolectric.buildActivity(FloatPicDialog.class, notice).setup().get();
        tap(d.findViewById(R.id.btn_yes));
        Intent about = shadowOf(d).getNextStartedActivity();
        assertEquals(AboutDeviceActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(UUID, about.getStringExtra("myuuid"));
        // new Intent(notice) copies every extra of the notice, so the error dialog gets the same
        // uuid plus its own content. Its button must forward the uuid too.
        FloatPicErrorDialog error = Robolectric.buildActivity(FloatPicErrorDialog.class,
                new Intent(notice).setClass(RuntimeEnvironment.getApplication(), FloatPicErrorDialog.class).putExtra("content", "按“暂停/运行”继续")).setup().get();
        tap(error.findViewById(R.id.btn_yes));
        assertEquals(UUID, shadowOf(error).getNextStartedActivity().getStringExtra("myuuid"));
    }

    @Test
    public void renamesInline() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        tap(a.findViewById(R.id.device_name_rename_icon));
        EditText name = a.findViewById(R.id.device_name_new);
        name.setText("厨房F2");
        // Sends the done action the way the keyboard's done key would, which submits the inline
        // edit.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The rename reaches the cloud asynchronously, so the cloud record is waited on first. The
        // label is checked only after that.
        waitUntil("the new name", () -> "厨房F2".equals(cloud.find("devices", "uuid", UUID).getString("deviceName")));
        assertEquals("厨房F2", ((TextView) a.findViewById(R.id.device_name)).getText().toString());
    }

    @Test
    public void upgradesTheFirmware() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        assertEquals("2.0-2.1", ((TextView) a.findViewById(R.id.firmware_num)).getText().toString());
        tap(a.findViewById(R.id.firmware_layout));
        TextView version = a.findViewById(R.id.firmware_num);
        // The upgrade progresses through delayed main-thread messages, so the looper's clock is
        // moved forward rather than waited on. With 60, up to 601 rounds run: about 60 s of real
        // time and 300 s of looper time.
        AddDeviceTest.passTimeUntil("the new firmware", () -> "2.1".equals(version.getText().toString()), 60);
        assertEquals("升级成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(1, cloud.find("devices", "uuid", UUID).getIntValue("softwareSmallVersion"));
    }

    @Test
    public void unbinds() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        tap(a.findViewById(R.id.unbind_device_btn));
        // The unbind confirmation is a popup window, not a dialog, so it is found through the
        // application shadow's latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_yes));
        waitUntil("the unbinding", a::isFinishing);
        // A memberId of 0 is how the record marks a device bound to nobody.
        assertEquals(0, cloud.find("devices", "uuid", UUID).getIntValue("memberId"));
    }

    @Test
    public void renamesOnItsOwnScreen() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        tap(a.findViewById(R.id.rename_device_name));
        ChangeDeviceNameActivity n = AddDeviceTest.next(a, ChangeDeviceNameActivity.class);
        ((EditText) n.findViewById(R.id.edt_login_phone)).setText("厨房F2");
        tap(n.findViewById(R.id.title_right_text));
        waitUntil("the rename", n::isFinishing);
        // Robolectric does not pass results between activities, so the rename screen's result code
        // and intent are handed back to the about screen by hand. Only then can its label update.
        shadowOf(a).receiveResult(n.getIntent(), shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        assertEquals("厨房F2", ((TextView) a.findViewById(R.id.device_name)).getText().toString());
        assertEquals("厨房F2", cloud.find("devices", "uuid", UUID).getString("deviceName"));
    }

    @Test
    public void renameRefusesAnEmptyOrLongName() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        tap(a.findViewById(R.id.device_name_rename_icon));
        EditText name = a.findViewById(R.id.device_name_new);
        // This name has nine characters, one more than the eight the toast allows.
        name.setText("我的第一台炒菜机器");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Read with no wait, which shows the length check runs before anything is sent.
        assertEquals("设备名称长度不超过8个字", AddDeviceTest.toast());
        tap(a.findViewById(R.id.rename_device_name));
        ChangeDeviceNameActivity n = AddDeviceTest.next(a, ChangeDeviceNameActivity.class);
        ((EditText) n.findViewById(R.id.edt_login_phone)).setText("");
        tap(n.findViewById(R.id.title_right_text));
        assertEquals("设备名称不能为空", AddDeviceTest.toast());
        // Once pending work settles, the cloud name must be unchanged, showing that neither
        // refused rename was sent.
        settle();
        assertEquals("我的F2", cloud.find("devices", "uuid", UUID).getString("deviceName"));
    }

    @Test
    public void leavesADeviceSharedWithThem() throws Exception {
        // Member 2 is added to the share list before logging in as the second account, so that
        // account sees the device as shared with it.
        cloud.find("devices", "uuid", UUID).getJSONArray("sharedWith").add(2);
        login("13800000002", "123456");
        AboutDeviceActivity a = about("我的F2");
        Button leave = a.findViewById(R.id.unbind_device_btn);
        // For a member the device is only shared with, the unbind button reads as leaving the
        // share.
        assertEquals("删除共享设备", leave.getText().toString());
        tap(leave);
        waitUntil("leaving", a::isFinishing);
        // Leaving empties the share list. The owner's memberId is not checked here.
        assertTrue(cloud.find("devices", "uuid", UUID).getJSONArray("sharedWith").isEmpty());
    }

    @Test
    public void sharesByPhoneNumberAndCancels() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        tap(a.findViewById(R.id.layout_share));
        ShareDeviceListActivity list = AddDeviceTest.next(a, ShareDeviceListActivity.class);
        tap(list.findViewById(R.id.tv_add_share));
        ShareDeviceActivity share = AddDeviceTest.next(list, ShareDeviceActivity.class);
        ((EditText) share.findViewById(R.id.account_et)).setText("13800000002");
        tap(share.findViewById(R.id.layout_confirm));
        waitUntil("the share", share::isFinishing);
        // A null result intent is passed because only the result code is handed back. The list
        // then reloads its count.
        shadowOf(list).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), null);
        TextView count = list.findViewById(R.id.tv_sharecount);
        waitUntil("the shared list", () -> "1个".equals(count.getText().toString()));
        ListView rows = list.findViewById(R.id.share_list);
        // Robolectric does not lay out ListView rows by itself, so without populateItems
        // getChildAt(0) would find no row.
        shadowOf(rows).populateItems();
        assertEquals("小蒸", ((TextView) rows.getChildAt(0).findViewById(R.id.usr_name)).getText().toString());
        tap(rows.getChildAt(0).findViewById(R.id.cancel_tv));
        waitUntil("the cancelled share", () -> "0个".equals(count.getText().toString()));
        assertTrue(cloud.find("devices", "uuid", UUID).getJSONArray("sharedWith").isEmpty());
    }

    @Test
    public void shareRefusesAnEmptyOrUnknownNumber() throws Exception {
        login();
        AboutDeviceActivity a = about("我的F2");
        tap(a.findViewById(R.id.layout_share));
        ShareDeviceListActivity list = AddDeviceTest.next(a, ShareDeviceListActivity.class);
        tap(list.findViewById(R.id.tv_add_share));
        ShareDeviceActivity share = AddDeviceTest.next(list, ShareDeviceActivity.class);
        // With the field empty, the toast shows at once. An unknown number needs the cloud's
        // answer, so that case waits, and the share screen must stay open.
        tap(share.findViewById(R.id.layout_confirm));
        assertEquals("手机号码不能为空", AddDeviceTest.toast());
        ((EditText) share.findViewById(R.id.account_et)).setText("13900000009");
        tap(share.findViewById(R.id.layout_confirm));
        waitUntil("the refusal", () -> "该用户不存在".equals(AddDeviceTest.toast()));
        assertFalse(share.isFinishing());
    }
}
