/*
 * Shows a paged list of profit detail entries for the year and month given in the starting intent,
 * fetched from Constant.deviceOrderList. initView binds the views, attaches the adapter and
 * load-more hook, and then asks for the first page. requestData sends the year, month and page
 * parameters through one reused Request. onNetWorkSuccess appends each page to dataList, the list
 * the adapter was built over. onNetWorkFailed undoes a page advance. pageNum and the last response
 * are shared between the load-more hook and the callbacks.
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
import com.selvotra.f2app.view.adapter.F2Adapter.ProfitDevOrderDetailAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 类描述：我的收益==》机器收益界面==》详情界面
 */
public class MyProfitMachineDetailActivity extends BaseActivity {

    private ImageView back_img;
    private TextView title;
    private String year;
    private String month;
    /**
     * Holds the most recent page response, and its page info decides whether load-more may fetch
     * another page. It stays null until the first success, so a load-more before then does
     * nothing.
     */
    private VipProfitOrderDetailBean vipProfitOrderDetailBean;
    /**
     * Request id given to Request, and matched in both callbacks to route the result.
     */
    private final int REQUEST_DATA = 0;
    /**
     * Built on the first call, then re-armed through setParams for every later page.
     */
    private Request<VipProfitOrderDetailBean> machineOrderRequest = null;
    /**
     * One-based page number sent to the server; load-more advances it and a failure rolls it back.
     * Each page asks for 10 entries.
     */
    private int pageNum = 1,pageSize = 10;
    private LoadMoreRecyclerView recycleview;
    /**
     * Holds every page received so far; it only grows by appending.
     */
    private ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean> dataList = new ArrayList<VipProfitOrderDetailBean.VipProfitDetailBean>();
    private ProfitDevOrderDetailAdapter profitDevOrderDetailAdapter;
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
        // A missing extra leaves the field null. The value is sent unchanged with every page
        // request.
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
                // A next page is requested only when the latest response reports one. For example,
                // after page 1 arrives with hasNextPage true, pageNum becomes 2 and page 2 is
                // fetched.
                if (vipProfitOrderDetailBean != null && vipProfitOrderDetailBean.getPageInfo() != null &&
                        vipProfitOrderDetailBean.getPageInfo().isHasNextPage()){
                    pageNum++;
                    requestData();
                }
            }
        });
        profitDevOrderDetailAdapter = new ProfitDevOrderDetailAdapter(context, dataList);
        recycleview.setAdapter(profitDevOrderDetailAdapter);
        // First fetch, with pageNum still at 1.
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
        if (machineOrderRequest == null){
            machineOrderRequest = new Request<VipProfitOrderDetailBean>(0,REQUEST_DATA,dataParams,Constant.deviceOrderList,VipProfitOrderDetailBean.class,this);
        }else {
            machineOrderRequest.setParams(0,REQUEST_DATA,dataParams,Constant.deviceOrderList,VipProfitOrderDetailBean.class,this);
        }
        machineOrderRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestWhat, int requestTag, Object response) {
        switch (requestWhat){
            case REQUEST_DATA:
                vipProfitOrderDetailBean = (VipProfitOrderDetailBean) response;
                // New entries are appended, not swapped in, so page 2's ten entries follow page
                // 1's ten.
                dataList.addAll(vipProfitOrderDetailBean.getVipProfitDetailVOs());
                profitDevOrderDetailAdapter.setData(dataList);
                profitDevOrderDetailAdapter.notifyDataSetChanged();
                // The empty view appears only when nothing at all has accumulated, which in
                // practice means an empty first page. Nothing here switches the list back to
                // visible.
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
        // A failed later page steps pageNum back. If page 2 fails, pageNum returns to 1 and the
        // next load-more asks for page 2 again. A failed first page leaves pageNum at 1.
        if (requestWhat == REQUEST_DATA && pageNum > 1) {
            pageNum--;
        }
    }
}
