// Stand-in for Getui push's manager and its push service: calls are accepted and the alias is kept.
// A message the stand-in cloud sends to that alias (StandIn.push; the cloud and the app share one
// JVM) is handed in-process to the app's receiver for "com.igexin.sdk.action.<PUSH_APPID>", as the
// real service broadcasts a payload (action 10001) to the app that bound the alias.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

public class PushManager {
    private static PushManager instance;

    private String alias;
    private Context context;
    private int messages;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean bindAlias(Context context, String alias) {
        this.context = context.getApplicationContext();
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    /** Acknowledges a received message to the push service. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }

    /** The push service: a payload sent to an alias reaches the app that bound it, on its main thread. */
    public synchronized void push(String alias, String payload) throws PackageManager.NameNotFoundException {
        Context app = context;
        if (app == null || alias == null || !alias.equals(this.alias)) {
            return;
        }
        String appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        Intent intent = new Intent("com.igexin.sdk.action." + appId).setPackage(app.getPackageName()).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)).putExtra("taskid", "standin")
                .putExtra("messageid", String.valueOf(++messages));
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }
}
