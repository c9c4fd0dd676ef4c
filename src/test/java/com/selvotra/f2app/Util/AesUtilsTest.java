package com.selvotra.f2app.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Passwords go out AES-encoded; the server side gets them back with the shared KEY. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AesUtilsTest {

    @Test
    public void passwordDecodesWithTheSharedKey() throws Exception {
        String encoded = AesUtils.encode("密码pass123");
        assertNotEquals("密码pass123", encoded);
        // decoded as the stand-in cloud does, on the plain JDK
        Cipher cipher = Cipher.getInstance(AesUtils.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AesUtils.KEY.getBytes("UTF-8"), "AES"));
        assertEquals("密码pass123", new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), "UTF-8"));
    }
}
