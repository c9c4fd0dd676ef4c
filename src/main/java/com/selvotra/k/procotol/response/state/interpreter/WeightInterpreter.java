/*
 * Decodes a two-byte weight property into a Weight burden level. The second byte must be zero, and
 * the first byte selects HALF for 1, FULL for 2 and EMPTY for anything else.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Weight;

/**
 * 用户负重信息
 */
public class WeightInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.WEIGHT.getLength())
        {
            throw new LengthException(ContentLength.WEIGHT.getLength(), bytes.length, ContentLength.WEIGHT.name());
        }
        // A non-zero second byte does not throw: the value is printed to standard output and null
        // is returned, so callers must handle a null status.
        if (bytes[1] == 0)
        {
            Weight weight;
            switch (bytes[0])
            {
                case 0x01:
                    weight = new Weight(Weight.Burden.HALF);
                    break;
                case 0x02:
                    weight = new Weight(Weight.Burden.FULL);
                    break;
                // Any first byte other than 1 or 2, including 0 and negative values, yields EMPTY.
                default:
                    weight = new Weight(Weight.Burden.EMPTY);
            }
            return weight;
        } else
        {
            System.out.println("decode WEIGHT error,the last byte is " + bytes[1] + ",not 0");
            return null;
        }
    }
}
