/*
 * Shows a two-button confirmation dialog. The title, body and button labels are passed to the
 * constructor and bound to the layout in onCreate. Each button first calls its matching listener
 * method and then dismisses the dialog. The color and visibility setters act on buttons that only
 * exist once onCreate has run.
 */
package com.selvotra.f2app.custommethod;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 发现新版本的窗口
 */
public class DiscoverNewVersionDialog extends Dialog implements View.OnClickListener{

	private OnCustomDialogListener customDialogListener;
	private TextView clearHead;
	private TextView clearSubhead;
	private Button cancelBtn;
	private Button confrimBtn;
	
	private String title;
	private String content;
	private String yesText;
	private String noText;
	
	private String type;
	
	/**
	 * Leaves the texts and the listener null, so clicks through this constructor report nothing.
	 */
	public DiscoverNewVersionDialog(Context context) {
		super(context);
	}

	/**
	 * The texts are only applied in onCreate. The listener is called in onClick when it is not
	 * null.
	 */
	public DiscoverNewVersionDialog(Context context, int theme,String title, String content,
			String yesText, String noText,OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.title = title;
		this.content = content;
		this.yesText = yesText;
		this.noText = noText;
		
	}

	protected DiscoverNewVersionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public interface OnCustomDialogListener{
		public void btnYesOnclick();
		public void btnNoOnclick();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.confirm_dialog_hava_new_version);
		this.setCanceledOnTouchOutside(false);
		init();
	}

	/**
	 * Must run after setContentView, because findViewById searches that layout.
	 */
	private void init() {
		clearHead = (TextView) findViewById(R.id.clear_head);
		clearSubhead = (TextView) findViewById(R.id.clear_subhead);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		confrimBtn = (Button) findViewById(R.id.confrim_btn);
		clearHead.setText(title);
		clearSubhead.setText(content);
		cancelBtn.setText(noText);
		confrimBtn.setText(yesText);
		
		cancelBtn.setOnClickListener(this);
		confrimBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel reports btnNoOnclick and confirm reports btnYesOnclick; the listener runs before
		// dismiss, so the dialog is still showing during the callback.
		case R.id.cancel_btn:
			if (customDialogListener != null) {
				customDialogListener.btnNoOnclick();
			}
			dismiss();
			break;
		case R.id.confrim_btn:
			if (customDialogListener != null) {
				customDialogListener.btnYesOnclick();
			}
			dismiss();
			break;
		}
	}
	/**
	 * Before the dialog is first shown the buttons are null, so these setters do nothing; call
	 * them after show().
	 */
	public void setConfrimBtnTextColor(int color){
		if (confrimBtn!=null) {
			confrimBtn.setTextColor(color);
		}
	}
	public void setCancelBtnTextColor(int color){
		if (cancelBtn!=null) {
			cancelBtn.setTextColor(color);
		}
	}
	public void setConfrimBtnGone(){
		if (confrimBtn!=null) {
			confrimBtn.setVisibility(View.GONE);
		}
	}
	public void setCancelBtnGone(){
		if (cancelBtn!=null) {
			cancelBtn.setVisibility(View.GONE);
		}
	}
	
}
