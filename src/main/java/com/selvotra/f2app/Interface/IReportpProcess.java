package com.selvotra.f2app.Interface;

public interface IReportpProcess {

    /**
     * content and type are plain strings; their format is not fixed here.
     */
    public void RequestReportImpl(long id,long memberId,String content,String type);
}
