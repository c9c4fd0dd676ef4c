/*
 * Gives every screen built on it a shared startup sequence, exit handling and dialog handling on
 * top of a plain Activity. onCreate sets a translucent status bar and registers the activity with
 * AppManager. It then inflates the layout a subclass names through getLayoutId and calls the hooks
 * checkNetWork, getIntentWord, initView, initListener and dotherThing in that order, so overrides
 * can rely on the views already existing. A loading dialog and a server-message dialog are kept in
 * fields and dismissed in onDestroy. When needBack is true, a back press must be repeated within
 * two seconds to exit; BackKeyCount carries the count between presses and a timer resets it.
 */
package com.selvotra.f2app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Manager.AppManager;
import com.selvotra.f2app.Util.DialogUtil;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.ViewUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.HttpMessageEvent;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.view.dialog.footDialog.HttpDialog;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity implements MNetworkCallback {
    public Context context;
    /**
     * Static, so one reference is shared by every instance of this class; it is filled from
     * Tapplication.tapp by the first onCreate that finds it null.
     */
    public static Tapplication application;
    public ActionBar actionBar;
    public TextView leftButton;
    public TextView title;
    public TextView rightButton;
    /**
     * Subclasses set this to true to turn on the press-back-twice exit in onKeyDown; while it is
     * false, key events go straight to the platform's handling.
     */
    public boolean needBack = false;
    /**
     * Back presses counted inside the current two-second window; ExitTask sets it back to 0.
     */
    protected int BackKeyCount = 0;
    private LinearLayout network_broken_tip_layout;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent flag is added before super.onCreate so the window has it from the start;
        // setTranslucentStatus sets it again through the window attributes and then enables the
        // tint.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        this.context = this;
        if (application == null) {
            application = Tapplication.tapp;
        }
        // Paired with removeActivity in onDestroy.
        AppManager.getInstance().addActivity(this);
        // The hooks below run only after the content view exists, so initView overrides can find
        // their views with $.
        setContentView(getLayoutId());
        checkNetWork();
        getIntentWord();
        initView();
        initListener();
        dotherThing();
        MobclickAgent.setCatchUncaughtExceptions(true);


    }

    /**
     * Looks up the tip layout once and caches it in the field; if the lookup throws, the method
     * returns without changing anything. Otherwise the tip is shown when Utils reports no network
     * and hidden when it reports one, so calling this again after connectivity changes refreshes
     * it.
     */
    protected void setNetWorkBroke(View view) {

        try {
            if (network_broken_tip_layout == null) {
                network_broken_tip_layout = (LinearLayout) $(R.id.network_broken_tip_layout);
            }
        } catch (Exception ex) {
            return;
        }
        if (!Utils.isNetworkAvailable(Tapplication.tapp)) {
            network_broken_tip_layout.setVisibility(View.VISIBLE);
        } else {
            network_broken_tip_layout.setVisibility(View.GONE);
        }
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }

        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);
    }

    /**
     * Each anim_ method passes an enter and an exit animation to overridePendingTransition, so it
     * must be called right after startActivity or finish to affect that transition.
     */
    public void anim_right_in() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.stay);
    }

    public void anim_right_out() {
        overridePendingTransition(R.anim.stay, R.anim.slide_right_out);
    }

    public void anim_down_in() {
        overridePendingTransition(R.anim.slide_down_in, R.anim.stay);
    }

    public void anim_stay() {
        overridePendingTransition(R.anim.stay, R.anim.stay);
    }

    public void anim_down_out() {
        overridePendingTransition(R.anim.stay, R.anim.slide_down_out);

    }

    /**
     * Returns true when NetworkUtils.isConnected reports a connection and false otherwise;
     * onCreate calls it before the other hooks.
     */
    protected boolean checkNetWork() {
        if (!NetworkUtils.isConnected(this)) {
            return false;
        }
        return true;
    }

    /**
     * 获取界面参数
     */
    protected void getIntentWord() {

    }

    /**
     * 编译界面UI
     */
    protected void initView() {

    }

    /**
     * 初始化监听器
     */
    protected void initListener() {

    }

    /**
     * 干些别的事儿
     */
    protected void dotherThing() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, so no dialog stays attached to a
        // window that is going away.
        AppManager.getInstance().removeActivity(this);
        dismissLoadingDialog();
        if (httpDialog != null && httpDialog.isShowing()) {
            httpDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Generic lookup: the result type is inferred from the assignment, so TextView t =
     * $(R.id.title) needs no cast.
     */
    public <E extends View> E $(int id) {
        return ViewUtils.findViewById(this, id);
    }

    private Dialog loadingDialog;

    /**
     * Creates the dialog through DialogUtil on first use and reuses the same instance afterwards.
     * Any exception from creating or showing it is printed and swallowed, so callers never see a
     * failure.
     */
    public void showLoadingDialog() {

        try {
            if (loadingDialog == null) {
                loadingDialog = DialogUtil.loadingDialog(this);
            }

            loadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, which lets onDestroy
     * call it unconditionally.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!needBack) {
            return super.onKeyDown(keyCode, event);
        }
        // getRepeatCount() == 0 counts a held key only once. Example: the first press sets
        // BackKeyCount to 1 and shows the prompt toast; a second press within 2000 ms makes it 2,
        // which calls appExit and finishes; a press after the reset starts again at 1.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            BackKeyCount++;
            if (BackKeyCount >= 2) {
                AppManager.getInstance().appExit(this);
                finish();
            } else {
                Toast.makeText(context, "再点击一次退出程序", Toast.LENGTH_SHORT).show();
                // The outer thread only schedules the Timer. The Timer runs ExitTask on its own
                // thread after 2000 ms, and the anonymous subclass cancels the timer so that
                // thread ends after this single run.
                new Thread(new Runnable() {
                    public void run() {
                        final Timer timer = new Timer();
                        timer.schedule(new ExitTask() {
                            @Override
                            public void run() {
                                super.run();
                                timer.cancel();
                            }
                        }, 2000);
                    }
                }).start();
            }
        }
        // Returning false without calling super means the platform's key handling does not run for
        // any key while needBack is true.
        return false;
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the back-press counter; onKeyDown schedules it to close the two-second window.
     */
    class ExitTask extends TimerTask {
        @Override
        public void run() {
            BackKeyCount = 0;
        }
    }

    /**
     * Only one server-message dialog is kept; each show request replaces it.
     */
    private HttpDialog httpDialog;
    private String httpTitle;
    private String HttpContant;

    /**
     * EventBus delivers HttpMessageEvent here on the main thread once this instance is registered.
     * When isSend is true, a fresh dialog is shown, using the fixed default title when the event's
     * title is empty and an empty body when its content is empty. When isSend is false, the
     * current dialog is only hidden.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShowDataEvent(HttpMessageEvent messageEvent) {
        XLog.d("jjjj", "BaseUserCenterActivity接收到通知messageEvent.isSend()" + messageEvent.isSend());
        if (messageEvent.isSend()) {

            if (StringUtils.isNotEmpty(messageEvent.getTitle())) {
                httpTitle = messageEvent.getTitle();
            } else {
                httpTitle = "服务器维护中";
            }
            if (StringUtils.isNotEmpty(messageEvent.getContant())) {
                HttpContant = messageEvent.getContant();
            } else {
                HttpContant = "";
            }
            // The older dialog is dismissed before its reference is dropped, so it does not stay
            // on screen behind the new one.
            if (httpDialog != null) {
                if (httpDialog.isShowing()) {
                    httpDialog.dismiss();
                }
            }
            if (httpDialog != null) {
                httpDialog = null;
            }
            httpDialog = new HttpDialog(this, R.style.waitigDialog, httpTitle, HttpContant);
            httpDialog.show();
        } else {
            if (httpDialog != null) {
                if (httpDialog.isShowing()) {
                    httpDialog.dismiss();
                }
            }
        }

    }
}
