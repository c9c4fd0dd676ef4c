/*
 * Shows a paged list of one team member's order details for a given year and month. initView reads
 * year, month and subMemberId from the launching intent, binds one adapter to the shared dataList
 * and requests page 1. Each successful response appends its rows to dataList and switches between
 * the list and the empty view. Scrolling to the end asks for the next page only while the last
 * response reports one, and a failed page request rolls pageNum back so the same page can be asked
 * for again.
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
import com.selvotra.f2app.bean.F2Bean.TeamMemberProfitBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.TeamMemberOrderDetailAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class TeamMemberOrderDetailActivity extends BaseActivity {
    private ImageView back_img;
    private RelativeLayout ll_empty;
    private TextView title;
    private LoadMoreRecyclerView recycleview;
    private TeamMemberOrderDetailAdapter memberOrderDetailAdapter;

    private TeamMemberProfitBean teamMemberProfitBean;

    private final int REQUEST_DATA = 0x00;

    private Request<TeamMemberProfitBean> orderDetailRequest = null;
    /**
     * pageNum starts at 1 and is raised before each extra request, while pageSize fixes the rows
     * per page at 10.
     */
    private int pageNum = 1, pageSize = 10;

    private String year, month, subMemberId;
    /**
     * Holds rows from every page loaded so far, and the adapter is given this same list.
     */
    private ArrayList<TeamMemberProfitBean.ListBean> dataList = new ArrayList<>();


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
        // These extras go out unchanged as request parameters, and a missing extra leaves its
        // field null.
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        subMemberId = getIntent().getStringExtra("subMemberId");

        recycleview = $(R.id.recycleview);
        back_img = $(R.id.back_img);
        title = $(R.id.title);
        ll_empty = $(R.id.ll_empty);
        title.setText("订单详情");
        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                requestData();
            }
        });
        memberOrderDetailAdapter = new TeamMemberOrderDetailAdapter(context, dataList);
        recycleview.setAdapter(memberOrderDetailAdapter);
        // Before the first response teamMemberProfitBean is null, so no further page is requested.
        // After that, the pageInfo of the most recent page decides.
        recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (teamMemberProfitBean != null && teamMemberProfitBean.getPageInfo() != null && teamMemberProfitBean.getPageInfo().isHasNextPage()) {
                    pageNum++;
                    requestData();
                }
            }
        });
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
     * Builds the parameters from the intent values and the current page, then posts them to
     * teamMemberProfitDetail. The same Request object is reused after the first call.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.add("year", year);
        params.add("month", month);
        params.add("subMemberId", subMemberId);
        params.add("pageNum", String.valueOf(pageNum));
        params.add("pageSize", String.valueOf(pageSize));
        if (orderDetailRequest == null) {
            orderDetailRequest = new Request<TeamMemberProfitBean>(REQUEST_DATA, 0, params, Constant.teamMemberProfitDetail, TeamMemberProfitBean.class, this);
        } else {
            orderDetailRequest.setParams(REQUEST_DATA, 0, params, Constant.teamMemberProfitDetail, TeamMemberProfitBean.class, this);
        }
        orderDetailRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestType, int retCode, Object bean) {
        switch (requestType) {
            case REQUEST_DATA:

                teamMemberProfitBean = (TeamMemberProfitBean) bean;
                // Pages are appended and never replace earlier rows, so page 2's ten rows follow
                // page 1's.
                dataList.addAll(teamMemberProfitBean.getList());
                memberOrderDetailAdapter.setData(dataList);
                // The empty view shows only when no rows have loaded at all, not when a later page
                // comes back empty.
                if (dataList.size() <= 0) {
                    recycleview.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    recycleview.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestType, int failed_TYPE, String errorMsg) {
        // Example: if loading page 3 fails, pageNum goes back to 2, so the next scroll to the end
        // requests page 3 again. Page 1 is never lowered.
        if (requestType == REQUEST_DATA && pageNum > 1) {
            pageNum--;
        }
        // After a failure the empty view appears only if nothing was loaded before, so rows
        // already shown stay visible.
        if (dataList.size() <= 0) {
            recycleview.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }
}
