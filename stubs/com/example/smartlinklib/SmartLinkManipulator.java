// Stand-in for the SmartLink provisioner kept by the older smartlink library. No radio is used: the
// only module on this machine is the stand-in cooker at 127.0.0.1, which is reported as found
// (onConnect) and configured (onConnectOk) on the main thread, unless stopped first.
package com.example.smartlinklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SmartLinkManipulator {
    public interface ConnectCallBack {
        void onConnectTimeOut();

        void onConnect(ModuleInfo moduleInfo);

        void onConnectOk();
    }

    private static SmartLinkManipulator instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String password;
    private String ssid;

    public static synchronized SmartLinkManipulator getInstence() {
        if (instance == null) {
            instance = new SmartLinkManipulator();
        }
        return instance;
    }

    public void setConnection(String password, String ssid, Context context) {
        this.password = password;
        this.ssid = ssid;
    }

    public void Startconnection(final ConnectCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnect(new ModuleInfo("127.0.0.1"));
                callback.onConnectOk();
            }
        });
    }

    public void StopConnection() {
        handler.removeCallbacksAndMessages(null);
    }
}
