/*
 * Turns a command response into a command result for each registered listener. SUCCESS reports
 * true and any other state false, both carrying the state's numeric value as the error code, an
 * empty description and the gap between the client's send and receive dates. A response of any
 * other type is reported as an unknown result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.CommandResponse;

import java.util.Map;

/**
 * <p>
 * <p>
 * 命令结果解析器>
 */
public class CommandDecode extends BaseDecode {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap,
                       Client client,
                       DeviceState deviceState,
                       BaseResponse response,
                       String OrderName) {
        if (response instanceof CommandResponse) {
            CommandResponse commandResponse = (CommandResponse) response;
            if (commandResponse.getState() == CommandResponse.CommandResponseState.SUCCESS) {
                // The elapsed value is receive date minus send date, e.g. sent at 1000 and
                // received at 1250 gives 250, in whatever unit Client's dates use.
                callbackResult(listenerMap, client.getIp(), OrderName, true,
                        commandResponse.getState().getValue(), "",
                        client.getRecvDate() - client.getSendDate());
            } else {
                callbackResult(listenerMap, client.getIp(), OrderName, false,
                        commandResponse.getState().getValue(), "",
                        client.getRecvDate() - client.getSendDate());
            }
        } else {
            callbackUnknownResult(listenerMap, client.getIp(), OrderName,
                    client.getRecvDate() - client.getSendDate());
        }
    }

    @Override
    protected void callback(DevicePresenter.OnDeviceListener listener, String ip,
                            String OrderName, boolean Result, int errorCode, String desc,
                            long haoShiDate) {
        // callbackResult delivers each listener's result here, so command outcomes land in
        // commandResult.
        listener.commandResult(ip, OrderName, Result, errorCode, desc, haoShiDate);
    }

}
