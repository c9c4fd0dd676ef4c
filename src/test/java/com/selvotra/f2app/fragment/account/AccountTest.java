/*
 * The tests drive the account screens by taps and typed text, checking what they show and what the
 * test cloud (the cloud field from AppTest) stored. Each flow moves from screen to screen through
 * opened(), which takes the next matching activity the application started and builds it. toast()
 * and the text helpers read what a screen shows, and code() reads the SMS code the cloud recorded
 * for a phone, so a flow can enter it as a user would. Several tests depend on the member id and
 * last account kept in Tapplication between steps, and aNewMemberOpensTheDeviceType reuses the
 * whole registration flow.
 */
package com.selvotra.f2app.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.AppTest;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.mine.ChangeUserDeviceTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * A phone not in the cloud's users at the start, so registering with it creates a new member.
     */
    private static final String NEW_PHONE = "13900000002";

    /** The screen the taps opened (the next started activity of that class), set up. */
    static <T extends Activity> T opened(Class<T> cls) throws Exception {
        // A one-slot array, because the lambda cannot assign to a local variable.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            // Polls the application's queue of started activities and drops each intent for
            // another class, so an earlier unrelated start cannot be picked up later.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // setup() takes the screen through create, start and resume, so its views are ready for
        // typing and taps.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the custom text view of the latest toast, since the app's toasts carry their own
        // layout, and returns null when no toast has been shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.custom_tips_text)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The code the stand-in texted to the phone. */
    private String code(String phone) {
        // The cloud keeps each code as purpose, code and send time joined by colons, as in
        // "register:000000:<millis>", so field 1 is the code.
        return cloud.smsCodes.get(phone).split(":")[1];
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginFromTheMineTab() throws Exception {
        // the add-device guide (no member, no devices) has been seen: it would hold the tabs
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit().putInt("DeviceListCookFragment-0", 1).commit();
        // With the guide marked as seen, the home screen opens with its tabs free to tap.
        Activity home = launch().get();
        tap(home.findViewById(R.id.imageUser));
        settle();
        // Before logging in, the Mine tab shows 请登录 in place of a user name.
        assertEquals("请登录", text(home, R.id.usercenter_username));
        tap(home.findViewById(R.id.tv_login));
        LoginActivity login = opened(LoginActivity.class);
        type(login, R.id.edt_login_phone, "13800000001");
        type(login, R.id.edt_login_pass, "654321");
        tap(login.findViewById(R.id.login));
        // A wrong password is refused by the cloud, and the member id stays 0 afterwards.
        waitUntil("the cloud's refusal", () -> "用户名或密码错误".equals(toast()));
        assertEquals(0, Tapplication.getMemberId());
        type(login, R.id.edt_login_pass, "123456");
        tap(login.findViewById(R.id.login));
        // the Mine tab asks the cloud for the profile in the new session
        waitUntil("the user on the Mine tab", () -> "小厨".equals(text(home, R.id.usercenter_username)));
        assertEquals(1, Tapplication.getMemberId());
        // A successful login finishes the login screen, which returns the user to the home screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        // Registration starts from the login screen's register link.
        tap(loginScreen().findViewById(R.id.register));
        RegisteredActivity reg = opened(RegisteredActivity.class);
        type(reg, R.id.edt_reg_phone, NEW_PHONE);
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(reg.findViewById(R.id.btn_reg_sendCode));
        RegCaptchaActivity captcha = opened(RegCaptchaActivity.class);
        // Waiting for the countdown text shows that the cloud accepted the send before the code is
        // read from it.
        waitUntil("the countdown", () -> text(captcha, R.id.back_resendCode).endsWith("秒后 重新发送验证码"));
        type(captcha, R.id.edt_back_verification, code(NEW_PHONE));
        tap(captcha.findViewById(R.id.btn_confirm));
        SetPwdActivity set = opened(SetPwdActivity.class);
        type(set, R.id.edt_new_pass, "abc123");
        type(set, R.id.edt_confirm_pass, "abc123");
        tap(set.findViewById(R.id.btn_confirm));
        // After the password is set, the flow returns to the login screen and logs in without more
        // input.
        opened(LoginActivity.class); // logs in with the new account by itself
        waitUntil("the login", () -> Tapplication.getMemberId() > 0);
        // The logged-in member id must be the one the cloud gave the new user, and the password
        // typed on the set screen is what the cloud stores.
        assertEquals(Tapplication.getMemberId(), cloud.find("users", "phone", NEW_PHONE).getIntValue("memberId"));
        assertEquals("abc123", cloud.find("users", "phone", NEW_PHONE).getString("password"));
    }

    @Test
    public void aNewMemberOpensTheDeviceType() throws Exception {
        // Runs the full registration first, so the logged-in member is the new one with no
        // devices.
        registerWithAnSmsCode();
        // the add-device guide (a member without devices) has been seen: it would hold the tabs
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit().putInt("DeviceListCookFragment-0", 1).commit();
        Activity home = launch().get();
        tap(home.findViewById(R.id.imageUser));
        // The new member is shown as 0002, the last four digits of NEW_PHONE.
        waitUntil("the new member on the Mine tab", () -> "0002".equals(text(home, R.id.usercenter_username)));
        tap(home.findViewById(R.id.layout_device));
        opened(ChangeUserDeviceTypeActivity.class);
    }

    @Test
    public void codeCanBeResentAfterTheCountdown() throws Exception {
        // a code went to this phone 58 s ago: the cloud tells the seconds left, the code screen counts them down
        cloud.smsCodes.put(NEW_PHONE, "register:000000:" + (System.currentTimeMillis() - 58_000));
        // With a code sent 58 s before, the code screen starts its countdown near the end, so the
        // test does not wait through a whole one.
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(reg, R.id.edt_reg_phone, NEW_PHONE);
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(reg.findViewById(R.id.btn_reg_sendCode));
        RegCaptchaActivity captcha = opened(RegCaptchaActivity.class);
        TextView resend = captcha.findViewById(R.id.back_resendCode);
        // Resend is offered only when its label reads 重发验证码 and it can be clicked again.
        waitUntil("the end of the countdown", () -> "重发验证码".equals(resend.getText().toString()) && resend.isClickable());
        tap(resend);
        waitUntil("a new code", () -> "验证码已发送".equals(toast()));
        // A resend replaces the code of 000000 planted above with a new one.
        assertNotEquals("000000", code(NEW_PHONE));
        // After the resend the countdown starts over and the label can no longer be clicked.
        waitUntil("the countdown again", () -> !resend.isClickable() && resend.getText().toString().endsWith("秒后 重新发送验证码"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.edt_login_phone, "13800000001");
        tap(login.findViewById(R.id.cant_login));
        BackPwdActivity back = opened(BackPwdActivity.class);
        // The phone typed on the login screen is carried over to the forgotten-password screen.
        assertEquals("13800000001", text(back, R.id.edt_back_phone));
        tap(back.findViewById(R.id.btn_sendCode));
        SetPwdCaptchaActivity captcha = opened(SetPwdCaptchaActivity.class);
        type(captcha, R.id.edt_back_verification, code("13800000001"));
        tap(captcha.findViewById(R.id.btn_confirm));
        SetPwdActivity set = opened(SetPwdActivity.class);
        type(set, R.id.edt_new_pass, "4321abc");
        type(set, R.id.edt_confirm_pass, "4321abc");
        tap(set.findViewById(R.id.btn_confirm));
        opened(LoginActivity.class); // logs in with the new password by itself
        // Member id 1 is the existing 13800000001 account, now logged in with the new password.
        waitUntil("the login", () -> Tapplication.getMemberId() == 1);
        assertEquals("4321abc", cloud.find("users", "phone", "13800000001").getString("password"));
    }

    @Test
    public void forgotPayPasswordSetsThePayPassword() throws Exception {
        login();
        // the pay screen's password dialog (PayMoneyActivity.showDialog): 1 是付款密码; its "forgot" opens this
        Tapplication.payPassword = 1;
        // Built directly with the phone the pay screen passes, as its forgot link would, instead
        // of going through the pay screen.
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), BackPwdActivity.class)
                .putExtra("edt_login_phone", Tapplication.getLastAccount());
        BackPwdActivity back = Robolectric.buildActivity(BackPwdActivity.class, forgot).setup().get();
        tap(back.findViewById(R.id.btn_sendCode));
        SetPwdCaptchaActivity captcha = opened(SetPwdCaptchaActivity.class);
        // The forgotten-password screen closes once the code screen opens.
        assertTrue(back.isFinishing());
        type(captcha, R.id.edt_back_verification, code("13800000001"));
        tap(captcha.findViewById(R.id.btn_confirm));
        SetPwdActivity set = opened(SetPwdActivity.class);
        // In pay-password mode the set screen's button reads 确定.
        assertEquals("确定", text(set, R.id.btn_confirm));
        type(set, R.id.edt_new_pass, "2468");
        type(set, R.id.edt_confirm_pass, "2468");
        tap(set.findViewById(R.id.btn_confirm));
        // In this mode the set screen closes and hands back to the caller rather than opening the
        // login screen.
        waitUntil("back to the pay screen", set::isFinishing);
        // Only the pay password changes: the login password and the logged-in member stay as they
        // were.
        assertEquals("2468", cloud.find("users", "phone", "13800000001").getString("payPassword"));
        assertEquals("123456", cloud.find("users", "phone", "13800000001").getString("password"));
        assertEquals(1, Tapplication.getMemberId());
    }

    @Test
    public void formsRefuseMistakes() throws Exception {
        // login: no button for a phone number that isn't one
        LoginActivity login = loginScreen();
        // Seven digits are not a full phone number, so the login button stays disabled even with a
        // password typed.
        type(login, R.id.edt_login_phone, "1380000");
        type(login, R.id.edt_login_pass, "123456");
        assertFalse(login.findViewById(R.id.login).isEnabled());
        // register: the agreement must be ticked; a known phone is offered the login
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        type(reg, R.id.edt_reg_phone, "13800000001");
        // Until the agreement box is ticked, the send-code button stays disabled.
        assertFalse(reg.findViewById(R.id.btn_reg_sendCode).isEnabled());
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(reg.findViewById(R.id.btn_reg_sendCode));
        // The offer to log in comes after the cloud reports the phone as taken, so the test waits
        // for the popup.
        waitUntil("the offer to log in", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("该账号已存在，是否用该账号来登录？", ((TextView) offer.getContentView().findViewById(R.id.confirm_content)).getText().toString());
        tap(offer.getContentView().findViewById(R.id.btn_yes));
        // Accepting the offer returns the phone to the caller in the result under phoneNum.
        assertEquals("13800000001", shadowOf(reg).getResultIntent().getStringExtra("phoneNum"));
        // forgotten password: an unknown phone
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), BackPwdActivity.class).putExtra("edt_login_phone", NEW_PHONE);
        tap(Robolectric.buildActivity(BackPwdActivity.class, forgot).setup().get().findViewById(R.id.btn_sendCode));
        // The send is refused by the cloud, not by the screen, so the test waits for the toast.
        waitUntil("the cloud's refusal", () -> "该手机号未注册".equals(toast()));
        // code screen: six digits or no confirm
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), SetPwdCaptchaActivity.class).putExtra("phoneNum", NEW_PHONE);
        SetPwdCaptchaActivity captcha = Robolectric.buildActivity(SetPwdCaptchaActivity.class, sent).setup().get();
        type(captcha, R.id.edt_back_verification, "12345");
        // Five digits leave the confirm button disabled.
        assertFalse(captcha.findViewById(R.id.btn_confirm).isEnabled());
        // new password: typed twice alike, and the code must be the one sent
        Intent pwd = new Intent(RuntimeEnvironment.getApplication(), SetPwdActivity.class)
                .putExtra("phoneNum", NEW_PHONE).putExtra("backCode", "123456").putExtra("type", 1);
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, pwd).setup().get();
        type(set, R.id.edt_new_pass, "abcd");
        type(set, R.id.edt_confirm_pass, "abce");
        tap(set.findViewById(R.id.btn_confirm));
        // A mismatch is caught on the screen before any request, so the toast is there at once.
        assertEquals("两次输入密码不一致", toast());
        type(set, R.id.edt_confirm_pass, "abcd");
        tap(set.findViewById(R.id.btn_confirm));
        // The backCode extra is not the code the cloud sent, so the cloud refuses the new password
        // and no user is created for NEW_PHONE.
        waitUntil("the cloud's refusal", () -> "验证码错误".equals(toast()));
        assertNull(cloud.find("users", "phone", NEW_PHONE));
    }

    @Test
    public void logOutClearsTheMembersOwnSettings() {
        // Per-member settings live in a preferences file named after the member id, here "1".
        Tapplication.setMemberId(1);
        AccountInfo.getInstance().setString(AccountInfo.KEY_USER_LAB_UUID, "lab-1");
        AccountInfo.getInstance().logOut();
        // The empty default tells a cleared key from the value written before logOut.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("1", 0).getString(AccountInfo.KEY_USER_LAB_UUID, ""));
    }
}
