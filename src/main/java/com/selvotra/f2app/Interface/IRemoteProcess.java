package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IRemoteProcess {

    public void setLocalImpl();

    public void setStop(long deviceId,String sn);

    /**
     * final on interface parameters binds no implementation; implementers may drop it.
     */
    public void setDeviceSeasonImpl(final long deviceId,String sn,final int seasoningType,final int seasoningGrade);

    public void getDeviceInfoImpl();

    public void getDeviceOnlineState();

    public void setMakeFood();

    public void setPause(final boolean isPause);

    public void uploadMenuJsonDataImpl(String json);

    public void getCookbookListImpl(String clientId);

    public void requestDevicesDynamicListV3Impl(long lastId);

    public void requestRenameImpl(long deviceId,String sn,String name);

    public void requestUnbindImpl(final long deviceId, String sn);

    public void getbinaryDataImpl();

    /**
     * Same signature as IRemotePresenter.requestWashDeviceOnSuccess, so one class implementing
     * both shares a single method.
     */
    public void requestWashDeviceOnSuccess(JSONObject jsonObject);

}
