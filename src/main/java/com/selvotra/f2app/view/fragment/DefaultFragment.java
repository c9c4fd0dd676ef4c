/*
 * Placeholder shown in place of a main tab when there is no network, with its title bar driven by
 * the global Tapplication.navTag. For tag 1 the bar is hidden; for other tags it is shown with a
 * tab-specific title. Retry asks a FragmentManagement callback to re-run the click of the tab that
 * matches navTag. Tapping the broken-network tip opens the system settings screen. The callback
 * comes from the constructor or, if that left it null, from the host activity at click time.
 */
package com.selvotra.f2app.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class DefaultFragment extends BaseFragment implements View.OnClickListener {

	private ImageView back_img;
	private TextView title;
	private Button btn_retry;
	private RelativeLayout layout;
	private SharedPreferences sp;
	private FragmentManagement fragmentManagement;
	private LinearLayout networkBrokenTip;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from the XML are not resolved
		// against container.
		View view = inflater.inflate(R.layout.fragment_default, null);
		sp = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		initView(view);
		return view;
	}

	/**
	 * The one-argument constructor sets fragmentManagement, which the retry button calls
	 * into. After a system recreation it is taken from the host activity when that is one.
	 */
	public DefaultFragment() {
		super();
	}

	/**
	 * Lint is suppressed here because the system recreates fragments through the no-argument
	 * constructor, which leaves fragmentManagement null; onClick falls back to the host activity
	 * for that case.
	 */
	@SuppressLint("ValidFragment")
	public DefaultFragment(FragmentManagement fragmentManagement) {
		super();
		this.fragmentManagement = fragmentManagement;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is joined with the activity's toString, so each host instance is reported
		// as its own page; onPause ends the same name.
		MobclickAgent.onPageStart("无网络配置页面" + getActivity());
		// navTag 1 hides the bar, navTag 3 gets the first title, and every other value gets the
		// second title.
		if (Tapplication.navTag == 1) {
			layout.setVisibility(View.GONE);
		} else {
			if (Tapplication.navTag == 3) {
				title.setText("菜篮");
			} else {
				title.setText("我的账号");
			}
			layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("无网络配置页面" + getActivity());
	}

	private void initView(View view) {
		btn_retry = (Button) view.findViewById(R.id.btn_retry);
		layout = (RelativeLayout) view.findViewById(R.id.titlebar_layout);
		back_img = (ImageView) view.findViewById(R.id.back_img);
		// The back arrow is hidden because this placeholder sits inside a tab rather than on its
		// own screen.
		back_img.setVisibility(View.GONE);
		title = (TextView) view.findViewById(android.support.v4.R.id.title);
		btn_retry.setOnClickListener(this);
		networkBrokenTip = (LinearLayout) view.findViewById(R.id.network_broken_tip_layout);
		networkBrokenTip.setVisibility(View.VISIBLE);
		networkBrokenTip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			// navTag 1, 2, 3 and 5 map to the home, classify, menu and user tabs. Any other value
			// makes retry do nothing.
			if (fragmentManagement == null && getActivity() instanceof FragmentManagement) {
				fragmentManagement = (FragmentManagement) getActivity();
			}
			// If neither the constructor nor the host activity supplied a callback, the click is
			// ignored instead of throwing.
			if (fragmentManagement == null) {
				break;
			}
			if (Tapplication.navTag == 1) {
				fragmentManagement.homeClick();
			} else if (Tapplication.navTag == 2) {
				fragmentManagement.classifyClick();
			} else if (Tapplication.navTag == 3) {
				fragmentManagement.menuClick();
			} else if (Tapplication.navTag == 5) {
				fragmentManagement.userClick();
			}
			break;
		case R.id.network_broken_tip_layout:
            // Opens the general system settings screen, not a specific network page.
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			break;
		}
	}
}
