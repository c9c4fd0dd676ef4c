// Stand-in for an Aliyun OSS (v1) bucket: its name, access level and host.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

public class OSSBucket {
    final String name;
    private AccessControlList acl;
    private String hostId;

    public OSSBucket(String name) {
        this.name = name;
    }

    public void setBucketACL(AccessControlList acl) {
        this.acl = acl;
    }

    public void setBucketHostId(String hostId) {
        this.hostId = hostId;
    }
}
