/*
 * Builds and drives a full-screen popup for a device firmware update: it shows the new and current
 * version, a cancel icon and an update button, and is switched between idle, running, restarting,
 * done and failed states. The owner passes a click listener that runs when the update button is
 * pressed. It then calls progress, setProgress, reStarting, complete or error as the update moves
 * on. The clickable flag lets the update button fire the listener only once per attempt: the press
 * and complete clear it, and error sets it again.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

public class UpdatePopupWindow implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageView updatePopupWindowCancel;
    private LinearLayout updatePopupWindowOk;
    private PopupWindow popupWindow;
    private TextView newVersion;
    private TextView currentVersion;
    private TextView progress_tv;
    private ProgressBar update_progressbar;
    private TextView update_tip_text;
    private LinearLayout updateTipLayout;
    private RelativeLayout update_process;
    private ImageView updateLayoutImage;
    private TextView updateLayoutText;
    private boolean clickable = true;
    private Animation animation;
    /**
     * Holds the last value after setProgress clamps it to 0–100.
     */
    private int progress = 0;
    private boolean isChacked;
    private static final String TAG = UpdatePopupWindow.class.toString();

    public UpdatePopupWindow(Context context, View.OnClickListener itemClick, String newVersion, String currentVersion, boolean isChacked) {
        this.context = context;
        this.isChacked = isChacked;
        popupWindow = new PopupWindow(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.device_update_dialog, null);
        // Drawable alpha runs from 0 to 255, so 230 leaves the background slightly translucent.
        contentView.getBackground().setAlpha(230);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        // With outside touches off, the popup closes only through the cancel icon or the "done"
        // text that complete enables.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);
        clickListener = itemClick;
        clickable = true;
        updatePopupWindowCancel = (ImageView) contentView.findViewById(R.id.deivce_delect);
        updatePopupWindowOk = (LinearLayout) contentView.findViewById(R.id.update_layout);
        updateLayoutImage = (ImageView) contentView.findViewById(R.id.update_layout_image);
        updateLayoutText = (TextView) contentView.findViewById(R.id.update_layout_text);
        updateTipLayout = (LinearLayout) contentView.findViewById(R.id.update_tip_layout);
        update_progressbar = (ProgressBar) contentView.findViewById(R.id.update_progressbar);
        update_tip_text = (TextView) contentView.findViewById(R.id.update_tip_text);
        progress_tv = (TextView) contentView.findViewById(R.id.progress_tv);
        update_process = (RelativeLayout) contentView.findViewById(R.id.update_process);

        this.newVersion = (TextView) contentView.findViewById(R.id.new_version);
        this.currentVersion = (TextView) contentView.findViewById(R.id.current_version);

        // The labels are set before the null check, so a null version shows as the text "null"
        // after the label.
        this.newVersion.setText("最新版本：" + newVersion);
        this.currentVersion.setText("当前版本：" + currentVersion);
        if (newVersion == null || currentVersion == null) {
        } else {
            if (!newVersion.equalsIgnoreCase(currentVersion)) {

            } else {

            }
        }

        updatePopupWindowOk.setOnClickListener(this);
        updatePopupWindowCancel.setOnClickListener(this);
        animation = AnimationUtils.loadAnimation(context, R.anim.refresh);
        animation.setInterpolator(new LinearInterpolator());

        // With isChacked true the popup opens in the running state, with the spinner already
        // going.
        if (this.isChacked) {
            progress();
        }
    }

    /**
     * Replaces the button text with the image and plays the refresh animation on it at constant
     * speed; no progress value is shown here.
     */
    public void progress() {
        updateLayoutImage.setVisibility(View.VISIBLE);
        if (animation != null) {
            updateLayoutImage.startAnimation(animation);
        }
        updateLayoutText.setVisibility(View.GONE);
    }

    /**
     * Hides the progress area and turns the button text into a "done" control whose tap dismisses
     * the popup; clickable is cleared so the update layout no longer calls the owner's listener.
     */
    public void complete(String newVersion, String currentVersion) {
        update_process.setVisibility(View.GONE);
        update_tip_text.setText("重启完成");
        update_tip_text.setGravity(Gravity.CENTER);
        updatePopupWindowOk.setBackgroundResource(R.drawable.btn_login_selector);
        updateLayoutImage.clearAnimation();
        updateLayoutImage.setVisibility(View.GONE);
        updateLayoutText.setVisibility(View.VISIBLE);
        updateLayoutText.setText("已完成");
        updateLayoutText.setOnClickListener(this);
        clickable = false;
        this.newVersion.setText("最新版本：" + newVersion);
        this.currentVersion.setText("当前版本：" + currentVersion);
    }

    public void reStarting() {
        update_tip_text.setText("正在重启");
        update_tip_text.setGravity(Gravity.CENTER);
    }

    /**
     * Stops the spinner and restores the "update now" text; clickable is set again so another
     * press can retry.
     */
    public void error(String newVersion, String currentVersion) {
        update_process.setVisibility(View.GONE);
        update_tip_text.setText("升级失败");
        update_tip_text.setGravity(Gravity.CENTER);
        clickable = true;
        updateLayoutImage.clearAnimation();
        updateLayoutImage.setVisibility(View.GONE);
        this.newVersion.setText("最新版本：" + newVersion);
        this.currentVersion.setText("当前版本：" + currentVersion);
        updateLayoutText.setVisibility(View.VISIBLE);
        updateLayoutText.setText("立即更新");
    }

    public void show() {
        // The context given to the constructor must be an Activity or this cast throws; the popup
        // is placed at 0,0 of that window's decor view and fills the screen.
        View view = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deivce_delect:
                popupWindow.dismiss();
                break;
            case R.id.update_layout:
                // The owner's listener runs only while clickable is set, and clickable is cleared
                // after the press even when no listener was given.
                if (clickable) {

                    if (clickListener != null) {
                        update_tip_text.setText("更新时请确保设备电源始终连接");
                        update_tip_text.setGravity(Gravity.CENTER_VERTICAL);
                        clickListener.onClick(v);
                    }
                    clickable = false;
                }
                break;
            // Reached only after complete has set this object as the text's click listener.
            case R.id.update_layout_text:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void setProgress(int progress) {
        // For example, -5 stores 0 and 150 stores 100, both with blank text, while 42 shows "42%".
        if (progress < 0) {
            this.progress = 0;
            progress_tv.setText("");
        } else if (progress > 100) {
            this.progress = 100;
            progress_tv.setText("");
        } else {
            this.progress = progress;
            progress_tv.setText(this.progress + "%");
        }

        update_progressbar.setProgress(this.progress);
    }
}
