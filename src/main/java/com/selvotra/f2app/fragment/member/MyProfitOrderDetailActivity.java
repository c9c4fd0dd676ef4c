/*
 * Lists one month's order earnings page by page, using the year and month passed in the intent.
 * The optional "memberOrderMore" extra picks the mode. When it is non-empty, requests go to
 * Constant.profitDetails and the title becomes "本月订单详情". Otherwise they go to
 * Constant.profitOrderList. Pages flow from the load-more hook through requestData into
 * onNetWorkSuccess, which appends them to dataList. A failure rolls the page counter back so the
 * same page can be requested again.
 */
package com.selvotra.f2app.fragment.member;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.VipProfitOrderDetailBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.OrderProfitDetailAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 类描述：我的收益==》订单收益界面==》详情界面
 */
public class MyProfitOrderDetailActivity extends BaseActivity {

    private ImageView back_img;
    private TextView title;
    private String year;
    private String month;
    /**
     * Most recent page response; its page info gates load-more. It is null until the first
     * success.
     */
    private VipProfitOrderDetailBean vipProfitOrderDetailBean;
    private final int REQUEST_DATA = 0;
    /**
     * Created on the first request and reused through setParams after that.
     */
    private Request<VipProfitOrderDetailBean> orderDetailRequest = null;
    /**
     * One-based page number, advanced by load-more and stepped back on failure. The page size
     * stays at 10.
     */
    private int pageNum = 1,pageSize = 10;
    private LoadMoreRecyclerView recycleview;
    /**
     * Gathers every page received and backs the adapter.
     */
    private ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList = new ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean>();
    private OrderProfitDetailAdapter orderDetailAdapter;
    private RelativeLayout ll_empty;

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
        // MyProfitOrderActivity puts these extras as strings; a missing one reads as null.
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        recycleview = ((LoadMoreRecyclerView) $(R.id.recycleview));
        back_img = ((ImageView) $(R.id.back_img));
        title = ((TextView) $(R.id.title));
        ll_empty = ((RelativeLayout) $(R.id.ll_empty));
        // Default title, replaced just below when the extra is present.
        title.setText("本月订单收益详情");
        // TextUtils.isEmpty treats null and "" the same way, so only a non-empty value switches
        // the mode.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("memberOrderMore"))) {
            title.setText("本月订单详情");
        }
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());

        recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page is fetched only when the last response says another exists. For example,
                // page 1 with hasNextPage true moves pageNum to 2 and requests page 2.
                if (vipProfitOrderDetailBean!=null && vipProfitOrderDetailBean.getPageInfo() != null &&
                        vipProfitOrderDetailBean.getPageInfo().isHasNextPage()){
                    pageNum++;
                    requestData();
                }
            }
        });
        orderDetailAdapter = new OrderProfitDetailAdapter(context, dataList);
        recycleview.setAdapter(orderDetailAdapter);
        // First fetch, at pageNum 1.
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
        // The endpoint is chosen again on each call from the same extra, so every page of one
        // screen comes from the same endpoint.
        String url = Constant.profitOrderList;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("memberOrderMore"))) {
            title.setText("本月订单详情");
            url = Constant.profitDetails;
        }

        RequestParams dataParams = new RequestParams();
        dataParams.add("year",year);
        dataParams.add("month",month);
        dataParams.add("pageNum", String.valueOf(pageNum));
        dataParams.add("pageSize", String.valueOf(pageSize));
        // The first call builds the Request; later calls refill it with the new page number and
        // URL.
        if (orderDetailRequest == null){
            orderDetailRequest = new Request<VipProfitOrderDetailBean>(0, REQUEST_DATA, dataParams, url, VipProfitOrderDetailBean.class, this);
        }else {
            orderDetailRequest.setParams(0,REQUEST_DATA,dataParams,url,VipProfitOrderDetailBean.class,this);
        }
        orderDetailRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestWhat, int requestTag, Object response) {
        switch (requestWhat){
            case REQUEST_DATA:
                vipProfitOrderDetailBean = (VipProfitOrderDetailBean) response;
                // A null entry list is skipped. The adapter is still refreshed and the empty check
                // still runs.
                if (vipProfitOrderDetailBean.getVipProfitDetailVOs() != null) {
                    dataList.addAll(vipProfitOrderDetailBean.getVipProfitDetailVOs());
                }
                orderDetailAdapter.setData(dataList);
                orderDetailAdapter.notifyDataSetChanged();
                // The empty view shows only if no page has delivered any entries; nothing here
                // makes the list visible again.
                if (dataList.size() <= 0){
                    recycleview.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestWhat, int requestTag, String response) {
        // A failed later page rolls pageNum back. For example, failing page 2 returns it to 1, so
        // the next load-more retries page 2. A failed first page leaves it at 1.
        if (requestWhat == REQUEST_DATA && pageNum > 1) {
            pageNum--;
        }

    }
}
