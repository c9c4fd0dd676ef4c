/*
 * Checks that the Wi-Fi strength property is a single byte and wraps the int that
 * ByteUtils.byteArray2int derives from it in a Wifi.
 */
package com.selvotra.k.procotol.response.state.interpreter;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.Wifi;
import com.selvotra.k.procotol.utils.ByteUtils;

/**
 * 网络连接强度
 */
public class WifiInterpreter extends StatusInterpreter
{

    @Override
    public DeviceStatus decodeProperty(byte[] bytes) throws LengthException
    {
        if (bytes.length != ContentLength.WIFI.getLength())
        {
            throw new LengthException(ContentLength.WIFI.getLength(), bytes.length, ContentLength.WIFI.name());
        }
        // The single byte is converted as a one-element array.
        return new Wifi(ByteUtils.byteArray2int(bytes));
    }
}
