/*
 * Decodes an extended state response from a device and reports the outcome to every registered
 * listener. decode casts the response to ExStateResponse, asks it to decode its payload, then
 * takes one of four paths: an ExceptionStatus goes to stateResult with data "error", any other
 * status is handed to the BaseState registered for the response's state-type byte, an unregistered
 * type is reported as unsupported, and a failed decode is reported as a decode failure. A response
 * of another class is reported as unknown. Every path passes the client's recvDate minus sendDate
 * as the delay.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.fragment.LAB.k.Client;
import com.selvotra.f2app.fragment.LAB.k.decode.state.BaseState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.GramsState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.HVersionState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.HashState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.IpState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.MacState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.MenuInfoState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.MenusIdState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.ModeState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.PowerState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.ProportionOfTimeState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.SVersionState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.SeasoningState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.SysErrorState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.SysTemperatureState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.TemperatureState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.TimeLeftState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.UserState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.UuidState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.WeightState;
import com.selvotra.f2app.fragment.LAB.k.decode.state.WifiState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ExStateResponse;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ExceptionStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ExStateDecode extends StateDecode {

    /**
     * Built once when the class loads and shared by all instances, so each BaseState parser serves
     * every device and call. Keys are boxed byte constants, so the lookup key must be an equal
     * Byte.
     */
    private static final Map<Byte, BaseState> decodeStateMap = new HashMap<Byte, BaseState>();

    static {
        // A state type missing from this table reaches callbackUnSupportResult; registering a new
        // parser here is enough to route its type. A later put with an equal key would replace the
        // earlier parser.
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_ID, new UuidState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_IP, new IpState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_GRAMS, new GramsState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_HASH, new HashState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_H_VERSION, new HVersionState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_MAC, new MacState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_MENUS_ID, new MenusIdState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_MODE, new ModeState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_PROPORTION_OF_TIME, new ProportionOfTimeState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_SEASONING, new SeasoningState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_S_VERSION, new SVersionState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_SYSTEM_ERROR, new SysErrorState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_SYSTEM_TEMPERATURE, new SysTemperatureState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_TEMPERATURE, new TemperatureState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_TIME, new TimeLeftState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_USER, new UserState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_WEIGHT, new WeightState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_WIFI, new WifiState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_POWER, new PowerState());
        decodeStateMap.put(StateDatagram.DATAGRAM_STATE_MENU_STATE, new MenuInfoState());
    }

    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> resultListenerMap, Client client, DeviceState cur, BaseResponse response, String hex) {
        // The ip and hex text are joined with no separator in the log line.
        XLog.d("------exstate" + client.getIp() + hex);
        DeviceStatus deviceStatus = null;
        if (response instanceof ExStateResponse) {
            ExStateResponse exStateResponse = (ExStateResponse) response;
            // Any exception from decoding is caught and dropped, leaving deviceStatus null so the
            // flow falls through to the decode-failure report below.
            try {
                deviceStatus = exStateResponse.decodeResponseData();
            } catch (Exception e) {
            }
            if (deviceStatus != null) {
                // Checked before the table lookup, so an exception status is reported through
                // stateResult whatever the state type is.
                if (deviceStatus instanceof ExceptionStatus) {
                    ExceptionStatus exceptionStatus = (ExceptionStatus) deviceStatus;
                    // The status passed on is the numeric value of the exception's state, and the
                    // data is the fixed text "error".
                    callbackStateResult(resultListenerMap, client.getIp(),
                            hex, exceptionStatus.getState().getValue(), "error", client.getRecvDate() - client.getSendDate());
                } else {
                    BaseState baseState = decodeStateMap.get(exStateResponse.getStateType());
                    if (baseState != null) {//找到解析类
                        // The parser receives cur, the shared state for this ip, together with the
                        // decoded status and the delay, for example recvDate 1250 minus sendDate
                        // 1000 gives 250.
                        baseState.decode(resultListenerMap, client.getIp(), cur,
                                deviceStatus, hex, client.getRecvDate() - client.getSendDate());
                    } else {//没有找到解析类
                        callbackUnSupportResult(resultListenerMap, client.getIp(),
                                hex, client.getRecvDate() - client.getSendDate());
                    }
                }
            } else {//设备状态解析失败
                // Reached when decodeResponseData returned null or threw; the result is reported
                // with success false.
                callbackDecodeResult(resultListenerMap, client.getIp(), false, hex, client.getRecvDate() - client.getSendDate());
            }
        } else {
            // Reached when the response is not an ExStateResponse at all.
            callbackUnknownResult(resultListenerMap, client.getIp(), hex, client.getRecvDate() - client.getSendDate());
        }
    }

    /**
     * Replaces StateDecode's callback with an empty body, so a call to callback on this decoder
     * notifies no listener.
     */
    @Override
    protected void callback(DevicePresenter.OnDeviceListener resultListener, String ip, String hex, boolean success, int responseState, String responseMessage, long delay) {
    }

    /**
     * Calls stateResult on each listener in the map. A null or empty map makes this a no-op, null
     * listener values are skipped, and the map keys are not used.
     */
    private void callbackStateResult(Map<String, DevicePresenter.OnDeviceListener> resultListenerMap, String ip, String hex, int status, String data, long delay) {
        if (resultListenerMap != null && resultListenerMap.size() > 0) {
            Set<Map.Entry<String, DevicePresenter.OnDeviceListener>> entrySet = resultListenerMap.entrySet();
            Iterator<Map.Entry<String, DevicePresenter.OnDeviceListener>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DevicePresenter.OnDeviceListener> entry = iterator.next();
                DevicePresenter.OnDeviceListener listener = entry.getValue();
                if (listener != null) {
                    listener.stateResult(ip, hex, status, data, delay);
                }
            }
        }
    }

}
