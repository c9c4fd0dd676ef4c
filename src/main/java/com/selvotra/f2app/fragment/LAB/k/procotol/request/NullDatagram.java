/*
 * Builds a one-byte request of datagram type 0x06 whose body is a fixed marker: 0x55 from
 * createNullDatagram or 0xAA from createHelloDatagram. The public constructor also accepts any
 * other byte.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import java.io.Serializable;

@SuppressWarnings("unused")
public class NullDatagram extends BaseDatagram implements Serializable {

    private static final long serialVersionUID = 2040233145744040489L;
    private static final byte DATA_0X55 = (byte) 0X55;
    private static final byte DATA_0XAA = (byte) 0XAA;
    private byte data;
    public final static byte DATAGRAM_TYPE = (byte) 0x06;

    public final static byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x86;

    public NullDatagram(byte data) {
        this.data = data;
    }

    public static NullDatagram createNullDatagram() {
        return new NullDatagram(DATA_0X55);
    }

    public static NullDatagram createHelloDatagram() {
        return new NullDatagram(DATA_0XAA);
    }

    @Override
    public byte getDatagramType() {
        return DATAGRAM_TYPE;
    }

    /**
     * A fresh one-element array is built on each call.
     */
    @Override
    protected byte[] createGramContent() {
        return new byte[]{data};
    }
}
