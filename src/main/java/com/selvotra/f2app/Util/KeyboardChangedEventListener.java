package com.selvotra.f2app.Util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard of an activity shows (1) or hides (0): the keyboard
 * counts as shown while it covers more than a quarter of the content. Only changes are told.
 */
public class KeyboardChangedEventListener {

    public interface OnKeyboardListener {
        void onKeyboardChanged(int keyboardStatus);
    }

    private final View content;
    private final OnKeyboardListener listener;
    private boolean shown;

    private KeyboardChangedEventListener(Activity activity, OnKeyboardListener listener) {
        this.content = activity.findViewById(android.R.id.content);
        this.listener = listener;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    public static void assistActivity(Activity activity, OnKeyboardListener listener) {
        new KeyboardChangedEventListener(activity, listener);
    }

    private void check() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = content.getRootView().getHeight();
        boolean nowShown = height - visible.bottom > height / 4;
        if (nowShown != shown) {
            shown = nowShown;
            listener.onKeyboardChanged(shown ? 1 : 0);
        }
    }
}
