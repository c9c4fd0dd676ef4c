/*
 * Gives FragmentActivity screens the same base as the plain-activity base in this package.
 * onCreate registers with AppManager, inflates getLayoutId and calls checkNetWork, getIntentWord,
 * initView, initListener and dotherThing in that order, without any translucent status bar setup.
 * Loading and server-message dialogs live in fields and are closed in onDestroy. With needBack
 * true, a back press must be repeated within two seconds to exit; the presses are counted in
 * BackKeyCount and a timer resets the count.
 */
package com.selvotra.f2app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Manager.AppManager;
import com.selvotra.f2app.Util.DialogUtil;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.ViewUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.HttpMessageEvent;
import com.selvotra.f2app.view.dialog.footDialog.HttpDialog;
import com.ta.utdid2.android.utils.NetworkUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragmentActivity extends FragmentActivity implements MNetworkCallback {
    protected abstract int getLayoutId();

    public Context context;
    /**
     * Static, so one reference is shared by all instances of this class; it is set from
     * Tapplication.tapp by the first onCreate that finds it null.
     */
    public static Tapplication application;
    public ActionBar actionBar;
    public TextView leftButton;
    public TextView title;
    public TextView rightButton;
    /**
     * Subclasses set this to true to enable the press-back-twice exit; while it is false,
     * onKeyDown defers to the platform.
     */
    public boolean needBack = false;
    /**
     * Presses counted in the current two-second window; ExitTask sets it back to 0.
     */
    protected int BackKeyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        if (application == null) {
            application = Tapplication.tapp;
        }

        AppManager.getInstance().addActivity(this);
        // The hooks run after the content view is set, so initView overrides can use $ on the
        // layout.
        setContentView(getLayoutId());
        checkNetWork();
        getIntentWord();
        initView();
        initListener();
        dotherThing();
    }

    /**
     * Each anim_ method hands an enter and an exit animation to overridePendingTransition and must
     * follow startActivity or finish to apply to that transition.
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
     * Returns whether NetworkUtils.isConnected reports a connection; onCreate calls it first among
     * the hooks.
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
        // Dialogs are dismissed first and the activity is unregistered afterwards, all before
        // super.onDestroy, so no dialog is left on a window being torn down.
        dismissLoadingDialog();
        if (httpDialog != null && httpDialog.isShowing()) {
            httpDialog.dismiss();
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The return type is inferred from the assignment, so callers write TextView t = $(id) without
     * a cast.
     */
    public <E extends View> E $(int id) {
        return ViewUtils.findViewById(this, id);
    }

    private Dialog loadingDialog;

    /**
     * Builds the dialog through DialogUtil on first use and reuses it afterwards. Exceptions from
     * building or showing it are printed and not rethrown.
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
     * A no-op when the dialog was never built or is not showing.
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
        // A held key counts once because only repeat count 0 is taken. Example: the first press
        // makes BackKeyCount 1 and shows the toast; a second press within 2000 ms makes it 2,
        // which triggers appExit and finish; after the reset, the next press counts as 1 again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            BackKeyCount++;
            if (BackKeyCount >= 2) {
                AppManager.getInstance().appExit(this);
                finish();
            } else {
                Toast.makeText(context, "再点击一次退出程序", Toast.LENGTH_SHORT).show();
                // The new thread only schedules the Timer. ExitTask then runs on the Timer's own
                // thread after 2000 ms, and cancel lets that thread end after the single run.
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
        // While needBack is true, super.onKeyDown is never reached, so default key handling is
        // skipped for every key.
        return false;
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the back-press count when the two-second window scheduled in onKeyDown ends.
     */
    class ExitTask extends TimerTask {
        @Override
        public void run() {
            BackKeyCount = 0;
        }
    }

    private HttpDialog httpDialog;
    private String httpTitle;
    private String HttpContant;

    /**
     * Runs on the main thread for each HttpMessageEvent once this instance is registered with
     * EventBus. isSend true replaces any current dialog with a new one, falling back to the fixed
     * default title and an empty body when those fields are empty; isSend false only dismisses the
     * current dialog.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShowDataEvent(HttpMessageEvent messageEvent) {
        XLog.d("jjjj", "BaseUserCenterFragmentActivity接收到通知messageEvent.isSend()" + messageEvent.isSend());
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
            // The old dialog is hidden before the field is overwritten so two message dialogs
            // never stack.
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
