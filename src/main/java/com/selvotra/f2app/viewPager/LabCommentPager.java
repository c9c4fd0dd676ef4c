/*
 * Shows a paged, pull-to-refresh list of comments for one menu, fetched 10 at a time from
 * Constant.lab_queryComment using the menuId and showAnswer given to the constructor. intiView
 * wires the views, starts the first request and registers with EventBus, and onDestroy
 * unregisters, so the two must be called in pairs. Refresh, load-more and the "reFreshLabComment"
 * event each set pageNum and post a delayed REQUEST_DATA message, and the handler answers it by
 * calling requestData. The network callbacks then replace or extend dataList, which the adapter
 * shares, and switch between the list and the empty view.
 */
package com.selvotra.f2app.viewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.bean.F2Bean.LabCommentBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.LabCommentDetailBean;
import com.selvotra.f2app.view.adapter.F2Adapter.LabMenuCommentAdapter;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class LabCommentPager extends BasePager implements MNetworkCallback {
    private RelativeLayout ll_empty;
    private ImageView iv_empty;
    private TextView tv_empty;
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private LabMenuCommentAdapter labMenuCommentAdapter;
    /**
     * The only message code the handler below acts on.
     */
    private final int REQUEST_DATA = 0;

    private Request<LabCommentDetailBean> commentRequest = null;
    private ArrayList<LabCommentBean> dataList = new ArrayList<>();
    /**
     * This Handler is built with no Looper argument, so its messages run on the thread that
     * constructed the pager. Each trigger posts REQUEST_DATA with a 100 ms delay, so requestData
     * runs later rather than inside the triggering callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_DATA:
                    requestData();
                    break;
            }
        }
    };
    /**
     * 1-based page index sent as pageNum. It is reset to 1 by refresh or the event, raised by
     * load-more and stepped back on failure. onNetWorkSuccess clears the list only when it is 1.
     */
    private int pageNum = 1;
    private String menuID;
    private String showAnswer;
    private int postion;

    public LabCommentPager(Context context) {
        super(context);
    }

    public LabCommentPager(Context context, int postion, String menuID, String showAnswer) {
        super(context);
        this.postion = postion;
        this.menuID = menuID;
        this.showAnswer = showAnswer;
    }

    /**
     * Order matters: findview must assign the view fields before initListener and loadData use
     * them. The spinner is switched on after the first request starts, and either network callback
     * clears it. A second call with no onDestroy in between would register the same subscriber
     * twice, which EventBus rejects.
     */
    @Override
    public View intiView() {
        View view = View.inflate(context, R.layout.pager_my_collection, null);
        findview(view);
        initListener();
        loadData();
        refreshLayout.setRefreshing(true);

        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Runs on the main thread for every posted updateStatuBean. Only the type "reFreshLabComment"
     * reloads from page 1, and it does not show the refresh spinner.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void UpdateShopCart(updateStatuBean bean) {
        if ("reFreshLabComment".equals(bean.getType())){
            pageNum = 1;
            handler.sendEmptyMessageDelayed(REQUEST_DATA,100);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        XLog.d("----destroy");
    }

    private void findview(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        ll_empty = (RelativeLayout) view.findViewById(R.id.ll_empty);
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // Insets the list on the left and top only, using Utils.dip2px of 15 and 10.
        recyclerView.setPadding(Utils.dip2px(context,15),Utils.dip2px(context,10),0,0);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The footer starts in a no-data, no-more state until the first response arrives. The
        // empty listener set below is replaced by the one set in initListener.
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(true, true);
        // 设置没有更多。
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        // The adapter gets the same dataList instance that the callbacks change. setHasStableIds
        // makes RecyclerView treat the adapter's item ids as fixed for each item.
        labMenuCommentAdapter = new LabMenuCommentAdapter(context, dataList);
        labMenuCommentAdapter.setHasStableIds(true);
        // showAnswer reaches both the adapter and every request.
        labMenuCommentAdapter.setShowAnswer(showAnswer);
        recyclerView.setAdapter(labMenuCommentAdapter);

    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                handler.sendEmptyMessageDelayed(REQUEST_DATA, 100);
            }
        });
        // 自动加载更多。
        recyclerView.useDefaultLoadMore();
        // Each load-more asks for the next page, and a failure steps pageNum back so that page is
        // asked for again. Example: with page 1 shown, scrolling to the end requests page 2. If
        // that fails, pageNum returns to 1, and the next load-more asks for 2 again.
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                handler.sendEmptyMessageDelayed(REQUEST_DATA, 100);
            }
        });
    }

    private void loadData() {
        requestData();
    }

    @Override
    public void intiData(String s) {

    }

    /**
     * Params are rebuilt from the current pageNum on every call. The Request object is made once
     * and later reconfigured with setParams and restarted, with 0 passed as its first two
     * arguments.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.add("pageNum", String.valueOf(pageNum));
        params.add("pageSize", "10");
        params.add("menuId",menuID);
        params.add("showAnswer",showAnswer);
        if (commentRequest == null) {
            commentRequest = new Request<>(0, 0, params, Constant.lab_queryComment, LabCommentDetailBean.class, this);
        } else {
            commentRequest.setParams(0, 0, params, Constant.lab_queryComment, LabCommentDetailBean.class, this);
        }
        commentRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int extra, Object response) {
        switch (requestCode) {
            case 0:
                LabCommentDetailBean bean = (LabCommentDetailBean) response;
                if (pageNum == 1) {
                    dataList.clear();
                    dataList.addAll(bean.getList());
                } else {
                    dataList.addAll(bean.getList());
                }
                labMenuCommentAdapter.setDataList(dataList);
                setEmptyView();
                refreshLayout.setRefreshing(false);
                if (bean.getPageInfo().isHasNextPage()) {
                    // The first argument is false on both branches. The response's hasNextPage
                    // alone decides whether the footer keeps offering more.
                    recyclerView.loadMoreFinish(false, true);
                } else {
                    recyclerView.loadMoreFinish(false, false);
                }

                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int extra, String errorMsg) {
        // On failure the page index steps back, the spinner and load-more are finished, and the
        // empty/list visibility is recomputed from the data already held.
        if (pageNum > 1) {
            pageNum--;
        }
        refreshLayout.setRefreshing(false);
        recyclerView.loadMoreFinish(dataList.isEmpty(), true);
        setEmptyView();
    }

    /**
     * With no items, the empty view replaces both the list and the refresh layout, so
     * pull-to-refresh is hidden until data arrives. The "reFreshLabComment" event can still
     * trigger a reload.
     */
    public void setEmptyView() {
        if (dataList.size() <= 0) {
            ll_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

}
