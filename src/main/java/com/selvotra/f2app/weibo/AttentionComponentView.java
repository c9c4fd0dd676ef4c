/*
 * A text button labelled "+ 关注". Once setAttentionParam has supplied a RequestParam, a click opens
 * the account's profile through the sinaweibo URI scheme. If no installed app handles that scheme,
 * it shows a toast and calls the listener's onCancel instead.
 */
package com.selvotra.f2app.weibo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * 微博关注按钮：点击后在微博客户端中打开要关注的账号（uid）；没有微博客户端时提示并回调 onCancel。
 */
public class AttentionComponentView extends TextView implements View.OnClickListener {
    /**
     * Null until setAttentionParam is called; clicks before then are ignored.
     */
    private RequestParam mParam;

    public AttentionComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+ 关注");
        setOnClickListener(this);
    }

    public void setAttentionParam(RequestParam param) {
        mParam = param;
    }

    @Override
    public void onClick(View v) {
        if (mParam == null) {
            return;
        }
        // The uid is concatenated as is, so a null uid yields "uid=null" in the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://userinfo?uid=" + mParam.uid));
        // resolveActivity is non-null only when some installed app handles this intent.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), "未安装微博客户端", Toast.LENGTH_SHORT).show();
            mParam.listener.onCancel();
        }
    }

    /** The follow is made in the Weibo client, so only the account to follow and the listener are kept. */
    public static class RequestParam {
        private String uid;
        private WeiboAuthListener listener;

        /**
         * appKey, token and screenName are accepted but not stored; only uid and listener end up
         * in the object.
         */
        public static RequestParam createRequestParam(String appKey, String token, String uid,
                                                      String screenName, WeiboAuthListener listener) {
            RequestParam param = new RequestParam();
            param.uid = uid;
            param.listener = listener;
            return param;
        }
    }
}
