/*
 * Runs the login screen: it fills the phone and password fields from the last saved values,
 * enables the login button only while both fields pass format checks, and on a tap starts a chain
 * of ticket requests through the user-centre presenter. Each presenter callback hands its raw JSON
 * to mHandler as a numbered message, so parsing happens on the main thread, and each handler case
 * either issues the next request or shows the server message and closes the waiting dialog. On
 * final success the user fields are stored in the "UserInfo" preferences, a login broadcast and a
 * sticky EventBus event go out, and the device list is requested before the activity finishes. The
 * fields tgt, isLoginSuccess, manager and mProgressDialog are shared between the click handler,
 * the handler cases and the timeout thread.
 */
package com.selvotra.f2app.fragment.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.AliyunOSSClientUitl;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.KeyboardChangedEventListener;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.UserInfo;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.fragment.mine.DebugActivity;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;

public class LoginActivity extends BaseUserCenterActivity implements View.OnClickListener, KeyboardChangedEventListener.OnKeyboardListener {
    /**
     * Request code for RegisteredActivity; onActivityResult matches it to auto-fill and submit the
     * credentials returned by registration.
     */
    private static final int REG_USER_EXIST = 1;
    private TextView cant_login,register;
    private TextView resetPwd;
    private ImageView more_img;
    private SharedPreferences preferences;

    private RelativeLayout cantloginWindow;
    private SharedPreferences sp;
    private Context context;
    private EditText edt_login_phone;// 登录账号
    private EditText edt_login_pass;// 登录密码
    private ImageView login_phone_image;// 清空账号
    private ImageView login_pass_image;// 清空密码
    private LinearLayout layout_logo;
    private Button login;

    /**
     * Picks the branch in onBackPressed: true logs out and finishes at once, false needs a second
     * back press within two seconds.
     */
    private boolean back = true;
    private Timer timer = new Timer();
    /**
     * Assigned only in the login branch of onClick; the handler cases and deviceDynamicListState
     * call dismissDialog on it, so they expect a login tap to have happened first.
     */
    private WaitingDialogManager manager;
    private ProgressDialog mProgressDialog;
    private int loginType = 0;
    /**
     * Time of the last back press that showed the exit toast, used for the two-second double-press
     * window.
     */
    private long currentTime = 0;
    private int stTimes = 0;
    /**
     * Ticket saved by handler case 1 and reused by case 3 to request the device ticket.
     */
    private String tgt = null;
    /**
     * Set by handler cases and polled by the loginProgress thread so that its countdown stops
     * without raising the timeout message.
     */
    private boolean isLoginSuccess = false;
    private PushAgent mPushAgent;
    private ImageView tv_exit;
    protected RemotePresenter mRemotePresenter;

    /**
     * The push alias is the last saved account, but it is bound only when
     * Tapplication.getNewName() is non-null and non-empty.
     */
    private void bindAlias() {
        String newName = Tapplication.getNewName();
        if (newName != null && newName.length() > 0) {
            PushManager.getInstance().bindAlias(this, Tapplication.getLastAccount());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mPushAgent = PushAgent.getInstance(context);
        setContentView(R.layout.activity_login);
        // Registers this activity for keyboard show and hide events, which arrive in
        // onKeyboardChanged.
        KeyboardChangedEventListener.assistActivity(this, this);
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Used by handler case 5 to request the device list; its reply comes back through
        // deviceDynamicList.
        mRemotePresenter = new RemotePresenter(this, this);
        // init can trigger login.callOnClick, which only starts an asynchronous request, so the
        // RESULT_CANCELED default set next still holds until case 5 replaces it with RESULT_OK.
        init();
        setResult(RESULT_CANCELED);
        // Must run after init, because realmName is looked up there.
        setRealmName();
    }

    private Button realmName;

    /**
     * Hides the button but still wires it to open DebugActivity and count taps in clickNum.
     */
    private void setRealmName() {
        realmName.setVisibility(View.GONE);
        preferences = getSharedPreferences(Constant.sp_info, MODE_PRIVATE);
        realmName.setText("设置域名");
        realmName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, DebugActivity.class));
                clickNum++;
            }
        });
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        return new UserCentrePresenter(this, this);
    }

    /**
     * Shows the progress dialog, then counts on a background thread in 100 ms steps up to time;
     * for time 15000 that is 150 checks, about 15 s. If isLoginSuccess turns true, the thread
     * returns quietly; otherwise message 7 reports a timeout. A time below 100 skips the loop and
     * sends the timeout at once.
     */
    private void loginProgress(final Integer time) {

        showDialog("登录中", this);
        isLoginSuccess = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < time / 100; i++) {
                        if (isLoginSuccess) {
                            return;
                        }
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Also reached after an interrupt, so an interrupted wait is reported as a
                // timeout.
                mHandler.sendEmptyMessage(7);
            }
        }).start();
    }


    /**
     * Holds Tapplication.isLogining true for about two seconds after a successful login, then
     * clears it from the background thread.
     */
    private void loginStatusChange() {
        Tapplication.isLogining = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Tapplication.isLogining = false;
            }
        }).start();
    }


    /**
     * Creates and shows a dialog only when none exists. An existing dialog that is showing just
     * gets the new message, and one that exists but is hidden is left alone. Handler cases 6 and 7
     * null the field so that the next call builds a fresh dialog.
     */
    public void showDialog(String message, Context context) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context, R.style.confirmDialog);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else if (mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        }
    }

    /***** 获取值 */
    private int mode = 0;

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer's background thread when the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    ;

    // 获取文字信息
    public String getStringData(int resId) {
        return getResources().getString(resId);
    }

    private void init() {
        Intent intents = getIntent();
        intents.getStringExtra("noback");
        // Read from the launching intent; defaults to 0 when the extra is absent.
        mode = intents.getIntExtra("type", 0);

        more_img = (ImageView) findViewById(R.id.more_img);
        login_phone_image = (ImageView) findViewById(R.id.login_phone_image);
        login_pass_image = (ImageView) findViewById(R.id.login_pass_image);
        tv_exit = (ImageView) findViewById(R.id.tv_exit);
        layout_logo = (LinearLayout) findViewById(R.id.layout_logo);

        edt_login_phone = (EditText) findViewById(R.id.edt_login_phone);
        edt_login_pass = (EditText) findViewById(R.id.edt_login_pass);
        cant_login = (TextView) findViewById(R.id.cant_login);
        register = (TextView) findViewById(R.id.register);
        login = (Button) findViewById(R.id.login);
        realmName = (Button) findViewById(R.id.realmName);

        // 添加事件监听
        login_phone_image.setOnClickListener(this);
        login_pass_image.setOnClickListener(this);
        cant_login.setOnClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        // Filled before the text watcher below is attached, so the clear icon is not updated here;
        // the check after the password setup covers that.
        edt_login_phone.setText(Tapplication.getLastAccount());
        edt_login_phone.setSelectAllOnFocus(true);
        // 账号框
        edt_login_phone.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // A field holding only spaces counts as empty, so the clear icon hides and the
                // button state is recomputed.
                if (StringUtils.isEmpty(edt_login_phone.getText().toString().trim())) {
                    login_phone_image.setVisibility(View.GONE);
                } else {
                    login_phone_image.setVisibility(View.VISIBLE);
                }
                judgeAndEnableLoginBtn();
            }
        });
        // The clear icon is shown only while the field has focus and holds non-blank text.
        edt_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtils.isNotEmpty(edt_login_phone.getText().toString().trim())) {
                        login_phone_image.setVisibility(View.VISIBLE);
                    } else {
                        login_phone_image.setVisibility(View.GONE);
                    }
                } else {
                    if (login_phone_image.getVisibility() == View.VISIBLE) {
                        // 失去焦点
                        login_phone_image.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 密码框
        edt_login_pass.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(edt_login_pass.getText().toString()
                        .trim())) {
                    login_pass_image.setVisibility(View.GONE);
                } else {
                    login_pass_image.setVisibility(View.VISIBLE);
                }
                judgeAndEnableLoginBtn();
            }
        });

        edt_login_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (StringUtils.isNotEmpty(edt_login_pass.getText()
                            .toString().trim())) {
                        login_pass_image.setVisibility(View.VISIBLE);
                    } else {
                        login_pass_image.setVisibility(View.GONE);
                    }
                } else {
                    // 失去焦点
                    if (login_pass_image.getVisibility() == View.VISIBLE) {
                        login_pass_image.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Limits typed password characters to those in the login_only_can_input string and reports
        // a password input type.
        edt_login_pass.setKeyListener(new DigitsKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getStringData(R.string.login_only_can_input).toCharArray();
            }
        });
        // The password watcher is already attached, so this setText fires it and
        // judgeAndEnableLoginBtn runs with both prefilled values in place.
        edt_login_pass.setText(Tapplication.getLastPassword());


        // Shows the phone clear icon by hand, because the watcher was not attached when the
        // account was filled in.
        if (!StringUtils.isEmpty(edt_login_phone.getText().toString()
                .trim())) {
            login_phone_image.setVisibility(View.VISIBLE);
            edt_login_pass.requestFocus();
        }

        // Moves focus to register after the password field's request, so the later request wins.
        register.setFocusable(true);
        register.requestFocus();
        // Any extra in the intent makes the bundle non-null, including type or noback alone, which
        // clears Tapplication.list and sends a logout. Auto-login follows only when both phoneNum
        // and newPwd are non-empty.
        Bundle bundle = intents.getExtras();
        if (bundle != null) {
            Tapplication.list.clear();// 清空列表
            AsyncHttpUtil.logoutRequest(Constant.LogoutUrl, null, null);
            String phoneNum = bundle.getString("phoneNum");
            String newPwd = bundle.getString("newPwd");
            if (!StringUtils.isEmpty(phoneNum) && !StringUtils.isEmpty(newPwd)) {
                edt_login_phone.setText(phoneNum);
                edt_login_pass.setText(newPwd);
                // callOnClick runs the login branch of onClick directly, with the same format and
                // network checks.
                login.callOnClick();
            }
        }
    }

    /**
     * 判断用户名和密码是否可用，可用则登录按钮可点，否则不可点
     */
    private void judgeAndEnableLoginBtn() {
        // Both values are trimmed, matching the checks done again in onClick.
        final String loginPhone = edt_login_phone.getText().toString().trim();
        final String loginPwd = edt_login_pass.getText().toString().trim();
        if (isPhoneNumFormatRight(loginPhone) && isPwdFormatRight(loginPwd)) {
            login.setEnabled(true);
        } else {
            login.setEnabled(false);
        }
    }

    /**
     * Starts at -1 and goes up on each tap of the realm-name button.
     */
    int clickNum = -1;

    /**
     * *界面点击事件
     */
    @Override
    public void onClick(View v) {
        // The tv_exit and back_img ids share the back handling.
        switch (v.getId()) {
            case R.id.tv_exit:
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.login_phone_image:
                edt_login_phone.setText("");
                login_phone_image.setVisibility(View.GONE);
                edt_login_phone.requestFocus();
                break;
            case R.id.login_pass_image:
                edt_login_pass.setText("");
                login_pass_image.setVisibility(View.GONE);
                edt_login_pass.requestFocus();
                break;
            case R.id.register:
                // Clears the payment-password flag before opening registration, as the cant_login
                // branch also does.
                Tapplication.payPassword = 0;
                Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisteredActivity.class);
                startActivityForResult(intent, REG_USER_EXIST);
                break;
            case R.id.cant_login:
                Tapplication.payPassword = 0;// 设置支付密码的标志
                cant_login.requestFocus();
                intent = new Intent();
                // Passes the phone text untrimmed, so BackPwdActivity sees exactly what was typed.
                intent.putExtra("edt_login_phone", edt_login_phone.getText()
                        .toString());
                intent.setClass(LoginActivity.this, BackPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.login:
                final String phoneNum = edt_login_phone.getText().toString()
                        .trim();
                String loginPwd = edt_login_pass.getText().toString()
                        .trim();
                // Checks again because callOnClick from init or onActivityResult calls this
                // listener directly, whatever the button's enabled state.
                if (!isPhoneNumFormatRight(phoneNum)) {
                    Tapplication.showErrorToast("请输入正确的手机号码");
                    return;
                }
                if (!isPwdFormatRight(loginPwd)) {
                    Tapplication.showErrorToast("密码不正确");
                    return;
                }
                // 先保存在本地
                Tapplication.setLastAccount(phoneNum);

                // The account is already saved above, so it is kept even when this network check
                // stops the login.
                if (Utils.isNetworkAvailable(this) == false) {
                    Tapplication.showErrorToast(getStringData(R.string.donot_worry_net_slow_try_again));
                    return;
                }
                // The request starts before manager is assigned, and the handler cases dismiss the
                // dialog through manager.
                userCentrePresenter.requestLoginTgt(phoneNum, loginPwd);
                manager = WaitingDialogManager.getInstance();
                manager.showWaitingDialog(this, "登录中...");
                break;
        }
    }

    private boolean isPhoneNumFormatRight(String phoneNum) {
        // An empty string returns false without calling Utils.isPhone.
        return (!"".equals(phoneNum)) ? Utils.isPhone(phoneNum) : false;
    }

    private boolean isPwdFormatRight(String pwd) {
        // Accepts any non-empty string; the length test adds nothing beyond the empty check.
        return (!"".equals(pwd) && pwd.length() >= 1);
    }

    @Override
    public void onBackPressed() {
        // Example for the false branch: a press at t shows the toast and records t; a press at
        // t+1500 broadcasts "exit" with 0 and finishes; a press at t+2500 shows the toast again
        // and moves the window.
        if (back) {
            Tapplication.setMemberId(0);
            AsyncHttpUtil.logoutRequest(Constant.LogoutUrl, null, null);
            finish();
        } else {
            if (System.currentTimeMillis() - currentTime < 2000) {
                sendReceiver("exit", "exit", 0);
                finish();
            } else {
                Tapplication.showErrorToast(getResources().getString(R.string.back_selvotra_app));
                currentTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REG_USER_EXIST:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String phoneNum = bundle.getString("phoneNum");
                        String newPwd = bundle.getString("newPwd");
                        if (!StringUtils.isEmpty(phoneNum) && !StringUtils.isEmpty(newPwd)) {
                            edt_login_phone.setText(phoneNum);
                            edt_login_pass.setText(newPwd);
                            login.callOnClick();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * *广播
     **/
    private void sendReceiver(String filter, String key, int loginmode) {
        // Broadcasts an intent whose action is filter and whose extra key holds the int loginmode.
        Intent intent = new Intent();
        intent.setAction(filter);
        intent.putExtra(key, loginmode);
        sendBroadcast(intent);
    }


    // ********************隐藏软键盘 **//
    private void hideSoftInputFromWindow() {
        // 隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window token of the content view supplied by the base class; flag 0 means no
        // special hide options.
        inputMethodManager.hideSoftInputFromWindow(getContentView().getWindowToken(),
                0);
    }

    @Override
    public void getLoginTgtView(org.json.JSONObject json) {
        // mHandler is built while the activity is constructed, so its handleMessage runs on the
        // main thread. Both this callback and getLoginValidateDeviceStView post message 5.
        mHandler.obtainMessage(5, json).sendToTarget();
    }

    @Override
    public void getLoginStView(org.json.JSONObject json) {
        // Message 2 carries the ST response, which case 2 sends on for validation.
        mHandler.obtainMessage(2, json).sendToTarget();
    }

    @Override
    public void getLoginValidateStView(org.json.JSONObject json) {
        // Message 3 carries the ST validation result, read by case 3 through retCode and retMsg.
        mHandler.obtainMessage(3, json).sendToTarget();
    }

    @Override
    public void getLoginDeviceStView(org.json.JSONObject json) {
        // Message 4 carries the device ST response, handled by case 4.
        mHandler.obtainMessage(4, json).sendToTarget();
    }

    @Override
    public void getLoginValidateDeviceStView(org.json.JSONObject json) {
        mHandler.obtainMessage(5, json).sendToTarget();
    }

    @Override
    public void onKeyboardChanged(int keyboardStatus) {
        // 1 表示软键盘弹出
        if (keyboardStatus == 1) {
            layout_logo.setVisibility(View.GONE);
        } else {
            layout_logo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设备状态
     */
    @Override
    public void getDeviceInfoListView(org.json.JSONObject json) {
        // The raw JSON is parsed and acted on directly, with no handler message.
        parseDeviceStateList(json);
    }


    @Override
    public void deviceDynamicList(List<DeviceState> deviceStateList) {
        super.deviceDynamicList(deviceStateList);
        // The base class runs first, then the local navigation and finish logic.
        deviceDynamicListState(deviceStateList);
    }

    /**
     * Returns without finishing when retCode is not 1. A non-empty list opens FragmentManagement
     * if the previous member id is non-zero and differs from the current one (for example 12
     * against 15), or if the home-page flag is set; the activity finishes in every case after the
     * retCode check.
     */
    private void parseDeviceStateList(Object response) {
        JSONObject json = JSON.parseObject(response.toString());
        int code = json.getInteger("retCode");
        if (code != 1) {
            return;
        }
        JSONArray deviceInfoListString = json.getJSONArray("retObj");
        if (deviceInfoListString != null && deviceInfoListString.toJSONString() != null) {
            List<DeviceState> deviceStateList = FastJsonUtil.getObjects(deviceInfoListString.toJSONString(), DeviceState.class);
            if (deviceStateList != null && deviceStateList.size() > 0) {
                // A lastMemberId of 0 leaves the decision to the home-page flag alone.
                if ((Tapplication.lastMemberId != 0 && Tapplication.lastMemberId != Tapplication.getMemberId())
                        || Tapplication.isHomePageAsLoginSuccessPage()) {
                    Tapplication.disableHomePageAsLoginSuccessPage();
                    Tapplication.navTag = 1;
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, FragmentManagement.class);
                    startActivity(intent);
                }
                finish();

            } else {
                Tapplication.disableHomePageAsLoginSuccessPage();
                finish();
            }
        } else {
            Tapplication.disableHomePageAsLoginSuccessPage();
            finish();
        }
    }

    /**
     * 设备动态
     */
    private void deviceDynamicListState(List<DeviceState> deviceStateList) {
        // Closes the waiting dialog first, then applies the same rules as parseDeviceStateList to
        // the list that was already parsed.
        manager.dismissDialog();
        if (deviceStateList != null && deviceStateList.size() > 0) {
            if ((Tapplication.lastMemberId != 0 && Tapplication.lastMemberId != Tapplication.getMemberId())
                    || Tapplication.isHomePageAsLoginSuccessPage()) {
                Tapplication.disableHomePageAsLoginSuccessPage();
                Tapplication.navTag = 1;
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FragmentManagement.class);
                startActivity(intent);
            }
            finish();
        } else {
            Tapplication.disableHomePageAsLoginSuccessPage();
            finish();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject result_json;
            int code;
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 1 stores the TGT and Login-Token, requests an ST and resets stTimes. Codes
                // 7 and 8 mean a device upgrade is in progress. Every failure sets isLoginSuccess
                // and sends message 6, which stops the timeout thread and closes the progress
                // dialog.
                case 1:// 重新登陆
                    result_json = JSON.parseObject(msg.obj.toString());
                    code = result_json.getInteger("code");
                    if (code == 1) {
                        tgt = result_json.getString("TGT");
                        Tapplication.setToken(result_json.getString("Login-Token"));
                        userCentrePresenter.requestLoginSt(tgt);
                        stTimes = 0;
                    } else if (code == 7 || code == 8) {
                        isLoginSuccess = true;
                        mHandler.sendEmptyMessage(6);
                        Tapplication.showErrorToast("设备正在升级中，不能登陆");
                        manager.dismissDialog();
                    } else {
                        isLoginSuccess = true;
                        mHandler.sendEmptyMessage(6);
                        Tapplication.showErrorToast("登录失败，" + result_json.getString("msg"));
                        manager.dismissDialog();
                    }
                    break;
                case 2:
                    // This reply uses code and msg, while cases 3 and 5 read retCode and retMsg.
                    result_json = JSON.parseObject(msg.obj.toString());
                    code = result_json.getInteger("code");
                    if (code == 1) {
                        String st = result_json.getString("ST");
                        userCentrePresenter.requestValidateSt(st);
                    } else {
                        Tapplication.showErrorToast(result_json.getString("msg"));
                        manager.dismissDialog();
                    }
                    break;

                case 3:
                    Log.e("验证ST=============>", msg.obj.toString());
                    result_json = JSON.parseObject(msg.obj.toString());
                    code = result_json.getInteger("retCode");
                    if (code == 1) {
                        // Reuses the tgt stored by case 1; if case 1 has not run in this activity,
                        // tgt is still null.
                        userCentrePresenter.requestLoginDeviceSt(tgt);
                    } else {
                        Tapplication.showErrorToast(result_json.getString("retMsg"));
                        manager.dismissDialog();
                    }
                    break;
                case 4:
                    // Same code and msg format as case 2, but for the device ticket.
                    result_json = JSON.parseObject(msg.obj.toString());
                    code = result_json.getInteger("code");
                    if (code == 1) {
                        String st = result_json.getString("ST");
                        userCentrePresenter.requestValidateDeviceSt(st);
                    } else {
                        Tapplication.showErrorToast(result_json.getString("msg"));
                        manager.dismissDialog();
                    }
                    break;
                case 5:
                    Log.e("验证ST=============>", msg.obj.toString());
                    result_json = JSON.parseObject(msg.obj.toString());
                    code = result_json.getInteger("retCode");
                    // On success the user fields go to preferences with commit, which writes
                    // before returning. Then the broadcast and a sticky event, so late subscribers
                    // still get it, followed by the push alias, the login flag, a new OSS client
                    // and the saved password.
                    if (code == 1) {
                        manager.dismissDialog();
                        Tapplication.showErrorToast("登录成功");
                        isLoginSuccess = true;
                        mHandler.sendEmptyMessage(6);
                        UserInfo info = JSON.parseObject(result_json.getString("retObj"),
                                UserInfo.class);

                        Log.e("nickname---Login", String.valueOf(info.getNickname()));
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt("memberId", info.getMemberId());
                        edit.putString("name", info.getName());
                        edit.putString("nickname", info.getNickname());
                        edit.putString("position", info.getPosition());
                        edit.commit();

                        sendReceiver("login_sucess", "loginmode", 0);
                        EventBus.getDefault().postSticky(
                                new updateStatuBean("login_sucess", "", "", ""));

                        bindAlias();
                        loginStatusChange();// 每次登录设置为true，一定时间后设置为false
                        Tapplication.mAliyunOSSClientUitl = new AliyunOSSClientUitl(getApplicationContext());

                        Tapplication.setLastPassword(edt_login_pass.getText().toString());
                        // 进入设备界面
                        mRemotePresenter.requestDeviceDynamicList(Tapplication.getMemberId());


                        // Clears the flag when it opens the home page here, so
                        // deviceDynamicListState later opens it only when the member id changed.
                        if (Tapplication.isHomePageAsLoginSuccessPage()) {
                            Tapplication.disableHomePageAsLoginSuccessPage();
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, FragmentManagement.class);
                            startActivity(intent);
                        }


                        setResult(RESULT_OK);
                        // finish only schedules teardown, so the push client-id registration below
                        // still runs.
                        finish();
                        // Registers a push client id only when one has been stored, meaning it is
                        // not the empty string.
                        if (!Tapplication.clientid.equals("")) {
                            if (userCentrePresenter != null) {
                                userCentrePresenter.setClientIdForPush(Tapplication.clientid);
                            }

                        }
                    } else {
                        Tapplication.showErrorToast(result_json.getString("retMsg"));
                        manager.dismissDialog();
                    }
                    break;
                case 6:
                    // Nulls the dialog so that the next showDialog call creates a new one instead
                    // of only changing the message.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;

                    }
                    break;
                case 7:
                    // Sent by the loginProgress thread when its countdown ends without
                    // isLoginSuccess being set.
                    Tapplication.showErrorToast("登录超时，服务器没有响应！");
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
