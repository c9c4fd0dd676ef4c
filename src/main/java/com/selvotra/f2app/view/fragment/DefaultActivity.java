/*
 * Shows a full-screen placeholder for either a lost network or an empty result, with the title
 * taken from the "title" extra and the panel chosen by the "defaultTag" extra. onCreate reads both
 * extras before init binds the views, so init can decide which panel to show. The screen can be
 * left by retry or by back only while the network is available. A successful retry also sets
 * result code 1 so the caller can reload.
 */
package com.selvotra.f2app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;

public class DefaultActivity extends BaseUserCenterActivity implements View.OnClickListener {

	private ImageView back_img;
	private TextView title;
	private LinearLayout no_network;
	private Button btn_retry;
	private RelativeLayout layout;
	private LinearLayout no_data;
	private int defaultTag = 0;
	private String titleName;
	/**
	 * The result code passed to setResult on a successful retry, which the starting activity
	 * receives in onActivityResult.
	 */
	private final int RESULT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_item);
		Intent intent = getIntent();
		// Defaults to 0 when absent. For 0, or any value other than 1 or 2, both panels keep the
		// visibility given in the layout.
		defaultTag = intent.getIntExtra("defaultTag", 0);
		titleName = intent.getStringExtra("title");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set in onResume rather than in init, so the title is applied again each time the screen
		// returns to the foreground.
		title.setText(titleName);
	}

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		return new UserCentrePresenter(this, this);
	}

	@SuppressWarnings("deprecation")
	private void init() {
		btn_retry = (Button) findViewById(R.id.btn_retry);
		layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		back_img = (ImageView) findViewById(R.id.back_img);
		title = (TextView) findViewById(android.support.v4.R.id.title);
		no_network = (LinearLayout) findViewById(R.id.no_network);
		btn_retry = (Button) findViewById(R.id.btn_retry);
		no_data = (LinearLayout) findViewById(R.id.no_data);
		btn_retry.setOnClickListener(this);
		back_img.setOnClickListener(this);
		// Tag 1 shows the no-network panel and tag 2 the no-data panel; for example, tag 2 hides
		// no_network and shows no_data.
		if (defaultTag == 1) {
			no_network.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
		} else if (defaultTag == 2) {
			no_network.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			// Retry only closes the screen once connectivity is back; otherwise the screen stays
			// open and shows a toast.
			if (Utils.isNetworkAvailable(this)) {
			    setResult(RESULT_CODE);
				this.finish();
			} else {
				Tapplication.showErrorToast(getResources().getString(
						R.string.donot_worry_net_slow_try_again));
			}
			break;
		case R.id.back_img:
			// Routed through onBackPressed so the back arrow follows the same network check as the
			// system back key.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Without a network, back is swallowed: super.onBackPressed is never called, so the
		// activity stays open and shows a toast.
		if (Utils.isNetworkAvailable(this)) {
			DefaultActivity.this.finish();
		} else {
			Tapplication.showErrorToast(getResources().getString(
					R.string.donot_worry_net_slow_try_again));
		}
	}
}
