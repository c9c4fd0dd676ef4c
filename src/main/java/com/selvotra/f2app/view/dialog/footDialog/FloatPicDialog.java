/*
 * Shows a dialog-style activity with a picture, title, text and up to two buttons, all taken from
 * the launching intent's extras. onCreate reads the extras into fields, binds them to the views,
 * makes the status bar translucent and registers a receiver, which onDestroy unregisters. The
 * cancel and confirm buttons run the action chosen by the cancelType or skipType extra before
 * finishing. Each button path and the broadcast close set Tapplication.isDlgShowing to false. When
 * the error extra is 1, a "Close_Dialog" or "Close_Pic_Dialog" broadcast carrying the same uuid
 * closes the dialog from elsewhere.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.view.fragment.FragmentManagement;

public class FloatPicDialog extends Activity implements View.OnClickListener {
	private Button cancel;// 取消按钮
	private Button confirm;// 确认按钮
	private ImageView imageView;
	private ImageView image_background;
	private ImageView image_complete;

	private ImageView imgClose;// 关闭按钮
	private View line;
	private TextView confirmTitle, confirmContent;// 标题以及弹窗文案
	private LinearLayout layout_confirm, layout_cancel;// 确认布局，取消布局

	private String title;// 标题
	private String content;// 副标题
	private String background_image;// 背景图片
	private int drawableId = R.mipmap.cooking_home_pic_fal;//弹窗图片
	/**
	 * Set from the "error" extra; only the value 1 lets a close broadcast finish this dialog.
	 */
	private int error = 0;

	private String okStr;// 确认按钮文字
	private String cancelStr;// 取消按钮文字
	private String uuid;// 标识uuid
	/**
	 * From the "canHandle" extra; 0, the default, hides the confirm button and its divider line.
	 */
	private int canHandle;
	/**
	 * From "skipType"; selects what ErrorCheckTip opens on confirm, 0 when the extra is absent.
	 */
	private int skipType;
	/**
	 * From "cancelType"; selects what cancel() does on the cancel button, 0 by default, which does
	 * nothing.
	 */
	private int cancelType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		setContentView(R.layout.confirm_pic_dialog_float);
		Tapplication.tapp.addActivity(this);
		// initData has to run before initView, which copies the fields that initData fills into
		// the views.
		initData();
		initView();
		setTranslucentStatus();
		receiverInit();
	}

	private void receiverInit() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Close_Dialog");
		filter.addAction("Close_Pic_Dialog");
		// Registered against the application object, so it keeps receiving until onDestroy removes
		// it.
		Utils.registerAppReceiver(Tapplication.tapp, receiver, filter);
	}

	//广播监听：关闭与本弹窗uuid相同的错误弹窗
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ("Close_Dialog".equals(intent.getAction()) || "Close_Pic_Dialog".equals(intent.getAction())) {
					// Both actions are treated alike. A dialog not flagged as an error, or a
					// broadcast whose "uuid" extra differs, is ignored: with uuid "A" and a
					// broadcast carrying "B" the dialog stays open.
					if (error == 1 && uuid != null && uuid.equals(intent.getStringExtra("uuid"))) {
						Tapplication.isDlgShowing = false;
						finish();
					}
				}
			} catch (Exception e) {

			}
		}
	};

	private void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices go straight to the
		// tint manager.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// 开关设置透明栏为true或false
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		// 设置启动透明栏
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(0);
	}

	private void initData() {
		background_image = getIntent().getStringExtra("menuImage");
		// Falls back to the default picture when the caller sends no "drawable" extra.
		drawableId = getIntent().getIntExtra("drawable", R.mipmap.cooking_home_pic_fal);
		canHandle = getIntent().getIntExtra("canHandle", 0);
		canHandle = getIntent().getIntExtra("canHandle", 0);
		skipType = getIntent().getIntExtra("skipType", 0);
		cancelType = getIntent().getIntExtra("cancelType", 0);
		content = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		cancelStr = getIntent().getStringExtra("cancelStr");
		okStr = getIntent().getStringExtra("okStr");
		uuid = getIntent().getStringExtra("uuid");
		// The receiver reads this value later, whenever a close broadcast arrives.
		error = getIntent().getIntExtra("error", 0);
	}

	/**
	 * 初始话view
	 */
	private void initView() {
		line = findViewById(R.id.line);
		cancel = (Button) findViewById(R.id.btn_no);
		confirm = (Button) findViewById(R.id.btn_yes);
		imgClose = (ImageView) findViewById(R.id.img_close);

		confirmTitle = (TextView) findViewById(R.id.confirm_title); // 标题
		confirmContent = (TextView) findViewById(R.id.confirm_content);// 显示文案
		layout_cancel = (LinearLayout) findViewById(R.id.layout_no); // 取消按钮
		layout_confirm = (LinearLayout) findViewById(R.id.layout_yes); // 确定按钮
		imageView = (ImageView) findViewById(R.id.imageView);
		image_background = (ImageView) findViewById(R.id.image_background);
		image_complete = (ImageView) findViewById(R.id.image_complete);

		image_background.setVisibility(View.GONE);
		image_complete.setVisibility(View.GONE);

		imageView.setImageResource(drawableId);

		cancel.setText(cancelStr);
		confirm.setText(okStr);

		confirmTitle.setText(title);
		confirmContent.setText(content);

		// Any non-zero value leaves the confirm layout and line as the layout file defines them.
		if (canHandle == 0) {
			layout_confirm.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch clears the app-wide showing flag and finishes; cancel and confirm run their
		// action first, the close icon only finishes.
		switch (v.getId()) {
			case R.id.img_close:
				Tapplication.isDlgShowing = false;
				finish();
				break;
			case R.id.btn_no:
				cancel(cancelType);
				Tapplication.isDlgShowing = false;
				finish();
				break;
			case R.id.btn_yes:
				ErrorCheckTip(skipType);
				Tapplication.isDlgShowing = false;
				finish();
				break;
		}
	}

	/**
	 * Only 1 and 4 act: 1 adds the current device id to the ignore-update list, 4 opens
	 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. Any other value does nothing.
	 */
	private void cancel(int cancelType) {
		switch (cancelType) {
			case 1://忽略这次
				Tapplication.addIgnoreUpdateDevice(Tapplication.getDevicesId());
				break;
			case 4://退出登录
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 按跳转类型打开对应页面
	 */
	private void ErrorCheckTip(int error_type) {
		// -1 opens nothing, and values other than 0, 1 and 2 also fall through without starting
		// anything.
		if (error_type == -1) {
			return;
		}
		if (error_type == 0) {
			// 0 is also the value when no skipType extra was sent, so a plain confirm opens the
			// device details page, passing this dialog's uuid as "myuuid".
			startActivity(new Intent(this, AboutDeviceActivity.class).putExtra("myuuid", uuid));
		} else if (error_type == 1 || error_type == 2) {
			// Both 1 and 2 reset these app-wide fields, with navTag set to 3, before
			// FragmentManagement is started.
			Tapplication.diffViewState = false;
			Tapplication.cookingLeftTime = 0;
			Tapplication.navTag = 3;
			Intent intent = new Intent();
			intent.setClass(this, FragmentManagement.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with receiverInit; after this no close broadcast reaches the finished activity.
		Tapplication.tapp.unregisterReceiver(receiver);
	}

}
