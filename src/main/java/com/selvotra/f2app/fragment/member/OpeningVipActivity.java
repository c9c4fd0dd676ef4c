/*
 * Membership purchase screen: it shows the price and description, lets the user pick a delivery
 * address and a pay method, creates an order and hands it to a payment screen. dotherThing sends
 * the buy-info and default-address requests, and onNetWorkSuccess sorts their responses by request
 * code. Confirm creates an order with payType 2 when WeChat is chosen and usable, or 3 otherwise,
 * and the returned order starts a payment screen for a result. The screen finishes with RESULT_OK
 * either when that payment screen returns OK or when an EventBus pay-success event arrives.
 */
package com.selvotra.f2app.fragment.member;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.alipay.PayDemoActivity;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.BuyInfoBean;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.fragment.mine.MyAddressActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.selvotra.f2app.wxpay.MainActivity;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class OpeningVipActivity extends BaseActivity implements View.OnClickListener {

	private static final String Tag = "PayTypeActivity";
	private ImageView back_img;
	private RadioButton wxpay_btn,alipay_btn;
	private static final int RESULT_WALLET_PAY=1;
	private Button comfirm_btn;
	private TextView title;
	private TextView tv_desc;
	/**
	 * Network request codes here are 0, 1 and 3, so the three calls never collide in
	 * onNetWorkSuccess.
	 */
	private final int REQUEST_DATA = 0x0;
	private Request<BuyInfoBean> dataRequest = null;
	private RelativeLayout layout_brandstory;
	/**
	 * Used as the activity request code for the address picker, not for a network call.
	 */
	private static final int RESULT_CHOOSE_ADDRESS = 2;
	/**
	 * Serves twice: as the network code for order creation and as the activity request code for
	 * the payment screens, whose result onActivityResult handles.
	 */
	private static final int REQUEST_CREATE_ORDER = 1;
	private static final int ADD_LIST_REQUEST_CODE = 3;
	private AddressBean addressBean;
	private Request<OrderDetailsBean> createOrderRequest = null;
	private static final int PAY = 0;
	private Request<AddressBean> defaultAdressRequest = null;
	private TextView tv_name, tv_phone, tv_address;
	private RelativeLayout lv_item_id;
	private LinearLayout add_address;
	private int rechangeId = -1;
	private String url;
	private ImageView more_img;
	private int coupon;
	private TextView tv_coupon_amount;
	private LinearLayout layout_coupon;
	private int paynum = 0;
	private LinearLayout layout_about_pay;
	private TextView tv_about_pay;
	private TextView pay_num_tv;


	@Override
	public void initView() {
		back_img = $(R.id.back_img);
		more_img = $(R.id.more_img);
		comfirm_btn = $(R.id.comfirm_btn);
		layout_brandstory = $(R.id.layout_brandstory);
		add_address = $(R.id.add_address);
		lv_item_id = $(R.id.lv_item_id);
		tv_name = $(R.id.tv_name);
		tv_phone = $(R.id.tv_phone);
		tv_address = $(R.id.tv_address);
		wxpay_btn=$(R.id.wxpay_btn);
		alipay_btn=(RadioButton) $(R.id.alipay_btn);
		pay_num_tv=(TextView) $(R.id.pay_num_tv);
		tv_desc=(TextView) $(R.id.tv_desc);
		title=(TextView) $(android.support.v4.R.id.title);
		title.setText("加入饭团");
		$(R.id.deviderline).setVisibility(View.GONE);
		// Registers for the WeChat pay-success event; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// The page URL opened by the more button in WebActivity.
		url=getIntent().getStringExtra("url");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_opening_vip;
	}

	@Override
	protected void dotherThing() {
		super.dotherThing();
		// Both requests start together, and their responses come back through onNetWorkSuccess in
		// whatever order they arrive.
		requestData();
		requestDefaultAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
		more_img.setOnClickListener(this);
		comfirm_btn.setOnClickListener(this);
		layout_brandstory.setOnClickListener(this);
	}



	private void requestData() {
		RequestParams params = new RequestParams();
		if (dataRequest == null) {
			dataRequest = new Request<BuyInfoBean>(REQUEST_DATA, 0,
					params, Constant.buyInfo, BuyInfoBean.class, this);
		} else {
			dataRequest.setParams(REQUEST_DATA, 0, params,
					Constant.buyInfo, BuyInfoBean.class, this);
		}
		dataRequest.startRequest();
	}

	/**
	 * 获取默认地址信息
	 */
	private void requestDefaultAddress() {
		RequestParams params = new RequestParams();
		// The default address is looked up for the current member id held by Tapplication.
		params.put("memberId", Tapplication.getMemberId());
		if (defaultAdressRequest == null) {
			defaultAdressRequest = new Request<AddressBean>(ADD_LIST_REQUEST_CODE, 0, params,
					Constant.getDefaultAddress, AddressBean.class, this);
		} else {
			defaultAdressRequest.setParams(ADD_LIST_REQUEST_CODE, 0, params,
					Constant.getDefaultAddress, AddressBean.class, this);
		}
		defaultAdressRequest.startRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.layout_brandstory:
				Intent intent = new Intent();
				intent.setClass(this, MyAddressActivity.class);
				if (addressBean != null) {
					// The current address id is cast to int so that the picker can mark it as
					// selected. When no address exists yet, the extra is left out.
					intent.putExtra("select", (int) addressBean.getId());
				}
				intent.putExtra("type", 2);// 选择地址状态
				startActivityForResult(intent, RESULT_CHOOSE_ADDRESS);// 请求跳转到选择地址acitivity
				break;
			case R.id.comfirm_btn:
				// A checked WeChat button sends payType 2 only after the client check passes. Any
				// other state sends payType 3, whether or not alipay_btn is checked.
				if(wxpay_btn.isChecked()){
					if (!isWXAppInstalledAndSupported()) {
						Tapplication.showErrorToast("请先安装微信客户端");
					} else {
						requestRechangeOrder(2);
					}
				}else{
					requestRechangeOrder(3);
				}
				break;
			case R.id.more_img:
				Intent intent3 = new Intent(context, WebActivity.class);
				intent3.putExtra("url", url);
				intent3.putExtra("name", "会员订购须知");
				startActivity(intent3);
				break;
		}
	}

	/**
	 * 判断微信是否安装
	 *
	 * @return
	 */
	private boolean isWXAppInstalledAndSupported() {
		// 应用ID
		final  String APP_ID = "YOUR_WECHAT_APP_ID";
		// 创建IWXAPI 实例
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

		// 注册到微信
		wxApi.registerApp(APP_ID);

		// 检测手机有无安装微信
		boolean sIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled();

		// 判断微信app的版本是否支持发送数据到微信的sdk
		if (sIsWXAppInstalledAndSupported) {
			// API support is checked only when the client is installed, so a missing client
			// returns false without that call.
			sIsWXAppInstalledAndSupported = wxApi.isWXAppSupportAPI();
		}
		return sIsWXAppInstalledAndSupported;

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Payment screens are started with REQUEST_CREATE_ORDER. Their OK result lands here and
			// closes this screen with RESULT_OK.
			case REQUEST_CREATE_ORDER:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK, new Intent());
					finish();
				}
				break;
			case RESULT_CHOOSE_ADDRESS:
				// Only an OK result replaces the address; a cancelled picker keeps the previous
				// one.
				if (resultCode == RESULT_OK) {
					addressBean = (AddressBean) data
							.getSerializableExtra("address");
					if (addressBean != null) {
						addressBean = (AddressBean) data
								.getSerializableExtra("address");
						setAddress();
					} else {
						Tapplication.showErrorToast("选择失败，请重试");
					}

					setAddress();
				}
				break;
		}
	}


	/**
	 * 创建订单
	 */
	private void requestRechangeOrder(int payType) {
		// An order cannot be created without an address. The user gets a toast and no request is
		// sent.
		if(addressBean==null){
			Tapplication.showErrorToast("请选择收货地址");
			return;
		}
		RequestParams params = new RequestParams();
		// The server's getPayType on the returned order decides which payment screen opens.
		params.put("payType", payType);
		params.put("addressId",addressBean.getId());
		if (createOrderRequest == null) {
			createOrderRequest = new Request<OrderDetailsBean>(
					REQUEST_CREATE_ORDER, 0, params,
					Constant.vipBuy, OrderDetailsBean.class, this);
		} else {
			createOrderRequest.setParams(REQUEST_CREATE_ORDER, 0,
					params, Constant.vipBuy, OrderDetailsBean.class, this);
		}
		createOrderRequest.startRequest();
	}

	@Override
	public void onNetWorkSuccess(int requestCode, int result_code, Object result) {
		switch (requestCode) {
			case REQUEST_DATA:
				BuyInfoBean bean = (BuyInfoBean) result;
				// The price arrives in hundredths and is divided by 100f. For example, 9900 is
				// shown as ¥99 after Utils.floatTrans.
				pay_num_tv.setText("¥"+Utils.floatTrans(bean.getPrice()/100f));
				tv_desc.setText("「"+bean.getDesc()+"」");
				break;
			case REQUEST_CREATE_ORDER:
				// The order response is a list, and only its first element is used.
				List<OrderDetailsBean> list = (List<OrderDetailsBean>) result;
				OrderDetailsBean order=list.get(0);
				if (order != null) {
					// Pay type 2 opens the WeChat pay screen with the order's parameter map. Any
					// other type opens PayDemoActivity with orderSnPay. Both are started with
					// REQUEST_CREATE_ORDER.
					if(order.getPayType()==2){
						Intent intent1 = new Intent();
						intent1.putExtra("order", order);
						intent1.putExtra("orderId", order.getOrderId());
						intent1.putExtra("wxpay_params", order.getMap());
						intent1.setClass(this, com.selvotra.f2app.wxpay.MainActivity.class);
						intent1.putExtra("type", 1);
						// Sets a shared static marker before the WeChat pay screen starts.
						Constant.wechatPay="wechatPayToVip";
						startActivityForResult(intent1, REQUEST_CREATE_ORDER);
					}else{
						Intent intent2 = new Intent();
						intent2.putExtra("order", order);
						intent2.putExtra("orderId", order.getOrderId());
						intent2.putExtra("type", 2);
						intent2.putExtra("orderSnPay", order.getOrderSnPay());
							intent2.setClass(this, PayDemoActivity.class);
						startActivityForResult(intent2, REQUEST_CREATE_ORDER);
					}

				}
				break;
			case ADD_LIST_REQUEST_CODE:
				List<AddressBean> addresses=(List<AddressBean>) result;
				// The first address in the returned list is taken as the default and shown at
				// once.
				addressBean=addresses.get(0);
				setAddress();
				break;

			default:
				break;
		}
	}

	@Override
	public void onNetWorkFailed(int requestCode, int result_code, String result) {
		switch (requestCode) {
			case ADD_LIST_REQUEST_CODE:
				// A failed default-address lookup clears the address and shows the add-address
				// prompt, so confirm will ask for an address.
				addressBean=null;
				setAddress();
				break;
			default:
				break;
		}
		XLog.d("-------Failed");
	}

	/**
	 * Switches between the add-address prompt and the filled address card. The address line joins
	 * the address and the door plate with no separator.
	 */
	private void setAddress() {
		if (addressBean != null) {
			add_address.setVisibility(View.GONE);
			lv_item_id.setVisibility(View.VISIBLE);
			tv_name.setText(addressBean.getConsignee());
			tv_phone.setText(addressBean.getPhone());
			tv_address.setText(addressBean.getAddress() + addressBean.getDoorPlate());
		} else {
			lv_item_id.setVisibility(View.GONE);
			add_address.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 微信支付成功的回调
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void WeChatPaySuccess(updateStatuBean bean) {
		// Only events of type "pay_sucess" close the screen, and all others are ignored. The
		// main-thread subscription lets setResult and finish run on the UI thread.
		if ("pay_sucess".equals(bean.getType())) {
			setResult(RESULT_OK);
			finish();
			XLog.d("------WeChatPaySuccess");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the register call in initView, so the destroyed activity
		// receives no further events.
		EventBus.getDefault().unregister(this);
	}
}
