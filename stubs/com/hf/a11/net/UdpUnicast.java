// Stand-in for the HF-A11 UDP channel to one module: text datagrams to ip:port and the replies.
package com.hf.a11.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class UdpUnicast {
    private final String ip;
    private final int port;
    private DatagramSocket socket;

    public UdpUnicast(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public boolean open() {
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    public boolean send(String data) {
        try {
            byte[] bytes = data.getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), port));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The next reply, or null when none comes within 3 s or the channel is closed. */
    public String receive() {
        try {
            byte[] buffer = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            return new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII);
        } catch (Exception e) {
            return null;
        }
    }
}
