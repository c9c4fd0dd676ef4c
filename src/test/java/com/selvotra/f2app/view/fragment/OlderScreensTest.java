/*
 * Builds screens that the app's navigation does not reach, passing the extras their code reads,
 * and checks each one's behaviour. The screens are settings switches and logout, profile edit
 * validation and save, setup's logout or login redirect, and reporting with a required reason.
 * They also include the DefaultActivity and DefaultFragment retries and the two network notice
 * fragments. start builds, sets up and settles an activity. host adds a fragment to the
 * newFragment container of a running activity and idles.
 */
package com.selvotra.f2app.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.SharedPreferencesUtil;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.MemberInfo;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.mine.MineFragment;
import com.selvotra.f2app.fragment.mine.MineTest;
import com.selvotra.f2app.view.fragment.userCenter.ModifyMineImformationActivity;
import com.selvotra.f2app.view.fragment.userCenter.UserCenterSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older screens nothing opens, started by the intents their code reads (each is in the manifest). */
public class OlderScreensTest extends MineTest {
    private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        // setClass replaces any component on the given intent, so callers pass intents holding
        // extras only.
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle();
        return a;
    }

    private static void host(FragmentActivity a, Fragment f) {
        // commitNow adds the fragment at once, so its view exists when host returns; idle then
        // runs the posted work.
        a.getSupportFragmentManager().beginTransaction().add(R.id.newFragment, f).commitNow();
        idle();
    }

    @Test
    public void oldSettingsSwitchesAndLogout() throws Exception {
        login();
        UserCenterSettingsActivity settings = start(UserCenterSettingsActivity.class, new Intent());
        tap(settings.findViewById(R.id.top_hot_cook));
        tap(settings.findViewById(R.id.delete_comlete_cook));
        // The defaults passed are the opposite of the expected values, so a flag that was never
        // written fails both checks.
        assertEquals(false, SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, "1", "hotCook", true));
        assertEquals(true, SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, "1", "deletecook", false));
        // Logging out must finish the screen and clear the member id to 0.
        tap(settings.findViewById(R.id.usercenter_settings_exit));
        settle();
        assertTrue(settings.isFinishing());
        assertEquals(0, Tapplication.getMemberId());
    }

    @Test
    public void oldProfileEditSavesNameAndPosition() throws Exception {
        login();
        MemberInfo me = new MemberInfo();
        me.setMemberId(1);
        me.setNickname("小厨");
        ModifyMineImformationActivity edit = start(ModifyMineImformationActivity.class, new Intent().putExtra("memberInfo", me));
        EditText name = (EditText) edit.findViewById(R.id.user_name_et);
        // A name of spaces only must be refused with the nickname toast, without saving.
        name.setText("  ");
        tap(edit.findViewById(R.id.save));
        idle();
        assertToast("请给自己取个昵称");
        name.setText("老厨");
        ((EditText) edit.findViewById(R.id.postion_et)).setText("主厨");
        tap(edit.findViewById(R.id.save));
        // A successful save finishes the screen; the users record then holds the new nickname and
        // postion.
        waitUntil("the saved profile", edit::isFinishing);
        assertEquals("老厨", cloud.find("users", "memberId", 1).getString("nickname"));
        assertEquals("主厨", cloud.find("users", "memberId", 1).getString("postion"));
    }

    @Test
    public void setupLogsOutOrSendsToLogin() throws Exception {
        login();
        // isLogin 1 opens the logged-in variant with quit_login shown.
        SetupActivity in = start(SetupActivity.class, new Intent().putExtra("isLogin", 1));
        tap(in.findViewById(R.id.account_setup));
        assertToast("期待下一个版本");
        tap(in.findViewById(R.id.quit_login));
        assertToast("退出登录成功..");
        assertEquals(0, Tapplication.getMemberId());
        // Opened after the logout and without isLogin: quit_login is GONE and about_product leads
        // to LoginActivity.
        SetupActivity out = start(SetupActivity.class, new Intent());
        assertEquals(View.GONE, out.findViewById(R.id.quit_login).getVisibility());
        tap(out.findViewById(R.id.about_product));
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportNeedsAReasonThenIsSent() throws Exception {
        login();
        ReportActivty report = start(ReportActivty.class, new Intent().putExtra("id", 7L).putExtra("type", "menu"));
        // Sending before a reason is chosen must be refused with a toast.
        tap(report.findViewById(R.id.reportBtn));
        assertToast("请选择举报内容");
        tap((ListView) report.findViewById(R.id.reportList), "盗图或抄袭");
        tap(report.findViewById(R.id.reportBtn));
        waitUntil("the report", report::isFinishing);
        assertToast("举报成功");
        // The first stored report holds the chosen reason as its content.
        assertEquals("盗图或抄袭", cloud.db.getJSONArray("reports").getJSONObject(0).getString("content"));
    }

    @Test
    public void defaultScreensRetryAndNetworkNotices() throws Exception {
        DefaultActivity none = start(DefaultActivity.class, new Intent().putExtra("defaultTag", 1).putExtra("title", "我的账号"));
        assertTrue(texts(none.findViewById(android.R.id.content)).containsAll(java.util.Arrays.asList("我的账号", "网络不可用")));
        assertEquals(View.GONE, none.findViewById(R.id.no_data).getVisibility());
        // Retry on the DefaultActivity finishes it with result code 1.
        tap(none.findViewById(R.id.btn_retry));
        assertTrue(none.isFinishing());
        assertEquals(1, shadowOf(none).getResultCode());

        FragmentManagement app = (FragmentManagement) launch().get();
        // navTag is set to 5 before DefaultFragment's retry, after which a visible MineFragment is
        // expected.
        Tapplication.navTag = 5;
        host(app, new DefaultFragment(app));
        tap(app.findViewById(R.id.newFragment), "重试");
        settle();
        boolean mineShown = false;
        for (Fragment f : app.getSupportFragmentManager().getFragments()) {
            // Any visible MineFragment among the manager's fragments satisfies the check.
            mineShown |= f instanceof MineFragment && f.isVisible();
        }
        assertTrue(mineShown);

        NetworkBrokenFragment broken = new NetworkBrokenFragment();
        boolean[] retried = {false};
        // The listener only sets the flag, so the assertion shows that the retry button called it.
        broken.registerRetryListener(() -> retried[0] = true);
        host(app, broken);
        tap(broken.getView().findViewById(R.id.btn_retry));
        assertTrue(retried[0]);
        NetworkNotAvaliableFragment notice = new NetworkNotAvaliableFragment();
        host(app, notice);
        assertTrue(texts(notice.getView()).contains("网络不可用"));
    }
}
