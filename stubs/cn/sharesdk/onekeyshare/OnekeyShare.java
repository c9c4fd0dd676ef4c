// Stand-in for ShareSDK's one-key share. No share client is installed here, so show() answers
// "cancelled" to the callback, on the main thread, and nothing is shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private final HashMap<String, String> params = new HashMap<String, String>();
    private String platform;
    private boolean ssoDisabled;
    /**
     * Stored but never called, whereas ShareSDK calls onShare for each platform before sharing.
     */
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setExecuteUrl(String executeUrl) {
        params.put("executeUrl", executeUrl);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /** Shares straight to this platform instead of offering a choice. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // Without a callback this stub does nothing, whereas ShareSDK's one-key share still opens
        // its share panel.
        if (callback == null) {
            return;
        }
        final PlatformActionListener to = callback;
        final Platform chosen = new Platform(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                to.onCancel(chosen, Platform.ACTION_SHARE);
            }
        });
    }
}
