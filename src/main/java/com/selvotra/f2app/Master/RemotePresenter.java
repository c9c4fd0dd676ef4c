/*
 * Presenter for remote device control that sends every request to one RemoteDataProcess. The
 * requests cover device lists and states, unbind and rename, cooking, stop, pause, wash,
 * seasoning, trust, local mode, images, the user background and menu upload. The process was given
 * this presenter as its IRemotePresenter, and its results come back through the overridden
 * methods. Those methods pass JSON, device lists, trust codes or raw image bytes to the
 * IRemoteView unchanged. Only combinList returns a value directly; the outcome of every other
 * request arrives later through a callback.
 */
package com.selvotra.f2app.Master;

import android.content.Context;

import com.selvotra.f2app.Interface.IRemotePresenter;
import com.selvotra.f2app.Interface.IRemoteView;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.model.RemoteDataProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemotePresenter implements IRemotePresenter {
	private IRemoteView mIRemoteView;
	private RemoteDataProcess mRemoteDataProcess;

	public RemotePresenter(Context mContext, IRemoteView IRemoteView) {
		this.mIRemoteView = IRemoteView;
		// Passing this gives the process the callback path into the override methods below.
		mRemoteDataProcess = new RemoteDataProcess(mContext, this);
	}

	public void requestDeviceDynamicList(long memberId) {
		mRemoteDataProcess.requestDevicesDynamicListV3Impl(memberId);
	}

	/**
	 * Hands an existing string to the process instead of making a new request from ids.
	 */
	public void getCookbookList(String responseString) {
		mRemoteDataProcess.getCookbookListImpl(responseString);
	}

	public void requestDeviceInfo() {
		mRemoteDataProcess.getDeviceInfoImpl();
	}

	public void requestUnbind(long member_id, String uuid) {
		// member_id and uuid pass through unchanged; the reply returns through unbind.
		mRemoteDataProcess.requestUnbindImpl(member_id, uuid);
	}

	public void requestRename(long member_id, String uuid, String name) {
		mRemoteDataProcess.requestRenameImpl(member_id, uuid, name);
	}

	public void requestDeviceOnlineStatus() {
		mRemoteDataProcess.getDeviceOnlineState();
	}

	public void requestDeviceDynamicStatus(String uuid) {
		mRemoteDataProcess.getDeviceDynamicState(uuid);
	}

	/**
	 * This overload takes a device uuid and calls getLoopDevicesDynamicState, not the online-state
	 * request of the no-argument version.
	 */
	public void requestDeviceOnlineStatus(String uuid) {
		mRemoteDataProcess.getLoopDevicesDynamicState(uuid);
	}

	public void requestMakeFood() {
		mRemoteDataProcess.setMakeFood();
	}

	public void setStop(long userId, String uuid) {
		mRemoteDataProcess.setStop(userId, uuid);
	}

	/**
	 * Argument order here is action, percent, uuid, step, which is the same order wash receives.
	 */
	public void setWash(int action, int percent, String uuid, int step) {
		mRemoteDataProcess.wash(action, percent, uuid, step);
	}

	public void setPause(boolean flag) {
		mRemoteDataProcess.setPause(flag);
	}

	public void requestDeviceChangeTolocal() {
		mRemoteDataProcess.setLocalImpl();
	}

	public void requestPrevTrust() {
		mRemoteDataProcess.prevTrust();
	}

	public void requestTrust(String key) {
		mRemoteDataProcess.trust(key);
	}

	public void requestUnTrust() {
		mRemoteDataProcess.unTrust();
	}

	public void requestCookbookImage() {
		mRemoteDataProcess.getbinaryDataImpl();
	}

	public void setDeviceSeason(long memberId, String uuid, int seasonType, int seasonLevel) {
		mRemoteDataProcess.setDeviceSeasonImpl(memberId, uuid, seasonType, seasonLevel);
	}

	public void setUploadMenuJsonData(String jsonData) {
		mRemoteDataProcess.uploadMenuJsonDataImpl(jsonData);
	}

	/**
	 * Although it overrides an IRemotePresenter method, it forwards the IP list to the process,
	 * not to the view.
	 */
	@Override
	public void getLocalDevices(ArrayList<String> ipList) {
		mRemoteDataProcess.getLocalDevices(ipList);
	}

	/**
	 * Empty body: a timeout given only as a name reaches no view; only the JSON overload below
	 * notifies it.
	 */
	@Override
	public void getHttpTimeOut(String name) {
	}

	@Override
	public void getHttpTimeOut(JSONObject json) {
		mIRemoteView.getHttpTimeOutView(json);
	}

	@Override
	public void getHttpCookbookListData(JSONObject json) {
		mIRemoteView.getHttpCookbookListDataView(json);
	}

	/**
	 * No payload is passed; the view is only told that the event happened.
	 */
	@Override
	public void getHttpCookbookList() {
		mIRemoteView.getHttpCookbookList();
	}

	@Override
	public void getDeviceInfoList(JSONObject object) {
		mIRemoteView.getDeviceInfoListView(object);
	}

	@Override
	public void unbind(JSONObject object) {
		mIRemoteView.unbind(object);
	}

	@Override
	public void rename(JSONObject object) {
		mIRemoteView.rename(object);
	}

	@Override
	public void getDeviceOnlineState(JSONObject object) {
		mIRemoteView.getDeviceOnlineState(object);
	}

	@Override
	public void setLocalState(JSONObject object) {
		mIRemoteView.setLocalStateView(object);
	}

	@Override
	public void onTrust(int trustCode) {
		mIRemoteView.onTrust(trustCode);
	}

	@Override
	public void deviceDynamicList(List<DeviceState> deviceStateList) {
		mIRemoteView.deviceDynamicList(deviceStateList);
	}

	/**
	 * Returns the merged list synchronously from the process rather than through a callback.
	 */
	public List<DeviceState> combinList(List<DeviceSimpleState> simpleList, List<DeviceState> stateList) {
		return mRemoteDataProcess.combinList(simpleList, stateList);
	}

	@Override
	public void requestWashDeviceOnSuccess(JSONObject json) {
		mIRemoteView.requestWashDeviceOnSuccess(json);
	}

	@Override
	public void requestUserImageViewBgOnSuccess(JSONObject object) {
		mIRemoteView.requestUserImageViewBgOnSuccess(object);
	}

	/**
	 * The raw bytes reach the view's getImage with no decoding in this class.
	 */
	@Override
	public void getbinaryData(byte[] image) {
		mIRemoteView.getImage(image);
	}

	@Override
	public void getMakeFood(JSONObject object) {
		mIRemoteView.getMakeFood(object);
	}

	@Override
	public void stop(JSONObject object) {
		mIRemoteView.stop(object);
	}

	@Override
	public void getUploadMenuJsonDataPresenter(JSONObject object) {
		mIRemoteView.getUploadMenuJsonDataView(object);
	}

	/**
	 * Takes percent, seasoningNo, step, then the uuid, which is not the order setWash
	 * uses.
	 */
	public void requestWashDevice(int percent, int seasoningNo, int step, String uuid) {
		mRemoteDataProcess.requestWashDevice(percent, seasoningNo, step, uuid);
	}

	@Override
	public void showLocalDevices(List<DeviceSimpleState> list) {
		mIRemoteView.showLocalDevices(list);
	}

	public void requestUserImageViewBg(String url, String light, String dark) {
		// url, light and dark are passed through as strings with no checks here.
		mRemoteDataProcess.requestUserImageViewBg(url, light, dark);
	}
}
