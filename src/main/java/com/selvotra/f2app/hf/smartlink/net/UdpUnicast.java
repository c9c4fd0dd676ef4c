/*
 * Holds one UDP socket on a system-chosen local port for talking to the module at ip:port, which
 * are set beforehand. open creates the socket once and starts a thread that passes each datagram
 * on through onReceive to the listener. A repeated open reuses the socket but reports onOpen(true)
 * again. close stops the thread by closing the socket.
 */
package com.selvotra.f2app.hf.smartlink.net;

import com.selvotra.f2app.hf.smartlink.model.TransparentTransmissionListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

/**
 * 与一个模块(ip:port)的 UDP 通道: open 后在后台线程接收, 收到的数据经 onReceive 交给监听器
 */
public class UdpUnicast implements INetworkTransmission {
    /**
     * ip and port are read at every send, so they can change between sends without reopening.
     */
    private String ip;
    private int port;
    private DatagramSocket socket;
    private TransparentTransmissionListener listener;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public void setParameters(String serverIP, int serverPort) {
        setIp(serverIP);
        setPort(serverPort);
    }

    public void setListener(TransparentTransmissionListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized boolean open() {
        if (socket == null) {
            try {
                // No local port is given, so the system picks one, and replies must come back to
                // that port.
                socket = new DatagramSocket();
            } catch (SocketException e) {
                if (listener != null) {
                    listener.onOpen(false);
                }
                return false;
            }
            final DatagramSocket s = socket;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // One buffer is reused for all packets; copyOf gives the listener its own
                    // array of exactly the received length.
                    byte[] buffer = new byte[1024];
                    while (!s.isClosed()) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        try {
                            s.receive(packet);
                        } catch (IOException e) {
                            // receive fails once close shuts the socket, which ends the loop.
                            break;
                        }
                        onReceive(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getLength());
                    }
                }
            }).start();
        }
        if (listener != null) {
            listener.onOpen(true);
        }
        return true;
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * 未打开或发送失败时返回 false
     */
    @Override
    public boolean send(String data) {
        DatagramSocket s = socket;
        if (s == null) {
            return false;
        }
        try {
            byte[] bytes = data.getBytes();
            // ip is resolved on each call; a name that cannot be resolved throws
            // UnknownHostException, an IOException, so send returns false.
            s.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onReceive(byte[] buffer, int length) {
        if (listener != null) {
            listener.onReceive(buffer, length);
        }
    }
}
