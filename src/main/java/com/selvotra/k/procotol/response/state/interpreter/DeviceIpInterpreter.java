/*
 * Formats an IP-length property as a dotted decimal string, one number per byte, wrapped in a
 * DeviceIp.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceIp;
import com.selvotra.k.procotol.response.state.DeviceStatus;

public class DeviceIpInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if (property.length != ContentLength.IP.getLength())
            throw new LengthException(ContentLength.IP.getLength(), property.length, ContentLength.IP.name());

        StringBuilder builder = new StringBuilder();
        for (int i=0; i< property.length; i++){
            // Masking with 0xff prints each byte unsigned, so byte -64 appears as 192 and not -64.
            // A dot is added between bytes but not after the last one.
            builder.append(0xff & property[i]);
            if(i < property.length - 1) builder.append(".");
        }
        return new DeviceIp(builder.toString());
    }
}
