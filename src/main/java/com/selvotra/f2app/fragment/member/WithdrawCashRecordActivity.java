/*
 * Shows a paged list of withdrawal records. initView binds the list to an adapter built on the
 * shared dataList and requests page 1. Each load-more scroll advances pageNum and requests the
 * next page, but only while the last response reports another one. Successful responses append
 * their items to dataList and refresh the adapter. Both network callbacks then choose between the
 * list and the empty view by whether dataList holds anything, and the failure callback steps
 * pageNum back so the failed page is asked for again.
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
import com.selvotra.f2app.bean.F2Bean.WithDrawListBean;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.WithDrawRecordAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class WithdrawCashRecordActivity extends BaseActivity {
	/**
	 * Passed as both the request id and the what value, and matched in onNetWorkSuccess to
	 * recognise the list response.
	 */
	private final int REQUEST_DATA = 0x00;
	private LoadMoreRecyclerView recycleview;
	private ImageView back_img;
	private TextView title;
	private WithDrawRecordAdapter withDrawRecordAdapter;
	private RelativeLayout ll_empty;
	/**
	 * Created on the first request and reused afterwards by resetting its parameters.
	 */
	private Request<WithDrawListBean> putForwardListRequest = null;
	/**
	 * Page counter that starts at 1 and is sent with each request; it is raised before a load-more
	 * request and lowered again on failure.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Latest page response; its page info decides whether load-more asks for another page.
	 */
	private WithDrawListBean withDrawListBean;
	/**
	 * Accumulates the items of every loaded page; the adapter is built on this list and is handed
	 * it again after each append.
	 */
	private ArrayList<WithDrawListBean.DetailListBean> dataList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_cash_record;
	}

	@Override
	protected void initView() {
		recycleview = (LoadMoreRecyclerView) $(R.id.recycleview);
		back_img = (ImageView) $(R.id.back_img);
		title = (TextView) $(android.support.v4.R.id.title);
		ll_empty = (RelativeLayout) $(R.id.ll_empty);
		title.setText("提现记录");
		recycleview.setLayoutManager(new LinearLayoutManager(context));
		recycleview.setItemAnimator(new DefaultItemAnimator());
		withDrawRecordAdapter = new WithDrawRecordAdapter(context, dataList);
		recycleview.setAdapter(withDrawRecordAdapter);

		recycleview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Nothing is requested until a page has arrived whose page info reports a next
				// page. For example, after page 1 returns 10 rows with more left, pageNum becomes
				// 2 and page 2 is requested.
				if (withDrawListBean != null && withDrawListBean.getPageInfo() != null && withDrawListBean.getPageInfo().isHasNextPage()) {
					pageNum++;
					requestData();
				}
			}
		});
		// Loads the first page with pageNum 1 and pageSize 10.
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
	 * Sends the current pageNum and pageSize to the withdrawal list endpoint, with this activity
	 * receiving the result callbacks.
	 */
	private void requestData() {
		RequestParams params = new RequestParams();
		params.add("pageNum", String.valueOf(pageNum));
		params.add("pageSize", String.valueOf(pageSize));
		if (putForwardListRequest == null) {
			putForwardListRequest = new Request(REQUEST_DATA, REQUEST_DATA, params, Constant.putForwardList, WithDrawListBean.class, this);
		} else {
			putForwardListRequest.setParams(REQUEST_DATA, REQUEST_DATA, params, Constant.putForwardList, WithDrawListBean.class, this);
		}
		putForwardListRequest.startRequest();
	}

	@Override
	public void onNetWorkSuccess(int requestId, int what, Object obj) {
		switch (requestId) {
			case REQUEST_DATA:
				withDrawListBean = (WithDrawListBean) obj;
				// Appends rather than replaces, so pages accumulate in the order their responses
				// arrive.
				dataList.addAll(withDrawListBean.getDetailList());
				withDrawRecordAdapter.setData(dataList);
				withDrawRecordAdapter.notifyDataSetChanged();
				// The empty view shows only when no loaded page has yielded any item.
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
	public void onNetWorkFailed(int requestId, int what, String msg) {
		// A failed page keeps whatever earlier pages loaded and is requested again next time.
		// The empty view shows only when nothing has loaded at all.
		if (pageNum > 1) {
			pageNum--;
		}
		if (dataList.size() <= 0) {
			recycleview.setVisibility(View.GONE);
			ll_empty.setVisibility(View.VISIBLE);
		} else {
			recycleview.setVisibility(View.VISIBLE);
			ll_empty.setVisibility(View.GONE);
		}
	}
}
