/*
 * Shows the member's message list ten items per page, with an empty-state placeholder that
 * replaces the list whenever it has nothing to show. initView wires the list, its load-more
 * listener and the item-click routing, then asks for page 1. requestMessageCenterBeans turns
 * pageNumber into an inclusive start/end range and sends it through one reused Request. The paged
 * results come back in onNetWorkSuccess, which replaces or extends dataList and switches between
 * list and placeholder; item taps open a web page for type 10 or the coupon screen for type 11.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.MessageCenterBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MessageCenterAdapter;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags the list request so onNetWorkSuccess can recognise its response.
     */
    private static final int MESSAGE_LIST_REQUEST_CODE = 0x1;

    /**
     * Built on the first request and then re-parameterised and reused for every later page.
     */
    private Request<MessageCenterBean> messagesRequest = null;

    private LoadMoreRecyclerView message_recycleview;
    /**
     * The same list instance is handed to the adapter, so it holds every page loaded so far.
     */
    private List<MessageCenterBean> dataList = new ArrayList<MessageCenterBean>();
    private MessageCenterAdapter adapter;
    private int starNumber = 1;

    private ImageView back_img;
    //标题
    private TextView title;
    private int pageSize = 10;
    /**
     * One-based page index; page 1 means a fresh load that replaces the list, and any higher page
     * appends.
     */
    private int pageNumber = 1;
    private RelativeLayout ll_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        super.initView();
        message_recycleview= (LoadMoreRecyclerView) $(R.id.message_recycleview);
        back_img = (ImageView) $(R.id.back_img);
        title= (TextView) $(R.id.title);
        ll_empty = (RelativeLayout) $(R.id.ll_empty);

        title.setText("消息中心");
        // The list starts hidden behind the placeholder until a response reports at least one
        // item.
        message_recycleview.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
        message_recycleview.setLayoutManager(new LinearLayoutManager(this));
        message_recycleview.setItemAnimator(new DefaultItemAnimator());
        message_recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request so the response arrives with pageNumber
                // above 1 and is appended.
                pageNumber++;
                requestMessageCenterBeans();
            }
        });
                //设置适配器
                adapter = new MessageCenterAdapter(context, dataList);
                message_recycleview.setAdapter(adapter);
                adapter.setOnItemClickListener(new MessageCenterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Type 10 opens the web page only when a non-empty url is present; type 11
                        // opens the coupon screen; any other type does nothing.
                        if (dataList.get(position).getType() == 10) {
                            if (dataList.get(position).getUrl() != null && dataList.get(position).getUrl().length() > 0) {
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("url", dataList.get(position).getUrl());
                                intent.putExtra("name", "活动通知");
                                startActivity(intent);
                            }
                        } else if (dataList.get(position).getType() == 11) {
                            Intent intent = new Intent(context, MyCouponActivity.class);
                            startActivity(intent);
                        }
                    }
                });
        // Resetting to page 1 makes the first response replace, not append.
        pageNumber = 1;
        requestMessageCenterBeans();
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    /**
     * 请求消息列表
     */
    private void requestMessageCenterBeans() {
        RequestParams params = new RequestParams();
        // Example: pageNumber 1 gives start 0 and end 9, and pageNumber 3 gives start 20 and end
        // 29, an inclusive range of pageSize items.
        params.put("start", "" + (pageSize * (pageNumber - 1)));
        params.put("end", "" + (((pageSize * pageNumber) - 1)));
        params.put("memberId", Tapplication.getMemberId());
        params.put("type", "-1");
        // Only the first call constructs the request; later calls swap in the new parameters
        // before starting it again.
        if (messagesRequest == null) {
            messagesRequest = new Request<MessageCenterBean>(MESSAGE_LIST_REQUEST_CODE,
                    0, params,
                    Constant.searchMessage, MessageCenterBean.class, this);
        } else {
            messagesRequest.setParams(MESSAGE_LIST_REQUEST_CODE, 0,
                    params, Constant.searchMessage, MessageCenterBean.class, this);
        }
        messagesRequest.startRequest();
    }

    /**
     * Posts the member and message ids; both handlers only call super, so the outcome is not acted
     * on here.
     */
    private void setReadMessage(String messageId) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("messageId", messageId);
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
        };
        AsyncHttpUtil.post(Constant.setReadMessage, params, handler);
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int status, Object object) {
        switch (requestCode) {
            case MESSAGE_LIST_REQUEST_CODE:
                // The request was built for MessageCenterBean, so the result is treated as a list
                // of them.
                List<MessageCenterBean> list = (List<MessageCenterBean>) object;
                // A later page that comes back empty leaves the list as it was.
                if (pageNumber == 1) {
                    dataList.clear();
                    dataList.addAll(list);
                } else {
                    dataList.addAll(list);
                }
                XLog.d("------", "onNetWorkSuccess: " + dataList.size());
                Log.d("------", "onNetWorkSuccess: " + dataList.toString());
                // Visibility follows the whole accumulated list, not just the page that arrived.
                if (dataList.size() > 0) {
                    message_recycleview.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                } else {
                    message_recycleview.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.VISIBLE);
                }
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int status, String errorMsg) {
        // Any failure, whatever its request code, hides the list and shows the placeholder, even
        // when earlier pages are already loaded.
        message_recycleview.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
    }
}
