/*
 * Lets the user rename a device: the current name and the device uuid arrive as intent extras, and
 * the edit box is prefilled with the name. Tapping the title-bar confirm text checks that the name
 * is not blank, then posts memberId, uuid and name to the rename URL through a reused Request. A
 * success reply with retCode 1 returns RESULT_OK with the new name in "deviceName" and closes the
 * screen. Any other exit keeps the RESULT_CANCELED set during view setup.
 */
package com.selvotra.f2app.fragment.cooking;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

public class ChangeDeviceNameActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edt_login_phone;
	private ImageView back_img;
	private TextView tv_confirm, titlebar;

	/**
	 * name starts as the incoming extra, and on confirm it is overwritten with the typed text,
	 * which is the value sent and returned.
	 */
	private String name, uuid;
	private static final String TAG = "ChangeDeviceNameActivity";
	/**
	 * Used both as the network request type passed to Request and as the activity request code
	 * checked in onActivityResult.
	 */
	private final static int REQUEST_CHANGE_NAME = 1;

	protected void initView() {

		edt_login_phone = (EditText) findViewById(R.id.edt_login_phone);

		back_img = (ImageView) findViewById(R.id.back_img);
		tv_confirm = (TextView) findViewById(R.id.title_right_text);
		tv_confirm.setVisibility(View.VISIBLE);
		tv_confirm.setTextColor(getResources().getColor(
				R.color.importance_iconColor));
		tv_confirm.setText("完成");
		titlebar = (TextView) findViewById(android.support.v4.R.id.title);
		titlebar.setText("设备名称");

		name = getIntent().getStringExtra("name");
		uuid = getIntent().getStringExtra("uuid");
		if (name != null) {
			edt_login_phone.setText(name);
		}

		// Sets a default result so that leaving by the back button reports RESULT_CANCELED, and
		// the caller gets no stale name.
		this.setResult(RESULT_CANCELED);

	}

	protected void initListener() {
		back_img.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		edt_login_phone.setSelectAllOnFocus(true);
		edt_login_phone.addTextChangedListener(new TextWatcher() {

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

			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_devicename;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		case R.id.title_right_text:
			name = edt_login_phone.getText().toString();
			// The text is trimmed for this check, so a name made only of spaces is not sent.
			if (name == null || name.trim().length() < 1) {
				Tapplication.showErrorToast("设备名称不能为空");
			} else {
				requestRename(uuid, name);
			}
			break;
		case R.id.login_phone_image:
			edt_login_phone.setText("");
			edt_login_phone.requestFocus();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CHANGE_NAME:
			// A child screen started with request code 1 that reports RESULT_OK also closes this
			// screen.
			if (RESULT_OK == resultCode)
				this.finish();
			break;
		default:
			break;

		}
	}

	/**
	 * Created on the first rename and refilled with setParams on later taps, so repeated confirms
	 * share one Request instance.
	 */
	private Request<BackBaseBean> backBaseBeanRequest = null;

	public void onNetWorkSuccess(int requestType, int taskId, Object result) {

		switch (requestType) {
		case REQUEST_CHANGE_NAME:
			BackBaseBean backBean = (BackBaseBean) result;
			// Replies with any retCode other than 1 show nothing and leave the screen open, so the
			// user can tap confirm again.
			if (backBean.getRetCode() == 1) {
				Tapplication.showErrorToast("修改成功");
				Intent i = new Intent();
				// Returns the untrimmed text, for example " Oven " rather than "Oven", because
				// only the emptiness check trims.
				i.putExtra("deviceName", name);
				this.setResult(RESULT_OK, i);
				finish();
			}
			break;
		}

	}

	@Override
	public void onNetWorkFailed(int requestType, int taskId, String errorMsg) {
	}

	public void requestRename(String uuid, String name) {

		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid", uuid);
		params.put("name", name);
		// A missing or blank uuid ends the method here without sending a request or showing a
		// message, even though params are already built.
		if (uuid == null || "".equals(uuid.trim())) {

			return;
		}

		if (backBaseBeanRequest == null) {

			backBaseBeanRequest = new Request<BackBaseBean>(REQUEST_CHANGE_NAME,
					0, params, Constant.deviceRenameUrl,
					BackBaseBean.class, this);
		} else {

			backBaseBeanRequest.setParams(REQUEST_CHANGE_NAME,
					0, params, Constant.deviceRenameUrl,
					BackBaseBean.class, this);
		}

		backBaseBeanRequest.startRequest();

	}

}
