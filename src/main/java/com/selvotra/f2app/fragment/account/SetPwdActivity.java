/*
 * Collects and confirms a new password for a phone number handed over by the previous screen, then
 * either resets that account's password or registers it, depending on the type extra. onCreate
 * reads the extras before init wires the two password fields, their clear icons and the confirm
 * button. Typing keeps the button enabled only while both fields hold 4 to 16 characters, and
 * onClick then checks that they match before calling the presenter. The presenter's result
 * callbacks post messages to mHandler, which parses the JSON reply and either closes the screen or
 * opens the login screen with the phone number and new password.
 */
package com.selvotra.f2app.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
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
import com.ta.utdid2.android.utils.StringUtils;

/**
 * Description : 设置新密码页
 */
public class SetPwdActivity extends BaseUserCenterActivity implements View.OnClickListener {
    private String phoneNum;
    private String newPass;
    private String confirmPass;
    private String random;
    private String backCode;
    private static int index = 0;
    /**
     * Zero, the default when the extra is absent, means a password reset; any other value means
     * registration. It picks the button label in init and the presenter call in onClick. Together
     * with Tapplication.payPassword, it also decides where a successful reset leads.
     */
    private int type = 0;
    private int retCode;
    private ImageView back_img;
    private ImageView new_pass_image;
    private ImageView confirm_pass_image;
    private TextView titlebar;
    private EditText edt_new_pass;
    private EditText edt_confirm_pass;
    private Button btn_confirm;
    /**
     * Presenter callbacks post their JSON replies here with a what code: 1 for the reset result, 2
     * for the code-sent result and 4 for the registration result. Parsing, toasts and navigation
     * therefore run on the main thread, where this Handler was created along with the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:        //重置密码返回数据
                    Log.e("resetPwd==============>", msg.obj.toString());
                    // The org.json object in msg.obj is turned back into text and re-parsed with
                    // fastjson. A retCode of 1 means success; any other value shows the server's
                    // retMsg.
                    JSONObject resetPwdJson = JSON.parseObject(msg.obj.toString());
					if(resetPwdJson.getInteger("retCode") == 1) {
						// This is the same condition that sets the button label in init. With type
						// 0 and payPassword 1 the button reads 确定 and success just closes this
						// screen; otherwise the user is sent to login.
						if (type == 0 && Tapplication.payPassword == 1) {
							SetPwdActivity.this.finish();
						} else {
							Tapplication.enableHomePageAsLoginSuccessPage();
							Tapplication.navTag = 4;
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("phoneNum", phoneNum);
							// The password is re-read from the field here, while the registration
							// branch below passes the newPass field captured in onClick.
							bundle.putString("newPwd", edt_new_pass.getText().toString().trim());
							intent.putExtras(bundle);
							intent.setClass(SetPwdActivity.this, LoginActivity.class);
							SetPwdActivity.this.startActivity(intent);
							SetPwdActivity.this.finish();
						}
					} else {
						Tapplication.showErrorToast(resetPwdJson.getString("retMsg"));
					}
                    break;

                case 2:        //获取短信验证码返回数据
                    Log.e("codeJson==========>", msg.obj.toString());
                    JSONObject codeJson = JSON.parseObject(msg.obj.toString());
                    retCode = codeJson.getInteger("retCode");
                    if (retCode == 1) {
                        Tapplication.showErrorToast("验证码已发送");
                    } else {
                        Tapplication.showErrorToast(codeJson.getString("retMsg"));
                    }
                    break;
                case 4:
                    if (msg.obj == null) {
                        return;
                    }
                    JSONObject rigisteredJson = JSON.parseObject(msg.obj.toString());
                    if (rigisteredJson.getInteger("retCode") == 1) {
                        Tapplication.showErrorToast("注册成功");
                        Tapplication.enableHomePageAsLoginSuccessPage();
                        Tapplication.navTag = 3;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phoneNum);
                        bundle.putString("newPwd", newPass);
                        // The type 1 extra passed to LoginActivity marks this registration path,
                        // unlike the reset path above, which passes no type.
                        bundle.putInt("type", 1);
                        intent.putExtras(bundle);
                        intent.setClass(SetPwdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // RESULT_OK goes to the activity that started this one for a result, if
                        // any, before this screen finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Tapplication.showErrorToast(rigisteredJson.getString("retMsg"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);

        // The extras must be read before init, because init uses type to choose the button label.
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        random = intent.getStringExtra("random");
        backCode = intent.getStringExtra("backCode");
        type = intent.getIntExtra("type", 0);
        init();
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
        new_pass_image = (ImageView) findViewById(R.id.new_pass_image);
        confirm_pass_image = (ImageView) findViewById(R.id.confirm_pass_image);
        titlebar = (TextView) findViewById(android.support.v4.R.id.title);
        edt_new_pass = (EditText) findViewById(R.id.edt_new_pass);
        edt_confirm_pass = (EditText) findViewById(R.id.edt_confirm_pass);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        back_img.setOnClickListener(this);
        new_pass_image.setOnClickListener(this);
        confirm_pass_image.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

		if (type == 0 && Tapplication.payPassword == 1) {
			btn_confirm.setText("确定");
		} else {
			btn_confirm.setText("进入饭来");
		}

        edt_new_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            // Each edit shows or hides this field's clear icon depending on whether the trimmed
            // text is empty, then re-evaluates the confirm button against both fields.
            @Override
            public void afterTextChanged(Editable s) {
                String et = edt_new_pass.getText().toString().trim();
                if (StringUtils.isEmpty(et)) {
                    new_pass_image.setVisibility(View.GONE);
                } else {
                    new_pass_image.setVisibility(View.VISIBLE);
                }
                judgeAndEnableConfirmBtn();
            }
        });

        edt_confirm_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                String et = edt_confirm_pass.getText().toString().trim();
                if (StringUtils.isEmpty(et)) {
                    confirm_pass_image.setVisibility(View.GONE);
                } else {
                    confirm_pass_image.setVisibility(View.VISIBLE);
                }
                judgeAndEnableConfirmBtn();
            }
        });


        // Limits typed characters to those listed in the login_only_can_input string resource and
        // reports the password input variation to the editor.
        edt_new_pass.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                 return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });

        edt_confirm_pass.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });

    }


    /**
     * Enables the button only when each trimmed field holds 4 to 16 characters. For example, "abc"
     * (3 characters) or a 17-character entry disables it. Whether the two entries match is checked
     * later, in onClick.
     */
    private void judgeAndEnableConfirmBtn() {
        String newPass = edt_new_pass.getText().toString().trim();
        String confirmPass = edt_confirm_pass.getText().toString().trim();
        if ("".equals(newPass) || newPass.length() < 4 || newPass.length() > 16 || "".equals(confirmPass) || confirmPass.length() < 4 || confirmPass.length() > 16) {
            btn_confirm.setEnabled(false);
        } else {
            btn_confirm.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.btn_confirm:
                // The checks run in order (empty, length, then match), each stopping at the first
                // toast. A request is sent only after all three pass and the network is reachable.
                newPass = edt_new_pass.getText().toString().trim();
                confirmPass = edt_confirm_pass.getText().toString().trim();

                if ("".equals(newPass)) {
                    Tapplication.showErrorToast("请输入正确的密码");
                    return;
                } else if (newPass.length() < 4 || newPass.length() > 16) {
                    Tapplication.showErrorToast("只接受4-16位的密码");
                    return;
                } else if (!newPass.equals(confirmPass)) {
                    Tapplication.showErrorToast("两次输入密码不一致");
                    return;
                }
                if (!Utils.isNetworkAvailable(SetPwdActivity.this)) {
                    Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
                } else {
                    // Type 0 resets the password using the code from the captcha screen; any other
                    // type registers the phone number with the new password and that code.
                    if (type == 0) {
                        userCentrePresenter.requestResetPwd(phoneNum, newPass, confirmPass, backCode);
                    } else {
                        UserInfo userInfo = new UserInfo(phoneNum, newPass, backCode);
                        userCentrePresenter.requestRegistered(userInfo);
                    }
                }
                break;
            case R.id.new_pass_image:
                // Clearing the text also fires the field's watcher, which disables the confirm
                // button.
                edt_new_pass.setText("");
                new_pass_image.setVisibility(View.GONE);
                break;
            case R.id.confirm_pass_image:
                edt_confirm_pass.setText("");
                confirm_pass_image.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each result callback only forwards its reply to mHandler with the what code that
     * handleMessage switches on.
     */
    @Override
    public void getBackPwdCodeView(org.json.JSONObject jsObj) {
        mHandler.obtainMessage(2, jsObj).sendToTarget();
    }

    @Override
    public void getValidateCodeView(org.json.JSONObject jsObj) {
        mHandler.obtainMessage(3, jsObj).sendToTarget();
    }

    @Override
    public void getResetPwdView(org.json.JSONObject jsObj) {
        mHandler.obtainMessage(1, jsObj).sendToTarget();
    }

    @Override
    public void getRegisteredView(org.json.JSONObject jsObj) {
        mHandler.obtainMessage(4, jsObj).sendToTarget();
    }
}
