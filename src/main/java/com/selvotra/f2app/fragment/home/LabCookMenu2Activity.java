/*
 * Lists menus a page at a time, with pull-to-refresh and load-more, filtered by an optional query
 * string that can come from the intent or the search box. Typing in the box fetches suggestion
 * strings into a second list, which replaces the refresh layout while the text is non-blank.
 * Picking a suggestion restarts paging at page 1 for that text. pageNum and queryString are shared
 * state between refresh, load-more and suggestion picks. Menu results come back through
 * onNetWorkSuccess and onNetWorkFailed.
 */
package com.selvotra.f2app.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.CommunityHotBean;
import com.selvotra.f2app.bean.F2Bean.LabMenus;
import com.selvotra.f2app.bean.F2Bean.LabMenusAndPage;
import com.selvotra.f2app.fragment.LAB.LabMenuDetailActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.LabCookMenuAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.MenuSearchAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LabCookMenu2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the intent extra key and as the request parameter name for the filter.
     */
    public static String LAB_QUERYSTRING = "queryString";
    private String categoryId;
    private EditText edt_search;
    private RelativeLayout ll_empty;
    private TextView tv_clz_num;
    /**
     * Request type passed to Request and matched in onNetWorkSuccess to route the menu response.
     */
    private final int REQUEST_DATA = 0x0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuRecyclerView recycleview, recycleviewSearch;
    private LabCookMenuAdapter labCookMenuAdapter;
    private MenuSearchAdapter menuSearchAdapter;
    /**
     * Created on the first requestData call and reused afterwards, with new parameters each time.
     */
    private Request<LabMenusAndPage> menuRequest = null;
    private ArrayList<LabMenus> dataList = new ArrayList<>();
    /**
     * Suggestion strings shown by menuSearchAdapter; clicks on the suggestion list index into this
     * same list.
     */
    private List<String> queryStringList = new ArrayList<>();
    private String queryString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lab_cook_menu2;
    }

    @Override
    protected void initView() {
        queryString = getIntent().getStringExtra(LAB_QUERYSTRING);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_clz_num = (TextView) findViewById(R.id.tv_clz_num);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recycleview = (SwipeMenuRecyclerView) findViewById(R.id.recycleview);
        recycleviewSearch = (SwipeMenuRecyclerView) findViewById(R.id.recycleviewSearch);
        ll_empty = (RelativeLayout) findViewById(R.id.ll_empty);

        recycleview.setLayoutManager(new LinearLayoutManager(context));
        recycleview.setItemAnimator(new DefaultItemAnimator());

        recycleviewSearch.setLayoutManager(new LinearLayoutManager(context));
        recycleviewSearch.setItemAnimator(new DefaultItemAnimator());

        // Loads page 1 using the extra; when the extra is missing or empty, no filter parameter is
        // sent.
        requestData(queryString);

        if (!TextUtils.isEmpty(queryString)) {
            edt_search.setText(queryString);
            edt_search.setSelection(queryString.length());
            edt_search.clearFocus();
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.iv_clz).setOnClickListener(this);
        recycleview.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(context, LabMenuDetailActivity.class);
                // Item positions match dataList indices because the adapter is given this same
                // list.
                intent.putExtra(LabMenuDetailActivity.LAB_MEBUID, dataList.get(position).getId() + "");
                startActivity(intent);
            }
        });
        recycleview.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is raised before the request; onNetWorkFailed lowers it again if the
                // load fails.
                pageNum++;
                requestData(queryString);
            }
        });
        recycleview.useDefaultLoadMore();
        recycleviewSearch.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // setText fires the TextWatcher, which stores this text as queryString and
                // requests suggestions. That gives later load-more and refresh calls the same
                // filter.
                edt_search.setText(queryStringList.get(position));
                edt_search.setSelection(queryStringList.get(position).length());
                edt_search.clearFocus();
                hideInput();
                // Reset so onNetWorkSuccess replaces dataList instead of appending to it.
                pageNum = 1;
                requestData(queryStringList.get(position));
                // These visibility changes run after the watcher's, so they override it and hide
                // the suggestion list it had just shown.
                recycleviewSearch.setVisibility(View.GONE);
                recycleview.setVisibility(View.VISIBLE);
            }
        });

        labCookMenuAdapter = new LabCookMenuAdapter(context, dataList);
        recycleview.setAdapter(labCookMenuAdapter);

        menuSearchAdapter = new MenuSearchAdapter(context, queryStringList);
        recycleviewSearch.setAdapter(menuSearchAdapter);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty. The stored queryString keeps the
                // untrimmed text.
                String key = edt_search.getText().toString().trim();
                if (!TextUtils.isEmpty(key) && edt_search.getText().toString().length() > 0) {
                    queryString = edt_search.getText().toString();
                    requestSearchData(queryString);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    recycleviewSearch.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recycleviewSearch.setVisibility(View.GONE);
                    // Clearing the list means stale suggestions do not reappear the next time the
                    // list is shown.
                    queryStringList.clear();
                    menuSearchAdapter.setData(queryStringList);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestData(queryString);
            }
        });
    }

    /**
     * Current page, 1-based; refresh and suggestion picks reset it to 1, and load-more adds one.
     */
    private int pageNum = 1;

    private void requestData(String queryString) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(queryString))
            params.add(LAB_QUERYSTRING, queryString);
        // Pages are 10 items long; the server's hasNextPage flag, not the item count, decides
        // whether load-more stays on.
        params.add("pageNum", String.valueOf(pageNum));
        params.add("pageSize", "10");
        if (menuRequest == null) {
            menuRequest = new Request<>(REQUEST_DATA, 0, params, Constant.findMenus, LabMenusAndPage.class, this);
        } else {
            menuRequest.setParams(REQUEST_DATA, 0, params, Constant.findMenus, LabMenusAndPage.class, this);
        }
        menuRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int type, int flag, Object result) {
        switch (type) {
            case REQUEST_DATA:
                LabMenusAndPage menusAndPage = (LabMenusAndPage) result;
                // Page 1 replaces the list, from a first load, a refresh or a new query; later
                // pages are appended.
                if (pageNum == 1) {
                    dataList.clear();
                    dataList.addAll(menusAndPage.getMenuVOList());
                } else {
                    dataList.addAll(menusAndPage.getMenuVOList());
                }
                setVisGone();
                labCookMenuAdapter.setDataList(dataList);
                if (menusAndPage.getPageInfo().isHasNextPage()) {
                    // The second argument tells the list whether more pages remain, so load-more
                    // is turned off after the last page.
                    recycleview.loadMoreFinish(false, true);
                } else {
                    recycleview.loadMoreFinish(false, false);
                }
                swipeRefreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int type, int flag, String result) {
        // Restores the page number raised by onLoadMore. For example, if loading page 3 fails,
        // pageNum goes back to 2 and the next load-more asks for 3 again. Page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        setVisGone();
        swipeRefreshLayout.setRefreshing(false);
        // Passing true for more pages keeps load-more available so the user can retry.
        recycleview.loadMoreFinish(false, true);
    }

    /**
     * An empty dataList shows the empty view in place of the refresh layout; otherwise the list is
     * shown.
     */
    public void setVisGone() {
        if (dataList.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.iv_clz:
                startActivity(new Intent(context, VegetableBasketActivity.class));
                break;
        }
    }

    /**
     * Fetches suggestion strings for the given text from Constant.queryString.
     */
    private void requestSearchData(final String queryText) {
        RequestParams params = new RequestParams();
        params.add("queryString", queryText);
        JsonHttpResponseHandler httpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statuscode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statuscode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                super.onSuccess(statuscode, headers, response);
                try {
                    // A response is applied only if the box still holds the text it was requested
                    // for. For example, a reply for "a" that arrives after "ab" is typed is
                    // dropped, so replies arriving out of order cannot show old suggestions.
                    if (response.getInt("retCode") == 1 && queryText.equals(edt_search.getText().toString())) {
                        CommunityHotBean communityHotBean = FastJsonUtil.getObject(response.toString(), CommunityHotBean.class);
                        // The field is replaced by the parsed list, and the same list is handed to
                        // the adapter, so clicks and rows keep using one list.
                        queryStringList = communityHotBean.getRetObj();
                        menuSearchAdapter.setData(queryStringList);
                    }
                } catch (JSONException e) {
                }
            }
        };
        AsyncHttpUtil.post(Constant.queryString, params, httpResponseHandler);
    }

    /**
     * 隐藏输入法
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet; then there is no
        // window token and the keyboard is left as is.
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
