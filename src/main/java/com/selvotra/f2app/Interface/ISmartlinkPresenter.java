package com.selvotra.f2app.Interface;

/**
 * The view's matching method adds a View suffix, so both need bodies.
 */
public interface ISmartlinkPresenter {
//此接口主要作用为给用户反馈当前状态或者监测超时进行通知。
//参数 errorMsg 为配网、获取 UUID 或绑定失败/超时时显示给用户的提示文字。
   void setSmartLinkDisState(String errorMsg);

    void onReceiverUUID(String uuid);

    void updateDate(String str,int status);


}
