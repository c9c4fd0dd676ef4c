/*
 * Picture error dialog activity that reads title, text, two extra text lines, button labels and
 * action codes from the intent and binds them to its own layout, printing the phrase “暂停/运行” in
 * bold inside the main text. As in the plain picture dialog, cancel and confirm run the cancelType
 * or skipType action before finishing. A close broadcast with a matching uuid finishes it when the
 * error extra is 1. The cancel button also sends a remove-menu request, but only when the intent's
 * "state" extra is 9. receiverInit registers the receiver directly on Tapplication.tapp, and
 * onDestroy removes it.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.DeviceListCookFragment;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.loopj.android.http.RequestParams;

public class FloatPicErrorDialog extends Activity implements View.OnClickListener {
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
	 * Filled from the "error" extra; only 1 lets the close broadcast finish this dialog.
	 */
	private int error = 0;

	private String okStr;// 确认按钮文字
	private String cancelStr;// 取消按钮文字
	private String uuid;// 标识uuid
	/**
	 * From "canHandle"; 0, the default, hides the confirm button and its divider line.
	 */
	private int canHandle;
	/**
	 * From "skipType"; selects the page ErrorCheckTip opens, 0 when absent.
	 */
	private int skipType;
	/**
	 * From "cancelType"; selects the action cancel() runs, 0 when absent, which does nothing.
	 */
	private int cancelType;

	/**
	 * Extra text lines filled from the "strup" and "strdown" extras.
	 */
	private TextView tv_up, tv_down;
	/**
	 * initData overwrites these and may leave them null, which is why initView checks them before
	 * use.
	 */
	private String strup = "", strdown = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		// Must follow requestWindowFeature, which Android only accepts before content is set.
		setContentView(R.layout.confirm_pic_dialog_float1);
		Tapplication.tapp.addActivity(this);
		// initData must run first, because initView reads the fields it fills.
		initData();
		initView();
		setTranslucentStatus();
		receiverInit();
	}

	private void receiverInit() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Close_Dialog");
		filter.addAction("Close_Pic_Dialog");
		// Registered on the same application object that onDestroy unregisters from.
		Tapplication.tapp.registerReceiver(receiver, filter);
	}

	//广播监听：关闭与本弹窗uuid相同的错误弹窗
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ("Close_Dialog".equals(intent.getAction()) || "Close_Pic_Dialog".equals(intent.getAction())) {
					// A dialog not flagged as an error, or a broadcast whose "uuid" extra differs
					// from this one, is ignored.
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
		// FLAG_TRANSLUCENT_STATUS exists only from API 19; older devices only get the tint
		// manager.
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
		// The error picture is the fallback here, replacing the value given in the field
		// initializer.
		drawableId = getIntent().getIntExtra("drawable", R.mipmap.ck_error_pic_1);
		canHandle = getIntent().getIntExtra("canHandle", 0);
		canHandle = getIntent().getIntExtra("canHandle", 0);
		skipType = getIntent().getIntExtra("skipType", 0);
		cancelType = getIntent().getIntExtra("cancelType", 0);
		content = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		strup = getIntent().getStringExtra("strup");
		strdown = getIntent().getStringExtra("strdown");
		cancelStr = getIntent().getStringExtra("cancelStr");
		okStr = getIntent().getStringExtra("okStr");
		uuid = getIntent().getStringExtra("uuid");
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

		tv_up = (TextView) findViewById(R.id.tv_up);
		tv_down = (TextView) findViewById(R.id.tv_down);

		image_background.setVisibility(View.GONE);
		image_complete.setVisibility(View.GONE);

		imageView.setImageResource(drawableId);

		cancel.setText(cancelStr);
		confirm.setText(okStr);

		confirmTitle.setText(title);
		// When the extra is absent, the TextView keeps whatever text the layout gives it.
		if (strup != null) tv_up.setText(strup);
		if (strdown != null) tv_down.setText(strdown);

		// 文案中的“暂停/运行”加粗显示
		int start = content.indexOf("“暂停/运行”");
		// The searched phrase is 7 characters including both curly quotes, so the span runs from
		// start to start + 7. For content "按“暂停/运行”键", start is 1 and the span covers indexes 1
		// through 7, exactly the quoted phrase.
		if (start >= 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			// NORMAL style is passed on purpose; the bold look comes from the fake-bold flag that
			// SearchStyleSpan sets.
			SearchStyleSpan span = new SearchStyleSpan(Typeface.NORMAL);
			builder.setSpan(span, start, start + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			confirmContent.setText(builder);
		} else {
			confirmContent.setText(content);
		}

		// Any non-zero canHandle leaves the confirm layout and line as the layout defines them.
		if (canHandle == 0) {
			layout_confirm.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}

	/**
	 * Sets fake bold before StyleSpan applies its own style, in both drawing and measuring, so the
	 * measured width matches the thicker drawn glyphs.
	 */
	@SuppressLint("ParcelCreator")
	public class SearchStyleSpan extends StyleSpan {
		public SearchStyleSpan(int style) {
			super(style);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setFakeBoldText(true);
			super.updateDrawState(ds);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			paint.setFakeBoldText(true);
			super.updateMeasureState(paint);
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch clears the app-wide showing flag and finishes. Only the cancel button also
		// calls removeMenu, after its cancelType action.
		switch (v.getId()) {
			case R.id.img_close:
				Tapplication.isDlgShowing = false;
				finish();
				break;
			case R.id.btn_no:
				cancel(cancelType);
				removeMenu();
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
	 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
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
		// -1 opens nothing, and so does any value other than 0, 1 or 2.
		if (error_type == -1) {
			return;
		}
		if (error_type == 0) {
			// Opens the device details page, passing this dialog's uuid under the key "myuuid".
			startActivity(new Intent(this, AboutDeviceActivity.class).putExtra("myuuid", uuid));
		} else if (error_type == 1 || error_type == 2) {
			// For 1 and 2 these app-wide fields are reset, with navTag set to 3, before
			// FragmentManagement starts.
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
		// Pairs with receiverInit; the finished activity stops receiving close broadcasts.
		Tapplication.tapp.unregisterReceiver(receiver);
	}

	private void removeMenu() {
		// Read straight from the intent at click time; without a "state" extra this is 0 and no
		// request is sent.
		int menuState = getIntent().getIntExtra("state", 0);
		if (menuState != 9) return;
		Log.e("cookf2", "requestCookbookInfo");
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid", uuid);
		// The menu id comes from DeviceListCookFragment.lastMenuId, not from this dialog's extras.
		params.put("menuId", DeviceListCookFragment.lastMenuId);
		new Request<BackBaseBean>(1, 0, params, Constant.removeMenu, BackBaseBean.class, null).startRequest();
	}
}
