/*
 * Presenter for device pairing that forwards requests to a SmartLinkPushProcess built with this
 * presenter. The requests are smart-link connect, bind by IP, UUID lookup and device binding. It
 * relays the process's callbacks to the view: a disconnect error message, a received UUID and
 * bind-status updates.
 */
package com.selvotra.f2app.Master;

import android.content.Context;

import com.selvotra.f2app.Interface.ISmartLinkView;
import com.selvotra.f2app.Interface.ISmartlinkPresenter;
import com.selvotra.f2app.model.SmartLinkPushProcess;

public class SmartLinkPresenter implements ISmartlinkPresenter {
	private ISmartLinkView mISmartLinkView;
	private SmartLinkPushProcess smartLinkPushProcess;
	/**
	 * Public, static and not final, so a change here affects later getUUID calls on every
	 * instance.
	 */
	public static String broadcastIp = "255.255.255.255"; // where getUUID asks

	public SmartLinkPresenter(ISmartLinkView view) {
		this.mISmartLinkView = view;
		smartLinkPushProcess = new SmartLinkPushProcess(this);
	}

	public void connection(Context context, String ssid, String bssid, Boolean Start_Flag) {
		smartLinkPushProcess.smartLinkConnect(context, ssid, bssid, Start_Flag);
	}

	/**
	 * Empty body: calling it has no effect.
	 */
	public void switchLocal(Context context) {
		
	}

	@Override
	public void setSmartLinkDisState(String errorMsg) {
		mISmartLinkView.setSmartLinkDisStateView(errorMsg);
	}

	@Override
	public void onReceiverUUID(String uuid) {
		mISmartLinkView.onReceiverUUID(uuid);
	}

	public void setSmartLinkBind(String ip) {
		smartLinkPushProcess.bind(ip);
	}

	public void getUUID() {
		// The lookup result is not returned; a UUID arrives later through onReceiverUUID.
		smartLinkPushProcess.getApUuid(broadcastIp);
	}

	public void bindDevice(String uuid) {
		smartLinkPushProcess.bindDevice(uuid);
	}

	@Override
	public void updateDate(String uuid, int bindStatus) {
		mISmartLinkView.updateDate(uuid, bindStatus);
	}
}
