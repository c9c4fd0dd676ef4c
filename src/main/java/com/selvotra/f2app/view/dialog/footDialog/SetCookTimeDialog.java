/*
 * Lets the user pick a cook time as a whole number from 0 to 60, using buttons that step by one or
 * jump by 5 or 10. Every change goes through setTime, which refreshes the number and shows the
 * confirm button only while the value is above zero. Confirm passes the value to the callback and
 * dismisses; cancel only dismisses.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

public class SetCookTimeDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept between 0 and 60 inclusive by the click handlers, and starts at 0 for each new dialog.
     */
    private int cookTime = 0;
    private View dialog;
    private TextView tv_Cook_Time;
    private TextView cancel_dialog;
    private TextView sure_dialog;
    private TextView cook_time_type_10;
    private TextView cook_time_type_5;
    private ImageView time_minus;
    private ImageView time_add;
    private OnClickDialogInterface callBack;

    public SetCookTimeDialog(Context context, OnClickDialogInterface callBack) {
        super(context, R.style.waitigDialog);
        dialog = LayoutInflater.from(context).inflate(R.layout.dialog_stream_cook_time, null);
        cancel_dialog = (TextView) dialog.findViewById(R.id.cancel_dialog);
        sure_dialog = (TextView) dialog.findViewById(R.id.sure_dialog);
        tv_Cook_Time = (TextView) dialog.findViewById(R.id.cook_time);
        cook_time_type_10 = (TextView) dialog.findViewById(R.id.cook_time_type_10);
        cook_time_type_5 = (TextView) dialog.findViewById(R.id.cook_time_type_5);
        time_minus = (ImageView) dialog.findViewById(R.id.time_minus);
        time_add = (ImageView) dialog.findViewById(R.id.time_add);
        super.setContentView(dialog);
        this.callBack = callBack;
        initListener();
    }

    private void initListener() {
        cancel_dialog.setOnClickListener(this);
        time_minus.setOnClickListener(this);
        time_add.setOnClickListener(this);
        cook_time_type_10.setOnClickListener(this);
        cook_time_type_5.setOnClickListener(this);
        sure_dialog.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_dialog:
                dismiss();
                break;
            case R.id.sure_dialog:
                // With a null callBack, confirm neither reports nor dismisses; with a value of 0
                // it also returns and the dialog stays open.
                if (callBack != null) {
                    if (cookTime <= 0) {
                        return;
                    }
                    callBack.onClickBtnCallBack(cookTime);
                    dismiss();
                }
                break;
            case R.id.time_minus:
                if (cookTime > 0) {
                    cookTime--;
                }
                setTime();
                break;
            case R.id.time_add:
                // At 60 a press leaves the value unchanged but still refreshes the display.
                if (cookTime < 60) {
                    cookTime++;
                }
                setTime();
                break;
            case R.id.cook_time_type_10:
                // A jump of 10 cannot pass 60: 45 becomes 55, while any value from 50 to 60
                // becomes 60.
                if (cookTime >= 50) {
                    cookTime = 60;
                } else {
                    cookTime = cookTime + 10;
                }
                setTime();
                break;
            case R.id.cook_time_type_5:
                // Likewise for 5: 50 becomes 55, and any value from 55 to 60 becomes 60.
                if (cookTime >= 55) {
                    cookTime = 60;
                } else {
                    cookTime = cookTime + 5;
                }
                setTime();
                break;
        }
    }

    /**
     * Shows the value and reveals confirm only while it is above 0; at 0 the button is made
     * invisible but still takes up its space.
     */
    private void setTime() {
        if (cookTime > 0) {
            tv_Cook_Time.setText(cookTime + "");
            sure_dialog.setVisibility(View.VISIBLE);
        } else {
            tv_Cook_Time.setText("0");
            sure_dialog.setVisibility(View.INVISIBLE);
        }

    }

    public interface OnClickDialogInterface {
        void onClickBtnCallBack(int cookTime);
    }
}
