/*
 * Shows a consent dialog whose title and confirm label come from a Bundle, with a link that opens
 * a terms page in WebActivity. The constructor reads the bundle, finds the views, writes the texts
 * and then attaches the handlers, in that order, because each step needs the one before it.
 * Confirm and cancel both clear Tapplication.isDlgShowing, dismiss the dialog, and then notify the
 * optional OnClickBottomListener. Only confirm also stores the shown flag through AccountInfo.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.WebActivity;

public class PrivacyPolicyDialog extends Dialog {
    private Button confirm;
    private Button cancel;
    private TextView confirmTitle;
    private TextView read;
    private Context context;
    private String title;
    private String okStr;
    private Bundle bundle;
    public OnClickBottomListener onClickBottomListener;
    private View pricycyPolicyDialogView;

    /**
     * bundle must not be null; a missing "title" or "okStr" key leaves that text null.
     */
    public PrivacyPolicyDialog(Context context, int theme, Bundle bundle) {
        super(context, theme);
        pricycyPolicyDialogView = LayoutInflater.from(context).inflate(R.layout.confirm_privacy_policy_dialog, null);
        this.bundle = bundle;
        this.context = context;
        initDate();
        initView();
        doTherThing();
        initLister();
        super.setContentView(pricycyPolicyDialogView);
    }

    private void doTherThing() {
        confirm.setText(okStr);
        confirmTitle.setText(title);
    }

    private void initDate() {
        title = bundle.getString("title");
        okStr = bundle.getString("okStr");
        XLog.i("dialog","okStr-->"+okStr);
    }

    private void initView() {
        confirm = (Button) pricycyPolicyDialogView.findViewById(R.id.btn_yes);
        cancel = (Button) pricycyPolicyDialogView.findViewById(R.id.btn_no);
        confirmTitle = (TextView) pricycyPolicyDialogView.findViewById(R.id.confirm_title);
        read = (TextView) pricycyPolicyDialogView.findViewById(R.id.btn_read);
    }

    private void initLister() {
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts WebActivity from the constructor's context, passing a fixed terms page
                // address and its display name as the "url" and "name" extras.
                Intent intent = new Intent();
                intent.putExtra("url",  "http://docs.example/html/agreement.html");
                intent.putExtra("name", "使用条款和隐私政策");
                intent.setClass(context, WebActivity.class);
                context.startActivity(intent);
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存已经弹窗过了
                AccountInfo.getInstance().setBoolean("user_info_firstAppTest", false);
                Tapplication.isDlgShowing = false;
                // The dialog is dismissed before the listener runs, so the callback finds it
                // already closed.
                dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tapplication.isDlgShowing = false;
                dismiss();
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

    }
    /**
     * Replaces the bundle and reads title and okStr into the fields again through initDate.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        initDate();
    }
    /**
     * Returns this for chaining; a null listener is allowed because both button handlers check for
     * it.
     */
    public PrivacyPolicyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * 定义一个对外的接口
     * <p>
     * 在需要的地方使用setOnClickBottomListener()方法获取点击事件
     */
    public interface OnClickBottomListener {
        /**
         * Called after confirm has stored the flag and dismissed the dialog.
         */
        void onPositiveClick();

        /**
         * Called after cancel has dismissed the dialog.
         */
        void onNegtiveClick();
    }
}
