/*
 * Checks a server for a newer app version, asks the user whether to update, then downloads the
 * package on a worker thread and opens the system installer. checkUpdate or checkUpdateFirst sets
 * the static mode flag and calls isUpdate, which posts the request. Its success callback fills
 * upDateBean and may open the notice dialog, whose "update" button opens the download dialog and
 * starts downloadApkThread. The thread reports progress, finish and failure as messages to
 * mHandler, which updates the dialog, calls installApk or exits the app. The force flag in
 * upDateBean (1 = mandatory) decides whether a failure, a refusal or a finished install closes the
 * app.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.UpDateBean;
import com.selvotra.f2app.view.dialog.footDialog.UpDateAppDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdateManager {

	private Context mContext;
	/**
	 * 0 for a user-started check and 1 for checkUpdateFirst; onSuccess reads it only to decide
	 * whether to show the "already latest" toast. Being static, it is shared by every instance and
	 * the last call wins.
	 */
	private static int type=0;
	private UpDateAppDialog dialog;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int EXIT_APP = 5;
	private static final int DOWNLOAD_FAIL = 6;
	/**
	 * Holds the package file name under "name". showNoticeDialog fills it before any download, and
	 * both the download thread and installApk read it, so they resolve the same file.
	 */
	HashMap<String, String> mHashMap;
	private String mSavePath;
	private int progress;
	private boolean cancelUpdate = false;
	int versionCode = 0;
	private UpDateBean upDateBean;



	/**
	 * Created with no looper argument, so it handles messages on the looper of the thread that
	 * constructs this manager; the worker thread posts here so dialog updates and the install
	 * start happen on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD:// 设置进度条
					if(dialog!=null&&dialog.isShowing()){
						// Values of 98 and above are never shown, so the bar holds at the last
						// value below 98 until the installer opens.
						if (progress < 98) {
							dialog.setProgress(progress);
							dialog.setProgressText(progress + "%");
						}
					}
					break;
				case DOWNLOAD_FINISH:// 安装文件
					installApk();
					break;
				case DOWNLOAD_FAIL:// 下载失败
					Tapplication.showErrorToast("下载失败");
					// force 1 marks a mandatory update, so a failed download closes the app
					// instead of leaving the old version running.
					if(upDateBean.getForce()==1){
						Tapplication.tapp.exit();
					}
					break;
				case EXIT_APP:
					if(upDateBean.getForce()==1){
						Tapplication.tapp.exit();
					}
					break;
				default:
					break;
			}
		};
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查软件是否有更新版本
	 */
	public void checkUpdate() {
		type=0;
		isUpdate();
	}

	public void checkUpdateFirst() {
		type=1;
		isUpdate();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		cancelUpdate = false;
		// cancelUpdate is cleared first so that a cancel from an earlier download does not stop
		// this one after its first chunk.
		new downloadApkThread().start();

	}

	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {

		public downloadApkThread() {
		}

		@Override
		public void run() {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// the app's own folder: shared storage lets another app swap the package before it is installed
					String sdpath = mContext.getCacheDir()
							+ "/";
					mSavePath = sdpath + "download";
					URL url = new URL(upDateBean.getUrl());
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// For a forced update a non-200 reply exits the app; for an optional update
					// the code goes on and reads the body anyway.
					if(conn.getResponseCode()!=200&&upDateBean.getForce()==1){
						Tapplication.tapp.exit();
						return;
					}
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// getContentLength gives -1 when the server sends no length; the percentage
					// below divides by it, so the download stops here.
					if(length<=0){
						Tapplication.showErrorToast("文件无效");
						return;
					}
					// 创建输入流
					InputStream is = conn.getInputStream();
					try {

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, mHashMap.get("name"));
					FileOutputStream fos = new FileOutputStream(apkFile);
					try {
					// 缓存
					byte buf[] = new byte[1024];
					progress = 1;
					mHandler.sendEmptyMessage(DOWNLOAD);
					int count = 0;
					// 写入到文件中
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
						XLog.d("------",progress+"");
						// read returns -1 at end of stream; the install is queued only on this
						// path, so a cancelled loop leaves a partial file and starts no install.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					} finally {
						fos.close();
					}
					} finally {
						is.close();
						conn.disconnect();
					}

				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			}

			// the field is kept: progress messages still queued on the main thread read it
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}


		}
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, mHashMap.get("name"));
		if (!apkfile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if(Build.VERSION.SDK_INT>23){
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			uri = FileProvider.getUriForFile(mContext, "com.selvotra.f2.cook.provider", apkfile);
		}else {
			// the installer reads it from the app's own folder; only the app can write it
			apkfile.setReadable(true, false);
			uri = Uri.fromFile(apkfile);
		}
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(i);
		// One second after the installer is started, a forced update closes the app; an optional
		// one keeps it running.
		mHandler.sendEmptyMessageDelayed(EXIT_APP, 1000);
	}

	/**
	 * 获取软件版本号
	 */
	private int getVersionCode() {
		// Fixed value; isUpdate stores it in versionCode and isUpdate1 compares the bundled
		// version against it.
		return 100;
	}

	/**
	 * 判断是否需要更新
	 */
	private boolean isUpdate1() {
		// Reads version.xml from assets and reports whether its "version" entry is greater than
		// 100; if opening fails, the parser is given null.
		int versionCode = getVersionCode();
		InputStream inStream;

		try {
			inStream = Tapplication.tapp.getResources().getAssets()
					.open("version.xml");
		} catch (IOException e) {

			e.printStackTrace();
			inStream = null;
		}
		GetXmlAndParse service = new GetXmlAndParse(null);
		try {
			mHashMap = service.parseXml(inStream);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return mHashMap != null && Integer.valueOf(mHashMap.get("version")) > versionCode;
	}

	private boolean isUpdate() {


		// The request is asynchronous, so the outcome is handled in onSuccess and this method
		// always returns false.
		versionCode = getVersionCode();

		RequestParams params = new RequestParams();
		params.put("version", "2.0.8");
		params.put("type", "1");
		JsonHttpResponseHandler responseHandler=new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				com.alibaba.fastjson.JSONObject res=JSON.parseObject(response.toString());
				// Only retCode 1 is acted on; any other code, and onFailure, leave the app
				// unchanged with no message.
				int ret=res.getInteger("retCode");
				if(ret==1){
					// 成功
					com.alibaba.fastjson.JSONObject retObj = res.getJSONObject("retObj");
					if(retObj==null){
						return;
					}
					upDateBean=FastJsonUtil.getObject(retObj.toString(),UpDateBean.class);
					// update 0 means no newer version, and the toast appears only for a
					// user-started check (type 0); update 1 opens the notice dialog.
					if(upDateBean.getUpdate()==0){
						if(type==0){
							Tapplication.showErrorToast("当前已是最新版本");
						}
					}else if(upDateBean.getUpdate()==1){
						showNoticeDialog(upDateBean.getForce(),upDateBean.getDescription(),upDateBean.getVersion());
					}

				}
			}
		};


		AsyncHttpUtil.post(Constant.appVersion, params, responseHandler);
		return false;
	}

	/**
	 * 更新提示
	 */
	private void showNoticeDialog(final int type,String description,String newVersion) {
		// A new map with the fixed file name replaces any value isUpdate1 may have parsed.
		mHashMap=new HashMap<>();
		mHashMap.put("name", "selvotra.apk");
		XLog.d("------",mHashMap.get("name"));
		// This local variable hides the dialog field, so the field keeps pointing at the download
		// dialog that mHandler updates.
		DiscoverNewVersionDialog dialog=new DiscoverNewVersionDialog(mContext, R.style.confirmDialog,"V "+newVersion ,description ,"立即升级", "暂不升级",new DiscoverNewVersionDialog.OnCustomDialogListener() {
			@Override
			public void btnNoOnclick() {
				if(type==1){
					Tapplication.tapp.exit();
				}

			}

			@Override
			public void btnYesOnclick() {

				showDownloadDialog(type);
			}
		});
		// A forced update cannot be dismissed by back or an outside touch; only its buttons close
		// it, and "not now" exits the app.
		if(type==1){
			dialog.setCancelable(false);
		}else {
			dialog.setCancelable(true);
		}

		if(!dialog.isShowing()){
			dialog.show();
		}

	}

	/**
	 * 显示版本下载对话框
	 */
	private void showDownloadDialog(final int fType) {
		dialog = new UpDateAppDialog(mContext, R.style.waitigDialog, new UpDateAppDialog.UpDateAppDialogInterface()
		{
			@Override
			public void updateBtnCallBack()

			{
				// For a forced update this button kills the process; otherwise it sets
				// cancelUpdate, which the download loop checks after each chunk it writes.
				if(fType==1){
					System.exit(0);
				}else {
					dialog.dismiss();
					cancelUpdate=true;
				}
			}


		});
		// Zero decor padding plus FILL_PARENT width and height make the download dialog cover the
		// whole screen.
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		// The dialog is shown before the download thread starts, so the first progress message
		// finds it showing.
		dialog.show();
		//下载文件

		downloadApk();
	}

}
