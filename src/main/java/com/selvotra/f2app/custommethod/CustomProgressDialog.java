/*
 * A Dialog with a vertical seek bar for setting a percentage for the named item, and a percent
 * label that moves with the thumb. currentProgressSize starts as the constructor value, is pushed
 * into the seek bar in init and is kept current by the change listener. Confirming passes it to
 * OnCustomDialogListener.back and then cancels the dialog. The label's position is the layout's
 * base top margin, captured once on the first layout pass, plus an offset derived from progress.
 * Onlistener recomputes that offset while the user drags.
 */
package com.selvotra.f2app.custommethod;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 选择季节大小自定义弹窗
 */

public class CustomProgressDialog extends Dialog implements View.OnClickListener, VerticalSeekBar.seekbarListener {

    private TextView dialog_dismiss, dialog_comfirm, add_season_tx, judge_season_tx, progress_tx;
    private VerticalSeekBar set_season_progress;
    private String season;
    /**
     * The value returned on confirm. It follows the seek bar through onProgressChanged after init.
     */
    private int currentProgressSize = 0;
    private OnCustomDialogListener customDialogListener;
    private boolean isTouch = true;
    /**
     * The label's base top margin from the layout. It stays 0 until the first global layout
     * callback stores the real value, and every later label position is computed from it.
     */
    private int topMargin = 0;

    /**
     * These constructors leave season and the listener null. String concatenation then shows
     * "null" in both texts, and confirming needs a non-null listener.
     */
    public CustomProgressDialog(Context context) {
        super(context);
    }
    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public CustomProgressDialog(Context context, int themeResId,String season,int currentProgressSize,
                                OnCustomDialogListener customDialogListener) {
        super(context, themeResId);
        this.currentProgressSize = currentProgressSize;
        this.season = season;
        this.customDialogListener = customDialogListener;
    }

    protected CustomProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void Onlistener(float deltaY, float y, int progress) {
        // Moves the percent label next to the thumb. Example: height 400, max 100, progress 25 gives
        // mark 400 - 400*25/100 = 300, so the label sits 300 px below its base margin, and higher
        // values move it up. Multiplying before dividing keeps integer division from rounding the
        // ratio to zero. A max of 0 would divide by zero.
        if(isTouch) {

            int height = set_season_progress.getHeight();
            int mark = height - (height * (progress)/set_season_progress.getMax());

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progress_tx.getLayoutParams();
            // Resetting to the base margin before adding the new offset keeps offsets from piling
            // up across calls.
            params.topMargin = topMargin;
            params.topMargin += mark;
            progress_tx.setLayoutParams(params);
            progress_tx.setText(progress+"%");

        }
        // After progress reaches 0 or 100, the next call leaves the label in place. Any value in
        // between turns updates back on.
        if ((progress== 0) || (progress==100)){
            isTouch = false;
        }else {
            isTouch = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_season_size_dialog);
        // Touching outside cancels the dialog without calling back, the same as the dismiss
        // button.
        setCanceledOnTouchOutside(true);
        init();
    }

    private void init(){
        dialog_dismiss = findViewById(R.id.dialog_dismiss);
        judge_season_tx = findViewById(R.id.judge_season_tx);
        judge_season_tx.setText("调整"+season+"的余量");
        dialog_comfirm = findViewById(R.id.dialog_comfirm);
        add_season_tx = findViewById(R.id.add_season_tx);
        add_season_tx.setText("请先添加 "+season+" ，然后滑动按钮至当前的状态。");
        set_season_progress = findViewById(R.id.set_season_progress);
        progress_tx = findViewById(R.id.progress_tx);
        dialog_dismiss.setOnClickListener(this);
        dialog_comfirm.setOnClickListener(this);
        // Set before the listeners are registered, so the starting value raises no callbacks. If
        // currentProgressSize is above the seek bar's max, the bar clamps it, but the field keeps
        // the unclamped value until the user moves the thumb.
        set_season_progress.setProgress(currentProgressSize);
        set_season_progress.registerListener(this);
        set_season_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                currentProgressSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The seek bar's height is 0 before layout, so the first label placement waits for it. The
        // listener removes itself and runs once. Example: height 400, max 100, progress 60 gives
        // mark 400 - 24000/100 = 160.
        set_season_progress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                set_season_progress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progress_tx.getLayoutParams();
                topMargin = params.topMargin;
                int height = set_season_progress.getHeight();
                int mark = height - ((currentProgressSize * height)/set_season_progress.getMax());
                params.topMargin += mark;
                progress_tx.setLayoutParams(params);
                progress_tx.setText(currentProgressSize+"%");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_dismiss:
                this.cancel();
                break;
            case R.id.dialog_comfirm:
                // Sends the latest progress, then cancel(), which also notifies any cancel
                // listener set on the dialog.
                customDialogListener.back(currentProgressSize);
                this.cancel();
                break;
        }
    }

    public interface OnCustomDialogListener{
        public void back(int progress);
    }
}
