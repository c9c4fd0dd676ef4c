/*
 * Gives device item views a numeric type, which defaults to 0 and is read through getType. It also
 * provides empty hooks for binding a DeviceState and registering an action listener, which
 * subclasses override as needed.
 */
package com.selvotra.f2app.fragment.cooking;

import com.selvotra.f2app.bean.DeviceState;

public class DeviceViewBase {

	protected int type = 0;// 类型，0，1......

	/**
	 * Item action callbacks. Each one receives the device and its list position.
	 */
	public interface DeviceItemListener {

		public void onWorkMore(DeviceState device, int position);

		public void onDeepWash(DeviceState device, int position);

		public void onWash(DeviceState device, int position);

		public void onStop(DeviceState device, int position);

		public void onScanCode(DeviceState device, int position);
	}

	protected void setDevice(DeviceState device) {
	}

	protected void setShowGudie(DeviceState device) {
	}

	protected void setDevice(final DeviceState deviceState, final int position) {
	}

	protected void registerListener(DeviceItemListener listener) {
	}

	public int getType() {
		return type;
	}

}
