/*
 * Shows a full-screen popup with a vertical seek bar for setting how much of a named item is left,
 * as a percentage, and returns the chosen value through OnProgressListener. Percentages become
 * seek-bar steps through rate = 100 / max on the way in, and are converted back on confirm.
 * currentProgressSize holds the step count, and the seek bar listener keeps it current. A label
 * beside the bar is placed first by a one-time layout listener and is then moved by Onlistener
 * callbacks from VerticalSeekBar. show needs an Activity context.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

public class ProgressPopupWindow implements View.OnClickListener, VerticalSeekBar.seekbarListener {
    private View view;
    private PopupWindow popupWindow;
    private LayoutInflater layoutInflater;
    private TextView progressPopupWindowCancel;
    private TextView progressPopupWindowOk;
    private VerticalSeekBar set_season_progress;
    private OnProgressListener onProgressListener;
    private String season;
    private WindowManager windowManager;
    private TextView judge_season_tx;
    private TextView add_season_tx;
    private TextView progress_tx;
    private Context context;
    private int currentProgressSize = 0;
    private static final String TAG = ProgressPopupWindow.class.toString();
    private boolean isTouch = true;
    private int topMargin = 0;
    /**
     * Percent per seek-bar step; it stays 1 until the bar's max is read in the constructor.
     */
    private float rate = 1;

    public ProgressPopupWindow(Context context, String season, int currentProgressSize, OnProgressListener onProgressListener) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.edit_season_size_dialog, null);
        // An alpha of 230 out of 255 leaves the background slightly see-through.
        view.getBackground().setAlpha(230);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        // Focusable so that the popup takes key and touch input; touches outside it do not dismiss
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(view);
        this.currentProgressSize = currentProgressSize;
        this.season = season;
        this.onProgressListener = onProgressListener;
        progressPopupWindowCancel = (TextView) view.findViewById(R.id.dialog_dismiss);
        progressPopupWindowOk = (TextView) view.findViewById(R.id.dialog_comfirm);
        progressPopupWindowCancel.setOnClickListener(this);
        progressPopupWindowOk.setOnClickListener(this);

        judge_season_tx = (TextView) view.findViewById(R.id.judge_season_tx);
        judge_season_tx.setText("调整 " + season + " 的余量");
        add_season_tx = (TextView) view.findViewById(R.id.add_season_tx);
        add_season_tx.setText("请先添加 " + season + " ，然后滑动按钮至当前的状态。");

        set_season_progress = (VerticalSeekBar) view.findViewById(R.id.set_season_progress);
        progress_tx = (TextView) view.findViewById(R.id.progress_tx);
        // Example: a max of 50 gives a rate of 2.0, so an incoming 70 percent becomes 35 steps.
        // Integer truncation drops any remainder, so 71 also gives 35.
        rate = (float) 100 / set_season_progress.getMax();
        this.currentProgressSize = (int) (this.currentProgressSize / rate);

        set_season_progress.registerListener(this);
        set_season_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ProgressPopupWindow.this.currentProgressSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Heights are 0 until the first layout, so the label is positioned here, and the listener
        // removes itself so that it runs only once. Example: with a bar height of 400 and 35 of 50
        // steps, the label sits 400 - 280 = 120 px below its original top margin, which is saved
        // for Onlistener.
        set_season_progress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                set_season_progress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progress_tx.getLayoutParams();
                topMargin = layoutParams.topMargin;
                layoutParams.topMargin = set_season_progress.getHeight() - set_season_progress.getHeight() * ProgressPopupWindow.this.currentProgressSize / set_season_progress.getMax() + topMargin;
                progress_tx.setLayoutParams(layoutParams);
                progress_tx.setText(ProgressPopupWindow.this.currentProgressSize * rate + "%");
            }
        });
        // Moves the thumb to the starting step once the listeners are registered.
        set_season_progress.setProgress(this.currentProgressSize);
    }

    public void show() {
        // Anchors the popup at 0,0 on the Activity's decor view; the popup itself fills the
        // screen.
        View rootview = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_dismiss:
                popupWindow.dismiss();
                break;
            case R.id.dialog_comfirm:
                // Converts steps back to percent: 35 steps at a rate of 2.0 returns 70.
                onProgressListener.back((int) (currentProgressSize * rate));
                popupWindow.dismiss();

                break;
        }
    }

    @Override
    public void Onlistener(float mDeltaY, float mLastY, int progress) {
        if (isTouch) {
            int progressHeight = set_season_progress.getHeight() - set_season_progress.getHeight() * progress / set_season_progress.getMax();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progress_tx.getLayoutParams();
            layoutParams.topMargin = progressHeight + topMargin;
            progress_tx.setLayoutParams(layoutParams);

            // The label shows a float; for example, 35 * 2.0 gives 70.0%.
            progress_tx.setText(progress * rate + "%");
        }
        if (progress == 0 || progress == 100) {
            isTouch = false;
        } else {
            isTouch = true;
        }
    }

    public interface OnProgressListener {
        public void back(int progress);
    }
}
