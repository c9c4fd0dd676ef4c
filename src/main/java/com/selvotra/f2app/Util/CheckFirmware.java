package com.selvotra.f2app.Util;

import android.app.Activity;
import android.widget.Toast;

import com.selvotra.f2app.bean.DeviceState;

/**
 * Checks the device's firmware before an action on it (e.g. AppConfig.SeasoningInitialization):
 * with an update pending (isNeedUpdate) the user is told to upgrade first and doNoThing runs;
 * otherwise doAction.
 */
public class CheckFirmware {

    public interface ICheckAction {
        void doAction();

        void doNoThing();
    }

    private final Activity activity;
    private final DeviceState deviceState;
    private ICheckAction iCheckAction;

    /**
     * The check is the same for every action.
     */
    public CheckFirmware(Activity activity, DeviceState deviceState, String action) {
        this.activity = activity;
        this.deviceState = deviceState;
    }

    public void setiCheckAction(ICheckAction iCheckAction) {
        this.iCheckAction = iCheckAction;
    }

    public void check() {
        if (deviceState != null && deviceState.getIsNeedUpdate() != 0) {
            Toast.makeText(activity, "设备固件有新版本，请先在设备详情中升级固件", Toast.LENGTH_SHORT).show();
            iCheckAction.doNoThing();
        } else {
            iCheckAction.doAction();
        }
    }
}
