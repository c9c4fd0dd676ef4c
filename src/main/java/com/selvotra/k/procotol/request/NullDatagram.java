/*
 * Sends a single fixed byte as datagram type 0x06: createHelloDatagram uses 0xAA and
 * createNullDatagram uses 0x55.
 */
package com.selvotra.k.procotol.request;

import java.io.Serializable;

public class NullDatagram extends BaseDatagram implements Serializable
{
    private static final byte DATA_0X55 = 0x55;
    private static final byte DATA_0XAA = (byte)0xAA;

    public static final byte DATAGRAM_TYPE = 0x06;
    public static final byte DATAGRAM_EXCEPTION_TYPE = (byte)0x86;

    /**
     * The constructor is public, so any byte can be sent, not just the two private constants.
     */
    private byte data;

    private static final long serialVersionUID = 2040233145744040489L;

    public NullDatagram(byte data)
    {
        this.data = data;
    }

    public static NullDatagram createHelloDatagram()
    {
        return new NullDatagram(DATA_0XAA);
    }

    public static NullDatagram createNullDatagram()
    {
        return new NullDatagram(DATA_0X55);
    }

    @Override
    protected byte[] createGramContent()
    {
        // The content is this one byte with no count in front.
        return new byte[] { data };
    }

    @Override
    public byte getDatagramType()
    {
        return DATAGRAM_TYPE;
    }

}
