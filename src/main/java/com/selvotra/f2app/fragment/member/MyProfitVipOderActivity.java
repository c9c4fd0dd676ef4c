/*
 * Lists one month's VIP orders page by page, from Constant.vipOrderList, using the year and month
 * in the intent. Load-more raises pageNum when the last response reports a next page, and then
 * calls requestData. onNetWorkSuccess appends the page to dataList and notifies the adapter.
 * Unlike the other detail screens, a failure on the first page switches to the empty view. A
 * failure on a later page rolls the page number back instead.
 */
package com.selvotra.f2app.fragment.member;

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
import com.selvotra.f2app.bean.F2Bean.VipProfitOrderDetailBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.VipProfitOrderDetailAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 类描述：我的收益==》VIP收益界面==》详情界面
 */
public class MyProfitVipOderActivity extends BaseActivity {

    private ImageView back_img;
    private TextView title;
    private String year;
    private String month;
    /**
     * Latest page response, whose page info gates load-more. It is null until the first success.
     */
    private VipProfitOrderDetailBean vipProfitOrderDetailBean;
    private final int REQUEST_DATA = 0;
    /**
     * Built once, then reused through setParams for each page.
     */
    private Request<VipProfitOrderDetailBean> vipOrderRequest = null;
    /**
     * One-based page counter sent with each request, 10 entries per page.
     */
    private int pageNum = 1,pageSize = 10;
    private LoadMoreRecyclerView recycleview;
    /**
     * Gathers all pages received; the adapter is built over it.
     */
    private ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList = new ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean>();
    private VipProfitOrderDetailAdapter vipProfitOrderDetailAdapter;
    private RelativeLayout ll_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_order_detail;
    }

    @Override
    protected void initView() {
        // Arrives as strings from MyProfitVipActivity; absent extras give null.
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");

        recycleview = ((LoadMoreRecyclerView) $(R.id.recycleview));
        back_img = ((ImageView) $(R.id.back_img));
        title = ((TextView) $(R.id.title));
        ll_empty = ((RelativeLayout) $(R.id.ll_empty));

        title.setText("订单详情");
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A next page is requested only when the server reported one. For example, page 1
                // with hasNextPage true moves pageNum to 2 and fetches page 2.
                if (vipProfitOrderDetailBean != null && vipProfitOrderDetailBean.getPageInfo() != null &&
                        vipProfitOrderDetailBean.getPageInfo().isHasNextPage()){
                    pageNum++;
                    requestData();
                }
            }
        });
        vipProfitOrderDetailAdapter = new VipProfitOrderDetailAdapter(context,dataList);
        recycleview.setAdapter(vipProfitOrderDetailAdapter);
        // Initial fetch, with pageNum at 1.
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
        RequestParams dataParams = new RequestParams();
        dataParams.add("year",year);
        dataParams.add("month",month);
        dataParams.add("pageNum", String.valueOf(pageNum));
        dataParams.add("pageSize", String.valueOf(pageSize));
        // The first call builds the Request; later calls re-arm it with the current page number.
        if (vipOrderRequest == null){
            vipOrderRequest = new Request<VipProfitOrderDetailBean>(0,REQUEST_DATA,dataParams,Constant.vipOrderList,VipProfitOrderDetailBean.class,this);
        }else {
            vipOrderRequest.setParams(0,REQUEST_DATA,dataParams,Constant.vipOrderList,VipProfitOrderDetailBean.class,this);
        }
        vipOrderRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestWhat, int requestTag, Object response) {
        switch (requestWhat){
            case REQUEST_DATA:
                vipProfitOrderDetailBean = (VipProfitOrderDetailBean) response;
                // Entries are appended after earlier pages. Unlike the other detail screens, no
                // setData call is made here; the adapter is only notified.
                dataList.addAll(vipProfitOrderDetailBean.getVipProfitDetailVOs());
                vipProfitOrderDetailAdapter.notifyDataSetChanged();
                // The empty view shows only when no entries have accumulated, and nothing here
                // restores the list.
                if (dataList.size() <= 0){
                    recycleview.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestWhat, int requestTag, String response) {
        // A failure on page 1 leaves nothing to show, so the empty view replaces the list. A later
        // failure steps pageNum back instead. For example, failing page 3 sets it to 2, so the
        // next load-more retries page 3 while pages 1 and 2 stay on screen.
        if (pageNum == 1){
            recycleview.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            pageNum--;
        }
    }
}
