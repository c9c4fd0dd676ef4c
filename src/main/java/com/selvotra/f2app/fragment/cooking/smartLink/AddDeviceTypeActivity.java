/*
 * Lets the user pick which kind of device to add and routes to the next step. When
 * Constant.bindingGuidelines is 1, either choice opens DeviceUseActivity on the tutorial page for
 * that kind. Otherwise it sets SmartLinkPushActivity's static isApMode and isStream flags and
 * opens that screen directly. The choice travels only through these static fields, not intent
 * extras, so they must be written before startActivity.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;

/**
 * 添加的设备类型
 */
public class AddDeviceTypeActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "AddDeviceTypeActivity";

	private ImageView back_img;
	private RelativeLayout layout_cooker,layout_stream;
	private View deviderline;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_adddevice_type;
	}

	@Override
	protected void initView() {
		super.initView();
		title = (TextView) $(R.id.title);
		back_img = (ImageView) $(R.id.back_img);
		layout_cooker = (RelativeLayout) $(R.id.layout_cooker);
		layout_stream =  (RelativeLayout) $(R.id.layout_stream);
		deviderline = $(R.id.deviderline);
		deviderline.setVisibility(View.GONE);
		title.setText("选择添加类型");
	}

	@Override
	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
		layout_cooker.setOnClickListener(this);
		layout_stream.setOnClickListener(this);
	}

	@Override
	protected void dotherThing() {
		super.dotherThing();
		// Nothing here sets RESULT_OK, so a caller waiting for a result always sees
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_cooker:
				// Cooker choice: the tutorial page when guidelines are on; otherwise direct
				// binding with both flags false. This screen closes in both cases.
				if (Constant.bindingGuidelines == 1) {
					Intent intent = new Intent(context, DeviceUseActivity.class);
					intent.putExtra("url", Constant.fl_machineBinding);
					intent.putExtra("name", "使用教程");
					startActivity(intent);
					finish();
				} else {
					SmartLinkPushActivity.isApMode = false;
					SmartLinkPushActivity.isStream = false;
					startActivity(new Intent(context, SmartLinkPushActivity.class));
					finish();
				}
				break;
			case R.id.layout_stream:
				// Unlike the cooker branch, the tutorial branch here does not call finish, so
				// backing out of the tutorial returns to this chooser.
				if (Constant.bindingGuidelines == 1) {
					Intent intent = new Intent(context, DeviceUseActivity.class);
					intent.putExtra("url", Constant.fl_steamerBinding);
					intent.putExtra("name", "使用教程");
					startActivity(intent);
				} else {
					// These are static flags, so they stay set for later launches.
					// DeviceUseActivity.startCookerBinding resets both to false before binding a cooker.
					SmartLinkPushActivity.isApMode = true;
					SmartLinkPushActivity.isStream = true;
					startActivity(new Intent(this, SmartLinkPushActivity.class));
					finish();
				}
				break;
			case R.id.back_img:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetWorkSuccess(int requestCode, int flag, Object result) {

	}

	@Override
	public void onNetWorkFailed(int requestCode, int flag, String errorMessage) {

	}

}
