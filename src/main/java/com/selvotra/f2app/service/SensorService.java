/*
 * Watches the accelerometer while the service exists and sends a SENSOR_RECEIVER broadcast with a
 * "feedback" extra whenever a shake is detected. onCreate registers the listener and stores the
 * static instance, and onDestroy unregisters it and clears the instance. A reading is kept at most
 * once per 50 ms, and the change from the previous kept reading is scaled into a speed that is
 * compared with 9000.
 */
package com.selvotra.f2app.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;

public class SensorService extends Service implements SensorEventListener {
    private static final String TAG = SensorService.class.toString();
    /**
     * 广播接收者标识
     */
    public static final String SENSOR_RECEIVER = "com.selvotra.f2app.SENSOR_RECEIVER";
    /**
     * 两次检测的时间间隔
     */
    private static final int INTERVAL = 50;

    /**
     * 传感器管理器
     */
    private SensorManager mSensorManager;

    /**
     * 传感器
     */
    private Sensor mSensor;

    /**
     * 上一次检测时间 加速度与速度的默认值 上一次检测的时间 x、y、z轴的坐标
     */
    private long lastTime;
    private static final int SPEED = 9000;
    private float lastX;
    private float lastY;
    private float lastZ;
    private Vibrator vibrator;

    /**
     * Public and static: set in onCreate and cleared in onDestroy, so null means the service is
     * not running.
     */
    public static volatile SensorService sensorService = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorService = this;
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long gabOfTime = (currentTime - lastTime);
        // Events less than 50 ms after the last kept one are dropped and do not update the last x,
        // y and z values.
        if (gabOfTime < INTERVAL) {
           return;
        }
        lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The last values start at 0, so the first kept event compares the raw reading with zero.
        // Gravity alone, about 9.8 m/s² on one axis, gives 9.8/50*10000 = 1960, which is below the
        // threshold.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The division uses the fixed INTERVAL, not the real gap. A change of length 45 gives
        // 45/50*10000 = 9000, which is exactly enough to count as a shake.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ)
                / INTERVAL * 10000;
        if (speed >= SPEED) {
            Log.d(TAG, "speed=" + speed);
            // Receivers can spot the shake by the "feedback" extra key, because its value carries
            // no data.
            sendReceiver("feedback","");//分别是key，value
            Log.d(TAG, "你摇晃了手机");
            try {
                Vibrator vibrator = this.vibrator;
            } catch (Exception e) {

            }
        }
    }

    private void sendReceiver(String key,String msg) {
        Intent mIntent = new Intent();
        mIntent.setAction(SENSOR_RECEIVER);//给intent设置标识，接收者通过这个标识来接收广播
        mIntent.putExtra(key, msg);//携带说明者的信息
        sendBroadcast(mIntent);//发送广播
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void start() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager != null) {
            // If there is no accelerometer, the service keeps running but never broadcasts.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensor != null) {
                // SENSOR_DELAY_GAME sends events faster than the 50 ms filter keeps them, so most
                // of them are dropped above.
                mSensorManager.registerListener(this, mSensor,
                        SensorManager.SENSOR_DELAY_GAME);
                Log.d(TAG, "加速度传感器监听已启动");
            } else {
                // 没有加速度传感器
                Log.e(TAG, "加速度传感器不可用");
            }
        } else {
            Log.e(TAG, "加速度传感器不可用");
        }
    }

    private void stop() {
        if (mSensorManager != null) {
            // Unregisters this listener from every sensor it was registered for.
            mSensorManager.unregisterListener(this);
        }
        Log.d(TAG, "加速度传感器监听已停止");
    }

    public static SensorService getSensorService() {
        return sensorService;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        sensorService = null;
    }
}
