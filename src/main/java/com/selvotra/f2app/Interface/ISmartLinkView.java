/*
 * View callbacks for network pairing: an error message, a received UUID, and a string with an int
 * status.
 */
package com.selvotra.f2app.Interface;

public interface ISmartLinkView {
//,开发者可以更新当前的 Activity 界面进行更新操作
    void setSmartLinkDisStateView(String errorMsg);

    void onReceiverUUID(String uuid);
   //这里带有两个参数
    void updateDate(String str,int status);

}
