// Stand-in for AT commands to an HF-A11 Wi-Fi module over a UdpUnicast: each command is sent as text
// and the module's reply is passed to the listener. Command mode counts as entered when the module
// answers a bare "AT" with "+ok".
package com.hf.a11.model;

import com.hf.a11.net.UdpUnicast;

public class ATCommand {
    private final UdpUnicast channel;
    private ATCommandListener listener;

    public ATCommand(UdpUnicast channel) {
        this.channel = channel;
    }

    public void setListener(ATCommandListener listener) {
        this.listener = listener;
    }

    /** Blocks until the module answers or 3 s pass. */
    public void enterCMDMode() {
        String reply = channel.send("AT\r") ? channel.receive() : null;
        if (listener != null) {
            listener.onEnterCMDMode(reply != null && reply.trim().startsWith("+ok"));
        }
    }

    /** Blocks until the module answers or 3 s pass; without an answer the listener hears nothing. */
    public void send(String command) {
        String reply = channel.send(command) ? channel.receive() : null;
        if (reply != null && listener != null) {
            listener.onResponse(reply);
        }
    }
}
