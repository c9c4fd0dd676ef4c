/*
 * Sends three independent firmware requests for one device (upgrade check, upgrade start, current
 * burn state) and passes each parsed JSON reply to the presenter given at construction. Each
 * public method hands straight to a private one that fills RequestParams with memberId and uuid
 * plus its own extra field, posts to a fixed URL, and forwards a non-null success reply to the
 * matching presenter method. The requests run asynchronously, and the code imposes no order
 * between them. The presenter reference is the only state they share. A blank uuid or an HTTP
 * failure never reaches the presenter.
 */
package com.selvotra.f2app.model;

import com.selvotra.f2app.Interface.IUpgradeFirmwarePresenter;
import com.selvotra.f2app.Interface.IUpgradeFirmwareProcess;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 升级固件化的逻辑处理
 */
public class UpgradeFirmwareProcess implements IUpgradeFirmwareProcess {
    /**
     * Receives every non-null success reply from all three requests. It is set once in the
     * constructor and never replaced, so it must be non-null before any request is started.
     */
    private IUpgradeFirmwarePresenter mIUpgradeFirmwarePresenter;
    private boolean LogShow = true;

    public UpgradeFirmwareProcess(IUpgradeFirmwarePresenter mIUpgradeFirmwarePresenter) {
        this.mIUpgradeFirmwarePresenter = mIUpgradeFirmwarePresenter;
    }

    @Override
    public void checkFirmwareUpgradeImpl(int memberId, String uuid, boolean publish) {
        //检测是否可以升级。
        checkFirmwareUpgrade(memberId, uuid, publish);
    }

    @Override
    public void StartFirmwareUpgradeImpl(int memberId, String uuid, String key) {
        //请求升级
        StartFirmwareUpgrade(memberId, uuid, key);
    }

    @Override
    public void checkDeviceStatusImpl(int memberId, String uuid) {
        //请求当前的烧录状态
        checkDeviceStatus(memberId, uuid);
    }

    /*检测是否可以升级。*/
    private void checkFirmwareUpgrade(int memberId, String uuid, boolean publish) {
        // The params are filled before the uuid test, so for a blank uuid they are built and then
        // dropped without being sent.
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("uuid", uuid);         //当前请求下载固件的设备编号
        params.put("publish", publish);
        // A null, empty or whitespace-only uuid sends nothing and calls nothing, so the presenter
        // gets no signal either way for that call.
        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    XLog.d("检测升级信息==>" + response);
                    if (response != null) {
                        // The whole reply object is passed on unparsed, and the presenter reads
                        // whatever fields it needs.
                        mIUpgradeFirmwarePresenter.requestCheckFirmwareUpgradeImpl(response);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.burnUpdgradeCheckUrl, params, handler);
        }
    }

    /*请求升级*/
    private void StartFirmwareUpgrade(int memberId, String uuid, String key) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("uuid", uuid);
        // The key is sent as given; this method does not check it for null or blank.
        params.put("key", key);//升级请求返回的key

        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // As with the check, an upgrade-start failure stops here and nothing reaches
                    // the presenter.
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    XLog.d("升级的返回值==>" + response);
                    if (response != null) {
                        mIUpgradeFirmwarePresenter.requestStartFirmwareUpgradeImpl(response);
                    }
                }
            };
            AsyncHttpUtil.post(Constant.burnUpgradeUrl, params, handler);
        }
    }

    /**
     * Asks for the device's current dynamic state, using the same blank-uuid guard and forwarding
     * rule as the two requests above.
     */
    private void checkDeviceStatus(int memberId, String uuid) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("uuid", uuid);

        if (uuid != null && !"".equals(uuid.trim())) {
            JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    XLog.d("烧录状态==>" + response);
                    if (response != null) {
                        mIUpgradeFirmwarePresenter.requestCheckDeviceStatusImpl(response);
                    }
                }
            };
            // The reply arrives later on the handler, so this method returns before the presenter
            // is called.
            AsyncHttpUtil.post(Constant.deviceDynamicStateUrl, params, handler);
        }
    }
}
