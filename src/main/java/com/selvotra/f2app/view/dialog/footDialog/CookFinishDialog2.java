/*
 * Shows the second cook-finished layout as a title-less Activity that keeps its data in fields
 * read from Intent extras. The order in onCreate matters: the window feature is requested before
 * the content view, the extras are read before views are bound to the title and content, and the
 * Close_Dialog and Close_Pic_Dialog receiver is registered on Tapplication.tapp last. The dialog
 * closes from a click on the container or the close icon, or from a broadcast whose uuid matches
 * while error is 1. Every closing path clears Tapplication.isDlgShowing. Unregistering in
 * onDestroy balances the registration.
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

public class CookFinishDialog2 extends Activity implements View.OnClickListener {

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
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Set the layout before initView calls findViewById, or every lookup returns null.
		setContentView(R.layout.activity_cook_finish_dialog2 );
		Tapplication.tapp.addActivity(this);
		initData();

		initView();
		
		setTranslucentStatus();
		
		// Registering on the application context means the receiver outlives nothing only because
		// onDestroy removes it.
		receiverInit();
	}
	
	/**
	 * The receiver needs the error and uuid values that initData has already stored on this
	 * instance.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// An exception from the intent is swallowed, so a malformed broadcast leaves the
				// dialog as it is.
				if ("Close_Dialog".equals(intent.getAction())||"Close_Pic_Dialog".equals(intent.getAction())) {
					// Finishes only when error is 1 and the uuid extra equals the broadcast's
					// uuid extra. Any other broadcast leaves the dialog open.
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
			// Existing flags are kept by ORing in the translucent bit. The SDK check skips
			// releases below 19, which lack the flag.
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
			window.setAttributes(localLayoutParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 状态栏无背景
	}

	private void initData() {
		background_image = getIntent().getStringExtra("menuImage");
		// ck_error_pic_1 is used whenever the sender omits the drawable extra.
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
		// If uuid is absent it is null, so the null check in the receiver stops broadcast closing.
		uuid = getIntent().getStringExtra("uuid");
		// Only error 1 allows broadcast closing. The default of 0, or any other value, leaves the
		// dialog to the user.
		error = getIntent().getIntExtra("error", 0);
		type = getIntent().getIntExtra("type", 0);
	}

	/**
	 * Unlike the first cook-finish dialog, this one sets no image from type, so the layout's own
	 * image shows.
	 */
	private void initView() {
		confirm_title= (TextView) findViewById(R.id.confirm_title );
		confirm_content= (TextView) findViewById(R.id.confirm_content);
		imageView = (ImageView) findViewById(R.id.imageView);

		imgClose = (ImageView) findViewById(R.id.image_close);

		imgClose.setOnClickListener(this);
		
		findViewById(R.id.rl_container).setOnClickListener(this);

		confirm_title.setText(title);
		confirm_content.setText(content);
	}

	@Override
	public void onClick(View view) {
		// Only the container and the close icon dismiss. Clicks from other views are ignored.
		switch (view.getId()) {
		case R.id.rl_container:
		case R.id.image_close:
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
		// Unregisters from the same application object used in receiverInit.
		Tapplication.tapp.unregisterReceiver(receiver);
	}
}
