/*
 * Decodes a service-info property into a dotted address string made from its first four bytes,
 * plus an integer from the next two bytes.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ServiceInfo;
import com.selvotra.k.procotol.utils.ByteUtils;

public class ServiceInfoInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.SERVICE_INFO.getLength()) throw new LengthException(ContentLength
                .SERVICE_INFO.getLength(), property.length, ContentLength.SERVICE_INFO.name());


        StringBuilder builder = new StringBuilder();
        // Only bytes 0 to 3 form the address. Each is masked to an unsigned value, so 0xC0 prints
        // as 192, with dots between them.
        for (int i=0; i<4; i++){
            builder.append(0xff & property[i]);
            if(i < 3) builder.append(".");
        }


        // Bytes 4 and 5 are passed together to byteArray2int to produce the second ServiceInfo
        // field.
        return new ServiceInfo(builder.toString(), ByteUtils.byteArray2int(new byte[]{property[4], property[5]}));
    }
}
