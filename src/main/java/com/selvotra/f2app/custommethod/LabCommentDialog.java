/*
 * Shows a full-screen dialog with a text field and two buttons, for entering text and sending it
 * to a PasswordDialogInterface callback. When the dialog is shown, it asks for the soft keyboard
 * and registers itself with KeyboardChangedEventListener. A keyboard-state callback other than 1
 * then closes it. The confirm button passes non-empty input to callBack.passwordPay and dismisses,
 * and the cancel button only dismisses. The context must be an Activity, because the show listener
 * casts it.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.KeyboardChangedEventListener;
import com.selvotra.f2app.Util.Utils;

public class LabCommentDialog extends Dialog implements View.OnClickListener, KeyboardChangedEventListener.OnKeyboardListener {

    private TextView tv_comment;
    private TextView tv_cancel;
    private EditText edt_password;
    private RelativeLayout back_ground;
    private Context context;
    private View longinDialogView;
    private boolean isNotAnimation = true;
    private Animation animation;
    private PasswordDialogInterface callBack;

    /**
     * Only stores the context and callback; no layout, listeners or animation are set up by this
     * constructor.
     */
    public LabCommentDialog(Context context, PasswordDialogInterface callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
    }

    public LabCommentDialog(Context context, int theme, PasswordDialogInterface callBack) {
        super(context, theme);
        int resId = R.layout.lab_comment_dialog;
        longinDialogView = LayoutInflater.from(context).inflate(resId, null);
        Window w = getWindow();
        // Removing the decor padding and using MATCH_PARENT lets the content fill the whole
        // window.
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // The dialog window itself does not change the keyboard; the keyboard is requested in
        // onShow instead.
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        init(longinDialogView);
        this.context = context;
        this.callBack = callBack;
        setContentView(longinDialogView);
        initListener();
        doTherThing();
    }

    public LabCommentDialog(Context context, int theme, String source, PasswordDialogInterface callBack) {
        super(context, theme);
        int resId = R.layout.lab_comment_dialog;
        longinDialogView = LayoutInflater.from(context).inflate(resId, null);
        Window w = getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The views are found before setContentView. initListener runs after context is assigned,
        // because its listener uses context.
        init(longinDialogView);
        this.context = context;
        this.callBack = callBack;
        setContentView(longinDialogView);
        initListener();
        doTherThing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initListener() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //dialog需要启动时弹出输入框
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is a request the system may decline; edt_password is the target
                // view.
                inputManager.showSoftInput(edt_password, InputMethodManager.SHOW_IMPLICIT);
                KeyboardChangedEventListener.assistActivity((Activity) context,
                        LabCommentDialog.this);
            }
        });
    }

    @Override
    public void onKeyboardChanged(int type) {
        // any keyboard state other than 1 closes the dialog
        if (type != 1) {
            dismiss();
        }
    }

    /**
     * Prepares the R.anim.updateing animation with a linear interpolator, giving a constant rate
     * of change.
     */
    private void doTherThing() {
        //显示的动画
        animation = AnimationUtils.loadAnimation(context, R.anim.updateing);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
    }

    private void init(View parent) {
        tv_comment = (TextView) parent.findViewById(R.id.tv_comment);
        tv_cancel = (TextView) parent.findViewById(R.id.tv_cancel);
        edt_password = (EditText) parent.findViewById(R.id.edt_password);
        tv_cancel.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
    }

    public void setBtnText(String str) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                String edtStr = edt_password.getText().toString();
                // Empty input is ignored and the dialog stays open. Input is also ignored while
                // Utils.isFastClick() returns true.
                if (!TextUtils.isEmpty(edtStr) && !Utils.isFastClick()) {
                    callBack.passwordPay(edtStr);
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }


    /**
     * This dialog calls only passwordPay; findPassword is not called here.
     */
    public interface PasswordDialogInterface {
        void passwordPay(String password);

        void findPassword();
    }

}
