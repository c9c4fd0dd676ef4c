/*
 * Runs the Alipay payment on a worker thread, then returns to the UI thread to show the outcome
 * and set the result before finishing.
 */
package com.selvotra.f2app.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selvotra.f2.cook.R;

import java.util.Map;

/**
 * 支付宝支付：把服务器返回的支付串 "orderSnPay" 交给支付宝 SDK。
 * 支付成功（resultStatus 9000）返回 RESULT_OK，其他（取消、失败、未安装）返回 RESULT_CANCELED。
 */
public class PayDemoActivity extends Activity {
	private static final String PAY_SUCCESS = "9000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_sdk);
		((TextView) findViewById(R.id.title)).setText("支付宝支付");
		// Set before paying, so leaving the screen before the payment returns reports
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		final String orderInfo = getIntent().getStringExtra("orderSnPay");
		// 支付调用会阻塞，须在子线程中进行
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until Alipay returns; true lets the SDK show its own loading view.
				final Map<String, String> result = new PayTask(PayDemoActivity.this).payV2(orderInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean paid = PAY_SUCCESS.equals(result.get("resultStatus"));
						Toast.makeText(PayDemoActivity.this, paid ? "支付成功" : "支付未完成", Toast.LENGTH_SHORT).show();
						// setResult must come before finish for the caller to receive it.
						setResult(paid ? RESULT_OK : RESULT_CANCELED);
						finish();
					}
				});
			}
		}).start();
	}
}
