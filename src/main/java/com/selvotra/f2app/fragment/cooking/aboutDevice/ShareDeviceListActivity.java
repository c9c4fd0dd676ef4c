/*
 * Shows which accounts a device is shared with and lets the user add or revoke shares. The device
 * uuid, name and type come from the intent in dotherThing. onResume then fetches the share list,
 * and each reply replaces the list field and refreshes the adapter and the count label. Adding
 * goes through ShareDeviceActivity, started for a result, and revoking starts from a list row
 * through ShareItemListener. Both paths request the list again once the server confirms.
 */
package com.selvotra.f2app.fragment.cooking.aboutDevice;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.ShareBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.ShareListAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceListActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "ShareDeviceActivity";

	/**
	 * Request code for launching ShareDeviceActivity; it is matched in onActivityResult.
	 */
	private static final int RESULT_SHARE_DEVICE =1;

	/**
	 * Codes given to Request so that onNetWorkSuccess can tell a revoke reply from a list reply.
	 */
	private static final int REQUEST_CANCELSHARE_DEVICE = 2;// 取消分享
	private static final int REQUEST_SHARE_LIST = 3;// 分享列表

	private ImageView back_img;
	private TextView title;
	private TextView tv_sharecount,tv_deviceAbout;
	private TextView tv_add_share;// 添加共享
	private View deviderline;
	private ImageView iv_deviceType;

	private ShareListAdapter adapter;

	/**
	 * One Request per response type, each created lazily and then re-pointed with setParams;
	 * revoking uses the BackBaseBean one and list loading uses the ShareBean one.
	 */
	private Request<BackBaseBean> backBaseBeanRequest = null;
	private Request<ShareBean> shareBeanRequest = null;

	private String uuid = null;
	private String deviceName = "";
	/**
	 * Device kind from the intent, defaulting to 0. The values 100 and 200 select their own image
	 * and text, and any other value falls back to the 100 look.
	 */
	private int deviceType = 0;

	/**
	 * Replaced as a whole by each list reply rather than appended to.
	 */
	private List<ShareBean> list = new ArrayList<ShareBean>();

	private ListView shareList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share_list;
	}

	@Override
	protected void initView() {
		super.initView();
		title = (TextView) $(R.id.title);
		back_img = (ImageView) $(R.id.back_img);
		iv_deviceType = (ImageView) $(R.id.iv_deviceType);
		deviderline = $(R.id.deviderline);
		shareList = (ListView) $(R.id.share_list);
		tv_add_share = (TextView) $(R.id.tv_add_share);
		tv_sharecount = (TextView) $(R.id.tv_sharecount);
		tv_deviceAbout = (TextView) $(R.id.tv_deviceAbout);
	}

	@Override
	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
		tv_add_share.setOnClickListener(this);
		// setAdapter registers this listener only when it first creates the adapter. An adapter
		// built before this assignment would keep rows with no revoke handler.
		shareItemListener = new ShareListAdapter.ShareItemListener() {
			@Override
			public void click(ShareBean bean) {
				  // Revokes by the mobile number of the tapped row, for this screen's device uuid.
				  requestCancelShareDevice(uuid, bean.getUserMobile());

			}
		};
	}

	private ShareListAdapter.ShareItemListener shareItemListener;

	@Override
	protected void dotherThing() {
		super.dotherThing();
		uuid = getIntent().getStringExtra("uuid");
		deviceName = getIntent().getStringExtra("deviceName");
		deviceType = getIntent().getIntExtra("deviceType", 0);
		title.setText(deviceName);
		// For example, deviceType 200 picks the second image and the device_share_type_200 text,
		// while 0 or 300 both get the type 100 resources.
		if (deviceType == 100) {
			iv_deviceType.setImageResource(R.mipmap.cooking_home_pic_device);
			tv_deviceAbout.setText(context.getResources().getString(R.string.device_share_type_100));
		} else if (deviceType == 200) {
			iv_deviceType.setImageResource(R.mipmap.ck_home_pic_zhengg);
			tv_deviceAbout.setText(context.getResources().getString(R.string.device_share_type_200));
		} else {
			iv_deviceType.setImageResource(R.mipmap.cooking_home_pic_device);
			tv_deviceAbout.setText(context.getResources().getString(R.string.device_share_type_100));
		}
	}

	private void setAdapter() {
		// The first call creates the adapter on the current list and wires the row listener. Later
		// calls pass the new list to the same adapter instance and notify it.
		if (adapter == null) {
			adapter = new ShareListAdapter(ShareDeviceListActivity.this, list);
			if (shareItemListener != null) {
				adapter.registerListener(shareItemListener);
			}
			shareList.setAdapter(adapter);
		} else {
			adapter.changeData(list);
			adapter.notifyDataSetChanged();
		}
		// A null reply shows "0个"; otherwise the label is the list size, so three entries give
		// "3个".
		if (list == null) {
			tv_sharecount.setText("0个");
		} else {
			tv_sharecount.setText(list.size() + "个");
		}
	}

	private void addShare() {
		Intent intent = new Intent(this, ShareDeviceActivity.class);
		intent.putExtra("deviceName", deviceName);
		intent.putExtra("uuid", uuid);
		// This request code must match the case in onActivityResult, or a successful share would
		// not trigger the explicit reload there.
		this.startActivityForResult(intent, RESULT_SHARE_DEVICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.tv_add_share:
			addShare();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, including the return from
		// ShareDeviceActivity. After a successful share, this and the RESULT_OK branch each start
		// a list request through the same Request object.
		if (uuid != null) {
			requestShareList(uuid);
		}
	}

	/**
	 * 取消共享设备
	 * 
	 * @param uuid
	 */
	private void requestCancelShareDevice(String uuid, String userMobile) {
		// The server identifies the share to remove by device uuid plus the target account's
		// mobile number, sent with the current memberId.
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid", uuid);
		params.put("userMobile", userMobile);
		if (backBaseBeanRequest == null) {
			backBaseBeanRequest = new Request<BackBaseBean>(REQUEST_CANCELSHARE_DEVICE, 0, params,
					Constant.cancelShareUrl, BackBaseBean.class, this);
		} else {
			backBaseBeanRequest.setParams(REQUEST_CANCELSHARE_DEVICE, 0, params,
					Constant.cancelShareUrl, BackBaseBean.class, this);
		}
		backBaseBeanRequest.startRequest();
	}

	/**
	 * 设备共享列表
	 * 
	 * @param uuid
	 */
	private void requestShareList(String uuid) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid", uuid);
		// Lazily created on the first load and re-pointed on each later load, including loads from
		// onResume, onActivityResult and a confirmed revoke.
		if (shareBeanRequest == null) {
			shareBeanRequest = new Request<ShareBean>(REQUEST_SHARE_LIST, 0, params,
					Constant.deviceshareList, ShareBean.class, this);
		} else {
			shareBeanRequest.setParams(REQUEST_SHARE_LIST, 0, params, Constant.deviceshareList,
					ShareBean.class, this);
		}
		shareBeanRequest.startRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_SHARE_DEVICE:
			if (resultCode == RESULT_OK) {
				requestShareList(uuid);
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNetWorkSuccess(int requestCode, int flag, Object result) {
		switch (requestCode) {
		case REQUEST_CANCELSHARE_DEVICE:
			BackBaseBean backbase = (BackBaseBean) result;
			// Only retCode 1 refreshes the list; a failed revoke leaves the rows unchanged and
			// shows no message.
			if (backbase.getRetCode() == 1) {
				requestShareList(uuid);
			}
			break;
		case REQUEST_SHARE_LIST:
			 // The result for this code is cast to a list of ShareBean, which is why unchecked
			 // warnings are suppressed on this method.
			 list = (List<ShareBean>) result;
			 setAdapter();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetWorkFailed(int requestCode, int flag, String errorMessage) {

	}

}
