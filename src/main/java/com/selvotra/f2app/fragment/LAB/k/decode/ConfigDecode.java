/*
 * Turns a configuration response into a config result for each registered listener, with true only
 * for SUCCESS and the state's numeric value as the error code either way. The description is
 * always empty, and the elapsed time is the client's receive date minus its send date. Any other
 * response type is reported as an unknown result.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ConfigResponse;

import java.util.Map;

/**
 * <p>
 * <p>
 * 配置指令解析器>
 */
public class ConfigDecode extends BaseDecode {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listenerMap, Client client,
                       DeviceState deviceState, BaseResponse response, String OrderName) {
        // The instanceof check also sends a null response to the unknown-result path.
        if (response instanceof ConfigResponse) {
            ConfigResponse configResponse = (ConfigResponse) response;
            if (configResponse.getState() == ConfigResponse.ConfigResponseState.SUCCESS) {
                callbackResult(listenerMap, client.getIp(), OrderName, true,
                        configResponse.getState().getValue(), "",
                        client.getRecvDate() - client.getSendDate());
            } else {
                callbackResult(listenerMap, client.getIp(), OrderName, false,
                        configResponse.getState().getValue(), "",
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
        // Configuration outcomes reach listeners through configResult.
        listener.configResult(ip, OrderName, Result, errorCode, desc, haoShiDate);
    }

}
