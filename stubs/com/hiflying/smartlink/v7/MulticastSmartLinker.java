// Stand-in for the multicast SmartLink provisioner. No radio is used: the only module on this
// machine is the stand-in cooker (stubs/standin, on its loopback address), which is reported as
// linked (onLinked, then onCompleted) on the main thread.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

public class MulticastSmartLinker implements ISmartLinker {
    private static MulticastSmartLinker instance;

    private OnSmartLinkListener listener;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(Context context, String password, String ssid) {
        final OnSmartLinkListener to = listener;
        if (to == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                standin.StandIn cloud = standin.StandIn.get();
                to.onLinked(new SmartLinkedModule(cloud == null ? "127.0.0.1" : cloud.cooker.device.getString("ip")));
                to.onCompleted();
            }
        });
    }
}
