// Stand-in for the Aliyun OSS (v1) service: keeps its settings and hands out buckets and objects
// that are stored on this device, under the app's cache dir + /oss (java.io.tmpdir/oss without a context).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {
    private Context context;
    private String hostId;
    private AccessControlList acl;
    private AuthenticationType authenticationType;
    private TokenGenerator tokenGenerator;
    private long standardTimeSec;
    private ClientConfiguration configuration;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        this.acl = acl;
    }

    public void setAuthenticationType(AuthenticationType type) {
        authenticationType = type;
    }

    /**
     * The generator is only kept: this stub signs no request, whereas the OSS SDK calls
     * generateToken to sign each request it sends.
     */
    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
        tokenGenerator = generator;
    }

    public void setCustomStandardTimeWithEpochSec(long seconds) {
        standardTimeSec = seconds;
    }

    public void setClientConfiguration(ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public OSSBucket getOssBucket(String name) {
        return new OSSBucket(name);
    }

    public OSSFile getOssFile(OSSBucket bucket, String key) {
        File root = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new OSSFile(new File(root, "oss"), bucket, key);
    }
}
