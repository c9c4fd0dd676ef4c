/*
 * Reuses the web screen and adds a button that opens MemberAdvisorDialog with the "wxName" extra.
 */
package com.selvotra.f2app.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.view.dialog.footDialog.MemberAdvisorDialog;

/*
 * 类功能说明
 *              带按钮的网页页面（客服中心）：按钮弹出专属顾问的微信号 "wxName"
 */
public class WebButtonActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which hides the same bar.
        findViewById(R.id.rl_invite).setVisibility(View.VISIBLE);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setText("联系专属顾问");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is passed as read, so it is null when the intent lacks "wxName".
                new MemberAdvisorDialog(WebButtonActivity.this, null, getIntent().getStringExtra("wxName")).show();
            }
        });
    }
}
