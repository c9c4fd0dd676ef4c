/*
 * Shows the member's balance, its gift part and the remainder between them. It offers three ways
 * to add money: picking a recharge package from a grid, entering a custom amount, or redeeming an
 * invitation code. Amounts arrive in hundredths and are divided by 100 for display. The figures
 * passed in the intent extras "balance" and "couponbalance" are shown first; a balance request
 * posted through the handler then replaces them and fills the package grid. Both recharge paths
 * open PayTypeActivity for a result, and a return from it, or a successful code redemption,
 * fetches the balance and packages again.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.RechargeBean;
import com.selvotra.f2app.bean.F2Bean.RechargePageBean;
import com.selvotra.f2app.bean.RechangItemInfo;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.RechangeAdapter;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.loopj.android.http.RequestParams;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/********************************
 *
 * 我的余额界面
 *
 ********************************
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {
    private GridView gv_recharge;
    private LinearLayout layout_confirm;
    private TextView tv_mybalance, tv_giftbalance, tv_realbalance, tv_balancebill;
    private Button btn_change, btn_recharge;
    private ImageView back_img, more_img;
    private TextView title, tv_title;
    private TextView title_right_text;

    private EditText edt_code, edt_money;
    private List<RechangItemInfo> rechangItemInfoList;//余额充值数据
    private RechangeAdapter rechangeAdapter;
    private static final String TAG = "MyBalanceActivity";
    /**
     * REQUEST_BALANCE_CODE shares the value 1 with RESULT_RECHANGE and GET_DATA, but each is
     * compared only in its own channel: network replies, activity results and handler messages.
     */
    private final int REQUEST_BALANCE_CODE = 1;
    private final int REQUEST_BALANCE_CHANGE = 2;
    private final int RESULT_RECHANGE = 1;
    private final int GET_DATA = 1;
    /**
     * Starts as an empty bean so setAdapter can run before the first reply arrives; each balance
     * reply replaces it with the first element of its list.
     */
    private RechargePageBean balance = new RechargePageBean();
    /**
     * Balances in hundredths of the currency unit, read from the intent extras and later from the
     * server reply.
     */
    private int mybalance=0;
    private int couponBalance=0;
    private int realBalance=0;

    private Request<RechargePageBean> balanceBeanRequest = null;
    private Request<BackBaseBean> backBeanRequest = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_balance;
    }

    @Override
    protected void initView() {
        super.initView();



        back_img = (ImageView) $(R.id.back_img);
        more_img = (ImageView) $(R.id.more_img);
        tv_title = (TextView) $(R.id.tv_title);


        gv_recharge = (GridView) $(R.id.gv_recharge);
        layout_confirm = (LinearLayout) $(R.id.layout_confirm);
        tv_mybalance = (TextView) $(R.id.tv_mybalance);
        tv_giftbalance = (TextView) $(R.id.tv_giftbalance);
        tv_realbalance = (TextView) $(R.id.tv_realbalance);
        tv_balancebill = (TextView) $(R.id.tv_balancebill);
        btn_change = (Button) $(R.id.btn_change);
        btn_recharge = (Button) $(R.id.btn_recharge);
        edt_code = (EditText) $(R.id.edt_code);
        edt_money = (EditText) $(R.id.edt_money);

        title = (TextView) $(android.support.v4.R.id.title);
        title.setText(getResources().getText(R.string.balance_title));

        title_right_text = (TextView) $(R.id.title_right_text);
        title_right_text.setText(getResources().getText(R.string.balance_instruction));
        // The text action in the title bar is hidden; more_img, made visible below, serves as the
        // help button instead.
        title_right_text.setVisibility(View.GONE);
        title_right_text.setTextColor(getResources().getColor(R.color.importance_iconColor));
        more_img.setImageResource(R.mipmap.explain);
        more_img.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        layout_confirm.setOnClickListener(this);
        back_img.setOnClickListener(this);
        more_img.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        more_img.setOnClickListener(this);
        tv_balancebill.setOnClickListener(this);
        gv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Bounds check: a position at or past the size of the current package list opens
                // nothing.
                if (balance != null && balance.getList() != null && position < balance.getList().size()) {
                    Intent intent = new Intent();
                    intent.setClass(MyBalanceActivity.this, PayTypeActivity.class);
                    // The package id is narrowed to int; the amount, gift amount and description
                    // are passed on exactly as the bean returns them.
                    intent.putExtra("rechangeIds", (int) balance.getList().get(position).getId());
                    intent.putExtra("paynum", balance.getList().get(position).getRechargeAmount());
                    intent.putExtra("coupon", balance.getList().get(position).getRechargeAmountCoupon());
                    intent.putExtra("desc", balance.getList().get(position).getDesc());
                    startActivityForResult(intent, RESULT_RECHANGE);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the payment screen returns, whatever its resultCode, so a cancelled
        // payment also refetches.
        if (RESULT_RECHANGE == requestCode ) {
            requestBalance();
        }
    }

    @Override
    protected void dotherThing() {
        super.dotherThing();
        // Runs before any reply, so the grid is first bound to whatever list the fresh bean holds.
        setAdapter();
        mybalance = getIntent().getIntExtra("balance",0);
        couponBalance = getIntent().getIntExtra("couponbalance",0);
        // Shows the figures from the intent until the server reply arrives.
        updateView();
        // Posting to the handler defers the first request until the message is handled on the main
        // thread's queue, after dotherThing returns.
        handler.sendEmptyMessage(GET_DATA);
        setNetWorkBroke(null);
    }

    private void updateView() {
        // Worked example: mybalance 12345 and couponBalance 2000 give 123.45, 20.0 and (12345 -
        // 2000) / 100 = 103.45, each passed through Utils.floatTrans before display.
        tv_mybalance.setText(""+ Utils.floatTrans(mybalance/100.0f));
        tv_giftbalance.setText(""+ Utils.floatTrans(couponBalance/100.0f));
        tv_realbalance.setText(""+ Utils.floatTrans((mybalance - couponBalance)/100.0f));
    }

    private void setAdapter(){

        // The heading tv_title is shown only when the package list is non-null and non-empty.
        if (balance.getList() != null && balance.getList().size()>0){
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }

        // A new adapter is built on every call, so the grid always follows the list in the current
        // bean.
        rechangeAdapter = new RechangeAdapter(this, balance.getList());
        gv_recharge.setAdapter(rechangeAdapter);
        rechangeAdapter.notifyDataSetChanged();
    }

    private void setRechangeAdapter() {
        rechangItemInfoList = new ArrayList<>();
        rechangItemInfoList.add(new RechangItemInfo(0, 30f, 29.88f));
        rechangItemInfoList.add(new RechangItemInfo(0, 50f, 49.78f));
        rechangItemInfoList.add(new RechangItemInfo(0, 100f, 99.68f));
        rechangItemInfoList.add(new RechangItemInfo(0, 200f, 199.58f));
        rechangItemInfoList.add(new RechangItemInfo(0, 300f, 299.48f));
        rechangItemInfoList.add(new RechangItemInfo(0, 500f, 499.38f));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_balancebill:
                Intent intent = new Intent();
                intent.setClass(this, MyBillsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_recharge:
                 // Empty or whitespace-only input does nothing; anything Float.parseFloat rejects
                 // shows an error toast instead.
                 if (edt_money.getText().toString() != null  && edt_money.getText().toString().trim().length() >= 1) {
                     try {
                         float money = Float.parseFloat(edt_money.getText().toString());
                         Intent myintent = new Intent();
                         myintent.setClass(this, PayTypeActivity.class);
                         // The amount is sent in hundredths and truncated by the int cast: "12.5"
                         // gives 1250, while "0.019" gives 1.9 and then 1.
                         myintent.putExtra("rechargeAmount", (int) (money * 100));
                         // -1 goes in the package-id extra, because no package was picked from the
                         // grid.
                         myintent.putExtra("rechangeIds", -1);
                         startActivityForResult(myintent, RESULT_RECHANGE);
                     }catch (Exception e){
                         Tapplication.showErrorToast("金额格式不对");
                     }
                 }
                break;
            case R.id.btn_change:
                // The code is sent exactly as typed, with no trim or empty check.
                requestInvitationCodeChange(edt_code.getText().toString());
                break;
            case R.id.more_img:
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("url", "http://app.vendor.example/point/balance_help.html");
                intent2.putExtra("name", "余额说明");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onNetWorkSuccess(int requetCode, int resultCode, Object result) {
        switch (requetCode) {
            case REQUEST_BALANCE_CODE:
                //处理数据
                balance = ((List<RechargePageBean>) result).get(0);
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMinimumFractionDigits(1);
                numberFormat.setMaximumFractionDigits(2);
                mybalance = balance.getBalance();
                couponBalance = balance.getCouponBalance();
                updateView();
                // The figures and the grid are refreshed together from the new bean.
                setAdapter();
                break;
            case REQUEST_BALANCE_CHANGE:
                BackBaseBean baseBean = (BackBaseBean) result;
                if (baseBean!=null) {
                    // On retCode 1 a confirmation toast is shown and the balance is fetched again;
                    // any other code gives no feedback here.
                    if (baseBean.getRetCode() == 1) {
                        Tapplication.showErrorToast("兑换成功");
                        requestBalance();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int checkCode, String errorName) {

    }


    /**
     * 获取充值列表
     */
    private void requestBalance() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (balanceBeanRequest == null) {
            // Created on first use, then reused with its parameters reset on each later call.
            balanceBeanRequest = new Request<RechargePageBean>(REQUEST_BALANCE_CODE, 0, params, Constant.rechangeList, RechargePageBean.class, this);
        } else {
            balanceBeanRequest.setParams(REQUEST_BALANCE_CODE, 0, params, Constant.rechangeList, RechargePageBean.class, this);
        }
        balanceBeanRequest.startRequest();
    }

    /**
     * 请求余额兑换
     */
    private void requestInvitationCodeChange(String invitationCode) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("invitationCode", invitationCode);
        if (backBeanRequest == null) {
            backBeanRequest = new Request<BackBaseBean>(REQUEST_BALANCE_CHANGE, 0, params, Constant.invitationCodeChange, BackBaseBean.class, this);
        } else {
            backBeanRequest.setParams(REQUEST_BALANCE_CHANGE, 0, params, Constant.invitationCodeChange, BackBaseBean.class, this);
        }
        backBeanRequest.startRequest();
    }

    /**
     * Created on the thread that builds the activity, so GET_DATA messages run requestBalance on
     * that thread's looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GET_DATA:
                    requestBalance();
                    break;

            }
        }

        ;
    };


}
