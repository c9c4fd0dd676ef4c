/*
 * Builds a one-byte body under type 0x06: 0x55 for a null frame and 0xAA for a hello frame.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

import java.io.Serializable;

public class NullDatagram extends com.selvotra.k.procotol.request.BaseDatagram implements Serializable {

	// 空报文与Hello报文的数据
	private static final byte DATA_0X55 = (byte) 0x55;
	private static final byte DATA_0XAA = (byte) 0xAA;

	private static final long serialVersionUID = 2040233145744040489L;

	/**
	 * 0x86 is DATAGRAM_TYPE with the top bit set.
	 */
	public static final byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x86;

	public static final byte DATAGRAM_TYPE = (byte) 0x06;

	private byte data;

	/**
	 * Any byte is accepted; the factories pass 0x55 or 0xAA.
	 */
	public NullDatagram(byte data) {

		this.data = data;
	}

	/**
	 * These factories return com.selvotra.k.procotol.request.NullDatagram, not this class.
	 */
	public static com.selvotra.k.procotol.request.NullDatagram createNullDatagram() {

		return new com.selvotra.k.procotol.request.NullDatagram(DATA_0X55);
	}

	public static com.selvotra.k.procotol.request.NullDatagram createHelloDatagram() {

		return new com.selvotra.k.procotol.request.NullDatagram(DATA_0XAA);
	}

	@Override
	public byte getDatagramType() {

		return DATAGRAM_TYPE;
	}

	@Override
	protected byte[] createGramContent() {
		// The body is this single byte.
		byte[] buf = { this.data };
		return buf;
	}

}
