package com.selvotra.f2app.hf.smartlink.model;

import com.hf.a11.model.NetworkProtocol;

/**
 * Callbacks for AT command exchanges with a module: raw replies, reset, reload, entering and
 * leaving command mode, and file sending with its reply.
 */
public interface ATCommandListener extends com.hf.a11.model.ATCommandListener {
    /**
     * 接收到AT指令的返回信息
     *
     * @param response 返回的信息
     */
    public void onResponse(String response);

    /**
     * 接收到返回结果
     *
     * @param bool 返回结果
     */
    public void onReset(boolean bool);

    /**
     * 接收到返回结果
     *
     * @param bool 返回结果
     */
    public void onReload(boolean bool);

    /**
     * 退出指令模式的返回结果
     *
     * @param bool            退出该模式的结果
     * @param curNetworkState 退出后对应可进入网络协议
     */
    public void onExitCMDMode(boolean bool, NetworkProtocol curNetworkState);

    /**
     * 进入网络指令模式的返回结果
     *
     * @param bool 进入该模式的结果
     */
    public void onEnterCMDMode(boolean bool);

    /**
     * 发送数据时的回调
     *
     * @param bool 发送成功或者失败
     */
    public void onSendFile(boolean bool);

    /**
     * 接收到发送数据的结果
     *
     * @param response 发送结果
     */
    public void onResponseOfSendFile(String response);
}
