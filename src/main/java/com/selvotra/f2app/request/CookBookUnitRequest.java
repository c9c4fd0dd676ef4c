/*
 * Fetches the list of cooking units as soon as the object is constructed and reports the outcome
 * through one callback method. A retCode of 1 with a retObj array yields a parsed UnitBean list.
 * Any other outcome yields null: retObj missing, another retCode (which also shows retMsg as a
 * toast), a parsing exception, or an HTTP failure. A null success body produces no callback at
 * all, so callers treat null as "no units" and must not count on being called back.
 */
package com.selvotra.f2app.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvotra.f2app.Interface.ICookBookUnitInterface;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.UnitBean;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CookBookUnitRequest {
    private Context context;
    private ICookBookUnitInterface callBack;

    public CookBookUnitRequest(Context context, ICookBookUnitInterface callBack) {
        this.context = context;
        this.callBack = callBack;
        // The request starts inside the constructor, so the callback can fire at any time after
        // construction and there is no separate start call.
        startRequest();
    }

    private void startRequest() {
        // The params stay empty, so the request sends no fields.
        RequestParams params = new RequestParams();
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    XLog.d("unit", "单位接口通了");
                    try {
                        // The org.json reply is turned back into text and parsed again with
                        // fastjson, to use its typed getters and the list conversion below.
                        com.alibaba.fastjson.JSONObject retJson = JSON.parseObject(response.toString());
                        // getInteger returns an Integer. A reply without retCode makes this
                        // comparison unbox null and throw, and the catch below then passes null
                        // to the callback.
                        if (retJson.getInteger("retCode") == 1) {
                            JSONArray jsonArray = retJson.getJSONArray("retObj");
                            if (jsonArray != null) {
                                // The array is turned into JSON text again and converted into
                                // UnitBean objects, so an empty array gives an empty list rather
                                // than null.
                                List<UnitBean> beans = FastJsonUtil.getObjects(jsonArray.toJSONString(), UnitBean.class);
                                callBack.ICookBookUnitInterfaceOnSuccess(beans);
                            } else {
                                callBack.ICookBookUnitInterfaceOnSuccess(null);
                            }
                        } else {
                            // The server's message is shown to the user before the callback gets
                            // null.
                            Tapplication.showErrorToast(retJson.getString("retMsg"));
                            callBack.ICookBookUnitInterfaceOnSuccess(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.ICookBookUnitInterfaceOnSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The failure path reports through the success method too, with null as the value.
                callBack.ICookBookUnitInterfaceOnSuccess(null);
            }
        };
        AsyncHttpUtil.post(Tapplication.CookUnitUrl, params, handler);
    }
}
