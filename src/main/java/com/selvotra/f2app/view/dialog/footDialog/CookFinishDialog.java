/*
 * Shows a full-screen, title-less cook-finished notice as an Activity whose text comes from Intent
 * extras. onCreate registers it with Tapplication.tapp, reads the extras into fields, binds the
 * title, the content and a finish image picked by the type extra, makes the status bar
 * translucent, and then listens for the Close_Dialog and Close_Pic_Dialog actions. Tapping the
 * close icon or the container, or a matching broadcast, clears Tapplication.isDlgShowing and
 * finishes. onDestroy unregisters the receiver from the same application object it was registered
 * on.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.SystemStatusManager;

public class CookFinishDialog extends Activity implements View.OnClickListener {

	private ImageView imgClose, imageView,image_background,image_complete;
	
	private TextView confirmTitle, confirmContent,tv_up,tv_down,confirm_title,confirm_content;

	private String title, content, cancelStr, okStr,background_image,uuid;

	private String strup = "", strdown = "";

	private int canHandle, skipType, cancelType,type;
	
	private int drawableId=R.mipmap.cooking_home_pic_fal;
	
	private int error=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_cook_finish_dialog );
		Tapplication.tapp.addActivity(this);
		// initData must run before initView, which reads title, content and type from the fields
		// that initData fills.
		initData();

		initView();
		
		setTranslucentStatus();
		
		// The receiver is registered last and on the application object, not this Activity, so
		// onDestroy has to unregister it there too.
		receiverInit();
	}
	
	/**
	 * The receiver reads error and uuid from this instance, and initData sets both before
	 * registration.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Both actions are handled the same way. Any exception thrown while reading the
				// intent is caught and ignored.
				if ("Close_Dialog".equals(intent.getAction())||"Close_Pic_Dialog".equals(intent.getAction())) {
					// Broadcasts close this only when the error extra is 1 and the uuid extra
					// equals the broadcast's uuid extra.
					if(error==1&&uuid!=null&&uuid.equals(intent.getStringExtra("uuid"))){
						Tapplication.isDlgShowing = false;
						finish();
					}
				}
			} catch (Exception e) {
			}
		}
	};
	
	private void receiverInit() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Close_Dialog");
		filter.addAction("Close_Pic_Dialog");
		Tapplication.tapp.registerReceiver(receiver, filter);
	}
	
	private void setTranslucentStatus() {
		// 设置系统状态栏透明
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			WindowManager.LayoutParams localLayoutParams = window.getAttributes();
			// ORs the flag into the existing flags so other window flags stay set. The SDK check
			// skips releases below 19, where this flag does not exist.
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
			window.setAttributes(localLayoutParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}
	
	
	
	private void initData() {
		background_image = getIntent().getStringExtra("menuImage");
		// When no drawable extra is sent, ck_error_pic_1 replaces the field's initial value.
		drawableId = getIntent().getIntExtra("drawable",R.mipmap.ck_error_pic_1);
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
		// error defaults to 0, which turns off broadcast closing. A missing uuid stays null, which
		// turns it off as well.
		error = getIntent().getIntExtra("error", 0);
		type = getIntent().getIntExtra("type", 0);
	}

	private void initView() {
		confirm_title= (TextView) findViewById(R.id.confirm_title );
		confirm_content= (TextView) findViewById(R.id.confirm_content);
		imageView = (ImageView) findViewById(R.id.imageView);

		imgClose = (ImageView) findViewById(R.id.image_close);

		imgClose.setOnClickListener(this);
		
		findViewById(R.id.rl_container).setOnClickListener(this);

		confirm_title.setText(title);
		confirm_content.setText(content);
		// A type of 0, which is also the default, shows device_cook_finish. Any other value, such
		// as 1, shows device_stream_cook_finish.
		if(type==0){
			imageView.setImageResource(R.mipmap.device_cook_finish);
		}else{
			imageView.setImageResource(R.mipmap.device_stream_cook_finish);
		}
	}

	@Override
	public void onClick(View view) {
		// The container and the close icon both dismiss. A click from any other view that reaches
		// this listener does nothing.
		switch (view.getId()) {
		case R.id.rl_container:
		case R.id.image_close:
			// Clears the shared flag before finishing, as the broadcast path does.
			Tapplication.isDlgShowing = false;
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver stays registered while the Activity is paused, and is removed only here.
		Tapplication.tapp.unregisterReceiver(receiver);
	}
}
