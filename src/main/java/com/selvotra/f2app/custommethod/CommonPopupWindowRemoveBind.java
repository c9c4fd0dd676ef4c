/*
 * Shows a full-window popup with a caller-supplied title, message and two button labels, plus a
 * close icon. The constructor inflates delete_menu_and_remove_bind_dialog once and fills in the
 * texts. It forces the host Activity window into fullscreen and records the previous state so the
 * dismiss listener can restore it. show() applies fullscreen again and displays the popup. The
 * close icon and the cancel button both go to the cancel listener and the confirm button goes to
 * the confirm listener, each only after the popup is dismissed.
 */
package com.selvotra.f2app.custommethod;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 通用弹出框
 */
public class CommonPopupWindowRemoveBind implements View.OnClickListener{

    private PopupWindow popupWindow;
    private Context context;
    /**
     * Captured only in the constructor; the dismiss listener restores the window to this state no
     * matter how many times show() runs.
     */
    private boolean hostWasFullScreen;
    private Button confirm,cancel;
    private LayoutInflater layoutInflater;
    private View.OnClickListener confirmClickListener,cancelClickListener;
    private ImageView imgClose;
    private static final String TAG = CommonPopupWindowRemoveBind.class.toString();
    private TextView confirmTitle, confirmContent;


    /**
     * The cancel listener comes before the confirm listener, but the label strings come confirm
     * first, then cancel. Swapping them by mistake puts each label on the other button.
     */
    public CommonPopupWindowRemoveBind(Context context, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener, String title, String content, String confirmString, String cancelString) {


        this.context = context;
        popupWindow = new PopupWindow(context);


        // The context must be an Activity, or this cast fails. Fullscreen is forced on the host
        // window and the dismiss listener restores the host's previous state.
        Window window =((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // True only if FLAG_FULLSCREEN was already set before this popup added it.
        hostWasFullScreen = (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity)context).getWindow().setAttributes(params);
        // Fires for every way the popup closes and clears fullscreen only when this class was the
        // one that turned it on.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!hostWasFullScreen) {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });


        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //加载弹窗指定框
        View contentView = layoutInflater.inflate(R.layout.delete_menu_and_remove_bind_dialog, null);
        //透明背景
        contentView.getBackground().setAlpha(230);


        // The popup fills the window and takes focus, so Back can close it, which also runs the
        // dismiss listener. Outside touches are ignored.
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);


        // Null is allowed for either listener; onClick checks before calling.
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;


        //确定按钮
        this.confirm = (Button)contentView.findViewById(R.id.btn_yes);
        //取消按钮
        this.cancel = (Button)contentView.findViewById(R.id.btn_no);
        //关闭按钮
        this.imgClose = (ImageView)contentView.findViewById(R.id.img_close);
        //标题
        this.confirmTitle = (TextView) contentView.findViewById(R.id.confirm_title);
        //内容
        this.confirmContent = (TextView) contentView.findViewById(R.id.confirm_content);

        //设置按钮文字
        this.cancel.setText(cancelString);
        // Labels, title and content go straight to setText, and a null string shows as empty text.
        this.confirm.setText(confirmString);

        this.confirmTitle.setText(title);
        this.confirmContent.setText(content);
        //加载监听
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The close icon shares this click handler and is told apart from the buttons by its id in
        // onClick.
        imgClose.setOnClickListener(this);

    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    // 取消弹出窗
    public void dismiss() {
        // Does nothing unless the popup is currently showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        }
    }

    // 弹出弹出窗
    public void show() {
        // A fresh title bar view is inflated on every call and used only as the drop-down anchor
        // at offset zero.
        View relativeLayout = layoutInflater.inflate(R.layout.titlebarlayout,
                null);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        popupWindow.showAsDropDown(relativeLayout, 0, 0);

    }

    @Override
    public void onClick(View v) {
        // img_close and btn_no do the same thing: dismiss, then pass the tapped view to the cancel
        // listener, which can check the view's id to tell them apart.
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
}
