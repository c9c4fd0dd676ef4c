/*
 * Repeatedly fetches the state list for one device and hands each fresh list to
 * IGetDeviceStatusInterface, along with a caller-chosen type tag. run() posts START to mHandler
 * once a second for time/1000 rounds, and each START sends an HTTP request. checkAckStatus turns
 * the reply into deviceStateList plus FINISH_CHECK, or into retMsg plus REQUESTFAIL. The handler
 * delivers the list only while isCheck is still true, so shutdown() also silences replies that
 * arrive after it.
 */
package com.selvotra.f2app.thread;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvotra.f2app.Interface.IGetDeviceStatusInterface;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class GetDeviceStateListThread  extends Thread {

    private volatile boolean isCheck ;

    private int time ;

    private BaseUserCenterFragmentActivity activity;

    private IGetDeviceStatusInterface callBack;

    /**
     * Filled by checkAckStatus and read in FINISH_CHECK; each successful reply replaces the whole
     * list.
     */
    private List<DeviceState> deviceStateList = null;

    /**设备uuid **/
    private String uuid;

    /**查询中**/
    public  final int CHECKING_ACKSTATUS = 0;
    /**查询结束**/
    private  final int FINISH_CHECK = 1;
    /**开始**/
    private  final int START = 2;
    /**发送给handle的类型**/
    private String type;

    /** 请求失败 **/
    private  final int REQUESTFAIL = 3;
    /** 请求失败的消息提示**/
    private String retMsg;

    public GetDeviceStateListThread(BaseUserCenterFragmentActivity activity,boolean isCheck,int time,String type,
                                    String uuid, IGetDeviceStatusInterface callBack) {
        this.isCheck = isCheck;
        this.activity = activity;
        this.callBack = callBack;
        this.type = type;
        this.time = time;
        // A null or empty uuid falls back to the bound device id held by Tapplication.
        if(StringUtils.isNotEmpty(uuid)){
            this.uuid = uuid;
        }else{
            this.uuid = Tapplication.getDevicesId();
        }
    }



    public void shutdown() {
        this.isCheck = false;
    }

    @Override
    public void run() {
        // isCheck is read here and before each round; shutdown() after the thread starts ends the
        // loop.
        if(isCheck){
            // The round count is time/1000 rounded down: time 5500 gives 5 requests a second
            // apart, and time below 1000 gives none. Requests are not awaited, so replies can
            // arrive after the loop has ended.
            for(int i =0;i<time/1000 && isCheck;i++){
                mHandler.sendEmptyMessage(START);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    XLog.d("GetDeviceStateListThread", e.toString());
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor during object creation, so the messages and
     * the callback run on the constructing thread's Looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case FINISH_CHECK:
                    if(deviceStateList !=null && isCheck)
                        callBack.getDeviceState(deviceStateList,type);
                    break;

                case START:
                    getLoopDevicesDynamicState();
                    break;

                case REQUESTFAIL:
                    // A missing or empty server message shows no toast.
                    if(StringUtils.isNotEmpty(retMsg)){
                        Tapplication.showErrorToast(retMsg);
                    }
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
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);

        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This handler has no case for CHECKING_ACKSTATUS, so a failed request is ignored
                // and the next round simply retries.
                mHandler.sendEmptyMessage(CHECKING_ACKSTATUS);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                checkAckStatus(response);
            }

        };
        AsyncHttpUtil.post(Constant.deviceDynamicStateUrl, params,
                jsonHttpResponseHandler);
    }

    private void checkAckStatus(Object obj){
        com.alibaba.fastjson.JSONObject m = JSON.parseObject(obj.toString());
        if(m.getInteger("retCode") ==1){
            JSONArray ary = m.getJSONArray("retObj");
            // An empty retObj still produces an empty list and a FINISH_CHECK, so the callback can
            // receive zero states.
            if(ary.toJSONString() !=null ){
                deviceStateList = FastJsonUtil.getObjects(ary.toJSONString(), DeviceState.class);
                mHandler.sendEmptyMessage(FINISH_CHECK);
            }
        }else{
            // The server message is shown only when Tapplication.isDeviceManager is false;
            // otherwise the failed reply is dropped silently.
            if(!Tapplication.isDeviceManager){
                Tapplication.isDeviceManager = false;
                retMsg = m.getString("retMsg");
                mHandler.sendEmptyMessage(REQUESTFAIL);
            }
        }
    }

}
