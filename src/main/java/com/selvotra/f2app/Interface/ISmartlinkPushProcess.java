/*
 * Starts a pairing connection with ssid and password; isSetting is a boxed Boolean.
 */
package com.selvotra.f2app.Interface;

import android.content.Context;

public interface ISmartlinkPushProcess {

    void smartLinkConnect(Context context, String ssid, String password, Boolean isSetting);

}
