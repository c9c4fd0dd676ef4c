/*
 * Collects three values before confirming: a time counted in half-minute steps from 0 to 60 and
 * shown as mm:ss, a mode chosen from four exclusive buttons, and an on/off choice from two
 * buttons. Button clicks highlight the selection by walking the textView and textViewSwitch lists,
 * and store the chosen index as a string in speed or temp. Confirm requires a nonzero time and
 * both selections, then passes all three to the callback and dismisses. Cancel dismisses and then
 * calls onDismissCallBack.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;

import java.util.ArrayList;

public class SetDeviceCookTimeDialog extends Dialog implements View.OnClickListener {
    /**
     * Counts half-minute steps from 0 to 60; setTime shows each step as 30 seconds, so 60 displays
     * as 30:00.
     */
    private int cookTime = 0;
    /**
     * Holds the chosen on/off index as "0" or "1"; it stays empty until a button is tapped, and
     * confirm is blocked while it is empty.
     */
    private String temp = "";
    /**
     * Holds the chosen mode index, "0" to "3"; it stays empty until a mode button is tapped.
     */
    private String speed = "";
    private View dialog;
    private TextView tv_Cook_Time;
    private ImageView time_minus;
    private ImageView time_add;

    private TextView cook_type_static;//静态
    private TextView cook_type_quick_fry;//快炸
    private TextView cook_type_slow_fry;//慢炸
    private TextView cook_type_stir_fry;//翻炒

    private TextView cook_type_turn_off;//关
    private TextView cook_type_turn_on;//开

    private TextView cancel_dialog;
    private TextView sure_dialog;
    private OnClickDialogInterface callBack;
    /**
     * List positions are the indexes passed to setFryBackGround and setSwitchBackGround, so the
     * add order in initListener must match the click cases.
     */
    ArrayList<TextView> textView = new ArrayList<>();
    ArrayList<TextView> textViewSwitch = new ArrayList<>();

    public SetDeviceCookTimeDialog(Context context, OnClickDialogInterface callBack) {
        super(context, R.style.waitigDialog);
        dialog = LayoutInflater.from(context).inflate(R.layout.dialog_device_stream_cook_time, null);
        cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
        sure_dialog = dialog.findViewById(R.id.sure_dialog);
        tv_Cook_Time = dialog.findViewById(R.id.cook_time);
        time_minus = dialog.findViewById(R.id.time_minus);
        time_add = dialog.findViewById(R.id.time_add);

        cook_type_static = dialog.findViewById(R.id.cook_type_static);
        cook_type_quick_fry = dialog.findViewById(R.id.cook_type_quick_fry);
        cook_type_slow_fry = dialog.findViewById(R.id.cook_type_slow_fry);
        cook_type_stir_fry = dialog.findViewById(R.id.cook_type_stir_fry);

        cook_type_turn_off = dialog.findViewById(R.id.cook_type_turn_off);
        cook_type_turn_on = dialog.findViewById(R.id.cook_type_turn_on);

        super.setContentView(dialog);
        this.callBack = callBack;
        initListener();
    }

    private void initListener() {
        cancel_dialog.setOnClickListener(this);
        time_minus.setOnClickListener(this);
        time_add.setOnClickListener(this);

        sure_dialog.setOnClickListener(this);
        cook_type_static.setOnClickListener(this);
        cook_type_quick_fry.setOnClickListener(this);
        cook_type_slow_fry.setOnClickListener(this);
        cook_type_stir_fry.setOnClickListener(this);
        cook_type_turn_off.setOnClickListener(this);
        cook_type_turn_on.setOnClickListener(this);
        // Added in index order: static 0, quick fry 1, slow fry 2, stir fry 3; below, off is 0 and
        // on is 1.
        textView.add(cook_type_static);
        textView.add(cook_type_quick_fry);
        textView.add(cook_type_slow_fry);
        textView.add(cook_type_stir_fry);

        textViewSwitch.add(cook_type_turn_off);
        textViewSwitch.add(cook_type_turn_on);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_dialog:
                dismiss();
                // Cancel reports onDismissCallBack after dismissing; a successful confirm does not
                // call it.
                if (callBack != null) {
                    callBack.onDismissCallBack();
                }

                break;
            case R.id.sure_dialog:
                if (callBack != null) {
                    // Each missing value returns without dismissing, so the user can keep editing,
                    // and all three must be set to reach onClickBtnCallBack; a null callBack makes
                    // confirm do nothing.
                    if (cookTime <= 0) {
                        return;
                    }

                    if(TextUtils.isEmpty(temp)){
                        return;
                    }
                    if(TextUtils.isEmpty(speed)){
                        return;
                    }
                    callBack.onClickBtnCallBack(cookTime, temp, speed);
                    dismiss();
                }
                break;
            case R.id.time_minus:
                if (cookTime > 0) {
                    cookTime--;
                } else {
                    cookTime = 0;
                }
                setTime();
                break;
            case R.id.time_add:
                if (cookTime < 60) {
                    cookTime++;
                }
                setTime();
                break;
            case R.id.cook_type_static:
                setFryBackGround(0);
                break;
            case R.id.cook_type_quick_fry:
                setFryBackGround(1);
                break;
            case R.id.cook_type_slow_fry:
                setFryBackGround(2);
                break;
            case R.id.cook_type_stir_fry:
                setFryBackGround(3);
                break;
            case R.id.cook_type_turn_off:
                setSwitchBackGround(0);
                break;
            case R.id.cook_type_turn_on:
                setSwitchBackGround(1);
                break;
        }
    }

    /**
     * Highlights the button at index i with white text and the dialog_device_lan background,
     * resets the others, and stores i in speed, so quick fry gives "1". An index outside 0 to 3
     * resets every button and leaves speed unchanged.
     */
    private void setFryBackGround(int i) {
        for (int j = 0; j < textView.size(); j++) {
            if (j == i) {
                textView.get(j).setTextColor(getContext().getResources().getColor(R.color.white));
                textView.get(j).setBackgroundResource(R.mipmap.dialog_device_lan);
                speed = i + "";
            } else {
                textView.get(j).setTextColor(getContext().getResources().getColor(R.color.color_0F346C));
                textView.get(j).setBackgroundResource(R.mipmap.dialog_device_bai);
            }
        }

    }

    /**
     * Same scheme for the on/off pair: the off button sets temp to "0" and the on button sets it
     * to "1".
     */
    private void setSwitchBackGround(int i) {
        for (int j = 0; j < textViewSwitch.size(); j++) {
            if (j == i) {
                textViewSwitch.get(j).setTextColor(getContext().getResources().getColor(R.color.white));
                textViewSwitch.get(j).setBackgroundResource(R.mipmap.dialog_device_lan);
                temp = i + "";
            } else {
                textViewSwitch.get(j).setTextColor(getContext().getResources().getColor(R.color.color_0F346C));
                textViewSwitch.get(j).setBackgroundResource(R.mipmap.dialog_device_bai);
            }
        }

    }


    /**
     * Halves the step count into minutes and uses the remainder to choose :00 or :30; for example
     * 7 gives min 3 and sec 1, shown as 03:30, and 21 gives 10:30.
     */
    private void setTime() {
        if (cookTime > 0) {
            int min = cookTime / 2;
            int sec = cookTime % 2;
            XLog.d("-cookTime" + " " + cookTime + " min " + min + " sec " + sec);
            // Minutes below 10 get a leading zero so the text keeps its mm:ss width.
            if (min < 10) {
                if (sec == 0) {
                    tv_Cook_Time.setText("0" + min + ":00");
                } else {
                    tv_Cook_Time.setText("0" + min + ":30");
                }
            } else {
                if (sec == 0) {
                    tv_Cook_Time.setText(min + ":00");
                } else {
                    tv_Cook_Time.setText(min + ":30");
                }
            }
            sure_dialog.setVisibility(View.VISIBLE);
        } else {
            // At 0 the time reads 00:00 and confirm is hidden.
            tv_Cook_Time.setText("00:00");
            sure_dialog.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Results delivered to the caller: the confirmed step count with the temp and speed index
     * strings, or notice that the user cancelled.
     */
    public interface OnClickDialogInterface {
        void onClickBtnCallBack(int cookTime, String temp, String speed);

        void onDismissCallBack();
    }
}
