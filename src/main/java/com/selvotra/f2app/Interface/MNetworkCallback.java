/*
 * Success passes an object and failure a message; both echo request and result codes.
 */
package com.selvotra.f2app.Interface;

public interface MNetworkCallback {
	void onNetWorkSuccess(int requestCode, int resultCode, Object object);
	void onNetWorkFailed(int requestCode, int resultCode, String msg);
}
