/*
 * Shows a software-update progress dialog with a progress bar, a percent label and an action
 * button. The constructor inflates the layout, binds the three views and forwards button clicks to
 * the caller's UpDateAppDialogInterface. The code doing the update pushes values in through
 * setProgress and setProgressText.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

public class UpDateAppDialog extends Dialog {
    private View longinDialogView;
    private ProgressBar mProgress;
    private TextView percent_tv;
    private UpDateAppDialogInterface callBack;
    public  UpDateAppDialog(Context context, int theme,final UpDateAppDialogInterface callBack) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        longinDialogView = inflater.inflate(
                R.layout.softupdate_progress, null);
        updateBtn = (TextView) longinDialogView.findViewById(R.id.update_btn);
        mProgress = (ProgressBar) longinDialogView.findViewById(R.id.update_progress);
        percent_tv = (TextView) longinDialogView.findViewById(R.id.percent_tv);

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the final constructor parameter, not the callBack field, so the listener
                // works even though the field is only assigned at the end of the constructor.
                callBack.updateBtnCallBack();
            }
        });
        super.setContentView(longinDialogView);
        this.callBack=callBack;

    }


    private TextView updateBtn;
    /**
     * The value is read against the ProgressBar's own maximum. The null check means a layout
     * without this id makes the call a silent no-op.
     */
    public  void setProgress(int progress){
        if (mProgress!=null)
        mProgress.setProgress(progress);
    }
    public  void setProgressText(String text){
        if (percent_tv!=null)
            percent_tv.setText(text);
    }
    public interface UpDateAppDialogInterface{
        public void updateBtnCallBack();
    }
}
