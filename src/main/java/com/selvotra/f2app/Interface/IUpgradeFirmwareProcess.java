package com.selvotra.f2app.Interface;

public interface IUpgradeFirmwareProcess {

    /**
     * deviceId is int here, while the remote interfaces pass device ids as long.
     */
    public void checkFirmwareUpgradeImpl(final int deviceId, final String sn, boolean force);

    public void StartFirmwareUpgradeImpl(final int deviceId, final String url, String md5);

    public void checkDeviceStatusImpl(final int deviceId, final String sn);
}
