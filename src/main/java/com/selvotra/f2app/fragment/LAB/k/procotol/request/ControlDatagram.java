/*
 * Builds the run-control request, sent as datagram type 0x03, whose body is a single command byte.
 * Each static factory passes one DATAGRAM_CTRL_* code to the constructor, and createGramContent
 * writes that code as the only content byte.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import java.io.Serializable;

public class ControlDatagram extends BaseDatagram implements Serializable {

    private static final long serialVersionUID = -6373227054352945648L;


    /**
     * Command codes 0x00 to 0x06. The public constructor accepts any byte, so only the factories
     * limit a request to these values.
     */
    public final static byte DATAGRAM_CTRL_PAUSE = (byte) 0X02;
    public final static byte DATAGRAM_CTRL_STOP = (byte) 0X00;
    public final static byte DATAGRAM_CTRL_RUN = (byte) 0X01;

    public final static byte DATAGRAM_CTRL_LOAD = (byte) 0x03;

    public final static byte DATAGRAM_CTRL_SLEEP = (byte) 0x04;

    public final static byte DATAGRAM_CTRL_SWITCH = (byte) 0x05;

    public final static byte DATAGRAM_CTRL_TEST = (byte) 0x06;

    private byte ctrlType;

    public final static byte DATAGRAM_TYPE = (byte) 0x03;
    /**
     * DATAGRAM_TYPE with the top bit 0x80 set.
     */
    public final static byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x83;

    public ControlDatagram(byte ctrlType) {
        this.ctrlType = ctrlType;
    }


    public static ControlDatagram createStop() {
        return new ControlDatagram(DATAGRAM_CTRL_STOP);
    }

    public static ControlDatagram createRun() {
        return new ControlDatagram(DATAGRAM_CTRL_RUN);
    }

    public static ControlDatagram createPause() {
        return new ControlDatagram(DATAGRAM_CTRL_PAUSE);
    }

    public static ControlDatagram createLoad() {
        return new ControlDatagram(DATAGRAM_CTRL_LOAD);
    }

    public static ControlDatagram createSleep() {
        return new ControlDatagram(DATAGRAM_CTRL_SLEEP);
    }

    public static ControlDatagram createSwitch() {
        return new ControlDatagram(DATAGRAM_CTRL_SWITCH);
    }

    public static ControlDatagram createTest() {
        return new ControlDatagram(DATAGRAM_CTRL_TEST);
    }


    @Override
    public byte getDatagramType() {
        return DATAGRAM_TYPE;
    }

    /**
     * Always exactly one byte; for example, createPause() produces [0x02].
     */
    @Override
    protected byte[] createGramContent() {
        byte[] content = new byte[1];
        content[0] = ctrlType;
        return content;
    }

    public byte getCtrlType() {
        return ctrlType;
    }
}
