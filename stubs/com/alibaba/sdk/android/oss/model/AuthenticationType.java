// Stand-in for Aliyun OSS (v1) ways of signing requests.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK
}
