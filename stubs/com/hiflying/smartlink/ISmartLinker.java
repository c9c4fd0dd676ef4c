// Stand-in for a SmartLink Wi-Fi provisioner: sends the Wi-Fi name and password to waiting modules.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid);
}
