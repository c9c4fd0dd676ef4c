package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

/**
 * 底部菜单 (an activity shown as a dialog): lists the entries of the FootDialogInfo in extra "info"
 * at the bottom of the screen. Tapping entry i finishes with result code 3 + i, so with
 * {"拍照", "从相册选择", "取消"} the camera answers 3 and the album 4; a tap outside cancels.
 */
public class FootDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foot_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);
        LinearLayout menu = (LinearLayout) findViewById(R.id.foot_dialog_menu);
        FootDialogInfo info = (FootDialogInfo) getIntent().getSerializableExtra("info");
        String[] items = info == null || info.getMenu() == null ? new String[0] : info.getMenu();
        for (int i = 0; i < items.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.foot_dialog_item, menu, false);
            item.setText(items[i]);
            final int code = 3 + i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(code);
                    finish();
                }
            });
            menu.addView(item);
        }
    }
}
