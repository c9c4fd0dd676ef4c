package com.selvotra.f2app.message;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * Click handler of the Umeng push notifications, set on the PushAgent by Tapplication. A tap is
 * handled the push SDK's default way; MessageHandler builds the notifications the app posts itself.
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {
}
