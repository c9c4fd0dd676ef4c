/*
 * Converts between raw bytes and a text frame made of ':' followed by uppercase hex and CR LF, and
 * passes decoded frames to a response interpreter. decode removes the framing, converts the hex to
 * bytes and verifies the final checksum byte; encode builds the same framing in reverse.
 * decodeResponse chooses the interpreter from a static map keyed on the second decoded byte.
 */
package com.selvotra.k.procotol.utils;

import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.interpreter.BaseResponseInterpreter;
import com.selvotra.k.procotol.response.interpreter.CommandResponseInterpreter;
import com.selvotra.k.procotol.response.interpreter.ConfigResponseInterpreter;
import com.selvotra.k.procotol.response.interpreter.ControlResponseInterpreter;
import com.selvotra.k.procotol.response.interpreter.ExStateResponseInterpreter;
import com.selvotra.k.procotol.response.interpreter.LoadResponseInterpreter;
import com.selvotra.k.procotol.response.interpreter.NullResponseInterpreter;
import com.selvotra.k.procotol.response.interpreter.StateResponseInterpreter;

import java.util.HashMap;
import java.util.Map;

public abstract class CookerDatagramCodec
{
	/**
	 * Filled once in the static block and only read afterward.
	 */
	private static final Map<Byte, BaseResponseInterpreter> RESPONSE_INTERPRETER_MAP;

	static
	{
		RESPONSE_INTERPRETER_MAP = new HashMap<>();
		// 请求类型码与其应答类型码(最高位置1)共用同一解析器
		CommandResponseInterpreter commandResponseInterpreter = new CommandResponseInterpreter();
		RESPONSE_INTERPRETER_MAP.put((byte) 1, commandResponseInterpreter);
		// (byte) -127 is 0x81, which is type 1 with its high bit set; each pair from 1/0x81
		// through 7/0x87 maps to a single shared interpreter instance.
		RESPONSE_INTERPRETER_MAP.put((byte) -127, commandResponseInterpreter);
		StateResponseInterpreter stateResponseInterpreter = new StateResponseInterpreter();
		RESPONSE_INTERPRETER_MAP.put((byte) 2, stateResponseInterpreter);
		RESPONSE_INTERPRETER_MAP.put((byte) -126, stateResponseInterpreter);
		ControlResponseInterpreter controlResponseInterpreter = new ControlResponseInterpreter();
		RESPONSE_INTERPRETER_MAP.put((byte) 3, controlResponseInterpreter);
		RESPONSE_INTERPRETER_MAP.put((byte) -125, controlResponseInterpreter);
		ConfigResponseInterpreter configResponseInterpreter = new ConfigResponseInterpreter();
		RESPONSE_INTERPRETER_MAP.put((byte) 4, configResponseInterpreter);
		RESPONSE_INTERPRETER_MAP.put((byte) -124, configResponseInterpreter);
		LoadResponseInterpreter loadResponseInterpreter = new LoadResponseInterpreter();
		RESPONSE_INTERPRETER_MAP.put((byte) 5, loadResponseInterpreter);
		RESPONSE_INTERPRETER_MAP.put((byte) -123, loadResponseInterpreter);
		NullResponseInterpreter nullResponseInterpreter = new NullResponseInterpreter();
		RESPONSE_INTERPRETER_MAP.put((byte) 6, nullResponseInterpreter);
		RESPONSE_INTERPRETER_MAP.put((byte) -122, nullResponseInterpreter);
		ExStateResponseInterpreter exStateResponseInterpreter = new ExStateResponseInterpreter();
		RESPONSE_INTERPRETER_MAP.put((byte) 7, exStateResponseInterpreter);
		RESPONSE_INTERPRETER_MAP.put((byte) -121, exStateResponseInterpreter);
	}

	public static byte[] decode(String message)
	{
		// Uppercasing lets lowercase hex digits pass the same conversion.
		char[] charList = message.toUpperCase().toCharArray();
		// A frame must start with ':' and end with CR LF; any other message gives an empty array.
		if (charList.length > 2 && ":".equals(String.valueOf(charList[0])) && "\r".equals(String.valueOf(charList[charList.length - 2]))
				&& "\n".equals(String.valueOf(charList[charList.length - 1])))
		{
			// Subtracting 3 drops the ':' and the two line-ending characters; for example,
			// ":0102FD\r\n" (9 chars) leaves the 6 hex characters "0102FD".
			char[] charArray = new char[charList.length - 3];
			System.arraycopy(charList, 1, charArray, 0, charArray.length);
			byte[] properties = ByteUtils.asciiTransformByte(charArray);
			// With no bytes there is no checksum to check; returning here also avoids a negative
			// array size below.
			if (properties.length == 0)
			{
				return new byte[0];
			}
			byte[] validate = new byte[properties.length - 1];
			int result = 0;
			for (int i = 0; i < properties.length - 1; i++)
			{
				validate[i] = properties[i];
				// Signed bytes are summed here; masking with 0xFF afterward gives the same low 8
				// bits as summing unsigned values.
				result = result + properties[i];
			}
			result = result & 0xFF;
			// The checksum is 256 minus the byte sum modulo 256. For 01 02 the sum is 3 and the
			// checksum is 253 (0xFD); a sum of 0 gives 256, which the next mask turns into 0.
			result = 256 - result;
			result = result & 0xFF;
			if (result == 0)
			{
				result = 0;
			}
			// Comparing the unpadded hex strings is equivalent to comparing the two integers; only
			// the data bytes are returned, without the checksum.
			if (Integer.toHexString(properties[properties.length - 1] & 0xFF).equals(Integer.toHexString(result)))
			{
				return validate;
			}
		}
		// Every failed check returns an empty array rather than null.
		return new byte[0];
	}

	public static BaseResponse decodeResponse(String message)
	{
		BaseResponse result = null;
		byte[] bytes = decode(message);
		// At least two bytes are required because byte 1 holds the type code; an empty result from
		// decode or an unmapped type code leaves the result null.
		if (bytes.length >= 2)
		{
			Byte command = bytes[1];
			if (RESPONSE_INTERPRETER_MAP.get(command) != null)
			{
				result = RESPONSE_INTERPRETER_MAP.get(command).transform(bytes);
			}
		}
		return result;
	}

	public static BaseResponse decodeResponse(byte[] message)
	{
		BaseResponse result = null;
		// Unlike the String overload, this one does no framing, length or checksum check, so the
		// array must already be stripped and hold at least two bytes.
		Byte command = message[1];
		if (RESPONSE_INTERPRETER_MAP.get(command) != null)
		{
			result = RESPONSE_INTERPRETER_MAP.get(command).transform(message);
		}
		return result;
	}

	public static String encode(byte[] message)
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(":");
		int result = 0;
		for (byte byt : message)
		{
			// Unsigned byte values are summed for the checksum.
			result = result + (byt & 0xFF);
		}
		stringBuffer.append(ByteUtils.byteArray2HexString(message));
		// Pads the checksum to two hex digits; for example, a byte sum of 0xFF gives 256 - 255 =
		// 1, which is written as "01".
		stringBuffer.append(Integer.toHexString((byte) (256 - (result & 0xFF)) & 0xFF).length() < 2 ? "0" : "");
		stringBuffer.append(Integer.toHexString((byte) (256 - (result & 0xFF)) & 0xFF));
		stringBuffer.append("\r\n");
		// Uppercasing gives the whole frame uppercase hex, and the CR LF ending matches what
		// decode requires.
		return stringBuffer.toString().toUpperCase();
	}
}
