/*
 * A screen with two buttons, both handled by one listener that picks the action by view id: back
 * closes the screen, and the other copies a name to the clipboard.
 */
package com.selvotra.f2app.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;

/*
 * 类功能说明
 *              关于我们 - 微信公众号：显示公众号名称，可复制后在微信中搜索关注
 */
public class WeChat extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.wechat_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.wechat_copy:
                // The copied text is the app_name string resource, not text read from the layout.
                Utils.copyText(getString(R.string.app_name));
                break;
        }
    }
}
