/*
 * Shows a full-screen dropdown below the title bar with two buttons, one per home page, and passes
 * a tap on either button to that button's listener. show highlights the current page's button and
 * plays an entry animation. It also moves the panel and the shaded mark down by the status bar
 * height plus the title height, so the title bar stays uncovered. A tap runs the callback,
 * dismisses the popup and clears the animation. The window object is kept, so the same instance
 * can be shown again.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;

public class HomePopupWindow implements View.OnClickListener{
	private static final String TAG = "HomePopupWindow";
	private Context context;
	private PopupWindow popupWindow;
	private LayoutInflater layoutInflater;
	private RelativeLayout homePopupwindows;
	private Button homePopupwindowsViewFound;
	private Button homePopupwindowsViewDynamic;
	private HomeOnClickListener foundListener;
	private HomeOnClickListener dynamicListener;
	private LinearLayout homePopupwindowMark;
	private LinearLayout popupWindowView;
	public HomePopupWindow(Context context,HomeOnClickListener clickFound,HomeOnClickListener clickDynamic){
		this.context = context;
		// Null listeners are replaced with no-op ones, so onClick can call either without a null
		// check.
		if (clickFound == null) {
			foundListener = new HomeOnClickListener() {
					@Override
					public void onClick(View v) {
					}
				};
		}else{
			foundListener = clickFound;
		}
		if (clickDynamic == null) {
			dynamicListener = new HomeOnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};
		}else{
			dynamicListener = clickDynamic;
		}
		
		popupWindow = new PopupWindow(context);
		
		layoutInflater =(LayoutInflater)context.getSystemService("layout_inflater");
		View view = layoutInflater.inflate(R.layout.home_popupwindows, null);
		popupWindowView=(LinearLayout)view.findViewById(R.id.home_popupwindows_view);
		
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);
		
		homePopupwindows = (RelativeLayout)view.findViewById(R.id.home_popupwindows);//整个弹出窗口
		homePopupwindowsViewFound = (Button)view.findViewById(R.id.home_popupwindows_view_found);//发现
		homePopupwindowsViewDynamic = (Button)view.findViewById(R.id.home_popupwindows_view_dynamic);//动态
		homePopupwindowMark = (LinearLayout)view.findViewById(R.id.home_popupwindows_mark);//阴影
		
		// Alpha 90 of 255 lightly shades the area below the title bar; the mark layout needs a
		// background drawable for this call.
		homePopupwindowMark.getBackground().setAlpha(90);//0~255透明度值
		
		
		homePopupwindowsViewFound.setOnClickListener(this);
		homePopupwindowsViewDynamic.setOnClickListener(this);
		
	}
	
	/**
	 * 显示悬浮框
	 * @param currentItem  foundpage=1,dynamicpage=2
	 */
	public void show(int currentItem){
	    // Only 1 selects the found button; every other value, not just 2, highlights the dynamic
	    // one.
	    if (currentItem == 1) {
	        homePopupwindowsViewFound.setBackgroundResource(R.drawable.ic_btn_gray);
	        homePopupwindowsViewFound.setTextColor(context.getResources().getColor(R.color.white));
	        homePopupwindowsViewDynamic.setBackgroundResource(R.drawable.ic_btn_white);
	        homePopupwindowsViewDynamic.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            homePopupwindowsViewDynamic.setBackgroundResource(R.drawable.ic_btn_gray);
            homePopupwindowsViewDynamic.setTextColor(context.getResources().getColor(R.color.white));
            homePopupwindowsViewFound.setBackgroundResource(R.drawable.ic_btn_white);
            homePopupwindowsViewFound.setTextColor(context.getResources().getColor(R.color.black));
        }
	    // Starts the panel's enter animation before the window is shown; onClick clears it after
	    // dismissing.
	    popupWindowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.home_popup_enter));
		View view = layoutInflater.inflate(R.layout.titlebarlayout, null);
		int statusHeight=getStatusBarHeight();
		// Example: a 72 px status bar and a 144 px title give 216 px, which becomes the top margin
		// of both the mark and the panel.
		int titleBarHeight=statusHeight+Tapplication.getTitleHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homePopupwindowMark.getLayoutParams();//获取当前控件的布局对象
		// The mark also gets a bottom margin of the navigation height, so the shade stops above
		// that strip.
		params.setMargins(0, titleBarHeight, 0, Tapplication.getNavHeight());
		homePopupwindowMark.setLayoutParams(params);
		RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) popupWindowView.getLayoutParams();//获取当前控件的布局对象
		panelParams.setMargins(0,titleBarHeight, 0,0);//left-top-right-bottom
		popupWindowView.setLayoutParams(panelParams);//生效
		popupWindow.showAsDropDown(view,0,0);    //在titlelayout下面弹出
	}
	
	
	/*获取状态栏高度*/
	private int getStatusBarHeight() {
		Resources resources = context.getResources();
		// Looks the height up by name among the platform's dimens; if no such resource exists,
		// getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
		int statusBarHeight = resources.getDimensionPixelSize(
		resources.getIdentifier("status_bar_height", "dimen", "android"));
		Log.e(TAG, "status height:" + statusBarHeight);
		return statusBarHeight;
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.home_popupwindows_view_found:   //发现
		    {
		        foundListener.onClick(v);
		    }
			break;
		case R.id.home_popupwindows_view_dynamic:  //动态
		{
		    dynamicListener.onClick(v);
		}
		break;
		default:
			break;
		}
		// Runs after the listener returns, so the popup is still showing during the callback.
		popupWindow.dismiss();
        popupWindowView.clearAnimation();
	}
	
	public interface HomeOnClickListener{
		public void onClick(View v);
	}
	
}
