/*
 * Extends StateDatagram and changes only the reported datagram type, to 0x07. Each factory passes
 * one fixed state code to the StateDatagram constructor and returns a new instance.
 * DATAGRAM_EX_EXCEPTION_TYPE is the type with the top bit set: 0x07 | 0x80 = 0x87.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

/**
 * ExStateDatagram 增加状态报文<br>
 */


public class ExStateDatagram extends StateDatagram {

	private static final long serialVersionUID = 1L;

	// 设置增加状态标识
	public static final byte DATAGRAM_EX_TYPE = (byte) 0x07;

	// 增加状态报文异常的对应包类型
	public static final byte DATAGRAM_EX_EXCEPTION_TYPE = (byte) 0x87;

	public ExStateDatagram(byte stateType) {
		super(stateType);
	}

	/**
	 * This override makes every instance report 0x07, including those made by the factories below.
	 */
	@Override
	public byte getDatagramType() {
		return DATAGRAM_EX_TYPE;
	}

	/**
	 * Across the factories the codes are 1 through 24, 27 and -2, each used once.
	 */
	public static ExStateDatagram createBoiler() {
		return new ExStateDatagram((byte) 1);
	}

	public static ExStateDatagram createComboBoiler() {
		return new ExStateDatagram((byte) 21);
	}

	public static ExStateDatagram createMode() {
		return new ExStateDatagram((byte) 22);
	}

	public static ExStateDatagram createMenusId() {
		return new ExStateDatagram((byte) 23);
	}

	public static ExStateDatagram createPower() {
		return new ExStateDatagram((byte) 24);
	}

	/**
	 * The byte -2 reads as 0xFE when treated as unsigned.
	 */
	public static ExStateDatagram createKeyState() {
		return new ExStateDatagram((byte) -2);
	}

	public static ExStateDatagram createHeat() {
		return new ExStateDatagram((byte) 2);
	}

	public static ExStateDatagram createTemperature() {
		return new ExStateDatagram((byte) 3);
	}

	public static ExStateDatagram createSystemTemperature() {
		return new ExStateDatagram((byte) 18);
	}

	@Deprecated
	public static ExStateDatagram createWeight() {
		return new ExStateDatagram((byte) 4);
	}

	public static ExStateDatagram createTime() {
		return new ExStateDatagram((byte) 5);
	}

	public static ExStateDatagram createError() {
		return new ExStateDatagram((byte) 6);
	}

	public static ExStateDatagram createId() {
		return new ExStateDatagram((byte) 7);
	}

	public static ExStateDatagram createSVersion() {
		return new ExStateDatagram((byte) 8);
	}

	public static ExStateDatagram createHVersion() {
		return new ExStateDatagram((byte) 9);
	}

	public static ExStateDatagram createIP() {
		return new ExStateDatagram((byte) 10);
	}

	public static ExStateDatagram createSystemError() {
		return new ExStateDatagram((byte) 20);
	}

	@Deprecated
	public static ExStateDatagram createSeasoningGrams() {
		return new ExStateDatagram((byte) 11);
	}

	public static ExStateDatagram createMac() {
		return new ExStateDatagram((byte) 12);
	}

	@Deprecated
	public static ExStateDatagram createServiceInfo() {
		return new ExStateDatagram((byte) 13);
	}

	@Deprecated
	public static ExStateDatagram createUserName() {
		return new ExStateDatagram((byte) 14);
	}

	public static ExStateDatagram createProportionOfTime() {
		return new ExStateDatagram((byte) 15);
	}

	public static ExStateDatagram createSeasoning() {
		return new ExStateDatagram((byte) 16);
	}

	public static ExStateDatagram createWifi() {
		return new ExStateDatagram((byte) 17);
	}

	public static ExStateDatagram createHash() {
		return new ExStateDatagram((byte) 19);
	}

	public static ExStateDatagram createMenu() {
		return new ExStateDatagram((byte) 27);
	}
}
