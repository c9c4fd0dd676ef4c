/*
 * Accepts menu information datagrams and drops them without effect.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.Map;

/**
 * 菜单信息，不做处理
 * */
public class MenuInfoState extends BaseState {

    /**
     * Does nothing: no deviceState field is written and listeners get no callback of any kind.
     */
    @Override
    public void decode(Map<String, DevicePresenter.OnDeviceListener> listeners, String deviceIp, DeviceState deviceState, DeviceStatus state, String hex, long duration) {
    }
}
