// Stand-in for Aliyun OSS (v1) helpers: signs request content with the access key (HMAC-SHA1, base64).
package com.alibaba.sdk.android.oss.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSToolKit {
    /** "OSS <accessId>:<signature of content>". */
    public static String generateToken(String accessId, String accessKey, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] signature = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return "OSS " + accessId + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
