/*
 * Shows the SMS code screen for a phone number. A hidden text field fills six one-character boxes,
 * and a once-per-second Timer drives a 60-second countdown before the code can be resent. onCreate
 * derives the starting count from the time extra, and init wires the views, starts the countdown
 * and opens the soft keyboard after 500 ms. The Timer thread and the presenter callbacks both post
 * messages to mHandler, which updates the views on the main thread. Confirming a six-character
 * code opens SetPwdActivity with the phone number and code, and onDestroy stops the Timer and
 * drops pending messages.
 */
package com.selvotra.f2app.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.UserInfo;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 验证码页
 */
public class SetPwdCaptchaActivity extends BaseUserCenterActivity implements View.OnClickListener {
    private String phoneNum;
    private String random;
    /**
     * Seconds already elapsed in the current countdown, from 0 to 60. The Timer thread increments
     * it, and mHandler reads it to show 60 - index seconds remaining.
     */
    private int index = 0;
    private int retCode;
    private ImageView back_img;
    private TextView titlebar;
    private TextView captcha_tip;
    /**
     * One box per code digit, filled from edt_back_verification by its text watcher.
     */
    private TextView[] text_codes = new TextView[6];
    private TextView back_resendCode;
    private EditText edt_back_verification;
    private Button btn_confirm;
    /**
     * The what codes are: 1 for the resend-code reply, 2 for the code-validation reply, 3 for a
     * countdown tick, 4 for the countdown finishing and 5 to show the keyboard.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:        //获取短信验证码返回数据
                    Log.e("codeJson==========>", msg.obj.toString());
                    JSONObject codeJson = JSON.parseObject(msg.obj.toString());
                    retCode = codeJson.getInteger("retCode");
                    if (retCode == 1) {
                        // A successful resend restarts the countdown; sendCode cancels any Timer
                        // still running.
                        sendCode();
                        Tapplication.showErrorToast("验证码已发送");
                    } else {
                        Tapplication.showErrorToast(getResources().getString(R.string.verification_code_sent_failed_try_again));
                    }
                    break;
                case 2:        //验证短信验证码返回数据
                    Log.e("ValidCode==========>", msg.obj.toString());
                    JSONObject validJson = JSON.parseObject(msg.obj.toString());
                    if (validJson.getInteger("retCode") == 1) {
                        String retObj = validJson.getString("retObj");
                        // Drops the first two and last two characters of retObj and keeps the
                        // rest, so a 10-character retObj yields its characters 2 to 7.
                        random = retObj.substring(2, retObj.length() - 2);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phoneNum);
                        bundle.putString("random", random);
                        // The code is passed on empty here, whereas the confirm button passes the
                        // typed code. No type extra is set, so SetPwdActivity treats this flow as
                        // a password reset.
                        bundle.putString("backCode", "");
                        intent.putExtras(bundle);
                        intent.setClass(SetPwdCaptchaActivity.this, SetPwdActivity.class);
                        startActivity(intent);
                        // With payPassword 1 this screen closes behind SetPwdActivity; otherwise
                        // it stays on the back stack.
                        if (Tapplication.payPassword == 1) {
                            finish();
                        }
                    } else {
                        Tapplication.showErrorToast(validJson.getString("retMsg"));
                    }
                    break;
                case 3:        //倒计时
                    back_resendCode.setClickable(false);
                    back_resendCode.setTextColor(getResources().getColor(R.color.ordinary_fontColor));
                    // For example, with index 15 the label reads 45秒后 重新发送验证码. The label stays
                    // unclickable until message 4 arrives.
                    int secondLeft = 60 - index;
                    back_resendCode.setText("" + secondLeft + "秒后 重新发送验证码");
                    break;
                case 4:
                    back_resendCode.setClickable(true);
                    back_resendCode.setTextColor(0xfff46341);
                    back_resendCode.setText("重发验证码");
                    break;

                case 5:    //输入键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //得到InputMethodManager的实例
                    imm.toggleSoftInputFromWindow(edt_back_verification.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };
    /**
     * Default countdown length; onCreate replaces it with the time extra when one is present.
     */
    private int time = 60;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_captcha);

        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        // The countdown resumes from the remaining seconds given by the caller. With time 45,
        // index becomes 15 and is then lowered to 14, because the Timer's first run fires
        // immediately and increments it, so the first label shows 45 seconds. With the default 60,
        // index stays 0 and the first label shows 59.
        time = intent.getIntExtra("time", time);
        index = 60 - time;
        if (index != 0) {
            index--;
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer thread and discards queued countdown and keyboard messages, so none of
        // them reach views after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        return new UserCentrePresenter(this, this);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    private void init() {
        back_img = (ImageView) findViewById(R.id.back_img);
        titlebar = (TextView) findViewById(android.support.v4.R.id.title);
        titlebar.setText("请输入短信验证码");
        captcha_tip = (TextView) findViewById(R.id.captcha_tip);
        text_codes[0] = (TextView) findViewById(R.id.text_code_1);
        text_codes[1] = (TextView) findViewById(R.id.text_code_2);
        text_codes[2] = (TextView) findViewById(R.id.text_code_3);
        text_codes[3] = (TextView) findViewById(R.id.text_code_4);
        text_codes[4] = (TextView) findViewById(R.id.text_code_5);
        text_codes[5] = (TextView) findViewById(R.id.text_code_6);
        back_resendCode = (TextView) findViewById(R.id.back_resendCode);
        edt_back_verification = (EditText) findViewById(R.id.edt_back_verification);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        captcha_tip.setText("短信验证码已发送至" + phoneNum + "请注意查收");
        back_img.setOnClickListener(this);
        back_resendCode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        edt_back_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                String code = edt_back_verification.getText().toString().trim();
                // Input longer than six characters leaves the boxes and the button unchanged.
                if (code.length() > 6) {
                    return;
                }
                // Box i shows character i or is cleared. For input "123", the first three boxes
                // show 1, 2 and 3, the last three are blank, and the button stays disabled until
                // all six are filled.
                for (int i = 0; i < 6; i++) {
                    if (i < code.length()) {
                        text_codes[i].setText(code.substring(i, i + 1));
                    } else {
                        text_codes[i].setText("");
                    }
                }
                if ("".equals(code) || code.length() < 6) {// 检测输入框内容的长度来决定确认按钮是否可用
                    btn_confirm.setEnabled(false);
                } else {
                    btn_confirm.setEnabled(true);
                }
            }
        });

        sendCode();
        // Message 5 toggles the soft keyboard for the code field half a second after init.
        mHandler.sendEmptyMessageDelayed(5, 500);
    }

    private void sendCode() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Each call creates a new Timer and stores it in mTimer, so onDestroy and the next
        // sendCode can cancel the current one. Its task runs first with no delay and then every
        // 1000 ms on the Timer thread, posting 3 on each tick. When index reaches 60, it posts 4,
        // resets index to 0 and cancels itself.
        final Timer t = new Timer();
        mTimer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                index++;
                if (index == 60) {    // 60 s后可以重新发送验证码
                    mHandler.obtainMessage(4).sendToTarget();
                    index = 0;
                    t.cancel();
                } else {
                    mHandler.obtainMessage(3).sendToTarget();
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.btn_confirm:
                // A six-character code is required. Only the length is checked here, and the code
                // itself is passed on to SetPwdActivity as backCode.
                String backCode = edt_back_verification.getText().toString().trim();
                if ("".equals(backCode) || backCode.length() < 6) {
                    Tapplication.showErrorToast(getResources().getString(R.string.verification_code_error));
                } else {
                    if (!Utils.isNetworkAvailable(SetPwdCaptchaActivity.this)) {
                        Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
                    } else {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setPhoneNum(phoneNum);
                        userInfo.setCode(backCode);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phoneNum);
                        bundle.putString("random", random);
                        bundle.putString("backCode", backCode);
                        intent.putExtras(bundle);
                        intent.setClass(this, SetPwdActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.back_resendCode:
                // The resend reply comes back through getBackPwdCodeView as message 1, which
                // restarts the countdown on success.
                if (!Utils.isNetworkAvailable(SetPwdCaptchaActivity.this)) {
                    Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
                }
                userCentrePresenter.requestBackPwdCode(phoneNum);
                break;
        }
    }

    /**
     * These callbacks forward presenter replies to mHandler as messages 1 and 2, so that
     * handleMessage processes them.
     */
    @Override
    public void getBackPwdCodeView(org.json.JSONObject jsObj) {
        mHandler.obtainMessage(1, jsObj).sendToTarget();
    }

    @Override
    public void getValidateCodeView(org.json.JSONObject jsObj) {
        mHandler.obtainMessage(2, jsObj).sendToTarget();
    }

}
