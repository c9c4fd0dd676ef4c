/*
 * Decodes a heat property where the top bit of the first byte picks the unit and the remaining
 * bits hold the value.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.HeatState;
import com.selvotra.k.procotol.utils.ByteUtils;

public class HeatStateInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.HEAT.getLength()) throw new LengthException(ContentLength.HEAT.getLength(),
                property.length, ContentLength.HEAT.name());

        HeatState.Unit unit;
        // With the top bit clear, the value is a power reading. With it set, the value is a
        // temperature.
        if(((0xFF & property[0]) >> 7) != 0x01){
            unit = HeatState.Unit.POWER;
        }else{
            unit = HeatState.Unit.TEMPERATURE;
            // Clearing the top bit writes back into the caller's array, so the input is changed.
            // For example, 0x81 0x2C becomes 0x01 0x2C before it is converted.
            property[0] = (byte) (((byte)(0xFF & property[0])) ^ 0x80);
        }

        return new HeatState(unit, ByteUtils.byteArray2int(property));
    }
}
