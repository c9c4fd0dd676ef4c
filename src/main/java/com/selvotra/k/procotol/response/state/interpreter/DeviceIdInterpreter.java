/*
 * Turns a device identifier property into a DeviceId holding its bytes as a hex string. Two
 * property lengths are accepted.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceId;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.utils.ByteUtils;

public class DeviceIdInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        // Either the UUID or UUIDLONG length passes. On failure, the exception reports the UUID
        // length as the expected one.
        if(!(property.length == ContentLength.UUIDLONG.getLength() ||property.length == ContentLength.UUID.getLength())) throw new LengthException(ContentLength
                .UUID.getLength(), property.length, ContentLength.UUID.name());

        return new DeviceId(ByteUtils.byteArray2HexString(property));
    }
}
