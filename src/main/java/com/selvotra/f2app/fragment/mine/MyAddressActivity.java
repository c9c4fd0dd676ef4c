/*
 * Lists the member's saved delivery addresses in a swipeable list and lets the user delete one,
 * add one or pick one. The list is fetched from the server on open. It is fetched again after
 * every delete the server confirms and after any return from the add-address screen. The intent
 * extra "type" decides what a tap does: 0 marks the address as default on the server and, once
 * that succeeds, stores it in Tapplication.selectAddress and returns it; 1 ignores taps; 2 returns
 * the tapped address at once. Network replies come back through onNetWorkSuccess, routed by the
 * request code each request was started with.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.AddrListAdapter;
import com.selvotra.f2app.widget.swipelistview.SwipeListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址页面
 */
public class MyAddressActivity extends BaseActivity implements
		AddrListAdapter.MyItemClickListener, View.OnClickListener {
	private SwipeListView add_listview;
	private TextView title;
	private ImageView back_img;
	private ImageView more_img;
	private TextView titleRight;
	private TextView tv_add_adds;
	private List<AddressBean> addressList;
	private AddrListAdapter adapter;
	private Request<BackBaseBean> deleteRequest = null;
	private final static int ADD_LIST_REQUEST_CODE = 1;
	private final static int DELETE_REQUEST_CODE = 2;
	private final static int SET_DEFAULT_REQUEST_CODE = 3;
	/**
	 * Shared by the list load and the set-default call; each call resets the request code, URL and
	 * parameters on this one object before starting it.
	 */
	private Request<AddressBean> adressRequest = null;
	private LinearLayout ll_empty;
	private int selectAddrs = -1;// 默认地址的顺序数
	/**
	 * Index of the tapped address, saved so the set-default reply can look up the same entry in
	 * addressList.
	 */
	private int onclickPostion = -1;;
	private int type = 0; //0---但是是在创建订单时候跳过来的页面，1---我的收货地址进入后要做的事情，2---从购物车更改地址进入
	public MyAddressActivity() {
		addressList = new ArrayList<AddressBean>();
	}
	
	@Override
	public void initView() {
		add_listview = (SwipeListView) $(R.id.add_listview);
		back_img = (ImageView) $(R.id.back_img);
		title = (TextView) $(android.support.v4.R.id.title);
		titleRight = (TextView) $(R.id.title_right_text);
		more_img = (ImageView) $(R.id.more_img);
		tv_add_adds = (TextView) $(R.id.tv_add_adds);
		ll_empty = (LinearLayout) $(R.id.ll_empty);

		title.setText("选择收货地址");
		titleRight.setText("新增地址");
		more_img.setVisibility(View.GONE);
		more_img.setImageResource(R.mipmap.nav_btn_add);
		add_listview.setHasFixedSize(true);
		add_listview.setLayoutManager(new LinearLayoutManager(this));
		add_listview.setItemAnimator(new DefaultItemAnimator());
		// Passes three quarters of the screen width to setOffsetLeft; integer math multiplies
		// first, so a 1080-pixel screen gives 3240 / 4 = 810.
		add_listview.setOffsetLeft(Tapplication.tapp.screenWidth * 3 / 4);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.address_activity;
	}

	@Override
	protected void dotherThing() {
		super.dotherThing();
		// Defaults to 0 when the caller sends no "type" extra, which sends taps down the
		// set-default path.
		type = getIntent().getIntExtra("type", 0);
		if(type==1){
			title.setText("我的收货地址");
		}else if(type==2){
			title.setText("收货地址");
		}

		// Leaving without picking an address reports RESULT_CANCELED with no data.
		setResult(RESULT_CANCELED);
		// First list load; the reply fills addressList in onNetWorkSuccess.
		requestAddressBeans();

		setNetWorkBroke(null);
	}

	@Override
	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
		more_img.setOnClickListener(this);
		tv_add_adds.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}




	/**
	 * 获取收货地址列表
	 */
	private void requestAddressBeans() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		// The request object is created once and reused; later loads only reset its parameters.
		if (adressRequest == null) {
			adressRequest = new Request<AddressBean>(ADD_LIST_REQUEST_CODE, 0,
					params, Constant.shopAddressList, AddressBean.class, this);
		} else {
			adressRequest.setParams(ADD_LIST_REQUEST_CODE, 0, params,
					Constant.shopAddressList, AddressBean.class, this);
		}
		adressRequest.startRequest();

	}


	/**
	 * 删除收货地址
	 * @param receiverId
	 */
	private void requestDeleteAddress(int receiverId) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("id", receiverId);
		if (deleteRequest == null) {
			deleteRequest = new Request<BackBaseBean>(DELETE_REQUEST_CODE, 0,
					params, Constant.deleteAddress, BackBaseBean.class, this);
		} else {
			deleteRequest.setParams(DELETE_REQUEST_CODE, 0, params,
					Constant.deleteAddress, BackBaseBean.class, this);
		}
		deleteRequest.startRequest();
	}

	/**
	 * 设置默认收货地址
	 * @param receiverId
	 */
	private void requestSetDefaultAddress(long receiverId) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		// The set-default call sends the id under "receiverId", while the delete call uses "id".
		params.put("receiverId", receiverId);
		if (adressRequest == null) {
			adressRequest = new Request<AddressBean>(SET_DEFAULT_REQUEST_CODE,
					0, params, Constant.setDefaultAddress, AddressBean.class,
					this);
		} else {
			adressRequest.setParams(SET_DEFAULT_REQUEST_CODE, 0, params,
					Constant.setDefaultAddress, AddressBean.class, this);
		}
		adressRequest.startRequest();
	}


	@Override
	public void onNetWorkSuccess(int requetCode, int resultCode, Object result) {
		switch (requetCode) {
			case ADD_LIST_REQUEST_CODE:
				if (addressList == null) {
					addressList = new ArrayList<AddressBean>();
				}
				addressList.clear();
				// The server's list replaces the cleared one outright; a null reply is swapped for
				// a new empty list below, so later get and remove calls always have a list.
				addressList = (List<AddressBean>) result;
				if (addressList == null) {
					addressList = new ArrayList<AddressBean>();
				}

				if (addressList != null) {
					// A new adapter is built over the new list on every load instead of notifying
					// the old one.
					adapter = new AddrListAdapter(this, addressList, this, selectAddrs);
					add_listview.setAdapter(adapter);
				}

				// An empty list shows the empty view. A null result is treated as an empty list.
				if(addressList!=null && addressList.size()<1){//空空如也
					ll_empty.setVisibility(View.VISIBLE);
				}else{
					ll_empty.setVisibility(View.GONE);
				}

				break;


			case DELETE_REQUEST_CODE:
				// Only a retCode of 1 triggers a reload; other replies leave the list as
				// onDeleteClick already trimmed it.
				if(((BackBaseBean)result).getRetCode() == 1){
					requestAddressBeans();
				}
				break;
			case SET_DEFAULT_REQUEST_CODE:

				BackBaseBean baseBean = (BackBaseBean) result;
				if (baseBean.getRetCode() == 1) {


					// onclickPostion was saved in onClick before the request was sent, so this is
					// the entry the user tapped.
					Tapplication.selectAddress = addressList.get(onclickPostion);
					Intent intent = new Intent();
					intent.putExtra("address", addressList.get(onclickPostion));
					setResult(RESULT_OK,intent);
					finish();

				} else {
					Tapplication.showErrorToast("" + baseBean.getRetMsg());
				}

				break;
			default:
				break;
		}

	}

	@Override
	public void onNetWorkFailed(int requestCode, int checkCode, String errorName) {
		// Any failed request, including a delete or set-default call, shows the empty view and
		// leaves the list itself as it is.
		ll_empty.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				setResult(RESULT_CANCELED,new Intent());
				finish();

				break;
			case R.id.more_img:
			case R.id.tv_add_adds:
				Intent intent = new Intent();
				intent.setClass(this, AddAddressActivity.class);
				// Request code 1 is never checked on return, because onActivityResult reloads the
				// list for any result.
				startActivityForResult(intent, 1);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads regardless of request or result code, so a cancelled add also refetches the
		// list.
		requestAddressBeans();

	}

	@Override
	public void onDeleteClick(View view, int position) {
		// The id is cast to int for the delete call. The entry is then removed locally and the
		// adapter rebuilt right away, before the server answers.
		requestDeleteAddress((int)addressList.get(position).getId());
		addressList.remove(position);
		adapter = new AddrListAdapter(this, addressList, this, selectAddrs);
		add_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View view, int onclickPostion) {
		// While a row is swiped open, a tap only closes it, so choosing an address takes a second
		// tap.
		if (add_listview.isOpen()) {
			XLog.d("moveItem", "返回值：" + add_listview.isOpen());
			add_listview.closeOpenedItems();
			add_listview.setOpen(false);
			return ;
		}

		// With type 1 the screen is browse-only, so taps do nothing.
		if(type==1){//我的收货地址进入后要做的事情
			return ;
		}else if(type==2){//从购物车更改地址进入
			Intent intent = new Intent();
			intent.putExtra("address", addressList.get(onclickPostion));
			setResult(RESULT_OK,intent);
			finish();
			XLog.d("------Myadd"+addressList.get(onclickPostion).getArea());

			return ;
		}

		this.onclickPostion = onclickPostion;
		// The type 0 result is delivered from onNetWorkSuccess only after the server confirms the
		// new default.
		requestSetDefaultAddress(addressList.get(onclickPostion).getId());

	}
}
