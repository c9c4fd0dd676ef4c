// Stand-in for the listener of AT command exchanges with an HF-A11 Wi-Fi module.
package com.hf.a11.model;

public interface ATCommandListener {
    void onResponse(String response);

    void onReset(boolean ok);

    void onReload(boolean ok);

    void onExitCMDMode(boolean ok, NetworkProtocol protocol);

    void onEnterCMDMode(boolean ok);

    void onSendFile(boolean ok);

    void onResponseOfSendFile(String response);
}
