/*
 * Plain Dialog with a title, text and two buttons, configured from a Bundle rather than from
 * intent extras. The constructor inflates the layout, reads the bundle into fields, looks up the
 * views, attaches listeners and fills the texts, and only then sets the content view. The
 * listeners read cancelType, skipType and myuuid when they are clicked, so setBundle can
 * reconfigure an existing dialog by rereading the bundle and refreshing its texts. Each button
 * clears Tapplication.isDlgShowing and dismisses the dialog, and any page is started through the
 * context passed to the constructor.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.view.fragment.FragmentManagement;

public class FloatTipDialog extends Dialog {
	private Button cancel;// 取消按钮
	private Button confirm;// 确认按钮
	private ImageView imgClose;// 关闭按钮
	private TextView confirmTitle, confirmContent;// 标题以及弹窗文案
	private LinearLayout layout_confirm;// 确认布局
	private String title;// 标题
	private String content;// 副标题
	private String cancelStr;// 左边按钮文字
	private int cancelType;//左边按钮处理类型
	private String okStr;// 右边按钮文字

	private String myuuid;
	private int skipType;//右边按钮跳转类型

	private View floatDialogView;// floatDialog的view

	private int canHandle;

	private Bundle bundle;
	/**
	 * Kept because a Dialog has no startActivity of its own; cancel and ErrorCheckTip start pages
	 * through it.
	 */
	private Context context;

	public FloatTipDialog(Context context, int themeResId, Bundle bundle) {
		super(context, themeResId);
		floatDialogView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_float, null);
		this.bundle = bundle;
		this.context = context;
		// The order matters: views must be found before listeners attach and before doTherThing
		// writes the bundle's text into them.
		initDate();
		initView();
		initLister();
		doTherThing();
		super.setContentView(floatDialogView);
	}

	private void doTherThing() {
		cancel.setText(cancelStr);
		confirm.setText(okStr);

		confirmTitle.setText(title);
		confirmContent.setText(content);

		// The confirm button is hidden when canHandle is 0 and shown otherwise.
		if (canHandle == 0) {
			layout_confirm.setVisibility(View.GONE);
		} else {
			layout_confirm.setVisibility(View.VISIBLE);
		}
	}

	private void initDate() {
		// 0, the default, makes doTherThing hide the confirm layout.
		canHandle = bundle.getInt("canHandle", 0);
		skipType = bundle.getInt("skipType", 0);
		cancelType = bundle.getInt("cancelType", 0);
		content = bundle.getString("content");
		title = bundle.getString("title");
		cancelStr = bundle.getString("cancelStr");
		okStr = bundle.getString("okStr");
		// Read under "myuuid", while the picture dialogs take their id from the "uuid" extra.
		myuuid = bundle.getString("myuuid");
	}

	/**
	 * 初始话view
	 */
	private void initView() {
		cancel = (Button) floatDialogView.findViewById(R.id.btn_no);
		confirm = (Button) floatDialogView.findViewById(R.id.btn_yes);
		imgClose = (ImageView) floatDialogView.findViewById(R.id.img_close);

		confirmTitle = (TextView) floatDialogView.findViewById(R.id.confirm_title); // 标题
		confirmContent = (TextView) floatDialogView.findViewById(R.id.confirm_content);// 显示文案
		layout_confirm = (LinearLayout) floatDialogView.findViewById(R.id.layout_yes); // 确定按钮
	}

	/**
	 * 初始化监听器
	 */
	private void initLister() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the cancelType action before clearing the shared showing flag and
				// dismissing.
				cancel(cancelType);
				Tapplication.isDlgShowing = false;
				dismiss();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses skipType as it is at click time, so a later setBundle changes the target
				// page.
				ErrorCheckTip(skipType);
				Tapplication.isDlgShowing = false;
				dismiss();
			}
		});

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tapplication.isDlgShowing = false;
				dismiss();
			}
		});
	}

	/**
	 * Only 1 and 4 act: 1 adds the current device id to the ignore-update list, 4 opens
	 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP through the stored context.
	 */
	private void cancel(int cancelType) {
		switch (cancelType) {
			case 1://忽略这次
				Tapplication.addIgnoreUpdateDevice(Tapplication.getDevicesId());
				break;
			case 4://退出登录
				Intent intent2 = new Intent(context, LoginActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent2);
				break;
		}
	}

	/**
	 * 按跳转类型打开对应页面
	 */
	private void ErrorCheckTip(int error_type) {
		// -1 opens nothing; 0, the default, opens device details with myuuid. 1 and 2 reset the
		// app-wide fields and open FragmentManagement, and any other value starts nothing.
		if (error_type == -1) {
			return;
		}
		if (error_type == 0) {
			Intent intent = new Intent(context, AboutDeviceActivity.class);
			intent.putExtra("myuuid", myuuid);
			context.startActivity(intent);
		} else if (error_type == 1 || error_type == 2) {
			Tapplication.diffViewState = false;
			Tapplication.cookingLeftTime = 0;
			Tapplication.navTag = 3;
			Intent intent = new Intent();
			intent.setClass(context, FragmentManagement.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Listeners need no rebinding, because they read the fields that initDate refreshes here.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
		initDate();
		doTherThing();
	}
}
