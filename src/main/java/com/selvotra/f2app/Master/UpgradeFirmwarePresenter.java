/*
 * Presenter for firmware upgrades. The three request methods forward a member id, a uuid and one
 * extra argument to UpgradeFirmwareProcess. The three overridden callbacks pass each JSON response
 * to the view unchanged. The process is created holding this presenter, which lets it call those
 * callbacks later.
 */
package com.selvotra.f2app.Master;

import com.selvotra.f2app.Interface.IUpgradeFirmwarePresenter;
import com.selvotra.f2app.Interface.IUpgradeFirmwareView;
import com.selvotra.f2app.model.UpgradeFirmwareProcess;

import org.json.JSONObject;

public class UpgradeFirmwarePresenter implements IUpgradeFirmwarePresenter {

    private IUpgradeFirmwareView mIUpgradeFirmwareView;
    private UpgradeFirmwareProcess mUpgradeFirmwareProcess;

    public UpgradeFirmwarePresenter(IUpgradeFirmwareView mIUpgradeFirmwareView) {
        this.mIUpgradeFirmwareView = mIUpgradeFirmwareView;
        // Creating the process here, with this presenter as its argument, ensures it exists before
        // any request method runs.
        mUpgradeFirmwareProcess = new UpgradeFirmwareProcess(this);
    }

    public void requestCheckFirmwareUpgrade(int memberId, String uuid, boolean publish) {
        // Arguments are forwarded without checks, so a null or empty uuid reaches the process as
        // is.
        mUpgradeFirmwareProcess.checkFirmwareUpgradeImpl(memberId, uuid, publish);
    }

    public void requestStartFirmwareUpgrade(int memberId, String uuid, String key) {
        mUpgradeFirmwareProcess.StartFirmwareUpgradeImpl(memberId, uuid, key);
    }

    public void requestCheckDeviceStatus(int memberId, String uuid) {
        mUpgradeFirmwareProcess.checkDeviceStatusImpl(memberId, uuid);
    }

    /**
     * 检查版本接口 响应
     * @param object
     */
    @Override
    public void requestCheckFirmwareUpgradeImpl(JSONObject object) {
        // No field of the response is read here, so success and error payloads reach the view
        // alike.
        mIUpgradeFirmwareView.requestCheckFirmwareUpgradeView(object);
    }

    /**
     * 触发设备升级接口 响应
     * @param object
     */
    @Override
    public void requestStartFirmwareUpgradeImpl(JSONObject object) {
        mIUpgradeFirmwareView.requestStartFirmwareUpgradeView(object);
    }

    /**
     * check设备状态接口响应
     * @param object
     */
    @Override
    public void requestCheckDeviceStatusImpl(JSONObject object) {
        mIUpgradeFirmwareView.requestCheckDeviceStatusView(object);
    }
}
