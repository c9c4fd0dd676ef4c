/*
 * Holds one device status reply. It keeps the header values passed to BaseResponse, the state type
 * byte, the parsed DeviceStatus and the raw bytes the reply came from.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.io.Serializable;

/**
 * 设备返回的属性结果
 * 
 */
public class UploadResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The array reference is kept as given, and getResponseData returns that same reference.
	 */
	private final byte[] responseData;// 原始响应数据
	private byte stateType;// 状态类型
	private DeviceStatus deviceStatus;// 实际返回状态

	public UploadResponse(int startValue, byte type, int length, byte stateType, DeviceStatus deviceStatus,
			byte[] responseData) {
		super(startValue, type, length);
		this.stateType = stateType;
		this.deviceStatus = deviceStatus;
		this.responseData = responseData;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	public byte getStateType() {
		return stateType;
	}

	public DeviceStatus getDeviceStatus() {
		return deviceStatus;
	}

	@Override
	public String toString() {
		// The cast prints the state type as a signed number, so a byte of 0x81 prints as -127.
		return "UploadResponse [stateType=" + (int) stateType + ", deviceStatus=" + deviceStatus.toString() + ")]";
	}

}
