package com.selvotra.f2app.hf.smartlink.model;

/**
 * Callbacks for a transparent data channel: opening it and data arriving.
 */
public interface TransparentTransmissionListener {
    /**
     * 打开传输通道的回调
     *
     * @param bool 是否成功
     */
    public void onOpen(boolean bool);

    /**
     * 接收到数据的回调
     *
     * @param buffer 接收的数据
     * @param length 数据长度
     */
    public void onReceive(byte[] buffer, int length);
}
