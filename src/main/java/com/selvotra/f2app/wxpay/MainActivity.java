/*
 * Pays through WeChat. onCreate builds a PayReq from the "wxpay_params" extra and sends it. The
 * SDK later delivers the result to onResp, either through the launching intent or through
 * onNewIntent. Every ending goes through payResult, which posts the event, sets the result and
 * finishes the screen.
 */
package com.selvotra.f2app.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.bean.F2Bean.WXPayParamsBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付：把服务器返回的支付参数 "wxpay_params" 交给微信 SDK，结果由微信回调 onResp。
 * 支付成功返回 RESULT_OK 并发出 "pay_sucess"；未安装微信、取消或失败返回 RESULT_CANCELED 并发出 "pay_failed"。
 */
public class MainActivity extends Activity implements IWXAPIEventHandler {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_sdk);
		((TextView) findViewById(R.id.title)).setText("微信支付");
		// The default result is canceled, so the screen reports a cancel if it closes before any
		// result arrives.
		setResult(RESULT_CANCELED);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		// Hands the launching intent to the SDK, which reaches onResp only if the intent carries a
		// WeChat reply.
		api.handleIntent(getIntent(), this);
		WXPayParamsBean params = (WXPayParamsBean) getIntent().getSerializableExtra("wxpay_params");
		// With no parameters or no WeChat installed, the screen fails at once and no request is
		// sent.
		if (params == null || !api.isWXAppInstalled()) {
			Toast.makeText(this, "无法调起微信支付，请确认已安装微信", Toast.LENGTH_SHORT).show();
			payResult(false);
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		// The partner id is a fixed constant; every other field comes from the server's
		// parameters.
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = params.getPrepayid();
		req.packageValue = params.getPackageValue();
		req.nonceStr = params.getNoncestr();
		req.timeStamp = params.getTimestamp();
		req.sign = params.getSign();
		api.sendReq(req);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as paid; a user cancel and every other error code are reported as
		// failure.
		payResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
	}

	private void payResult(boolean paid) {
		EventBus.getDefault().post(new updateStatuBean(paid ? "pay_sucess" : "pay_failed", "", "", ""));
		// The activity result matches the posted event: OK for paid, canceled otherwise.
		setResult(paid ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
