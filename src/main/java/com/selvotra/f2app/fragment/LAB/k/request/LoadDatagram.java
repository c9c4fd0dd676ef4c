/*
 * Builds a load frame body: one type byte, TYPE_PROCESS (0) or TYPE_END (1), followed by the
 * caller's data bytes. The data array is held by reference and read only when createGramContent
 * runs. DATAGRAM_EXCEPTION_TYPE is the type with the top bit set: 0x05 | 0x80 = 0x85.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * LoadDatagram 原料装载报文格式：<br>
 * 装载类型|数据
 * 
 */
public class LoadDatagram extends com.selvotra.k.procotol.request.BaseDatagram implements Serializable {

	private static final long serialVersionUID = 4052084368249874678L;

	// 设置发送原料装载标识
	public static final byte DATAGRAM_TYPE = (byte) 0x05;

	// 原料装载异常的对应包类型
	public static final byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x85;
	public static final byte TYPE_PROCESS = (byte) 0x00;
	public static final byte TYPE_END = (byte) 0x01;

	private byte type;

	private byte[] data;

	public LoadDatagram(byte type, byte[] data) {

		this.type = type;
		this.data = data;
	}

	/**
	 * Both factories return com.selvotra.k.procotol.request.LoadDatagram, not this class.
	 */
	public static com.selvotra.k.procotol.request.LoadDatagram createProcess(byte[] data) {

		return new com.selvotra.k.procotol.request.LoadDatagram(TYPE_PROCESS, data);
	}

	public static com.selvotra.k.procotol.request.LoadDatagram createEnd(byte[] data) {

		return new com.selvotra.k.procotol.request.LoadDatagram(TYPE_END, data);
	}

	@Override
	public byte getDatagramType() {

		return DATAGRAM_TYPE;
	}

	@Override
	protected byte[] createGramContent() {

		// For 3 data bytes the body is 4 bytes: the type first, then the data in order. A null
		// data array throws NullPointerException here.
		ByteBuffer bb = ByteBuffer.allocate(1 + this.data.length);
		bb.put(this.type);
		bb.put(this.data);
		return bb.array();
	}

	public byte getLoadType() {

		return this.type;
	}

}
