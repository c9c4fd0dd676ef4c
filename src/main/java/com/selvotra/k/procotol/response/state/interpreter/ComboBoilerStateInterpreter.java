/*
 * Decodes the combined boiler property by splitting its bytes into smaller properties. The first
 * four slices are decoded by the interpreters registered in StateResponse.INTERPRETER_MAP, and the
 * temperature byte is converted directly. The combined property must match the COMBO_BOILER
 * length, because the code reads fixed positions 0 through 12.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.StateResponse;
import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.BoilerState;
import com.selvotra.k.procotol.response.state.ComboBoilerState;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ErrorState;
import com.selvotra.k.procotol.response.state.HeatState;
import com.selvotra.k.procotol.response.state.Seasoning;
import com.selvotra.k.procotol.utils.ByteUtils;

public class ComboBoilerStateInterpreter extends StatusInterpreter {

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if (property.length != ContentLength.COMBO_BOILER.getLength())
            throw new LengthException(ContentLength.COMBO_BOILER.getLength(), property.length, ContentLength.COMBO_BOILER.name());

        // Bytes 0-1 go to the interpreter registered under key 1, and bytes 2-3 to the one under
        // key 2. Each cast throws ClassCastException if that interpreter returns a different
        // status type.
        BoilerState boilerState = (BoilerState) StateResponse.INTERPRETER_MAP.get((byte) 1).decode(new byte[]{property[0], property[1]});
        HeatState heatState = (HeatState) StateResponse.INTERPRETER_MAP.get((byte) 2).decode(new byte[]{property[2], property[3]});

        // The single temperature byte is padded with a leading zero byte to form a two-byte array
        // before conversion.
        int temperature = ByteUtils.byteArray2int(new byte[]{0,property[4]});
        // Byte 5 is paired with a trailing zero byte to build a two-byte property for the key-6
        // interpreter.
        ErrorState errorState = (ErrorState) StateResponse.INTERPRETER_MAP.get((byte) 6).decode(new byte[]{property[5],0});
        // Bytes 6 to 12, seven in all, form the property passed to the key-16 interpreter.
        Seasoning seasoning = (Seasoning) StateResponse.INTERPRETER_MAP.get((byte) 16).decode(new byte[]{property[6],
        		property[7],property[8],property[9],
        		property[10],property[11],property[12]});

        return new ComboBoilerState(boilerState,heatState,temperature,errorState,seasoning);
    }
}
