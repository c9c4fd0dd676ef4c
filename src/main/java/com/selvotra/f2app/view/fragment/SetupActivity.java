/*
 * Settings screen whose behaviour depends on the isLogin extra, where 1 means logged in. A
 * logged-out user who taps any of the four setting rows is sent to LoginActivity, and this screen
 * closes; a logged-in user gets a toast instead. The quit button is visible only when isLogin is
 * 1. It clears the whole UserInfo preferences file and closes the screen.
 */
package com.selvotra.f2app.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;

public class SetupActivity extends BaseUserCenterActivity implements View.OnClickListener {

	private ImageView back_img;

	private RelativeLayout titlebar_Layout;
	private TextView titlebar;
	private RelativeLayout account_setup;
	private RelativeLayout account_opinion;
	private RelativeLayout account_score;
	private RelativeLayout about_product;
	private Button quit_login;
	/**
	 * Any value other than 1, including the default 0 when the extra is absent, counts as logged
	 * out.
	 */
	private int isLogin = 0;
	private SharedPreferences sp;

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		return new UserCentrePresenter(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		isLogin = getIntent().getIntExtra("isLogin", 0);
		sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isLogin is only set in onCreate, so every resume gives the same visibility for the quit
		// button.
		if (isLogin != 1) {
			quit_login.setVisibility(View.GONE);
		} else {
			quit_login.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		titlebar_Layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		back_img = (ImageView) findViewById(R.id.back_img);
		titlebar = (TextView) findViewById(android.support.v4.R.id.title);
		titlebar.setText("设置");
		titlebar.setVisibility(View.VISIBLE);
		account_setup = (RelativeLayout) findViewById(R.id.account_setup);
		account_opinion = (RelativeLayout) findViewById(R.id.account_opinion);
		account_score = (RelativeLayout) findViewById(R.id.account_score);
		about_product = (RelativeLayout) findViewById(R.id.about_product);
		quit_login = (Button) findViewById(R.id.quit_login);

		back_img.setOnClickListener(this);
		account_setup.setOnClickListener(this);
		account_opinion.setOnClickListener(this);
		account_score.setOnClickListener(this);
		about_product.setOnClickListener(this);
		quit_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.account_setup:
			// All four setting rows apply this same check, each sending a logged-out user to
			// login.
			if (!(isLogin == 1)) {
				jumpLogin();
			} else {
				Tapplication.showErrorToast("期待下一个版本");
			}
			break;
		case R.id.account_opinion:
			if (!(isLogin == 1)) {
				jumpLogin();
			} else {
				Tapplication.showErrorToast("期待下一个版本");
			}
			break;
		case R.id.account_score:
			if (!(isLogin == 1)) {
				jumpLogin();
			} else {
				Tapplication.showErrorToast("期待下一个版本");
			}
			break;
		case R.id.about_product:
			if (!(isLogin == 1)) {
				jumpLogin();
			} else {
				Tapplication.showErrorToast("期待下一个版本");
			}
			break;
		case R.id.quit_login:
			// clear() removes every key in the UserInfo file, not only the login fields; commit
			// writes synchronously before the toast and finish.
			sp.edit().clear().commit();
			Tapplication.showErrorToast("退出登录成功..");
			SetupActivity.this.finish();
			break;
		}
	}

	private void jumpLogin() {
		Intent login = new Intent();
		login.setClass(this, LoginActivity.class);
		startActivity(login);
		// Because this screen finishes after starting login, leaving the login screen returns to
		// the activity below rather than here.
		SetupActivity.this.finish();
	}

	private void deviceStatus() {
		Intent dStatus = new Intent();
		dStatus.setClass(this, LoginActivity.class);
		startActivity(dStatus);
	}

}
