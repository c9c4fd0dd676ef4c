/*
 * Status interpreter that ignores its input bytes and always returns a new SystemError, which has
 * no fields.
 */
package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SystemError;
import com.selvotra.k.procotol.response.state.interpreter.StatusInterpreter;

public class SystemErrorInterpreter extends StatusInterpreter {

	@Override
	public DeviceStatus decodeProperty(byte[] data) {
		return new SystemError();
	}

}
