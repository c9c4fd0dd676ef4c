/*
 * Shows and manages the signed-in member's cold bag: it loads the bag's detail, binds a bag from a
 * scanned QR code, unbinds it and sets its three-character password. Each action builds
 * RequestParams with the member id and starts a Request whose integer id routes the reply into
 * onNetWorkSuccess. Detail and password replies replace coolBagBean and redraw through updateView,
 * which picks one of three layouts via setView from the bag status. Bind and unbind replies with
 * retCode 1 trigger a fresh detail load. The intent's "type" extra only sets the layout shown
 * until the first detail reply arrives.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.CoolBagBean;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class MyCoolbagActivity extends BaseActivity implements View.OnClickListener {

    /** 扫码 REQUEST CODE */
    public static final int SCAN_CODE = 1;
    private static final int RESULT_WALLET_PAY = 0;
    public static final int RESULT_ORDERDETAIL = 1;

    private ImageView back_img;
    private TextView title;

    private static final String TAG = "ShareDeviceActivity";

    //request mark id
    private static final int GET_DATA = 0;
    /**
     * Request ids are matched in onNetWorkSuccess; REQUEST_BIND shares the value 0 with GET_DATA
     * without conflict because GET_DATA only travels through the Handler.
     */
    private static final int REQUEST_BIND = 0;
    private static final int REQUEST_UNBIND = 1;
    private static final int REQUEST_DETAIL = 2;
    private static final int REQUEST_MODIFY = 4;

    private EditText edt_password;
    //解除绑定
    private TextView tv_bagunbind;
    private TextView tv_bagname;
    private TextView tv_submit_time;
    //提交
    private TextView tv_submit;
    //显示校验码
    private TextView tv_show_pswd;
    // 绑定页面
    private LinearLayout layout_bind;
    private LinearLayout layout_pswd;
    private LinearLayout ll_start_cook;
    private LinearLayout ll_hasPswd;

    /**
     * Shared by detail loads and password changes; each call overwrites its id, URL and params
     * before starting, so onNetWorkSuccess tells the two apart by id.
     */
    private Request<CoolBagBean> bagDetailRequest = null;
    //bind and unbind request
    private Request<BackBaseBean> bindRequest = null;

    /**
     * Set from the intent's "type" extra (default 1) in dotherThing; later redraws pass the bag
     * status to setView directly and leave this field unchanged.
     */
    private int type = 0;

    /**
     * Last bag returned by a detail or password reply; while it is null, taps on unbind and
     * password submit send nothing.
     */
    private CoolBagBean coolBagBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coolbag;
    }

    @Override
    protected void initView() {
        super.initView();
        back_img = (ImageView) $(R.id.back_img);
        ll_start_cook = (LinearLayout) $(R.id.ll_start_cook);
        layout_bind = (LinearLayout) $(R.id.layout_bind);
        layout_pswd = (LinearLayout) $(R.id.layout_pswd);
        ll_hasPswd = (LinearLayout) $(R.id.ll_hasPswd);
        title = (TextView) $(R.id.title);
        edt_password = (EditText) $(R.id.edt_password);
        tv_show_pswd = (TextView) $(R.id.tv_show_pswd);
        tv_submit_time = (TextView) $(R.id.tv_submit_time);
        tv_submit = (TextView) $(R.id.tv_submit);
        tv_bagunbind = (TextView) $(R.id.tv_bagunbind);
        tv_bagname = (TextView) $(R.id.tv_bagname);
        title.setText("绑定保冷袋");
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
        ll_start_cook.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_bagunbind.setOnClickListener(this);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    break;
            }

        }
    };

    @Override
    protected void dotherThing() {
        super.dotherThing();
        handler.sendEmptyMessage(GET_DATA);
        // The detail request runs asynchronously, so setView below draws the intent's layout first
        // and the reply then redraws it with the server's status.
        requestBagDetail();
        type = getIntent().getIntExtra("type", 1);
        setView(type);
    }

    /**
     * Ignores null; otherwise the bag's coldBagStatus chooses the layout, so a status of 1 returns
     * the screen to the bind layout even after a password was shown.
     */
    private void updateView(CoolBagBean bagBean) {
        if (bagBean == null) {
            return;
        }
        setView(bagBean.getColdBagStatus());
        tv_show_pswd.setText(bagBean.getPassword());
        tv_submit_time.setText("提交时间：" + bagBean.getTime());
        tv_bagname.setText(bagBean.getName());

    }

    /**
     * Example: type 1 shows layout_bind only; type 2 shows layout_pswd with the password input and
     * "提交"; type 3, or any other value including 0, shows the stored password and "重新提交".
     */
    private void setView(int type) {
        if (type == 1) {
            layout_bind.setVisibility(View.VISIBLE);
            layout_pswd.setVisibility(View.GONE);
        } else {
            layout_bind.setVisibility(View.GONE);
            layout_pswd.setVisibility(View.VISIBLE);
            if (type == 2) {
                ll_hasPswd.setVisibility(View.GONE);
                edt_password.setVisibility(View.VISIBLE);
                tv_submit.setText("提交");
            } else {
                ll_hasPswd.setVisibility(View.VISIBLE);
                edt_password.setVisibility(View.GONE);
                tv_submit.setText("重新提交");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //扫码绑定
            case R.id.ll_start_cook:
                Intent scanIntent = new Intent();

                scanIntent.setClass(this, CaptureActivity.class);
                // The scan result comes back in onActivityResult under SCAN_CODE.
                startActivityForResult(scanIntent, SCAN_CODE);
                break;
            case R.id.tv_bagunbind:
                //解除绑定
                if (coolBagBean != null && coolBagBean.getUuid() != null) {
                    requestUnbindBag(coolBagBean.getUuid());
                }
                break;
            case R.id.tv_submit:
                // With the input hidden (the "重新提交" layout), the first tap only swaps the stored
                // password for the input field; a second tap then submits.
                if (edt_password.getVisibility() == View.GONE) {
                    ll_hasPswd.setVisibility(View.GONE);
                    edt_password.setVisibility(View.VISIBLE);
                    break;
                }
                String password = edt_password.getText().toString();
                // Only exactly three characters are sent: "123" goes to requestModifyPassword,
                // while "12" or "1234" shows the toast.
                if (password != null && password.length() == 3) {
                    requestModifyPassword(password);
                } else {
                    Tapplication.showErrorToast("请输入3位密码");
                }
                break;
            case R.id.back_img:
                finish();
                break;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            handler.sendEmptyMessage(GET_DATA);

        }
    }

    /**
     * Sends the scanned content as the uuid; a reply with retCode 1 reloads the detail, so the
     * layout follows the new status.
     */
    private void requestBindBag(String code) {
        RequestParams params = new RequestParams();

        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", code);
        // The Request is created once and reused via setParams; the same object later carries
        // unbind calls.
        if (bindRequest == null) {
            bindRequest = new Request(REQUEST_BIND, 0, params, Tapplication.coolbagBindUrl, BackBaseBean.class, this);
        } else {
            bindRequest.setParams(REQUEST_BIND, 0, params, Tapplication.coolbagBindUrl, BackBaseBean.class, this);
        }
        bindRequest.startRequest();
    }

    private void requestUnbindBag(String code) {

        RequestParams params = new RequestParams();

        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", code);
        if (bindRequest == null) {
            bindRequest = new Request(REQUEST_UNBIND, 0, params, Tapplication.coolbagUnBindUrl, BackBaseBean.class, this);
        } else {
            bindRequest.setParams(REQUEST_UNBIND, 0, params, Tapplication.coolbagUnBindUrl, BackBaseBean.class, this);
        }
        bindRequest.startRequest();

    }

    /**
     * Only memberId is sent; the reply is the member's bag list, and its first entry becomes
     * coolBagBean.
     */
    private void requestBagDetail() {

        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (bagDetailRequest == null) {
            bagDetailRequest = new Request(REQUEST_DETAIL, 0, params, Tapplication.coolbagDetailUrl, CoolBagBean.class, this);
        } else {
            bagDetailRequest.setParams(REQUEST_DETAIL, 0, params, Tapplication.coolbagDetailUrl, CoolBagBean.class, this);
        }
        bagDetailRequest.startRequest();
    }

    private void requestModifyPassword(String password) {

        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("password", password);
        // Without a loaded bag there is no uuid, so the built params are dropped and nothing is
        // sent.
        if (coolBagBean == null) {
            return;
        }
        params.put("uuid", coolBagBean.getUuid());
        // Reuses the detail Request object; its reply is a CoolBagBean list handled like a detail
        // reply.
        if (bagDetailRequest == null) {
            bagDetailRequest = new Request(REQUEST_MODIFY, 0, params, Tapplication.coolbagPswdUrl, CoolBagBean.class, this);
        } else {
            bagDetailRequest.setParams(REQUEST_MODIFY, 0, params, Tapplication.coolbagPswdUrl, CoolBagBean.class, this);
        }
        bagDetailRequest.startRequest();

    }

    @Override
    public void onNetWorkSuccess(int id, int resultCode, Object backInfo) {
        switch (id) {
            case REQUEST_DETAIL:
                // Both detail and password replies arrive as a list of CoolBagBean; the first item
                // replaces coolBagBean and redraws the screen.
                List<CoolBagBean> bagList = (List<CoolBagBean>) backInfo;
                coolBagBean = bagList.get(0);
                updateView(coolBagBean);
                break;
            case REQUEST_BIND:
                BackBaseBean backBean = (BackBaseBean) backInfo;
                // retCode 1 means success here; any other code only shows a toast and leaves the
                // screen unchanged.
                if (backBean.getRetCode() == 1) {
                    requestBagDetail();
                } else {
                    Tapplication.showErrorToast("绑定失败");
                }
                break;
            case REQUEST_UNBIND:
                BackBaseBean bacBean = (BackBaseBean) backInfo;
                if (bacBean.getRetCode() == 1) {
                    requestBagDetail();
                } else {
                    Tapplication.showErrorToast("解除绑定失败");
                }
                break;
            case REQUEST_MODIFY:
                List<CoolBagBean> bagList2 = (List<CoolBagBean>) backInfo;
                coolBagBean = bagList2.get(0);
                updateView(coolBagBean);
                break;
            default:
                break;
        }

    }

    @Override
    public void onNetWorkFailed(int id, int resultCode, String backInfo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 扫描二维码
            case SCAN_CODE:
                // Only a confirmed scan with data is used; the content under "decodeContentKey"
                // becomes the bag uuid sent to bind.
                if (resultCode == RESULT_OK && data != null) {
                    String codeType = data.getStringExtra("decodeTypeKey");
                    String codeVal = data
                            .getStringExtra("decodeContentKey");
                    requestBindBag(codeVal);


                }
                break;

            default:
                break;
        }
    }

}
