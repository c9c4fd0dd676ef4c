/*
 * Carries a block of data behind a one-byte marker, TYPE_PROCESS or TYPE_END, which createProcess
 * or createEnd picks. The datagram is always reported as type 0x05.
 */
package com.selvotra.k.procotol.request;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class LoadDatagram extends BaseDatagram implements Serializable
{
    public static final byte DATAGRAM_TYPE = 0x05;
    public static final byte DATAGRAM_EXCEPTION_TYPE = (byte)0x85;

    public static final byte TYPE_PROCESS = 0x00;
    public static final byte TYPE_END = 0x01;

    private static final long serialVersionUID = 4052084368249874678L;

    private byte type;
    /**
     * Stored without copying, and must be non-null when the content is built.
     */
    private byte[] data;

    public LoadDatagram(byte type, byte[] data)
    {
        this.type = type;
        this.data = data;
    }

    public static LoadDatagram createProcess(byte[] data)
    {
        return new LoadDatagram(TYPE_PROCESS, data);
    }

    public static LoadDatagram createEnd(byte[] data)
    {
        return new LoadDatagram(TYPE_END, data);
    }

    @Override
    protected byte[] createGramContent()
    {
        // The marker comes first, then the data, with no length field; three data bytes give a
        // four-byte content.
        ByteBuffer byteBuffer = ByteBuffer.allocate(data.length + 1);
        byteBuffer.put(type);
        byteBuffer.put(data);
        return byteBuffer.array();
    }

    @Override
    public byte getDatagramType()
    {
        return DATAGRAM_TYPE;
    }

    public byte getType()
    {
        return type;
    }

}
