/*
 * Single view callback receiving one JSONObject, mirroring IReportPresenter.getReport.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IReportView {

    public void getReportView(JSONObject jsonObject);
}
