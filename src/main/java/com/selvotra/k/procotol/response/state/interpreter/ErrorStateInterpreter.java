/*
 * Translates a two-byte error property into one of a fixed set of ErrorState values. The first
 * byte is the error code, and the second byte must be zero. A second byte that is not zero is
 * reported on standard output, and the method returns null.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ErrorState;

import java.util.HashMap;
import java.util.Map;

public class ErrorStateInterpreter extends StatusInterpreter {
    /**
     * Each known code from 0x00 to 0x1F maps to one ErrorState. That object is built once here and
     * handed out on every matching decode, so callers share the same instance.
     */
    private static final Map<Byte, ErrorState> ERROR_STATE_MAP;

    static{
        ERROR_STATE_MAP = new HashMap<>();

        // Code 0x00 maps to State.NONE, so a zero first byte still decodes to a non-null
        // ErrorState.
        ERROR_STATE_MAP.put((byte)0x00, new ErrorState(ErrorState.State.NONE));
        ERROR_STATE_MAP.put((byte)0x01, new ErrorState(ErrorState.State.ROTATION));
        ERROR_STATE_MAP.put((byte)0x02, new ErrorState(ErrorState.State.INGREDIENTS));
        ERROR_STATE_MAP.put((byte)0x03, new ErrorState(ErrorState.State.EQUIPMENT));
        ERROR_STATE_MAP.put((byte)0x04, new ErrorState(ErrorState.State.HEATING));
        ERROR_STATE_MAP.put((byte)0x05, new ErrorState(ErrorState.State.DRY));
        ERROR_STATE_MAP.put((byte)0x06, new ErrorState(ErrorState.State.SEASONING));
        ERROR_STATE_MAP.put((byte) 0x07,	new ErrorState(ErrorState.State.POT));
        ERROR_STATE_MAP.put((byte) 0x08,	new ErrorState(ErrorState.State.MOTOR));
        ERROR_STATE_MAP.put((byte) 0x09,	new ErrorState(ErrorState.State.REVERSAL));
        ERROR_STATE_MAP.put((byte) 0x0A,	new ErrorState(ErrorState.State.WATER_POWER));
        ERROR_STATE_MAP.put((byte) 0x0B,	new ErrorState(ErrorState.State.STIR));
        ERROR_STATE_MAP.put((byte) 0x0C,	new ErrorState(ErrorState.State.FLASH));
        ERROR_STATE_MAP.put((byte) 0x0D,	new ErrorState(ErrorState.State.TEMPERATURE_1));
        ERROR_STATE_MAP.put((byte) 0x0E,	new ErrorState(ErrorState.State.TEMPERATURE_2));
        ERROR_STATE_MAP.put((byte) 0x0F,	new ErrorState(ErrorState.State.TEMPERATURE_3));
        ERROR_STATE_MAP.put((byte) 0x10,	new ErrorState(ErrorState.State.TEMPERATURE_4));
        ERROR_STATE_MAP.put((byte) 0x11,	new ErrorState(ErrorState.State.LACK_OF_WATER));
        ERROR_STATE_MAP.put((byte) 0x12,	new ErrorState(ErrorState.State.LACK_OF_OIL));
        ERROR_STATE_MAP.put((byte) 0x13,	new ErrorState(ErrorState.State.OIL_POWER));
        ERROR_STATE_MAP.put((byte) 0x14,	new ErrorState(ErrorState.State.SALT_POWER));
        ERROR_STATE_MAP.put((byte) 0x15,	new ErrorState(ErrorState.State.SUGAR_POWER));
        ERROR_STATE_MAP.put((byte) 0x16,	new ErrorState(ErrorState.State.SOY_SAUCE_POWER));
        ERROR_STATE_MAP.put((byte) 0x17,	new ErrorState(ErrorState.State.VINEGAR_POWER));
        ERROR_STATE_MAP.put((byte) 0x18,	new ErrorState(ErrorState.State.COOKING_WINE_POWER));
        ERROR_STATE_MAP.put((byte) 0x19,	new ErrorState(ErrorState.State.PREV_LACK_OF_OIL));
        ERROR_STATE_MAP.put((byte) 0x1A,	new ErrorState(ErrorState.State.PREV_LOCK_OF_SAUCE));
        ERROR_STATE_MAP.put((byte) 0x1B,	new ErrorState(ErrorState.State.PREV_LOCK_OF_VINEGAR));
        ERROR_STATE_MAP.put((byte) 0x1C,	new ErrorState(ErrorState.State.PREV_LOCK_OF_WINE));
        ERROR_STATE_MAP.put((byte) 0x1D,	new ErrorState(ErrorState.State.PREV_LACK_OF_WATER));
        ERROR_STATE_MAP.put((byte) 0x1E,	new ErrorState(ErrorState.State.PREV_LACK_OF_SALT));
        ERROR_STATE_MAP.put((byte) 0x1F,	new ErrorState(ErrorState.State.PREV_LOCK_OF_SUGAR));
    }


    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if (property.length != ContentLength.ERROR.getLength())
            throw new LengthException(ContentLength.ERROR.getLength(), property.length, ContentLength.ERROR.name());
        // The second byte acts as a check value. Only 0x00 is accepted, which is why
        // ComboBoilerStateInterpreter pads its single error byte with a zero.
        if (property[1] == 0x00) {
            // Masking and casting back to byte keeps the same byte value, which matches the Byte
            // keys of the map. For example, 0x0A looks up WATER_POWER.
            byte errorCode = (byte) (property[0] & 0xFF);
            // Codes above 0x1F have no entry, so the method returns null.
            return ERROR_STATE_MAP.get(errorCode);
        } else {
            // A bad second byte is logged and turned into a null result instead of an exception.
            // Callers therefore have to handle null from this method.
            System.out.println("decode ERROR_STATE error,the last byte is " + property[1] + ",not " + 0x00);
            return null;
        }
    }
}
