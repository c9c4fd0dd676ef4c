/*
 * Shows the member's bill list in a ListView and fetches it again each time the window regains
 * focus. Requests are posted through the handler as GET_DATA messages, and each reply replaces the
 * list and binds a new adapter. For request code RESULT_ORDERDETAIL, a RESULT_OK return closes the
 * screen and any other result reloads the list.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BillBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.BillListAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/********
 * 我的账单界面
 ********/
public class MyBillsActivity extends BaseActivity implements View.OnClickListener {
    private ListView list_bill;
    private ImageView back_img;
    private TextView title;
    private BillListAdapter billListAdapter;
    /**
     * Starts empty so the adapter can be bound before the first reply; each reply replaces it
     * wholesale.
     */
    private List<BillBean> billList;
    private static final String TAG = "ShareDeviceActivity";
    public static final int RESULT_ORDERDETAIL = 1;//跳转到订单详情页;

    private final static int REQUEST_BILLLIST = 0; //获取账单列表数据
    private final static int REQUEST_WALLETPAY_CODE = 1; //余额支付请求
    private final static int RESULT_WALLET_PAY = 0; //钱包支付结果
    private final static int REQUEST_ORDERAGAIN_CODE = 2; //再来一单请求
    private final static int REQUEST_CANCELORDER_CODE = 4; //取消订单


    /**
     * Handler message code; it equals REQUEST_BILLLIST in value but is compared only in
     * handleMessage.
     */
    private final static int GET_DATA = 0;

    /**
     * 我的账单
     */
    private Request<BillBean> billBeanRequest = null;

    private LinearLayout ll_empty;


    public MyBillsActivity() {
        billList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybill;
    }

    @Override
    protected void initView() {
        super.initView();
        back_img = (ImageView) $(R.id.back_img);
        list_bill = (ListView) $(R.id.list_bill);
        title = (TextView) $(android.support.v4.R.id.title);
        title.setText("消费明细");
        $(R.id.deviderline).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
    }

    @Override
    protected void dotherThing() {
        super.dotherThing();
        // The message is queued, so setAdapter below binds the empty list before the request
        // starts.
        handler.sendEmptyMessage(GET_DATA);
        setAdapter();
        setNetWorkBroke(null);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setAdapter() {
        billListAdapter = new BillListAdapter(this, billList);
        list_bill.setAdapter(billListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is gained on first display and on every return from another activity or dialog, so
        // each of these triggers a fresh fetch alongside the one posted in dotherThing.
        if (hasFocus) {
            handler.sendEmptyMessage(GET_DATA);
        }
    }


    private void requestBillList() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        // Created once, then reused with its parameters reset on each call.
        if (billBeanRequest == null) {
            billBeanRequest = new Request<BillBean>(REQUEST_BILLLIST, 0,
                    params, Constant.billFlowUrl, BillBean.class, this);
        } else {
            billBeanRequest.setParams(REQUEST_BILLLIST, 0, params,
                    Constant.billFlowUrl, BillBean.class, this);
        }
        billBeanRequest.startRequest();
    }


    @Override
    public void onNetWorkSuccess(int requetCode, int errorCode, Object result) {

        switch (requetCode) {
            case REQUEST_BILLLIST: //获取账单列表
                try {
                    // If result is not a List, the cast throws, the exception is dropped and the
                    // finally block rebinds the previous list; otherwise the reply replaces
                    // billList.
                    billList = (List<BillBean>) result;
                } catch (Exception e) {
                } finally {
                    setAdapter();
                }
                break;

        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int checkCode, String errorName) {

    }


    /**
     * Bound to the thread that creates the activity; a GET_DATA message runs requestBillList on
     * that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GET_DATA:
                    requestBillList();
                    break;

            }
        }

        ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_ORDERDETAIL:
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    handler.sendEmptyMessage(GET_DATA);
                }

                break;
        }
    }
}
