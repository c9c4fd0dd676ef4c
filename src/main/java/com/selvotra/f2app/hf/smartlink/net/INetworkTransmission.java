package com.selvotra.f2app.hf.smartlink.net;

/**
 * A transport channel to one server: set the IP and port, open it, send strings, close it, and
 * receive data through onReceive.
 */
public interface INetworkTransmission {
    /**
     * 设置对象的必要参数
     *
     * @param serverIP   要连接的服务器IP
     * @param serverPort 要连接的服务器端口号
     */
    public void setParameters(String serverIP, int serverPort);

    /**
     * 打开此对象的传输通道
     *
     * @return 是否成功打开
     */
    public boolean open();

    /**
     * 关闭此对象的传输通道
     */
    public void close();

    /**
     * 向远端发送数据
     *
     * @param data 要发送的数据
     */
    public boolean send(String data);

    /**
     * 接收数据回调方法
     *
     * @param buffer 数据
     * @param length 数据长度
     */
    public void onReceive(byte[] buffer, int length);
}
