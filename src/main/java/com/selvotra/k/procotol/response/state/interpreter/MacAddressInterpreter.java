/*
 * Formats each byte of a MAC-length property as hex and joins the bytes with hyphens into a
 * MacAddress.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.MacAddress;
import com.selvotra.k.procotol.utils.ByteUtils;

public class MacAddressInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.MAC.getLength()) throw new LengthException(ContentLength.MAC.getLength(),
                property.length, ContentLength.MAC.name());

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i< property.length; i++){
            // Each byte is converted on its own, and a hyphen is added between bytes but not after
            // the last one.
            builder.append(ByteUtils.byteArray2HexString(new byte[]{property[i]}));
            if(i < property.length-1) builder.append("-");
        }
        return new MacAddress(builder.toString());
    }
}
