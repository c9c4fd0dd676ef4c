/*
 * Starts a WeChat payment and shows the results the WeChat SDK reports back. onCreate registers
 * the app, hands the launching intent to the SDK, then reads a WXPayParamsBean from the
 * "wxpay_params" extra and sends a PayReq built from it plus fixed app and partner IDs.
 * onNewIntent routes later intents through the same handler, so onReq and onResp can fire after
 * creation. onResp turns the SDK error code into a toast, and the button passes the same
 * parameters on to MainActivity.
 */
package com.selvotra.f2app.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.WXPayParamsBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private Button regBtn;
	private Button payBtn;

	private IWXAPI api;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private WXPayParamsBean wXPayParamsBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// This runs before the parameter check, so an intent without "wxpay_params" still reaches
		// onReq or onResp before the activity finishes.
		api.handleIntent(getIntent(), this);

		wXPayParamsBean = (WXPayParamsBean) getIntent().getSerializableExtra(
				"wxpay_params");
		// Without payment parameters there is nothing to send, so the activity closes before the
		// PayReq is built or the button is wired.
		if (wXPayParamsBean == null) {
			this.finish();
			return;
		}

		try {

			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = "YOUR_WECHAT_PARTNER_ID";
			req.prepayId = wXPayParamsBean.getPrepayid();
			req.packageValue = wXPayParamsBean.getPackageValue();
			req.nonceStr = wXPayParamsBean.getNoncestr();
			req.timeStamp = wXPayParamsBean.getTimestamp();
			req.sign = wXPayParamsBean.getSign();
			Toast.makeText(WXEntryActivity.this, "正常调起支付",
					Toast.LENGTH_SHORT).show();
			// 在支付之前，如果应用没有注册到微信，应该先调用api.registerApp将应用注册到微信
			api.registerApp("YOUR_WECHAT_APP_ID");
			// Any exception while building or sending the request is only logged; the activity
			// stays open, and the button still works.
			api.sendReq(req);
		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
		}

		((Button) findViewById(R.id.reg_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Forwards the same bean under the same extra key, so the receiving screen can
				// read it back exactly as this activity did.
				i.setClass(WXEntryActivity.this, MainActivity.class);
				i.putExtra("wxpay_params", wXPayParamsBean);
				startActivity(i);
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent makes later getIntent calls see the new one rather than the
		// launching intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(WXEntryActivity.this, "openid = " + req.openId,
				Toast.LENGTH_SHORT).show();

		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		Toast.makeText(WXEntryActivity.this, "openid = " + resp.openId,
				Toast.LENGTH_SHORT).show();

		// The cast to SendAuth.Resp is reached only for auth responses, which is why the type is
		// checked first.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			Toast.makeText(WXEntryActivity.this,
					"code = " + ((SendAuth.Resp) resp).code,
					Toast.LENGTH_SHORT).show();
		}

		// Only success, cancel and auth-denied get their own message; every other code, payment
		// failures included, shows the generic unknown-error string.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}
