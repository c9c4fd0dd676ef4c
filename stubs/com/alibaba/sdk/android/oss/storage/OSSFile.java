// Stand-in for an Aliyun OSS (v1) object. There is no OSS server: an upload copies the file to
// <root>/<bucket>/<key> on this device (root: the app's cache dir + /oss) and reports to the callback.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class OSSFile {
    private final File root;
    private final OSSBucket bucket;
    private final String key;
    private File source;
    /**
     * Kept but not stored with the copy, whereas OSS records the content type with the object.
     */
    private String contentType;
    private boolean checkMd5;

    public OSSFile(File root, OSSBucket bucket, String key) {
        this.root = root;
        this.bucket = bucket;
        this.key = key;
    }

    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        source = file;
        this.contentType = contentType;
    }

    /** The stored copy is checked against the file's MD5 before success is reported. */
    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    private File stored() {
        return new File(new File(root, bucket.name), key);
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = stored();
                try {
                    target.getParentFile().mkdirs();
                    MessageDigest sourceDigest = MessageDigest.getInstance("MD5");
                    int total = (int) source.length();
                    int done = 0;
                    InputStream is = new FileInputStream(source);
                    OutputStream os = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = is.read(buf)) > 0; ) {
                            os.write(buf, 0, n);
                            sourceDigest.update(buf, 0, n);
                            done += n;
                            callback.onProgress(key, done, total);
                        }
                    } finally {
                        is.close();
                        os.close();
                    }
                    if (checkMd5 && !Arrays.equals(sourceDigest.digest(), md5(target))) {
                        throw new java.io.IOException("MD5 mismatch: " + target);
                    }
                    callback.onSuccess(key);
                } catch (Exception e) {
                    target.delete();
                    callback.onFailure(key, new OSSException("upload of " + key + " failed", e));
                }
            }
        }).start();
    }

    private static byte[] md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return digest.digest();
    }
}
