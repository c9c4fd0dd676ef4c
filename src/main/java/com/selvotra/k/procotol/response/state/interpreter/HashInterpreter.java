/*
 * Reads an eight-byte hash property as seven characters followed by a 0x0D terminator byte.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Hash;

public class HashInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.HASH.getLength()) throw new LengthException(ContentLength.HASH.getLength(),
                property.length, ContentLength.HASH.name());

        // The last byte must be 0x0D. Otherwise the method prints a message and returns null
        // instead of throwing.
        if(property[7] == 0x0D){
            byte[] bytes = new byte[7];
            System.arraycopy(property, 0, bytes, 0, 7);
            // Only the seven bytes before the terminator become the string, decoded with the
            // platform's default charset.
            return new Hash(new String(bytes));
        }else{
            System.out.println("decode HASH error,the last byte is " + property[7] + ",not " + 0x0D);
            return null;
        }
    }
}
