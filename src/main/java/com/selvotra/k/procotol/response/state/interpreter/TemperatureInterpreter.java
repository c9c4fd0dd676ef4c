/*
 * Checks that the current-temperature property is two bytes and wraps the int that
 * ByteUtils.byteArray2int derives from them in a Temperature.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Temperature;
import com.selvotra.k.procotol.utils.ByteUtils;

/**
 * 当前炉腔温度
 */
public class TemperatureInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.TEMPERATURE.getLength())
        {
            throw new LengthException(ContentLength.TEMPERATURE.getLength(), bytes.length, ContentLength.TEMPERATURE.name());
        }
        // Unlike the system temperatures, the two bytes go to byteArray2int without zero padding.
        return new Temperature(ByteUtils.byteArray2int(bytes));
    }
}
