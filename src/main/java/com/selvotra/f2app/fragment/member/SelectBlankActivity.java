/*
 * Lets the user pick a bank from a list fetched from the server and hands the choice back to the
 * activity that started this screen. initView binds the views and fetches the list through
 * requestData. onNetWorkSuccess fills the list with an adapter whose item click puts the chosen
 * BankListBean into the result intent under "bank", sets RESULT_OK and closes.
 * WithdrawCashActivity starts this screen for a result and reads that extra.
 */
package com.selvotra.f2app.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BankBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.SelectBlankAdapter;
import com.loopj.android.http.RequestParams;

public class SelectBlankActivity extends BaseActivity {
    private ImageView back_img;
    private TextView title;
    private LoadMoreRecyclerView recycleview;
    private BankBean bankBean;
    private RelativeLayout ll_empty;
    /**
     * Request type code given to Request and matched in onNetWorkSuccess to route the response.
     */
    private final int REQUEST_DATA = 0x00;

    /**
     * Created on the first requestData call and reused afterwards with fresh parameters.
     */
    private Request<BankBean> putForwardRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_blank;
    }

    @Override
    protected void initView() {

        recycleview = $(R.id.recycleview);
        back_img = $(R.id.back_img);
        title = $(R.id.title);
        ll_empty = $(R.id.ll_empty);
        title.setText("选择银行");
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        // The fetch starts as soon as the views are bound, and the list stays blank until the
        // response arrives.
        requestData();
    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends an empty parameter set to the putForwordInfo endpoint, the same one
     * WithdrawCashActivity queries for the available balance. The response arrives in
     * onNetWorkSuccess as a BankBean.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        if (putForwardRequest == null) {
            putForwardRequest = new Request<BankBean>(REQUEST_DATA, 0, params, Constant.putForwordInfo, BankBean.class, this);
        } else {
            putForwardRequest.setParams(REQUEST_DATA, 0, params, Constant.putForwordInfo, BankBean.class, this);
        }
        putForwardRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestType, int retCode, Object bean) {
        switch (requestType) {
            case REQUEST_DATA:
                bankBean = (BankBean) bean;
                // A new adapter is built for each response, from the bank list carried in that
                // response.
                final SelectBlankAdapter blankAdapter = new SelectBlankAdapter(context, bankBean.getBankList());
                recycleview.setAdapter(blankAdapter);
                blankAdapter.setOnItemClickListener(new SelectBlankAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BankBean.BankListBean bank) {
                        Intent intent = new Intent();
                        // The key "bank" is the one WithdrawCashActivity.onActivityResult reads
                        // back with getSerializableExtra.
                        intent.putExtra("bank", bank);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestType, int failed_TYPE, String errorMsg) {

    }
}
