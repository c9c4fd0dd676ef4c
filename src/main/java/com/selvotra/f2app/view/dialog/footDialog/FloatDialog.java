/*
 * Shows a confirm/cancel prompt as a title-less Activity built from Intent extras: title, content,
 * button labels, optional button colours, and codes for what each button does. The cancel button
 * runs cancel(cancelType) and the confirm button runs ErrorCheckTip(skipType), and both then clear
 * Tapplication.isDlgShowing and finish. The close icon only clears the flag and finishes. Any
 * Close_Dialog broadcast also finishes the dialog, with no uuid check. The receiver is registered
 * on Tapplication.tapp in onCreate and removed in onDestroy.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.view.fragment.FragmentManagement;

public class FloatDialog extends Activity implements View.OnClickListener {

	private ImageView imgClose;
	private Button cancel, confirm;

	private TextView confirmTitle, confirmContent;

	private LinearLayout layout_cancel,layout_confirm;

	private String title, content, cancelStr, okStr,uuid,device_name;
	private int canHandle, skipType, cancelType,confirmColor,cancelColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.confirm_dialog_float);
		Tapplication.tapp.addActivity(this);

		// The extras must be read before initView applies labels, colours and visibility from
		// them.
		initData();

		initView();

		setTranslucentStatus();

		receiverInit();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// With no uuid or error check, each Close_Dialog broadcast finishes every
				// FloatDialog that is open.
				if ("Close_Dialog".equals(intent.getAction())) {
						Tapplication.isDlgShowing = false;
						finish();
				}
			} catch (Exception e) {
			}
		}
	};

	private void receiverInit() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Close_Dialog");
		Tapplication.tapp.registerReceiver(receiver, filter);
	}

	private void setTranslucentStatus() {
		// 设置系统状态栏透明
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			WindowManager.LayoutParams localLayoutParams = window.getAttributes();
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
			window.setAttributes(localLayoutParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}

	private void initData() {
		canHandle = getIntent().getIntExtra("canHandle", 0);
		skipType = getIntent().getIntExtra("skipType", 0);//-1:不跳转 0:跳设备详情 1、2:去烹饪首页
		cancelType = getIntent().getIntExtra("cancelType", 0);//1:忽略固件更新 4：跳登录界面  其他:关闭页面
		// A colour of 0, which is also the default, keeps the layout's colour. Any other value is
		// applied as an ARGB colour int in initView.
		confirmColor = getIntent().getIntExtra("confirmColor", 0);
		cancelColor = getIntent().getIntExtra("cancelColor", 0);
		
		content = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		cancelStr = getIntent().getStringExtra("cancelStr");
		okStr = getIntent().getStringExtra("okStr");
		uuid = getIntent().getStringExtra("uuid");
		// device_name is passed on only when the device page is opened.
		device_name=getIntent().getStringExtra("device_name");
	}

	private void initView() {
		cancel = (Button) findViewById(R.id.btn_no);
		confirm = (Button) findViewById(R.id.btn_yes);
		imgClose = (ImageView) findViewById(R.id.img_close);
		confirmTitle = (TextView) findViewById(R.id.confirm_title);
		confirmContent = (TextView) findViewById(R.id.confirm_content);
		layout_cancel = (LinearLayout) findViewById(R.id.layout_no);
		layout_confirm = (LinearLayout) findViewById(R.id.layout_yes);
		cancel.setText(cancelStr);
		confirm.setText(okStr);
		confirmTitle.setText(title);
		confirmContent.setText(content);

		// canHandle 0, the default, hides the whole confirm layout, which leaves only cancel and
		// close.
		if (canHandle == 0) {
			layout_confirm.setVisibility(View.GONE);
		}
		
		if(confirmColor!=0){
			confirm.setTextColor(confirmColor);
		}
		if(cancelColor!=0){
			cancel.setTextColor(cancelColor);
		}

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		imgClose.setOnClickListener(this);
		// This runs after the confirmColor override, so with skipType 0 the importance_iconColor
		// colour replaces any confirmColor extra.
		if(skipType==0){
			confirm.setTextColor(getResources().getColor(R.color.importance_iconColor));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_close:
			Tapplication.isDlgShowing = false;
			finish();
			break;
		case R.id.btn_no:
			// The cancel action may start LoginActivity, and the dialog finishes either way.
			cancel(cancelType);
			Tapplication.isDlgShowing = false;
			finish();
			break;
		case R.id.btn_yes:
			// Navigation starts before finish, and the dialog closes even when skip is -1.
			ErrorCheckTip(skipType);
			Tapplication.isDlgShowing = false;
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * cancelType values other than 1 and 4 do nothing here, so the click only closes the dialog.
	 */
	private void cancel(int action) {
		switch (action) {
		case 1:// 忽略该设备的固件更新
			// Ignores updates for the device that Tapplication.getDevicesId() returns at this
			// moment, not for one passed in the extras.
			Tapplication.addIgnoreUpdateDevice(Tapplication.getDevicesId());
			break;
		case 4:// 跳登录界面
			Intent intent = new Intent(this, LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already in the task and closes the
			// activities above it, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 异常状态解决后 点击对话框的动作（确定）
	 * 
	 * @param skip
	 *            -1:不跳转 0:跳设备详情 1、2:去烹饪首页
	 */
	private void ErrorCheckTip(int skip) {
		if (skip == -1) {
			return;
		}
		// For skip 0, a uuid longer than 16 characters opens AboutDeviceActivity. A null uuid, or
		// one of 16 characters or fewer, goes to FragmentManagement instead.
		if (skip == 0) {
			// 跳设备详情
			if (uuid != null && uuid.length() > 16) {
				Intent intent = new Intent(this,
						AboutDeviceActivity.class);
				intent.putExtra("myuuid", uuid);
				intent.putExtra("deviceName", device_name);
				startActivity(intent);
			} else {
				// navTag is set to 3 before FragmentManagement starts, as in the skip 1 and 2
				// branch.
				Tapplication.navTag = 3;
				Intent intent = new Intent();
				intent.setClass(this, FragmentManagement.class);
				startActivity(intent);
			}
		} else if (skip == 1 || skip == 2) {
			// Skip 1 and 2 act the same way: they reset the different-view flag and the cooking
			// time left to 0, then open FragmentManagement. Any other value, such as 3, opens
			// nothing.
			Tapplication.diffViewState = false;
			Tapplication.cookingLeftTime = 0;
			Tapplication.navTag = 3;
			Intent intent = new Intent();
			intent.setClass(this, FragmentManagement.class);
			startActivity(intent);
			// 跳去烹饪首页
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in receiverInit on the same application object.
		Tapplication.tapp.unregisterReceiver(receiver);
	}
}
