package com.selvotra.f2app.Interface;

public interface IReportpProcess {

    /**
     * startTime and endTime are plain strings; their format is not fixed here.
     */
    public void RequestReportImpl(long userId,long deviceId,String startTime,String endTime);
}
