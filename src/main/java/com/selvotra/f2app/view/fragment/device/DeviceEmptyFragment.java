/*
 * Shows a placeholder screen when no device is available, with a button that opens
 * SmartLinkPushActivity and passes preFragmentId to it as the "from" extra. The same id, set
 * through setPreFragmentId, also decides the subtitle text. Page start and end are reported to
 * MobclickAgent on resume and pause.
 */
package com.selvotra.f2app.view.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.fragment.cooking.smartLink.SmartLinkPushActivity;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class DeviceEmptyFragment extends BaseFragment implements View.OnClickListener{
	private Button btnAddDevice;
	/**
	 * Set through setPreFragmentId; initView reads it while the view is created, so it must be set
	 * before onCreateView for the subtitle to change.
	 */
	private int preFragmentId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View emptyLayout = inflater.inflate(R.layout.device_empty, null);
		initView(emptyLayout);
		return emptyLayout;
	}
	private void initView(View view) {
		btnAddDevice=(Button) view.findViewById(R.id.btn_add_device);
		btnAddDevice.setOnClickListener(this);
		if(preFragmentId>1){
			((TextView)view.findViewById(R.id.title2)).setText("请开启设备电源或者添加新的设备");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_device:
			Intent intent = new Intent(getActivity(),SmartLinkPushActivity.class);
			intent.putExtra("from", preFragmentId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	public void onPause(){
	    super.onPause();
	    MobclickAgent.onPageEnd("没有设备在线页面："+getActivity()); 
	}
	public void onResume(){
	    super.onResume();
	    MobclickAgent.onPageStart("没有设备在线页面："+getActivity()); 
	}

	public void setPreFragmentId(int preFragmentId) {
		this.preFragmentId = preFragmentId;
	}
}
