/*
 * Checks that the remaining-cooking-time property is two bytes and wraps the int that
 * ByteUtils.byteArray2int derives from them in a TimeLeft.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.TimeLeft;
import com.selvotra.k.procotol.utils.ByteUtils;

/**
 * 烹饪剩余时间
 */
public class TimeLeftInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.TIME_LEFT.getLength())
        {
            throw new LengthException(ContentLength.TIME_LEFT.getLength(), bytes.length, ContentLength.TIME_LEFT.name());
        }
        // The whole two-byte array is converted unpadded, the same way TemperatureInterpreter
        // handles its value.
        return new TimeLeft(ByteUtils.byteArray2int(bytes));
    }
}
