/*
 * Splits a state reply into its three header bytes and a payload of every byte after them, and
 * wraps both in a StateResponse.
 */
package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.StateResponse;

/**
 * 前3个字节为帧头，其后的字节均为状态数据
 **/

public class StateResponseInterpreter extends BaseResponseInterpreter {

	@Override
	public BaseResponse transform(byte[] data) {
		// The array needs at least three bytes; exactly three gives an empty payload.
		byte[] payload = new byte[data.length - 3];
		System.arraycopy(data, 3, payload, 0, data.length - 3);
		return new StateResponse(data[0],data[1],data[2],payload);
	}
}
