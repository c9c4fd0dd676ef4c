/*
 * Shows a centred dialog that asks the user to tick a checkbox before going on to
 * LabCookMenuActivity. Ticking enables the next button and swaps its background; unticking
 * disables it again. Pressing next records "user_info_firstLabTest" as false, starts the menu
 * activity, dismisses, and then notifies DialogDismissInterface.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.fragment.LAB.LabCookMenuActivity;

/**
 * 微联课堂 选择菜谱
 */
public class LabTestDialog extends Dialog {

    private final Context context;
    private CheckBox lab_test_ck;
    private TextView lab_test_next;
    private final DialogDismissInterface dialogDismissInterface;

    public LabTestDialog(Context context, DialogDismissInterface dialogDismissInterface) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.dialogDismissInterface = dialogDismissInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lab_test);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        // An outside touch closes the dialog without running dismissCallBack.
        setCanceledOnTouchOutside(true);

        lab_test_ck = (CheckBox) findViewById(R.id.lab_test_ck);
        lab_test_next = (TextView) findViewById(R.id.lab_test_next);
        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // From the first check change on, next's enabled state and background follow the checkbox;
        // before that they come from the layout.
        lab_test_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lab_test_next.setBackgroundResource(R.drawable.radius_5px_next_check);
                    lab_test_next.setEnabled(true);
                } else {
                    lab_test_next.setBackgroundResource(R.drawable.radius_5px_next_uncheck);
                    lab_test_next.setEnabled(false);
                }
            }
        });
        lab_test_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written to AccountInfo before the activity is started.
                AccountInfo.getInstance().setBoolean("user_info_firstLabTest", false);
                Intent intent = new Intent(context, LabCookMenuActivity.class);
                context.startActivity(intent);
                dismiss();
                // The callback runs after dismiss, and a null interface is allowed.
                if (dialogDismissInterface != null) {
                    dialogDismissInterface.dismissCallBack();
                }
            }
        });

    }

    /**
     * Only the next button calls this; the close icon and an outside touch do not.
     */
    public interface DialogDismissInterface {
        void dismissCallBack();
    }
}
