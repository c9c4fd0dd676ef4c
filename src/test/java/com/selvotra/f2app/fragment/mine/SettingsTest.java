/*
 * Walks the settings reached from the Mine tab, plus the shake that offers feedback. settings()
 * opens SettingActivity, and press() taps a ToggleButton while it is marked pressed. Pay password
 * changes are checked in member 1's cloud record: switching on, switching off with the password
 * typed in a dialog, and resetting it through the forgot-password screens. The about tests follow
 * each link to the screen, toast or dialog it opens and install a downloaded update. The feedback
 * test shakes the phone through SensorService and sends both a message and a chat line, and the
 * last test checks that a closed screen leaves no SensorService receiver registered.
 */
package com.selvotra.f2app.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.fragment.account.BackPwdActivity;
import com.selvotra.f2app.fragment.account.SetPwdActivity;
import com.selvotra.f2app.fragment.account.SetPwdCaptchaActivity;
import com.selvotra.f2app.service.SensorService;
import com.selvotra.f2app.view.fragment.WeChat;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.selvotra.f2app.view.fragment.userCenter.UserCenterSettingsAboutusActivity;
import com.selvotra.f2app.view.fragment.userCenter.UserCenterSettingsFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Settings: the pay password switch, the image cache, about (with the update), feedback (also by shaking). */
public class SettingsTest extends MineTest {
    private static SettingActivity settings(Activity mine) throws Exception {
        tap(mine.findViewById(R.id.layout_setting));
        return next(mine, SettingActivity.class);
    }

    private static void press(ToggleButton t) {
        // The toggle is held pressed while the click runs and released afterwards, as a finger
        // would leave it.
        t.setPressed(true);
        tap(t);
        t.setPressed(false);
    }

    @Test
    public void payPasswordOnAndOffWithThePasswordAndCacheCleared() throws Exception {
        // the pay password was set earlier (forgot pay password)
        cloud.find("users", "memberId", 1).put("payPassword", "135790");
        SettingActivity settings = settings(mine());
        // Clearing the cache answers with a toast before the password screen is opened.
        tap(settings.findViewById(R.id.layout_clear));
        assertToast("缓存已清除");
        tap(settings.findViewById(R.id.layout_password));
        SettingPasswordActivity pay = next(settings, SettingPasswordActivity.class);
        ToggleButton toggle = (ToggleButton) pay.findViewById(R.id.tgbtn_pswd);
        // Switching on needs no password: the switch turns on and payPasswordStatus becomes 1.
        press(toggle);
        waitUntil("the switch on", toggle::isChecked);
        assertEquals(1, cloud.find("users", "memberId", 1).getIntValue("payPasswordStatus"));
        // Switching off asks for the pay password in a dialog.
        press(toggle);
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText pswd = (EditText) ask.findViewById(R.id.edt_password);
        pswd.setText("111111");
        // A wrong password shows a toast, and the same dialog is used again for the next try.
        tap(ask.findViewById(R.id.btn_confirm));
        waitToast("支付密码错误");
        Thread.sleep(1500);
        pswd.setText("135790");
        tap(ask.findViewById(R.id.btn_confirm));
        // The right password turns the switch off, sets payPasswordStatus to 0 and closes the
        // dialog.
        waitUntil("the switch off", () -> !toggle.isChecked());
        assertEquals(0, cloud.find("users", "memberId", 1).getIntValue("payPasswordStatus"));
        assertTrue(!ask.isShowing());
    }

    @Test
    public void forgotPayPasswordFromTheSwitchResetsItWithoutALogin() throws Exception {
        // With payPasswordStatus at 1 the switch loads as on, so pressing it asks for the
        // password.
        cloud.find("users", "memberId", 1).put("payPasswordStatus", 1);
        SettingActivity settings = settings(mine());
        tap(settings.findViewById(R.id.layout_password));
        SettingPasswordActivity pay = next(settings, SettingPasswordActivity.class);
        ToggleButton toggle = (ToggleButton) pay.findViewById(R.id.tgbtn_pswd);
        waitUntil("the switch on", toggle::isChecked);
        press(toggle);
        // The dialog's forgot-password link leads into the reset screens.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_findpswd));
        BackPwdActivity back = next(pay, BackPwdActivity.class);
        tap(back.findViewById(R.id.btn_sendCode));
        SetPwdCaptchaActivity captcha = next(back, SetPwdCaptchaActivity.class);
        ((EditText) captcha.findViewById(R.id.edt_back_verification)).setText(cloud.smsCodes.get("13800000001").split(":")[1]);
        tap(captcha.findViewById(R.id.btn_confirm));
        SetPwdActivity set = next(captcha, SetPwdActivity.class);
        assertEquals("确定", ((TextView) set.findViewById(R.id.btn_confirm)).getText().toString());
        ((EditText) set.findViewById(R.id.edt_new_pass)).setText("2468");
        ((EditText) set.findViewById(R.id.edt_confirm_pass)).setText("2468");
        tap(set.findViewById(R.id.btn_confirm));
        // The new pay password is stored while the login password stays as seeded, with no login
        // step in between.
        waitUntil("back to the switch", set::isFinishing);
        assertEquals("2468", cloud.find("users", "memberId", 1).getString("payPassword"));
        assertEquals("123456", cloud.find("users", "memberId", 1).getString("password"));
    }

    @Test
    public void aboutShowsVersionPagesHotlineAndInstallsTheUpdate() throws Exception {
        // External storage is reported as mounted for the update step at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = settings(mine());
        tap(settings.findViewById(R.id.layout_aboutus));
        UserCenterSettingsAboutusActivity about = next(settings, UserCenterSettingsAboutusActivity.class);
        assertEquals("Android 2.0.8.a01", ((TextView) about.findViewById(R.id.usercenter_settings_aboutus_version)).getText().toString());
        tap(about.findViewById(R.id.text_warning));
        // started() checks the next started screen and returns its intent; the terms link passes
        // its title as name.
        assertEquals("使用条款和隐私政策", started(about, WebActivity.class).getStringExtra("name"));
        tap(about.findViewById(R.id.wehcat_layout));
        started(about, WeChat.class);
        tap(about.findViewById(R.id.attentionView));
        // With that client not installed, the follow link answers with a toast.
        assertToast("未安装微博客户端");
        // CALL_PHONE is granted first, so the call button in the hotline dialog can start the tel:
        // intent.
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(about.findViewById(R.id.telephone_layout));
        Dialog call = ShadowDialog.getLatestDialog();
        tap(call.getWindow().getDecorView(), "马上呼叫");
        assertEquals("tel:4000000000", shadowOf(about).getNextStartedActivity().getDataString());

        tap(about.findViewById(R.id.layout_update));
        // The update dialog must be a new one; the wait ignores the call dialog, which stays the
        // latest until the version check answers.
        waitUntil("the new version", () -> ShadowDialog.getLatestDialog() != call && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).contains("V 2.1.0"));
        tap(update.getWindow().getDecorView(), "立即升级");
        // A one-slot array carries the intent out of the lambda, which cannot assign a local
        // variable.
        Intent[] install = {null};
        waitUntil("the install prompt", () -> {
            // peek leaves the intent in place, so polling does not consume it.
            install[0] = shadowOf(about).peekNextStartedActivity();
            return install[0] != null && "application/vnd.android.package-archive".equals(install[0].getType());
        });
        // in the app's own folder, where no other app can swap it before the install
        assertTrue(new java.io.File(about.getCacheDir(), "download/selvotra.apk").exists());
        assertTrue(install[0].getDataString(), install[0].getDataString().endsWith("/cache/download/selvotra.apk"));
    }

    @Test
    public void theOlderAboutPageShowsVersionWechatAndHotline() throws Exception {
        // nothing opens it: started as its twin is
        AboutusActivity about = org.robolectric.Robolectric.buildActivity(AboutusActivity.class).setup().get();
        // This page puts a prefix before its version text, unlike the newer about page.
        assertEquals("示例 Android 2.0.8.a01", ((TextView) about.findViewById(R.id.usercenter_settings_aboutus_version)).getText().toString());
        tap(about.findViewById(R.id.wehcat_layout));
        started(about, WeChat.class);
        tap(about.findViewById(R.id.telephone_layout));
        // Its hotline tap opens a dialog that shows the number.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("4000000000"));
    }

    @Test
    public void feedbackIsSentAndShakingOffersItAndTheConversation() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An accelerometer is added to the shadow SensorManager, so SensorService has a sensor to
        // listen to.
        shadowOf(sensors).addSensor(accelerometer);
        login();
        ActivityController<Activity> app = launch();
        // The launched screen's window is given the focus, as a screen the user is looking at has.
        app.windowFocusChanged(true);
        Robolectric.buildService(SensorService.class).create();
        // a sharp shake: the phone at rest, then a jolt
        for (float x : new float[]{0, 60}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 9.8f}).build());
            Thread.sleep(60);
        }
        idle();
        // The shake opens a popup, and its feedback item opens the feedback screen.
        popupTap("意见反馈");
        UserCenterSettingsFeedbackActivity feedback = next(app.get(), UserCenterSettingsFeedbackActivity.class);
        tap(feedback.findViewById(R.id.submit_btn));
        // An empty message is refused with a toast.
        assertToast("内容不能为空");
        ((EditText) feedback.findViewById(R.id.usercenter_settings_feedback_content)).setText("希望增加更多川菜菜谱");
        tap(feedback.findViewById(R.id.submit_btn));
        waitUntil("the feedback", feedback::isFinishing);
        // The sent text becomes the first record in cloud's feedback array.
        assertEquals("希望增加更多川菜菜谱", cloud.db.getJSONArray("feedback").getJSONObject(0).getString("content"));

        // A fresh feedback screen starts with the chat hidden, and a long press on its title
        // switches to chat mode.
        UserCenterSettingsFeedbackActivity chat = Robolectric.buildActivity(UserCenterSettingsFeedbackActivity.class).setup().get();
        assertEquals(View.GONE, chat.findViewById(R.id.usercenter_settings_feedback_chat).getVisibility());
        chat.findViewById(R.id.title).performLongClick();
        assertToast("您已进入对话模式");
        ((EditText) chat.findViewById(R.id.usercenter_settings_feedback_chat_content)).setText("锅盖怎么拆");
        tap(chat.findViewById(R.id.usercenter_settings_feedback_chat_btn));
        // settle() lets the sent line come back before the list is read.
        settle();
        assertTrue(texts(chat.findViewById(R.id.usercenter_settings_feedback_chat_list)).contains("锅盖怎么拆"));
    }

    @Test
    public void aClosedScreenLeavesNoShakeListenerBehind() throws Exception {
        ActivityController<AboutusActivity> screen = Robolectric.buildActivity(AboutusActivity.class).setup();
        // its window has the focus, loses it to another window, has it again; then the user leaves the screen
        screen.windowFocusChanged(true).windowFocusChanged(false).windowFocusChanged(true);
        // Focus was gained twice before the screen is destroyed; afterwards no receiver for
        // SensorService.SENSOR_RECEIVER may remain in the application.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(SensorService.SENSOR_RECEIVER)));
    }
}
