/*
 * Shows a modal dialog that loads the address passed as content into a WebView and closes only
 * through its single button, since taps outside are ignored. The views are wired in onCreate, and
 * content is supplied only by the four-argument constructor.
 */
package com.selvotra.f2app.custommethod;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.selvotra.f2.cook.R;

public class LookVipDialog extends Dialog {


    private String content;
    private Button comfirm_btn;
    private WebView webView;

    public LookVipDialog(Context context) {
        super(context);
    }

    public LookVipDialog(Context context, int theme, String cancel, String content) {
        super(context, theme);
        this.content = content;
    }

    protected LookVipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_look_vip);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        comfirm_btn = (Button) findViewById(R.id.comfirm_btn);
        webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(content);
        // Returning true from shouldOverrideUrlLoading keeps the WebView on the first page: link
        // taps inside it are swallowed rather than navigating away or opening another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截页面内的跳转，不加载新的 url
                return true;
            }
        });
        comfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }
}
