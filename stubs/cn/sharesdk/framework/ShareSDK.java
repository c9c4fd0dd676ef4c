// Stand-in for ShareSDK's set-up call; nothing needs setting up here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
