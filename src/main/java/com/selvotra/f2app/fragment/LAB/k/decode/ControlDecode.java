/*
 * Turns a control response into a control result for each registered listener: SUCCESS gives true
 * and any other state false, with the state's numeric value as the error code, an empty
 * description and the client's receive-minus-send time. Any other response type is reported as an
 * unknown result, with the same elapsed value.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ControlResponse;

import java.util.Map;

/**
 * <p>
 * <p>
 * 控制结果解析器>
 */
public class ControlDecode extends BaseDecode {
    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap,
                       Client client,
                       DeviceState deviceState,
                       BaseResponse response,
                       String OrderName) {
        // The instanceof check also sends a null response or a response of another kind to the
        // unknown-result path.
        if (response instanceof ControlResponse) {
            ControlResponse controlResponse = (ControlResponse) response;
            if (controlResponse.getState() == ControlResponse.ControlResponseState.SUCCESS) {
                callbackResult(listenerMap, client.getIp(), OrderName, true,
                        controlResponse.getState().getValue(), "",
                        client.getRecvDate() - client.getSendDate());
            } else {
                callbackResult(listenerMap, client.getIp(), OrderName, false,
                        controlResponse.getState().getValue(), "",
                        client.getRecvDate() - client.getSendDate());
            }
        } else {
            callbackUnknownResult(listenerMap, client.getIp(), OrderName,
                    client.getRecvDate() - client.getSendDate());
        }
    }

    @Override
    protected void callback(DevicePresenter.OnDeviceListener listener,
                            String ip,
                            String OrderName,
                            boolean Result,
                            int errorCode,
                            String desc,
                            long haoShiDate) {
        // callbackResult calls this for each non-null listener, so control outcomes arrive through
        // controlResult.
        listener.controlResult(ip, OrderName, Result, errorCode, desc, haoShiDate);
    }

}
