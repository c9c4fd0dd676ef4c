/*
 * Maps a config reply's bytes into a ConfigResponse. Bytes 0 to 2 become the header fields and
 * byte 3 is read as the state code.
 */
package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ConfigResponse;
import com.selvotra.k.procotol.response.ConfigResponse.ConfigResponseState;

public class ConfigResponseInterpreter extends BaseResponseInterpreter {

	@Override
	public BaseResponse transform(byte[] data) {
		ConfigResponseState state = ConfigResponseState.SUCCESS;
		// Codes 0x01 to 0x05 pick a failure state, and any other value, 0x00 included, ends as
		// SUCCESS. The array must hold at least four bytes.
		switch(data[3]){
			case 0x01:
				state = ConfigResponseState.CHECK_FAIL;
				break;
			case 0x02:
				state = ConfigResponseState.CONTROL_FAIL;
				break;
			case 0x03:
				state = ConfigResponseState.INDEX_REPEAT;
				break;
			case 0x04:
				state = ConfigResponseState.INDEX_FAIL;
				break;
			case 0x05:
				state = ConfigResponseState.STATE_FAIL;
				break;
			default:
				state = ConfigResponseState.SUCCESS;
				break;
		}
		return new ConfigResponse(data[0],data[1],data[2],state);
	}
	
}
