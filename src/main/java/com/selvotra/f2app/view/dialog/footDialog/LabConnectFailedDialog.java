/*
 * Shows a centred, full-width dialog telling the user the connection failed, built in onCreate
 * from its layout, a window style and an animation style. Only the close button reaches the
 * callback: it dismisses the dialog and then calls dismissCallBack. A touch outside the dialog
 * also cancels it, but that path never calls the callback.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvotra.f2.cook.R;

/**
 * 微联课堂 设备连接失败: tells the user the cooker stopped answering. The close button dismisses it
 * and then calls the callback, if there is one.
 */
public class LabConnectFailedDialog extends Dialog {

    /**
     * May be null, in which case the close button only dismisses the dialog.
     */
    private final DialogDismissInterface dialogDismissInterface;

    public LabConnectFailedDialog(Context context, DialogDismissInterface dialogDismissInterface) {
        super(context, R.style.transparentFrameWindowStyle);
        this.dialogDismissInterface = dialogDismissInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lab_connect_failed);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Full screen width and only as tall as its content; onWindowAttributesChanged then
        // applies the edited attributes to the window.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback finds it
                // already closed.
                dismiss();
                if (dialogDismissInterface != null) {
                    dialogDismissInterface.dismissCallBack();
                }
            }
        });
    }

    public interface DialogDismissInterface {
        void dismissCallBack();
    }
}
