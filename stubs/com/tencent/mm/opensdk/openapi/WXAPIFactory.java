// Stand-in for the WeChat open SDK's factory. There is no WeChat client here: it is reported as
// not installed, no request is sent (sendReq answers false), and a pay request is answered as
// cancelled by the user, on the main thread, to the handler last given to handleIntent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            /** No intent comes from WeChat here; the handler is kept for the answer to a pay request. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                this.handler = handler;
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof PayReq && handler != null) {
                    final IWXAPIEventHandler to = handler;
                    final PayResp resp = new PayResp();
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            to.onResp(resp);
                        }
                    });
                }
                return false;
            }
        };
    }
}
