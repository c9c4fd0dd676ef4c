// Stand-in for a Weibo sign-in token; it holds whatever token was saved (empty when never signed in).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
