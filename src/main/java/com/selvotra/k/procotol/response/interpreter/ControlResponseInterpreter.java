/*
 * Maps a control reply into a ControlResponse. Bytes 0 to 2 become the header fields, byte 3
 * becomes the state, and every byte from index 4 on is turned into a hex string by ByteUtils.
 */
package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ControlResponse;
import com.selvotra.k.procotol.response.ControlResponse.ControlResponseState;
import com.selvotra.k.procotol.utils.ByteUtils;

/**
 *<	起始位	> 	<	源地址	>	<	目标地址	>	<	功能码	>	<	保留位	>	<	响应状态	> 	<	-------数据区-------	>	<	CRC	>	<	结束位	>
 *< 	0xFA >	< 	  0x01	>	< 	   0x02		>	< 	  0x01	>	< 			>	< 	0x01	>	<	---------------	>	< 			>	<	0xFC	>
 *	(0-1)			(2)				(3)				(4)				(5)										(6)
 *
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
 *	响应的响应状态的值如下：
 *1）指令执行成功，返回0x00
 *2）编译检查错误，返回0x01
 *3）控制错误，返回0x02
 *4）指令序号重复，返回0x03
 *5）指令序号不正确，返回0x04
 *6）未初始化，返回0x05
 * 
 * */
public class ControlResponseInterpreter extends BaseResponseInterpreter {

	@Override
	public BaseResponse transform(byte[] data) {
		ControlResponseState state = ControlResponseState.SUCCESS;
		// Unknown codes and 0x00 fall back to SUCCESS.
		switch(data[3]){
			case 0x01:
				state = ControlResponseState.CHECK_FAIL;
				break;
			case 0x02:
				state = ControlResponseState.CONTROL_FAIL;
				break;
			case 0x03:
				state = ControlResponseState.INDEX_REPEAT;
				break;
			case 0x04:
				state = ControlResponseState.INDEX_FAIL;
				break;
			case 0x05:
				state = ControlResponseState.STATE_FAIL;
				break;
			default:
				state = ControlResponseState.SUCCESS;
				break;
		}
		
		// The array needs at least four bytes. Exactly four gives an empty payload, and fewer
		// makes the array size negative, so creating it throws.
		byte[] payload = new byte[data.length - 4];
		System.arraycopy(data, 4, payload, 0, data.length - 4);
		
		// An eight-byte payload gets eight '0' characters appended to its hex text. For example, a
		// 12-byte array leaves 8 payload bytes and is padded with "00000000", while a payload of
		// any other length is passed on unpadded.
		if ((data.length - 4) == 8) {
			return new ControlResponse(data[0], data[1], data[2], state, ByteUtils.byteArray2HexString(payload) + "00000000");
		}
		return new ControlResponse(data[0], data[1], data[2], state, ByteUtils.byteArray2HexString(payload));
	}

}
