/*
 * Shows the device list screen used when no device is bound. A DeviceEmptyFragment is placed in
 * the down_pot container. An app-wide receiver closes this screen when a "bind_sucess" broadcast
 * arrives. The title-bar text logs the user out: it clears the saved password, sends the logout
 * request, broadcasts "bind_sucess" and opens LoginActivity. The screen starts KeloomService when
 * it gains focus and the service is not running, and stops it on destroy. Back must be pressed
 * twice within two seconds to exit.
 */
package com.selvotra.f2app.fragment.cooking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;
import com.selvotra.f2app.view.fragment.device.DeviceEmptyFragment;

public class DeviceNoneActivity extends BaseUserCenterFragmentActivity
		implements View.OnClickListener {

	private ImageView back_img, more_img, delectImg;
	private TextView titlebar;
	private TextView title_right_text;
	private static final String TAG = "DeviceNoneActivity";
	private DeviceEmptyFragment mDeviceListFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_down_pot);

		initView();
		// Registers on the application context, so onDestroy has to unregister on that same
		// context, or the receiver stays registered after this screen is gone.
		receiverInit();
	}

	/**
	 * 注册Broadcast广播监听器
	 */
	private void receiverInit() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("bind_sucess");
		Tapplication.tapp.registerReceiver(receiver, filter);
	}

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		return null;
	}

	@Override
	public RemotePresenter getmRemotePresenter() {
		// Builds a new presenter on each call instead of caching one.
		return new RemotePresenter(DeviceNoneActivity.this, this);
	}

	private void initView() {

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.GONE);
		more_img = (ImageView) findViewById(R.id.more_img);
		more_img.setImageResource(R.drawable.ic_settings);
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setOnClickListener(this);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setText("注销");
		title_right_text.setTextSize(13);

		titlebar = (TextView) findViewById(android.support.v4.R.id.title);
		titlebar.setText("设备列表");

		if (mDeviceListFragment == null) {
			mDeviceListFragment = new DeviceEmptyFragment();
			// A preceding fragment id of -1 is passed because this fragment is the first one shown
			// in this screen.
			mDeviceListFragment.setPreFragmentId(-1);
		}

		Tapplication.utils.hideFragment1(this, R.id.down_pot,
				mDeviceListFragment);

	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		case R.id.title_right_text:
			// Logout order: the password is cleared and navTag is set before the broadcast, so the
			// login screen sees the cleared state.
			Tapplication.setLastPassword("");
			Tapplication.navTag = 1;

			AsyncHttpUtil.logoutRequest(Constant.LogoutUrl, null, null);
			Intent intent = new Intent();
			intent.setAction("bind_sucess");
			// This broadcast also reaches this screen's own receiver, which finishes it, so the
			// login screen replaces it.
			sendBroadcast(intent);
			// The same intent, still carrying the "bind_sucess" action, is reused to start
			// LoginActivity with a "noback" extra.
			intent.putExtra("noback", "noback");
			intent.setClass(DeviceNoneActivity.this, LoginActivity.class);
			startActivity(intent);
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
			if (RESULT_OK == resultCode) {
				this.finish();
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Runs on every focus gain, so the service is started again if it stopped while the
			// screen was in the background.
			if (KeloomService.getIntance() == null) {
				Intent service = new Intent(DeviceNoneActivity.this,
						KeloomService.class);
				startService(service);
			}

			// Shows the fragment again if it is no longer visible when the window regains focus.
			if (mDeviceListFragment != null && !mDeviceListFragment.isVisible()) {
				Tapplication.utils.hideFragment1(this, R.id.down_pot,
						mDeviceListFragment);
			}
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Any other action is ignored. Exceptions while handling the intent are swallowed,
				// so a bad intent cannot crash the app.
				if ("bind_sucess".equals(action)) {
					finish();
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Time of the last back press that showed the hint. It starts at 0, so the first press always
	 * shows the hint.
	 */
	private long currentTime = 0;

	@Override
	public void onBackPressed() {
		// Example: a press at t and another at t+1500 ms exits, while a second press at t+2500 ms
		// only shows the hint again and resets the timer.
		if (System.currentTimeMillis() - currentTime < 2000) {
			// Broadcasts action "exit" with int extra "exit" set to 0 before finishing.
			sendReceiver("exit", "exit", 0);
			finish();
		} else {
			Tapplication.showErrorToast(getResources().getString(
					R.string.back_selvotra_app));

			currentTime = System.currentTimeMillis();
		}
	}

	private void sendReceiver(String action, String key, int result) {
		Intent intent_pop = new Intent();
		intent_pop.setAction(action);
		intent_pop.putExtra(key, result);
		sendBroadcast(intent_pop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Tapplication.tapp.unregisterReceiver(receiver);
		// Stops the service only if an instance exists, matching the start check in
		// onWindowFocusChanged.
		if (KeloomService.getIntance() != null) {
			Intent service = new Intent(DeviceNoneActivity.this,
					KeloomService.class);
			stopService(service);
		}
	}

}
