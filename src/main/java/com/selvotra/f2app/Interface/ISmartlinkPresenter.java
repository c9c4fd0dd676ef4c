package com.selvotra.f2app.Interface;

/**
 * The view's matching method adds a View suffix, so both need bodies.
 */
public interface ISmartlinkPresenter {
//此接口主要作用为给用户反馈当前状态或者监测超时进行通知。
//参数 sssid 为当前用户选择的设备发射的 ssid 名字。
//参数 sssid 当前的配网结果，如果配网成功，那么它存在 SSID， 如果配网失败，那么它等于 null
   void setSmartLinkDisState(String sssid);

    void onReceiverUUID(String uuid);

    void updateDate(String str,int status);


}
