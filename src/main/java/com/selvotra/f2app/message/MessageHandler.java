/*
 * Handles custom push messages. It reads their extras, stops if there is no msg_type or memberId,
 * and acts only when memberId equals the logged-in member. For those messages it sends an in-app
 * broadcast, except for device types 5 and 2. It also posts a notification that opens
 * FragmentManagement with the same extras.
 */
package com.selvotra.f2app.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Set;

public class MessageHandler extends UmengMessageHandler {
    private static final String TAG = MessageHandler.class.toString();

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        super.dealWithCustomMessage(context, msg);
        Log.d(TAG, "");
        // This text is used only for the debug log further down.
        StringBuffer sb = new StringBuffer("收到自定义消息，参数：\n");
        Map<String, String> params = msg.extra;
        if (params != null && params.size() > 0) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                sb.append(key + ":" + params.get(key) + "\n");
            }
        }
        // Messages without msg_type are dropped, and this check also guarantees that
        // setIntentExtra returns an intent, not null.
        if (params == null || params.get("msg_type") == null) {
            return;
        }
        long memberId = Tapplication.getMemberId();
        if (params.get("memberId") == null) return;
        //接收到消息的用户 为当前用户
        if (memberId == Long.parseLong(params.get("memberId"))) {
            Intent mIntent = new Intent();
            mIntent.setAction("umeng_message");
            mIntent = setIntentExtra(mIntent, params);
            // Restricts the broadcast to receivers in this app's package.
            mIntent.setPackage(context.getPackageName());
            if (!"5".equals(params.get("device_type")) && !"2".equals(params.get("device_type"))) {
                context.sendBroadcast(mIntent);//发广播 通知页面更新
            }
            Log.d(TAG, sb.toString());

            NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // FLAG_CANCEL_CURRENT cancels any matching pending intent so the new extras are used.
            PendingIntent pendingintent = PendingIntent.getActivity(context, 0, setIntentExtra(new Intent(context, FragmentManagement.class), params), PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setSmallIcon(R.mipmap.log_pic_selvotra)
                    .setContentIntent(pendingintent)
                    .build();
            // Assigning, rather than OR-ing, leaves only auto-cancel, so tapping removes the
            // notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // A fixed id of 0 means each new notification replaces the previous one.
            manager.notify(0, notification);
        }
    }

    @NonNull
    private Intent setIntentExtra(Intent mIntent, Map<String, String> params) {
        if (params != null && params.get("msg_type") != null) {
            mIntent.putExtra("msg_type", params.get("msg_type"));
            mIntent.putExtra("uuid", params.get("uuid"));
            mIntent.putExtra("memberId", params.get("memberId"));
            mIntent.putExtra("name", params.get("name"));
            mIntent.putExtra("update", params.get("update"));
            mIntent.putExtra("state", params.get("state"));
            mIntent.putExtra("device_name", params.get("device_name"));
            mIntent.putExtra("device_type", params.get("device_type"));
            mIntent.putExtra("num", params.get("num"));
            mIntent.putExtra("menu_id", params.get("menu_id"));
            mIntent.putExtra("menu_name", params.get("menu_name"));
            mIntent.putExtra("bind_id", params.get("bind_id"));
            mIntent.putExtra("bind_name", params.get("bind_name"));
            return mIntent;
        }
        return null;
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        // Delegates to the Umeng default notification.
        return super.getNotification(context, msg);
    }
}
