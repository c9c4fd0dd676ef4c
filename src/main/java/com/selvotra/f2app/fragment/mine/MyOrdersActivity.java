/*
 * Shows the signed-in member's orders on one screen: a horizontal strip of five status tabs sits
 * above a vertical order list. On start it reads a per-member cache file on a background
 * CacheThread. Each onResume posts GET_DATA to the handler, which fetches the full order list from
 * the network. A successful fetch replaces orderInfoItemInfoList, filters it into curList for the
 * selected tab, rebinds the list and rewrites the cache. Tab clicks only refilter the list already
 * held, while row actions start other screens or requests whose replies come back through
 * onNetWorkSuccess or onNetWorkFailed, told apart by request code.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.F2Bean.OrderListBean;
import com.selvotra.f2app.bean.F2Bean.ShopCartBean;
import com.selvotra.f2app.bean.OrdersTypeInfo;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CommonPopupWindowRemoveBind;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.fragment.shoppingMall.PayMoneyActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.thread.CacheThread;
import com.selvotra.f2app.view.adapter.F2Adapter.OrdersAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.OrdersTypeRecyclerViewAdapter;
import com.selvotra.f2app.view.dialog.footDialog.FloatDialog;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own back button, for both adapters' callbacks, for Request network
 * callbacks and for cache reads, so all replies end up in this one object.
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener, OrdersAdapter.IOrderItemClickListener, OrdersTypeRecyclerViewAdapter.ITypeItemClickListener, CacheThread.CacheCallback {
	private static final String TAG = "ShareDeviceActivity";
	private ImageView back_img;
	private RecyclerView recyclerview;
	/**
	 * Tab entries rebuilt by setRechangeAdapter; curIndex indexes into this list.
	 */
	private List<OrdersTypeInfo> ordersTypeInfoItemInfoList = new ArrayList<>();
	private OrdersTypeRecyclerViewAdapter ordersTypeRecyclerViewAdapter;
	private LoadMoreRecyclerView recyclerview_orders;
	/**
	 * Full order list as last loaded from the network or the cache; every tab filter reads from it
	 * and writeCache saves it.
	 */
	private List<OrderDetailsBean> orderInfoItemInfoList = new ArrayList<>();
	/**
	 * Filtered orders for the current tab. OrdersAdapter is built around this same list object, so
	 * getCurlistByType clears and refills it in place instead of replacing it.
	 */
	private List<OrderDetailsBean> curList = new ArrayList<>();
	private OrdersAdapter ordersAdapter;
	private OrderListBean orderListBean;
	/**
	 * Each Request is created on first use and reused through setParams on later calls.
	 */
	private Request<OrderDetailsBean> orderDetailsBeanRequest = null;
	private Request<BackBaseBean> cancelOrderRequest = null;
	private Request<ShopCartBean> orderAgainRequest = null;
	private Request<OrderListBean> orderListBeanRequest = null;
	private Request<BackBaseBean> remindOrderRequest = null;
	private TextView title;
	private LinearLayout ll_empty;
	private static final int GET_DATA = 0x0;
	public static final int RESULT_ORDERDETAIL = 0x1;
	private int pageNo = 1;
	private int pageSize = 10;
	private int totalPage = 1;
	private int total = 1;
	private boolean isShowCache = true;
	/**
	 * Selected tab position, which must be 0 to 4 because setRechangeAdapter calls get(index) on a
	 * five-entry list.
	 */
	private int curIndex = 0;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_myorders;
	}

	@Override
	protected void initView() {
		super.initView();
		back_img = $(R.id.back_img);
		recyclerview = $(R.id.recycler_view);
		ll_empty = $(R.id.ll_empty);
		recyclerview_orders = $(R.id.recyclerview_orders);
		title = $(android.support.v4.R.id.title);
		title.setText("我的订单");
		$(R.id.deviderline).setVisibility(android.view.View.GONE);
	}

	@Override
	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
	}

	@Override
	protected void dotherThing() {
		super.dotherThing();
		// cacheDir is static, so it is resolved once per process; if getCacheDir throws, it stays
		// null and string concatenation makes the cache path start with "null".
		if(cacheDir == null){
			try {
				cacheDir = getCacheDir().getAbsolutePath();
			}catch (Exception e){
				cacheDir = null;
			}
		}
		// curIndex must be read before setAdapter so the right tab is marked clicked and the
		// cached list is filtered for it.
		curIndex = getIntent().getIntExtra("index", 0);
		readCache();
		setAdapter();
		recyclerview_orders.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
			}
		});
		setNetWorkBroke(null);
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Refetches every time the screen comes back to the front, so changes made in the pay or
		// detail screens appear.
		handler.sendEmptyMessage(GET_DATA);
	}
	/**
	 * Builds the tab entries first, then creates the tab adapter only once, around the freshly
	 * built list.
	 */
	private void setAdapter(){
		setRechangeAdapter(curIndex);
		if(ordersTypeRecyclerViewAdapter == null) {
			ordersTypeRecyclerViewAdapter = new OrdersTypeRecyclerViewAdapter(this, ordersTypeInfoItemInfoList);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
			mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			mLayoutManager.setRecycleChildrenOnDetach(true);
			recyclerview.setLayoutManager(mLayoutManager);
			recyclerview.setAdapter(ordersTypeRecyclerViewAdapter);
			recyclerview.setHasFixedSize(true);
			recyclerview.setItemAnimator(new DefaultItemAnimator());
			ordersTypeRecyclerViewAdapter.setOnOrderClickListener(this);
			ordersTypeRecyclerViewAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Each entry holds a position and a status type; type -1 means all orders. The third tab uses
	 * type 3, and getCurlistByType also puts status 2 orders in it.
	 */
	private void setRechangeAdapter(int index){
		ordersTypeInfoItemInfoList = new ArrayList<>();
		ordersTypeInfoItemInfoList.add(new OrdersTypeInfo(0,-1,"全部",false));
		ordersTypeInfoItemInfoList.add(new OrdersTypeInfo(1,1,"待付款",false));
		ordersTypeInfoItemInfoList.add(new OrdersTypeInfo(2,3,"待发货",false));
		ordersTypeInfoItemInfoList.add(new OrdersTypeInfo(3,4,"待收货",false));
		ordersTypeInfoItemInfoList.add(new OrdersTypeInfo(4,5,"待评价",false));
		ordersTypeInfoItemInfoList.get(index).setClicked(true);
	}
	/**
	 * The order adapter is created once around curList. The empty view is shown exactly when
	 * curList is null or empty; the layout manager and animator are set again on every call.
	 */
	private void setOrderAdapter(){
		if(ordersAdapter == null) {
			ordersAdapter = new OrdersAdapter(this, curList);
		}
		if(curList == null || curList.size()<=0){
			ll_empty.setVisibility(View.VISIBLE);
		}else {
			ll_empty.setVisibility(View.GONE);
		}
		recyclerview_orders.setAdapter(ordersAdapter);
		recyclerview_orders.setHasFixedSize(true);
		recyclerview_orders.setLayoutManager(new LinearLayoutManager(this));
		recyclerview_orders.setItemAnimator(new DefaultItemAnimator());
		ordersAdapter.setOnOrderClickListener(this);
		ordersAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back_img:
				finish();
				break;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Fetches the unpaged list for the member; the reply arrives in onNetWorkSuccess as
	 * REQUEST_ORDERLIST, with data being a List of OrderDetailsBean.
	 */
	private void requestOrderList(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", Tapplication.getMemberId());
		if(orderDetailsBeanRequest == null){
			orderDetailsBeanRequest = new Request<OrderDetailsBean>(REQUEST_ORDERLIST,0,requestParams, Constant.orderList,OrderDetailsBean.class,this);
		}else{
			orderDetailsBeanRequest.setParams(REQUEST_ORDERLIST,0,requestParams, Constant.orderList,OrderDetailsBean.class,this);
		}
		orderDetailsBeanRequest.startRequest();
	}
	/**
	 * Fills the reusable paged request with memberId, pageNo and pageSize.
	 */
	private void requestOrderListPage(int pageNo,int pageSize){
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", Tapplication.getMemberId());
		requestParams.put("pageNo",pageNo);
		requestParams.put("pageSize",pageSize);
		if(orderListBeanRequest == null){
			orderListBeanRequest = new Request<OrderListBean>(REQUEST_ORDERLISTPAGE,0,requestParams, Constant.orderListPage,OrderListBean.class,this);
		}else{
			orderListBeanRequest.setParams(REQUEST_ORDERLISTPAGE,0,requestParams, Constant.orderListPage,OrderListBean.class,this);
		}
	}
	/**
	 * Reached only from the confirm button of the popup in onOrderCancel; a retCode of 1 in the
	 * reply triggers a refetch.
	 */
	private void requestCancellOrder(OrderDetailsBean orderInfo){
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", Tapplication.getMemberId());
		requestParams.put("orderId",orderInfo.getOrderId());
		if(cancelOrderRequest == null){
			cancelOrderRequest = new Request<BackBaseBean>(REQUEST_CANCELORDER_CODE,0,requestParams, Constant.cancelOrder,BackBaseBean.class,this);
		}else{
			cancelOrderRequest.setParams(REQUEST_CANCELORDER_CODE,0,requestParams, Constant.cancelOrder,BackBaseBean.class,this);
		}
		cancelOrderRequest.startRequest();
	}
	/**
	 * The rebuilt cart comes back under REQUEST_ORDERAGAIN_CODE.
	 */
	private void requestOrderAgain(OrderDetailsBean orderInfo){
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", Tapplication.getMemberId());
		requestParams.put("orderId",orderInfo.getOrderId());
		if(orderAgainRequest == null){
			orderAgainRequest = new Request<ShopCartBean>(REQUEST_ORDERAGAIN_CODE,0,requestParams, Constant.orderAgain,ShopCartBean.class,this);
		}else{
			orderAgainRequest.setParams(REQUEST_ORDERAGAIN_CODE,0,requestParams, Constant.orderAgain,ShopCartBean.class,this);
		}
		orderAgainRequest.startRequest();
	}
	@Override
	public void onNetWorkSuccess(int type, int code, Object data) {
		switch (type){
			case REQUEST_ORDERLISTPAGE:
				try {
					// The paged reply is a list whose first element is the page bean; its orders
					// are merged with those already held.
					orderListBean = (OrderListBean) ((List)data).get(0);
					mergeList(orderListBean.getList());
					getCurlistByType(ordersTypeInfoItemInfoList.get(curIndex).getType());
					// A page size above 20 in the reply queues a full unpaged fetch through
					// GET_DATA.
					if(orderListBean != null && orderListBean.getPageSize()>20){
						handler.sendEmptyMessage(GET_DATA);
					}
					// The cache is written only when at least one order exists, so an empty reply
					// leaves the previous file as it was.
					if(orderInfoItemInfoList != null && orderInfoItemInfoList.size()>0){
						writeCache();
					}

				}catch (Exception e){

				}finally {
					// Rebinds in finally, so the empty view still follows curList when a cast or
					// lookup throws.
					setOrderAdapter();
				}
				break;
			case REQUEST_ORDERLIST:
				try {
					// Replaces the whole held list before curList is refilled from it.
					orderInfoItemInfoList = (List<OrderDetailsBean>) data;
					getCurlistByType(ordersTypeInfoItemInfoList.get(curIndex).getType());
					if(orderInfoItemInfoList != null && orderInfoItemInfoList.size()>0){
						writeCache();
					}
					setOrderAdapter();
				}catch (Exception e){

				}finally {
					setOrderAdapter();
				}
				break;
			case REQUEST_WALLETPAY_CODE:
				// A retCode of 1 counts as success and triggers a refetch.
				if(((BackBaseBean)data).getRetCode() == 1){
					handler.sendEmptyMessage(GET_DATA);
				}
				break;
			case REQUEST_CANCELORDER_CODE:

				if(((BackBaseBean)data).getRetCode() == 1){
					handler.sendEmptyMessage(GET_DATA);
				}
				break;
			case REQUEST_ORDERAGAIN_CODE:
				ShopCart.getIntance();
				// The reply's first element becomes the shared cart. The event is posted sticky so
				// subscribers that register later still receive it. navTag and the change_maintab
				// broadcast both use 1, and this screen then closes.
				ShopCart.shopcart = ((List<ShopCartBean>) data).get(0);
				EventBus.getDefault().postSticky(new updateStatuBean("reFreshShopCart","","",""));
				ShopCart.getIntance().pullShopCartList();
				Tapplication.navTag = 1;
				Intent intent = new Intent();
				intent.setAction("change_maintab");
				intent.putExtra("type", 1);
				sendBroadcast(intent);
				finish();
				break;
			case REQUEST_REMINDERORDER_CODE:
				if(((BackBaseBean)data).getRetCode() == 1){
					Tapplication.showErrorToast("已催单成功");
				}
				break;
		}
	}

	@Override
	public void onNetWorkFailed(int type, int code, String msg) {
		// For code 8888 only: switches the main tab to 1, shows FloatDialog with the server
		// message and closes this screen; other failures are ignored.
		if(code == 8888){
			Tapplication.navTag = 1;
			Intent intent = new Intent();
			intent.setAction("change_maintab");
			intent.putExtra("type", 1);
			sendBroadcast(intent);
			Intent intent1 = new Intent(this, FloatDialog.class);
			Bundle bundle = new Bundle();
			bundle.putInt("canHandle",0);
			bundle.putString("content",msg);
			bundle.putString("title","");
			bundle.putString("cancelStr", "我知道了");
			bundle.putString("okStr", "已处理完");
			intent1.putExtras(bundle);
			startActivity(intent1);
			finish();
		}
	}

	/**
	 * Mutates the passed page list by appending held orders whose id is not on it, then adopts
	 * that list. Example: held [A,B,C] and page [B,D] give [B,D,A,C]. If either list is null or
	 * empty, nothing changes.
	 */
	private void mergeList(List<OrderDetailsBean> orderInfoItemInfoList){
		if(orderInfoItemInfoList == null || orderInfoItemInfoList.size()<=0 || this.orderInfoItemInfoList == null || this.orderInfoItemInfoList.size()<=0){
			return;
		}
		boolean has = false;
		int size = orderInfoItemInfoList.size();
		for (int i=0;i<this.orderInfoItemInfoList.size();i++){
			has = false;
			for (int j = 0;j<size;j++){
				if((this.orderInfoItemInfoList.get(i).getOrderId()) == (orderInfoItemInfoList.get(j).getOrderId())){
					has = true;
					break;
				}
			}
			if(!has)
				orderInfoItemInfoList.add(this.orderInfoItemInfoList.get(i));
		}
		this.orderInfoItemInfoList = orderInfoItemInfoList;
	}
	@Override
	public void onItemClick(OrderDetailsBean orderInfo) {
		Intent intent = new Intent();
		// The id is sent as a long extra; the detail screen's result is handled in
		// onActivityResult.
		intent.putExtra("orderId",(long)orderInfo.getOrderId());
		intent.setClass(this, OrderDetailsActivity.class);
		startActivityForResult(intent,RESULT_ORDERDETAIL);
	}
	@Override
	public void onOrderPay(OrderDetailsBean orderInfo) {
		Intent intent = new Intent();
		// Sends both the whole order and its id. onActivityResult does not handle
		// RESULT_WALLET_PAY, so the list refreshes through onResume instead.
		intent.putExtra("order",orderInfo);
		intent.putExtra("orderId",orderInfo.getOrderId());
		intent.setClass(this, PayMoneyActivity.class);
		startActivityForResult(intent,RESULT_WALLET_PAY);
	}

	@Override
	public void onOrderCancel(final OrderDetailsBean orderInfo) {
		// The cancel request runs only from the confirm listener; the first listener is null.
		CommonPopupWindowRemoveBind commonPopupWindowRemoveBind = new CommonPopupWindowRemoveBind(this, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCancellOrder(orderInfo);
			}
		}, "取消", "您是否要取消该订单？", "是", "否");
		commonPopupWindowRemoveBind.show();
	}

	@Override
	public void onOrderAgain(OrderDetailsBean orderInfo) {
		requestOrderAgain(orderInfo);
	}

	@Override
	public void onOrderReminder(OrderDetailsBean orderInfo) {
		// Sends a reminder for one order; a retCode of 1 shows a toast.
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId",Tapplication.getMemberId());
		requestParams.put("orderId",orderInfo.getOrderId());
		if(remindOrderRequest == null){
			remindOrderRequest = new Request<BackBaseBean>(REQUEST_REMINDERORDER_CODE,0,requestParams,Constant.orderRemind,BackBaseBean.class,this);
		}else {
			remindOrderRequest.setParams(REQUEST_REMINDERORDER_CODE,0,requestParams,Constant.orderRemind,BackBaseBean.class,this);
		}
		remindOrderRequest.startRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case RESULT_ORDERDETAIL://订单详情
				// A result of RESULT_OK from the detail screen closes this list as well.
				// Any other result refetches, and onResume queues another fetch on return.
				if(resultCode == RESULT_OK){
					finish();
				}else {
					handler.sendEmptyMessage(GET_DATA);
				}
				break;
		}
	}

	/**
	 * Request type codes handed to Request and switched on in onNetWorkSuccess; they must differ
	 * from one another, and they live apart from handler message codes and activity request codes.
	 */
	private static final int REQUEST_WALLETPAY_CODE = 0x1;
	private static final int REQUEST_CANCELORDER_CODE = 0x4;
	private static final int REQUEST_ORDERAGAIN_CODE = 0x2;
	private static final int REQUEST_ORDERLIST = 0x0;
	private static final int REQUEST_ORDERLISTPAGE = 0x5;
	private static final int REQUEST_REMINDERORDER_CODE = 0x6;
	/**
	 * Activity request code for the pay screen.
	 */
	private static final int RESULT_WALLET_PAY = 0x0;

	@Override
	public void onItemClick(OrdersTypeInfo ordersTypeInfo, int index) {
		if(ordersTypeInfo == null){
			return;
		}
		curIndex = index;
		getCurlistByType(ordersTypeInfo.getType());
		setOrderAdapter();
	}


	/**
	 * Type -1 takes every order; type 3 takes statuses 3 and 2; type 5 skips orders with
	 * hasComment 1. Example: statuses [1, 2, 3, 5 commented, 5] give [2, 3] for type 3 and only
	 * the uncommented 5 for type 5.
	 */
	private void getCurlistByType(int type){
		if(curList == null){
			curList = new ArrayList<OrderDetailsBean>();
		}else {
			curList.clear();
		}
		for (int i=0;i<orderInfoItemInfoList.size();i++){
			if(type == -1){
				curList.add(orderInfoItemInfoList.get(i));
				continue;
			}
			if(orderInfoItemInfoList.get(i).getOrderStatus() == type) {
				if(type == 5 && orderInfoItemInfoList.get(i).getHasComment() == 1){
					continue;
				}
				curList.add(orderInfoItemInfoList.get(i));
			}else {
				if(type == 3){
					if(orderInfoItemInfoList.get(i).getOrderStatus() == 2){
						curList.add(orderInfoItemInfoList.get(i));
					}
				}
			}
		}

	}
	/**
	 * Static, so shared by all instances. Starting a new read or write first shuts down and joins
	 * any live thread of that kind, so at most one reader and one writer run at a time.
	 */
	private static volatile CacheThread readCacheThread;
	private static volatile CacheThread writeCacheThread;
	private static volatile String cacheDir = null;

	private void readCache(){
		if(readCacheThread == null || !readCacheThread.isAlive()){
			// One file per member: the cache directory, a separator, the memberId, then
			// "orders.data".
			readCacheThread = new CacheThread(true,cacheDir+File.separator + Tapplication.getMemberId()+"orders.data",null,this);
		}else {
			try {
				// join blocks the calling thread until the old reader has ended.
				readCacheThread.shutdown();
				readCacheThread.join();
			}catch (InterruptedException e){

			}finally {
				readCacheThread = null;
			}
			readCacheThread = new CacheThread(true,cacheDir+File.separator + Tapplication.getMemberId()+"orders.data",null,this);
		}
		readCacheThread.start();
	}

	private void writeCache(){
		if(writeCacheThread == null || !writeCacheThread.isAlive()){
			// The writer receives orderInfoItemInfoList as it stands at the moment of the call.
			writeCacheThread = new CacheThread(false,cacheDir+File.separator + Tapplication.getMemberId()+"orders.data",orderInfoItemInfoList,null);
		}else {
			try {
				writeCacheThread.shutdown();
				writeCacheThread.join();
			}catch (InterruptedException e){

			}finally {
				writeCacheThread = null;
			}
			writeCacheThread = new CacheThread(false,cacheDir+File.separator + Tapplication.getMemberId()+"orders.data",orderInfoItemInfoList,null);
		}
		writeCacheThread.start();
	}

	private static final int READCACHE = 0x4;
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * activity; network refetches and cache results are both funneled through it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case GET_DATA:
					requestOrderList();
					break;
				case READCACHE:
					// A cache result is ignored once any orders are held, so a slow read never
					// overwrites data that is already loaded.
					if(orderInfoItemInfoList != null && orderInfoItemInfoList.size() >= 1){
						return;
					}
					try {
						orderInfoItemInfoList = (List<OrderDetailsBean>) msg.obj;
						getCurlistByType(ordersTypeInfoItemInfoList.get(curIndex).getType());
					}catch (Exception e){

					}finally {
						setOrderAdapter();
					}
					break;
			}
		}
	};

	@Override
	public void onRead(Object data) {
		if(data != null) {
			handler.obtainMessage(READCACHE, (List<OrderDetailsBean>)data).sendToTarget();
		}
	}
}
