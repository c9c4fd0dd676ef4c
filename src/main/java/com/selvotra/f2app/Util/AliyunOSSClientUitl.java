/*
 * Uploads local image files to an Aliyun OSS bucket and reports the public URL of each success.
 * The constructor reads the access id, key, endpoint and bucket name from the app's saved strings.
 * If any is null or blank, it posts message 0 to its handler, which fetches them from the server,
 * saves them and then initializes the OSS service; otherwise it initializes at once. run starts a
 * thread that calls resumableUpload, and a success passes the flag and the URL from jointOssPath
 * to the registered OSSListeners. The four settings are static, so all instances and jointOssPath
 * share the latest values.
 */
package com.selvotra.f2app.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.selvotra.f2app.Interface.OSSListeners;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AliyunOSSClientUitl {
    private static String TAG = "AliyunOSSClientUitl";
    private OSSService ossService = null;
    private OSSBucket bucket;
    /**
     * Overwritten by every constructor and by every successful info request.
     */
    private static String ACCESS_ID = "";
    private static String ACCESS_KEY = "";
    private static String OSS_ENDPOINT = "";
    private static String BUCKET_NAME = "";

    private Context context;

    public AliyunOSSClientUitl(Context context) {
    	 ACCESS_ID = Tapplication.tapp.getSaveString("ACCESS_ID");
    	 ACCESS_KEY = Tapplication.tapp.getSaveString("ACCESS_KEY");
    	 OSS_ENDPOINT = Tapplication.tapp.getSaveString("OSS_ENDPOINT");
    	 BUCKET_NAME = Tapplication.tapp.getSaveString("BUCKET_NAME");
    	this.context = context;
    	if(ACCESS_ID==null || "".equals(ACCESS_ID.trim()) 
    			|| ACCESS_KEY==null || "".equals(ACCESS_KEY.trim())
    			 || OSS_ENDPOINT ==null || "".equals(OSS_ENDPOINT.trim())
    			 || BUCKET_NAME ==null || "".equals(BUCKET_NAME.trim())){
            // handler is a field initializer, so it already exists when the constructor body
            // reaches this line.
            handler.sendEmptyMessage(0);
    	}else{
    		initOssService(context);
    	}
    }

     /**
      * The no-argument Handler binds to the looper of the thread that creates this instance, so
      * construction needs a thread with a looper. Message 0 is the only one acted on, and it is
      * sent whenever the service is not ready.
      */
     Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    requestOssInfo(context, Constant.RealmName + "@vendor.example");
                    break;
                default:
                    break;
            }
        }

    };
    private OSSListeners mOSSListeners;

    public void requestOssInfo(final Context context, String realmAccount) {
        RequestParams mParams = new RequestParams();
        // The secret key sent is Utils.md5 of the realm account string.
        mParams.put("secretKey", Utils.md5(realmAccount));
        JsonHttpResponseHandler ossHandle = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure ossService stays null, so the next run or upload call sends another
                // request.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response != null) {
                        // Only retCode 1 is acted on; the settings come from the first element of
                        // retObj.
                        if (response.getInt("retCode") == 1) {
                            JSONObject json = response.getJSONArray("retObj").getJSONObject(0);
                            ACCESS_ID = json.getString("accessID");
                            ACCESS_KEY = json.getString("accessKey");
                            BUCKET_NAME = json.getString("bucketName");
                            OSS_ENDPOINT = json.getString("urlPrefix");
                            if (OSS_ENDPOINT!=null){
                                OSS_ENDPOINT = OSS_ENDPOINT.replaceFirst(BUCKET_NAME + ".","");
                                OSS_ENDPOINT = OSS_ENDPOINT.replaceFirst("http://", "");
                                OSS_ENDPOINT = OSS_ENDPOINT.replaceFirst("https://", "");
                                OSS_ENDPOINT = OSS_ENDPOINT.replaceAll("/", "");
                            }

                            // Saved so that later instances find the values and skip the fetch.
                            Tapplication.tapp.setSaveString("ACCESS_ID", ACCESS_ID);
                            Tapplication.tapp.setSaveString("ACCESS_KEY", ACCESS_KEY);
                            Tapplication.tapp.setSaveString("OSS_ENDPOINT", OSS_ENDPOINT);
                            Tapplication.tapp.setSaveString("BUCKET_NAME", BUCKET_NAME);


                            // Runs only after the new values are in the static fields, since
                            // initOssService reads them.
                            initOssService(context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    XLog.e(TAG,e.toString());
                }
            }
        };
        AsyncHttpUtil.post(Constant.ossInfoUrl, mParams, ossHandle );
    }


    private void initOssService(Context context){

        // Sets global defaults on the shared service: private ACL and the original access-key
        // authentication, with requests signed locally by the generator below.
        ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(context);
        ossService.setGlobalDefaultHostId(OSS_ENDPOINT);
        // bucket acl
        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);
        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
        ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
            public String generateToken(String httpMethod, String md5, String type, String date,
                                        String ossHeaders, String resource) {
                // Joins the method, MD5, content type and date, each followed by a newline, then
                // appends the OSS headers and resource. The static keys are read at signing time,
                // so the current values are used.
                String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
                        + date + "\n" + ossHeaders + resource;

                return OSSToolKit.generateToken(ACCESS_ID, ACCESS_KEY, content);
            }
        });
        // Sets the SDK's reference time from the device clock, in epoch seconds.
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
        ClientConfiguration conf = new ClientConfiguration();
        // 30 * 1000 ms gives 30-second connect and socket timeouts.
        conf.setConnectTimeout(30 * 1000); // 设置全局网络连接超时时间
        conf.setSocketTimeout(30 * 1000); // 设置全局socket超时时间
        conf.setMaxConcurrentTaskNum(5); // 设置全局最大并发任务数

        conf.setIsSecurityTunnelRequired(true); // 启用全局https

        ossService.setClientConfiguration(conf);
        // The bucket gets the same endpoint as the service's default host.
        bucket = ossService.getOssBucket(BUCKET_NAME);
        bucket.setBucketACL(AccessControlList.PRIVATE);
        bucket.setBucketHostId(OSS_ENDPOINT);
    }

    /**
     *
     * @param isComplete 判断是头像还是背景图
     * @param value 要上传的图片地址
     * @param objectName 要上传后OSS服务的key（此处是图片名称）
     */
    public void run(final boolean isComplete, final String value, final String objectName) {
        // If the service is not ready, the upload is dropped after a toast and a fetch request;
        // the caller must call run again once initialization finishes.
        if(ossService==null){
            Tapplication.showErrorToast("上传失败");
            handler.sendEmptyMessage(0);
            return;
        }
        // The raw thread keeps the caller from blocking; the transfer itself runs through
        // uploadInBackground.
        new Thread(new Runnable(){
            public void run() {
            	resumableUpload(isComplete,value, objectName);
            }
        }).start();
    }

    /**
     * 设置callback，以及上传文件
     */
    public void resumableUpload( final boolean isComplete,String value, final String objectName) {
        // Repeats the readiness check because this method is public and can be called without run.
        if(ossService==null){
        	handler.sendEmptyMessage(0);
        	return;
        }


        OSSFile ossFile = ossService.getOssFile(bucket, objectName);
        try {
            ossFile.setUploadFilePath(value, "image/*");
            ossFile.enableUploadCheckMd5sum();
            SaveCallback callback = new SaveCallback() {

                @Override
                public void onSuccess(String objectKey) {
                    XLog.d(TAG, "[onSuccess] - " + objectKey + " upload success!");
                    // isComplete is returned unchanged so the listener can tell which image this
                    // was. With no listener registered, a success is only logged.
                    if(mOSSListeners!=null) mOSSListeners.getOSSListeners(isComplete,jointOssPath(objectName));
                }

                @Override
                public void onProgress(String objectKey, int byteCount, int totalSize) {
                    XLog.d(TAG,
                            "[onProgress] - current upload " + objectKey + " bytes: " + byteCount +
                                    " in total: " + totalSize);
                }
                @Override
                public void onFailure(String objectKey, OSSException ossException) {
                    XLog.e(TAG, "[onFailure] - upload " + objectKey + " failed!\n"
                            + ossException.toString());
                    // A failure does not reach the listener; it is only logged and shown as a
                    // toast.
                    Tapplication.showErrorToast("图片上传阿里云失败");
                    ossException.printStackTrace();
                }
            };
            ossFile.uploadInBackground(callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            XLog.e(TAG, e.toString());
            // Posted to the handler because this method normally runs on the worker thread started
            // by run.
            handler.post(new Runnable() {
                public void run() {
                    Tapplication.showErrorToast("图片上传阿里云失败");
                }
            });
        }
    }


    /**
     * 图片路径
     * @param imgPath
     * @return
     */
    public static String jointOssPath(String imgPath) {
        return "http://" + BUCKET_NAME + "." + OSS_ENDPOINT + "/" + imgPath;
    }
    
    /**
     * 注册返回值监听
     * @param mOSSListeners
     */
    public void registerOSSListeners(OSSListeners mOSSListeners){
    	// Holds one listener; a new registration replaces the previous one.
    	this.mOSSListeners = mOSSListeners;
    }
}
