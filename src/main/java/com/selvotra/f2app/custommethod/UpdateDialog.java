/*
 * A full-screen firmware update dialog that shows the current and new version and changes its
 * views as update status events arrive on the EventBus. The four-argument constructor inflates the
 * layout, stretches the window, registers with the bus, binds the views, wires the click listener
 * and fills in the version text, in that order. Button clicks are passed on to the
 * updateDialogInterface callback. Each posted updateStatuBean is handled on the main thread by a
 * subscriber method that picks a branch by the event's type string. Bus registration is renewed in
 * onStart and dropped in onStop or by the close and finish buttons.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.bean.updateStatuBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private View           longinDialogView;
    private TextView       mUpdateRate, mThisVersion, mNewVersion, mUpdateBtn,
                           mFinishUpdateBtn;
    private ImageView      mFreshImg, mColseDialog;
    private Animation      animation;
    private Context        context;
    private String         thisVersion, newVersion;
    private updateDialogInterface callBack;
    private RelativeLayout mStartUpdateLayout, mFinishUpdateLayout;
    /**
     * Set to false the first time the spinner animation starts, so later reFresh or reStart events
     * do not restart it; nothing in this class sets it back to true, so startAnimation runs at
     * most once per dialog.
     */
    private boolean        isNotAnimation = true;
    private LinearLayout   new_version_layout, this_version_layout;
    private TextView        update_state_sucess, update_state_fail;
    private ImageView        grer;
    private String         newverson = "0.25";

    public UpdateDialog(Context context, int theme, String thisVersion,
            String newVersion, updateDialogInterface callBack) {
        super(context, theme);
        longinDialogView = LayoutInflater.from(context).inflate(
                R.layout.update_dialog, null);
        // Zeroing the decor padding and setting both width and height to MATCH_PARENT makes the
        // layout cover the whole screen instead of using the default dialog size.
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Registered here and unregistered in onClick by the close or finish buttons or when the
        // dialog stops; the update button leaves the dialog subscribed so progress keeps arriving.
        EventBus.getDefault().register(this);
        // init must run before initListener and doTherThing, because both of those dereference the
        // view fields it fills.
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
     * updateBtn is called by the update button; finishUpdate is called by both the close and the
     * finish button.
     */
    public interface updateDialogInterface {
        public void updateBtn();

        public void finishUpdate();
    }

    /**
     * This constructor only stores its arguments: it inflates no layout, binds no views, sets no
     * listeners and does not register with the EventBus.
     */
    public UpdateDialog(Context context, String thisVersion, String newVersion,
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
    protected void onStart() {
        super.onStart();
        // The constructor has already registered this dialog, so the check prevents a second
        // registration of the same subscriber when the dialog first starts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Guarded because a close or finish click may already have unregistered this dialog before
        // it stops.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mUpdateBtn.setOnClickListener(this);
        mFinishUpdateBtn.setOnClickListener(this);
        mColseDialog.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void doTherThing() {
        mThisVersion.setText(thisVersion);
        mNewVersion.setText(newVersion);
        // Loaded once here; the reFresh and reStart branches reuse this same Animation object.
        animation = AnimationUtils.loadAnimation(context,
                R.anim.updateing);
    }
    /**
     * 初始化控件
     */
    private void init(View root) {
        mUpdateRate = (TextView) root.findViewById(R.id.update_rate);
        mThisVersion = (TextView) root
                .findViewById(R.id.this_version);
        mNewVersion = (TextView) root.findViewById(R.id.new_version);
        mUpdateBtn = (TextView) root.findViewById(R.id.updateBtn);// 更新固件按钮
        mFinishUpdateBtn = (TextView) root
                .findViewById(R.id.finishUpdateBtn);// 完成标志
        mFreshImg = (ImageView) root.findViewById(R.id.freshImg);
        mColseDialog = (ImageView) root
                .findViewById(R.id.colseDialog);
        mStartUpdateLayout = (RelativeLayout) root
                .findViewById(R.id.startUpdateLayout);
        mFinishUpdateLayout = (RelativeLayout) root
                .findViewById(R.id.finishUpdateLayout);
        new_version_layout = (LinearLayout) root
                .findViewById(R.id.new_version_layout);
        this_version_layout = (LinearLayout) root
                .findViewById(R.id.this_version_layout);
        grer = (ImageView) root.findViewById(R.id.grer);
        update_state_sucess = (TextView) root
                .findViewById(R.id.update_state_sucess);//完成更新
        update_state_fail = (TextView) root
                .findViewById(R.id.update_state_fail);//更新失败
    }

    @Override
    public void onClick(View v) {
        // The close and finish buttons behave the same: they leave the bus first and then call
        // finishUpdate.
        switch (v.getId()) {
        case R.id.colseDialog:
        	EventBus.getDefault().unregister(this);
            callBack.finishUpdate();
            break;
        case R.id.updateBtn:
            callBack.updateBtn();
            break;
        case R.id.finishUpdateBtn:
        	EventBus.getDefault().unregister(this);
            callBack.finishUpdate();
            break;
        default:
            break;
        }
    }

    /**
     * This is a method that shares the class name, not a constructor. A type matching none of the
     * five strings, including null, fails every equals check and changes nothing.
     */
    @Subscribe(threadMode=ThreadMode.MainThread)
    public void UpdateDialog(updateStatuBean event){
    	// Progress state: the rate text shows event.getLoda(), the spinner is shown and the update
    	// button is disabled so a second update cannot be started.
    	if ("reFresh".equals(event.getType())) {// 刷新进度条
    		newverson = event.getThisVersion();
    		new_version_layout.setVisibility(View.GONE);// 最新版本的布局不能见
			mUpdateRate.setVisibility(View.VISIBLE);
			this_version_layout.setVisibility(View.VISIBLE);//当前版本布局可见
			update_state_fail.setVisibility(View.GONE);//更新失败控件不见
			mUpdateRate.setText(event.getLoda());
			mUpdateBtn.setBackgroundResource(R.drawable.firmware_window_btn_restart_dis);//更新进度按钮
			mFreshImg.setBackgroundResource(R.drawable.firmware_window_ic_rotating_white);//图标
			mFreshImg.setVisibility(View.VISIBLE);//图标可见
			if(isNotAnimation){//图标的旋转动画
				isNotAnimation = false;
				 mFreshImg.startAnimation(animation);
			}
			mUpdateBtn.setEnabled(false);//更新按钮不可按
			setVerson(event);
		} else if("start".equals(event.getType())){//准备更新
			newverson = event.getThisVersion(); 
			new_version_layout.setVisibility(View.VISIBLE);//整个最新版本布局可见
			mUpdateRate.setVisibility(View.GONE);//更新比例隐藏
			this_version_layout.setVisibility(View.VISIBLE);//当前版本布局可见
			update_state_fail.setVisibility(View.GONE);//控件隐藏
			mStartUpdateLayout.setVisibility(View.VISIBLE);//将要更新控件显示
		    mFreshImg.setVisibility(View.GONE);//刷新图片
		    mUpdateBtn.setEnabled(true);//更新按钮可按
		    // Only the new version is set here, and only when both strings are non-empty;
		    // setVerson below repeats the same check and then sets both labels.
		    if(StringUtils.isNotEmpty(event.getNewVersion())&&StringUtils.isNotEmpty(event.getThisVersion())){
			mNewVersion.setText(event.getNewVersion());
		    }
		    setVerson(event);//设置版本号码
		}else if("updateFail".equals(event.getType())){//更新失败,把该改的全改
			new_version_layout.setVisibility(View.GONE);
			mUpdateRate.setVisibility(View.GONE);
			update_state_fail.setVisibility(View.VISIBLE);
			update_state_fail.setText("更新失败");
			this_version_layout.setVisibility(View.VISIBLE);
			update_state_sucess.setVisibility(View.GONE);//成功控件隐藏
			update_state_sucess.setText("");//控件文字
			mFreshImg.setBackground(null);//图片去除
			mUpdateBtn.setBackgroundResource(R.drawable.about_btn_again_c);
			grer.setBackgroundResource(R.drawable.firmware_window_ic_gear_b);
			mUpdateBtn.setEnabled(false);//更新按钮不可以点击
		}else if("updateSuccess".equals(event.getType())){//更新成功
				new_version_layout.setVisibility(View.GONE);//最新版本布局隐藏
				mUpdateRate.setVisibility(View.GONE);//更新比例隐藏
				this_version_layout.setVisibility(View.VISIBLE);//当前版本布局可见
				update_state_sucess.setVisibility(View.VISIBLE);
				update_state_fail.setVisibility(View.GONE);
				update_state_sucess.setText("更新完毕");//成功更新
				mFinishUpdateLayout.setVisibility(View.VISIBLE);//更新完成
				mStartUpdateLayout.setVisibility(View.GONE);//将要更新控件隐藏
				setVerson(event);//设置版本号码
		}else if("reStart".equals(event.getType())){
			mUpdateBtn.setBackgroundResource(R.drawable.firmware_window_btn_restart_dis);//更新进度按钮
			new_version_layout.setVisibility(View.GONE);//最新版本布局隐藏
			update_state_sucess.setVisibility(View.VISIBLE);//状态控件可见
			update_state_fail.setVisibility(View.GONE);//控件隐藏
			mUpdateRate.setVisibility(View.GONE);//更新比例隐藏
			update_state_sucess.setText("正在重启");
			mFreshImg.setVisibility(View.VISIBLE);//控件可见
			if(isNotAnimation){
				isNotAnimation = false;
		     	mFreshImg.startAnimation(animation);
			}
			  setVerson(event);//设置版本号码
		}
    }
    /**
     * 设置版本号码
     */
    private void setVerson(updateStatuBean event) {
		 if(StringUtils.isNotEmpty(event.getNewVersion())&&StringUtils.isNotEmpty(event.getThisVersion())){
			   mThisVersion.setText(event.getThisVersion());
			   mNewVersion.setText(event.getNewVersion());
		    }
	}
    
}
