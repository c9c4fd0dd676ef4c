/*
 * Collects the phone number for registration: the send-code button is enabled only when the number
 * passes Utils.isPhone and the agreement box is checked. A clear icon shows while the field has
 * text and focus. sendCode posts the number over HTTP, and each success reply reaches mHandler as
 * message 1, carrying the number in its data bundle. The handler branches on retCode: 1 or 42
 * opens RegCaptchaActivity for a result, with 42 also passing the remaining seconds parsed from
 * retObj; 34 shows a popup whose second action returns RESULT_OK with the number; any other code
 * shows retMsg. When the captcha screen returns RESULT_OK, this activity finishes.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.KeyboardChangedEventListener;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.CommonPopupWindow;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 注册界面
 */
public class RegisteredActivity extends BaseUserCenterActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, KeyboardChangedEventListener.OnKeyboardListener {
    /**
     * Request code that links startActivityForResult in the handler to the check in
     * onActivityResult.
     */
    private static final int REQUEST_CAPTCHA = 1;
    private EditText edt_reg_phone;
    private ImageView reg_phone_image,back_img;
    private LinearLayout protocol;
    private TextView protocol_link;
    private CheckBox cb_protocol;
    private Button btn_reg_sendCode;
    /**
     * Result code from the latest send-code reply, written by the handler.
     */
    private int retCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        KeyboardChangedEventListener.assistActivity(this, this);
        init();
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        return new UserCentrePresenter(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {

        reg_phone_image = (ImageView) findViewById(R.id.reg_phone_image);
        edt_reg_phone = (EditText) findViewById(R.id.edt_reg_phone);
        btn_reg_sendCode = (Button) findViewById(R.id.btn_reg_sendCode);
        protocol = (LinearLayout) findViewById(R.id.protocol);
        protocol_link = (TextView) findViewById(R.id.protocol_link);
        cb_protocol = (CheckBox) findViewById(R.id.cb_protocol);

        back_img = (ImageView) findViewById(R.id.back_img);
        reg_phone_image.setOnClickListener(this);
        btn_reg_sendCode.setOnClickListener(this);
        protocol_link.setOnClickListener(this);
        back_img.setOnClickListener(this);
        // An anonymous listener is registered here, so the activity's own onCheckedChanged is not
        // the one that runs for this box.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                judgeAndEnableRegBtn();
            }
        });

        // Focusing the field selects its existing text, so typing replaces the whole number.
        edt_reg_phone.setSelectAllOnFocus(true);
        edt_reg_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon whenever the trimmed text is non-empty, then re-checks
                // whether the send button may be enabled.
                if (StringUtils.isEmpty(edt_reg_phone.getText().toString().trim())) {
                    reg_phone_image.setVisibility(View.GONE);
                } else {
                    reg_phone_image.setVisibility(View.VISIBLE);
                }
                judgeAndEnableRegBtn();
            }
        });
        // On gaining focus the icon follows the text; on losing focus it is always hidden.
        edt_reg_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtils.isNotEmpty(edt_reg_phone.getText().toString().trim())) {
                        reg_phone_image.setVisibility(View.VISIBLE);
                    } else {
                        reg_phone_image.setVisibility(View.GONE);
                    }
                } else {
                    if (reg_phone_image.getVisibility() == View.VISIBLE) {
                        reg_phone_image.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The default result is cancelled; only the popup's second action in the retCode 34 branch
        // sets RESULT_OK.
        setResult(RESULT_CANCELED);
    }


    private void judgeAndEnableRegBtn() {
        // Both conditions are needed. For example, a valid number with the box unchecked leaves
        // the button disabled.
        if (isPhoneNumFormatRight(edt_reg_phone.getText().toString().trim()) && cb_protocol.isChecked()) {
            btn_reg_sendCode.setEnabled(true);
        } else {
            btn_reg_sendCode.setEnabled(false);
        }
    }

    private boolean isPhoneNumFormatRight(String phoneNum) {
        // An empty string is rejected before Utils.isPhone is consulted.
        return "".equals(phoneNum) ? false : Utils.isPhone(phoneNum);
    }

    private boolean isPwdFormatRight(String pwd) {
        // Accepts only lengths from 4 to 16. For example, "abc" gives false and "abcd" gives true.
        return "".equals(pwd) || pwd.length() < 4 || pwd.length() > 16 ? false : true;
    }
    public String getStringData(int stringId) {
        return getResources().getString(stringId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.reg_phone_image:
                edt_reg_phone.setText("");
                reg_phone_image.setVisibility(View.GONE);
                break;
            case R.id.btn_reg_sendCode:
                String phoneNum = edt_reg_phone.getText().toString().trim();
                if (!isPhoneNumFormatRight(phoneNum)) {
                    Tapplication.showErrorToast("请输入正确的手机号码");
                } else {
                    // The request is sent before the network check, so the check below only adds a
                    // toast.
                    sendCode(phoneNum);
                    if (!Utils.isNetworkAvailable(this)){
                        Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
                    }
                }
                break;
            case R.id.protocol_link:
                Intent intent = new Intent(RegisteredActivity.this, WebActivity.class);
                intent.putExtra("url", "http://app.vendor.example/html/agreement.html");
                intent.putExtra("name", "使用条款和隐私政策");
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CAPTCHA:
                // RegCaptchaActivity sets RESULT_OK after a successful registration, so this
                // screen closes along with it.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onKeyboardChanged(int keyboardStatus) {

    }

    /**
     * This posts the phone to sendCodeUrl. Only success replies reach mHandler, along with the
     * phone they were sent for; a failure shows an error toast.
     */
    private void sendCode(final String phoneNum){
        RequestParams params = new RequestParams();
        params.put("phone",phoneNum);

        JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Tapplication.showErrorToast(getStringData(R.string.donot_worry_net_slow_try_again));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Message message = mHandler.obtainMessage(1,response);
                message.getData().putString("phoneNum", phoneNum);
                message.sendToTarget();
            }
        };
        AsyncHttpUtil.post(Constant.sendCodeUrl,params,jsonHandler);
    }

    /**
     * Left empty because this screen sends its code request through AsyncHttpUtil in sendCode, not
     * through the presenter.
     */
    @Override
    public void getRegisteredCodeView(org.json.JSONObject t) {

    }


    /**
     * Handles only message 1, the send-code reply built in sendCode; every other message is
     * ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    Log.e("registeredCode=====>",msg.obj.toString());
                    JSONObject registeredCode = JSON.parseObject(msg.obj.toString());
                    // Saved to the field, then each branch below reads the same value.
                    retCode = registeredCode.getInteger("retCode");
                    if (retCode == 1){
                        if (retCode == 1) {
                            Tapplication.showErrorToast("验证码已发送");
                        }
                        // The number is taken from the request, not read from the field again
                        // when the reply arrives.
                        String phoneNum = msg.getData().getString("phoneNum");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phoneNum);
                        bundle.putString("pwd", "");
                        intent.putExtras(bundle);
                        intent.setClass(RegisteredActivity.this, RegCaptchaActivity.class);
                        startActivityForResult(intent,REQUEST_CAPTCHA);
                    }else if(retCode == 42){
                        // retObj's text has its brackets and double quotes stripped before
                        // parsing. For example, ["45"] becomes 45, and any parse failure keeps the
                        // default of 60.
                        String times = registeredCode.getString("retObj");
                        int time =60;
                        try{
                            time =Integer.parseInt(times.replace("[","").replace("]","").replaceAll("\"",""));
                        }catch (Exception e){
                         }
                        String phoneNum = msg.getData().getString("phoneNum");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNum", phoneNum);
                        bundle.putString("pwd", "");
                        // RegCaptchaActivity turns this into its elapsed counter; for 45 that is
                        // 15 minus 2, so 13.
                        bundle.putInt("time",time);
                        intent.putExtras(bundle);
                        intent.setClass(RegisteredActivity.this, RegCaptchaActivity.class);
                        startActivityForResult(intent,REQUEST_CAPTCHA);
                    }else if(retCode == 34){
                        // The first listener does nothing. The second closes this screen and
                        // returns the number to whichever activity started it.
                        new CommonPopupWindow(RegisteredActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This branch reads the number from the field at click time,
                                // unlike the branches above, which use the number stored with the
                                // request.
                                String phoneNum = edt_reg_phone.getText().toString().trim();
                                Intent data = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNum", phoneNum);
                                bundle.putString("newPwd", "");
                                data.putExtras(bundle);
                                // Returns the number with an empty newPwd and RESULT_OK in place
                                // of the default RESULT_CANCELED.
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }, "注册失败", "该账号已存在，是否用该账号来登录？","否", "是").show();
                    } else {
                        Tapplication.showErrorToast(registeredCode.getString("retMsg"));
                    }
                    break;
                default:
                    break;

            }
        }
    };
}
