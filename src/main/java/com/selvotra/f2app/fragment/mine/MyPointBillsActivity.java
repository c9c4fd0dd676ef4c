/*
 * Shows the member's point total and point bill list. Loading starts in dotherThing, which posts
 * GET_DATA to the handler; the handler calls requestBillList, and the reply reaches
 * onNetWorkSuccess, which keeps the first returned bean in bills and calls setAdapter to fill the
 * total and the list. The ListView sits inside a ScrollView, so setListViewHeight stretches it to
 * the height of all its rows, and the count and position fields decide whether a refill scrolls to
 * the top or back to where the user was.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.PointBillFlowBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.PointBillListAdapter;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class MyPointBillsActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "ShareDeviceActivity";
	private ImageView back_img;
	private TextView title;
	private TextView title_right_text;
	private ListView list_bill ;
	private static final int REQUEST_WALLETPAY_CODE = 1;
	private static final int REQUEST_ORDERAGAIN_CODE = 2;
	private static final int GET_DATA = 0;
	private static final int REQUEST_CANCELORDER_CODE = 4;
	public static final int RESULT_ORDERDETAIL =1;
	private static final int RESULT_WALLET_PAY = 0;
	private static final int REQUEST_BILLLIST = 0;   // 请求账单列表
	/**
	 * Stays 0 until the first setAdapter call and is 1 after it, so only the first fill scrolls to
	 * the top and later fills keep the user's place.
	 */
	private int count = 0; 
    private TextView tv_points ;

	/**
	 * Latest bill data; null until a reply with at least one bean arrives, and an empty or
	 * unreadable reply keeps the previous value.
	 */
	private PointBillFlowBean bills = null; //账单列表
	/**
	 * Created on the first request and reused afterwards, with fresh parameters given through
	 * setParams.
	 */
	private Request<PointBillFlowBean> billBeanRequest = null;
	private TextView tv_getpoint ;
	private ScrollView scrollView;
	/**
	 * Scroll offset read at the start of each setAdapter call, before the list changes height, and
	 * restored after the list is rebuilt.
	 */
	private int position = 0;
	private LinearLayout ll_empty;
	private PointBillListAdapter billListAdapter ;

	/**
	 * Every reload goes through this main-thread handler: GET_DATA from dotherThing and from
	 * onActivityResult both end in requestBillList.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA:
			
				requestBillList();
				break;
			}
		};
	};
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mypointbill;
	}
	
	protected void initView() {
		super.initView();
		back_img = $(R.id.back_img);
		list_bill = $(R.id.list_bill);
		title_right_text = $(R.id.title_right_text);
		tv_points = $(R.id.tv_points);
		title = $(android.support.v4.R.id.title);
		title.setText("我的积分");
		title_right_text.setTextColor(getResources().getColor(R.color.importance_iconColor));
		title_right_text.setText("使用帮助");
		title_right_text.setVisibility(View.VISIBLE);
		tv_getpoint = $(R.id.tv_getpoint);
		scrollView = $(R.id.scrollView);
		$(R.id.deviderline).setVisibility(View.GONE);
	
	}

	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
		title_right_text.setOnClickListener(this);
		tv_getpoint.setOnClickListener(this);
	
	}

	protected void dotherThing() {
		super.dotherThing();
		handler.sendEmptyMessage(GET_DATA);
		setNetWorkBroke(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Sums the measured height of every row plus the dividers between them and fixes the ListView
	 * to that height, so it shows all rows inside the ScrollView instead of scrolling by itself.
	 * For example, three 120px rows with a 2px divider give 360 + 2 × 2 = 364px. Returns without
	 * change when no adapter is set.
	 */
	private void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}


	/**
	 * Runs after every bill reply, even one whose result could not be cast, so the view is rebuilt
	 * from whatever bills holds at that point.
	 */
	private void setAdapter(){
		position = scrollView.getScrollY();
		if(bills!=null){
			tv_points.setText("" + bills.getTotalPoint());
		}
		if(bills!=null &&bills.getDetail()!=null){
			// A new adapter is built for each reply rather than updating the old one.
			billListAdapter = new PointBillListAdapter(this, bills.getDetail());
			list_bill.setAdapter(billListAdapter);
		}
        // Must come after the adapter is set, so the height is measured from the new rows.
        setListViewHeight(list_bill);
        if(count == 0){
        	count ++;
        	scrollView.scrollTo(0,0);
        }else{
        	scrollView.scrollTo(0,position);
        }
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();

			break;
		case R.id.tv_getpoint:
			Intent intent = new Intent(this,GetPointActivity.class);
			startActivity(intent);
			break;
		case R.id.title_right_text:
			Intent it = new Intent(this, WebActivity.class);
			it.putExtra("url", "http://points.example/point/point_help.html");
			it.putExtra("name", "使用帮助");
			startActivity(it);
		default:
			break;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Always asks for the current member's bills; the request code REQUEST_BILLLIST routes the
	 * reply to the matching case in onNetWorkSuccess.
	 */
	private void requestBillList() {//请求账单列表
	   RequestParams params = new RequestParams();
	   params.put("memberId", Tapplication.getMemberId());
		if(billBeanRequest!=null){
			billBeanRequest.setParams(REQUEST_BILLLIST, 0, params, Constant.pointBillFlowUrl, PointBillFlowBean.class, this);
		}else{
			billBeanRequest = new Request<PointBillFlowBean>(REQUEST_BILLLIST, 0, params, Constant.pointBillFlowUrl, PointBillFlowBean.class, this);
		}
		billBeanRequest.startRequest();
	}
	@Override
	public void onNetWorkSuccess(int requestCode, int status, Object result) {
		switch (requestCode) {
		case REQUEST_BILLLIST:
			try{
			// The result is cast to a list of PointBillFlowBean, and only its first element is
			// used.
			List<PointBillFlowBean>  beans = (List<PointBillFlowBean>) result;
			if(beans!=null &&beans.size()>0){
				bills = beans.get(0);
			}
			}catch(Exception e){
				
			}finally{
				// Runs in finally, so the total, list and height are redone even when the cast
				// throws or the list is empty.
				setAdapter();
			}
			break;
			
		default:
			break;
		}
		
	}
	@Override
	public void onNetWorkFailed(int requestCode, int status, String requestError) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Request code 1: RESULT_OK closes this screen, and any other result sends GET_DATA
			// to reload the bills.
			if (resultCode == RESULT_OK) {
				finish();
			}else{
				handler.sendEmptyMessage(GET_DATA);
			}
			break;

		}
	}

	
}
