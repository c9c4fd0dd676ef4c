// Stand-in for Aliyun OSS (v1) client settings.
package com.alibaba.sdk.android.oss.model;

/**
 * Only stored; unlike the OSS client, no timeout or limit is applied.
 */
public class ClientConfiguration {
    private int connectTimeout;
    private int socketTimeout;
    private int maxConcurrentTaskNum;
    private boolean securityTunnelRequired;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentTaskNum(int maxConcurrentTaskNum) {
        this.maxConcurrentTaskNum = maxConcurrentTaskNum;
    }

    public void setIsSecurityTunnelRequired(boolean required) {
        securityTunnelRequired = required;
    }
}
