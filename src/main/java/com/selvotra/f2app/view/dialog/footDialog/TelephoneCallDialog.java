/*
 * Shows a two-button dialog that confirms a phone call; the number to dial is whatever text the
 * title holds. Its three texts come from a Bundle under the keys "title", "cancelStr" and "okStr",
 * and a missing key yields null. The constructor inflates the layout, reads the bundle, binds the
 * views, attaches the listeners and fills in the texts. setBundle re-reads and refills them so the
 * same dialog can be reused for another number. Both buttons clear the shared
 * Tapplication.isDlgShowing flag, and confirm checks CALL_PHONE before it starts an ACTION_CALL
 * intent.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;

//拨打电话
public class TelephoneCallDialog extends Dialog {
    private String title;
    private String cancelStr;
    private String okStr;
    private Button cancel;
    private Button confirm;
    private TextView confirmTitle;
    private View telephoneCallDialogView;
    private Context context;

    /**
     * Must be non-null before initDate runs, because initDate calls getString on it directly.
     */
    private Bundle bundle;

    public TelephoneCallDialog(Context context, int theme, Bundle bundle) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        telephoneCallDialogView = inflater.inflate(
                R.layout.confirm_telephone_call_dialog, null);
        this.bundle=bundle;
        this.context=context;
        // The order matters: initDate needs the bundle field set, and doTherThing needs both the
        // strings and the bound views, so it runs after initDate and initView.
        initDate();
        initView();
        initLister();
        doTherThing();
        super.setContentView(telephoneCallDialogView);
    }

    private void doTherThing() {
        cancel.setText(cancelStr);
        confirm.setText(okStr);
        confirmTitle.setText(title);
    }

    private void initDate() {

        title = bundle.getString("title");
        cancelStr = bundle.getString("cancelStr");
        okStr = bundle.getString("okStr");

        XLog.i("zmm", "cancelStr-->" + cancelStr);
        XLog.i("zmm", "okStr-->" + okStr);
    }

    private void initView() {
        cancel = (Button) telephoneCallDialogView.findViewById(R.id.btn_no);
        confirm = (Button) telephoneCallDialogView.findViewById(R.id.btn_yes);
        confirmTitle = (TextView) telephoneCallDialogView.findViewById(R.id.confirm_title);

    }

    private void initLister() {
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Tapplication.isDlgShowing = false;
                TelephoneCallDialog.this.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // checkSelfPermission exists on Context only from API 23. Below that, the call
                // permission is granted at install and is treated as granted here.
                {//返回系统版本
                    int s = Build.VERSION.SDK_INT >= 23
                            ? context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                            : PackageManager.PERMISSION_GRANTED;  //检查app拨号权限
                    // The flag is cleared whether or not the permission is granted, but the dialog
                    // is dismissed only in the granted branch; without permission it stays open
                    // and only a toast appears.
                    Tapplication.isDlgShowing = false;

                    if (s != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context,"app无拨号权限",Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // The number is read from the title at click time, so a title of "10086"
                        // dials "tel:10086", and a later setBundle changes what gets dialed.
                        intent.setData(Uri.parse("tel:" + confirmTitle.getText().toString()));
                        context.startActivity(intent);
                        TelephoneCallDialog.this.dismiss();

                    }
                }
            }
        });

    }

    /**
     * Replaces the bundle and refreshes all three texts without touching the listeners, which
     * already read the title when clicked.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        initDate();
        doTherThing();
    }


}
