/*
 * Posts a user's feedback text to the server as soon as the request object is built, and reports
 * the outcome through the supplied callback. The constructor stores its arguments and starts the
 * asynchronous POST at once. The response handler then passes the JSON reply to the callback's
 * success method, or sends a fixed message to its failure method.
 */
package com.selvotra.f2app.Master.requests;

import com.selvotra.f2app.Interface.IfeedBackInterface;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeedBackRequest {
	
	private BaseUserCenterActivity activity;
	private IfeedBackInterface callBack;
	private long memberId;
	private String content;
	
	public FeedBackRequest(BaseUserCenterActivity activity,long memberId,String content,IfeedBackInterface callBack){
		this.activity = activity;
		this.memberId = memberId;
		this.content = content;
		this.callBack = callBack;
		// The request fires from the constructor, so every field must already be assigned here;
		// callBack is read later from the handler.
		sendSuggestAndFeedBack();
	}
	
	private void sendSuggestAndFeedBack(){
		RequestParams mRequestParams = new RequestParams();
		// The content is the only form parameter sent.
		mRequestParams.put("content", content);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler(){
			
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Failure reports a fixed message, not the status code or the error body.
				callBack.suggestAndFeedBackOnFailed("网络请求失败...");
			};

			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				callBack.suggestAndFeedBackOnSuccess(response);
			};
			
		};
		AsyncHttpUtil.post(Constant.suggestAndFeedBack,mRequestParams,mHandler);
	}
}
