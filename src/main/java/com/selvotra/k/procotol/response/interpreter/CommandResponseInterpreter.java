package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.CommandResponse;
import com.selvotra.k.procotol.response.CommandResponse.CommandResponseState;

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
 *响应的状态的值如下：
 *1）指令执行成功，返回0x00
 *2）编译检查错误，返回0x01
 *3）非法指令，返回0x02
 *4）指令序号重复，返回0x03
 *5）指令序号不正确，返回0x04
 *6）未初始化，返回0x05
 *7）版本错误，返回0x06
 * */
public class CommandResponseInterpreter extends BaseResponseInterpreter {
	/**
	 * data[0..2] pass through unchanged and data[3] is the status byte, so at least four bytes are
	 * needed. Bytes after index 3 are ignored.
	 */
	@Override
	public BaseResponse transform(byte[] data) {
		CommandResponseState state = CommandResponseState.SUCCESS;
		switch(data[3]){
			case 0x01:
				state = CommandResponseState.CHECK_FAIL;
				break;
			case 0x02:
				state = CommandResponseState.COMMAND_ILLEGAL;
				break;
			case 0x03:
				state = CommandResponseState.INDEX_REPEAT;
				break;
			case 0x04:
				state = CommandResponseState.INDEX_FAIL;
				break;
			case 0x05:
				state = CommandResponseState.STATE_FAIL;
				break;
			case 0x06:
				state = CommandResponseState.ERROR_VERSION;
				break;
			// 0x00 and any value not listed above, including 0x07 and up, yield SUCCESS.
			default:
				state = CommandResponseState.SUCCESS;
				break;
		}
		return new CommandResponse(data[0],data[1],data[2],state);
	}
}
