// Stand-in for Umeng feedback's own screen, reduced to its handler, which the feedback image code
// in com.umeng.fb.image tells when an image is saved. The app shows its own feedback screen, so
// nothing here displays those messages.
package com.umeng.fb.fragment;

import android.os.Handler;
import android.os.Looper;

public class FeedbackFragment {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
