/*
 * Converts a seasoning-grams property into one integer with ByteUtils.byteArray2int and wraps it
 * as SeasoningGrams.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.SeasoningGrams;
import com.selvotra.k.procotol.utils.ByteUtils;

public class SeasoningGramsInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.SEASONING_GRAMS.getLength()) throw new LengthException(ContentLength
                .SEASONING_GRAMS.getLength(), property.length, ContentLength.SEASONING_GRAMS.name());

        // The whole array is converted at once, so its length is the one fixed by
        // ContentLength.SEASONING_GRAMS.
        return new SeasoningGrams(ByteUtils.byteArray2int(property));
    }
}
