/*
 * Posts a user report (id, memberId, content, type) to the report URL and hands the server's JSON
 * reply to the presenter given at construction. The public interface method only delegates to the
 * private builder, and all later work happens in the HTTP library's asynchronous callbacks.
 */
package com.selvotra.f2app.model;

import com.selvotra.f2app.Interface.IReportPresenter;
import com.selvotra.f2app.Interface.IReportpProcess;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportProcess implements  IReportpProcess{

    private boolean LogShow = true;
    /**
     * Receives every successful reply; it must be non-null, since onSuccess calls it without a
     * check.
     */
    private IReportPresenter mIReportPresenter;
    public ReportProcess(IReportPresenter mIReportPresenter) {
        this.mIReportPresenter=mIReportPresenter;
    }

    @Override
    public void RequestReportImpl(long id, long memberId, String content, String type) {
        RequestReport(id,memberId,content,type);
    }
    private void RequestReport(long id, long memberId, String content,  String type) {
        // The four values go in the POST body under their own names. The call returns at once, and
        // the handler below runs when the reply arrives.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("memberId", memberId);
        params.put("content", content);
        params.put("type", type);
        JsonHttpResponseHandler responeHandler = new JsonHttpResponseHandler() {
            // A failure only runs the base handler, so the presenter gets no callback and the
            // caller sees nothing for a failed report.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The whole JSON object is forwarded without reading any field, so the presenter
                // interprets the result.
                super.onSuccess(statusCode, headers, response);
                XLog.d("获取菜谱列表==>" + response);
                if (response.toString() != null) {
                    mIReportPresenter.getReport(response);
                }
            }
        };
        AsyncHttpUtil.post(Tapplication.reportUrl, params, responeHandler);
    }

}
