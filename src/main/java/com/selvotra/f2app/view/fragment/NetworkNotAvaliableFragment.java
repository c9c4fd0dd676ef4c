/*
 * Static no-network notice with no controls. It only inflates its layout and reports page start
 * and end on resume and pause, using the same page name as NetworkBrokenFragment.
 */
package com.selvotra.f2app.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class NetworkNotAvaliableFragment extends BaseFragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_network_not_available,
				null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("无网络提示：" + getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("无网络提示：" + getActivity());
	}
}
