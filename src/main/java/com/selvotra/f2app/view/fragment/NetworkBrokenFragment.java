/*
 * Shows a network-broken message with a retry button. The button does no work itself; it calls a
 * RetryListener that the owner registers through registerRetryListener. Page start and end are
 * reported to the analytics agent on resume and pause.
 */
package com.selvotra.f2app.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class NetworkBrokenFragment extends BaseFragment implements View.OnClickListener {

	private Button btn_retry;
	private LinearLayout layout;
	private RetryListener retryListener;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_network_broken, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		btn_retry = (Button) view.findViewById(R.id.btn_retry);
		layout = (LinearLayout) view.findViewById(R.id.network_broken_layout);
		btn_retry.setOnClickListener(this);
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

	/**
	 * Implemented by the owner to reload whatever failed; retry is called from the button's click
	 * handler.
	 */
	public interface RetryListener {
		public void retry();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_retry:
			// With no listener registered, the click does nothing.
			if (retryListener != null) {
				retryListener.retry();
			}
			break;
		}
	}

	/**
	 * Holds a single listener: a later call replaces the earlier one, and passing null unregisters
	 * it.
	 */
	public void registerRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}
}
