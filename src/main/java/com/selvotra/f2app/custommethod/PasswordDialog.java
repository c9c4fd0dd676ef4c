/*
 * Full-screen dialog that asks for a password and hands it to a PasswordDialogInterface callback,
 * which also receives the forgot-password request. Each constructor inflates the layout, finds the
 * views in init and then attaches click listeners, so init must run before initListener. Each time
 * the dialog is shown it asks for the soft keyboard and passes itself and the Activity to
 * KeyboardChangedEventListener.assistActivity. The dialog then closes itself through
 * onKeyboardChanged whenever a value other than 1 arrives, or on a tap on the background view.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.KeyboardChangedEventListener;
import com.selvotra.f2app.Util.Utils;

public class PasswordDialog extends Dialog implements
        View.OnClickListener, KeyboardChangedEventListener.OnKeyboardListener {
    private Button btn_confirm;
    private TextView tv_tips;
    private EditText edt_password;
    private RelativeLayout back_ground;
    private TextView tv_findpswd;

    private Animation animation;

    /**
     * Set by every constructor; onClick calls it directly.
     */
    private PasswordDialogInterface callBack;




    private boolean isNotAnimation=true;
    private View longinDialogView;
    /**
     * Used after construction for the animation, the keyboard service and the Activity cast in
     * onShow, so it must be an Activity context.
     */
    private Context context;

    public PasswordDialog(Context context, int theme, PasswordDialogInterface callBack) {
        super(context, theme);
        longinDialogView = LayoutInflater.from(context).inflate(R.layout.password_dialog, null);

        // Strips the decor padding and stretches the window to fill the screen, so the background
        // view covers everything and catches taps outside the form. SOFT_INPUT_STATE_UNCHANGED
        // leaves the keyboard to the onShow listener.
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        init(longinDialogView);
        this.context = context;
        this.callBack = callBack;
        this.setContentView(longinDialogView);
        initListener();
        doTherThing();
    }

    public PasswordDialog(Context context, int theme, String btnTxt, PasswordDialogInterface callBack) {
        super(context, theme);
        longinDialogView = LayoutInflater.from(context).inflate(R.layout.password_dialog, null);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        init(longinDialogView);
        this.context = context;
        this.callBack = callBack;
        this.setContentView(longinDialogView);
        initListener();
        doTherThing();
        // Looks up the button again after the shared setup and replaces its label with btnTxt.
        btn_confirm = (Button) longinDialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setText(btnTxt);
    }

    /**
     * Uses the default theme and, unlike the themed constructors, leaves the window size and
     * soft-input mode as they are.
     */
    public PasswordDialog(Context context, PasswordDialogInterface callBack) {
        super(context);
        this.context = context;

        this.callBack = callBack;
        longinDialogView = LayoutInflater.from(context).inflate(R.layout.password_dialog, null);
        init(longinDialogView);
        this.setContentView(longinDialogView);
        initListener();
        doTherThing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initListener() {
        btn_confirm.setOnClickListener(this);
        tv_findpswd.setOnClickListener(this);
        back_ground.setOnClickListener(this);

        // Runs each time the dialog is shown, when the window is attached and the EditText can
        // take input. The cast to Activity throws ClassCastException for any other kind of
        // context.
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_password, InputMethodManager.SHOW_IMPLICIT);
                KeyboardChangedEventListener.assistActivity((Activity) context, PasswordDialog.this);
            }
        });

    }

    @Override
    public void onKeyboardChanged(int keyboardVisible) {
        // Any value other than 1 dismisses the dialog; only 1 keeps it open.
        if (keyboardVisible != 1) {
            PasswordDialog.this.dismiss();
        }
    }


    /**
     * Prepares the updateing animation with a LinearInterpolator so that it runs at a constant
     * speed.
     */
    private void doTherThing() {
        // 获取自定义动画：
        animation = AnimationUtils.loadAnimation(context, R.anim.updateing);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);


    }

    /**
     * Caches the form views from the inflated layout. Every constructor calls this before
     * initListener, which would otherwise dereference null fields.
     */
    private void init(View longinDialogView) {
        btn_confirm = (Button) longinDialogView
                .findViewById(R.id.btn_confirm);
        tv_tips = (TextView) longinDialogView.findViewById(R.id.tv_tips);
        tv_findpswd = (TextView) longinDialogView.findViewById(R.id.tv_findpswd);

        edt_password = (EditText) longinDialogView.findViewById(R.id.edt_password);
        back_ground = (RelativeLayout) longinDialogView.findViewById(R.id.back_ground);


    }


    /**
     * This check keeps the call from failing if btn_confirm was not found in the layout.
     */
    public void setBtnText(String str) {
        if (btn_confirm != null) {
            btn_confirm.setText(str);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // An empty field arrives as an empty string, and the call is skipped whenever
                // Utils.isFastClick returns true.
                String pswd = edt_password.getText().toString();
                if (pswd != null && !Utils.isFastClick())
                    this.callBack.passwordPay(pswd);
                break;
            case R.id.tv_findpswd:
                this.callBack.findPassword();
                break;
            // A tap on the full-screen background behind the form closes the dialog.
            case R.id.back_ground:
                this.dismiss();
        }
    }

    public interface PasswordDialogInterface {

        public void passwordPay(String password);

        public void findPassword();


    }




}
