/*
 * Lets the user pick one of two device types (m1 or f2) and saves the choice to the member profile
 * on the server. initView marks the row matching the type passed in by the caller, and tapping a
 * row only changes the icons and the local deviceType. Tapping the confirm text sends the
 * profile-update request, and the reply comes back through onNetWorkSuccess. On a return code of
 * 1, that method fires a basket-clearing post, hands deviceType back to the caller and closes the
 * screen.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.MemberInfo;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChangeUserDeviceTypeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ChangeUserDeviceTypeActivity";
    /**
     * Request code 1 tags the profile-update network call, and onNetWorkSuccess and
     * onActivityResult both switch on it.
     */
    private static final int REQUEST_CHANGE_DEVICE_TYPE = 1;//修改设备类型

    /**
     * Built on the first confirm and reused after that, so repeated confirms reconfigure one
     * Request instead of creating new ones.
     */
    private Request<BackBaseBean> backBaseBeanRequest = null;

    private ImageView back_img;//返回按钮
    private TextView tv_confirm;//完成按钮
    private MemberInfo memberInfo;
    /**
     * Holds the chosen type: 1 for the m1 row, 2 for the f2 row. It starts from the caller's
     * extra, is sent to the server and is returned to the caller.
     */
    private Integer deviceType;
    private TextView titlebar;// 标题
    private ImageView device_type_img;
    private LinearLayout layout_device_m1,layout_device_f2;
    private ImageView device_type_m1,device_type_f2;

    @Override
    protected void initView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        tv_confirm = (TextView) findViewById(R.id.title_right_text);
        device_type_img = (ImageView) findViewById(R.id.device_type_img);
        tv_confirm.setVisibility(View.VISIBLE);//  显示右边修改文字按钮
        tv_confirm.setTextColor(getResources().getColor(R.color.importance_iconColor));//   修改文字颜色
        tv_confirm.setText("完成");
        titlebar = (TextView) findViewById(R.id.title);
        titlebar.setText("用户设备类型");
        // The confirm handler reads the member id from this object, so the caller must pass the
        // memberInfo extra.
        memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");

        layout_device_m1 = (LinearLayout) findViewById(R.id.layout_device_m1);
        layout_device_f2 = (LinearLayout) findViewById(R.id.layout_device_f2);

        device_type_m1 = (ImageView) findViewById(R.id.device_type_m1);
        device_type_f2 = (ImageView) findViewById(R.id.device_type_f2);


        // Falls back to 1 when the caller passes no deviceType extra.
        deviceType = getIntent().getIntExtra("deviceType",1);

        // Only the value 1 highlights m1. Any other value, for example 3, highlights f2, yet
        // deviceType stays 3 until the user taps a row.
        if (deviceType==1){
            //m1选择
            device_type_m1.setImageResource(R.mipmap.device_type_select);
            device_type_f2.setImageResource(R.mipmap.device_type_no_select);
        }else{
            device_type_m1.setImageResource(R.mipmap.device_type_no_select);
            device_type_f2.setImageResource(R.mipmap.device_type_select);
        }


        // Preset so that leaving by the back button gives the caller RESULT_CANCELED with no data;
        // only the success path replaces it.
        setResult(RESULT_CANCELED);// 设置返回值为取消
    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        layout_device_m1.setOnClickListener(this);
        layout_device_f2.setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.activity_change_device_type;
    }

    public void onClick(View view) {
        // Row taps change only the icons and deviceType on this screen; nothing is sent until the
        // confirm text is tapped.
        switch (view.getId()) {
            case R.id.layout_device_f2:
                //f2选择
                device_type_m1.setImageResource(R.mipmap.device_type_no_select);
                device_type_f2.setImageResource(R.mipmap.device_type_select);
                deviceType = 2;
                break;
            case R.id.layout_device_m1:
                //m1选择
                device_type_m1.setImageResource(R.mipmap.device_type_select);
                device_type_f2.setImageResource(R.mipmap.device_type_no_select);
                deviceType = 1;
                break;
            case R.id.back_img:// 返回按钮
                onBackPressed();
                break;
            case R.id.title_right_text:
                // Every profile field except the member id and the device type goes out as an
                // empty string.
                modifymineImformation(memberInfo.getMemberId(),"","","","","","",
                        "","","","","",deviceType);
                // Runs as soon as the request is started and before any reply, so the stored
                // position changes whatever the server answers.
                Tapplication.setPosition(deviceType+"");

                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when a child activity started with request code 1 returns RESULT_OK; other
        // codes and results are ignored.
        switch (requestCode) {
            case REQUEST_CHANGE_DEVICE_TYPE: {// 修改设备类型返回
                if (resultCode == RESULT_OK) {
                    //成功
                    finish();

                }
            }
            break;


            default:
                break;
        }
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int resultCode, Object jsonObject) {
        switch (requestCode) {
            case REQUEST_CHANGE_DEVICE_TYPE: {// 修改设备类型返回

                // Only a retCode of 1 counts as success; any other code leaves the screen open
                // with no message.
                if (((BackBaseBean) jsonObject).getRetCode() == 1) {
                    Tapplication.showErrorToast("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("deviceType",deviceType);//  返回设备类型数据
                    RequestParams rqP = new RequestParams();
                    // Both handlers only call the library defaults, so the basket-clearing reply
                    // is never checked.
                    JsonHttpResponseHandler jhResponseHandler = new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                        }
                    };
                    // Posts with an empty parameter set. The call is asynchronous, so the
                    // setResult and finish below do not wait for it.
                    AsyncHttpUtil.post(Constant.cleanBasket, rqP, jhResponseHandler);// 清空购物车
                    // Returns the chosen type under the key deviceType, which the caller reads.
                    setResult(RESULT_OK, intent);//  设置返回的数据，并结束当前activity
                    finish();
                }
            }
            break;

        }
    }

    /**
     * Left empty, so a failed update shows nothing and keeps the screen open for another try.
     */
    @Override
    public void onNetWorkFailed(int requestCode, int resultCode, String msg) {

    }

    /**
     * 修改
     * @param memberId--memberId,
     * @param nickname--nickname,
     * @param sex--性别
     * @param comment--comment,
     * @param province--province,
     * @param city--city,
     * @param address--address,
     * @param image--image,
     * @param originPlace--originPlace,
     * @param postion--postion,
     * @param background--background,
     * @param phone--电话
     * @param deviceType--设备类型
     */
    public void modifymineImformation(long memberId, String nickname,
                                      String sex, String comment, String province, String city,
                                      String address, String image, String originPlace,
                                      String postion, String background, String phone,Integer deviceType) {// 我的修改资料url;V3

        // Sends every field by name, including empty strings, to the V3 profile URL. Because this
        // activity is passed as the callback, the reply arrives in onNetWorkSuccess or
        // onNetWorkFailed tagged REQUEST_CHANGE_DEVICE_TYPE.
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("comment", comment);
        params.put("province", province);
        params.put("city", city);
        params.put("address", address);
        params.put("image", image);
        params.put("originPlace", originPlace);
        params.put("postion", postion);
        params.put("background", background);
        params.put("phone", phone);
        params.put("deviceType",deviceType);

        // The first call builds the Request. Later calls reset its code, parameters, URL and
        // callback on the same object before starting it again.
        if (backBaseBeanRequest == null) {
            backBaseBeanRequest = new Request<BackBaseBean>(REQUEST_CHANGE_DEVICE_TYPE, 0, params, Constant.modifymineImformationUrlV3, BackBaseBean.class, this);
        } else {
            backBaseBeanRequest.setParams(REQUEST_CHANGE_DEVICE_TYPE, 0, params, Constant.modifymineImformationUrlV3, BackBaseBean.class, this);
        }
        backBaseBeanRequest.startRequest();
    }
}
