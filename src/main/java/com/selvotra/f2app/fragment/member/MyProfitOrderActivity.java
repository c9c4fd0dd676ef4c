/*
 * Fetches the monthly order-earnings summary in one unpaged request and lists its months. Tapping
 * a month opens MyProfitOrderDetailActivity with that month's year and month. initView sets up the
 * list and calls requestData. The success callback builds a fresh adapter from the month list and
 * wires up its click handler. Both callbacks dismiss the dialog held in manager.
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
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.ProfitMonthListBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.ProfitOrderListAdapter;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：我的收益==》订单收益界面
 */
public class MyProfitOrderActivity extends BaseActivity {

    private ImageView back_img;
    private TextView title;
    private final int REQUEST_DATA = 0;
    private Request<ProfitMonthListBean> orderProfitRequest = null;
    private LoadMoreRecyclerView recycleview;
    /**
     * Latest summary response, replaced on each success.
     */
    private ProfitMonthListBean profitMonthListBean;
    private RelativeLayout ll_empty;
    /**
     * Singleton obtained in requestData. It stays null until the first request, which is why both
     * callbacks check it before dismissing.
     */
    private WaitingDialogManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proceeds_list;
    }
    @Override
    protected void initView() {
        recycleview = ((LoadMoreRecyclerView) $(R.id.recycleview));
        back_img = ((ImageView) $(R.id.back_img));
        title = ((TextView) $(R.id.title));
        ll_empty = ((RelativeLayout) $(R.id.ll_empty));
        title.setText("订单收益");
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        // No load-more listener is set here, so the whole month list comes from this one response.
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

    private void requestData() {
        manager = WaitingDialogManager.getInstance();
        // The summary request carries no parameters.
        RequestParams dataParams = new RequestParams();
        // Built once, then re-armed with setParams if requestData runs again.
        if (orderProfitRequest == null){
            orderProfitRequest = new Request<ProfitMonthListBean>(0,REQUEST_DATA,dataParams,Constant.orderProfit,ProfitMonthListBean.class,this);
        }else {
            orderProfitRequest.setParams(0,REQUEST_DATA,dataParams,Constant.orderProfit,ProfitMonthListBean.class,this);
        }
        orderProfitRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestWhat, int requestTag, Object response) {
        // The waiting dialog is closed first on both success and failure.
        if (manager != null) {
            manager.dismissDialog();
        }
        switch (requestWhat){
            case REQUEST_DATA:
                profitMonthListBean = (ProfitMonthListBean) response;
                // A new adapter is created and set on each success, so it replaces any earlier one
                // rather than adding to it.
                ProfitOrderListAdapter adapter = new ProfitOrderListAdapter(context,profitMonthListBean.getMonthList());
                recycleview.setAdapter(adapter);
                adapter.setOnItemClickListener(new ProfitOrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ProfitMonthListBean.MonthListBean info) {
                        Intent intent = new Intent(context, MyProfitOrderDetailActivity.class);
                        // Concatenating with an empty string turns the year and month into
                        // strings, for example month 3 becomes "3". This matches the
                        // getStringExtra reads in MyProfitOrderDetailActivity.
                        intent.putExtra("year", info.getYear() + "");
                        intent.putExtra("month", info.getMonth() + "");
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestWhat, int requestTag, String response) {
        // A failure only closes the dialog; the list stays as it was and no retry is made.
        if (manager != null) {
            manager.dismissDialog();
        }
    }
}
