package com.selvotra.f2app.hf.smartlink.net;

import android.os.Handler;
import android.os.Message;

import java.net.DatagramPacket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Queues strings to a UdpBroadcast and sends one per reply, or per TIMEOUT without one.
 */
public class RetryUdpBroadcast {
    /** The longest wait for a reply in ms, the module's reply time that ATCommand waits for. */
    private static final int TIMEOUT = 3000;
    private Timer timer;
    private Object object = new Object();

    private UdpBroadcast udpBroadcast = new UdpBroadcast() {
        @Override
        public void onReceived(List<DatagramPacket> packetList) {
            synchronized (object) {
                object.notify();
            }
        }
    };

    /**
     * Runs on the Looper of the thread that creates this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            udpBroadcast.send(msg.obj.toString());
            // Waits until udpBroadcast's onReceived calls notify, or TIMEOUT ms without a reply.
            // Later queued sends stay pending until then.
            synchronized (object) {
                try {
                    object.wait(TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
        }
    };

    /**
     * 发送指定字符
     *
     * @param str 发送的字符
     */
    public void send(String str) {
        // Only queues the string; the send happens in handleMessage.
        Message msg = handler.obtainMessage();
        msg.obj = str;
        handler.sendMessage(msg);
    }

    public void onReceived(List<DatagramPacket> packetList) {
    }
}
