/*
 * Decodes an exception property by looking up its first byte among five exception states, each
 * held in one shared ExceptionStatus instance.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.ExceptionStatus;

import java.util.HashMap;
import java.util.Map;

public class ExceptionStateInterpreter extends StatusInterpreter {
    /**
     * The map is keyed by raw code, 0x01 to 0x05. The values are built once and reused across
     * decodes.
     */
    private static final Map<Byte, ExceptionStatus> ERROR_STATE_MAP;

    static{
        ERROR_STATE_MAP = new HashMap<>();
        ERROR_STATE_MAP.put((byte) 0x01, new ExceptionStatus(ExceptionStatus.State.CHECK_FAIL));
        ERROR_STATE_MAP.put((byte) 0x02, new ExceptionStatus(ExceptionStatus.State.REQUIRE_A_PASSWORD));
        ERROR_STATE_MAP.put((byte) 0x03, new ExceptionStatus(ExceptionStatus.State.INDEX_REPEAT));
        ERROR_STATE_MAP.put((byte) 0x04, new ExceptionStatus(ExceptionStatus.State.INDEX_FAIL));
        ERROR_STATE_MAP.put((byte) 0x05, new ExceptionStatus(ExceptionStatus.State.STATE_FAIL));
    }

    @Override
    public DeviceStatus decodeProperty(byte[] property) throws LengthException {
        if (property.length != ContentLength.EXCEPTION.getLength())
            throw new LengthException(ContentLength.EXCEPTION.getLength(), property.length,
                    ContentLength.EXCEPTION.name());
        // Only the first byte is used as the key. A byte of 0x00 or above 0x05 has no entry, so
        // the result is null.
        return ERROR_STATE_MAP.get(property[0]);
    }
}
