/*
 * Builds a request for one status item, sent as datagram type 0x02, whose body is a single item
 * code. Each static factory passes one DATAGRAM_STATE_* constant to the constructor, and
 * createGramContent writes it as the only byte. ExStateDatagram extends this class, reusing the
 * field and body but reporting type 0x07, and it adds factories for codes that have none here.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import java.io.Serializable;

public class StateDatagram extends BaseDatagram implements Serializable {

    private static final long serialVersionUID = 5773721236333750592L;

    /**
     * Item codes are not declared in numeric order. The values below are all distinct, and a new
     * code must not reuse one, since two names sharing a value would make their requests identical
     * on the wire.
     */
    public final static byte DATAGRAM_STATE_BOILER = (byte) 0x01;

    public final static byte DATAGRAM_STATE_TEMPERATURE = (byte) 0x03;

    @Deprecated
    public final static byte DATAGRAM_STATE_WEIGHT = (byte) 0x04;

    public final static byte DATAGRAM_STATE_TIME = (byte) 0x05;

    public final static byte DATAGRAM_STATE_HEAT = (byte) 0x02;

    public final static byte DATAGRAM_STATE_ERROR = (byte) 0x06;

    public final static byte DATAGRAM_STATE_ID = (byte) 0x07;

    public final static byte DATAGRAM_STATE_S_VERSION = (byte) 0x08;

    public final static byte DATAGRAM_STATE_H_VERSION = (byte) 0x09;

    public final static byte DATAGRAM_STATE_IP = (byte) 0x0A;

    public final static byte DATAGRAM_STATE_SYSTEM_ERROR = (byte) 0x14;

    @Deprecated
    public final static byte DATAGRAM_STATE_GRAMS = (byte) 0x0B;


    public final static byte DATAGRAM_STATE_MAC = (byte) 0x0C;

    @Deprecated
    public final static byte DATAGRAM_STATE_SERVICE = (byte) 0x0D;

    public final static byte DATAGRAM_STATE_MENU_STATE = (byte) 0x1B;
    /**
     * (byte) -2 is sent as 0xFE.
     */
    public final static byte DATAGRAM_STATE_KEY_STATE = (byte) -2;

    public final static byte DATAGRAM_STATE_COMBO_BOILER = (byte) 0x15;

    /**
     * No cast is needed here: 0x16, 0x18 and 0x17 are int constants that fit in a byte, so Java
     * narrows them implicitly. Values above 0x7F, such as 0x82 below, need the explicit cast.
     */
    public final static byte DATAGRAM_STATE_MODE = 0x16;

    public final static byte DATAGRAM_STATE_POWER = 0x18;

    public final static byte DATAGRAM_STATE_MENUS_ID = 0x17;

    @Deprecated
    public final static byte DATAGRAM_STATE_USER = (byte) 0x0E;

    public final static byte DATAGRAM_STATE_PROPORTION_OF_TIME = (byte) 0x0F;

    public final static byte DATAGRAM_STATE_COMBO_BOILER_NEW = (byte) 0x1A;

    public final static byte DATAGRAM_STATE_SYSTEM_TEMPERATURE = (byte) 0x12;

    public final static byte DATAGRAM_STATE_SEASONING = (byte) 0x10;

    public final static byte DATAGRAM_STATE_WIFI = (byte) 0x11;

    public final static byte DATAGRAM_STATE_HASH = (byte) 0x13;

    public final static byte DATAGRAM_STATE_DEVICE_SN = (byte) 0x1E;

    public final static byte DATAGRAM_STATE_DISTORT_NUM = (byte) 0x21;

    public final static byte DATAGRAM_STATE_SEND_NUM = (byte) 0x22;

    public final static byte DATAGRAM_STATE_MENU_ID = (byte) 0x1F;

    public final static byte DATAGRAM_STATE_MENU_MODEL = (byte) 0x20;


    /**
     * DATAGRAM_TYPE 0x02 with the top bit 0x80 set.
     */
    public final static byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x82;

    public final static byte DATAGRAM_TYPE = (byte) 0x02;

    /**
     * Set only by the constructor; getStateType returns it and createGramContent sends it.
     */
    private byte stateType;
    public byte getStateType() {
        return stateType;
    }

    /**
     * The constructor is public and unchecked, so any byte can be sent, including codes that no
     * factory uses, such as DATAGRAM_STATE_COMBO_BOILER_NEW.
     */
    public StateDatagram(byte stateType) {
        this.stateType = stateType;
    }

    public static StateDatagram createBoiler() {
        return new StateDatagram(DATAGRAM_STATE_BOILER);
    }

    public static StateDatagram createComboBoiler() {
        return new StateDatagram(DATAGRAM_STATE_COMBO_BOILER);
    }

    public static StateDatagram createHeat() {
        return new StateDatagram(DATAGRAM_STATE_HEAT);
    }

    public static StateDatagram createTemperature() {
        return new StateDatagram(DATAGRAM_STATE_TEMPERATURE);
    }

    public static StateDatagram createSystemTemperature() {
        return new StateDatagram(DATAGRAM_STATE_SYSTEM_TEMPERATURE);
    }

    @Deprecated
    public static StateDatagram createWeight() {
        return new StateDatagram(DATAGRAM_STATE_WEIGHT);
    }

    public static StateDatagram createTime() {
        return new StateDatagram(DATAGRAM_STATE_TIME);
    }

    public static StateDatagram createError() {
        return new StateDatagram(DATAGRAM_STATE_ERROR);
    }

    public static StateDatagram createId() {
        return new StateDatagram(DATAGRAM_STATE_ID);
    }

    public static StateDatagram createSVersion() {
        return new StateDatagram(DATAGRAM_STATE_S_VERSION);
    }

    public static StateDatagram createHVersion() {
        return new StateDatagram(DATAGRAM_STATE_H_VERSION);
    }

    public static StateDatagram createIP() {
        return new StateDatagram(DATAGRAM_STATE_IP);
    }

    public static StateDatagram createSystemError() {
        return new StateDatagram(DATAGRAM_STATE_SYSTEM_ERROR);
    }

    @Deprecated
    public static StateDatagram createSeasoningGrams() {
        return new StateDatagram(DATAGRAM_STATE_GRAMS);
    }

    public static StateDatagram createMac() {
        return new StateDatagram(DATAGRAM_STATE_MAC);
    }

    @Deprecated
    public static StateDatagram createServiceInfo() {
        return new StateDatagram(DATAGRAM_STATE_SERVICE);
    }

    @Deprecated
    public static StateDatagram createUserName() {
        return new StateDatagram(DATAGRAM_STATE_USER);
    }

    public static StateDatagram createProportionOfTime() {
        return new StateDatagram(DATAGRAM_STATE_PROPORTION_OF_TIME);
    }

    public static StateDatagram createSeasoning() {
        return new StateDatagram(DATAGRAM_STATE_SEASONING);
    }

    public static StateDatagram createWifi() {
        return new StateDatagram(DATAGRAM_STATE_WIFI);
    }

    public static StateDatagram createHash() {
        return new StateDatagram(DATAGRAM_STATE_HASH);
    }

    /**
     * ExStateDatagram overrides this method, so the type byte depends on the runtime class, not on
     * the item code held.
     */
    @Override
    public byte getDatagramType() {
        return DATAGRAM_TYPE;
    }

    /**
     * Always exactly one byte; for example, createTemperature() produces [0x03].
     */
    @Override
    protected byte[] createGramContent() {
        byte[] content = new byte[1];
        content[0] = stateType;
        return content;
    }
}
