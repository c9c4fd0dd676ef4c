/*
 * Shows whether the logged-in member's payment password is switched on and lets the user change
 * it. On start it fetches the current status and sets the toggle to match. A user tap is reverted
 * at once and is only applied after the server confirms. Switching on sends the request straight
 * away with an empty password. Switching off first opens a PasswordDialog, whose entered password
 * goes with the request. Both replies come back through onNetWorkSuccess and are told apart by
 * request tag (5 sets the status, 6 reads it).
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AesUtils;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.PasswordStatusBean;
import com.selvotra.f2app.custommethod.PasswordDialog;
import com.selvotra.f2app.fragment.account.BackPwdActivity;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 支付密码管理
 */
public class SettingPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "SettingActivity";
    private ImageView back_img;
    private TextView titlebar;
    private ToggleButton tgbtn_pswd;
    private PasswordStatusBean passwordStatusBean;
    private PasswordDialog dialog;

    /**
     * Tags passed into each Request and handed back as requestTag, so onNetWorkSuccess can tell
     * the set reply from the status reply.
     */
    private final int REQUEST_PAYPASSWORD_SET = 5;
    private final int REQUEST_PAYPASSWORD_GET = 6;

    /**
     * Each request object is built on first use and then reconfigured with setParams, so one
     * instance per endpoint is reused across calls.
     */
    private Request<BackBaseBean> setPasswordStatusRequest = null;
    private Request<PasswordStatusBean> passwordStatusBeanRequest = null;
    private static final int LOGINOUT = 1;

    /**
     * On message LOGINOUT it sets navTag to 1, posts the logout request, broadcasts "bind_sucess"
     * and opens LoginActivity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGINOUT:
                    // 提交退出登录请求
                    Tapplication.navTag = 1;
                    AsyncHttpUtil.logoutRequest(Constant.LogoutUrl, null, null);
                    Intent intent = new Intent();
                    intent.setAction("bind_sucess");
                    sendBroadcast(intent);
                    // The extra is added after the broadcast has been sent, and the same Intent is
                    // then retargeted at LoginActivity.
                    intent.putExtra("noback","noback");
                    intent.setClass(SettingPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        back_img = $(R.id.back_img);
        titlebar = (TextView) findViewById(android.support.v4.R.id.title);
        titlebar.setText("密码管理");
        tgbtn_pswd = $(R.id.tgbtn_pswd);
    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(this);
        tgbtn_pswd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only reacts while the button is pressed, so setChecked calls made from code,
                // such as those in onNetWorkSuccess, do not send requests.
                if (!buttonView.isPressed()) {
                    return;
                }
                // isChecked is the state the user asked for: turning on needs no password, while
                // turning off must go through the password dialog first.
                if (isChecked) {
                    requestSetPasswordStatus(1, "");
                } else {
                    showDialog();
                }
                // 先恢复原状态，等服务器返回成功后再切换
                tgbtn_pswd.setChecked(!isChecked);
            }
        });
    }

    @Override
    protected void dotherThing() {
        super.dotherThing();
        // Loads the saved status so the toggle starts from the server's value rather than the
        // layout default.
        requestPasswordStatus();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_settingpsw;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;

        }
    }

    /**
     * enable is 1 to switch on and 0 to switch off. The password is AES-encoded by AesUtils.encode
     * before sending, and it is the empty string when switching on.
     */
    private void requestSetPasswordStatus(int enable, String password) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("password", AesUtils.encode(password));
        params.put("enabled", enable);

        if (setPasswordStatusRequest == null) {
            setPasswordStatusRequest = new Request<BackBaseBean>(REQUEST_PAYPASSWORD_SET, 0, params,
                    Constant.enablePassword, BackBaseBean.class, this);
        } else {
            setPasswordStatusRequest.setParams(REQUEST_PAYPASSWORD_SET, 0, params,
                    Constant.enablePassword, BackBaseBean.class, this);
        }
        setPasswordStatusRequest.startRequest();
    }


    private void requestPasswordStatus() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());

        if (passwordStatusBeanRequest == null) {
            passwordStatusBeanRequest = new Request<PasswordStatusBean>(REQUEST_PAYPASSWORD_GET, 0, params,
                    Constant.getEnablePassword, PasswordStatusBean.class, this);
        } else {
            passwordStatusBeanRequest.setParams(REQUEST_PAYPASSWORD_GET, 0, params,
                    Constant.getEnablePassword, PasswordStatusBean.class, this);
        }
        passwordStatusBeanRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestTag, int resultType, Object bean) {
        switch (requestTag) {
            case REQUEST_PAYPASSWORD_GET:
                // The status reply is treated as a list and only its first element is used; a
                // status of 1 shows the toggle as on.
                passwordStatusBean = ((List<PasswordStatusBean>) bean).get(0);
                if (passwordStatusBean.getStatus() == 1) {
                    tgbtn_pswd.setChecked(true);
                } else {
                    tgbtn_pswd.setChecked(false);
                }
                break;
            case REQUEST_PAYPASSWORD_SET:
                BackBaseBean backBean = (BackBaseBean) bean;
                // A retCode of 1 flips the reverted toggle to the requested state. For example, a
                // user turns it on, it is reverted to off, and success sets it back to on. The
                // dialog is dismissed only if it is showing, since only the off path opens it.
                if (backBean.getRetCode() == 1) {
                    Tapplication.showErrorToast("操作成功");
                    tgbtn_pswd.setChecked(!tgbtn_pswd.isChecked());
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    Tapplication.showErrorToast(backBean.getRetMsg());
                    if (passwordStatusBean.getStatus() == 1) {
                        passwordStatusBean.setStatus(0);
                        tgbtn_pswd.setChecked(false);
                    } else {
                        passwordStatusBean.setStatus(1);
                        tgbtn_pswd.setChecked(true);
                    }

                }
                break;
            default:

                break;
        }

    }

    /**
     * Nothing is done on failure, so the toggle keeps the state it was reverted to before the
     * request.
     */
    @Override
    public void onNetWorkFailed(int requestTag, int errorNo, String strMsg) {

    }

    /**
     * 弹窗
     */
    private void showDialog() {
        Tapplication.payPassword = 1;
        // The dialog is kept in a field so a successful reply can dismiss it. Its callbacks either
        // open password recovery or send the switch-off request.
        dialog = new PasswordDialog(this, R.style.waitigDialog, new PasswordDialog.PasswordDialogInterface() {
            @Override
            public void findPassword() {
                Intent intent = new Intent();
                // Prefills the recovery screen with the last account under the key
                // "edt_login_phone".
                intent.putExtra("edt_login_phone", Tapplication.tapp.getLastAccount());
                intent.setClass(SettingPasswordActivity.this,
                        BackPwdActivity.class);
                startActivity(intent);
                //找回密码
            }

            @Override
            public void passwordPay(String password) {
                // 关闭支付密码状态
                requestSetPasswordStatus(0, password);
            }
        });
        dialog.setBtnText("确定");
        dialog.show();

    }
}
