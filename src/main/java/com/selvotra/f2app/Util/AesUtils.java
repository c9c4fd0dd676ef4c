package com.selvotra.f2app.Util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密: passwords (login, register, reset, pay and withdraw passwords) go to the server as
 * Base64(AES/ECB/PKCS5Padding(UTF-8 text)) under the fixed 16-byte KEY; the server decodes them
 * with the same KEY and TRANSFORMATION.
 */
public class AesUtils {
    public static final String KEY = "F2cook@AesKey#16";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Null stays null.
     */
    public static String encode(String content) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
