/*
 * Sends a one-byte body under datagram type 0x08 and pins its index to zero. The constructor is
 * private, so createUpload is the only way to get an instance. Both setIndex overloads ignore
 * their index argument and pass INDEX to the superclass instead.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import java.io.Serializable;

public class UploadDatagram extends BaseDatagram implements Serializable {
    public final static byte DATAGRAM_TYPE = (byte) 0x08;

    private static final long serialVersionUID = 1L;

    private byte stateType;

    private UploadDatagram(byte stateType) {
        this.stateType = stateType;
    }

    @Override
    public byte getDatagramType() {
        return DATAGRAM_TYPE;
    }

    @Override
    protected byte[] createGramContent() {
        return new byte[]{stateType};
    }

    public static UploadDatagram createUpload(byte stateType) {
        return new UploadDatagram(stateType);
    }

    private final static byte INDEX = 0X00;

    /**
     * Keeps the isRequest flag but replaces the caller's index with 0.
     */
    @Override
    public void setIndex(boolean isRequest, byte index) {
        super.setIndex(isRequest, INDEX);
    }

    @Override
    public void setIndex(byte index) {
        super.setIndex(INDEX);
    }

}
