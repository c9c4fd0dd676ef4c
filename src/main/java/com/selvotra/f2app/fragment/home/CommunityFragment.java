/*
 * Drives the community home tab: a banner carousel, a two-column menu grid loaded ten items a
 * page, a badge with the basket item count, notice dialogs, and two tip lists stored on
 * Tapplication. Every request goes through a Request object that reports back to onNetWorkSuccess
 * or onNetWorkFailed, tagged with one of the request codes. pageNum is shared by the scroll
 * listener, the refresh listener and both callbacks: it decides whether a page replaces or extends
 * dataList, and it is rolled back when a page fails. The root view is inflated once and reused,
 * while EventBus registration and the first-page reload happen on every onCreateView. Menu-related
 * actions send users with no member id to the login screen.
 */
package com.selvotra.f2app.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseFragment;
import com.selvotra.f2app.bean.F2Bean.BannerBean;
import com.selvotra.f2app.bean.F2Bean.CommunityHomeBean;
import com.selvotra.f2app.bean.F2Bean.HomeNoticeBean;
import com.selvotra.f2app.bean.F2Bean.TipsBean;
import com.selvotra.f2app.bean.F2Bean.VegetableBasketBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.F2Custom.RollHeaderView3;
import com.selvotra.f2app.fragment.LAB.LabMenuDetailActivity;
import com.selvotra.f2app.fragment.WebBannerActivity;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.CommunityAdapter;
import com.selvotra.f2app.view.dialog.footDialog.HomeNoticeDialog;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes that onNetWorkSuccess switches on. They must stay distinct so each response
     * reaches its own case.
     */
    private final int REQUEST_DATA = 0;
    private final int REQUEST_BASKET = 1;
    private static final int REQUEST_NOTICE = 2;
    private static final int REQUEST_TIPS = 3;
    private static final int REQUEST_TIPS_2 = 4;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Each Request field is created on first use and then reused through setParams for later
     * calls.
     */
    private Request<CommunityHomeBean> homeRequest = null;
    private Request<TipsBean> tipsBeanRequest = null;
    private CommunityAdapter communityAdapter;
    private SwipeMenuRecyclerView recycleview;
    /**
     * Backing list for the grid. On page 1 it is replaced by the server's list, and later pages
     * are appended to it. The item click handler indexes into it by position.
     */
    private List<CommunityHomeBean.PageVOBean.MenuVOListBean> dataList = new ArrayList<>();
    /**
     * Latest page response. The scroll listener reads its hasNextPage flag, and the banner click
     * reads its banner list, so both do nothing useful before the first page arrives.
     */
    private CommunityHomeBean communityHomeBean;
    private FrameLayout homebanner_iv;
    private RollHeaderView3 rollHeaderView;
    private TextView menu_classify;
    private NestedScrollView nestedScrollView;
    private LinearLayout ll_search;
    private ImageView iv_collection;
    private ImageView iv_clz;
    private TextView tv_clz_num;
    private Request<TipsBean> tipsBeanRequest2 = null;

    /**
     * Message 0 reloads the current page. The refresh listener posts it with a 300 ms delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    requestData();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 1-based page index. It is reset to 1 on refresh and when the tab shows again, and incremented
     * each time the scroll view reaches the bottom.
     */
    private int pageNum = 1;
    private Request<VegetableBasketBean> menusRequest = null;
    /**
     * Copy of the current banners given to the carousel, rebuilt on each setBanner.
     */
    ArrayList<BannerBean> bannerList = new ArrayList<>();
    /**
     * Kept so later onCreateView calls skip inflating the layout and wiring listeners again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community, null);
            //布局加载函数
            initView(rootView);
            //布局监听函数
            initListener();
        } else {
            //获取他的父布局一般是一个ViewGroup
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            //如果父布局不为空则移除其子View的
            if (viewGroup != null) {
                // A reused view may still be attached to its old parent, and it has to be removed
                // before it can be returned again.
                viewGroup.removeView(rootView);
            }
        }
        // 视图会被复用，onCreateView 可能多次调用
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sets up the grid and loads page 1 and the basket. The onHiddenChanged(false) call then
        // resets pageNum to 1 and asks for both again. Notices are requested on each onCreateView.
        dotherThing();
        onHiddenChanged(false);
        requestNotice();
        return rootView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }


    protected void initView(View rootView) {
        recycleview = $(R.id.recycleview, rootView);
        homebanner_iv = $(R.id.homebanner_iv, rootView);
        menu_classify = $(R.id.menu_classify, rootView);
        swipeRefreshLayout = $(R.id.swipeRefreshLayout, rootView);
        nestedScrollView = $(R.id.nestedScrollView, rootView);
        ll_search = $(R.id.ll_search, rootView);
        iv_collection = $(R.id.iv_collection, rootView);
        iv_clz = $(R.id.iv_clz, rootView);
        tv_clz_num = $(R.id.tv_clz_num, rootView);
        // The carousel is built in code and placed inside the homebanner_iv container.
        rollHeaderView = new RollHeaderView3(getActivity());
        rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView3.HeaderViewClickListener() {
            @Override
            public void HeaderViewClick(int headerViewPosition) {
                // A member id of zero or less is treated as logged out and leads to the login
                // screen.
                if (Tapplication.getMemberId() <= 0) {
                    loginActivity();
                    return;
                }
                // The position indexes the banner list of the latest response. Only a banner with
                // a non-empty URL opens WebBannerActivity, in type "0" without a button.
                BannerBean clickAdBean = communityHomeBean.getBannerList().get(headerViewPosition);
                if (clickAdBean != null && !TextUtils.isEmpty(clickAdBean.getUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebBannerActivity.class);
                    intent.putExtra("title", clickAdBean.getTitle());
                    intent.putExtra("type", "0");
                    intent.putExtra("hasButton", false);
                    intent.putExtra("url", clickAdBean.getUrl());
                    startActivity(intent);
                }
            }
        });

        homebanner_iv.addView(rollHeaderView);

    }

    @Override
    protected void initListener() {
        menu_classify.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        iv_clz.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the first page, so the reply replaces the list
                // instead of extending it.
                pageNum = 1;
                handler.sendEmptyMessageDelayed(0, 300);
            }
        });
        recycleview.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                if (Tapplication.getMemberId() <= 0) {
                    loginActivity();
                    return;
                }
                Intent intent = new Intent(getActivity(), LabMenuDetailActivity.class);
                // The menu id is passed as a string extra.
                intent.putExtra(LabMenuDetailActivity.LAB_MEBUID, dataList.get(position).getId() + "");
                startActivity(intent);

            }
        });

        recycleview.useDefaultLoadMore(); // 使用默认的加载更多的View。

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom when scrollY equals the content height minus the viewport
                // height. For example, 2400 - 1800 = 600. Past the last page nothing is asked.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                        && communityHomeBean != null && communityHomeBean.getPageVO().getPageInfo().isHasNextPage()) {
                    pageNum++;
                    requestData();
                }
            }
        });
    }


    @Override
    protected void dotherThing() {
        // Two vertical columns. Nested scrolling is off so the outer NestedScrollView does the
        // scrolling, and its listener drives paging.
        recycleview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setNestedScrollingEnabled(false);
        // The adapter starts with the current dataList. Later results reach it through setData.
        communityAdapter = new CommunityAdapter(getActivity(), dataList);
        recycleview.setAdapter(communityAdapter);
        requestData();
        requestMaterialListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tips are fetched on every resume, for device types "100" and "200", each with its own
        // request code and Tapplication field.
        requestTips1();
        requestTips2();
    }

    private void requestNotice() {
        RequestParams params = new RequestParams();
        new Request<HomeNoticeBean>(REQUEST_NOTICE, 0, params, Constant.noticeQueryActivities, HomeNoticeBean.class, this).startRequest();
    }

    private void requestTips1() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("menuId", "0");
        params.put("deviceType", "100");
        if (tipsBeanRequest == null) {
            tipsBeanRequest = new Request<TipsBean>(REQUEST_TIPS, 0, params, Constant.getTips, TipsBean.class, this);
        } else {
            tipsBeanRequest.setParams(REQUEST_TIPS, 0, params, Constant.getTips, TipsBean.class, this);
        }

        tipsBeanRequest.setNoticeError(false);
        tipsBeanRequest.startRequest();
    }

    private void requestTips2() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("menuId", "0");
        params.put("deviceType", "200");
        if (tipsBeanRequest2 == null) {
            tipsBeanRequest2 = new Request<TipsBean>(REQUEST_TIPS_2, 0, params, Constant.getTips, TipsBean.class, this);
        } else {
            tipsBeanRequest2.setParams(REQUEST_TIPS_2, 0, params, Constant.getTips, TipsBean.class, this);
        }

        tipsBeanRequest2.setNoticeError(false);
        tipsBeanRequest2.startRequest();
    }

    /**
     * 收到刷新事件时重新请求食材列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void UpdateShopCart(updateStatuBean shopCartSync) {

        // Only events whose type is "reFreshMaterialList" reload the basket. Others are ignored.
        if ("reFreshMaterialList".equals(shopCartSync.getType())) {
            requestMaterialListData();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Each time the tab becomes visible, paging restarts at page 1 and the basket count is
        // refreshed.
        if (!hidden) {
            pageNum = 1;
            requestData();
            requestMaterialListData();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private void requestData() {
        RequestParams params = new RequestParams();
        // Page size is fixed at 10. pageNum is read when the request is built, so it must be
        // updated before this call.
        params.add("pageNum", String.valueOf(pageNum));
        params.add("pageSize", "10");
        if (homeRequest == null) {
            homeRequest = new Request<CommunityHomeBean>(REQUEST_DATA, 0, params, Constant.communityHome, CommunityHomeBean.class, this);
        } else {
            homeRequest.setParams(REQUEST_DATA, 0, params, Constant.communityHome, CommunityHomeBean.class, this);
        }

        homeRequest.startRequest();
    }

    /**
     * 请求食材列表
     **/
    private void requestMaterialListData() {
        // Without a member id no basket request is made, and the badge keeps its current state.
        if (Tapplication.getMemberId() <= 0)
            return;
        RequestParams params = new RequestParams();
        params.add("isMerge", "0");
        if (menusRequest == null) {
            menusRequest = new Request<VegetableBasketBean>(REQUEST_BASKET, 0, params, Constant.materialList, VegetableBasketBean.class, this);
        } else {
            menusRequest.setParams(REQUEST_BASKET, 0, params, Constant.materialList, VegetableBasketBean.class, this);
        }

        menusRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int resultCode, Object result) {

        switch (requestCode) {
            case REQUEST_DATA:
                communityHomeBean = (CommunityHomeBean) result;
                setBanner(communityHomeBean);
                // Page 1 replaces the list and later pages add to it. For example, page 1 brings
                // 10 items, reaching the bottom moves to page 2, and 10 more make 20.
                if (pageNum == 1) {
                    dataList.clear();
                    dataList = communityHomeBean.getPageVO().getMenuVOList();
                } else {
                    dataList.addAll(communityHomeBean.getPageVO().getMenuVOList());
                }
                communityAdapter.setData(dataList);
                swipeRefreshLayout.setRefreshing(false);
                // Tells the load-more footer whether more pages exist.
                if (communityHomeBean.getPageVO().getPageInfo().isHasNextPage()) {
                    recycleview.loadMoreFinish(false, true);
                } else {
                    recycleview.loadMoreFinish(false, false);
                }
                break;

            case REQUEST_BASKET:
                List<VegetableBasketBean> vegetableBasketBeans = (List<VegetableBasketBean>) result;
                // The badge shows how many basket entries came back and is hidden when there are
                // none.
                if (vegetableBasketBeans.size() > 0) {
                    tv_clz_num.setText(vegetableBasketBeans.size() + "");
                    tv_clz_num.setVisibility(View.VISIBLE);
                } else {
                    tv_clz_num.setVisibility(View.GONE);
                }
                break;
            case REQUEST_NOTICE:
                List<HomeNoticeBean> noticeBeanList = (List<HomeNoticeBean>) result;
                if (noticeBeanList != null && noticeBeanList.size() > 0) {
                    for (int i = 0; i < noticeBeanList.size(); i++) {
                        // Only indexes 0 and 1 are checked, so at most two dialogs open, each for
                        // a type 0 notice with an image. With three such notices, the third is
                        // skipped.
                        if (noticeBeanList.get(i).getType() == 0 && !TextUtils.isEmpty(noticeBeanList.get(i).getImage()) && (i < 2)) {
                            new HomeNoticeDialog(getActivity(), noticeBeanList.get(i)).show();
                        }
                    }
                }
                break;
            case REQUEST_TIPS:
                List<TipsBean> tipList = (List<TipsBean>) result;
                if (tipList != null && tipList.size() > 0) {
                    // A non-empty list replaces the shared one. An empty or null result keeps the
                    // old tips.
                    Tapplication.tipList = tipList;
                }
                break;
            case REQUEST_TIPS_2:
                List<TipsBean> tipList_2 = (List<TipsBean>) result;
                if (tipList_2 != null && tipList_2.size() > 0) {
                    Tapplication.tipListStream = tipList_2;
                }
                break;
        }

    }

    @Override
    public void onNetWorkFailed(int requestCode, int failureCode, String errorMessage) {
        // A failed page stops the spinner and undoes the page increment, so the next time the
        // bottom is reached the same page is asked for again. For example, a failure at page 3
        // sets pageNum back to 2.
        if (requestCode == REQUEST_DATA) {
            swipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) {
                pageNum--;
            }
        }
    }

    /**
     * Copies the response's banners into bannerList, hands them to the carousel, and hides the
     * container when there are none.
     */
    private void setBanner(CommunityHomeBean homeBean) {
        bannerList.clear();
        for (int i = 0; i < homeBean.getBannerList().size(); i++) {
            bannerList.add(homeBean.getBannerList().get(i));
        }
        rollHeaderView.setImgUrlData(bannerList);
        if (bannerList.size() > 0) {
            homebanner_iv.setVisibility(View.VISIBLE);
        } else {
            homebanner_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.menu_classify:
                if (Tapplication.getMemberId() <= 0) {
                    loginActivity();
                    return;
                }
                intent = new Intent(getActivity(), MenuClassfiyActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_search:
                if (Tapplication.getMemberId() <= 0) {
                    loginActivity();
                    return;
                }
                intent = new Intent(getActivity(), SearchMenuActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_collection:
                if (Tapplication.getMemberId() <= 0) {
                    loginActivity();
                    return;
                }
                intent = new Intent(getActivity(), MineCollectionActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_clz:
                if (Tapplication.getMemberId() <= 0) {
                    loginActivity();
                    return;
                }
                intent = new Intent(getActivity(), VegetableBasketActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    private void loginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing login activity in the task by clearing the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }
}
