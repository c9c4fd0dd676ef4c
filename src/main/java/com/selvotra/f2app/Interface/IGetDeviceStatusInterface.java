package com.selvotra.f2app.Interface;

import com.selvotra.f2app.bean.DeviceState;

import java.util.List;

public interface IGetDeviceStatusInterface {

    /**
     * Delivers a list of device states together with one type string.
     */
    void getDeviceState( List<DeviceState> deviceStates,String type);
}
