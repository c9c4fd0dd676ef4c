/*
 * Checks that a system-error property is exactly four bytes and returns a new SystemError without
 * reading any of the byte values.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SystemError;

/**
 * 系统错误
 */
public class SystemErrorInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.SYSTEM_ERROR.getLength())
        {
            // The exception carries the expected length, the actual length and the enum constant's
            // name.
            throw new LengthException(ContentLength.SYSTEM_ERROR.getLength(), bytes.length, ContentLength.SYSTEM_ERROR.name());
        }
        return new SystemError();
    }
}
