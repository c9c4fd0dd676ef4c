/*
 * Covers the activity's window with a full-screen, dimmed menu of three choices. Two of the
 * choices open the feedback screen with a feedbackType extra. Any choice, including the cancel
 * entry, dismisses the popup and drops the window reference, so isShowing reports false
 * afterwards.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.fragment.userCenter.UserCenterSettingsFeedbackActivity;

public class FeedbackPopupWindow implements View.OnClickListener{
	private static final String TAG = FeedbackPopupWindow.class.toString();
	private Context context;
	private PopupWindow popupWindow;
	private LayoutInflater layoutInflater;
	private TextView feedback;
	private TextView nothing;
	private TextView quesion;
	
	
	public FeedbackPopupWindow(Context context){
		this.context = context;
		popupWindow = new PopupWindow(context);
		
		layoutInflater =(LayoutInflater)context.getSystemService("layout_inflater");
		View view = layoutInflater.inflate(R.layout.feedback_popupwindow, null);
		// Alpha 153 of 255 dims the layout's own background, so the layout root needs a background
		// drawable.
		view.getBackground().setAlpha(153);
		
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);
		
		feedback = (TextView)view.findViewById(R.id.feedback_feedback);
		nothing = (TextView)view.findViewById(R.id.feedback_nothing);
		quesion = (TextView)view.findViewById(R.id.feedback_quesion);
		
		feedback.setOnClickListener(this);
		nothing.setOnClickListener(this);
		quesion.setOnClickListener(this);
		
	}
	
	public void show(){
		
		// The context must be an Activity; its decor view anchors a full-window popup at the
		// top-left corner.
		View view = ((Activity) context).getWindow().getDecorView();
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);    //在当前页面窗口上弹出
	}


	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.feedback_feedback:   //意见反馈
		{
			Intent intent = new Intent();
			// Both entries start the same activity and differ only in this extra: 1 here, and 0
			// for common questions.
			intent.putExtra("feedbackType", 1);
			intent.setClass(context, UserCenterSettingsFeedbackActivity.class);
			context.startActivity(intent);
		}
			break;
		case R.id.feedback_nothing:    //取消
          break;
		case R.id.feedback_quesion:  //常见问题
		{
			Intent intent = new Intent();
			intent.putExtra("feedbackType", 0);
			intent.setClass(context, UserCenterSettingsFeedbackActivity.class);
			context.startActivity(intent);
		}
		break;
		default:
			break;
		}
		// Runs for every choice, including the cancel entry, which does nothing else.
		popupWindow.dismiss();
		popupWindow=null;
		
	}
	
	public boolean isShowing(){
		return popupWindow==null?false:popupWindow.isShowing();
	}
	
}
