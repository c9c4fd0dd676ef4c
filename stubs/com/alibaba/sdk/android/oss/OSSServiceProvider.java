// Stand-in for the Aliyun OSS (v1) service provider: one service per process.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static OSSService service;

    public static synchronized OSSService getService() {
        if (service == null) {
            service = new OSSService();
        }
        return service;
    }
}
