/*
 * Shows a paged, pull-to-refresh list of lab menus, fetched 10 at a time from the queryListUrl
 * given at construction, with swipe-to-delete posted to deleteUrl. The postion argument picks the
 * empty-state image and text, and tapping a row opens LabMenuDetailActivity for that menu. Refresh
 * and load-more change pageNum and post a delayed REQUEST_DATA message, and the handler answers it
 * by calling requestData. The callbacks then replace or extend dataList, which the adapter shares.
 * A deletion removes its row locally straight away, separately from the paged request.
 */
package com.selvotra.f2app.viewPager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.bean.F2Bean.LabMenus;
import com.selvotra.f2app.bean.F2Bean.LabMenusAndPage;
import com.selvotra.f2app.fragment.LAB.LabMenuDetailActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.LabCookMenuAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyCollectionPager extends BasePager implements MNetworkCallback {
    private RelativeLayout ll_empty;
    private ImageView iv_empty;
    private TextView tv_empty;
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private LabCookMenuAdapter labCookMenuAdapter;
    /**
     * The only message code the handler reacts to. Each trigger posts it with a 100 ms delay, and
     * it runs on the thread that created the pager.
     */
    private final int REQUEST_DATA = 0;

    private Request<LabMenusAndPage> menusRequest = null;
    private ArrayList<LabMenus> dataList = new ArrayList<>();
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
     * 1-based page sent as pageNum. It is 1 after a refresh, grows by one per load-more and
     * shrinks by one when a later page fails. A value of 1 makes a success replace the list
     * instead of appending to it.
     */
    private int pageNum = 1;
    /**
     * Chooses the empty-state content in loadData: 0, 1, or any other value.
     */
    private int postion;
    private String queryListUrl;
    private String deleteUrl;

    /**
     * Leaves postion at 0 and both URLs unset.
     */
    public MyCollectionPager(Context context) {
        super(context);
    }

    public MyCollectionPager(Context context, int postion, String queryListUrl, String deleteUrl) {
        super(context);
        this.postion = postion;
        this.queryListUrl = queryListUrl;
        this.deleteUrl = deleteUrl;
    }

    /**
     * findview must run first because it assigns every view field. loadData then fills in the
     * empty state and sends page 1. The spinner stays on until a network callback clears it.
     */
    @Override
    public View intiView() {
        View view = View.inflate(context, R.layout.pager_my_collection, null);
        findview(view);
        initListener();
        loadData();
        refreshLayout.setRefreshing(true);
        return view;
    }

    @Override
    public void onDestroy() {

    }

    private void findview(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        ll_empty = (RelativeLayout) view.findViewById(R.id.ll_empty);
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // position indexes dataList directly, which assumes the adapter shows dataList in the same
        // order. The menu id is passed as a string extra.
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(context, LabMenuDetailActivity.class);
                intent.putExtra(LabMenuDetailActivity.LAB_MEBUID, dataList.get(position).getId() + "");
                context.startActivity(intent);
            }
        });
        // The footer starts in the no-more state until the first response arrives. This empty
        // listener is replaced by the one set in initListener.
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(true, true);
        // 设置没有更多。
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                // Adds one right-side item at 300 px wide and full row height, with white text
                // reading "delete" on a color-resource background.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackground(R.color.color_F56B32)
                        .setText("删除").setTextSize(18)
                        .setTextColor(Color.WHITE)
                        .setWidth(300)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        });

        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge swipeMenuBridge, int adapterPosition) {
                swipeMenuBridge.closeMenu();
                int direction = swipeMenuBridge.getDirection();
                int position = swipeMenuBridge.getPosition();
                // 右侧菜单：删除。
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // The id and recordId must be read before remove, because removal shifts later
                    // rows down one index; deleting index 2 of 5 leaves 4 items, and the old index
                    // 3 becomes 2. The row is dropped locally at once, and the request's outcome
                    // never changes the list.
                    requestDeleteData(dataList.get(adapterPosition).getId() + "", dataList.get(adapterPosition).getRecordId() + "");
                    dataList.remove(adapterPosition);
                    labCookMenuAdapter.setDataList(dataList);
                    setEmptyView();
                }
            }
        });
        // The adapter shares the dataList instance, and setDataList is called after every change
        // to it. Stable ids make RecyclerView rely on the adapter's getItemId value for each item.
        labCookMenuAdapter = new LabCookMenuAdapter(context, dataList);
        labCookMenuAdapter.setHasStableIds(true);
        recyclerView.setAdapter(labCookMenuAdapter);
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
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                handler.sendEmptyMessageDelayed(REQUEST_DATA, 100);
            }
        });
    }

    /**
     * Empty-state content by postion: 0 shows "no favourites yet", 1 shows "no browsing history
     * yet" and any other value shows "no recipes made yet", each with its own image. It is set
     * before the first request, so it is ready if page 1 comes back empty.
     */
    private void loadData() {
        if (postion == 0) {
            iv_empty.setImageResource(R.mipmap.mine_collection);
            tv_empty.setText("暂无收藏");
        } else if (postion == 1) {
            iv_empty.setImageResource(R.mipmap.mine_liulang);
            tv_empty.setText("暂无浏览记录");
        } else {
            iv_empty.setImageResource(R.mipmap.zanwu);
            tv_empty.setText("暂无做过的菜谱");
        }

        requestData();
    }

    @Override
    public void intiData(String s) {

    }

    /**
     * Params are rebuilt from pageNum on each call. One Request object is created once and
     * afterwards reconfigured with setParams and restarted.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.add("pageNum", String.valueOf(pageNum));
        params.add("pageSize", "10");
        if (menusRequest == null) {
            menusRequest = new Request<>(0, 0, params, queryListUrl, LabMenusAndPage.class, this);
        } else {
            menusRequest.setParams(0, 0, params, queryListUrl, LabMenusAndPage.class, this);
        }
        menusRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int extra, Object response) {
        switch (requestCode) {
            case 0:
                LabMenusAndPage bean = (LabMenusAndPage) response;
                if (pageNum == 1) {
                    dataList.clear();
                    dataList.addAll(bean.getMenuVOList());
                } else {
                    dataList.addAll(bean.getMenuVOList());
                }
                labCookMenuAdapter.setDataList(dataList);
                setEmptyView();
                refreshLayout.setRefreshing(false);
                if (bean.getPageInfo().isHasNextPage()) {
                    // The footer keeps offering more only while the response's page info reports
                    // hasNextPage.
                    recyclerView.loadMoreFinish(false, true);
                } else {
                    recyclerView.loadMoreFinish(false, false);
                }

                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int extra, String errorMsg) {
        // On failure the empty/list visibility is recomputed from the data already held, the
        // spinner and footer are released, and a failed load-more page is requested again next time.
        setEmptyView();
        refreshLayout.setRefreshing(false);
        if (pageNum > 1) {
            pageNum--;
        }
        recyclerView.loadMoreFinish(false, true);
    }

    /**
     * Posts the menu and record ids to deleteUrl. Both handlers only call their base class, so
     * neither touches the list nor the view.
     */
    private void requestDeleteData(String menuId, String recoredId) {
        RequestParams params = new RequestParams();
        params.add("menuId", menuId);
        params.add("recordId", recoredId);

        JsonHttpResponseHandler asyncHttpResponseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        };

        AsyncHttpUtil.post(deleteUrl, params, asyncHttpResponseHandler);
    }

    /**
     * With no items, the empty view replaces both the list and the refresh layout, so
     * pull-to-refresh is hidden until items exist again. This also happens after the last row is
     * swiped away.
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
