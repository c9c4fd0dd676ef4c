// Stand-in for one message of a Umeng feedback conversation.
package com.umeng.fb.model;

public class Reply {
    /** "user_reply" from the user, "dev_reply" from the developer. */
    public String type;
    /** "not_sent" until a sync sends it, then "sent". */
    public String status;
    public String content;
    /** Milliseconds since the epoch. */
    public long created_at;

    Reply(String type, String status, String content, long createdAt) {
        this.type = type;
        this.status = status;
        this.content = content;
        this.created_at = createdAt;
    }
}
