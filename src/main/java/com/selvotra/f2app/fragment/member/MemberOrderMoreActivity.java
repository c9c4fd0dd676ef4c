/*
 * Shows member orders grouped by month with a total count and amount. One request with no
 * parameters goes to Constant.moreOrder. On success the totals are filled and a new adapter is
 * built from the month list. Tapping a month opens MyProfitOrderDetailActivity with its year and
 * month as string extras plus a "memberOrderMore" extra.
 */
package com.selvotra.f2app.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.ProfitMonthListBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.MemberMoreOrderAdapter;
import com.loopj.android.http.RequestParams;

public class MemberOrderMoreActivity extends BaseActivity {


    private RecyclerView recycleview;
    private ImageView back_img;
    private TextView title;
    private RelativeLayout ll_empty;

	private final int REQUEST_DATA = 0;
	/**
	 * Created on first use and re-pointed with setParams afterwards, so only one request object
	 * exists per screen.
	 */
	private Request<ProfitMonthListBean> moreOrderRequest = null;

	private TextView orderNumber;
	private TextView business;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_member_order_more;
	}

	@Override
	protected void initView() {
		recycleview = (RecyclerView) $(R.id.recycleview);
		back_img = (ImageView) $(R.id.back_img);
		title = (TextView) $(R.id.title);
		ll_empty = (RelativeLayout) $(R.id.ll_empty);
        orderNumber = (TextView) $(R.id.orderNumber);
        business = (TextView) $(R.id.business);
		title.setText("更多订单");

		recycleview.setLayoutManager(new LinearLayoutManager(context));
		recycleview.setItemAnimator(new DefaultItemAnimator());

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
	 * No parameters are added, so the server gets no paging or filter values.
	 */
	private void requestData() {
		RequestParams params=new RequestParams();

		if (moreOrderRequest == null){
			moreOrderRequest = new Request<>(REQUEST_DATA, 0, params, Constant.moreOrder,
					ProfitMonthListBean.class, MemberOrderMoreActivity.this);
		}else {
			moreOrderRequest.setParams(REQUEST_DATA,0,params, Constant.moreOrder,
					ProfitMonthListBean.class,MemberOrderMoreActivity.this);
		}
		moreOrderRequest.startRequest();
	}


	@Override
	public void onNetWorkSuccess(int requestType, int status, Object response) {
		switch (requestType){
			case REQUEST_DATA:
				ProfitMonthListBean  monthListBean= (ProfitMonthListBean) response;
                // Totals come from getSum, not from summing the month rows.
                orderNumber.setText(monthListBean.getSum().getOrderCount() + "");
				// Stored amounts are divided by 100.0, so 12345 becomes 123.45 before
				// Utils.doubleTrans.
				business.setText("¥ " + Utils.doubleTrans(monthListBean.getSum().getAccount()/100.0));
				// A new adapter is built on each success, replacing any earlier list rather than
				// appending.
				MemberMoreOrderAdapter adapter=new MemberMoreOrderAdapter(context,monthListBean.getMonthList());
				recycleview.setAdapter(adapter);
				recycleview.setNestedScrollingEnabled(false);

				adapter.setOnItemClickListener(new MemberMoreOrderAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(ProfitMonthListBean.MonthListBean monthListBean) {
						Intent intent=new Intent(context,MyProfitOrderDetailActivity.class);
						// Year and month are concatenated with "" so the detail screen receives
						// them as strings.
						intent.putExtra("year",monthListBean.getYear()+"");
						intent.putExtra("month",monthListBean.getMonth() + "");
						// Key and value are both "memberOrderMore", which gives the detail screen
						// an extra it can check.
						intent.putExtra("memberOrderMore","memberOrderMore");
						startActivity(intent);
					}
				});
				break;
		}
	}

	/**
	 * On failure the screen is left as it was, with no totals or list set.
	 */
	@Override
	public void onNetWorkFailed(int requestType, int status, String errorInfo) {

	}
}
