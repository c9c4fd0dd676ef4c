/*
 * Reads seven floats from consecutive four-byte slots of the property. It returns them as time
 * proportions for oil, water, salt, soy sauce, sugar, vinegar and cooking wine.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ProportionOfTime;
import com.selvotra.k.procotol.utils.ByteUtils;

public class ProportionOfTimeInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.PROPORTION_OF_TIME.getLength()) throw new LengthException(ContentLength
                .PROPORTION_OF_TIME.getLength(), property.length, ContentLength.PROPORTION_OF_TIME.name());

        // Offsets advance by four, from 0 to 24, so the last float ends at byte 27. The byte order
        // is whatever ByteUtils.byte2float uses, and the slot order must match the argument order
        // of the ProportionOfTime constructor.
        float oil = ByteUtils.byte2float(property, 0);
        float water = ByteUtils.byte2float(property, 4);

        float salt = ByteUtils.byte2float(property, 8);
        float soySauce = ByteUtils.byte2float(property, 12);

        float sugar = ByteUtils.byte2float(property, 16);
        float vinegar = ByteUtils.byte2float(property, 20);

        float cookingWine = ByteUtils.byte2float(property, 24);

        return new ProportionOfTime(oil, water, salt, soySauce, sugar, vinegar, cookingWine);
    }
}
