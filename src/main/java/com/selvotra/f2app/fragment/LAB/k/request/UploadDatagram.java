/*
 * Builds upload request datagrams of type 0x08 whose content is the single selector byte passed to
 * createUpload, which is the only way to construct one.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

import java.io.Serializable;

public class UploadDatagram extends BaseDatagram implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private static final byte INDEX = 0x00;
    
    public static final byte DATAGRAM_TYPE = (byte) 0x08;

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
        byte[] content = new byte[1];
        content[0] = stateType;
        return content;
    }
    
    public static UploadDatagram createUpload(byte stateType) {
        return new UploadDatagram(stateType);
    }
    
    /**
     * Both setIndex overrides ignore the value they are given and pass INDEX (0x00) to the base
     * implementation, so the base class only ever receives zero.
     */
    @Override
    public void setIndex(boolean isFirst, byte value) {
        super.setIndex(isFirst, INDEX);
    }
    
    @Override
    public void setIndex(byte value) {
        super.setIndex(INDEX);
    }
}
