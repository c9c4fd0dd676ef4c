/*
 * Builds one of several full-window confirmation popups, chosen by which constructor is called.
 * Four of the five constructors inflate confirm_dialog_float1 and differ in which views they hide,
 * where each text goes and which color the confirm button gets. The self-check constructor uses
 * confirm_dialog_onekey_self_checking and wires only a cancel button and a close icon. Every
 * constructor configures the PopupWindow the same way. show() anchors it to a freshly inflated
 * title bar, and onClick dismisses it and then calls the cancel or confirm listener. Unlike the
 * other popup classes in this package, it never touches the host window's fullscreen flag.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 通用弹出框
 */
public class CommonPopupWindowSelfChecking implements View.OnClickListener{


    private PopupWindow popupWindow;
    private Context context;
    private Button confirm,cancel;
    private TextView confirmTitle, confirmContent;
    private LayoutInflater layoutInflater;
    /**
     * Either may stay null: the confirm-only constructor sets no cancel listener and the
     * self-check constructor sets no confirm listener. onClick checks both before calling them.
     */
    private View.OnClickListener confirmClickListener,cancelClickListener;
    private ImageView imgClose;
    private static final String TAG = CommonPopupWindowSelfChecking.class.toString();

    /**
     * Basic variant. The title text is set but the title view is hidden, so only the content line
     * shows. Both buttons keep the labels from the layout, and the confirm text gets a fixed ARGB
     * color.
     */
    public CommonPopupWindowSelfChecking(Context context, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener, String confirmTitle, String confirmContent) {


        this.context = context;
        popupWindow = new PopupWindow(context);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载弹窗指定框
        View contentView = layoutInflater.inflate(R.layout.confirm_dialog_float1, null);
        //透明背景
        contentView.getBackground().setAlpha(230);

        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);

        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;

        //取消按钮
        this.cancel = (Button)contentView.findViewById(R.id.btn_no);
        //确定按钮
        this.confirm = (Button)contentView.findViewById(R.id.btn_yes);
        //关闭按钮
        this.imgClose = (ImageView)contentView.findViewById(R.id.img_close);
        //标题
        this.confirmTitle = (TextView) contentView.findViewById(R.id.confirm_title);
        //内容
        this.confirmContent = (TextView) contentView.findViewById(R.id.confirm_content);

        this.confirmTitle.setText(confirmTitle);
        this.confirmTitle.setVisibility(View.GONE);

        this.confirmContent.setText(confirmContent);
        this.confirm.setTextColor(0xFFF97242);
        //加载监听
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        imgClose.setOnClickListener(this);

    }




    /**
     * Same as the five-argument variant, but it also sets both button labels. confirmSureString
     * must be non-null, because equals is called on it below and would throw NullPointerException.
     */
    public CommonPopupWindowSelfChecking(Context context, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener, String confirmTitle, String confirmContent, String confirmCloseString, String confirmSureString) {

        this.context = context;
        popupWindow = new PopupWindow(context);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载弹窗指定框
        View contentView = layoutInflater.inflate(R.layout.confirm_dialog_float1, null);
        //透明背景
        contentView.getBackground().setAlpha(230);

        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);

        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;

        //取消按钮
        this.cancel = (Button)contentView.findViewById(R.id.btn_no);
        //确定按钮
        this.confirm = (Button)contentView.findViewById(R.id.btn_yes);
        //关闭按钮
        this.imgClose = (ImageView)contentView.findViewById(R.id.img_close);
        //标题
        this.confirmTitle = (TextView) contentView.findViewById(R.id.confirm_title);
        //内容
        this.confirmContent = (TextView) contentView.findViewById(R.id.confirm_content);

        //设置按钮文字
        this.cancel.setText(confirmCloseString);
        this.confirm.setText(confirmSureString);

        this.confirmTitle.setText(confirmTitle);
        this.confirmTitle.setVisibility(View.GONE);
        this.confirmContent.setText(confirmContent);
        if (confirmSureString.equals("去选择地址")){
            this.confirmTitle.setVisibility(View.GONE);
            this.confirm.setTextColor(0xFF0F346C);
        }else {

            this.confirm.setTextColor(0xFF0F346C);


        }

        //加载监听
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        imgClose.setOnClickListener(this);

    }

    /**
     * Returns false instead of failing when there is no popup instance.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }


    //只有确定按钮的弹出框
    public CommonPopupWindowSelfChecking(Context context, View.OnClickListener confirmClickListener, String title, String content, String cancelString, int color) {

        // Confirm-only variant. The cancel button, its layout_no container, the divider line and
        // the title are all hidden, and the string passed as cancelString becomes the confirm
        // button's label.
        this.context = context;
        popupWindow = new PopupWindow(context);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载弹窗指定框
        View contentView = layoutInflater.inflate(R.layout.confirm_dialog_float1, null);
        //透明背景
        contentView.getBackground().setAlpha(230);

        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);

        // Only the confirm listener is stored. The close icon reaches onClick with a null cancel
        // listener, so tapping it just dismisses the popup.
        this.confirmClickListener = confirmClickListener;

        //取消按钮
        this.cancel = (Button)contentView.findViewById(R.id.btn_no);
        //确定按钮
        this.confirm = (Button)contentView.findViewById(R.id.btn_yes);
        //关闭按钮
        this.imgClose = (ImageView)contentView.findViewById(R.id.img_close);
        //标题
        this.confirmTitle = (TextView) contentView.findViewById(R.id.confirm_title);
        //内容
        this.confirmContent = (TextView) contentView.findViewById(R.id.confirm_content);

        //设置内容字体颜色
        confirmContent.setTextColor(0xFF333333);
        //线性布局
        LinearLayout  mLinearLayout = (LinearLayout)contentView.findViewById(R.id.layout_no);
        //中间线
        View line = contentView.findViewById(R.id.line);

        //这里不要取消按钮
        this.cancel.setVisibility(View.GONE);
        //设置不显示提示
        this.confirmTitle.setVisibility(View.GONE);
        // Hiding the container and the divider as well as the button leaves the confirm button
        // alone on its row.
        mLinearLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        //设置按钮文字
        this.confirm.setText(cancelString);

        //设置提示确认文字
        this.confirmTitle.setText(title);
        //设置不显示
        this.confirmTitle.setVisibility(View.GONE);

        //设置内容文本
        this.confirmContent.setText(content);
        this.confirm.setTextColor(0xFF0F346C);

        //加载监听
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        imgClose.setOnClickListener(this);

    }

    /**
     * Texts are placed crosswise: confirmContent becomes the cancel button label,
     * confirmCloseString the confirm button label, and confirmTitle the message body, while the
     * title view is hidden. Colors come from color resources instead of fixed ARGB values.
     */
    public CommonPopupWindowSelfChecking(Context context, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener, String confirmTitle, String confirmContent, String confirmCloseString) {

        this.context = context;
        popupWindow = new PopupWindow(context);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载弹窗指定框
        View contentView = layoutInflater.inflate(R.layout.confirm_dialog_float1, null);
        //透明背景
        contentView.getBackground().setAlpha(230);

        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);

        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;

        //取消按钮
        this.cancel = (Button)contentView.findViewById(R.id.btn_no);
        //确定按钮
        this.confirm = (Button)contentView.findViewById(R.id.btn_yes);
        //关闭按钮
        this.imgClose = (ImageView)contentView.findViewById(R.id.img_close);
        //标题
        this.confirmTitle = (TextView) contentView.findViewById(R.id.confirm_title);
        //内容
        this.confirmContent = (TextView) contentView.findViewById(R.id.confirm_content);

        //设置按钮文字
        this.cancel.setText(confirmContent);
        this.confirm.setText(confirmCloseString);

        this.confirmContent.setText(confirmTitle);
        this.confirmTitle.setVisibility(View.GONE);

        //设置字体颜色
        this.confirmContent.setTextColor(context.getResources().getColor(R.color.importance_fontColor));
        cancel.setTextColor(context.getResources().getColor(R.color.importance_fontColor));
        this.confirm.setTextColor(context.getResources().getColor(R.color.color_F5734A));

        //加载监听
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        imgClose.setOnClickListener(this);

    }



    // 取消弹出窗
    public void dismiss() {
        // Does nothing when the popup is not showing, so repeated calls are harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        }
    }

    // 弹出弹出窗
    public void show() {
        // The anchor is a new, unattached title bar view inflated on each call, with zero offsets.
        View relativeLayout = layoutInflater.inflate(R.layout.titlebarlayout,
                null);
        popupWindow.showAsDropDown(relativeLayout, 0, 0);

    }

    @Override
    public void onClick(View v) {
        // The close icon and btn_no both dismiss and then call the cancel listener with the tapped
        // view. btn_yes calls the confirm listener, and a null listener means the tap only closes
        // the popup.
        switch (v.getId()) {
            case R.id.img_close:
                popupWindow.dismiss();
                if (cancelClickListener!=null){
                    cancelClickListener.onClick(v);
                }
                break;

            case R.id.btn_no:
                popupWindow.dismiss();
                if (cancelClickListener!=null){
                    cancelClickListener.onClick(v);
                }
                break;

            case R.id.btn_yes:
                popupWindow.dismiss();
                if (confirmClickListener!=null){
                    confirmClickListener.onClick(v);

                }
                break;

            default:
                break;
        }
    }

    //一键自检
    public CommonPopupWindowSelfChecking(Context context, View.OnClickListener cancelClickListener, String confirmTitle, String confirmContent, String confirmCloseString) {

        // Self-check variant with its own layout. No confirm button is looked up and no confirm
        // listener is set, so the confirm field stays null. Only the cancel button and close icon
        // respond, and both dismiss the popup before calling cancelClickListener.
        this.context = context;
        popupWindow = new PopupWindow(context);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载弹窗指定框
        View contentView = layoutInflater.inflate(R.layout.confirm_dialog_onekey_self_checking, null);
        //透明背景
        contentView.getBackground().setAlpha(230);

        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);

        this.cancelClickListener = cancelClickListener;

        //取消按钮
        this.cancel = (Button)contentView.findViewById(R.id.btn_no);
        //关闭按钮
        this.imgClose = (ImageView)contentView.findViewById(R.id.img_close);
        //标题
        this.confirmTitle = (TextView) contentView.findViewById(R.id.confirm_title);
        //内容
        this.confirmContent = (TextView) contentView.findViewById(R.id.confirm_content);

        //设置按钮文字
        this.cancel.setText(confirmCloseString);

        this.confirmTitle.setText(confirmTitle);
        this.confirmContent.setText(confirmContent);

        //加载监听
        cancel.setOnClickListener(this);
        imgClose.setOnClickListener(this);

    }


}
