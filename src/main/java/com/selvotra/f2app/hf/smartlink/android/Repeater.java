/*
 * Calls the subclass's run() on the main looper at a fixed interval; the wrapper task reposts
 * itself after each call, so the chain lasts until pause removes it.
 */
package com.selvotra.f2app.hf.smartlink.android;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程每隔 interval 毫秒执行一次 run(), 直到 pause
 */
public abstract class Repeater implements Runnable {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval;
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            Repeater.this.run();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public Repeater(long interval) {
        mInterval = interval;
    }

    public void pause() {
        mHandler.removeCallbacks(mTask);
    }

    /**
     * 间隔 interval 毫秒后重新开始
     */
    public void resumeWithDelay() {
        // Removing first keeps a second resume from starting a parallel chain.
        pause();
        mHandler.postDelayed(mTask, mInterval);
    }
}
