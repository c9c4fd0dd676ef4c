// Stand-in for Getui push's manager: calls are accepted and the alias is kept; no push service is
// reached, so no message ever arrives through it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static PushManager instance;

    private String alias;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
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
}
