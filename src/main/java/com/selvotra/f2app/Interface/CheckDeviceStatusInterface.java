/*
 * Device status check callback: success delivers a DeviceState, while failure and timeout each
 * deliver a message.
 */
package com.selvotra.f2app.Interface;

import com.selvotra.f2app.bean.DeviceState;

public interface CheckDeviceStatusInterface {
    void CheckDeviceOnSuccess(DeviceState deviceState);

    void CheckDeviceOnFail(String msg);

    void CheckDeviceOutTime(String msg);
}
