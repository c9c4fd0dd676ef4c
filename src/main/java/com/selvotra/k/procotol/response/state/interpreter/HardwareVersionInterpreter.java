/*
 * Builds a HardwareVersion from the two bytes of a hardware property, each read as an unsigned
 * number from 0 to 255.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.HardwareVersion;

public class HardwareVersionInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.HARDWARE.getLength()) throw new LengthException(ContentLength.HARDWARE.getLength(),
                property.length, ContentLength.HARDWARE.name());
        // The 0xff mask stops sign extension, so byte 0x81 gives 129 instead of -127.
        return new HardwareVersion(0xff & property[0], 0xff & property[1]);
    }
}
