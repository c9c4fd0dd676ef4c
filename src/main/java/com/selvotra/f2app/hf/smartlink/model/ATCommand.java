/*
 * Wraps a UdpUnicast and takes over its listener in the constructor, so every reply passes through
 * one receive callback. That callback either completes a pending enterCMDMode or forwards the
 * reply to the ATCommandListener. The caller must open the UdpUnicast first, since its send
 * returns false otherwise. enterCMDMode holds its caller for up to 3000 ms.
 */
package com.selvotra.f2app.hf.smartlink.model;

import com.selvotra.f2app.hf.smartlink.net.UdpUnicast;

/**
 * 经 UdpUnicast 与模块交换 AT 指令: 先以口令进入指令模式, 之后每条回复交给 ATCommandListener.onResponse
 */
public class ATCommand {
    /**
     * 进入指令模式(及广播扫描模块)的口令, 模块回复 "IP,MAC,MID"
     */
    public static final String CMD_ENTER = "HF-A11ASSISTHREAD";
    private static final int TIMEOUT = 3000;

    private UdpUnicast mUdpUnicast;
    private ATCommandListener mListener;
    private final Object mLock = new Object();
    /**
     * mEntering and mReply are guarded by mLock; while mEntering is true, the next reply is taken
     * as the handshake answer and is not passed to onResponse.
     */
    private boolean mEntering;
    private String mReply;

    public ATCommand(UdpUnicast udpUnicast) {
        mUdpUnicast = udpUnicast;
        mUdpUnicast.setListener(new TransparentTransmissionListener() {
            @Override
            public void onOpen(boolean bool) {
            }

            @Override
            public void onReceive(byte[] buffer, int length) {
                String response = new String(buffer, 0, length);
                synchronized (mLock) {
                    if (mEntering) {
                        mReply = response;
                        mLock.notifyAll();
                        return;
                    }
                }
                // mListener is read outside the lock, so a reply that arrives before setListener
                // is dropped.
                if (mListener != null) {
                    mListener.onResponse(response);
                }
            }
        });
    }

    public void setListener(ATCommandListener listener) {
        mListener = listener;
    }

    /**
     * 发送口令, 模块在 TIMEOUT 内回复后回 "+ok" 进入指令模式; 结果经 onEnterCMDMode 返回。会阻塞调用线程
     */
    public void enterCMDMode() {
        boolean ok;
        synchronized (mLock) {
            mEntering = true;
            mReply = null;
            if (mUdpUnicast.send(CMD_ENTER)) {
                try {
                    // If the first send fails, the wait is skipped and the result is false; an
                    // interrupt just ends the wait early, and the outcome depends only on whether
                    // a reply was stored.
                    mLock.wait(TIMEOUT);
                } catch (InterruptedException e) {
                }
            }
            mEntering = false;
            ok = mReply != null;
        }
        // "+ok" is sent outside the lock and only after a reply; if this send fails, the result is
        // also false.
        ok = ok && mUdpUnicast.send("+ok");
        if (mListener != null) {
            mListener.onEnterCMDMode(ok);
        }
    }

    /**
     * 发送一条 AT 指令, 回复经 onResponse 返回
     */
    public boolean send(String cmd) {
        return mUdpUnicast.send(cmd);
    }
}
