/*
 * A Dialog that shows a title, a message and two buttons whose texts are passed to the constructor
 * and applied when the dialog is first created. onCreate picks the layout from type, turns off
 * cancel-on-outside-touch, and then init binds the views and texts. Each button click reports to
 * the OnCustomDialogListener and then dismisses. The button color and visibility setters work only
 * after onCreate has run, because the button fields are null until init sets them.
 */
package com.selvotra.f2app.custommethod;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 自定义确认弹窗
 */

public class CustomConfirmDialog extends Dialog implements View.OnClickListener {

    private String title;             //标题
    private String content;           //提示说明
    private String yesText;           //yes
    private String noText;            //no
    private TextView clearHead;       //标题
    private TextView clearSubhead;    //提示说明
    private Button cancelBtn;         //取消按钮
    private Button confrimBtn;        //确定按钮
    private OnCustomDialogListener customDialogListener;
    /**
     * Picks the layout in onCreate: exactly "updateApp" selects the update layout, and any other
     * value, including null, selects the default.
     */
    private String type;

    /**
     * Leaves the texts and the listener null. onClick calls the listener without a null check, so
     * button taps need a dialog built with one of the listener-taking constructors.
     */
    public CustomConfirmDialog(Context context) {
        super(context);
    }

    public CustomConfirmDialog(Context context, int themeResId,String title,String content,String yesText,String noText,String type,
                               OnCustomDialogListener customDialogListener) {
        super(context, themeResId);
        this.customDialogListener = customDialogListener;
        this.title = title;
        this.content = content;
        this.yesText = yesText;
        this.noText = noText;
        this.type = type;
    }

    public CustomConfirmDialog(Context context, int themeResId,String title,String content,String yesText,String noText,
                               OnCustomDialogListener customDialogListener) {
        super(context, themeResId);
        this.customDialogListener = customDialogListener;
        this.title = title;
        this.content = content;
        this.yesText = yesText;
        this.noText = noText;
        // An empty type falls through to the default layout in onCreate.
        this.type = "";
    }

    protected CustomConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("updateApp".equals(type)) {
            setContentView(R.layout.confirm_dialog_update);
        }else {
            setContentView(R.layout.confirm_dialog_v3);
        }
        setCanceledOnTouchOutside(false);
        init();
    }

    /**
     * Both candidate layouts must provide these four ids, or the setText calls below hit a null
     * view.
     */
    private void init(){
        clearHead = findViewById(R.id.clear_head);
        clearSubhead = findViewById(R.id.clear_subhead);
        cancelBtn =  findViewById(R.id.cancel_btn);
        confrimBtn =  findViewById(R.id.confrim_btn);
        clearHead.setText(title);
        clearSubhead.setText(content);
        cancelBtn.setText(noText);
        confrimBtn.setText(yesText);
        cancelBtn.setOnClickListener(this);
        confrimBtn.setOnClickListener(this);
    }
    public interface OnCustomDialogListener{
        public void btnYesOnclick();
        public void btnNoOnclick();
    }

    @Override
    public void onClick(View v) {
        // The listener is told first and the dialog is dismissed afterwards, for both buttons.
        switch (v.getId()){
            case R.id.cancel_btn:
                customDialogListener.btnNoOnclick();
                dismiss();
                break;
            case R.id.confrim_btn:
                customDialogListener.btnYesOnclick();
                dismiss();
                break;
        }
    }

    /**
     * Does nothing if called before onCreate, since the button is still null. Dialog.show() runs
     * onCreate on the first show, so call these setters after show().
     */
    public void setConfrimBtnTextColor(int colorInt){
        if (null != confrimBtn) confrimBtn.setTextColor(colorInt);
    }

    public void setCancelBtnTextColor(int colorInt){
        if (null != cancelBtn) cancelBtn.setTextColor(colorInt);
    }

    public void setConfrimBtnGone(){
        if (null != confrimBtn) confrimBtn.setVisibility(View.GONE);
    }

    public void setCancelBtnGone(){
        if (null != cancelBtn) cancelBtn.setVisibility(View.GONE);
    }
}
