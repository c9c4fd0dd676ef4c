package com.selvotra.f2app.Manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open screens, so the app can be left from any of them: the bases add a screen in
 * onCreate and remove it in onDestroy, and appExit finishes every screen still open.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open screen, newest first. The stack is copied first, since a finished screen
     * removes itself in onDestroy. The process itself is left to the system.
     */
    public void appExit(Context context) {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<Activity>(activityStack);
            activityStack.clear();
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
    }
}
