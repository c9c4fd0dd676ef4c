/*
 * Carries a block of caller data under datagram type 0x05. The body is one marker byte,
 * TYPE_PROCESS or TYPE_END, followed by the caller's bytes; createProcess and createEnd differ
 * only in the marker they choose.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import java.io.Serializable;
import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public class LoadDatagram extends BaseDatagram implements Serializable {


    private static final long serialVersionUID = 4052084368249874678L;

    public final static byte TYPE_PROCESS = (byte) 0x00;
    public final static byte TYPE_END = (byte) 0x01;
    public final static byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x85;
    public final static byte DATAGRAM_TYPE = (byte) 0x05;

    public static LoadDatagram createProcess(byte[] data) {
        return new LoadDatagram(TYPE_PROCESS, data);
    }

    public static LoadDatagram createEnd(byte[] data) {
        return new LoadDatagram(TYPE_END, data);
    }

    private byte type;

    private byte[] data;

    public LoadDatagram(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte getLoadType() {
        return type;
    }

    @Override
    public byte getDatagramType() {
        return DATAGRAM_TYPE;
    }

    /**
     * The buffer is sized data.length + 1 and filled exactly; for example, createEnd(new byte[]{a,
     * b}) gives [0x01, a, b]. A null data array throws NullPointerException here, not in the
     * constructor.
     */
    @Override
    protected byte[] createGramContent() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(data.length + 1);
        byteBuffer.put(type);
        byteBuffer.put(data);
        return byteBuffer.array();
    }
}
