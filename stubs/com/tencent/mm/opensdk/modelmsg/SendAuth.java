// Stand-in for the WeChat sign-in answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        /**
         * Only the code is kept; the SDK's answer also carries state, lang and country.
         */
        public String code;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
