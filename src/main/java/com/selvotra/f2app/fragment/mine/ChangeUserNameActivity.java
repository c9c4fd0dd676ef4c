/*
 * Edits the user name and saves it through the profile-update request. initView fills the text
 * field from the caller's name extra. Confirming validates the text, stores it in name and sends
 * it as the nickname. When onNetWorkSuccess sees a return code of 1, it hands name back to the
 * caller and closes the screen.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.MemberInfo;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

public class ChangeUserNameActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ChangeUserNameActivity";
    /**
     * Request code 1 tags the profile-update call, and onNetWorkSuccess and onActivityResult
     * switch on it.
     */
    private static final int REQUEST_CHANGE_NAME = 1;//修改姓名

    /**
     * Built on the first confirm and reset with new parameters on each later one.
     */
    private Request<BackBaseBean> backBaseBeanRequest = null;

    private ImageView back_img;//返回按钮
    private TextView tv_confirm;//完成按钮
    private EditText edt_login_phone;//输入用户名
    private MemberInfo memberInfo;
    /**
     * Holds the last confirmed text, which is both sent as nickname and returned under the key
     * name.
     */
    private String name;
    private TextView titlebar;//   标题

    @Override
    protected void initView() {
        edt_login_phone = (EditText) findViewById(R.id.edt_login_phone);
        back_img = (ImageView) findViewById(R.id.back_img);
        tv_confirm = (TextView) findViewById(R.id.title_right_text);
        tv_confirm.setVisibility(View.VISIBLE);//  显示右边修改文字按钮
        tv_confirm.setTextColor(getResources().getColor(R.color.importance_iconColor));//   修改文字颜色
        tv_confirm.setText("完成");
        titlebar = (TextView) findViewById(R.id.title);
        titlebar.setText("用户名");
        // With no name extra the field stays empty and must be filled before confirming.
        name = getIntent().getStringExtra("name");
        // Needed by the confirm handler for the member id, image and postion, so the caller must
        // pass it.
        memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
        if (name != null) {
            edt_login_phone.setText(name);
        }


        // Preset so that leaving by the back button reports RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);// 设置返回值为取消
    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // Focusing the field selects its whole text, so typing replaces the old name instead of
        // adding to it.
        edt_login_phone.setSelectAllOnFocus(true);
        edt_login_phone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_change_name;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:// 返回按钮
                onBackPressed();
                break;
            case R.id.login_phone_image:
                edt_login_phone.setText("");
                edt_login_phone.requestFocus();

                break;
            case R.id.title_right_text:
                name = edt_login_phone.getText().toString();
                // An empty field shows a toast and sends nothing. Text of only a space, " ", has
                // length 1 and is still sent.
                if(name==null||name.length()<1){
                    Tapplication.showErrorToast("用户名不能为空");
                }else {
                    // Keeps image and postion from memberInfo and sends the other fields, apart
                    // from id and nickname, as empty strings.
                    modifymineImformation(memberInfo.getMemberId(), name, "", "", "", "", "", memberInfo.getImage(),
                            "", memberInfo.getPostion(), "", "");
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Finishes only when a child activity started with code 1 returns RESULT_OK.
            case REQUEST_CHANGE_NAME: {// 修改姓名返回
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
            case REQUEST_CHANGE_NAME: {// 修改姓名返回

                // Any retCode other than 1 leaves the screen open with no message.
                if (((BackBaseBean) jsonObject).getRetCode() == 1) {
                    Tapplication.showErrorToast("修改成功");
                    Intent intent = new Intent();
                    // The caller reads the new name back under the key name.
                    intent.putExtra("name",name);//  返回姓名数据
                    setResult(RESULT_OK, intent);//  设置返回的数据，并结束当前activity
                    finish();
                }
            }
            break;

        }
    }

    /**
     * Left empty, so a failed update gives no feedback and keeps the screen open.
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
     */
    public void modifymineImformation(long memberId, String nickname,
                                      String sex, String comment, String province, String city,
                                      String address, String image, String originPlace,
                                      String postion, String background, String phone) {// 我的修改资料url;V3

        // Every argument is put by name, including empty strings, and posted to the V3 profile
        // URL. The reply comes back to this activity's onNetWorkSuccess or onNetWorkFailed, tagged
        // REQUEST_CHANGE_NAME.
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

        // The first call constructs the Request. Later calls reuse it, swapping in the new
        // parameters before startRequest.
        if (backBaseBeanRequest == null) {
            backBaseBeanRequest = new Request<BackBaseBean>(REQUEST_CHANGE_NAME, 0, params, Constant.modifymineImformationUrlV3, BackBaseBean.class, this);
        } else {
            backBaseBeanRequest.setParams(REQUEST_CHANGE_NAME, 0, params, Constant.modifymineImformationUrlV3, BackBaseBean.class, this);
        }
        backBaseBeanRequest.startRequest();
    }
}
