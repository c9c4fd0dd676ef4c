/*
 * Turns a load response into a loadResult call on each registered listener: success is true only
 * when the state equals SUCCESS, and the state's value, an empty message and the client's recvDate
 * minus sendDate are passed on. Any other response class goes to callbackUnknownResult.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.LoadResponse;

import java.util.Map;

public class LoadDecode extends BaseDecode {
    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> resultListenerMap, Client client, DeviceState cur, BaseResponse response, String hex) {
        if (response instanceof LoadResponse) {
            LoadResponse loadResponse = (LoadResponse) response;
            // Any state other than SUCCESS, failure codes included, is reported with success false
            // while still passing its own value.
            if (loadResponse.getState() == LoadResponse.LoadResponseState.SUCCESS) {
                callbackResult(resultListenerMap, client.getIp(), hex, true, loadResponse.getState().getValue(), "", client.getRecvDate() - client.getSendDate());
            } else {
                callbackResult(resultListenerMap, client.getIp(), hex, false, loadResponse.getState().getValue(), "", client.getRecvDate() - client.getSendDate());
            }
        } else {
            callbackUnknownResult(resultListenerMap, client.getIp(), hex, client.getRecvDate() - client.getSendDate());
        }
    }

    @Override
    protected void callback(DevicePresenter.OnDeviceListener resultListener, String ip, String hex, boolean success, int responseState, String responseMessage, long delay) {
        // Forwards every argument unchanged; resultListener is used without a null check.
        resultListener.loadResult(ip, hex, success, responseState, responseMessage, delay);
    }
}
