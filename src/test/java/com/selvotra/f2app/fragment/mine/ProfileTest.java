/*
 * Checks that profile edits made from the Mine tab show on screen and reach member 1's record in
 * cloud. profile() opens ModifyMineInfoActivity by tapping the user name, and each test then
 * drives a sub-screen and uses finishTo to return to the screen that started it before checking.
 * Both avatar tests take the same path: the bottom menu's album item starts an ACTION_PICK intent,
 * the test answers it with a file Uri, CropActivity saves the crop, and the upload changes the
 * stored image URL. One test then checks that URL and the big photo screen, and the other checks
 * the pixels that the Mine tab loads from it.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.dialog.footDialog.FootDialog;
import com.selvotra.f2app.view.fragment.image.CropActivity;
import com.selvotra.f2app.view.fragment.image.UserBigPhotoActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;

import org.junit.Test;

/** Editing the profile from the Mine tab: avatar, big photo, nickname, WeChat id, device type. */
public class ProfileTest extends MineTest {
    private ModifyMineInfoActivity profile(Activity mine) throws Exception {
        tap(mine.findViewById(R.id.usercenter_username));
        return next(mine, ModifyMineInfoActivity.class);
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        File photo = photo("me.jpg");
        ModifyMineInfoActivity info = profile(mine());
        tap(info.findViewById(R.id.layout_image));
        FootDialog menu = next(info, FootDialog.class);
        // The album item is found by its text inside the menu's content view.
        tap(menu.findViewById(android.R.id.content), "从相册选择");
        // The menu finishes after the choice; finishTo brings control back to info, whose next
        // started activity is then the picker.
        finishTo(menu, info);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker is answered with the test photo's file Uri, which starts the crop screen.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropActivity crop = next(info, CropActivity.class);
        tap(crop.findViewById(R.id.save));
        finishTo(crop, info);
        // The upload runs in the background, so the test waits until the stored image ends in
        // .jpg.
        waitUntil("the new avatar", () -> String.valueOf(cloud.find("users", "memberId", 1).getString("image")).endsWith(".jpg"));
        waitToast("修改成功");
        // The phone number stays as it was seeded, so saving the avatar left the user's other
        // fields alone.
        assertEquals("13800000001", cloud.find("users", "memberId", 1).getString("phone"));
        // a well-formed URL on this machine
        URI saved = URI.create(cloud.find("users", "memberId", 1).getString("image"));
        // URI.create throws on a malformed URL, which fails the test before the host is resolved.
        assertTrue(saved.getPath().endsWith(".jpg") && InetAddress.getByName(saved.getHost()).isLoopbackAddress());

        tap(info.findViewById(R.id.usercenter_image));
        UserBigPhotoActivity big = next(info, UserBigPhotoActivity.class);
        // The big photo screen receives the stored URL as its imgUrl extra.
        assertEquals(cloud.find("users", "memberId", 1).getString("image"), big.getIntent().getStringExtra("imgUrl"));
    }

    @Test
    public void nicknameAndWechatIdAreSavedAndShown() throws Exception {
        Activity mine = mine();
        ModifyMineInfoActivity info = profile(mine);
        tap(info.findViewById(R.id.layout_name));
        ChangeUserNameActivity name = next(info, ChangeUserNameActivity.class);
        ((EditText) name.findViewById(R.id.edt_login_phone)).setText("");
        tap(name.findViewById(R.id.title_right_text));
        assertToast("用户名不能为空");
        ((EditText) name.findViewById(R.id.edt_login_phone)).setText("大厨");
        tap(name.findViewById(R.id.title_right_text));
        // Waiting on isFinishing lets the save run before the test returns to info.
        waitUntil("the new name", name::isFinishing);
        finishTo(name, info);
        assertEquals("大厨", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());

        tap(info.findViewById(R.id.layout_Wxname));
        ChangeUserWxNameActivity wx = next(info, ChangeUserWxNameActivity.class);
        ((EditText) wx.findViewById(R.id.edt_login_phone)).setText("dachu_wx");
        tap(wx.findViewById(R.id.title_right_text));
        waitUntil("the new WeChat id", wx::isFinishing);
        finishTo(wx, info);
        assertEquals("dachu_wx", ((TextView) info.findViewById(R.id.tv_WxName)).getText().toString());
        // Each value is stored in its own field, and the WeChat save left nickname as it was set
        // before.
        assertEquals("dachu_wx", cloud.find("users", "memberId", 1).getString("wxName"));
        assertEquals("大厨", cloud.find("users", "memberId", 1).getString("nickname"));

        info.finish();
        finishTo(info, mine);
        // Back on the Mine tab, the user block shows the new nickname.
        waitShown(mine.findViewById(R.id.user_imformation), "大厨");
    }

    @Test
    public void deviceTypeSwitchesToM1() throws Exception {
        Activity mine = mine();
        tap(mine.findViewById(R.id.layout_device));
        ChangeUserDeviceTypeActivity type = next(mine, ChangeUserDeviceTypeActivity.class);
        // Choosing M1 and then tapping the title's right text sends the change.
        tap(type.findViewById(R.id.layout_device_m1));
        tap(type.findViewById(R.id.title_right_text));
        waitToast("修改成功");
        // The type is stored as position "1", both in the cloud record and in Tapplication.
        assertEquals("1", cloud.find("users", "memberId", 1).getString("position"));
        assertEquals("1", Tapplication.getPosition());
        finishTo(type, mine);
        // The icon is checked by the resource id that its drawable was made from.
        waitUntil("the m1 icon", () -> R.mipmap.device_type_m1 == shadowOf(((android.widget.ImageView) mine.findViewById(R.id.device_type_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMineTabShowsTheNewAvatar() throws Exception {
        File photo = photo("red.jpg");
        // A 400 by 300 image filled with red is written as a JPEG of quality 90, so any pixel of
        // it should still read as red after the round trip.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
            red.eraseColor(android.graphics.Color.RED);
            red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity mine = mine();
        ModifyMineInfoActivity info = profile(mine);
        tap(info.findViewById(R.id.layout_image));
        FootDialog menu = next(info, FootDialog.class);
        tap(menu.findViewById(android.R.id.content), "从相册选择");
        finishTo(menu, info);
        // Here the picker intent is answered without checking its action, which the first avatar
        // test already covers.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropActivity crop = next(info, CropActivity.class);
        tap(crop.findViewById(R.id.save));
        finishTo(crop, info);
        waitToast("修改成功");
        info.finish();
        finishTo(info, mine);
        // the head shows the picture fetched from where it was uploaded
        android.widget.ImageView head = mine.findViewById(R.id.usercenter_image);
        // The head must hold a bitmap whose pixel at (20, 20) is red, which ties it to the
        // uploaded picture.
        waitUntil("the red head", () -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && red(((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getPixel(20, 20)));
    }

    /**
     * Allows for JPEG colour error: pure red (255, 0, 0) passes, while a pixel with red at 200 or
     * below, or with green or blue at 60 or above, fails.
     */
    private static boolean red(int pixel) {
        return android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 60 && android.graphics.Color.blue(pixel) < 60;
    }
}
