package com.selvotra.f2app.Util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.selvotra.f2.cook.R;

public class DialogUtil {

    /**
     * 加载中: a spinning wheel on the transparent waiting-dialog style; back closes it, a touch
     * outside does not.
     */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.waitigDialog);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
