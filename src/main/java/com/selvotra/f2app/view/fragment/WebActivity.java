/*
 * Opens the page given by the "url" extra in a WebView with JavaScript and DOM storage on, and
 * registers the screen with Tapplication. The on-screen back button and the hardware back key both
 * step back through the page history first and close the screen only when no earlier page remains.
 */
package com.selvotra.f2app.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseActivity;

/*
 * 类功能说明
 *              网页页面：加载 "url"，标题取 "name"（没有时取 "title"）
 */
public class WebActivity extends BaseActivity {
    /**
     * Assigned in onCreate after the back listener is attached; the listener reads it only when
     * clicked, by which time it is set.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Tapplication.tapp.addActivity(this);
        // Hidden here; WebButtonActivity shows this bar again after calling this onCreate.
        findViewById(R.id.rl_invite).setVisibility(View.GONE);
        // The title prefers "name" and falls back to "title"; if neither extra is present the
        // title text is set to null.
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(name != null ? name : getIntent().getStringExtra("title"));
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否能返回上一页面
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 链接在当前页面中打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page history has somewhere to go; otherwise the default
        // handling closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
