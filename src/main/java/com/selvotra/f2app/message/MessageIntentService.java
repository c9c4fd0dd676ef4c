/*
 * Passes each received push intent to the Umeng base service's onMessage with no added handling.
 */
package com.selvotra.f2app.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;

public class MessageIntentService extends UmengBaseIntentService {
    private static final String TAG = MessageIntentService.class.toString();

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
    }
}
