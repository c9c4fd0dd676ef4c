/*
 * Builds control request datagrams whose content is a single command byte (stop, run, pause, load
 * or sleep) chosen by a static factory. getDatagramType always reports 0x03.
 */
package com.selvotra.k.procotol.request;

import java.io.Serializable;

public class ControlDatagram extends BaseDatagram implements Serializable
{

    public static final byte DATAGRAM_TYPE = 0x03;
    /**
     * Request type with its high bit set (0x03 | 0x80); nothing in this class reads it.
     */
    public static final byte DATAGRAM_EXCEPTION_TYPE = (byte)0x83;

    public static final byte DATAGRAM_CTRL_STOP = 0x00;
    public static final byte DATAGRAM_CTRL_RUN = 0x01;
    public static final byte DATAGRAM_CTRL_PAUSE = 0x02;
    public static final byte DATAGRAM_CTRL_LOAD = 0x03;
    public static final byte DATAGRAM_CTRL_SLEEP = 0x04;

    private static final long serialVersionUID = -6373227054352945648L;

    /**
     * The only content byte; the public constructor accepts any value, not just the five
     * constants.
     */
    private byte ctrlType;

    public ControlDatagram(byte ctrlType)
    {
        this.ctrlType = ctrlType;
    }

    public static ControlDatagram createStop()
    {
        return new ControlDatagram(DATAGRAM_CTRL_STOP);
    }

    public static ControlDatagram createRun()
    {
        return new ControlDatagram(DATAGRAM_CTRL_RUN);
    }

    public static ControlDatagram createPause()
    {
        return new ControlDatagram(DATAGRAM_CTRL_PAUSE);
    }

    public static ControlDatagram createLoad()
    {
        return new ControlDatagram(DATAGRAM_CTRL_LOAD);
    }

    public static ControlDatagram createSleep()
    {
        return new ControlDatagram(DATAGRAM_CTRL_SLEEP);
    }

    @Override
    protected byte[] createGramContent()
    {
        // The content is exactly this one byte, with no count byte in front, unlike
        // ConfigDatagram.
        return new byte[] { ctrlType };
    }

    @Override
    public byte getDatagramType()
    {
        return DATAGRAM_TYPE;
    }

    public byte getCtrlType()
    {
        return ctrlType;
    }

}
