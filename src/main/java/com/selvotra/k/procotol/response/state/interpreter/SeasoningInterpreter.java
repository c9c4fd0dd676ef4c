/*
 * Reads seven single-byte amounts for oil, water, salt, soy sauce, sugar, vinegar and cooking
 * wine. ComboBoilerStateInterpreter passes its bytes 6 to 12 here in the same order.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Seasoning;
import com.selvotra.k.procotol.utils.ByteUtils;

public class SeasoningInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.SEASONING.getLength()) throw new LengthException(ContentLength
                .SEASONING.getLength(), property.length, ContentLength.SEASONING.name());

        // Each amount comes from exactly one byte at a fixed position, 0 to 6. Reordering these
        // lines would swap the seasonings, because the Seasoning constructor is positional.
        int oil = ByteUtils.byteArray2int(new byte[]{property[0]});
        int water = ByteUtils.byteArray2int(new byte[]{property[1]});

        int salt = ByteUtils.byteArray2int(new byte[]{property[2]});
        int soySauce = ByteUtils.byteArray2int(new byte[]{property[3]});

        int sugar = ByteUtils.byteArray2int(new byte[]{property[4]});
        int vinegar = ByteUtils.byteArray2int(new byte[]{property[5]});

        int cookingWine = ByteUtils.byteArray2int(new byte[]{property[6]});

        return new Seasoning(oil, water, salt, soySauce, sugar, vinegar, cookingWine);
    }
}
