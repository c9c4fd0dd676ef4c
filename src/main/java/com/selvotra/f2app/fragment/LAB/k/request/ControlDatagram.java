/*
 * Builds a control frame whose body is one byte, a DATAGRAM_CTRL_* code from 0 to 6 held in
 * ctrlType. It overrides getDatagramType to give 0x03 and createGramContent to give that single
 * byte. DATAGRAM_EXCEPTION_TYPE is the type with the top bit set: 0x03 | 0x80 = 0x83.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

import java.io.Serializable;

/**
 * Control frame whose body is the single control byte. It extends the BaseDatagram in
 * com.selvotra.k.procotol.request, not the one in this package.
 */
public class ControlDatagram extends com.selvotra.k.procotol.request.BaseDatagram implements Serializable {

	private static final long serialVersionUID = -6373227054352945648L;

	public static final byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x83;

	public static final byte DATAGRAM_TYPE = (byte) 0x03;

	public static final byte DATAGRAM_CTRL_STOP = (byte) 0x00;

	public static final byte DATAGRAM_CTRL_RUN = (byte) 0x01;

	public static final byte DATAGRAM_CTRL_PAUSE = (byte) 0x02;

	public static final byte DATAGRAM_CTRL_LOAD = (byte) 0x03;

	public static final byte DATAGRAM_CTRL_SLEEP = (byte) 0x04;

	public static final byte DATAGRAM_CTRL_SWITCH = (byte) 0x05;

	public static final byte DATAGRAM_CTRL_TEST = (byte) 0x06;

	private byte ctrlType;

	/**
	 * Any byte is accepted here; the factories below pass one of the seven codes.
	 */
	public ControlDatagram(byte ctrlType) {

		this.ctrlType = ctrlType;
	}

	/**
	 * These factories return com.selvotra.k.procotol.request.ControlDatagram, not this class. Each
	 * wraps one DATAGRAM_CTRL_* code.
	 */
	public static com.selvotra.k.procotol.request.ControlDatagram createStop() {

		return new com.selvotra.k.procotol.request.ControlDatagram(DATAGRAM_CTRL_STOP);
	}

	public static com.selvotra.k.procotol.request.ControlDatagram createRun() {

		return new com.selvotra.k.procotol.request.ControlDatagram(DATAGRAM_CTRL_RUN);
	}

	public static com.selvotra.k.procotol.request.ControlDatagram createPause() {

		return new com.selvotra.k.procotol.request.ControlDatagram(DATAGRAM_CTRL_PAUSE);
	}

	public static com.selvotra.k.procotol.request.ControlDatagram createLoad() {

		return new com.selvotra.k.procotol.request.ControlDatagram(DATAGRAM_CTRL_LOAD);
	}

	public static com.selvotra.k.procotol.request.ControlDatagram createSleep() {

		return new com.selvotra.k.procotol.request.ControlDatagram(DATAGRAM_CTRL_SLEEP);
	}

	public static com.selvotra.k.procotol.request.ControlDatagram createSwitch() {

		return new com.selvotra.k.procotol.request.ControlDatagram(DATAGRAM_CTRL_SWITCH);
	}

	public static com.selvotra.k.procotol.request.ControlDatagram createTest() {

		return new com.selvotra.k.procotol.request.ControlDatagram(DATAGRAM_CTRL_TEST);
	}

	@Override
	public byte getDatagramType() {

		return DATAGRAM_TYPE;
	}

	@Override
	protected byte[] createGramContent() {

		// The body is always one byte long, whatever the code.
		byte[] buf = { this.ctrlType };
		return buf;
	}

	/**
	 * Returns the code exactly as it was passed to the constructor.
	 */
	public byte getCtrlType() {

		return this.ctrlType;
	}

}
