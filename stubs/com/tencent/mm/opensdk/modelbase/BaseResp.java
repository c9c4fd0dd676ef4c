// Stand-in for a WeChat open SDK response.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    /**
     * The SDK's response also carries errStr and transaction; this stub keeps neither.
     */
    public int errCode;
    public String openId;

    public abstract int getType();
}
