/*
 * After the delay given in the "time" extra, posts a notification that the cooking dish is about
 * to move to its next step, and vibrates the device. Each start command cancels any pending timer
 * and starts a new one, so only the most recent delay counts. When the timer finishes it sends
 * message 1 to the handler, which builds a notification that opens FragmentManagement and posts it
 * with id 0. onDestroy cancels the pending timer, so a notice that has not fired yet is dropped.
 */
package com.selvotra.f2app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.VibratorUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.FragmentManagement;

/**
 * 描述：定时推送烹饪下一步提醒
 */
public class PushLabFeedingService extends Service {
    /**
     * Set in onCreate and never reset in this class, so getIntance returns null only before the
     * first creation.
     */
    private static volatile PushLabFeedingService pushLabService = null;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static PushLabFeedingService getIntance() {
        return pushLabService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pushLabService = this;
    }

    private CountDownTimer timer = null;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       // time is the delay in milliseconds. A missing extra or intent gives 0, so the notice fires almost
       // immediately.
       int time = intent != null ? intent.getIntExtra("time",0) : 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        //CountDownTimer两个参数，第一个参数是总共循环时间，第二参数是间隔执行方法时间
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                XLog.d("millisUntilFinished"+l);
            }

            @Override
            public void onFinish() {
                XLog.d("millisUntilFinished时间到了");
                // Message 1 is the only one the handler acts on. Other values fall through to
                // default and do nothing.
                handler.sendEmptyMessage(1);
            }
        };
        timer.start();
        // Returns the default start mode from the Service base class.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the service and
     * posts the notification there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://推送
                    NotificationManager  manager = (NotificationManager)Tapplication.tapp.getSystemService(
                            Service.NOTIFICATION_SERVICE);
                    Intent intent = new Intent(Tapplication.tapp, FragmentManagement.class);
                    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent
                    // of this kind.
                    PendingIntent pi = PendingIntent.getActivity(Tapplication.tapp,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
                    Notification notification = new Notification.Builder(Tapplication.tapp)
                            .setContentTitle("烹饪中")
                            .setContentText("正在烹饪的菜肴即将进行下一步，请及时返回操作。")
                            .setSmallIcon(R.mipmap.log_pic_selvotra)
                            .setContentIntent(pi)
                            .build();
                    // Assigning, rather than OR-ing, replaces any flags set by build().
                    // Auto-cancel removes the notice once it is tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // The fixed id 0 makes each new notice replace the one before.
                    manager.notify(0,notification);
                    VibratorUtil.Vibrate2(Tapplication.tapp, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
