package com.selvotra.k.procotol.request;

import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Package cooker protocol request datagram;
 */
public abstract class BaseDatagram implements Serializable {

	private static final long serialVersionUID = 8426652309052621862L;

	/**
	 * 协议版本号
	 */
	public static final String PROCOTOL_VERSION = "1.05";
	/**
	 * 数据包头大小
	 */
	public static final int DATAGRAM_HEAD_SIZE = 3;
	/**
	 * 协议版本
	 */
	public static final byte VERSION = 0x02;
	/**
	 * 标识符
	 */
	private byte index = 0x00;

	/**
	 * Get browse type. 1: Recipe;
	 * @return data datagram type.
	 */
	public abstract byte getDatagramType();

	/**
	 * 获取数据包内容
	 */
	protected abstract byte[] createGramContent();

	/**
	 * 导出炊具指令
	 * @return byte[] with datagram;
	 */
	public byte[] exportDatagram() {
		// Content is rebuilt on every export, so any state that createGramContent updates changes
		// again here.
		byte[] content = createGramContent();
		// Three header bytes (index, type, version) come before the content. For example, 8
		// content bytes give an 11-byte array.
		ByteBuffer buf = ByteBuffer.allocate(content.length + DATAGRAM_HEAD_SIZE);
		buf.put(index);
		buf.put(getDatagramType());
		buf.put(VERSION);
		buf.put(content);

		return buf.array();
	}

	/**
	 * Export encode datagram;
	 * @return data string of encode datagram.
	 */
	public String exportEncodeDatagram() {
		byte[] content = createGramContent();
		ByteBuffer buf = ByteBuffer.allocate(content.length + DATAGRAM_HEAD_SIZE);
		buf.put(index);
		buf.put(getDatagramType());
		buf.put(VERSION);
		buf.put(content);

		// Same layout as exportDatagram, returned through the codec as a string instead of raw
		// bytes.
		return CookerDatagramCodec.encode(buf.array());
	}

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte index) {
		this.index = index;
	}
}
