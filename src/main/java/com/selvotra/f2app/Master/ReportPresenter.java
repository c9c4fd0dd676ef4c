/*
 * Presenter that sends a report to ReportProcess, made of an item id, member id, content and type.
 * It passes the process's JSON reply back to the view through getReport.
 */
package com.selvotra.f2app.Master;

import com.selvotra.f2app.Interface.IReportPresenter;
import com.selvotra.f2app.Interface.IReportView;
import com.selvotra.f2app.model.ReportProcess;

import org.json.JSONObject;

public class ReportPresenter implements IReportPresenter {

    private IReportView mIReportView;
    private ReportProcess mReportProcess;

    public ReportPresenter(IReportView mIReportView) {
        this.mIReportView = mIReportView;
        // The process gets this presenter, so its reply returns through getReport below.
        mReportProcess = new ReportProcess(this);
    }


    /**
     * content and type are passed on as strings, unchanged.
     */
    public void RequestReport(long id, long memberId, String content, String type) {
        mReportProcess.RequestReportImpl(id, memberId, content, type);
    }

    @Override
    public void getReport(JSONObject object) {
        // The JSONObject reaches the view unchanged; no parsing or error handling happens here.
        mIReportView.getReportView(object);
    }
}
