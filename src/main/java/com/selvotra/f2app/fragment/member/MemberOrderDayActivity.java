/*
 * Shows daily or monthly order statistics for a member, picking the endpoint and labels from the
 * "type" intent extra. Pages of orders are fetched through a single reused Request and appended to
 * dataList, which the adapter displays. The load-more listener asks for another page only when the
 * last stored response says a next page exists. Summary count, amount and date always come from
 * the most recent response. The empty view is re-evaluated after every success and failure.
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
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.MemberOrderDayBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MemberOrderAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MemberOrderDayActivity extends BaseActivity {

    private LoadMoreRecyclerView recycleview;
    private ImageView back_img;
    private TextView title;
    private TextView tv_empty;
    private RelativeLayout ll_empty;

    /**
     * Tag passed as the first argument of every Request built here and matched in both network
     * callbacks.
     */
    private final int REQUEST_DATA = 0;
    /**
     * Built on the first call, then only re-pointed with setParams, so day and month requests
     * share this one object.
     */
    private Request<MemberOrderDayBean> orderDayRequest = null;

    /**
     * Latest response; onLoadMore reads its page info to decide whether another page exists.
     */
    private MemberOrderDayBean memberOrderDayBean;
    private TextView orderNumber;
    private TextView business;
    private TextView type_business;
    private TextView type_orderNumber;
    private TextView today;

    /**
     * Page index sent as pageNum. It starts at 1 and grows by one for each extra page
     * requested, stepping back by one when that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private String typeDay = "day";
    private String typeMonth = "month";
    /**
     * Set from the "type" extra; "day" selects the daily endpoint and labels, and any other value
     * selects the monthly ones.
     */
    private String typeDayOrMonth;

    private MemberOrderAdapter memberOrderAdapter;
    /**
     * Accumulates rows across pages and is only appended to here; the adapter holds this same
     * list, so appending plus notifyDataSetChanged shows new rows.
     */
    private ArrayList<MemberOrderDayBean.InfoVOBean.ListBean> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_order_day;
    }

    @Override
    protected void initView() {
        typeDayOrMonth = getIntent().getStringExtra("type");
        recycleview = (LoadMoreRecyclerView) $(R.id.recycleview);
        back_img = (ImageView) $(R.id.back_img);
        title = (TextView) $(R.id.title);
        tv_empty = (TextView) $(R.id.tv_empty);
        ll_empty = (RelativeLayout) $(R.id.ll_empty);
        orderNumber = (TextView) $(R.id.orderNumber);
        business = (TextView) $(R.id.business);
        type_business = (TextView) $(R.id.type_business);
        type_orderNumber = (TextView) $(R.id.type_orderNumber);
        today = (TextView) $(R.id.today);
        // The same comparison is repeated in onLoadMore, so every later page goes to the same
        // endpoint as the first.
        if (typeDayOrMonth.equals(typeDay)) {
            title.setText("当日统计");
            type_business.setText("当日流水");
            type_orderNumber.setText("当日订单");
            requestDayOrders();
        } else {
            title.setText("当月统计");
            type_business.setText("当月流水");
            type_orderNumber.setText("当月订单");
            requestMonthOrders();
        }
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setNestedScrollingEnabled(false);

        recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
                                            @Override
                                            public void onLoadMore() {
                                                // With no response yet, missing info or page info,
                                                // or hasNextPage false, nothing is requested and
                                                // pageNum stays as it is.
                                                if (memberOrderDayBean == null ||
                                                        memberOrderDayBean.getInfoVO() == null ||
                                                        memberOrderDayBean.getInfoVO().getPageInfo() == null ||
                                                        !memberOrderDayBean.getInfoVO().getPageInfo().isHasNextPage()) {
                                                    return;

                                                }
                                                // Incremented before the request so its params carry
                                                // the next page; after page 1 reports a next page,
                                                // the call sends pageNum "2".
                                                pageNum++;
                                                if (typeDayOrMonth.equals(typeDay)) {
                                                    requestDayOrders();
                                                } else {
                                                    requestMonthOrders();
                                                }

                                            }
                                        }
        );

        memberOrderAdapter = new MemberOrderAdapter(context, dataList);
        recycleview.setAdapter(memberOrderAdapter);


    }

    @Override
    protected void initListener() {

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the per-month order list.
        findViewById(R.id.member_proceeds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MemberOrderMoreActivity.class));
            }
        });
    }

    private void UpdateView() {

    }


    /**
     * Sends pageSize "10" and the current pageNum to Constant.todayOrder.
     */
    private void requestDayOrders() {
        RequestParams params = new RequestParams();
        params.add("pageSize", "10");
        params.add("pageNum", String.valueOf(pageNum));
        // Reuse keeps one request object for the screen instead of creating one per page.
        if (orderDayRequest == null) {
            orderDayRequest = new Request<>(REQUEST_DATA, 0, params, Constant.todayOrder,
                    MemberOrderDayBean.class, MemberOrderDayActivity.this);
        } else {
            orderDayRequest.setParams(REQUEST_DATA, 0, params, Constant.todayOrder,
                    MemberOrderDayBean.class, MemberOrderDayActivity.this);
        }
        orderDayRequest.startRequest();
    }

    /**
     * Same as requestDayOrders but aimed at Constant.monthOrder.
     */
    private void requestMonthOrders() {
        RequestParams params = new RequestParams();
        params.add("pageSize", "10");
        params.add("pageNum", String.valueOf(pageNum));
        if (orderDayRequest == null) {
            orderDayRequest = new Request<>(REQUEST_DATA, 0, params, Constant.monthOrder,
                    MemberOrderDayBean.class, MemberOrderDayActivity.this);
        } else {
            orderDayRequest.setParams(REQUEST_DATA, 0, params, Constant.monthOrder,
                    MemberOrderDayBean.class, MemberOrderDayActivity.this);
        }
        orderDayRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestType, int status, Object response) {
        switch (requestType) {
            case REQUEST_DATA:
                // Each page replaces the stored bean, so the header shows the latest page's values
                // and the next load-more reads its page info.
                memberOrderDayBean = (MemberOrderDayBean) response;
                orderNumber.setText(memberOrderDayBean.getCount() + "");
                // The amount is divided by 100.0 before Utils.doubleTrans, so 12345 becomes
                // 123.45.
                business.setText("¥ " + Utils.doubleTrans(memberOrderDayBean.getAmount() / 100.0));
                today.setText(memberOrderDayBean.getTodayDate() + "");
                dataList.addAll(memberOrderDayBean.getInfoVO().getList());
                memberOrderAdapter.notifyDataSetChanged();
                // Checks the accumulated list, not just this page, so a later empty page does not
                // hide earlier rows.
                if (dataList.size() <= 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void onNetWorkFailed(int requestType, int status, String errorInfo) {
        // The pageNum > 1 check keeps a failed first load at page 1 rather than dropping to 0.
        if (requestType == REQUEST_DATA && pageNum > 1) {
            pageNum--;
        }
        // The empty view follows whatever rows were already loaded, so a failed extra page keeps
        // earlier rows visible.
        if (dataList.size() <= 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }
}
