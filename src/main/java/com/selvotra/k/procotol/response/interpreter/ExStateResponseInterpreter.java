package com.selvotra.k.procotol.response.interpreter;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ExStateResponse;

/**
 *<	起始位	> 	<	源地址	>	<	目标地址	>	<	功能码	>	<	保留位	>	<	状态	> 	<	-------数据区-------	>	<	CRC	>	<	结束位	>
 *< 	0xFA >	< 	  0x01	>	< 	   0x02		>	< 	  0x01	>	< 			>	< 	0x00	>	<	---------------	>	< 			>	<	0xFC	>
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
 * */
public class ExStateResponseInterpreter extends BaseResponseInterpreter {

	/**
	 * data[3] is passed on raw and not mapped to a state. Fewer than four bytes throws
	 * NegativeArraySizeException, and exactly four gives an empty payload.
	 */
	@Override
	public BaseResponse transform(byte[] data) {
		byte[] payload = new byte[data.length - 4];
		System.arraycopy(data, 4, payload, 0, data.length - 4);
		return new ExStateResponse(data[0], data[1], data[2], data[3], payload);
	}

}
