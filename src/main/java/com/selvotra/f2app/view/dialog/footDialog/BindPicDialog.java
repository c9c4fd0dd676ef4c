/*
 * Runs as an activity that shows a prompt with a barcode-scan image and returns the scanned uuid
 * to the caller. onCreate builds the view, registers the activity with Tapplication and presets a
 * cancelled result. The confirm button starts CaptureActivity for a result, and onActivityResult
 * parses the scanned content as a CodeBean and finishes with RESULT_OK and the uuid. The cancel
 * and close paths clear Tapplication.isDlgShowing before finishing; cancel first runs the action
 * chosen by cancelType.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.CodeBean;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.fragment.account.LoginActivity;

public class BindPicDialog extends Activity implements View.OnClickListener{

	private Button cancel,confirm;
	private LinearLayout layout_cancel,layout_confirm;
	private TextView confirmTitle;
	private TextView confirmContent;
	private ImageView imageView;
	private ImageView imgClose;
	private String title;
	private String content;
	private String cancelStr;
	private String okStr;
	private int skipType;
	private int cancelType;
	/**
	 * 0 否， 1是
	 **/
	private int canHandle;// 是否要两个按钮
	private int drawableId = R.mipmap.cooking_home_pic_fal;;// 标题下面的图标
	/**
	 * Request code that onActivityResult matches to recognise the CaptureActivity result.
	 */
	private final static int SCAN_CODE = 0;
	/**
	 * initView must run after setContentView, because it looks up views in that layout.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_telephone_call_dialog);
		Tapplication.tapp.addActivity(this);
		initData();
		initView();
		setTranslucentStatus();
		// Closing or cancelling without a successful scan reports a
		// cancelled result to the caller.
		setResult(RESULT_CANCELED);
	};

	private void setTranslucentStatus() {
		// The translucent status flag is applied only on KitKat and later, while the tint manager
		// is set up on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 通知栏所需颜色
	}

	private void initData() {
	}

	private void initView() {
		cancel = (Button)findViewById(R.id.btn_no);
		confirm = (Button)findViewById(R.id.btn_yes);
		imgClose = (ImageView)findViewById(R.id.img_close);
		confirmTitle = (TextView)findViewById(R.id.confirm_title);
		confirmContent = (TextView)findViewById(R.id.confirm_content);
		layout_cancel = (LinearLayout)findViewById(R.id.layout_no);
		layout_confirm = (LinearLayout)findViewById(R.id.layout_yes);
		imageView = (ImageView)findViewById(R.id.imageView);
		imageView.setImageResource(R.mipmap.ck_add_pic_scancode);
		cancel.setText(cancelStr);
		confirm.setText(okStr);
		confirmTitle.setText("无法获取设备信息，建议通过扫描设备条形码来获取");
		confirmContent.setText(content);
		// When canHandle is 0 the confirm row, which holds the scan button, is hidden, so only
		// cancel and close remain.
		if (canHandle == 0){
			layout_confirm.setVisibility(View.GONE);
		}
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel runs the cancelType action before finishing, and the result stays
			// RESULT_CANCELED.
			case R.id.btn_no:
				cancel(cancelType);
				Tapplication.isDlgShowing = false;
				finish();
				break;
			case R.id.btn_yes:
				Intent openCameraIntent = new Intent();
				openCameraIntent.setClass(this, CaptureActivity.class);
				// The dialog stays open while scanning; only a successful parse in
				// onActivityResult finishes it.
				this.startActivityForResult(openCameraIntent, SCAN_CODE);
				break;
			case R.id.img_close:
				Tapplication.isDlgShowing = false;
				finish();
				break;
			default:
				break;
		}
	}

	// 扫描结果回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SCAN_CODE:
				// A cancelled scan or missing data leaves the dialog open for another try.
				if (resultCode == RESULT_OK) {
					if (data != null) {
						String type = data.getStringExtra("decodeTypeKey");
						String value = data.getStringExtra("decodeContentKey");
						CodeBean code = null;
						try {
							code = FastJsonUtil.getObject(value,
									CodeBean.class);
							// A null parse and a parse exception both show the same toast and
							// return without finishing, so the result stays cancelled.
							if (code == null) {
								Tapplication.showErrorToast("二维码数据格式不匹配");
								return;
							}
						} catch (Exception e) {
							Tapplication.showErrorToast("二维码数据格式不匹配");
							return;
						}
						String uuid = code.getValueString();//通过条形码只能获取到uuid
						Intent resultIntent = getIntent();
						resultIntent.putExtra("uuid", uuid);
						// The launching intent is returned with the "uuid" extra
						// added.
						setResult(RESULT_OK, resultIntent);
						finish();
					}
				}
				break;
		}
	}

	/**
	 * Maps a cancel type to a side effect: 1 records the current device id as ignored for updates,
	 * 4 opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP so activities above an existing login
	 * instance are cleared, and any other value does nothing.
	 */
	private void cancel(int type) {
		switch (type) {
			case 1:
				// 忽略更新，保存当前设备ID
				Tapplication.addIgnoreUpdateDevice(Tapplication.getDevicesId());
				break;
			case 4://到登录界面的回调事件
				Intent intent4 = new Intent(this, LoginActivity.class);
				intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent4);
				break;
			default:
				break;
		}
	}

}
