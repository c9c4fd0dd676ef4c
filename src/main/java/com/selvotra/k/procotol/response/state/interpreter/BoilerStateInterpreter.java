/*
 * Decodes the two-byte boiler status property into a BoilerState. The first byte is looked up as a
 * cooking state. The second byte packs four flag bits above a firepower level. Each flag is tested
 * from the top bit down and then cleared, so that only the firepower value is left for the second
 * lookup.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.BoilerState;
import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.util.HashMap;
import java.util.Map;

public class BoilerStateInterpreter extends StatusInterpreter {
    /**
     * Maps each raw cooking-state byte (0x00 to 0x06) to its enum value. Any other byte is absent,
     * so the lookup returns null.
     */
    private static final Map<Byte, BoilerState.CookingState> RAW_COOKING_STATE_MAP;
    /**
     * Maps each firepower level (0x00 to 0x04) to its enum value. It is keyed by the value left
     * after the four flag bits are cleared.
     */
    private static final Map<Byte, BoilerState.Firepower> RAW_FIREPOWER_MAP;

    static{
        RAW_COOKING_STATE_MAP = new HashMap<>();
        RAW_COOKING_STATE_MAP.put((byte)0x01, BoilerState.CookingState.RUN);
        RAW_COOKING_STATE_MAP.put((byte)0x02, BoilerState.CookingState.PAUSE);
        RAW_COOKING_STATE_MAP.put((byte)0x03, BoilerState.CookingState.CONFIG);
        RAW_COOKING_STATE_MAP.put((byte)0x04, BoilerState.CookingState.LOAD);
        RAW_COOKING_STATE_MAP.put((byte)0x05, BoilerState.CookingState.READY_LOAD);
        RAW_COOKING_STATE_MAP.put((byte)0x06, BoilerState.CookingState.RESET);
        RAW_COOKING_STATE_MAP.put((byte)0x00, BoilerState.CookingState.STANDBY);


        RAW_FIREPOWER_MAP = new HashMap<>();
        RAW_FIREPOWER_MAP.put((byte)0x01, BoilerState.Firepower.FIREPOWER_1);
        RAW_FIREPOWER_MAP.put((byte)0x02, BoilerState.Firepower.FIREPOWER_2);
        RAW_FIREPOWER_MAP.put((byte)0x03, BoilerState.Firepower.FIREPOWER_3);
        RAW_FIREPOWER_MAP.put((byte)0x04, BoilerState.Firepower.FIREPOWER_4);
        RAW_FIREPOWER_MAP.put((byte)0x00, BoilerState.Firepower.FIREPOWER_0);
    }

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if(property.length != ContentLength.BOILER.getLength()) throw new LengthException(ContentLength.BOILER.getLength(),
                property.length, ContentLength.BOILER.name());

        // An unmapped first byte leaves cookingState null. No exception is thrown.
        BoilerState.CookingState cookingState = RAW_COOKING_STATE_MAP.get(property[0]);

        // Widening to int sign-extends, so a byte with bit 7 set becomes a negative int. The byte
        // cast in the firepower lookup drops those extra high bits again.
        int flags = property[1];

        BoilerState.MoveState moveState;
        BoilerState.StirSpeed stirSpeed;
        boolean hasLifting;
        boolean isShaking;

        // Worked example: second byte 0xD3 sets bits 7, 6 and 4. That gives ROTATION, lifting, not
        // shaking and HIGH speed, and the remaining 0x03 gives FIREPOWER_3.
        if((flags & 0x80) != 0){
            moveState = BoilerState.MoveState.ROTATION;
            // Clearing each flag after reading it is needed for the firepower lookup. Otherwise,
            // for example, 0x83 would be looked up as 0x83 and not 0x03.
            flags ^= 0x80;
        }else{
            moveState = BoilerState.MoveState.NONE;
        }

        if((flags & 0x40) != 0){
            hasLifting = true;
            flags ^= 0x40;
        }else{
            hasLifting = false;
        }

        if((flags & 0x20) != 0){
            isShaking = true;
            flags ^= 0x20;
        }else{
            isShaking = false;
        }

        if((flags & 0x10) != 0){
            stirSpeed  = BoilerState.StirSpeed.HIGH;
            flags ^= 0x10;
        }else {
            stirSpeed  = BoilerState.StirSpeed.LOW;
        }

        // the remaining low bits are the firepower level
        BoilerState.Firepower firepower = RAW_FIREPOWER_MAP.get((byte) flags);

        return new BoilerState(cookingState, moveState, hasLifting, isShaking, stirSpeed, firepower);
    }
}
