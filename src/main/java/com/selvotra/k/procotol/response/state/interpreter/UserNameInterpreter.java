/*
 * Checks that the user-name property is exactly 32 bytes and wraps the text decoded from it in a
 * UserName.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.UserName;

/**
 * 当前用户名称
 */
public class UserNameInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.USER_NAME.getLength())
        {
            throw new LengthException(ContentLength.USER_NAME.getLength(), bytes.length, ContentLength.USER_NAME.name());
        }
        // new String(bytes) uses the platform default charset and keeps all 32 bytes, so any
        // padding bytes remain as characters in the name.
        return new UserName(new String(bytes));
    }
}
