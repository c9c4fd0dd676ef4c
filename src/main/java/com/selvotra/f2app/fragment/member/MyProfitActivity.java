/*
 * Profit summary screen: a single parameterless request to Constant.maybeProfit returns a
 * MaybeProfit, which is stored and written out by UpdataView as eleven currency figures. Every
 * figure is divided by 100.0 before Utils.doubleTrans. The activity is the click listener for the
 * back button, the withdraw button and four list entries; onClick dispatches on view id to the
 * matching screen.
 */
package com.selvotra.f2app.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.MaybeProfit;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

/**
 * 我的收益
 */
public class MyProfitActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_img;
    private TextView title;
    private TextView tv_proceeds;
    private TextView tv_accountBalance;
    private TextView tv_freezeAmount;
    private TextView tv_withdrawCash;
    private TextView tv_machineProceedsList;
    private TextView tv_machineExpect;
    private TextView tv_machineReality;
    private TextView tv_vipProceedsList;
    private TextView tv_vipExpect;
    private TextView tv_vipActual;
    private TextView tv_orderProceedsList;
    private TextView tv_orderExpect;
    private TextView tv_orderActual;
    private TextView tv_teamProceedsList;
    private TextView tv_teamExpect;
    private TextView tv_teamActual;

    /**
     * Tag given to the Request and matched in onNetWorkSuccess.
     */
    private final int REQUEST_DATA = 0;
    /**
     * Created on first use, then reused through setParams.
     */
    private Request<MaybeProfit> maybeProfitRequest = null;

    /**
     * Set only in onNetWorkSuccess; UpdataView reads it, so UpdataView must not run before a
     * success.
     */
    private MaybeProfit maybeProfit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_proceeds;
    }

    @Override
    protected void initView() {
        back_img = (ImageView) $(R.id.back_img);
        title = (TextView) $(R.id.title);
        tv_proceeds = (TextView) findViewById(R.id.tv_proceeds);
        tv_accountBalance = (TextView) findViewById(R.id.tv_accountBalance);
        tv_freezeAmount = (TextView) findViewById(R.id.tv_freezeAmount);
        tv_withdrawCash = (TextView) findViewById(R.id.tv_withdrawCash);

        tv_machineProceedsList = (TextView) findViewById(R.id.tv_machineProceedsList);
        tv_machineExpect = (TextView) findViewById(R.id.tv_machineExpect);
        tv_machineReality = (TextView) findViewById(R.id.tv_machineReality);

        // The VIP layout ids are spelled with upper-case VIP, and onClick must match that
        // spelling.
        tv_vipProceedsList = (TextView) findViewById(R.id.tv_VIPProceedsList);
        tv_vipExpect = (TextView) findViewById(R.id.tv_VIPExpect);
        tv_vipActual = (TextView) findViewById(R.id.tv_VIPActual);

        tv_orderProceedsList = (TextView) findViewById(R.id.tv_orderProceedsList);
        tv_orderExpect = (TextView) findViewById(R.id.tv_orderExpect);
        tv_orderActual = (TextView) findViewById(R.id.tv_orderActual);

        tv_teamProceedsList = (TextView) findViewById(R.id.tv_teamProceedsList);
        tv_teamExpect = (TextView) findViewById(R.id.tv_teamExpect);
        tv_teamActual = (TextView) findViewById(R.id.tv_teamActual);

        title.setText("我的收益");

        requestData();
    }

    @Override
    protected void initListener() {
        // All six views share this activity as listener; onClick tells them apart by view id.
        back_img.setOnClickListener(this);
        tv_withdrawCash.setOnClickListener(this);
        tv_machineProceedsList.setOnClickListener(this);
        tv_vipProceedsList.setOnClickListener(this);
        tv_orderProceedsList.setOnClickListener(this);
        tv_teamProceedsList.setOnClickListener(this);
    }


    /**
     * No parameters are added; the request goes to Constant.maybeProfit.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        if (maybeProfitRequest == null) {
            maybeProfitRequest = new Request<>(REQUEST_DATA, 0, params, Constant.maybeProfit,
                    MaybeProfit.class, MyProfitActivity.this);
        } else {
            maybeProfitRequest.setParams(REQUEST_DATA, 0, params, Constant.maybeProfit,
                    MaybeProfit.class, MyProfitActivity.this);
        }
        maybeProfitRequest.startRequest();
    }


    @Override
    public void onNetWorkSuccess(int requestType, int status, Object response) {
        switch (requestType) {
            case REQUEST_DATA:
                // The response is stored before UpdataView runs, since UpdataView reads the field
                // rather than taking an argument.
                maybeProfit = (MaybeProfit) response;
                UpdataView();
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestType, int status, String errorInfo) {

    }

    /**
     * Each value is divided by 100.0 before Utils.doubleTrans, so 250 becomes 2.5, and is prefixed
     * with "¥ ".
     */
    private void UpdataView() {
        tv_proceeds.setText("¥ " + Utils.doubleTrans(maybeProfit.getMaybeProfit()/100.0));
        tv_accountBalance.setText("¥ " + Utils.doubleTrans(maybeProfit.getAmount()/100.0));
        // The frozen amount is shown beside the balance, not subtracted from it.
        tv_freezeAmount.setText("¥ " + Utils.doubleTrans(maybeProfit.getFrozenProfit()/100.0));
        tv_machineExpect.setText("¥ " + Utils.doubleTrans(maybeProfit.getDeviceMaybeProfit()/100.0));
        tv_machineReality.setText("¥ " + Utils.doubleTrans(maybeProfit.getDeviceProfit()/100.0));
        tv_vipExpect.setText("¥ " + Utils.doubleTrans(maybeProfit.getVipMaybeProfit()/100.0));
        tv_vipActual.setText("¥ " + Utils.doubleTrans(maybeProfit.getVipProfit()/100.0));
        tv_orderExpect.setText("¥ " + Utils.doubleTrans(maybeProfit.getOrderMaybeProfit()/100.0));
        tv_orderActual.setText("¥ "+Utils.doubleTrans(maybeProfit.getOrderProfit()/100.0));
        tv_teamExpect.setText("¥ " + Utils.doubleTrans(maybeProfit.getTeamMaybeProfit()/100.0));
        tv_teamActual.setText("¥ " + Utils.doubleTrans(maybeProfit.getTeamProfit()/100.0));

    }

    @Override
    public void onClick(View view) {
        // Each case must use the same id the view was found by; an id without a case is ignored.
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_withdrawCash:
                startActivity(new Intent(context, WithdrawCashActivity.class));
                break;
            case R.id.tv_machineProceedsList://机器收益
                startActivity(new Intent(context, MyProfitMachineActivity.class));
                break;
            case R.id.tv_VIPProceedsList://vip收益
                startActivity(new Intent(context, MyProfitVipActivity.class));
                break;
            case R.id.tv_orderProceedsList://订单收益
                startActivity(new Intent(context, MyProfitOrderActivity.class));
                break;
            // The team entry opens MyTeamActivity rather than a profit list.
            case R.id.tv_teamProceedsList:
                startActivity(new Intent(context, MyTeamActivity.class));
                break;
        }
    }
}
