/*
 * Presenter callbacks for remote device control, covering cooking commands, device lists, binding,
 * renaming, online state, washing and local discovery. Most receive a JSONObject, others raw
 * bytes, device state lists, an int trust code or a list of IP strings.
 */
package com.selvotra.f2app.Interface;

import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface IRemotePresenter {
    void setLocalState(JSONObject jsonObject);

    void stop(JSONObject jsonObject);

    //加热
    void getMakeFood(JSONObject jsonObject);

    void getHttpCookbookListData(JSONObject jsonObject);

    void getHttpCookbookList();

    void deviceDynamicList(List<DeviceState> deviceStates);

    void getDeviceInfoList(JSONObject jsonObject);

    //注销设备 +clientId
    void unbind(JSONObject jsonObject);

    void rename(JSONObject jsonObject);

    public void getbinaryData(byte[] binaryData);

    void getUploadMenuJsonDataPresenter(JSONObject jsonObject);

    public void getDeviceOnlineState(JSONObject jsonObject);


    void onTrust(int trustCode);

    /**
     * getHttpTimeOut is overloaded for a JSONObject or a String, so a bare null argument is
     * ambiguous and must be cast to pick one.
     */
    void getHttpTimeOut(JSONObject jsonObject);

    void getHttpTimeOut(String  str);

    void requestUserImageViewBgOnSuccess(JSONObject jsonObject);

    void requestWashDeviceOnSuccess(JSONObject jsonObject);

    void getLocalDevices(ArrayList<String> ipList);

    void showLocalDevices(List<DeviceSimpleState> simpleState);
}
