/*
 * Singleton that owns at most one GetDeviceStateListThread at a time. Starting first stops and
 * drops any running thread, then creates and starts a new one for the given activity, type, uuid
 * and callback. Stopping calls shutdown on the thread and clears the reference.
 */
package com.selvotra.f2app.Manager;

import com.selvotra.f2app.Interface.IGetDeviceStatusInterface;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.thread.GetDeviceStateListThread;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;

public class GetDeviceStatesManager {
	private GetDeviceStateListThread thread;
	private static GetDeviceStatesManager getDeviceStatesManager = null;

	private GetDeviceStatesManager() {
	}

	public synchronized static GetDeviceStatesManager getInstance() {
		if (getDeviceStatesManager == null) {
			getDeviceStatesManager = new GetDeviceStatesManager();
		}
		return getDeviceStatesManager;
	}

	public void starGetDeviceStatesThread(BaseUserCenterFragmentActivity context, String type, String uuid, IGetDeviceStatusInterface callBack) {
		// stop leaves thread null, so the check below always passes and a fresh thread is created
		// on every call.
		stopGetDeviceStatesThread();
		if (thread == null) {
			XLog.d("gegege", "开启校验");
			thread = new GetDeviceStateListThread(context, true, 1000, type, uuid, callBack);
			thread.start();
		}
	}

	public void stopGetDeviceStatesThread() {

		if (thread != null) {
			// Only shutdown is called; this method does not wait for the thread to finish.
			thread.shutdown();
			thread = null;
		}
	}
}
