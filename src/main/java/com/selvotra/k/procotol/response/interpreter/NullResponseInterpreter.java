package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.NullResponse;
import com.selvotra.k.procotol.response.NullResponse.NullResponseState;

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
 *响应的状态相应码的值如下：
 *1）指令执行成功，返回0x00
 *2）编译检查错误，返回0x01
 *3）指令序号重复，返回0x03
 *4）指令序号不正确，返回0x04
 *5）未初始化，返回0x05
 * */
public class NullResponseInterpreter extends BaseResponseInterpreter {

	/**
	 * 0x02 has no case, as in the table above, so it falls to SUCCESS along with 0x00 and unknown
	 * values. Bytes after data[3] are ignored.
	 */
	@Override
	public BaseResponse transform(byte[] data) {
		NullResponseState state = NullResponseState.SUCCESS;
		switch(data[3]){
			case 0x01:
				state = NullResponseState.CHECK_FAIL;
				break;
			case 0x03:
				state = NullResponseState.INDEX_REPEAT;
				break;
			case 0x04:
				state = NullResponseState.INDEX_FAIL;
				break;
			case 0x05:
				state = NullResponseState.STATE_FAIL;
				break;
			default:
				state = NullResponseState.SUCCESS;
				break;
		}
		return new NullResponse(data[0],data[1],data[2],state);
	}

}
