/*
 * Shows a web tutorial page from the url extra under the title from the name extra, and turns
 * links with the jstoapp scheme into app actions. The queries name=toUse and name=toSteamerUse
 * broadcast change_maintab and close the screen. The queries name=toBind and name=toSteamBind
 * start SmartLinkPushActivity after setting its static mode flags. Both the back button and the
 * hardware back key step back through the page history first, and close the screen only when there
 * is none.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;

public class DeviceUseActivity extends BaseActivity {

	private WebView webView;
	private String url;

	private TextView title;
	private ImageView back_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_device_use;
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.webView);
		back_img=(ImageView) findViewById(R.id.back_img);
		title=(TextView) findViewById(R.id.title);

		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		String  name=getIntent().getStringExtra("name");
		title.setText(name);
		url=getIntent().getStringExtra("url");
		// With a blank or missing url nothing is loaded, and the WebView keeps its default
		// settings and no custom client.
		if (url == null || url.trim().equals("")) {
			url="http://qq.com";
		}else {
			webView.loadUrl(url);

			WebSettings s = webView.getSettings();//得到浏览器设置
			s.setJavaScriptEnabled(true);//允许执行JavaScript脚本
			s.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
			s.setDomStorageEnabled(true);//开启本地DOM存储
			s.setSupportZoom(true);// 打开支援缩放
			s.setDisplayZoomControls(true);// 显示缩放按钮


			// 页面通过 jstoapp:// 链接通知应用跳转
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String uri) {
					Uri r = Uri.parse(uri);
					XLog.d("------" + uri);
					// jstoapp links are consumed by returning true, so the WebView does not
					// navigate to them; links with any other scheme get the default handling.
					if (r.getScheme().equals("jstoapp")) {
						XLog.d("------" + r.getAuthority());
						if (r.getQuery().equals("name=toUse")) {
							startAct();
						} else if (r.getQuery().equals("name=toBind")) {
							startCookerBinding();
						} else if (r.getQuery().equals("name=toSteamBind")) {
							// Same flags as the steamer branch in AddDeviceTypeActivity: both set
							// to true before launch.
							SmartLinkPushActivity.isApMode = true;
							SmartLinkPushActivity.isStream = true;
							Intent intent=new Intent(context,SmartLinkPushActivity.class);
							startActivity(intent);
							finish();
						} else if(r.getQuery().equals("name=toSteamerUse")){
							startAct();
						}
						return true;
					}
					return super.shouldOverrideUrlLoading(view, uri);
				}
			});
		}//end if


	}

	@Override
	public void onNetWorkSuccess(int requestCode, int flag, Object result) {

	}

	@Override
	public void onNetWorkFailed(int requestCode, int flag, String errorMessage) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back_img handler, so the key steps back through page history before it can
		// close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView when the activity is torn down, and clears the field so the
		// destroyed view is not reused.
		webView.destroy();
		webView = null;
	}

	private void startAct() {
		// Sets the application-wide navTag to 2 and sends the change_maintab broadcast with type 2
		// to any receiver registered for that action, then closes the screen.
		Tapplication.navTag=2;
		Intent intent=new Intent();
		intent.setAction("change_maintab");
		intent.putExtra("type", 2);
		context.sendBroadcast(intent);

		finish();
	}

	private void startCookerBinding() {
		// Cooker binding: both flags are false, matching the cooker branch in
		// AddDeviceTypeActivity.
		SmartLinkPushActivity.isApMode = false;
		SmartLinkPushActivity.isStream = false;
		startActivity(new Intent(context, SmartLinkPushActivity.class));
		finish();
	}

}
