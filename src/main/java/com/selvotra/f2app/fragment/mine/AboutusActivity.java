/*
 * Builds the about-us screen. onCreate sets up the title bar, underlines two text links and shows
 * a fixed version string, and it routes clicks on the back button, links and contact rows to one
 * onClick switch. It also reads a stored access token and configures the follow button with it,
 * showing a toast when following completes. onClick closes the screen, opens the WeChat page,
 * opens a web page for either text link, or shows the phone-call dialog. The dialog is guarded by
 * a shared flag in Tapplication that blocks a second one while it is open.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.TelephoneCallDialogManager;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.WeChat;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.selvotra.f2app.weibo.AccessTokenKeeper;
import com.selvotra.f2app.weibo.AttentionComponentView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class AboutusActivity extends BaseUserCenterActivity implements View.OnClickListener {
	private RelativeLayout wehcat_layout;
	private RelativeLayout weibo_layout;
	private RelativeLayout telephone_layout;
	private TextView selvotra_telephone_number;

	private TextView text_warning;
	private TextView text_usetip;
	private SharedPreferences sp;
	private int memberId;
	private ImageView back_img;
	private ImageView more_img;
	private TextView titlebar;
	private TextView usercenterSettingsAboutusVersion;

	private Oauth2AccessToken mAccessToken;
	private AttentionComponentView mAttentionView;

	/**
	 * Returns a new presenter on each call, built with this activity in both argument positions.
	 */
	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		return new UserCentrePresenter(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_settings_aboutus);
		// Reads memberId from the private "UserInfo" preferences, defaulting to 0 when none is
		// stored.
		sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		memberId = sp.getInt("memberId", 0);
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setVisibility(View.VISIBLE);
		titlebar = (TextView) findViewById(android.support.v4.R.id.title);
		titlebar.setVisibility(View.VISIBLE);
		titlebar.setText("关于我们");
		more_img = (ImageView) findViewById(R.id.more_img);
		more_img.setVisibility(View.GONE);
		text_warning = (TextView) findViewById(R.id.text_warning);
		// OR-ing the flag keeps the paint's existing flags while adding the underline;
		// anti-aliasing is then turned on for the same paint.
		text_warning.getPaint().setFlags(text_warning.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		text_warning.getPaint().setAntiAlias(true);
		text_usetip = (TextView) findViewById(R.id.text_usetip);
		text_usetip.getPaint().setFlags(text_usetip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
		text_usetip.getPaint().setAntiAlias(true);
		usercenterSettingsAboutusVersion = (TextView) findViewById(R.id.usercenter_settings_aboutus_version);
		// Every clickable view registers this activity as its listener, so onClick dispatches on
		// the view id.
		back_img.setOnClickListener(this);
		text_warning.setOnClickListener(this);
		text_usetip.setOnClickListener(this);

		selvotra_telephone_number = (TextView) findViewById(R.id.selvotra_telephone_number);
		weibo_layout = (RelativeLayout) findViewById(R.id.weibo_layout);
		wehcat_layout = (RelativeLayout) findViewById(R.id.wehcat_layout);
		telephone_layout = (RelativeLayout) findViewById(R.id.telephone_layout);
		weibo_layout.setOnClickListener(this);
		wehcat_layout.setOnClickListener(this);
		telephone_layout.setOnClickListener(this);
		// The version shown is this fixed string rather than a value read from the package at
		// runtime.
		usercenterSettingsAboutusVersion.setText("示例 Android 2.0.8.a01");


		// 获取 Token
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		// 获取关注按钮视图
		mAttentionView = (AttentionComponentView) findViewById(R.id.attentionView);
		// 设置关注条件
		mAttentionView.setAttentionParam(AttentionComponentView.RequestParam.createRequestParam("YOUR_WEIBO_APP_KEY", mAccessToken.getToken(), "YOUR_WEIBO_UID", "", new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {

			}

			@Override
			public void onComplete(Bundle bundle) {
				Toast.makeText(AboutusActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {

			}
		}));
		// Clears the follow button's background drawable once it is configured.
		mAttentionView.setBackground(null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.wehcat_layout:
			Intent intent = new Intent();
			intent.setClass(AboutusActivity.this, WeChat.class);
			startActivity(intent);
			break;

		case R.id.telephone_layout:

			// Tapplication.isDlgShowing is app-wide state: while it is true, a tap on the phone
			// row returns at once. It is set to true here just before the dialog is shown, and
			// this class never clears it.
			if (Tapplication.isDlgShowing) {
				return;
			}
			TelephoneCallDialogManager telephoneCallDialogManager = TelephoneCallDialogManager.getInstance();
			Bundle bundle = new Bundle();
			// The dialog title is the phone number text currently on screen, followed by cancel
			// and call button labels.
			bundle.putString("title", selvotra_telephone_number.getText().toString());
			bundle.putString("cancelStr", "取消");
			bundle.putString("okStr", "马上呼叫");
			Tapplication.isDlgShowing = true;
			telephoneCallDialogManager.showFloatDialog(this, bundle);
			break;
		// Both text links open WebActivity with the same url and name extras.
		case R.id.text_usetip:
			Intent intent1 = new Intent(this, WebActivity.class);
			intent1.putExtra("url", "http://app.example/html/agreement.html");
			intent1.putExtra("name", "使用条款和隐私政策");
			startActivity(intent1);
			break;
		case R.id.text_warning:
			Intent intent2 = new Intent(this, WebActivity.class);
			intent2.putExtra("url", "http://app.example/html/agreement.html");
			intent2.putExtra("name", "使用条款和隐私政策");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
