/*
 * Shows the adviser's adviserWeixin id with a copy action and a confirm button that only
 * dismisses. The whole view is built and wired in the constructor, so it is ready before show is
 * called.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;

public class MemberAdvisorDialog extends Dialog {
    private View dialog;
    private TextView member_wechat_copy;
    private Button btn_yes;
    private UpDateAppDialogInterface callBack;

    /**
     * adviserWeixin is final so the copy listener can capture it; the copied text is the same
     * string the wechat view shows.
     */
    public MemberAdvisorDialog(Context context, UpDateAppDialogInterface callBack, final String adviserWeixin) {
        super(context, R.style.waitigDialog);
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        this.dialog = LayoutInflater.from(context).inflate(R.layout.dialog_member_advisor, null);

        member_wechat_copy = (TextView) this.dialog.findViewById(R.id.member_wechat_copy);
        btn_yes = (Button) this.dialog.findViewById(R.id.btn_yes);
        TextView wechat = (TextView) this.dialog.findViewById(R.id.wechat);
        wechat.setText(adviserWeixin);
        // 将自定义好的布局文件设置给Dialog
        super.setContentView(this.dialog);
        this.callBack = callBack;
        /**
         * 添加事件
         */
        member_wechat_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies through Utils.copyText, and the dialog stays open afterwards.
                Utils.copyText(adviserWeixin);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface UpDateAppDialogInterface {
        void updateBtnCallBack();
    }
}
