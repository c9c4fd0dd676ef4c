// Stand-in for a Umeng feedback conversation, kept in memory only. There is no feedback server:
// a sync marks the user's unsent replies as sent and reports them, and no developer reply comes.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();

    public void addUserReply(String content) {
        replies.add(new Reply("user_reply", "not_sent", content, System.currentTimeMillis()));
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    /** Calls back on the main thread. */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if ("not_sent".equals(reply.status)) {
                reply.status = "sent";
                sent.add(reply);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendUserReply(sent);
                    listener.onReceiveDevReply(new ArrayList<Reply>());
                }
            }
        });
    }
}
