/*
 * Handles a decoded upload response. When the response is an UploadResponse, every listener is
 * first told its state type, and then the response is rebuilt as an ExStateResponse and passed to
 * the inherited ExStateDecode decode. Any other response is reported to listeners as unknown, with
 * the client's receive-minus-send time as the duration.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.f2app.fragment.LAB.k.decode.state.UploadResponse;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ExStateResponse;

import java.util.Iterator;
import java.util.Map;

/**
 * 数据上报解析
 * */
public class UploadDecode extends ExStateDecode {

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, Client client, DeviceState state,
                       BaseResponse response, String hex) {
        if(response instanceof UploadResponse){
            UploadResponse uploadResponse = (UploadResponse) response;
            // The rebuilt response keeps the upload's index, version, state type and data, but
            // fixes its type byte at 2.
            ExStateResponse exStateResponse = new ExStateResponse(uploadResponse.getIndex(), (byte) 2, uploadResponse.getVersion(),
                    uploadResponse.getStateType(), uploadResponse.getResponseData());
            callbackUploadResult(listeners, client.getIp(), hex, uploadResponse.getStateType());
            // Runs after callbackUploadResult, so listeners receive uploadResult before anything
            // the inherited decode reports.
            super.decode(listeners, client, state, exStateResponse, hex);
        }else{
            // The value passed in the duration slot is the receive time minus the send time, not a
            // timestamp.
            callbackUnknownResult(listeners, client.getIp(), hex, client.getRecvDate() - client.getSendDate());
        }
    }

    /**
     * Left empty, so calls to this hook on an UploadDecode reach no listener.
     */
    @Override
    protected void callback(DevicePresenter.OnDeviceListener listener, String deviceIp, String hex, boolean success, int errorCode,
                            String desc, long duration){

    }

    protected void callbackUploadResult(Map<String, DevicePresenter.OnDeviceListener> listeners, String ip, String hex, byte stateType){
        // A null or empty map means no calls are made, and entries whose listener is null are
        // skipped.
        if(listeners != null && listeners.size() > 0){
            Iterator<Map.Entry<String, DevicePresenter.OnDeviceListener>> it = listeners.entrySet().iterator();
            Map.Entry<String, DevicePresenter.OnDeviceListener> entry;
            DevicePresenter.OnDeviceListener l;
            while(it.hasNext()){
                entry = it.next();
                l = entry.getValue();
                if(l != null){
                    l.uploadResult(ip, hex, stateType);
                }
            }
        }
    }
}
