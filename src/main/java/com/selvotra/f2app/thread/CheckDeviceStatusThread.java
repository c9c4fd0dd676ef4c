/*
 * Polls the device dynamic-state endpoint on a timer until the device acknowledges a command,
 * showing a waiting dialog meanwhile. It reports success or timeout through
 * CheckDeviceStatusInterface. run() ticks every time milliseconds and posts START to mHandler,
 * which sends an HTTP request; checkAckStatus parses the reply and posts either CHECKING_ACKSTATUS
 * (still waiting) or FINISH_CHECK. countdownindex counts ticks, and once it reaches
 * Tapplication.connectTimeOut every tick posts FINISH_CHECK, which reports a timeout. The loop
 * ends only through shutdown().
 */
package com.selvotra.f2app.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvotra.f2app.Interface.CheckDeviceStatusInterface;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.StringUntil;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class CheckDeviceStatusThread extends Thread {


	/** 记录需要显示等待框 **/
	private boolean showWaitingDialog = true;

	/**
	 * run() forces this to true when it starts, so only a shutdown() made after start() stops the
	 * loop.
	 */
	private volatile boolean isCheck;

	private int time;

	private BaseUserCenterFragmentActivity activity;

	private CheckDeviceStatusInterface callBack;

	private DeviceState deviceState;

	/** 是否显示 **/
	private boolean isShow;

	/** 设备uuid **/
	private String uuid;

	private String TAG = "Thread";

	/** 查询中 **/
	public final int CHECKING_ACKSTATUS = 0;
	/** 查询结束 **/
	private final int FINISH_CHECK = 1;
	/** 开始 **/
	private final int START = 2;

	/** 倒计数 **/
	private int countdownindex;

	public CheckDeviceStatusThread(BaseUserCenterFragmentActivity activity,
			boolean isCheck, int time, String uuid,
			CheckDeviceStatusInterface callBack) {
		this.isCheck = isCheck;
		this.time = time;
		this.activity = activity;
		this.callBack = callBack;
		showWaitingDialog = true;
		isShow = false;
		// A null or empty uuid falls back to the bound device id held by Tapplication.
		if(StringUtils.isNotEmpty(uuid)){
			this.uuid = uuid;
		}else{
			this.uuid = Tapplication.getDevicesId();
		}
		countdownindex = 1;
	}

	public CheckDeviceStatusThread(BaseUserCenterFragmentActivity activity,
			boolean isCheck, boolean showWaitingDialog, int time, String uuid,
			CheckDeviceStatusInterface callBack) {
		this.isCheck = isCheck;
		this.time = time;
		this.activity = activity;
		this.callBack = callBack;
		this.showWaitingDialog = showWaitingDialog;
		isShow = false;
		if(StringUtils.isNotEmpty(uuid)){
			this.uuid = uuid;
		}else{
			this.uuid = Tapplication.getDevicesId();
		}
		countdownindex = 1;
	}




	public void shutdown() {
		this.isCheck = false;
	}

	@Override
	public void run() {
		// This overrides the isCheck value passed to the constructor.
		this.isCheck = true;
		while (isCheck) {

			if (isCheck == false) {
				return;
			}

			// Example with connectTimeOut 10: ticks that see counts 1 through 9 post START and
			// raise the count to 10. From then on every tick posts FINISH_CHECK and no further
			// requests are sent.
			if (countdownindex >= 1) {
				if (countdownindex >= Tapplication.connectTimeOut) {// 查询超时
					mHandler.sendEmptyMessage(FINISH_CHECK);
				} else {
					XLog.d(TAG, "设备信息查询中");
					mHandler.sendEmptyMessage(START);
					countdownindex++;
				}
			}

			// Sleeps in 100 ms steps: time 3000 gives 30 steps, or 3 s per tick, and time below
			// 100 gives no pause at all. An interrupt is only logged, so interrupt() does not end
			// the thread.
			for (int i = 0; i < time / 100; i++) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.d(TAG, e.toString());
				}
			}

		}
	}

	/**
	 * Built with the no-argument Handler constructor while the object is created, so every
	 * message, the dialog and the callbacks run on the constructing thread's Looper.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case CHECKING_ACKSTATUS:
				// isShow keeps the dialog from being reopened on every waiting reply; FINISH_CHECK
				// resets it.
				if (showWaitingDialog) {
					if (!isShow) {
						isShow = true;
						activity.showWaitingDialog("命令正在执行");
					}
				}
				break;

			case FINISH_CHECK:
				activity.dismissDialog();
				isShow = false;

				// On the success path the count is normally below the limit, so only the dialog is
				// dismissed. On timeout the callback gets the error text for the last received
				// state's errorStatus, or "" when no state arrived or the text is empty.
				if (countdownindex >= Tapplication.connectTimeOut) {
					if(deviceState != null && StringUntil.isNotEmpty(Utils.Errors[deviceState.getErrorStatus()])){
						callBack.CheckDeviceOutTime(Utils.Errors[deviceState.getErrorStatus()]);
					}else{
						callBack.CheckDeviceOutTime("");
					}
				}
				break;

			case START:
				getLoopDevicesDynamicState();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 一直循环查询设备的信息
	 */
	private void getLoopDevicesDynamicState() {
		XLog.d("adafzxas", "uuid::::" + uuid);
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("uuid", uuid);
		// 未绑定设备时,不发请求
		if (Tapplication.getDevicesId() == null
				|| "".equals(Tapplication.getDevicesId().trim())) {
			return;
		}

		JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				mHandler.sendEmptyMessage(CHECKING_ACKSTATUS);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				checkAckStatus(response);
			}

		};
		AsyncHttpUtil.post(Constant.deviceDynamicStateUrl, params,
				jsonHttpResponseHandler);
	}

	private void checkAckStatus(Object obj) {
		com.alibaba.fastjson.JSONObject m = JSON.parseObject(obj.toString());
		// Success needs retCode 1, a non-empty retObj, and a first state with packageType 3,
		// statusValue 0 and ackStatus 3; anything else posts CHECKING_ACKSTATUS. An empty retObj
		// posts nothing.
		if (m.getInteger("retCode") == 1) {
			JSONArray ary = m.getJSONArray("retObj");
			if (ary.toJSONString() != null && ary.size() > 0) {
				deviceState = FastJsonUtil.getObjects(ary.toJSONString(),
						DeviceState.class).get(0);
				if (deviceState.getPackageType() == 3
						&& deviceState.getStatusValue() == 0
						&& deviceState.getAckStatus() == 3) {

					XLog.d("chaxun", "CAILANZI页面循环查询recvData::::::::::::"
							+ deviceState.getRecvData());
					mHandler.sendEmptyMessage(FINISH_CHECK);
					// This is called directly from the HTTP response callback, while the dialog
					// dismissal is only queued to mHandler.
					callBack.CheckDeviceOnSuccess(deviceState);
				} else {
					mHandler.sendEmptyMessage(CHECKING_ACKSTATUS);
				}
			}
		} else {
			mHandler.sendEmptyMessage(CHECKING_ACKSTATUS);
		}
	}

}
