/*
 * Abstract base for turning a received byte array into a BaseResponse.
 */
package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;

public abstract class BaseResponseInterpreter {
	public abstract BaseResponse transform(byte[] data);
}
