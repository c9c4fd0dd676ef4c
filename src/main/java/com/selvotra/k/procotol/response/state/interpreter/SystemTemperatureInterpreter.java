/*
 * Decodes an eight-byte system-temperature property into four values taken from consecutive byte
 * pairs, and passes them to SystemTemperature in the same order.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SystemTemperature;
import com.selvotra.k.procotol.utils.ByteUtils;

/**
 * 炉腔和锅炉系统温度
 */
public class SystemTemperatureInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.SYSTEM_TEMPERATURE.getLength())
        {
            throw new LengthException(ContentLength.SYSTEM_TEMPERATURE.getLength(), bytes.length, ContentLength.SYSTEM_TEMPERATURE.name());
        }
        // 每2字节一个温度值
        int cte = ByteUtils.byteArray2int(new byte[]{0,0,bytes[0],bytes[1]});
        // Each pair gets two leading zero bytes to make a four-byte array before conversion, so
        // bytes 2-3, 4-5 and 6-7 are handled exactly like bytes 0-1.
        int cfe = ByteUtils.byteArray2int(new byte[]{0,0,bytes[2],bytes[3]});
        int ctc = ByteUtils.byteArray2int(new byte[]{0,0,bytes[4],bytes[5]});
        int cfc = ByteUtils.byteArray2int(new byte[]{0,0,bytes[6],bytes[7]});

        return new SystemTemperature(cte,cfe,ctc,cfc);
    }
}
