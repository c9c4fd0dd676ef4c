/*
 * Handles broadcasts from the Getui push SDK by switching on the integer "action" extra. For a
 * payload message it acknowledges receipt with sendFeedbackMessage and plays a sound. It then
 * parses the payload as JSON, rebroadcasts the fields inside this app's package, and posts a
 * notification that opens FragmentManagement. noNullString and setIntentExtra copy the JSON fields
 * into intent extras as strings. For a client-id message it stores the id in Tapplication.clientid
 * and uploads it to the server with the member id; the other handled actions are only logged.
 */
package com.selvotra.f2app.message.geTui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * 收到的透传数据, 每条一行
     */
    public static StringBuilder payloadData = new StringBuilder();

    /**
     * Holds the player created for the latest payload broadcast and is replaced on each one. Each
     * player is released either by its completion listener after the sound has played or at the
     * end of that case when it never started.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Copies msg_type and fourteen other fields as strings onto the given intent and returns that
     * same intent, so callers may use either reference. Returns null when jsonObject is null. A
     * missing msg_type makes get throw JSONException before any putExtra; the exception is printed
     * and the intent comes back unchanged. Compared with the inline copy in onReceive, it adds
     * log, pub_date and both version fields, but not title or text.
     */
    @NonNull
    private Intent setIntentExtra(Intent intent, JSONObject jsonObject) {
        try {
            if (jsonObject == null || jsonObject.get("msg_type") == null) {
                return null;
            } else {
                intent.putExtra("msg_type", noNullString(jsonObject, "msg_type"));

                intent.putExtra("uuid", noNullString(jsonObject, "uuid"));

                intent.putExtra("memberId", noNullString(jsonObject, "memberId"));
                intent.putExtra("name", noNullString(jsonObject, "name"));
                intent.putExtra("update", noNullString(jsonObject, "update"));
                intent.putExtra("log", noNullString(jsonObject, "log"));
                intent.putExtra("pub_date", noNullString(jsonObject, "pub_date"));
                intent.putExtra("softwareBigVersion", noNullString(jsonObject, "softwareBigVersion"));

                intent.putExtra("softwareSmallVersion", noNullString(jsonObject, "softwareSmallVersion"));

                intent.putExtra("state", noNullString(jsonObject, "state"));
                intent.putExtra("device_name", noNullString(jsonObject, "device_name"));

                intent.putExtra("device_type", noNullString(jsonObject, "device_type"));
                intent.putExtra("num", noNullString(jsonObject, "num"));
                intent.putExtra("menu_id", noNullString(jsonObject, "menu_id"));
                intent.putExtra("menu_name", noNullString(jsonObject, "menu_name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Returns the value stored under key, or "" when jsonObject is null or the key is absent. An
     * absent key makes get throw JSONException, which is printed and leaves value null. The value
     * is cast to String, so each field read this way has to be a JSON string in the payload.
     */
    private String noNullString(JSONObject jsonObject, String key) {
        // Only the case where both arguments are null returns here. A null jsonObject with a real
        // key falls through to the null check below and also yields "".
        if (jsonObject == null && key == null) {
            return "";
        }
        String value = null;
        try {
            if (jsonObject != null && jsonObject.get(key) != null)
                value = (String) jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (value == null) {
            return "";
        }
        return value;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        XLog.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));


        // Each case reads the extras for one SDK action code. Any code not listed falls to default
        // and is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                XLog.d("PushDemoReceiver", "第三方回执接口调用" + (result ? "成功" : "失败"));
                // A new player is built from the application context for every payload broadcast,
                // before the payload is checked. Its completion listener frees it after the sound
                // finishes.
                mediaPlayer = MediaPlayer.create(Tapplication.tapp, R.raw.dingdong);
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                }
                // A null payload skips parsing, the sound, both broadcasts and the notification;
                // the player is then released by the check after this block.
                if (payload != null) {
                    // Decodes with the platform default charset, which on Android is UTF-8.
                    String data = new String(payload);

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // new JSONObject does not return null, and get throws JSONException when
                        // msg_type is missing. The empty catch below swallows that exception, so
                        // such a payload gets no sound, broadcast or notification, but it is still
                        // logged and appended to payloadData.
                        if (jsonObject == null || jsonObject.get("msg_type") == null) {
                            return;
                        } else {
                            Tapplication tapp = Tapplication.tapp;
                            Tapplication.getMemberId();

                            // The sound starts only once the payload has parsed and carries
                            // msg_type.
                            mediaPlayer.start();
                            Intent messageIntent = new Intent();
                            // The broadcast carries action 100 under the "umeng_message" action.
                            // setPackage limits delivery to receivers in this app.
                            messageIntent.putExtra("action", 100);
                            messageIntent.setAction("umeng_message");
                            messageIntent.setPackage(context.getPackageName());
                            messageIntent.putExtra("msg_type", noNullString(jsonObject, "msg_type"));

                            messageIntent.putExtra("uuid", noNullString(jsonObject, "uuid"));

                            messageIntent.putExtra("memberId", noNullString(jsonObject, "memberId"));
                            messageIntent.putExtra("name", noNullString(jsonObject, "name"));
                            messageIntent.putExtra("update", noNullString(jsonObject, "update"));

                            messageIntent.putExtra("state", noNullString(jsonObject, "state"));
                            messageIntent.putExtra("device_name", noNullString(jsonObject, "device_name"));

                            messageIntent.putExtra("device_type", noNullString(jsonObject, "device_type"));
                            messageIntent.putExtra("num", noNullString(jsonObject, "num"));
                            messageIntent.putExtra("menu_id", noNullString(jsonObject, "menu_id"));
                            messageIntent.putExtra("menu_name", noNullString(jsonObject, "menu_name"));
                            messageIntent.putExtra("title", noNullString(jsonObject, "title"));
                            messageIntent.putExtra("text", noNullString(jsonObject, "text"));


                            // setIntentExtra writes onto messageIntent itself, so broadcastIntent is that same
                            // intent with log, pub_date and the version fields added.
                            Intent broadcastIntent = setIntentExtra(messageIntent, jsonObject);
                            // When device_type is "2", neither this broadcast nor the cook-success
                            // one below is sent, but the notification is still posted. Any other
                            // value sends both, including a missing field, which reads as "".
                            if (!"2".equals(noNullString(jsonObject, "device_type"))) {//广播消息
                                tapp.sendBroadcast(broadcastIntent);
                            }


                            // A second broadcast with no extras under its own action, gated by the
                            // same device_type rule.
                            Intent cookSuccessIntent = new Intent();
                            cookSuccessIntent.setAction("umeng_message_Lab_cook_success");
                            cookSuccessIntent.setPackage(context.getPackageName());
                            if (!"2".equals(noNullString(jsonObject, "device_type"))) {//广播消息
                                tapp.sendBroadcast(cookSuccessIntent);
                            }
                            NotificationManager nm = (NotificationManager) context.getSystemService
                                    (Context.NOTIFICATION_SERVICE);

                            // resultIntent gets its fields from setIntentExtra, so it also carries
                            // log, pub_date and the version fields; title and text appear only on
                            // the notification itself.
                            Intent resultIntent = new Intent(context, FragmentManagement.class);

                            Intent notificationIntent = setIntentExtra(resultIntent, jsonObject);
                            // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier matching
                            // pending intent. As a result, only the newest message's extras reach
                            // FragmentManagement.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                            Notification n = new Notification.Builder(context)
                                    .setContentTitle(noNullString(jsonObject, "title"))
                                    .setContentText(noNullString(jsonObject, "text"))
                                    .setSmallIcon(R.mipmap.log_pic_selvotra)
                                    .setContentIntent(pendingIntent)
                                    .build();
                            // Assigning rather than OR-ing makes auto-cancel the only flag, so
                            // tapping the notification dismisses it.
                            n.flags = Notification.FLAG_AUTO_CANCEL;
                            // The fixed id 0 means each new message replaces the previous
                            // notification instead of adding another.
                            nm.notify(0, n);
                        }
                    } catch (JSONException e) {
                    }

                    // Also runs after a JSON parse failure, because the catch above is empty.
                    XLog.d("GetuiSdkDemo", "receiver payload : " + data);
                    payloadData.append(data);
                    payloadData.append("\n");
                }
                // If start was reached, the player is still playing and is left for its completion
                // listener. Otherwise it is released here.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                }

                break;

            case 10002:
                // The client id is kept in a static field on Tapplication and then reported to the
                // server together with the member id.
                Tapplication.clientid = bundle.getString("clientid");//注册成功
                setClientIdForPush(Tapplication.clientid);
                break;

            case 10007:
                // The online state is only logged; nothing else reads it.
                boolean online = bundle.getBoolean("onlineState");
                XLog.d("GetuiSdkDemo", "online = " + online);
                break;

            case 10009:
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");

                // Stays as the text for any code not matched below. Like every text chosen here,
                // it is only logged.
                String text = "设置标签失败, 未知异常";
                // code must be a decimal integer string; otherwise Integer.valueOf throws.
                switch (Integer.valueOf(code)) {
                    case 0:
                        text = "设置标签成功";
                        break;

                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;

                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;

                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;

                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;

                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;

                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;

                    case 20008:
                        text = "还未登陆成功";
                        break;

                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;

                    case 20010:
                        text = "已存 tag 超过限制";
                        break;

                    default:
                        break;
                }

                XLog.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
                XLog.d("GetuiSdkDemo", "settag result sn = " + text);
                break;

            default:
                break;
        }
    }

    /***
     * 设置推送
     */
    private void setClientIdForPush(String client_id) {
        // The member id comes from Tapplication at call time. The failure handler only delegates
        // to the superclass and success is only logged, so a failed upload is not repeated here.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("clientId", client_id);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                XLog.d("clide", "上传成功");
            }
        };
        AsyncHttpUtil.post(Constant.clientIdForPushUrl, params, responseHandler);
    }
}
