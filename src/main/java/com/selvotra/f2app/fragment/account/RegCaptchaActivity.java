/*
 * Runs the SMS-code step of registration: it reads the phone number, password and remaining
 * seconds from the launching intent, mirrors the typed code into six single-character boxes, and
 * enables confirm once six characters are present. A background Timer ticks once a second and
 * posts messages 3 and 4 to mHandler, which update the resend label from the shared index counter.
 * Presenter replies arrive through getRegisteredCodeView and getRegisteredView and are reposted to
 * mHandler as messages 2 and 1. Confirm either opens SetPwdActivity or shows an error, depending
 * on the last resend result stored in retCode.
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
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册验证码界面
 */

public class RegCaptchaActivity extends BaseUserCenterActivity implements View.OnClickListener {

    private ImageView back_img;
    private TextView captcha_tip, back_resendCode, titlebar;
    private EditText edt_back_verification;
    private Button btn_confirm;
    /**
     * Elapsed seconds of the current countdown. The timer thread increments it and the handler
     * displays 60 minus it; it goes back to 0 when it reaches 60.
     */
    private int index = 0;
    /**
     * One box per code character, filled in order by the text watcher below.
     */
    private TextView[] text_codes = new TextView[6];
    private String phoneNum = "";
    private String pwd = "";
    /**
     * Remaining countdown seconds sent by the caller; 60 when the extra is absent.
     */
    private int time = 60;
    private Timer mTimer;
    /**
     * Result code of the latest resend reply. It starts at 1, so confirm proceeds even if no
     * resend has been made.
     */
    private int retCode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_captcha);
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        pwd = intent.getStringExtra("pwd");
        time = intent.getIntExtra("time",60);
        // Converts remaining seconds into elapsed seconds. For example, time 45 gives index 15;
        // because that is above 1 it becomes 13, and the first tick increments before displaying,
        // so the label shows 60-14=46.
        index = 60-time;
        if (index>1){
             index -=2;
        }
        Log.e("value===========>",phoneNum);
        init();
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        return new UserCentrePresenter(this,this);
    }

    private void init() {

        back_img = (ImageView) findViewById(R.id.back_img);
        titlebar = (TextView) findViewById(R.id.title);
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

        captcha_tip.setText("短信验证码已发送至"+phoneNum+"请注意查收");
        back_img.setOnClickListener(this);
        back_resendCode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        edt_back_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Anything longer than six characters returns early, which leaves the boxes and
                // the button as they were.
                String vf = edt_back_verification.getText().toString().trim();
                if(vf.length()>6){
                 return;
                }
                // Box i gets character i or is blanked. For example, "123" fills the first three
                // boxes and clears the last three.
                for (int i = 0; i < 6; i++) {
                    if (i < vf.length()) {
                        text_codes[i].setText(vf.substring(i, i + 1));
                    } else {
                        text_codes[i].setText("");
                    }
                }
                // Confirm is enabled only at exactly six characters, because longer input has
                // already returned above.
                if ("".equals(vf) || vf.length() < 6) {
                    btn_confirm.setEnabled(false);
                } else {
                    btn_confirm.setEnabled(true);
                }
            }
        });
        // Starts the countdown as soon as the screen opens, which makes resend unclickable on the
        // first tick.
        sendCode();
        // The default result is cancelled; only a successful registration in the handler's case 1
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        // Message 5 forces the soft keyboard open for the code field after a 500 ms delay.
        mHandler.sendEmptyMessageDelayed(5,500);
    }

    private void sendCode() {
        // Cancelling the previous timer keeps only one countdown posting ticks, so a resend does
        // not double the speed of the count.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The task cancels this local timer rather than mTimer, because mTimer may already point
        // to a newer timer by then.
        final Timer timer = new Timer();
        mTimer = timer;
        // First run with no delay, then once every 1000 ms; each run posts to mHandler, because
        // the views must be changed on the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                index++;
                if (index == 60) {
                    mHandler.obtainMessage(4).sendToTarget();
                    index = 0;
                    timer.cancel();

                } else {
                    mHandler.obtainMessage(3).sendToTarget();
                }
            }
        }, 0, 1000);

    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so that no new countdown messages are posted after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.btn_confirm:
                String vef = edt_back_verification.getText().toString().trim();
                if ("".equals(vef) || vef.length() < 6) {
                    Tapplication.showErrorToast(getResources().getString(R.string.verification_code_error));
                } else if (!Utils.isNetworkAvailable(this)) {
                    Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
                } else if(retCode == 1){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", phoneNum);
                    bundle.putString("backCode", vef);
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    intent.setClass(RegCaptchaActivity.this, SetPwdActivity.class);
                    startActivity(intent);
                }else if (retCode ==13){
                    Tapplication.showErrorToast("手机号已注册");
                }else {
                    Tapplication.showErrorToast("没有发送验证码，请点击发送验证码");
                }
                break;
            case R.id.back_resendCode:
                if (!Utils.isNetworkAvailable(this)){
                    Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
            }
                // The reply comes back through getRegisteredCodeView and is handled as message 2.
                userCentrePresenter.requestCode(phoneNum);
                break;
        }
    }



    @Override
    public void getRegisteredCodeView(org.json.JSONObject t) {
        // Reposts the reply so that parsing and UI changes run inside mHandler.
        mHandler.obtainMessage(2,t).sendToTarget();
    }

    @Override
    public void getRegisteredView(org.json.JSONObject t) {
        mHandler.obtainMessage(1,t).sendToTarget();
    }

    /**
     * Dispatches on msg.what: 1 is the registration reply, 2 the resend reply, 3 and 4 the
     * countdown tick and end, and 5 the keyboard.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    JSONObject registeredJson = JSON.parseObject(msg.obj.toString());
                    int registeredRetCode = registeredJson.getInteger("retCode");
                    // On success it opens LoginActivity with the phone and password. RESULT_OK
                    // then lets RegisteredActivity finish itself too.
                    if (registeredRetCode == 1) {
                        Tapplication.showErrorToast("注册成功");
                        Tapplication.enableHomePageAsLoginSuccessPage();
                        Tapplication.navTag = 2;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phoneNum);
                        bundle.putString("newPwd", pwd);
                        intent.putExtras(bundle);
                        intent.setClass(RegCaptchaActivity.this, LoginActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Tapplication.showErrorToast(registeredJson.getString("retMsg"));
                    }
                    break;
                case 2:
                    Log.e("codeJson==========>",msg.obj.toString());
                    JSONObject codeJson = JSON.parseObject(msg.obj.toString());
                    // Stored in the field, so the next confirm click branches on this value.
                    retCode = codeJson.getInteger("retCode");
                    if (retCode == 1) {
                        // Restarts the count from the index that was reset to 0 when the last
                        // countdown reached 60.
                        sendCode();
                        Tapplication.showErrorToast("验证码已发送");
                    } else {
                        Tapplication.showErrorToast(getResources().getString(R.string.verification_code_sent_failed_try_again));
                    }
                    break;
                case 3:
                    back_resendCode.setClickable(false);
                    back_resendCode.setTextColor(getResources().getColor(R.color.ordinary_fontColor));
                    // At index 13 the label reads 47 seconds; at index 59 it reads 1.
                    int secondLeft  = 60-index;
                    back_resendCode.setText(secondLeft+"秒后 重新发送验证码");
                    break;
                case 4:
                    back_resendCode.setClickable(true);
                    back_resendCode.setTextColor(0xfff46341);
                    back_resendCode.setText("重发验证码");
                    break;
                case 5:
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                     inputManager.toggleSoftInputFromWindow(edt_back_verification.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
                    break;
                default:
                    break;

            }
        }
    };


}
