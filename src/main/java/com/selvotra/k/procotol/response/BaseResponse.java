/*
 * Holds the fields every decoded device reply shares: the packet index, the protocol version and
 * the feedback type byte. These are fixed at construction, while the raw packet bytes arrive later
 * through setOriginData. Those raw bytes can be read back as uppercase hex or decoded as GB2312
 * text.
 */
package com.selvotra.k.procotol.response;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 所有响应类的基类，主要包含索引编号和数据报反馈码
 */
public abstract class BaseResponse implements Serializable {
	private static final long serialVersionUID = -6749129435614385861L;
	private final int index;

	/** 版本号 */
	private final int version;
	/** 报文反馈码 */
	private final byte type;
	private byte[] originData;

	public BaseResponse(int index, byte type, int version) {
		this.index = index;
		this.version = version;
		this.type = type;
	}

	/**
	 * Returns null for a null or empty array. Otherwise each byte is masked to 0..255 and padded
	 * to two digits, so bytes {10, -1} give "0AFF".
	 */
	private static String bytesToHexString(byte[] data) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (data == null || data.length <= 0) {
			return null;
		}
		for (int i = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString().toUpperCase();
	}

	/**
	 * @return 当前设备的数据报的索引号码
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 原始数据
	 * 
	 * @return 原始字节数据
	 */
	public byte[] getOriginData() {
		return originData;
	}

	/**
	 * 数据报反馈码
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @return 当前设备的版本号
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * 原始数据的字节流转为Hex字符串
	 * 
	 * @return 以16进制编码的字符串
	 */
	public String originHexString() {
		return BaseResponse.bytesToHexString(originData);
	}

	/**
	 * 直接读出数据域上的数据，转换为String
	 * 
	 * @return 返回特定编码的字符串
	 */
	public String originString() {
		try {
			// Throws NullPointerException when setOriginData was never called. An unsupported
			// charset prints the trace and falls through to null.
			return new String(originData, "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setOriginData(byte[] originData) {
		this.originData = originData;
	}
}
