/*
 * Device control requests, all returning nothing. Stop, seasoning, rename and unbind name a device
 * by memberId and uuid; several others take no arguments at all.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IRemoteProcess {

    public void setLocalImpl();

    public void setStop(long memberId,String uuid);

    /**
     * seasoningType and seasoningGrade are plain ints, and nothing here bounds their range.
     */
    public void setDeviceSeasonImpl(final long memberId,String uuid,final int seasoningType,final int seasoningGrade);

    public void getDeviceInfoImpl();

    public void getDeviceOnlineState();

    public void setMakeFood();

    public void setPause(final boolean isPause);

    public void uploadMenuJsonDataImpl(String json);

    public void getCookbookListImpl(String responseString);

    public void requestDevicesDynamicListV3Impl(long memberId);

    public void requestRenameImpl(long memberId,String uuid,String name);

    public void requestUnbindImpl(final long memberId, String uuid);

    public void getbinaryDataImpl();

    /**
     * Shares its name and JSONObject parameter with methods of IRemotePresenter and IRemoteView.
     */
    public void requestWashDeviceOnSuccess(JSONObject jsonObject);

}
