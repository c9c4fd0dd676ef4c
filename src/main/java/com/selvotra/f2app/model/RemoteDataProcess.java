/*
 * Sends device-control, cookbook, trust and settings requests to the server through AsyncHttpUtil,
 * and hands each JSON reply to the IRemotePresenter given at construction. Most request methods
 * follow one pattern: they fill RequestParams, post only when the device uuid is non-blank, and in
 * onSuccess forward a non-null reply to a matching presenter method. Many of them read the current
 * member and device ids from Tapplication's static getters instead of taking them as arguments.
 * Cookbook parsing fills shared lists on Tapplication.tapp before telling the presenter. Status
 * polling goes through a main-looper Handler, and polling replies are also broadcast inside the
 * app as "DeviceStatus".
 */
package com.selvotra.f2app.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2app.Interface.IRemotePresenter;
import com.selvotra.f2app.Interface.IRemoteProcess;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.MenuDetailsImageInfo;
import com.selvotra.f2app.bean.CookbookMaterialDto;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.ShoppingBasket;
import com.selvotra.f2app.service.KeloomService;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据处理类
 */

public class RemoteDataProcess implements IRemoteProcess {
    private boolean LogShow = true; // 日志开关
    /**
     * Used only to address the "DeviceStatus" broadcasts to this app's own package.
     */
    private Context mContext;
    /**
     * Receives the results; each success path in this class ends in one of its methods, and some
     * failure paths do too.
     */
    private IRemotePresenter mIRemotePresenter;
    private SharedPreferences sp;   // 偏好设置

    /**
     * Leaves the context and presenter unset, so any method that reports a result or sends a
     * broadcast needs the two-argument constructor instead.
     */
    public RemoteDataProcess() {
        super();
    }

    public RemoteDataProcess(Context context, IRemotePresenter ipresenter) {
        this.mContext = context;
        this.mIRemotePresenter = ipresenter;
    }

    /**
     * 获取菜谱数据
     */
    @Override
    public void getCookbookListImpl(String responseString) {
        // Parsing runs synchronously on the caller's thread, and the presenter is told only once
        // the whole string has been read.
        decodeJsonCookBookList(responseString);
    }

    /**
     * 获取我的绘蛋聊设备列表
     */
    @Override
    public void getDeviceInfoImpl() {
        getInfo();
    }

    /**
     * 绑定后退出绑定请求
     * @param memberId
     * @param uuid
     */
    @Override
    public void requestUnbindImpl(final long memberId, String uuid) {
        // The params are built before the uuid check, so a null or blank uuid makes this call do
        // nothing, with no request and no callback.
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("uuid", uuid);
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    // A failed unbind is only logged, and only when the server sent a JSON body;
                    // the presenter is never told of it.
                    if (null != arg3) {
                        XLog.d("shebei", "解除绑定失败："+arg3.toString());
                    }
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        mIRemotePresenter.unbind(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.unbindDevices, params, handler);
        }
    }

    /**
     * 绑定后重命名设备
     */

    @Override
    public void requestRenameImpl(final long memberId, final String uuid,
            final String name) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("uuid", uuid);
        params.put("name", name);
        // Same guard as unbind: a blank uuid means no request and no callback.
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    // A failed rename is not reported to the presenter.
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        mIRemotePresenter.rename(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.deviceRenameUrl, params, handler);
        }
    }

    /**
     * 获取设备状态
     */
    @Override
    public void getDeviceOnlineState() {
        // Posts message 0 rather than calling the poll directly, so the poll of the current device
        // starts on the main thread whatever thread calls this.
        handler.sendEmptyMessage(0);
    }

    /**
     * 设置本地化模式
     */
    @Override
    public void setLocalImpl() {
        getLocalChange_F1();
    }

    /**
     * 设置停止命令
     */
    @Override
    public void setStop(long memberId, String uuid) {
        stop(memberId, uuid);
    }

    @Override
    public void setPause(boolean pause) {
        pause(pause);
    }

    @Override
    public void getbinaryDataImpl() {
        getbinaryData();
    }

    @Override
    public void setMakeFood() {
        sendCookCommand();
    }

    @Override
    public void setDeviceSeasonImpl(long memberId, String uuid, int spiceId, int newPercent) {
        // The interface's spiceId and newPercent become the seasoningNo and percent request
        // fields.
        setDeviceSeasonGram(memberId, uuid, spiceId, newPercent);
    }

    //上传菜谱的实现
    @Override
    public void uploadMenuJsonDataImpl(String jsonObject) {
        uploadMenuJsonData(jsonObject);
    }


    @Override
    public void requestDevicesDynamicListV3Impl(long memberId) {
        requestDevicesDynamicListV3(memberId);
    }

    @Override
    public void requestWashDeviceOnSuccess(JSONObject obj) {
        // Sends no request; it passes the given object straight to the presenter's wash-result
        // callback.
        mIRemotePresenter.requestWashDeviceOnSuccess(obj);
    }

    //解析数据
    private void decodeJsonCookBookList(String cbin) {
        try {
            // The reply must be an object whose "retObj" is an array. Any missing key or wrong
            // type throws JSONException, which stops parsing at that point: items already appended
            // stay in the global lists, and getHttpCookbookList is not called.
            JSONObject j = new JSONObject(cbin);
            JSONArray jary = j.getJSONArray("retObj");
            for (int i = 0; i < jary.length(); i++) {
                JSONObject jobj = jary.getJSONObject(i);
                // Each item must carry "name", "menuId" and "usetime"; a missing one aborts the
                // whole parse.
                ShoppingBasket cb = new ShoppingBasket();
                cb.setName(jobj.getString("name"));
                cb.setMenuId(jobj.getInt("menuId"));
                cb.setUsetime(jobj.getInt("usetime"));
                // The presence test runs on this item, so an item without "menuCommandDto" is
                // read without a command id.
                if(jobj.has("menuCommandDto")){
                    JSONArray commandDtoArray = jobj.getJSONArray("menuCommandDto");
                    if (commandDtoArray.length() > 0) {
                        JSONObject jobject = commandDtoArray.getJSONObject(0);
                        cb.setCommandId(jobject.getInt("commandId"));
                    }
                }
                // The basket item is appended to the shared list before its materials and image
                // are read, so it stays there even if a later field of the same item throws.
                Tapplication.tapp.groupList.add(cb);

                if(jobj.has("menuMaterialDto")) {
                    JSONArray array = jobj.getJSONArray("menuMaterialDto");//获取到每个作料数据
                    // Materials from every item go flat into one shared list with no link back to
                    // their menu. For example, two items with 3 and 2 materials add 5 entries, and
                    // all six material fields are required on each.
                    for (int j1 = 0; j1 < array.length(); j1++) {
                        JSONObject json = array.getJSONObject(j1);
                        CookbookMaterialDto tempCookbookMaterialDto = new CookbookMaterialDto();
                        tempCookbookMaterialDto.setName(json.getString("name"));
                        tempCookbookMaterialDto.setComment(json.getString("comment"));
                        tempCookbookMaterialDto.setCount(json.getInt("count"));
                        tempCookbookMaterialDto.setPosition(json.getString("position"));
                        tempCookbookMaterialDto.setUnit(json.getString("unit"));
                        tempCookbookMaterialDto.setMakeMethod(json.getString("makeMethod"));
                        Tapplication.tapp.materialList.add(tempCookbookMaterialDto);
                    }
                }

                if(jobj.has("menuImageDto")){
                    JSONArray imageArray = jobj.getJSONArray("menuImageDto");
                    // Only the first image of an item is kept, and an item with no images adds
                    // none, so cookbookImagelList can be shorter than groupList and their indexes
                    // need not match.
                    if (imageArray.length() > 0) {
                        JSONObject jsonObject = imageArray.getJSONObject(0);
                        MenuDetailsImageInfo mCookbookImage = new MenuDetailsImageInfo();
                        mCookbookImage.setSrc(jsonObject.getString("src"));
                        Tapplication.tapp.cookbookImagelList.add(mCookbookImage);
                    }

                }
            }

            // The presenter is notified with no arguments; it reads the results from the
            // Tapplication lists filled above.
            mIRemotePresenter.getHttpCookbookList();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getbinaryData(){
    }

    // 菜谱下发
    private void sendCookCommand() {
        // Member, device, menu and command ids all come from Tapplication's current selection, so
        // they must be set before this runs.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", Tapplication.getDevicesId());
        params.put("menuId", Tapplication.getMenuId());
        params.put("commandId", Tapplication.getCommendId());
        // If no device is selected, nothing is sent and nothing is reported.
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(
                        int arg0, Header[] arg1,
                        Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    // The same timeout toast is shown for every failure, whatever its cause.
                    Tapplication.showErrorToast("连接超时");
                }

                @Override
                public void onSuccess(int arg0,
                        Header[] arg1, JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        mIRemotePresenter.getMakeFood(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.cookFoodUrl, params, handler);
        }
    }

    //获取我的绘蛋聊设备列表
    private void getInfo() {
        // Needs only the member id and is sent without any device check; the URL comes from
        // Tapplication rather than Constant.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0,
                    Header[] arg1, Throwable arg2, JSONObject arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (null != arg2) {
                    mIRemotePresenter.getDeviceInfoList(arg2);
                }
            }
        };
        AsyncHttpUtil.post(Tapplication.deivcesListUrl, params, handler);
    }

    /**
     * 循环查询指定设备的动态信息
     *
     * @param uuid
     */
    public void getLoopDevicesDynamicState(String uuid) {
        // Polls the given uuid; a blank uuid sends nothing.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1,
                        Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    XLog.d("shebei", "循环查询设备动态信息==>"+arg2);
                    // A null reply stops here, before the broadcast and before the presenter is
                    // called.
                    if (null == arg2) return;
                    Intent intent = new Intent();
                    intent.setAction("DeviceStatus");
                    // setPackage limits the broadcast to this app's receivers; the "response"
                    // extra holds the reply as a JSON string.
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra("response", arg2.toString());
                    mContext.sendBroadcast(intent);

                    if (null != arg2) {
                        // After the broadcast, the presenter gets the same reply as an object.
                        mIRemotePresenter.getDeviceOnlineState(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.deviceDynamicStateUrl, params, handler);
        }
    }

    /**
     * Runs on the main looper, so both polling requests are started from the main thread. Inside
     * the request methods, local variables also named handler shadow this field and refer to the
     * HTTP response handler instead.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // Message 0 polls the device selected in Tapplication and broadcasts the result.
                getLoopDevicesDynamicState();
                break;
            case 1:
                // Message 1 expects the uuid String in msg.obj, as set by getDeviceDynamicState.
                getDevicesDynamicStatus((String) msg.obj);
            }
        };
    };

    /**
     * 获取设备动态信息
     * 
     * @param uuid
     */
    public void getDeviceDynamicState(String uuid) {
        // Moves the status request onto the main thread through message 1 instead of sending it
        // directly.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = uuid;
        handler.sendMessage(msg);
    }

    /**
     * 获取设备动态状态
     */
    public void getDevicesDynamicStatus(String fuuid) {
        // Unlike the polling variants, this one does not broadcast; it only logs the reply and
        // passes it to the presenter.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", fuuid);
        if (fuuid != null && !"".equals(fuuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0,
                        Header[] arg1, JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null == arg2) return;
                    Log.d(RemoteDataProcess.class.toString(), arg2.toString());
                    if (null != arg2) {
                        mIRemotePresenter.getDeviceOnlineState(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.deviceDynamicStateUrl, params, handler);
        }
    }

    /**
     * 局域网扫描
     * 
     * @param fip
     *            设备IP
     */
    public void getLocalDevices(ArrayList<String> fip) {
        // The scan runs only if the service instance exists; otherwise this returns silently and
        // the presenter is never called.
        if (null != KeloomService.getIntance()) {
            KeloomService.getIntance().scan(fip, 800,
                    new KeloomService.IScanListener() {
                        @Override
                        public void findOk(
                                List<DeviceSimpleState> simpleStates) {
                            // The presenter gets the found devices once, when the scan reports its
                            // result list.
                            mIRemotePresenter
                                    .showLocalDevices(simpleStates);
                        }

                        // Replies from single devices are ignored here; only the final list is
                        // used.
                        @Override
                        public void findIp(
                                byte[] response,
                                int len,
                                String addr,
                                int port) {
                        }
                    });
        }
    }

    /**
     * 循环查询设备状态
     */
    private void getLoopDevicesDynamicState() {
        // Same request and broadcast as the public polling method, but the uuid comes from
        // Tapplication's current device.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", Tapplication.getDevicesId());
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1,
                        Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    XLog.d("shebei", "循环查询设备动态信息==>"+arg2);

                    if (null == arg2) return;
                    Intent intent = new Intent();
                    intent.setAction("DeviceStatus");
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra("response", arg2.toString());
                    mContext.sendBroadcast(intent);

                    if (null != arg2) {
                        mIRemotePresenter.getDeviceOnlineState(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.deviceDynamicStateUrl, params, handler);
        }
    }

    /**
     * 设置本地模式
     */
    public void getLocalChange_F1() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", Tapplication.getDevicesId());
        // The phone's IP comes from Tapplication.wifiState() and the port from
        // Tapplication.localPost.
        params.put("ip", Tapplication.wifiState());
        params.put("port", Tapplication.localPost);
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0, Header[] arg1,
                        Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    // On failure the app dialog is dismissed, and the presenter is not told.
                    Tapplication.tapp.dismissDialog();
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        mIRemotePresenter.setLocalState(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.changeLocalModeUrl, params, handler);
        }
    }

    /**
     * 暂停或继续运行
     */
    public void pause(boolean pause) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", Tapplication.getDevicesId());
        // Both pause and resume use the same member and device params; the flag below only chooses
        // the endpoint.
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0,
                        Header[] arg1, JSONObject arg2) {
                    // The reply is ignored in both cases, so callers get no confirmation.
                    super.onSuccess(arg0, arg1, arg2);
                }
            };
            if (pause) {
                AsyncHttpUtil.post(Constant.pauseUrl, params, handler);
            } else {
                AsyncHttpUtil.post(Constant.runUrl, params, handler);
            }
        }
    }

    /**
     * 停止
     */
    public void stop(long memberId, String uuid) {
        // Uses the caller's member id and uuid, not the current selection in Tapplication.
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("uuid", uuid);
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        mIRemotePresenter.stop(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.stopUrl, params, handler);
        }
    }

    /**
     * 清洗
     */
    public void wash(int action, int percent, String uuid, int step) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        // A null uuid falls back to the current device id.
        if (uuid == null) {
            params.put("uuid", Tapplication.getDevicesId());
        } else {
            params.put("uuid", uuid);
        }
        params.put("action", action);
        params.put("percent", percent);
        params.put("step", step);
        // The guard checks Tapplication's current device, not the uuid being sent, so even an
        // explicit uuid goes out only when a device is selected.
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);

                    // The failure body goes to getMakeFood, the same callback that handles success
                    // and cook-command replies.
                    mIRemotePresenter.getMakeFood(arg3);
                }

                @Override
                public void onSuccess(int arg0,
                        Header[] arg1, JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        mIRemotePresenter.getMakeFood(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.washUrl, params, handler);
        }
    }

    /**
     * 设置添加调味料克数
     * */
    public void setDeviceSeasonGram(long memberId, String uuid,
            int seasoningNo, int percent) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("uuid", uuid);
        params.put("seasoningNo", seasoningNo);
        params.put("percent", percent);
        // A blank uuid means no request and no callback.
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    if (null != arg3) {
                        // Failures with a JSON body go to the timeout callback, while successes
                        // are reported through the device-list callback.
                        mIRemotePresenter.getHttpTimeOut(arg3);
                    }
                }

                @Override
                public void onSuccess(int arg0,
                        Header[] arg1, JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        mIRemotePresenter.getDeviceInfoList(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.flavourUrl, params, handler);
        }
    }

    /**
     * 合并设备列表和局域网扫描的列表，按uuid填入设备IP
     */
    public List<DeviceState> combinList(List<DeviceSimpleState> simpleStates,
                                        List<DeviceState> deviceStates) {
        // A null device list is returned as null. Otherwise the list is changed in place and the
        // same instance is returned.
        if (deviceStates == null) {

            return deviceStates;
        }

        for (DeviceState detail : deviceStates) {

            if (simpleStates != null && simpleStates.size() > 0) {
                // The inner loop does not stop at the first match, so if the scan lists a uuid
                // twice, the last IP wins. For example, with devices A and B and a scan that found
                // only B, B gets the scanned IP and A keeps the IP it already had.
                for (DeviceSimpleState state : simpleStates) {

                    if (detail.getUuid().equals(state.getUuid())) {
                        detail.setIp(state.getIp());
                    }
                }
            }
        }

        return deviceStates;
    }

    /**
     * 上传菜谱
     * */

   private void uploadMenuJsonData(String jsonObject){
       RequestParams params = new RequestParams();
       // The whole recipe JSON is sent as one "data" field. There is no device check, so the
       // request is always sent.
       params.put("data", jsonObject);
       XLog.d("zmm", "菜谱调用的数据：："+jsonObject);
       JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
           @Override
           public void onFailure(int arg0, Header[] arg1,
                                 Throwable arg2, JSONObject arg3) {
               super.onFailure(arg0, arg1, arg2, arg3);
           }

           @Override
           public void onSuccess(int arg0, Header[] arg1,
                                 JSONObject arg2) {
               super.onSuccess(arg0, arg1, arg2);
               if (null != arg2) {

                   mIRemotePresenter.getUploadMenuJsonDataPresenter(arg2);
               }
           }
       };
       AsyncHttpUtil.post(Tapplication.createdCook, params,
               handler);
   }

    /**
     * 信任服务器前的预请求
     */
    public void prevTrust() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", Tapplication.getDevicesId());
        // Like the other device calls, nothing is sent when no device is selected.
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        // The pre-trust reply is reported through setLocalState, the same callback
                        // the local-mode switch uses.
                        mIRemotePresenter.setLocalState(arg2);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.prevTrustUrl, params, handler);
        }
    }



    /**
     * 信任服务器
     */
    public void trust(String key) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", Tapplication.getDevicesId());
        params.put("key", key);
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        try {
                            // The result is mapped to a code for the presenter: retCode 1 gives 0,
                            // retCode 35 gives 2, and any other value gives 1. A reply without
                            // retCode throws, which is only printed, so the presenter hears
                            // nothing.
                            if (arg2.getInt("retCode") == 1) {
                                mIRemotePresenter.onTrust(0);
                            } else if (arg2.getInt("retCode") == 35) {
                                mIRemotePresenter.onTrust(2);
                            } else {
                                mIRemotePresenter.onTrust(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            AsyncHttpUtil.post(Constant.trustUrl, params, handler);
        }
    }

    /**
     * 不信任该服务器
     */
    public void unTrust() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", Tapplication.getDevicesId());
        if (Tapplication.getDevicesId() != null && !"".equals(Tapplication.getDevicesId().trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int arg0,
                        Header[] arg1, Throwable arg2, JSONObject arg3) {
                    super.onFailure(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1,
                        JSONObject arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    if (null != arg2) {
                        try {
                            // For untrust, retCode 1 or 35 counts as success (10). Any other code
                            // gives 11 and shows the server's retMsg. A missing retCode or retMsg
                            // is only printed.
                            if (arg2.getInt("retCode") == 1
                                    || arg2.getInt("retCode") == 35) {
                                mIRemotePresenter.onTrust(10);
                            } else {
                                mIRemotePresenter.onTrust(11);
                                Tapplication.showErrorToast(arg2
                                        .getString("retMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            AsyncHttpUtil.post(Constant.unTrustUrl, params, handler);
        }
    }

    /**
     * 获取设备列表（V3）
     *
     * @param fmemberId
     */
    private void requestDevicesDynamicListV3(long fmemberId) {
        RequestParams params = new RequestParams();
        // Uses the member id passed in, not the one stored in Tapplication.
        params.put("memberId", fmemberId);
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1,
                    Throwable arg2, JSONObject arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                // Failure only dismisses the app dialog; the presenter is not told.
                Tapplication.tapp.dismissDialog();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1,
                    JSONObject arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (null != arg2) {
                    parseDevicesDynamicListV3(arg2);
                }
            }
        };
        AsyncHttpUtil.post(Constant.devicesListUrlV3, params, handler);
    }

    /**
     *
     * 解析设备 设备状态列表
     */
    private void parseDevicesDynamicListV3(JSONObject jobj) {
        try {
            // The org.json reply is reparsed with fastjson so that retObj can be mapped straight
            // onto DeviceState objects.
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(jobj.toString());
            // If retCode is missing, getInteger returns null and unboxing throws. The broad catch
            // below swallows that, so neither the presenter nor a toast is triggered.
            int code = json.getInteger("retCode");
            if (code == 1) {
                com.alibaba.fastjson.JSONArray array = json.getJSONArray("retObj");
                String str = array.toJSONString();
                if (null != str) {
                    List<DeviceState> deviceStates = FastJsonUtil
                            .getObjects(str,
                                    DeviceState.class);
                    // The presenter receives the mapped list only when retCode is 1.
                    mIRemotePresenter.deviceDynamicList(deviceStates);
                }
            } else {
                // Any other code shows the server's message as an error toast.
                String retMsg = json.getString("retMsg");
                Tapplication.showErrorToast(retMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备清洗接口
     *
     * @param uuid
     * @param percent
     */
    public void requestWashDevice(int percent, int seasoningNo, int step,
            String uuid) {
        // Unlike most device calls here, there is no uuid check, so this request is always sent.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);
        params.put("percent", percent);
        params.put("seasoningNo", seasoningNo);
        params.put("step", step);
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0,
                    Header[] arg1, Throwable arg2, JSONObject arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                // Failure and success go to the same presenter callback, which must handle both
                // kinds of body.
                mIRemotePresenter.requestWashDeviceOnSuccess(arg3);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1,
                    JSONObject arg2) {
                super.onSuccess(arg0, arg1, arg2);
                mIRemotePresenter.requestWashDeviceOnSuccess(arg2);
            }
        };

        AsyncHttpUtil.post(Constant.washDeviceUrl, params, handler);
    }

    /**
     * Response handler for binary bodies such as images. A success logs the byte count and passes
     * the raw bytes to the presenter; a failure is only logged.
     */
    BinaryHttpResponseHandler binaryCallback = new BinaryHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            Log.d("获取图片流","onSuccess:" + statusCode +" binaryData:"+binaryData.length);
            mIRemotePresenter.getbinaryData(binaryData);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            Log.e("获取图片流", "onFailure:" + error +" statusCode:"+statusCode);
        }
    };

    /**
     * Sends the image url and the light and dark values with no member or device fields. Both
     * outcomes reach requestUserImageViewBgOnSuccess.
     */
    public void requestUserImageViewBg(String url,String light,String dark){
        RequestParams params = new RequestParams();
        params.put("url", url);
        params.put("light", light);
        params.put("dark", dark);

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0,
                    Header[] arg1, Throwable arg2, JSONObject arg3) {
                super.onFailure(arg0, arg1, arg2, arg3);
                mIRemotePresenter.requestUserImageViewBgOnSuccess(arg3);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1,
                    JSONObject arg2) {
                super.onSuccess(arg0, arg1, arg2);
                mIRemotePresenter.requestUserImageViewBgOnSuccess(arg2);
            }
        };
        AsyncHttpUtil.post(Tapplication.userSettingBackGround, params, handler);
    }
}
