/*
 * Fetches the monthly VIP earnings summary from Constant.vipProfit in one unpaged request and
 * lists its months. Tapping a month opens MyProfitVipOderActivity with that month's year and month
 * as string extras. initView configures the list and calls requestData. The success callback
 * creates an adapter from the month list and attaches the click handler. Both callbacks close the
 * dialog held in manager.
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
import com.selvotra.f2app.view.adapter.F2Adapter.ProfitVipAdapter;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：我的收益==》VIP收益界面
 */
public class MyProfitVipActivity extends BaseActivity {

    private ImageView back_img;
    private TextView title;
    private final int REQUEST_DATA = 0;
    /**
     * Built on the first request; later calls refill it through setParams.
     */
    private Request<ProfitMonthListBean> vipRequest = null;
    private LoadMoreRecyclerView recycleview;
    /**
     * Latest summary, overwritten on each success.
     */
    private ProfitMonthListBean vipMonthProfitBean;
    private String fromType;
    private RelativeLayout ll_empty;
    /**
     * Taken from WaitingDialogManager.getInstance() in requestData. It is null before that, so
     * both callbacks check it.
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
        title.setText("VIP收益");
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        // No load-more hook is set, so all months come from this single call.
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
        // No parameters are sent with the summary request.
        RequestParams dataParams = new RequestParams();
        if (vipRequest == null){
            vipRequest = new Request<ProfitMonthListBean>(0,REQUEST_DATA,dataParams, Constant.vipProfit,ProfitMonthListBean.class,this);
        }else {
            vipRequest.setParams(0,REQUEST_DATA,dataParams,Constant.vipProfit,ProfitMonthListBean.class,this);
        }
        vipRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestWhat, int requestTag, Object response) {
        // The dialog is dismissed first on success, just as it is on failure.
        if (manager != null) {
            manager.dismissDialog();
        }
        switch (requestWhat){
            case REQUEST_DATA:
                vipMonthProfitBean = (ProfitMonthListBean) response;
                // Each success creates and sets a new adapter, replacing the earlier one.
                ProfitVipAdapter adapter = new ProfitVipAdapter(context,vipMonthProfitBean.getMonthList());
                recycleview.setAdapter(adapter);
                adapter.setOnItemClickListener(new ProfitVipAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ProfitMonthListBean.MonthListBean info) {
                        Intent intent = new Intent(context, MyProfitVipOderActivity.class);
                        // Appending an empty string turns the values into strings, for example
                        // month 12 becomes "12". MyProfitVipOderActivity reads them back with
                        // getStringExtra.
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
        // Failure only dismisses the dialog; the list is left unchanged.
        if (manager != null) {
            manager.dismissDialog();
        }
    }
}
