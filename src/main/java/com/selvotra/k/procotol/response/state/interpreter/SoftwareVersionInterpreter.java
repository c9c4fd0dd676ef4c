/*
 * Decodes the two-byte software version property into a SoftwareVersion built from both bytes read
 * as unsigned values, and rejects any other length with a LengthException.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SoftwareVersion;

/**
 * 设备软件版本
 */
public class SoftwareVersionInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.SOFTWARE.getLength())
        {
            throw new LengthException(ContentLength.SOFTWARE.getLength(), bytes.length, ContentLength.SOFTWARE.name());
        }
        // Masking with 0xFF turns a byte such as 0xFE into 254 rather than -2.
        return new SoftwareVersion(bytes[0] & 0xFF,bytes[1] & 0xFF);
    }
}
