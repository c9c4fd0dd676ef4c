package com.selvotra.f2app.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Strings and bytes of the recipe command text: hex text to bytes and back, unsigned bytes, and
 * the text cut into fixed-length commands.
 */
public class StringUntil {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * {0x07, 0x00, 0x01, 0x2C} gives "0700012C"; null or empty gives null.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() < 2) {
                sb.append('0');
            }
            sb.append(hv);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * "0700012C" gives {0x07, 0x00, 0x01, 0x2C}; an odd last digit is dropped.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * (byte) 0xFF gives 255.
     */
    public static int byteToNosignInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Consecutive pieces of length len; the last may be shorter.
     */
    public static Iterable<String> subString(String str, int len) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < str.length(); i += len) {
            list.add(str.substring(i, Math.min(str.length(), i + len)));
        }
        return list;
    }
}
