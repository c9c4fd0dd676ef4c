/*
 * Lets the user share one device, identified by the uuid extra, with another account given by a
 * mobile number. dotherThing reads the extras, and the confirm button checks the typed number and
 * posts memberId, uuid and userMobile to the share endpoint. onNetWorkSuccess reports the outcome
 * to the caller through the activity result, and the screen closes only when the server answers
 * with retCode 1.
 */
package com.selvotra.f2app.fragment.cooking.aboutDevice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.ShareBean;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

/**
 * 分享
 */
public class ShareDeviceActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG="ShareDeviceActivity";
	
	/**
	 * Codes passed to Request and handed back in onNetWorkSuccess to pick the branch; only
	 * REQUEST_SHARE_DEVICE is sent from this screen.
	 */
	private static final int   REQUEST_SHARE_DEVICE=1;
	private static final int    REQUEST_CANCELSHARE_DEVICE=2;//取消分享
	private static final int    REQUEST_SHARE_LIST=3;//分享列表
	
	private ImageView back_img;
	private EditText account_et;
	private LinearLayout layout_confirm;
	private View deviderline;
	
	/**
	 * Created on the first share attempt and then reused with new values through setParams, so
	 * repeated taps go through one Request object.
	 */
	private Request<BackBaseBean> backBaseBeanRequest = null;
	private Request<ShareBean> shareBeanRequest = null;
	
	/**
	 * Filled from the launching intent in dotherThing and stays null if the extra is absent.
	 */
	private String uuid=null;
	private String deviceName="";
	
	@Override
	protected int getLayoutId() {
		return  R.layout.activity_share_device;
	}

	@Override
	protected void initView() {
		super.initView();
		title=(TextView)$(R.id.title);
		back_img=(ImageView)$(R.id.back_img);
		account_et=(EditText)$(R.id.account_et);
		layout_confirm=(LinearLayout)$(R.id.layout_confirm);
		deviderline=$(R.id.deviderline);
		deviderline.setVisibility(View.VISIBLE);
		title.setText("设备分享");
	}

	@Override
	protected void initListener() {
		super.initListener();
		layout_confirm.setOnClickListener(this);
		back_img.setOnClickListener(this);
	}

	@Override
	protected void dotherThing() {
		super.dotherThing();
		uuid=getIntent().getStringExtra("uuid");
		deviceName=getIntent().getStringExtra("deviceName");
		// Leaving without a successful share makes the caller
		// skip its list refresh.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_confirm:
			// Trimming here means input such as " 123 " is checked and sent as "123".
			String telnum=account_et.getText().toString().trim();
			// Blank or whitespace-only input is rejected; the trimmed text is what gets sent
			// as userMobile.
			if (telnum==null || telnum.trim().equals("")) {
				Tapplication.showErrorToast("手机号码不能为空");
				return;
			}
			requestShareDevice(uuid,telnum);
			break;
        case R.id.back_img:
        	finish();
        	break;
		default:
			break;
		}
	}
	/**
	 * 共享设备
	 * @param uuid
	 */
	private void requestShareDevice(String uuid, String userMobile) {
		// Builds a fresh parameter set on each call: memberId comes from the application-wide
		// session, uuid from the intent and userMobile from the input field.
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid",uuid);
		params.put("userMobile",userMobile);
		if (backBaseBeanRequest == null) {
			backBaseBeanRequest = new Request<BackBaseBean>(REQUEST_SHARE_DEVICE, 0, params,
					Constant.shareUrl, BackBaseBean.class, this);
		} else {
			backBaseBeanRequest.setParams(REQUEST_SHARE_DEVICE, 0, params, Constant.shareUrl,
					BackBaseBean.class, this);
		}
		backBaseBeanRequest.startRequest();
	}

	@Override
	public void onNetWorkSuccess(int requestCode, int flag, Object result) {
		switch (requestCode) {
		case REQUEST_SHARE_DEVICE:
			BackBaseBean backbase = (BackBaseBean) result;
			// Any other retCode leaves the screen open with no message, so the user can edit the
			// number and tap confirm again.
			if (backbase.getRetCode() == 1) {
				Tapplication.showErrorToast("共享成功");
				// ShareDeviceListActivity reloads its list only for this
				// value.
				setResult(RESULT_OK);
			   finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetWorkFailed(int requestCode, int flag, String errorMessage) {

	}

}
