/*
 * Presenter for firmware upgrade: the check, start and device-status requests each take one
 * JSONObject, matching the three methods of IUpgradeFirmwareView.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IUpgradeFirmwarePresenter {

    public void requestCheckFirmwareUpgradeImpl(final JSONObject jsonObject);

    public void requestStartFirmwareUpgradeImpl(final JSONObject jsonObject);

    public void requestCheckDeviceStatusImpl(final JSONObject jsonObject);

}
