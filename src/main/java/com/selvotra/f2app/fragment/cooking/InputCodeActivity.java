/*
 * Lets the user type a recipe number and returns it to the caller as if a QR code had been
 * scanned. The extra decodeTypeKey is "QR_CODE", and decodeContentKey holds a small JSON-like text
 * with action "cook". Blank input shows an error instead. Leaving without confirming returns
 * RESULT_CANCELED, the default set in initView.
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
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;

public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_login_phone;
	private ImageView back_img;
	private TextView tv_confirm, titlebar;

	private static final String TAG = "DeviceNoneActivity";

	protected void initView() {

		edt_login_phone = (EditText) findViewById(R.id.edt_login_phone);

		back_img = (ImageView) findViewById(R.id.back_img);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		titlebar = (TextView) findViewById(android.support.v4.R.id.title);
		titlebar.setText("输入菜谱编号");
		// Default result, so the back button reports a cancel to the caller.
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
		return R.layout.activity_inputcode;
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_confirm:

			String code = edt_login_phone.getText().toString().trim();
			// Input is trimmed first, so text made only of spaces counts as empty and shows the
			// error.
			if (code != null && code.length() >= 1) {
				// The code is inserted without quotes, followed by a space. For example "123"
				// gives {"action":"cook","value":123 }, so the value is a JSON number only when
				// the input is digits.
				String cookid = "{" + "\"action\":\"cook\"," + "\"value\":"
						+ code + " " + "}";
				Intent i = new Intent();
				i.putExtra("decodeTypeKey", "QR_CODE");
				i.putExtra("decodeContentKey", cookid);
				// RESULT_OK plus the two decode extras is the only outcome that carries data back
				// to the caller.
				this.setResult(RESULT_OK, i);
				finish();
			} else {
				Tapplication.showErrorToast("编号不能为空");
			}
			break;
		case R.id.back_img:
			onBackPressed();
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
		case 1:
			// A child screen started with request code 1 that reports RESULT_OK also closes this
			// screen.
			if (RESULT_OK == resultCode) {
				this.finish();
			}
			break;
		default:
			break;

		}
	}

	public void onNetWorkSuccess(int requestType, int taskId, Object result) {

	}

	@Override
	public void onNetWorkFailed(int requestType, int taskId, String errorMsg) {
	}

}
