package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.LoadResponse;
import com.selvotra.k.procotol.response.LoadResponse.LoadResponseState;
import com.selvotra.k.procotol.utils.ByteUtils;

/**
 *<	起始位	> 	<	源地址	>	<	目标地址	>	<	功能码	>	<	保留位	>	<	状态	> 	<	-------数据区-------	>	<	CRC	>	<	结束位	>
 *< 	0xFA >	< 	  0x01	>	< 	   0x02		>	< 	  0x01	>	< 			>	< 	0x01	>	<	---------------	>	< 			>	<	0xFC	>
 *	(0-1)			(2)				(3)				(4)				(5)										(6)
 *
 *	依次分别为
 *	起始位（1）
 *  源地址（1）
 *  目标地址（1）
 *  保留位（1）
 *  状态位（1）
 *  CRC（1）
 *  结束位（1）
 *
 *响应的状态码的值如下：
 *1）指令执行成功，返回0x00
 *2）编译检查错误，返回0x01
 *3）加载错误，返回0x02
 *4）指令序号重复，返回0x03
 *5）指令序号不正确，返回0x04
 *6）未初始化，返回0x05
 * */
public class LoadResponseInterpreter extends BaseResponseInterpreter {

	/**
	 * data[3] is the status; 0x02 here means LOAD_FAIL. Unlisted values yield SUCCESS.
	 */
	@Override
	public BaseResponse transform(byte[] data) {
		LoadResponseState state = LoadResponseState.SUCCESS;
		switch(data[3]){
			case 0x01:
				state = LoadResponseState.CHECK_FAIL;
				break;
			case 0x02:
				state = LoadResponseState.LOAD_FAIL;
				break;
			case 0x03:
				state = LoadResponseState.INDEX_REPEAT;
				break;
			case 0x04:
				state = LoadResponseState.INDEX_FAIL;
				break;
			case 0x05:
				state = LoadResponseState.STATE_FAIL;
				break;
			default:
				state = LoadResponseState.SUCCESS;
				break;
		}
		// Bytes from index 4 become the hex payload. Unlike the control reply, an 8-byte payload
		// is not padded.
		byte[] payload = new byte[data.length - 4 ];
		System.arraycopy(data, 4, payload, 0, data.length - 4);
		
		return new LoadResponse(data[0],data[1],data[2],state,ByteUtils.byteArray2HexString(payload));
	}

}
