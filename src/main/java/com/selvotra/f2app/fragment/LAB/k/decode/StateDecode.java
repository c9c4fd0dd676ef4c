/*
 * Reports every response it receives as unsupported: decode ignores both the response and the
 * current state and passes success false, state 0 and a null message, while callback forwards its
 * listener call to unSupportResult.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.k.procotol.response.BaseResponse;

import java.util.Map;

/**
 * ExStateDecode extends this class and overrides both methods.
 */
public class StateDecode extends BaseDecode {
    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> resultListenerMap, Client client, DeviceState cur, BaseResponse response, String hex) {
        callbackResult(resultListenerMap, client.getIp(), hex, false, 0, null, client.getRecvDate() - client.getSendDate());
    }

    @Override
    protected void callback(DevicePresenter.OnDeviceListener resultListener, String ip, String hex, boolean success, int responseState, String responseMessage, long delay) {
        // Only ip, hex and delay are forwarded; success, state and message are dropped.
        resultListener.unSupportResult(ip, hex, delay);
    }
}
