/*
 * Sends text to the broadcast address and returns replies in batches. open creates one socket with
 * a 1000 ms receive timeout and starts a thread that collects packets until a timeout passes with
 * nothing new. send starts a thread for each message and uses whatever socket is open at that
 * moment; close ends the receive thread by closing the socket. Calling open on an open instance
 * changes nothing.
 */
package com.selvotra.f2app.hf.smartlink.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 向局域网广播字符串, 并收集回复: 回复停止 WAIT 毫秒后, 这一批数据包经 onReceived 交出
 */
public abstract class UdpBroadcast {
    private static final int WAIT = 1000;
    /**
     * 广播地址与模块端口
     */
    public static String ip = "255.255.255.255";
    /**
     * ip and port are static, so they are shared by every instance and read at each send.
     */
    public static int port = 48899;

    private DatagramSocket socket;

    /**
     * 收到一批回复
     *
     * @param packets 回复的数据包
     */
    public abstract void onReceived(List<DatagramPacket> packets);

    public synchronized boolean open() {
        if (socket != null) {
            return true;
        }
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            // The timeout is what closes a batch: receive throws SocketTimeoutException after WAIT
            // ms with no data.
            socket.setSoTimeout(WAIT);
        } catch (SocketException e) {
            socket = null;
            return false;
        }
        final DatagramSocket s = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DatagramPacket> packets = new ArrayList<DatagramPacket>();
                while (!s.isClosed()) {
                    // Each packet gets a fresh 1024-byte buffer because the packet stays in the
                    // batch; a longer datagram is cut to 1024 bytes.
                    DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                    try {
                        s.receive(packet);
                        packets.add(packet);
                    } catch (SocketTimeoutException e) {
                        if (packets.size() > 0) {
                            // The list is swapped before onReceived, so the callback owns the
                            // finished batch while the loop fills a new one; onReceived runs on
                            // this receive thread.
                            List<DatagramPacket> received = packets;
                            packets = new ArrayList<DatagramPacket>();
                            onReceived(received);
                        }
                    } catch (IOException e) {
                        // Any other I/O error, including the one raised when close shuts the
                        // socket, stops the thread.
                        break;
                    }
                }
            }
        }).start();
        return true;
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * 在后台线程发送, 未打开时不发送
     */
    public void send(final String text) {
        final DatagramSocket s = socket;
        if (s == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getBytes uses the platform default charset.
                    byte[] bytes = text.getBytes();
                    s.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), port));
                } catch (IOException e) {
                }
            }
        }).start();
    }
}
