/*
 * Extends the async HTTP client so that its redirect handling also serves as a session check. The
 * constructors only forward to the parent. setEnableRedirects installs a handler that follows 301
 * and 302 responses only when enabled. A 302 received while a member is logged in is treated as an
 * expired login, and logout then wipes session state and broadcasts LoginError.
 */
package com.selvotra.f2app.Util;

import android.content.Intent;

import com.selvotra.f2app.application.Tapplication;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public class MyAsyncHttpClient extends AsyncHttpClient{
	public MyAsyncHttpClient() {
		super();
	}
	public MyAsyncHttpClient(int timeout) {
		super(timeout);
	}
	public MyAsyncHttpClient(int httpPort, int httpsPort) {
		super(httpPort, httpsPort);
	}
	public MyAsyncHttpClient(boolean fixNoHttpResponseException, int httpPort,
			int httpsPort) {
		super(fixNoHttpResponseException, httpPort, httpsPort);
	}
	public MyAsyncHttpClient(SchemeRegistry schemeRegistry) {
		super(schemeRegistry);
	}

	@Override
	public void setEnableRedirects(final boolean enableRedirects) {

		((DefaultHttpClient) getHttpClient()).setRedirectHandler(new DefaultRedirectHandler(){
			@Override
			public boolean isRedirectRequested(HttpResponse response,HttpContext context) {
				final int status = response.getStatusLine().getStatusCode();
				XLog.i("setEnableRedirects", "code:"+status );
				// Statuses other than 301 and 302, such as 303 or 307, are never followed,
				// whatever enableRedirects says.
				if (status == HttpStatus.SC_MOVED_PERMANENTLY || status == HttpStatus.SC_MOVED_TEMPORARILY) {
					//已登录时收到302视为登录失效，执行登出
					XLog.i("setEnableRedirects", "enableRedirects: true");
					// A member id above 0 marks a login; a 301 never logs out.
					if(status == HttpStatus.SC_MOVED_TEMPORARILY && Tapplication.getMemberId() > 0){
						logout();
					}
					return enableRedirects;
				}
				return false;
			}
		});
	}

	/**
	 * 移除登录
	 * 
	 */
	private void logout(){
		// The id is zeroed first, so later 302 responses no longer count as logged in and do not
		// repeat the logout.
		Tapplication.setMemberId(0);
		AsyncHttpUtil.clearPersistentCookieStore();
		Tapplication.list.clear();
		Intent intent = new Intent();
		// Receivers registered for the LoginError action react to this broadcast; the error extra
		// is always empty.
		intent.setAction("LoginError");
		intent.putExtra("error", "");
		Tapplication.tapp.sendBroadcast(intent);
    }
	
}
