/*
 * Collects a phone number for password recovery, requests a verification code for it, and then
 * opens SetPwdCaptchaActivity. The field is prefilled from the "edt_login_phone" extra, and a text
 * watcher keeps the clear icon and the send button in step with it. A send click checks the number
 * and the network, disables the button and calls the presenter. The reply comes back through
 * getBackPwdCodeView, which posts message 1 to mHandler so the result is handled on the main
 * thread.
 */
package com.selvotra.f2app.fragment.account;

import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.IUserCentreView;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 若忘记密码，回到登录界面，点忘记密码，发送验证码到这个界面，
 * 
 */
public class BackPwdActivity extends BaseUserCenterActivity implements
		View.OnClickListener, IUserCentreView {
	private EditText edt_back_phone;
	private ImageView back_img, back_phone_image;
	private Button btn_sendCode;
	private int retCode;
	private static int index = 0;
	private ImageView more_img;
	private String edt_login_phone;
	// The number the last code request was sent for.
	private String codePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_pwd);
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		back_img = (ImageView) findViewById(R.id.back_img);
		back_phone_image = (ImageView) findViewById(R.id.back_phone_image);
		more_img = (ImageView) findViewById(R.id.more_img);
		edt_back_phone = (EditText) findViewById(R.id.edt_back_phone);
		// This can be null when the extra is absent; setText below then leaves the field empty and
		// the send button disabled.
		edt_login_phone = getIntent().getStringExtra("edt_login_phone");
		edt_back_phone.requestFocus();
		// 设置光标顺序问题
		edt_back_phone.setSelection(edt_back_phone.getText().toString()
				.length());
		back_phone_image.setVisibility(View.VISIBLE);
		btn_sendCode = (Button) findViewById(R.id.btn_sendCode);
		back_img.setOnClickListener(this);
		back_phone_image.setOnClickListener(this);
		btn_sendCode.setOnClickListener(this);

		// Registered before the setText call below, so the prefilled number runs through
		// afterTextChanged, which sets the initial icon visibility and button state.
		edt_back_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils
						.isEmpty(edt_back_phone.getText().toString().trim())) {
					back_phone_image.setVisibility(View.GONE);
				} else {
					back_phone_image.setVisibility(View.VISIBLE);
				}
				judgeAndEnableBtn();
			}
		});
		edt_back_phone.setText(edt_login_phone);
		edt_back_phone.setSelection(edt_back_phone.getText().length());
		// mHandler is assigned in its field initializer, which runs before onCreate, so it is
		// ready here; message 5 arrives 500 ms later.
		mHandler.sendEmptyMessageDelayed(5, 500);// 手机控制软键盘弹出时间

	}

	/**
	 * Called after every edit and again when a reply arrives, because the click handler disables
	 * the button while a request is pending.
	 */
	private void judgeAndEnableBtn() {
		if (isPhoneNumFormatRight(edt_back_phone.getText().toString().trim())) {
			btn_sendCode.setEnabled(true);
		} else {
			btn_sendCode.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();// 只关闭当前Activity
			break;
		case R.id.back_phone_image:// 点击清除号码
			// Clearing the text also fires the watcher, which hides the icon and disables the send
			// button.
			edt_back_phone.setText("");
			back_phone_image.setVisibility(View.GONE);
			break;
		case R.id.btn_sendCode:
			String phoneNum = edt_back_phone.getText().toString().trim();
			if (!isPhoneNumFormatRight(phoneNum)) {
				Tapplication.showErrorToast("请输入正确的手机号码");
				return;
			}
			/**
			 * 获取验证码
			 */
			if (!Utils.isNetworkAvailable(this)) {
				Tapplication
						.showErrorToast(getResources().getString(
								R.string.donot_worry_net_slow_try_again));
				return;
			}
			btn_sendCode.setEnabled(false);
			codePhone = phoneNum;
			userCentrePresenter.requestBackPwdCode(phoneNum);
			break;
		}
	}

	private boolean isPhoneNumFormatRight(String phoneNum) {
		boolean result = false;
		if (!"".equals(phoneNum)) {
			result = Utils.isPhone(phoneNum);
		}
		return result;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// This toggles rather than shows: it opens the keyboard if it is hidden and closes
				// it if it is already open.
				inputMethodManager.toggleSoftInputFromWindow(edt_back_phone
						.getWindowToken(), 0,
						InputMethodManager.HIDE_NOT_ALWAYS);

				break;
			case 1:
				Log.e("codeJson==========>", msg.obj.toString());
				// Re-enables the button whatever the outcome, as long as the field still holds a
				// valid number.
				judgeAndEnableBtn();
				JSONObject codeJson = JSON.parseObject(msg.obj.toString());
				retCode = codeJson.getInteger("retCode");
				if (retCode == 1) {

					if (retCode == 1) {
						Tapplication.showErrorToast("验证码已发送");
					}
					/**
					 * 验证码发送成功，跳转到密码找回验证码界面
					 */
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("phoneNum", codePhone);
					intent.putExtras(bundle);
					intent.setClass(BackPwdActivity.this,
							SetPwdCaptchaActivity.class);
					startActivity(intent);
					// The screen closes only when Tapplication.payPassword is 1; otherwise it
					// stays on the back stack beneath the captcha screen.
					if (Tapplication.payPassword == 1)
						finish();
				} else if (retCode == 42) {// 时间限制，跳转到找回密码输入验证码界面
					String codeMsg = codeJson.getString("retObj");
					int codeTime = 60;
					// Example: a retObj of ["45"] loses its brackets and quotes and gives 45; a
					// null or non-numeric retObj throws inside the try and leaves the 60-second
					// default.
					try {
						codeTime = Integer.parseInt(codeMsg
								.replace("[", "").replace("]", "")
								.replaceAll("\"", ""));
					} catch (Exception e) {
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("phoneNum", codePhone);
					bundle.putInt("time", codeTime);
					intent.putExtras(bundle);
					intent.setClass(BackPwdActivity.this,
							SetPwdCaptchaActivity.class);
					startActivity(intent);
					if (Tapplication.payPassword == 1)

						finish();
				} else {
					// Any other retCode shows the server's retMsg and keeps this screen open with
					// the button re-enabled.
					Tapplication.showErrorToast(codeJson.getString("retMsg"));
				}
			default:
				break;
			}
		}
	};

	@Override
	public void getBackPwdCodeView(org.json.JSONObject jsonData) {
		// Posting instead of touching views directly means the reply can arrive on any thread; the
		// handler reads obj only through toString.
		mHandler.obtainMessage(1, jsonData).sendToTarget();
	}

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		// Returns a new presenter on each call, passing this activity as both arguments.
		return new UserCentrePresenter(this, this);
	}

	@Override
	public void modifymineImformationUrlV3(org.json.JSONObject josonData) {

	}
}
