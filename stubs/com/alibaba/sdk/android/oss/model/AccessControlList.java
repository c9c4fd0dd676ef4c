// Stand-in for Aliyun OSS (v1) access levels.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE
}
