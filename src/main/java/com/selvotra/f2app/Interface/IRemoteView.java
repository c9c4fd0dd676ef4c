/*
 * View callbacks for remote device control. Many mirror IRemotePresenter by name and parameter,
 * receiving JSONObject results, image bytes, device state lists or local device summaries.
 */
package com.selvotra.f2app.Interface;

import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;

import java.util.List;

import org.json.JSONObject;

public interface IRemoteView {
    //更新UI
    void getImage(byte[] bytes);
    //设备列表
    void getDeviceInfoListView(JSONObject jsonObject);
    //设置离线模式
    void setLocalStateView(JSONObject jsonObject);
    //停止烹饪
    void stop(JSONObject jsonObject);
    //烹饪中命令获取
    void getMakeFood(JSONObject jsonObject);
    //烹饪完成后上传设备列表
    void getHttpCookbookListDataView(JSONObject jsonObject);
    //烹饪完成拉取菜单++
    void getHttpCookbookList();

    void deviceDynamicList(List<DeviceState> deviceState);

    void unbind(JSONObject jsonObject);

    void rename(JSONObject jsonObject);

    void getUploadMenuJsonDataView(JSONObject jsonObject);

    void getDeviceOnlineState(JSONObject jsonObject);

    /**
     * The same int parameter is named trustCode in IRemotePresenter.onTrust.
     */
    void onTrust(int p);

    /**
     * Only a JSONObject form exists here, while IRemotePresenter also overloads getHttpTimeOut
     * with a String form.
     */
    void getHttpTimeOutView(JSONObject jsonObject);

    void requestUserImageViewBgOnSuccess(JSONObject jsonObject);

    void requestWashDeviceOnSuccess(JSONObject jsonObject);

    void showLocalDevices(List<DeviceSimpleState> simpleState);
}
