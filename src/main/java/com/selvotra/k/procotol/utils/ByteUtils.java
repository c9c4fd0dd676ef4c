/*
 * Static helpers converting between bytes and ints, floats and hex strings, all big-endian.
 */
package com.selvotra.k.procotol.utils;

import java.nio.ByteBuffer;

/**
 * 字节与数值、16进制字符串的转换，多字节数值均为高位在前(大端)
 */
public abstract class ByteUtils {

	public static byte intToByte(int value) {
		// Keeps only the low 8 bits, so 0x1FF gives 0xFF, which is -1 as a signed byte.
		return (byte) value;
	}

	/**
	 * 取value的低len个字节，高位在前，如intToByteArray(0x1234, 2)得12 34
	 */
	public static byte[] intToByteArray(int value, int len) {
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			// Byte i takes bits shifted down by 8×(len−1−i), so with len 2, byte 0 is value>>8.
			result[i] = (byte) (value >> (8 * (len - 1 - i)));
		}
		return result;
	}

	/**
	 * 1至4个字节，高位在前，每字节按无符号拼接，如FF FF得65535
	 */
	public static int byteArray2int(byte[] bytes) {
		// An empty array gives 0.
		int result = 0;
		for (byte b : bytes) {
			result = (result << 8) | (b & 0xFF);
		}
		return result;
	}

	/**
	 * 每字节两位大写16进制，如{0x0A, (byte) 0xFF}得"0AFF"
	 */
	public static String byteArray2HexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format("%02X", b & 0xFF));
		}
		return builder.toString();
	}

	/**
	 * 每两个16进制字符转为一个字节，如"0AFF"得{0x0A, (byte) 0xFF}
	 */
	public static byte[] asciiTransformByte(char[] hex) {
		// With an odd length the last character is ignored.
		byte[] result = new byte[hex.length / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) ((Character.digit(hex[2 * i], 16) << 4) | Character.digit(hex[2 * i + 1], 16));
		}
		return result;
	}

	/**
	 * 从offset起的4个字节(高位在前)读出一个float
	 */
	public static float byte2float(byte[] bytes, int offset) {
		// ByteBuffer reads big-endian by default; fewer than 4 bytes from offset throws
		// IndexOutOfBoundsException.
		return ByteBuffer.wrap(bytes, offset, 4).getFloat();
	}

	/**
	 * float的4个字节，高位在前，如1.0f得3F 80 00 00
	 */
	public static byte[] float2byte(float value) {
		// Big-endian by default, matching byte2float.
		return ByteBuffer.allocate(4).putFloat(value).array();
	}
}
