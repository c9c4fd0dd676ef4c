/*
 * Shows device profit grouped by month. requestData fetches the WaitingDialogManager and sends one
 * parameterless request to Constant.deviceProfit. Both callbacks dismiss the dialog through that
 * manager. On success a new adapter is built from the month list, and tapping a month opens
 * MyProfitMachineDetailActivity with its year and month as string extras.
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
import com.selvotra.f2app.view.adapter.F2Adapter.ProfitMachineAdapter;
import com.loopj.android.http.RequestParams;

public class MyProfitMachineActivity extends BaseActivity {


    private LoadMoreRecyclerView recycleview;
    private ImageView back_img;
    private TextView title;
    private RelativeLayout ll_empty;
    private String fromType;

    private final int REQUEST_DATA = 0;
    /**
     * Created on first use and reused through setParams.
     */
    private Request<ProfitMonthListBean> machineRequest = null;
    /**
     * Assigned in requestData; the callbacks check it for null before dismissing.
     */
    private WaitingDialogManager manager;
    /**
     * Holds the last successful response; its month list feeds the adapter.
     */
    private ProfitMonthListBean deviceMonthProfitBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_proceeds_machine;
    }

    @Override
    protected void initView() {
        recycleview = (LoadMoreRecyclerView) $(R.id.recycleview);
        back_img = (ImageView) $(R.id.back_img);
        title = (TextView) $(R.id.title);
        ll_empty = (RelativeLayout) $(R.id.ll_empty);
        title.setText("机器收益");

        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());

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
        // Fetched before the request starts, so it is set by the time either callback runs for
        // this request.
        manager = WaitingDialogManager.getInstance();
        RequestParams params = new RequestParams();
        // Reusing the request avoids a new object if requestData runs again.
        if (machineRequest == null) {
            machineRequest = new Request<>(REQUEST_DATA, 0, params, Constant.deviceProfit,
                    ProfitMonthListBean.class, MyProfitMachineActivity.this);
        } else {
            machineRequest.setParams(REQUEST_DATA, 0, params, Constant.deviceProfit,
                    ProfitMonthListBean.class, MyProfitMachineActivity.this);
        }
        machineRequest.startRequest();
    }


    @Override
    public void onNetWorkSuccess(int requestType, int status, Object response) {
        // The dialog is dismissed before the requestType switch, so it happens for every success
        // callback.
        if (manager != null) {
            manager.dismissDialog();
        }
        switch (requestType) {
            case REQUEST_DATA:
                deviceMonthProfitBean = (ProfitMonthListBean) response;
                // A new adapter is set on each success, replacing the previous list.
                ProfitMachineAdapter adapter = new ProfitMachineAdapter(context, deviceMonthProfitBean.getMonthList());
                recycleview.setAdapter(adapter);

                adapter.setOnItemClickListener(new ProfitMachineAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ProfitMonthListBean.MonthListBean monthListBean) {
                        Intent intent = new Intent(context, MyProfitMachineDetailActivity.class);
                        // Year and month are concatenated with "" so they arrive as strings in the
                        // detail screen.
                        intent.putExtra("year", monthListBean.getYear() + "");
                        intent.putExtra("month", monthListBean.getMonth() + "");
                        startActivity(intent);
                    }
                });

                break;

        }

    }

    @Override
    public void onNetWorkFailed(int requestType, int status, String errorInfo) {
        // On failure the dialog is dismissed and the list is left unchanged.
        if (manager != null) {
            manager.dismissDialog();
        }
    }


}
