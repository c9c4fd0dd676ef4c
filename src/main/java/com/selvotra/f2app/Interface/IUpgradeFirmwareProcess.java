package com.selvotra.f2app.Interface;

public interface IUpgradeFirmwareProcess {

    /**
     * memberId is int here, while the remote interfaces pass member ids as long.
     */
    public void checkFirmwareUpgradeImpl(final int memberId, final String uuid, boolean publish);

    public void StartFirmwareUpgradeImpl(final int memberId, final String uuid, String key);

    public void checkDeviceStatusImpl(final int memberId, final String uuid);
}
