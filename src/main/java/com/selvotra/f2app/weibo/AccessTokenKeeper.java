/*
 * Rebuilds a token object holding only the stored token string, read from a private preferences
 * file.
 */
package com.selvotra.f2app.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 读取保存的微博授权信息（没有授权时 token 为空串）
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        // A missing key yields an empty string, so a token object is always returned and never
        // null.
        token.setToken(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ACCESS_TOKEN, ""));
        return token;
    }
}
