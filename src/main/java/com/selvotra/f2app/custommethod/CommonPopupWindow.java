/*
 * Wraps a full-screen, focusable PopupWindow that shows a title and message with one or two
 * buttons. The constructors inflate one of three layouts, set the texts and route the button and
 * close icon clicks to this class. onClick always dismisses the popup first and then forwards the
 * clicked view to the cancel or confirm listener. show anchors the popup to the window of the
 * context, which must be an Activity.
 */
package com.selvotra.f2app.custommethod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 
 * @ClassName: CommonPopupWindow
 * @Description:通用的弹出框界面,用户点击取消事件后,会自动关闭弹出
 * @FileName：CommonPopupWindow   
 */
@SuppressLint("InflateParams")
public class CommonPopupWindow implements View.OnClickListener {
	private static  final String TAG = CommonPopupWindow.class.toString();
	private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater layoutInflater;
    private View.OnClickListener confirmClickListener;
	private View.OnClickListener cancelClickListener;
	private Button confirm;
	private ImageView imgClose;
	private Button cancel;
	private TextView confirmTitle;
	private TextView confirmContent;
	/**
	 * 
	 * @Title: CommonPopupWindow
	 * @Description: 构造方法
	 * @param context
	 * @param cancelClickListener控件的点击事件
	 * @param confirmClickListener控件的点击时间
	 * @param title弹出框的标题
	 * @param content弹出框的内容
	 */
	public CommonPopupWindow(Context context, View.OnClickListener cancelClickListener,
			View.OnClickListener confirmClickListener, String title, String content) {
		// Two-button layout; the buttons keep their text from the layout.
		this.context = context;
		/* 实例化popupWindow */
		popupWindow = new PopupWindow(context);
		/* 实例化LayoutInflater */
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* inflate buttonContainView */
		View customView = layoutInflater.inflate(R.layout.confirm_dialog_float, null);
		// The layout root must have a background; alpha 230 of 255 makes it slightly translucent.
		customView.getBackground().setAlpha(230);
		/* initialize popupWindow */
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setFocusable(true);
		// Touches outside the content don't close the popup, so it closes only through its own
		// buttons.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(customView);
		this.confirmClickListener = confirmClickListener;
		this.cancelClickListener = cancelClickListener;
		this.cancel = (Button)customView.findViewById(R.id.btn_no);
		this.confirm = (Button)customView.findViewById(R.id.btn_yes);
		this.imgClose = (ImageView)customView.findViewById(R.id.img_close);
		this.confirmTitle=(TextView)customView.findViewById(R.id.confirm_title);
		this.confirmContent=(TextView)customView.findViewById(R.id.confirm_content);
		this.confirmTitle.setText(title);
		this.confirmContent.setText(content);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}
	/**
	 * 
	 * @Title: CommonPopupWindow
	 * @Description: 构造方法
	 * @param context
	 * @param cancelClickListener控件的第一个点击事件
	 * @param confirmClickListener控件的第二个点击时间
	 * @param title弹出框的标题
	 * @param content弹出框的内容
	 * @param cancelStr控件1的文字
	 * @param confirmStr控件2的文字
	 */
	public CommonPopupWindow(Context context, View.OnClickListener cancelClickListener,
			View.OnClickListener confirmClickListener, String title, String content,String cancelStr,String confirmStr) {
		// Same as the two-button constructor, but also sets the texts of both buttons.
		this.context = context;
		/* instantiate popupWindow */
		popupWindow = new PopupWindow(context);
		/* instantiate layoutInflater */
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* inflate buttonContainView */
		View customView = layoutInflater.inflate(R.layout.confirm_dialog_float, null);
		customView.getBackground().setAlpha(230);
		/* initialize popupWindow */
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(customView);
		this.confirmClickListener = confirmClickListener;
		this.cancelClickListener = cancelClickListener;
		this.cancel = (Button)customView.findViewById(R.id.btn_no);
		this.confirm = (Button)customView.findViewById(R.id.btn_yes);
		this.imgClose = (ImageView)customView.findViewById(R.id.img_close);
		this.confirmTitle=(TextView)customView.findViewById(R.id.confirm_title);
		this.confirmContent=(TextView)customView.findViewById(R.id.confirm_content);
		cancel.setText(cancelStr);
		confirm.setText(confirmStr);
		confirmTitle.setText(title);
		confirmContent.setText(content);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}
	/**
	 * 
	 * @Title: CommonPopupWindow
	 * @Description: 构造方法
	 * @param context
	 * @param cancelClickListener
	 * @param title
	 * @param content
	 * @param cancelStr
	 */
	public CommonPopupWindow(Context context,  View.OnClickListener cancelClickListener,String title,
			String content,String cancelStr) {
		// One-button layout; only cancel and close are wired, and confirmClickListener stays null.
		this.context = context;
		/* instantiate popupWindow */
		popupWindow = new PopupWindow(context);
		/* instantiate layoutInflater */
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* inflate buttonContainView */
		View customView = layoutInflater.inflate(R.layout.confirm_dialog_onekey, null);
		customView.getBackground().setAlpha(230);
		/* initialize popupWindow */
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(customView);
		this.cancelClickListener = cancelClickListener;
		this.cancel = (Button)customView.findViewById(R.id.btn_no);
		this.imgClose = (ImageView)customView.findViewById(R.id.img_close);
		this.confirmTitle=(TextView)customView.findViewById(R.id.confirm_title);
		this.confirmContent=(TextView)customView.findViewById(R.id.confirm_content);
		cancel.setText(cancelStr);
		confirmTitle.setText(title);
		confirmContent.setText(content);
		cancel.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}
	
	/**
	 * 
	 * @Title: CommonPopupWindow
	 * @Description: 构造方法
	 * @param context
	 * @param title
	 * @param content
	 * @param cancelStr
	 * @param cancelClickListener
	 */
	public CommonPopupWindow(Context context,String title,
			String content,String cancelStr,View.OnClickListener cancelClickListener) {
		// Same wiring as the other one-button constructor, with a different parameter order and
		// the confirm_dialog_onekey2 layout.
		this.context = context;
		/* instantiate popupWindow */
		popupWindow = new PopupWindow(context);
		/* instantiate layoutInflater */
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* inflate buttonContainView */
		View customView = layoutInflater.inflate(R.layout.confirm_dialog_onekey2, null);
		customView.getBackground().setAlpha(230);
		/* initialize popupWindow */
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(customView);
		this.cancelClickListener = cancelClickListener;
		this.cancel = (Button)customView.findViewById(R.id.btn_no);
		this.imgClose = (ImageView)customView.findViewById(R.id.img_close);
		this.confirmTitle=(TextView)customView.findViewById(R.id.confirm_title);
		this.confirmContent=(TextView)customView.findViewById(R.id.confirm_content);
		cancel.setText(cancelStr);
		confirmTitle.setText(title);
		confirmContent.setText(content);
		cancel.setOnClickListener(this);
		imgClose.setOnClickListener(this);
	}
	
	/**
	 * Reports false when no popup exists.
	 */
	public boolean isShowing() {
		if(popupWindow != null) {
			return popupWindow.isShowing();
		} else {
			return false;
		}
	}
    /**
     * 
     * @Title: dismiss
     * @Description: 关闭
     * @return void返回类型
     */
    public void dismiss() {
    	// Dismisses only a popup that is showing, so calling it twice is harmless.
    	if(popupWindow != null) {
	    	if(popupWindow.isShowing()) {
	        	popupWindow.dismiss();
	        }
    	}
    }
	/**
	 * 
	 * @Title: show
	 * @Description: 显示
	 * @return void返回类型
	 */
	public void show() {
		// Anchored to the activity's decor view; with MATCH_PARENT width and height the popup
		// covers the window.
		View anchorView = ((Activity) context).getWindow().getDecorView();
		// The cast fails if context is not an Activity; offset 0,0 from top-start places the popup
		// at the window's corner.
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, 0, 0);
	}

	
	/**
	 * 监听事件
	 * @param v  View
	 * @Override
	 */
	public void onClick(View v) {
		// The popup is dismissed before any listener runs, so it closes even when no listener is
		// set.
		switch (v.getId()) {

		// Close icon and cancel button both go to the cancel listener; it can tell them apart by
		// the id of the view it receives.
		case R.id.img_close:
			popupWindow.dismiss();
			if(cancelClickListener != null) {
				cancelClickListener.onClick(v);
			}
			break;
		case R.id.btn_no:
			popupWindow.dismiss();
			if(cancelClickListener != null) {
				cancelClickListener.onClick(v);
			}
			break;
		// Reached only with the two-button layouts, the only ones that wire btn_yes.
		case R.id.btn_yes:
			popupWindow.dismiss();
			if(confirmClickListener != null) {
				confirmClickListener.onClick(v);
			}
			break;
		default:
			break;
		}

	}
}
