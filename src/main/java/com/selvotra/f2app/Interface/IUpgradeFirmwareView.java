/*
 * Receives the JSONObject results of the firmware upgrade check, start and device-status requests.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IUpgradeFirmwareView {

    public void requestCheckFirmwareUpgradeView(final JSONObject jsonObject);

    public void requestStartFirmwareUpgradeView(final JSONObject jsonObject);

    public void requestCheckDeviceStatusView(final JSONObject jsonObject);
}
