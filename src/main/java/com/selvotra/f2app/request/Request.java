/*
 * Generic POST helper that adds shopId to the caller's params, sends them to a URL, and reads the
 * standard retCode/retMsg/retObj reply into the type T. The caller builds the request (or resets
 * it with setParams) and then calls startRequest. Every outcome reaches MNetworkCallback tagged
 * with requestCode, and successes also carry backType. With retCode 1, an object retObj becomes
 * one T, an array becomes a list, and a missing retObj maps the whole reply to BackBaseBean. Other
 * codes report a failure, with a toast shown only when noticeError is on and the code is not 8888.
 */
package com.selvotra.f2app.request;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Request<T> {
    private RequestParams params;
    private String url;
    /**
     * Holds the last parsed result, overwritten on each successful parse and passed to the
     * callback.
     */
    private Object obj;
    private Class<T> type;
    private MNetworkCallback callBack;
    /*请求码*/
    private int requestCode;
    /*回调参数*/
    private int backType;
    /**
     * Only decides whether a toast appears for error codes other than 8888. The failure callback
     * is called either way.
     */
    private boolean noticeError = true;

    public Request(int requestCode, int backType, RequestParams params, String url, Class<T> type, MNetworkCallback callBack) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.requestCode = requestCode;
        this.backType = backType;
        this.callBack = callBack;
        // Writes into the caller's own RequestParams object, so params must be non-null and the
        // global shop must be set before construction.
        this.params.put("shopId", Tapplication.shop.getShopId());
        noticeError = true;
    }

    public Request(int requestCode, int backType, RequestParams params, String url, Class<T> type, MNetworkCallback callBack, boolean noticeError) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.requestCode = requestCode;
        this.backType = backType;
        this.callBack = callBack;
        this.params.put("shopId", Tapplication.shop.getShopId());
        this.noticeError = noticeError;
    }

    public void setParams(int requestCode, int backType, RequestParams params, String url, Class<T> type, MNetworkCallback callBack) {
        this.url = url;
        this.type = type;
        this.params = params;
        this.requestCode = requestCode;
        this.backType = backType;
        this.callBack = callBack;
        this.params.put("shopId", Tapplication.shop.getShopId());
        // Unlike the other constructor, this resets noticeError to true, which undoes any earlier
        // setNoticeError(false).
        noticeError = true;
    }

    /**
     * Overrides the shopId taken from the global shop. A later setParams call puts the global
     * value back.
     */
    public void setShopId(int shopId) {
        if (params != null) {
            params.put("shopId", shopId);
        }
    }

    public void setNoticeError(boolean noticeError) {
        this.noticeError = noticeError;
    }

    public void startRequest() {
        JsonHttpResponseHandler h = new JsonHttpResponseHandler() {
            // Both failure overloads report the HTTP status and the throwable's text, or an empty
            // string when there is no throwable.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (callBack != null) {
                    callBack.onNetWorkFailed(requestCode, statusCode, throwable != null ? throwable.toString() : "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (callBack != null) {
                    callBack.onNetWorkFailed(requestCode, statusCode, throwable != null ? throwable.toString() : "");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                XLog.d("AsyncHttpUtilRequest", url + "   response===>" + response.toString());
                if (callBack != null) {
                    // Without a callback the reply is logged but not parsed, so obj keeps its old
                    // value.
                    parseResponseText(response.toString());
                }
            }
        };
        XLog.d("AsyncHttpUtilRequest", url + "   params===>" + params.toString());
        AsyncHttpUtil.post(url, params, h);
        XLog.d("----handler", h.toString());
    }

    /**
     * 请求成功后, 解析数据
     */
    @SuppressWarnings("unchecked")
    private void parseResponseText(String responseText) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseText.toString());
            // A reply without retCode unboxes null and throws, and the catch block below reports
            // it as a failure with code -1.
            if (jsonObject.getInteger("retCode") == 1) {
                // 带有某个数据
                if (jsonObject.containsKey("retObj")) {
                    // org.json's tokener is used only to tell an object from an array. A retObj
                    // that is a plain number or string matches neither branch, and no callback is
                    // called.
                    Object jObject = new JSONTokener(jsonObject.get("retObj").toString()).nextValue();
                    // 单个对象
                    if (jObject instanceof JSONObject) {
                        obj = FastJsonUtil.getObject(jObject.toString(), type);
                        callBack.onNetWorkSuccess(requestCode, backType, obj);
                    }
                    // 数组
                    else if (jObject instanceof JSONArray) {
                        obj = FastJsonUtil.getObjects(jObject.toString(), type);
                        callBack.onNetWorkSuccess(requestCode, backType, obj);
                    }
                }
                // 不带有数据的
                else {
                    // Here the whole reply, not retObj, is mapped, so the callback can still read
                    // retCode and retMsg.
                    obj = FastJsonUtil.getObject(responseText.toString(), BackBaseBean.class);
                    callBack.onNetWorkSuccess(requestCode, backType, obj);
                }
            } else if (jsonObject.getInteger("retCode") == 8888) {
                callBack.onNetWorkFailed(requestCode, jsonObject.getInteger("retCode"), jsonObject.getString("retMsg"));
            } else {
                if (noticeError) {
                    Tapplication.showErrorToast(jsonObject.getString("retMsg"));
                }
                callBack.onNetWorkFailed(requestCode, jsonObject.getInteger("retCode"), jsonObject.getString("retMsg"));
            }
        } catch (Exception e) {
            if (e == null) return;
            XLog.d("Request_Json_ExceptionCatch", e.toString() + "\n" + url);
            e.printStackTrace();
            // This also catches exceptions thrown inside the callback. A "cannot be cast to" error
            // reparses the reply and, only when retCode is 1, delivers the raw undecoded retObj.
            // Any other retCode gets no callback at all.
            if (e.getMessage() != null && e.getMessage().contains("cannot be cast to")) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseText.toString());
                if (jsonObject.getInteger("retCode") == 1) {
                    callBack.onNetWorkSuccess(requestCode, backType, jsonObject.get("retObj"));
                }
            } else {
                // An exception without a message is reported by its description instead.
                callBack.onNetWorkFailed(requestCode, -1, e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }
    }
}
