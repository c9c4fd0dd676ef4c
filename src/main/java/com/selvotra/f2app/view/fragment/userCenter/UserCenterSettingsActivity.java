/*
 * Runs the Settings screen: it toggles two per-member switches, opens the feedback and About
 * screens, and logs the user out. On create it asks RemotePresenter for device online status. The
 * reply arrives in getDeviceOnlineState, is posted to mHandler and is parsed on the main thread
 * into workStatus, onlineStatus and cookStatus, which then gate logout. Switch states are read
 * from per-member preferences in onResume and written back on each tap. The isHotFoot and
 * deleteCook fields mirror the stored values between those two points.
 */
package com.selvotra.f2app.view.fragment.userCenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.SharedPreferencesUtil;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.message.RemoveAliasTask;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.igexin.sdk.PushManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterSettingsActivity extends BaseUserCenterActivity implements View.OnClickListener {


    private ImageView back_img, more_img;
    private TextView titlebar;
    private RelativeLayout usercenterSettingsAboutus, usercenterSettingsFeedback;
    private Button usercenterSettingsExit;
    private SharedPreferences sp;
    private RemotePresenter mRemotePresenter;
    /**
     * These fields hold the status codes of the device that decides the logout check. All start at
     * 0, which is not in any of the busy or upgrading lists.
     */
    private int workStatus = 0;
    private int onlineStatus;
    private int cookStatus;
    /**
     * These mirror the stored hotCook and deletecook settings, so a tap can flip a switch without
     * rereading preferences.
     */
    private boolean isHotFoot;
    private boolean deleteCook;
    private RelativeLayout top_hot_cook, delete_comlete_cook;
    private ImageView top_hot_cook_iv, delete_cook_iv;


    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there.
     * Each message object is the JSON reply passed on by getDeviceOnlineState.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            parseJson(msg.obj);
        }
    };

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        return new UserCentrePresenter(this, this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_settings);

        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setVisibility(View.VISIBLE);
        titlebar = (TextView) findViewById(R.id.title);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.setText("设置");
        more_img = (ImageView) findViewById(R.id.more_img);
        more_img.setVisibility(View.GONE);

        usercenterSettingsAboutus = (RelativeLayout) findViewById(R.id.usercenter_settings_aboutus);
        usercenterSettingsFeedback = (RelativeLayout) findViewById(R.id.usercenter_settings_feedback);
        usercenterSettingsExit = (Button) findViewById(R.id.usercenter_settings_exit);

        top_hot_cook= (RelativeLayout) findViewById(R.id.top_hot_cook);
        top_hot_cook_iv= (ImageView) findViewById(R.id.top_hot_cook_iv);

        delete_comlete_cook =(RelativeLayout) findViewById(R.id.delete_comlete_cook);
        delete_cook_iv=(ImageView) findViewById(R.id.delete_cook_iv);

        back_img.setOnClickListener(this);
        usercenterSettingsAboutus.setOnClickListener(this);
        usercenterSettingsFeedback.setOnClickListener(this);
        usercenterSettingsExit.setOnClickListener(this);
        top_hot_cook.setOnClickListener(this);
        delete_comlete_cook.setOnClickListener(this);

        // The logout button is shown only for a logged-in member, meaning an id above 0.
        if (Tapplication.getMemberId() > 0) {
            usercenterSettingsExit.setVisibility(View.VISIBLE);
        } else {
            usercenterSettingsExit.setVisibility(View.GONE);
        }

        //请求data数据
        mRemotePresenter = new RemotePresenter(this, this);
        // The reply comes later through getDeviceOnlineState. Until it is parsed, the status
        // fields hold 0 and device state does not block logout.
        mRemotePresenter.requestDeviceOnlineStatus();

        // RESULT_CANCELED stays the result unless something sets another one.
        setResult(RESULT_CANCELED);
    }






    /**
     * Presenter callbacks this screen has no use for are left empty. Among them,
     * getDeviceOnlineState is the only one that does anything.
     */
    @Override
    public void rename(JSONObject obj) {

    }

    @Override
    public void unbind(JSONObject obj) {

    }


    @Override
    protected void onResume() {
        super.onResume();


            // hotCook defaults to true, so a member with no saved value sees the switch on. While
            // Tapplication.isHotFooding is set, the switch is drawn disabled but isHotFoot still
            // records true, and onClick ignores taps on it.
            if ((boolean) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, Tapplication.getMemberId() + "", "hotCook", true)) {


                if (Tapplication.isHotFooding) {
                 top_hot_cook_iv.setImageResource(R.drawable.set_switch_dis);
                }else
                    top_hot_cook_iv.setImageResource(R.drawable.set_switch_on);


                isHotFoot = true;



            } else {
                top_hot_cook_iv.setImageResource(R.drawable.set_switch_off);
                isHotFoot = false;
            }



        // deletecook defaults to false. Both settings are stored under the member id string, so
        // each member keeps separate values.
        deleteCook= (boolean) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, Tapplication.getMemberId() + "", "deletecook", false);

        if (deleteCook) {
            delete_cook_iv.setImageResource(R.drawable.set_switch_on);

        }else {
            delete_cook_iv.setImageResource(R.drawable.set_switch_off);
        }


    }

    //解析json数据
    private void parseJson(Object json) {
        try {
            // Only retCode 1 is processed; any other code leaves the status fields as they were. A
            // missing key, or a retObj that is not an array, throws JSONException. That exception
            // is logged, and any fields already written in the loop stay written.
            JSONObject jsonObject = new JSONObject(json.toString());

            //获取请求状态验证 判空
            int retCode = jsonObject.getInt("retCode");
            if (retCode == 1) {
                String data = jsonObject.get("retObj").toString();
                if (null != data && data.toString().length() > 0) {
                    JSONArray array = jsonObject.getJSONArray("retObj");
                    // Each element overwrites the same three fields until a busy or upgrading
                    // device has been recorded; that device then decides them. An empty array
                    // changes nothing.
                    for (int i = 0; i < array.length(); i++) {
                        if (onlineStatus == 2 || onlineStatus == 3 || cookStatus == 2
                                || workStatus == 1 || workStatus == 4 || workStatus == 5) {
                            break;
                        }
                        // Example: for elements with workStatus 0, then 1, then 0, the first sets
                        // 0 and the second sets 1. The third iteration breaks, so the fields keep
                        // the second element's values. The fields persist across replies, so a
                        // busy value kept from an earlier reply makes the loop break before
                        // reading anything.
                        JSONObject deatailObject = array.getJSONObject(i);
                        workStatus = deatailObject.getInt("workStatus");
                        onlineStatus = deatailObject.getInt("onlineStatus");
                        cookStatus = deatailObject.getInt("cookStatus");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and used only by the two navigation cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.delete_comlete_cook:

                // The image and stored value are set from the old state before the field flips, so
                // the icon, the preference and deleteCook stay in step.
                if (deleteCook) {
                    delete_cook_iv.setImageResource(R.drawable.set_switch_off);
                    SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, Tapplication.getMemberId() + "", false, "deletecook");
                } else {
                    delete_cook_iv.setImageResource(R.drawable.set_switch_on);
                    SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, Tapplication.getMemberId() + "", true, "deletecook");
                 }

                deleteCook=!deleteCook;
                break;
            case R.id.top_hot_cook://置顶热餐

                // While hot food is in progress the switch is locked, and a tap changes neither
                // the image nor the stored value.
                if(Tapplication.isHotFooding)//如果正在热餐
                    return;

                if (isHotFoot) {
                    top_hot_cook_iv.setImageResource(R.drawable.set_switch_off);
                    SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, Tapplication.getMemberId()+"", false, "hotCook");
                } else {
                    top_hot_cook_iv.setImageResource(R.drawable.set_switch_on);
                    SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, Tapplication.getMemberId() + "", true, "hotCook");
                 }
                isHotFoot = !isHotFoot;
                break;
            case R.id.usercenter_settings_feedback://意见反馈
                intent.setClass(UserCenterSettingsActivity.this, UserCenterSettingsFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.usercenter_settings_aboutus://关于我们
                intent.setClass(UserCenterSettingsActivity.this, UserCenterSettingsAboutusActivity.class);
                startActivity(intent);
                break;
            case R.id.usercenter_settings_exit://退出登录
                // The push alias is read here, before the account data below is cleared, and is
                // passed to RemoveAliasTask.
                String alias = Tapplication.getNewName();

                // Busy devices, or the diffViewState flag, block logout with a toast. Upgrading
                // devices, workStatus 4 or 5, block it with an error toast. In both cases nothing
                // is cleared and the screen stays open.
                if(onlineStatus==2||onlineStatus==3||cookStatus==2 || workStatus == 1||Tapplication.diffViewState) {
                    Toast.makeText(this, "有设备正在忙碌中，不能账户注销", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(  workStatus == 4 || workStatus == 5) {
                    Tapplication.showErrorToast("有设备正在升级中，不能账户注销");
                    return;
                }

                //解绑别名
                unBindAlias();

                RemoveAliasTask removeAliasTask = new RemoveAliasTask(UserCenterSettingsActivity.this, alias, "USERNAME");
                removeAliasTask.execute();

                // clear removes every key in UserInfo, including memberId. commit writes
                // synchronously before logout is called.
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                Tapplication.setLastPassword("");
                Tapplication.navTag = 1;
                userCentrePresenter.logout();
                Intent bindIntent = new Intent();
                // The bind_sucess broadcast goes out only after the preferences are cleared and
                // logout is called. Then the settings screen closes.
                bindIntent.setAction("bind_sucess");
                sendBroadcast(bindIntent);
                finish();
                break;
        }
    }


    /**
     * 解绑别名
     */
    private void unBindAlias() {
        String alias = Tapplication.getNewName();
        // The push SDK call is skipped when the alias is null or empty.
        if (null != alias && alias.length() > 0) {
            PushManager.getInstance().unBindAlias(UserCenterSettingsActivity.this, alias, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back arrow and just finishes, leaving the result set in onCreate
        // unchanged.
        finish();
    }


    @Override
    public void getImage(byte[] bytesHead) {

    }

    @Override
    public void getMakeFood(JSONObject json) {

    }


    @Override
    public void getHttpCookbookList() {
        //该类没有请求菜谱数据方法
    }

    @Override
    public void getHttpCookbookListDataView(JSONObject json) {
        //该类没有刷新菜谱数据页面方法
    }

    @Override
    public void getDeviceInfoListView(JSONObject json) {

    }

    @Override
    public void getDeviceOnlineState(JSONObject json) {
        // Posting hands the reply to mHandler, so parseJson, the only writer of the status fields,
        // always runs on the main thread.
        Message msg = mHandler.obtainMessage(0, json);
        msg.sendToTarget();
    }

    @Override
    public void setLocalStateView(JSONObject json) {
        //没有该类的setLocalStateView的方法实现
    }

    @Override
    public void stop(JSONObject json) {

    }

    @Override
    public void getHttpTimeOutView(JSONObject json) {



    }

    @Override
    public void onTrust(int type) {

    }

    @Override
    public void showLocalDevices(List<DeviceSimpleState> deviceSimpleStates) {

    }

    @Override
    public void getUploadMenuJsonDataView(JSONObject json) {
        //该类无具体业务
    }

}
