/*
 * Settings screen with entries for password, feedback, about, cache clearing and logout. A member
 * id of zero or less counts as logged out: the exit button is hidden, and the password and
 * feedback entries open the login screen instead. Logout is confirmed in a popup whose "yes"
 * button posts LOGINOUT to the handler, which clears the session, sends the logout request and
 * closes the screen.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.custommethod.CommonPopupWindowRemoveBind;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.view.fragment.userCenter.UserCenterSettingsAboutusActivity;
import com.selvotra.f2app.view.fragment.userCenter.UserCenterSettingsFeedbackActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private static final int LOGINOUT = 1;
	private static final String TAG = "SettingActivity";
	private RelativeLayout layout_password;
	private RelativeLayout layout_clear;
	private RelativeLayout layout_aboutus;
	private RelativeLayout layout_report;
	private ImageView back_img;
	private TextView titlebar;
	private Button exit_btn ;
	@Override
	protected void initView() {
		layout_password = $(R.id.layout_password);
		layout_clear = $( R.id.layout_clear);
		layout_aboutus = $(R.id.layout_aboutus);
		layout_report = $(R.id.layout_report);
		back_img =$( R.id.back_img);
		titlebar = (TextView) findViewById(android.support.v4.R.id.title);
		titlebar.setText("设置");
		exit_btn = $(R.id.exit_btn);
		updateView();
	}
	
	/**
	 * Shows the exit button only for a logged-in member; called from initView and again from the
	 * logout handler.
	 */
	private void updateView() {
		if (Tapplication.getMemberId() <= 0) {
			exit_btn.setVisibility(View.GONE);
		} else {
			exit_btn.setVisibility(View.VISIBLE);
		}
		
		
	}

	protected void initListener() {
		back_img.setOnClickListener(this);
		layout_password.setOnClickListener(this);
		layout_clear.setOnClickListener(this);
		layout_aboutus.setOnClickListener(this);
		exit_btn.setOnClickListener(this);
		layout_report.setOnClickListener(this);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		case R.id.layout_aboutus:
			Intent intent = new Intent();
			intent.setClass(this, UserCenterSettingsAboutusActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_report:	
			if (Tapplication.getMemberId() <= 0) {
				Intent loginnIntent = new Intent(this, LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses a login activity already in the task and closes
				// the activities above it, instead of stacking a new one.
				loginnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginnIntent);
				return;
			} else {
				Intent idIntent = new Intent();
				idIntent.setClass(this,UserCenterSettingsFeedbackActivity.class);
				startActivity(idIntent);
			}
			
			
		    break;
		case R.id.layout_password:
			if (Tapplication.getMemberId() <= 0) {
				Intent loginnIntent = new Intent(this, LoginActivity.class);
				loginnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginnIntent);
				// Leaves onClick, so the password screen is never opened for a logged-out user.
				return;
			}
			Intent intentIDnumbers = new Intent();
			intentIDnumbers.setClass(this,SettingPasswordActivity.class);
			startActivity(intentIDnumbers);
			break;
			
		case R.id.layout_clear:
			 
			
			clearMemory();
			
			Tapplication.showErrorToast("缓存已清除");
			
			break;
			
		case R.id.exit_btn:
			CommonPopupWindowRemoveBind popuwimdow = new CommonPopupWindowRemoveBind(this, null, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(LOGINOUT);
				}
			}, "退出登录", "您是否要退出登录？", "是", "否");
			popuwimdow.show();
			Tapplication.setLastPassword("");
			break;
		}
	}
	
	
	/**
	 * Glide requires clearMemory on the main thread and clearDiskCache off it. Memory is therefore
	 * cleared at once and the disk cache on a new thread, so the toast can appear before the disk
	 * clearing has finished.
	 */
	private void clearMemory() {
        //这个是清理内存中图片占据的内存
		  Glide.get(context).clearMemory();
        //在后台线程里清理硬盘中磁图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
	
	/**
	 * Handles LOGINOUT on the main thread. updateView runs before Tapplication.logout, then the
	 * logout request is sent with null for its last two arguments, and the screen finishes.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			switch (msg.what) {
			case LOGINOUT:
				updateView();
				Tapplication.logout();
				AsyncHttpUtil.logoutRequest(Constant.LogoutUrl, null, null);
				finish();
				break;
	 		default:
	 			break;
			}
		}
		
	};

	@Override
	public void onNetWorkSuccess(int requestCode, int status, Object result) {
	}

	@Override
	public void onNetWorkFailed(int requestCode, int status, String requestError) {
		
	}

}
