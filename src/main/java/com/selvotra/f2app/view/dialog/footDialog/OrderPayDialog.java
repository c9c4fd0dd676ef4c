/*
 * Shows a payment result with a status text and icon chosen once in the constructor. Its one
 * button dismisses the dialog and then calls OnClickDialogInterface.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

public class OrderPayDialog extends Dialog {

    /**
     * These are the status codes the constructor's PAY_STATUS is compared with.
     */
    public static int PAY_SUCCESS = 1;
    public static int PAY_FAILED = 2;
    private View dialog;


    private OnClickDialogInterface callBack;


    private final Button dialog_paybtn_yes;
    private final ImageView dialog_pay_status_iv;
    private final TextView dialog_pay_status_tv;

    public OrderPayDialog(Context context, final OnClickDialogInterface callBack, int PAY_STATUS) {
        super(context, R.style.waitigDialog);
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        dialog = LayoutInflater.from(context).inflate(R.layout.dialog_order_pay, null);
        dialog_pay_status_iv = (ImageView) dialog.findViewById(R.id.dialog_pay_status_iv);
        dialog_pay_status_tv = (TextView) dialog.findViewById(R.id.dialog_pay_status_tv);
        dialog_paybtn_yes = (Button) dialog.findViewById(R.id.dialog_paybtn_yes);
        super.setContentView(this.dialog);
        this.callBack = callBack;
        // Only PAY_SUCCESS shows success. PAY_FAILED and any other value, such as 0 or 3, show the
        // failure text and image.
        if (PAY_STATUS == PAY_SUCCESS) {
            dialog_pay_status_tv.setText("付款成功");
            dialog_pay_status_iv.setImageResource(R.mipmap.order_pay_success);
        } else {
            dialog_pay_status_tv.setText("付款失败");
            dialog_pay_status_iv.setImageResource(R.mipmap.order_pay_failed);
        }
        dialog_paybtn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss runs first, then the callback, which may be null.
                dismiss();
                if (callBack != null) {
                    callBack.onClickBtnCallBack();
                }
            }
        });
    }

    public interface OnClickDialogInterface {
        void onClickBtnCallBack();
    }
}
