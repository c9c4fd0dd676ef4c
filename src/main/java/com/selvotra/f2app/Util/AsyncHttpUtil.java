/*
 * Routes the app's HTTP calls through two shared loopj async clients, chosen by the static ISHTTPS
 * mode. Mode 1 uses devClient with a client-certificate SSL factory built from raw resources. Mode
 * 2 uses devClientCa, built for ports 80 and 443. Mode 0 uses devClient after rewriting https to
 * http. The request-sending entry points wrap the caller's handler and pass everything to request,
 * which configures the chosen client, optionally attaches the single persistent cookie store, and
 * sends the call. JSON replies with retCode -1 raise a message dialog over EventBus, guarded by
 * shared Tapplication flags, while retCode 30 clears cookies and broadcasts LoginError.
 */
package com.selvotra.f2app.Util;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.HttpMessageEvent;
import com.selvotra.f2app.bean.HttpMessageInfoBean;
import com.selvotra.f2app.custommethod.KeloomCookieStore;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpUtil {

	private static final String TAG = AsyncHttpUtil.class.toString();
	/**
	 * Shared by every request in modes 0 and 1, so per-request settings made in request (timeout,
	 * headers, redirects, cookie store) stay on it for later calls.
	 */
	private static MyAsyncHttpClient devClient = new MyAsyncHttpClient();
	private static MyAsyncHttpClient devClientCa = new MyAsyncHttpClient(false, 80, 443);
	// is https? 1:yes,2:yes in 443 port. other no
	public static int ISHTTPS = 2;
	private static KeyStore keyStore;
	private static final String KEY_STORE_TYPE_P12 = "PKCS12";
	private static final String KEY_STORE_TYPE_BKS = "bks";
	private static KeyStore trustStore;
	private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
	private static final String KEY_STORE_TRUST_PASSWORD = "KEY_STORE_TRUST_PASSWORD_PLACEHOLDER";
	private static KeloomCookieStore snsCookieStore = null;
	private static KeloomCookieStore devCookieStore = null;
	private static SSLSocketFactory sSLSocketFactory = null;
	/**
	 * Core size is cores + 1 and maximum is cores * 2 + 1; with 4 cores that gives 5 and 9.
	 * Because the queue is unbounded, extra tasks wait in it and the pool stays at its core size.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(Utils.getNumberOfCPUCores() + 1, Utils.getNumberOfCPUCores() * 2 + 1, 60l, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static enum Method {
		POST, GET, DELETE
	}
	static {
		// These 10 s defaults last only until checkSerivce or request sets 20 s on the same shared
		// client.
		devClient.setTimeout(10 * 1000);
		devClientCa.setTimeout(10 * 1000);
	}

	/**
	 * Only mode 1 needs the client-certificate factory, so other modes return at once. The factory
	 * is built on a background thread because it reads two keystores from resources. If a request
	 * runs first, getAsyncHttpClient builds it synchronously instead.
	 */
	public static void initAsyncHttpUtil() {
		if (ISHTTPS != 1) {
			return;
		}
		if (sSLSocketFactory == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					sSLSocketFactory = getSocketFactory();
				}
			}).start();
		}
	}

	// probes the service: reachable -> 0 (plain http), otherwise -> 2 (https on port 443)
	public static void checkSerivce(String url) {
		// Probes with whichever client the current mode selects and raises that shared client's
		// timeout to 20 s.
		MyAsyncHttpClient asyncHttpClient = getAsyncHttpClient(url);
		asyncHttpClient.setTimeout(20 * 1000);

		// The mode changes only when this asynchronous callback runs, so requests sent before the
		// reply still use the previous mode.
		asyncHttpClient.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ISHTTPS = 0;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ISHTTPS = 2;
			}
		});
	};

	private static String deviceString = "-api/";
	private static String SNSString = "/selvotra-sns";
	private String LoginString = "/selvotra-cas-oauth";

	/**
	 * Creates the single dev cookie store on first use and returns the cached one after that.
	 * clearPersistentCookieStore nulls it, so the next call builds a fresh store.
	 */
	private static KeloomCookieStore getPersistentCookieStore(String url) {
		if (devCookieStore == null) {
			devCookieStore = new KeloomCookieStore(Tapplication.tapp, KeloomCookieStore.CookieFileName.DEV, true);
		}
		return devCookieStore;
	}

	/**
	 * Builds a factory that presents the PKCS12 client key and trusts the BKS store. The result is
	 * cached in sSLSocketFactory.
	 */
	private static SSLSocketFactory getSocketFactory() {
		if (sSLSocketFactory != null) {
			return sSLSocketFactory;
		}
		SSLSocketFactory tSSLSocketFactory = null;
		try {

			keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
			trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
			InputStream ksIn = Tapplication.tapp.getResources().openRawResource(R.raw.clienttest);
			InputStream tsIn = Tapplication.tapp.getResources().openRawResource(R.raw.servertest);
			// Load errors are only printed, and construction continues with whatever the stores
			// hold. Both streams are closed in finally whether loading worked or not.
			try {
				keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
				trustStore.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					ksIn.close();
				} catch (Exception ignore) {
				}
				try {
					tsIn.close();
				} catch (Exception ignore) {
				}
			}
			tSSLSocketFactory = new SSLSocketFactory(keyStore, KEY_STORE_PASSWORD, trustStore);
			tSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// On a caught key or store exception this caches null, so the next call tries the build
		// again.
		sSLSocketFactory = tSSLSocketFactory;
		return sSLSocketFactory;
	}

	/**
	 * In mode 1, each call reapplies the pool and the socket factory to devClient. Mode 2 returns
	 * devClientCa with the pool. Mode 0 returns devClient without changing its pool or factory.
	 */
	private static MyAsyncHttpClient getAsyncHttpClient(String url) {

		if (ISHTTPS == 1) {
			devClient.setThreadPool(executor);
			devClient.setSSLSocketFactory(getSocketFactory());
		} else if (ISHTTPS == 2) {
			devClientCa.setThreadPool(executor);
			return devClientCa;
		}
		return devClient;
	}

	/**
	 * Reads the cookie store that request attached to the client's HttpContext. A non-empty store
	 * is persisted, and a clone bound to the application then becomes the cached devCookieStore
	 * used by later requests.
	 */
	private static void putPersistentCookieStore(String url) {
		HttpContext httpContext = getAsyncHttpClient(url).getHttpContext();
		KeloomCookieStore cookieStore = (KeloomCookieStore) httpContext.getAttribute(ClientContext.COOKIE_STORE);
		if (cookieStore != null) {
			XLog.i(TAG, cookieStore.toString());
			if (!cookieStore.isNull()) {
				cookieStore.storeKeloomCookie();
				devCookieStore = cookieStore.clone(Tapplication.tapp);
				XLog.d("======= !null" + devCookieStore.toString());
			}
		} else {
			XLog.i(TAG, "CookieStore is null,urlString=" + url);
		}

	}

	/**
	 * Clears and drops both cached stores, then detaches the store from the current mode's client.
	 * The client for the other mode keeps any store it had.
	 */
	public static void clearPersistentCookieStore() {
		if (devCookieStore != null) {
			devCookieStore.clearKeloomCookie();
			devCookieStore = null;
		}
		if (snsCookieStore != null) {
			snsCookieStore.clearKeloomCookie();
			snsCookieStore = null;
		}
		removeCookieStore();
	}

	private static void removeCookieStore() {
		if (ISHTTPS == 2)
			devClientCa.getHttpContext().removeAttribute(ClientContext.COOKIE_STORE);
		else
			devClient.getHttpContext().removeAttribute(ClientContext.COOKIE_STORE);
	}

	/**
	 * Every request flows through here. It rewrites the scheme for mode 0, configures the shared
	 * client, picks a response wrapper by the handler's type, and then sends with the verb m.
	 */
	private static void request(Method m, String url, RequestParams params, AsyncHttpResponseHandler responseHandler, boolean useCookieStore, final boolean saveCookie) {
		if (ISHTTPS == 0) {
			url = url.replace("https", "http");
		}
		try {
			Utils.isNetworkAvailable(Tapplication.tapp);
		} catch (Exception e) {

		}

		XLog.i(TAG, url);
		final String urlStringNew = url;
		// Saving cookies needs a store attached to capture them, so saveCookie forces
		// useCookieStore to true.
		useCookieStore = saveCookie ? saveCookie : useCookieStore;
		final AsyncHttpResponseHandler ahrh;
		MyAsyncHttpClient asyncHttpClient = getAsyncHttpClient(url);
		asyncHttpClient.setEnableRedirects(true);
		// Follows at most 3 redirects and rejects a redirect back to a URL already visited.
		asyncHttpClient.getHttpClient().getParams().setParameter(ClientPNames.MAX_REDIRECTS, 3);
		asyncHttpClient.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS,false);
		asyncHttpClient.setTimeout(20 * 1000);
		asyncHttpClient.addHeader("os", "Android");
		asyncHttpClient.addHeader("appv", "2.0.8");
		// When this is false, nothing is detached, so the shared client keeps any store a previous
		// call attached.
		if (useCookieStore) {
			KeloomCookieStore persistentCookieStore = getPersistentCookieStore(url);
			if (persistentCookieStore != null) {
				asyncHttpClient.setCookieStore(persistentCookieStore);
				if (persistentCookieStore.getCookies() == null) {
					XLog.i(TAG, "cookie length is 0,urlString=" + url);
				}
			} else {
				XLog.i(TAG, "persistentCookieStore is null,urlString=" + url);
			}
		}

		// Only JSON handlers get the retCode -1 dialog handling; any other handler, including
		// null, gets the plain forwarding wrapper below.
		if (responseHandler != null && (responseHandler instanceof JsonHttpResponseHandler)) {
			final JsonHttpResponseHandler jsonHttpResponseHandler = (JsonHttpResponseHandler) responseHandler;
			// retCode -1 responses are shown once as a message dialog via EventBus instead of being passed on
			ahrh = new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// With a null body the caller's handler is never called.
					if (response == null)
						return;
					if (saveCookie) {
						putPersistentCookieStore(urlStringNew);
					}
					// A cheap text check first. org.json writes no spaces, so a reply like
					// {"retCode":-1,...} matches, and only then is it parsed with fastjson.
					if (response.toString().contains("\"retCode\":-1")) {
						try {
							com.alibaba.fastjson.JSONObject jOject = JSON.parseObject(response.toString().toString());
							// For {"retCode":-1,"retMsg":"t","retObj":[{"info":"c"}]}, the event
							// gets title t and content c. The caller is not told, and while
							// isShowHttpDialog is true, later -1 replies are dropped.
							if (jOject.getInteger("retCode") == -1 && !Tapplication.isShowHttpDialog) {
								XLog.d("asdasd", "验证成功异常");
								Tapplication.isShowHttpDialog = true;
								Tapplication.isHttpError = true;
								List<HttpMessageInfoBean> list = jOject.getJSONArray("retObj") == null ? null : FastJsonUtil.getObjects(jOject.getJSONArray("retObj").toJSONString(), HttpMessageInfoBean.class);
								HttpMessageEvent httpMessageEvent = new HttpMessageEvent();
								httpMessageEvent.setSend(true);
								httpMessageEvent.setTitle(jOject.getString("retMsg"));
								httpMessageEvent.setContant(list == null || list.isEmpty() ? "" : list.get(0).getInfo());
								de.greenrobot.event.EventBus.getDefault().post(httpMessageEvent);
							} else if (jOject.getInteger("retCode") != -1) {
								XLog.d("asdasd", "验证成功retCode != -1");
								sendCancel();
								jsonHttpResponseHandler.onSuccess(statusCode, headers, response);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						XLog.d("asdasd", "验证成功不解析发送");
						Tapplication.isHttpError = false;
						sendCancel();
						jsonHttpResponseHandler.onSuccess(statusCode, headers, response);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					XLog.i(TAG, "statusCode=" + statusCode);
					jsonHttpResponseHandler.onFailure(statusCode, headers, throwable, errorResponse);
					throwable.printStackTrace();
					if (errorResponse == null)
						return;
					XLog.d(TAG, errorResponse.toString());
					if (errorResponse.toString().contains("\"retCode\":-1")) {
						XLog.d("asdasd", "验证失败");
						try {
							com.alibaba.fastjson.JSONObject jOject = JSON.parseObject(errorResponse.toString().toString());
							if (jOject.getInteger("retCode") == -1 && !Tapplication.isShowHttpDialog) {
								Tapplication.isShowHttpDialog = true;
								Tapplication.isHttpError = true;
								List<HttpMessageInfoBean> list = jOject.getJSONArray("retObj") == null ? null : FastJsonUtil.getObjects(jOject.getJSONArray("retObj").toJSONString(), HttpMessageInfoBean.class);
								HttpMessageEvent httpMessageEvent = new HttpMessageEvent();
								httpMessageEvent.setSend(true);
								httpMessageEvent.setTitle(jOject.getString("retMsg"));
								httpMessageEvent.setContant(list == null || list.isEmpty() ? "" : list.get(0).getInfo());
								de.greenrobot.event.EventBus.getDefault().post(httpMessageEvent);
							} else if (jOject.getInteger("retCode") != -1) {
								XLog.d("asdasd", "验证失败retCode != -1");
								sendCancel();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						XLog.d("asdasd", "验证失败不解析");
						Tapplication.isHttpError = false;
					}

				}
			};
		} else {
			// Forwards raw bytes unchanged and saves cookies after a success when asked. A null
			// responseHandler just discards the result.
			ahrh = new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (saveCookie) {
						putPersistentCookieStore(urlStringNew);
					}
					if (responseHandler != null) {
						responseHandler.onSuccess(statusCode, headers, responseBody);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (responseHandler != null) {
						responseHandler.onFailure(statusCode, headers, responseBody, error);
					}
				}
			};
		}
		// DELETE sends no params even when they are given.
		switch (m) {
		case POST:
			if (params == null)
				asyncHttpClient.post(url, ahrh);
			else
				asyncHttpClient.post(url, params, ahrh);
			break;
		case GET:
			if (params == null)
				asyncHttpClient.get(url, ahrh);
			else
				asyncHttpClient.get(url, params, ahrh);
			break;
		case DELETE:
			asyncHttpClient.delete(url, ahrh);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets both shared flags and posts an event with send false, which the dialog side can use
	 * to dismiss itself.
	 */
	private static void sendCancel() {
		Tapplication.isShowHttpDialog = false;
		Tapplication.isHttpError = false;
		HttpMessageEvent httpMessageEvent = new HttpMessageEvent();
		httpMessageEvent.setSend(false);
		httpMessageEvent.setTitle("");
		httpMessageEvent.setContant("");
		de.greenrobot.event.EventBus.getDefault().post(httpMessageEvent);
	}

	/**
	 * Returns true for retCode 1 and for any code other than 30. Code 30 clears cookies and
	 * returns false. A missing or non-integer retCode makes getInt throw, and the swallowed
	 * exception leaves false without a broadcast.
	 */
	private static boolean parseInfoJson(JSONObject jsonObject) {
		boolean bRet = false;
		try {
			String errString = "";
			if (jsonObject.getInt("retCode") == 1) {
				bRet = true;
			} else if (jsonObject.getInt("retCode") == 30) {
				errString = "帐号未登录，请登录";
				clearPersistentCookieStore();
			} else if (jsonObject.getInt("retCode") == 30) {
				errString = "其他人登录了您的账户，请重新登录并保证账户安全";
				clearPersistentCookieStore();
			} else if (jsonObject.getInt("retCode") == 30) {
				errString = "ST验证失败，请重新登录";
				clearPersistentCookieStore();
			} else if (jsonObject.getInt("retCode") == 30) {
				errString = "登录已过期，请重新登录";
				clearPersistentCookieStore();
			} else {
				bRet = true;
			}
			// On false, the shared Tapplication list is emptied and LoginError is broadcast with a
			// String "error" extra.
			if (!bRet) {
				Tapplication.list.clear();
				Intent intent = new Intent();
				intent.setAction("LoginError");
				intent.putExtra("error", errString);
				Tapplication.tapp.sendBroadcast(intent);
				XLog.d("----url2", jsonObject.toString());
			}
		} catch (Exception e) {

		}
		return bRet;
	}

	/**
	 * A BinaryHttpResponseHandler is not a JsonHttpResponseHandler, so the reply gets the plain
	 * byte-forwarding wrapper, with the cookie store attached and no cookies saved.
	 */
	public static void get(String url, BinaryHttpResponseHandler responseHandler) {
		request(Method.GET, url, null, responseHandler, true, false);
	}

	/**
	 * Runs parseInfoJson on every JSON reply, success or failure. While no member is logged in, it
	 * also gates the URL against the lists below.
	 */
	public static void post(final String url, RequestParams params, final JsonHttpResponseHandler responseHandler) {
		JsonHttpResponseHandler ahrh = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (errorResponse != null) {
					parseInfoJson(errorResponse);
					responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
				} else {
					responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
					if (!url.contains("owner")) {
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response != null) {
					XLog.d("----", url);
					parseInfoJson(response);
					try {
						// A retCode 30 reply has already triggered the login broadcast, so the
						// caller is not given it as a success.
						if (response.getInt("retCode") != 30) {
							responseHandler.onSuccess(statusCode, headers, response);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// allowed without login, sent with the cookie store
		List<String> cookieUrl = new ArrayList<String>();
		cookieUrl.add("/register");
		cookieUrl.add("/findpwd");
		cookieUrl.add("validate/code");

		// allowed without login, sent without the cookie store
		List<String> urlCookie = new ArrayList<String>();
		urlCookie.add("home");
		urlCookie.add("profile/me");
		urlCookie.add("product/litterStore");
		urlCookie.add("cookingTips/info");
		urlCookie.add("information");
		urlCookie.add("cart/clear");
		urlCookie.add("v3/menuNew");
		urlCookie.add("device/owner");
		urlCookie.add("invitation/code/get");
		urlCookie.add("device/dynamic");
		urlCookie.add("sns/user/profile");
		urlCookie.add("app/version");
		urlCookie.add("shop/product/particulars");
		urlCookie.add("vip/vipInfo");
		urlCookie.add("vip/buyInfo");

		urlCookie.add("onOff/onOffList");
		urlCookie.add("notice/queryActivities");

		urlCookie.add("community/communityHome");
		urlCookie.add("sns/index");

		/**
		 * 匹配在未登录的状态下不需要跳转到登录,但是提交要带UserId的
		 */
		List<String> matchNoUrl = new ArrayList<String>();
		matchNoUrl.add("cart/edit");
		matchNoUrl.add("/member/profile");
		matchNoUrl.add("device/memberDevice");
		matchNoUrl.add("getui/clientId");
		matchNoUrl.add("cart/list");
		matchNoUrl.add("profile/ossConfig");
		// A member id below 1 means logged out; matching is by plain substring anywhere in url.
		// For example, "/user/register" matches "/register" and is sent with the cookie store.
		if (Tapplication.getMemberId() < 1) {
			boolean isMethod = false;
			for (String string : cookieUrl) {
				if (url.indexOf(string) != -1) {
					request(Method.POST, url, params, ahrh, true, false);
					isMethod = true;
					break;
				}
			}
			for (String string : urlCookie) {
				if (url.indexOf(string) != -1) {
					request(Method.POST, url, params, ahrh, false, false);
					isMethod = true;
					break;
				}
			}
			// A match here only stops the login broadcast; while logged out, these URLs are not
			// sent.
			for (String string : matchNoUrl) {
				if (url.indexOf(string) != -1) {
					isMethod = true;
					break;
				}
			}
			// For an unmatched URL such as "/order/create", nothing is sent and LoginError carries
			// an int 1000, unlike the String extra from parseInfoJson.
			if (!isMethod) {
				Tapplication.list.clear();
				Intent intent = new Intent();
				intent.setAction("LoginError");
				intent.putExtra("error", 1000);
				Tapplication.tapp.sendBroadcast(intent);
				XLog.d("----url", url);
			}
		} else
			request(Method.POST, url, params, ahrh, true, false);
	}

	/**
	 * Wipes any saved session first, then posts without the cookie store.
	 */
	public static void tgtRequest(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		clearPersistentCookieStore();
		request(Method.POST, url, params, responseHandler, false, false);
	}

	public static void stRequest(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		request(Method.POST, url, params, responseHandler, false, false);
	}

	/**
	 * With saveCookie true, request's wrapper persists the response cookies before this handler
	 * runs. A reply that fails parseInfoJson then clears them again.
	 */
	public static void validateSTRequest(String url, RequestParams params, final JsonHttpResponseHandler responseHandler) {
		JsonHttpResponseHandler ahrh = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response == null) {
					return;
				}
				if (!parseInfoJson(response)) {
					clearPersistentCookieStore();
				}
				responseHandler.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (errorResponse == null) {
					responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
					return;
				}
				responseHandler.onFailure(statusCode, headers, throwable, errorResponse);
			}
		};

		// Uses the cookie store and saves whatever cookies the reply sets.
		request(Method.POST, url, params, ahrh, true, true);
	}

	public static void logoutRequest(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		request(Method.POST, url, params, responseHandler, true, false);
		// Runs right after the request is queued, not when its reply arrives. The push alias for
		// the last account is then unbound.
		clearPersistentCookieStore();
		PushManager.getInstance().unBindAlias(Tapplication.tapp, Tapplication.getLastAccount(), true);
	}
}
