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
                       BaseResponse response, String gridId) {
        // Only an UploadResponse is decoded. Anything else is reported to listeners as an unknown
        // result.
        if(response instanceof UploadResponse){
            UploadResponse r = (UploadResponse) response;
            // Rebuilds the upload as an ExStateResponse with type fixed at 2, so the parent
            // decoder can parse its state payload.
            ExStateResponse e = new ExStateResponse(r.getIndex(), (byte) 2, r.getVersion(),
                    r.getStateType(), r.getResponseData());
            // Listeners get uploadResult before any state callback that super.decode fires.
            callbackUploadResult(listeners, client.getIp(), gridId, r.getStateType());
            super.decode(listeners, client, state, e, gridId);
        }else{
            // The value passed in the recvDate slot is the receive time minus the send time, not a
            // timestamp.
            callbackUnknownResult(listeners, client.getIp(), gridId, client.getRecvDate() - client.getSendDate());
        }
    }

    /**
     * Left empty, so this decoder reports nothing through this hook.
     */
    @Override
    protected void callback(DevicePresenter.OnDeviceListener listener, String deviceIp, String gridId, boolean sync, int second,
                            String value, long recvDate){

    }

    /**
     * Calls uploadResult on every non-null listener. A null or empty map does nothing.
     */
    protected void callbackUploadResult(Map<String, DevicePresenter.OnDeviceListener> listeners, String ip, String gridId, byte stateType){
        if(listeners != null && listeners.size() > 0){
            Iterator<Map.Entry<String, DevicePresenter.OnDeviceListener>> it = listeners.entrySet().iterator();
            Map.Entry<String, DevicePresenter.OnDeviceListener> entry;
            DevicePresenter.OnDeviceListener l;
            while(it.hasNext()){
                entry = it.next();
                l = entry.getValue();
                if(l != null){
                    l.uploadResult(ip, gridId, stateType);
                }
            }
        }
    }
}
