/*
 * A second firmware update dialog with its own layout, four buttons, a result icon and a tips
 * line. It follows the same flow as UpdateDialog: the constructor inflates, stretches the window,
 * registers on the EventBus and binds views, and a main-thread subscriber switches the views by
 * the event's type string. The status types move the dialog between a progress panel holding the
 * spinning image and a result icon, and between the blue and gray layouts. The callback adds
 * completeUpdate for the confirm button. Registration lasts from construction until cancel or a
 * confirm, exit or hide click.
 */
package com.selvotra.f2app.custommethod;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.updateStatuBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 升级界面,区分于之前界面的升级
 */
public class UpdateDialogNew extends Dialog implements View.OnClickListener {
    private View           longinDialogView;
    private TextView       mUpdateRate;
    private ImageView      mFreshImg;
    private Animation      animation;
    private Context        context;
    private String         thisVersion, newVersion;
    private updateDialogInterface callBack;
	private Button btn_exit;
	private Button btn_tryagain;
	private Button btn_hide;
	private Button btn_confirm;
	private ImageView iv_result;
	private TextView tv_tips;
	private RelativeLayout rl_process;
	private LinearLayout layout_gray;
	private LinearLayout layout_blue;
    /**
     * Reset to true on updateFail, so after a failure the next reFresh or reStart starts the
     * spinner again.
     */
    private boolean        isNotAnimation = true;  //是否不滚动
    private String         newverson = "0.25";

    public UpdateDialogNew(Context context, int theme, String thisVersion,
            String newVersion, updateDialogInterface callBack) {
        super(context, theme);
        longinDialogView = LayoutInflater.from(context).inflate(
                R.layout.update_dialognew, null);
        // The window is stretched to full screen with no decor padding, the same as in
        // UpdateDialog.
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // This class has no onStart re-registration, so after a click or cancel unregisters it,
        // later status events no longer reach this instance.
        EventBus.getDefault().register(this);
        init(longinDialogView);
        this.context = context;
        this.thisVersion = thisVersion;
        this.newVersion = newVersion;
        this.callBack = callBack;
        this.setContentView(longinDialogView); 
        initListener();
        doTherThing();
    }
    

    /**
     * completeUpdate comes from the confirm button, finishUpdate from exit and hide, and updateBtn
     * from try-again.
     */
    public interface updateDialogInterface {
        public void updateBtn();
        public void finishUpdate();
        public void completeUpdate();
    }

    /**
     * This constructor only stores its arguments: it inflates no layout, binds no views, sets no
     * listeners and does not register with the EventBus.
     */
    public UpdateDialogNew(Context context, String thisVersion, String newVersion,
            updateDialogInterface callBack) {
        super(context);
        this.context = context;
        this.thisVersion = thisVersion;
        this.newVersion = newVersion;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cancel() {
        // Leaving the bus before the dialog is cancelled stops further status events from reaching
        // its views.
        EventBus.getDefault().unregister(this);
        super.cancel();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
    	btn_exit.setOnClickListener(this);
    	btn_tryagain.setOnClickListener(this);
    	btn_hide.setOnClickListener(this);
    	btn_confirm.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void doTherThing() {
       	animation = AnimationUtils.loadAnimation(context,
                R.anim.updateing);
        // A LinearInterpolator replaces whatever interpolator the resource sets, so the rotation
        // runs at a steady speed with no easing at each cycle.
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
    }
    /**
     * 初始化控件
     */
    private void init(View v) {
        btn_exit = (Button) v.findViewById(R.id.btn_exit);
        btn_tryagain = (Button) v.findViewById(R.id.btn_tryagain);
        btn_hide = (Button) v.findViewById(R.id.btn_hide);
        btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
        mFreshImg = (ImageView) v.findViewById(R.id.freshImg);
        iv_result = (ImageView) v.findViewById(R.id.iv_result);
        rl_process = (RelativeLayout) v.findViewById(R.id.rl_process);
        layout_gray = (LinearLayout)v.findViewById(R.id.layout_gray);
        layout_blue = (LinearLayout)v.findViewById(R.id.layout_blue);
        mUpdateRate = (TextView)v.findViewById(R.id.tv_rate);
        tv_tips = (TextView)v.findViewById(R.id.tv_tips);
    }

    @Override
    public void onClick(View v) {
        // Try-again keeps the subscription so progress events from the new attempt still update
        // the dialog; the other three buttons unregister before calling back.
        switch (v.getId()) {
    	case R.id.btn_confirm://完成
    		EventBus.getDefault().unregister(this);
    		callBack.completeUpdate();
    		break;
    		case R.id.btn_exit:
    			EventBus.getDefault().unregister(this);
    			callBack.finishUpdate();
    			break;
        case R.id.btn_tryagain:{
            callBack.updateBtn();
            break;
        }
        case R.id.btn_hide:{
        	EventBus.getDefault().unregister(this);
        	callBack.finishUpdate();
            break;
        }
        default:
            break;
        }
    }

    @Subscribe(threadMode=ThreadMode.MainThread)
    public void UpdateDialog(updateStatuBean event){
    	// Progress state: the result icon is swapped for the progress panel, the rate text shows
    	// event.getLoda(), and in the blue layout the hide button is shown in place of confirm.
    	if ("reFresh".equals(event.getType())) {// 刷新进度条
    		newverson = event.getThisVersion();
    		iv_result.setVisibility(View.GONE);
    		rl_process.setVisibility(View.VISIBLE);
    		mUpdateRate.setVisibility(View.VISIBLE);
    		layout_blue.setVisibility(View.VISIBLE);
    		layout_gray.setVisibility(View.GONE);
    		btn_hide.setVisibility(View.VISIBLE);
    		btn_confirm.setVisibility(View.GONE);
			mUpdateRate.setText(event.getLoda());
			tv_tips.setText("固件升级中...");
			if(isNotAnimation){//图标的旋转动画
				isNotAnimation = false;
				 mFreshImg.startAnimation(animation);
			}
			setVerson(event);
		} else if("updateFail".equals(event.getType())){//更新失败,把该改的全改
    		iv_result.setVisibility(View.VISIBLE);
    		rl_process.setVisibility(View.GONE);
    		iv_result.setBackgroundResource(R.mipmap.ck_device_icon_updatefail);
    		mUpdateRate.setVisibility(View.GONE);
    		layout_blue.setVisibility(View.GONE);
    		layout_gray.setVisibility(View.VISIBLE);
    		isNotAnimation = true;
			tv_tips.setText("升级失败");
			mFreshImg.setBackground(null);
		}else if("updateSuccess".equals(event.getType())){//更新成功
    		iv_result.setVisibility(View.VISIBLE);
    		rl_process.setVisibility(View.GONE);
    		iv_result.setBackgroundResource(R.mipmap.ck_device_icon_updateed);
    		mUpdateRate.setVisibility(View.GONE);
    		layout_blue.setVisibility(View.VISIBLE);
    		layout_gray.setVisibility(View.GONE);
    		tv_tips.setText("升级成功");
    		btn_hide.setVisibility(View.GONE);
    		btn_confirm.setVisibility(View.VISIBLE);
			setVerson(event);
		}else if("reStart".equals(event.getType())){//正在重启
			layout_blue.setVisibility(View.VISIBLE);
    		layout_gray.setVisibility(View.GONE);
    		iv_result.setVisibility(View.GONE);
    		rl_process.setVisibility(View.VISIBLE);
			mUpdateRate.setVisibility(View.GONE);
			tv_tips.setText("正在重启");
			btn_hide.setVisibility(View.VISIBLE);
    		btn_confirm.setVisibility(View.GONE);
			mFreshImg.setVisibility(View.VISIBLE);
			if(isNotAnimation){
				isNotAnimation = false;
		     	mFreshImg.startAnimation(animation);
			}
			  setVerson(event);
		}
    }

    private void setVerson(updateStatuBean event) {
    	
	}
    
}
