/*
 * Lets the member pay a balance top-up by WeChat or by the other listed method. dotherThing reads
 * the amount, package id and coupon from the intent and fills the screen. The confirm button sends
 * a create-order request, and onNetWorkSuccess passes the returned order to the matching payment
 * screen, started for a result with request code RESULT_WALLET_PAY. The screen closes when that
 * payment screen returns RESULT_OK or when a "pay_sucess" event arrives on EventBus, which is
 * registered in initView and unregistered in onDestroy.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.alipay.PayDemoActivity;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.wxpay.MainActivity;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
	
	
	private static final String Tag = "PayTypeActivity";
	private ImageView back_img;
	private TextView title;
	private Button comfirm_btn;
	private TextView pay_num_tv;
	private RadioButton wxpay_btn;
	private RadioButton alipay_btn;
	/**
	 * Used as the request code when a payment screen is started, and checked again in
	 * onActivityResult.
	 */
	private static final int RESULT_WALLET_PAY = 1;
	private Request<OrderDetailsBean> createOrderRequest = null;
	/**
	 * Top-up package id from the "rechangeIds" extra; -1 means a free amount is paid instead,
	 * taken from "rechargeAmount".
	 */
	private int rechangeId = -1;
	/**
	 * Amount in hundredths; 1250 becomes 12.5 before Utils.floatTrans formats it for display.
	 */
	private int paynum = 0;
	private LinearLayout layout_coupon;
	private LinearLayout layout_about_pay;
	private TextView tv_coupon_amount;
	private TextView tv_about_pay;
	/**
	 * Coupon value, also in hundredths; 0 hides both the coupon row and the description row.
	 */
	private int coupon;
	private static final int REQUEST_CREATE_ORDER = 1;
	private static final int PAY = 0;
	@Override
	public void initView() {
		this.back_img = $(R.id.back_img);
		this.comfirm_btn = $(R.id.comfirm_btn);
		this.wxpay_btn = $(R.id.wxpay_btn);
		this.alipay_btn = $(R.id.alipay_btn);
		this.pay_num_tv = $(R.id.pay_num_tv);
		this.title = $(android.support.v4.R.id.title);
		this.layout_coupon = $(R.id.layout_coupon);
		this.layout_about_pay = $(R.id.layout_about_pay);
		this.tv_coupon_amount = $(R.id.tv_coupon_amount);
		this.tv_about_pay = $(R.id.tv_about_pay);
		title.setText("余额充值");
		$(R.id.deviderline).setVisibility(View.GONE);
		EventBus.getDefault().register(this);
	}

	protected int getLayoutId() {
		return R.layout.pay;
	}
	@Override
	protected void dotherThing() {
		super.dotherThing();
		this.rechangeId = getIntent().getIntExtra("rechangeIds", -1) ;
		this.paynum = getIntent().getIntExtra("paynum", 0);
		this.coupon = getIntent().getIntExtra("coupon", 0);
		if(rechangeId==-1){
			// With no package id, the amount comes from "rechargeAmount" and replaces the "paynum"
			// value read above.
			this.paynum = getIntent().getIntExtra("rechargeAmount", 0);
		}
		pay_num_tv.setText(""+Utils.floatTrans(paynum/100.f));
		if(coupon == 0){
			layout_coupon.setVisibility(View.GONE);
			layout_about_pay.setVisibility(View.GONE);
		}else{
			layout_coupon.setVisibility(View.VISIBLE);
			tv_coupon_amount.setText(Utils.floatTrans(coupon/100.f)+"元");
			// The description row is shown only when the coupon is non-zero and a non-empty "desc"
			// extra is present.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("desc"))){
				tv_about_pay.setText(getIntent().getStringExtra("desc"));
				layout_about_pay.setVisibility(View.VISIBLE);
			}
		}
	
	}

	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
		comfirm_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();

			break;
		case R.id.comfirm_btn:
			// Pay type 2 is sent for WeChat, and only when the client is installed and supports
			// the API. Any other choice sends pay type 3.
			if (wxpay_btn.isChecked()) {//选择微信支付
				if(isWXAppInstalledAndSupported()){
					 requestRechangeOrder(rechangeId,2,paynum);
				}else{
					Tapplication.showErrorToast("请先安装微信客户端");
				}
			}else{
				   requestRechangeOrder(rechangeId, 3, paynum);
			}
			break;

		}
	}
	
    /** 
     * 判断微信是否安装,是否可用     
     */  
    private boolean isWXAppInstalledAndSupported() {  
    	boolean isInstalled = false;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);  
        msgApi.registerApp("YOUR_WECHAT_APP_ID");  
        //判断是否安装微信客户端
        isInstalled = msgApi.isWXAppInstalled();  
        //安装了才能调用 isWXAppSupportAPI
        if (isInstalled) {  
            return msgApi.isWXAppSupportAPI();
        }else{
        	return false;
        }
       
    }  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A payment screen that returns RESULT_OK ends this screen. Other results leave it open so
		// the user can try again.
		case RESULT_WALLET_PAY:// 充值请求
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
	
		}
	}
	
	/**充值*/
	private void requestRechangeOrder(int rechangeId, int paytype,int paynum) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		// The server receives either the free amount or the package id, never both, matching the
		// choice made in dotherThing.
		if(rechangeId==-1){
			params.put("rechargeAmount", paynum);
		}else{
			params.put("id", rechangeId);
		}
		params.put("payType", paytype);	
		// The same Request object is reused across confirm taps, with new parameters each time.
		if (createOrderRequest != null) {
			createOrderRequest.setParams(REQUEST_CREATE_ORDER, 0, params, Constant.rechange,
					OrderDetailsBean.class, this);
		} else {
			createOrderRequest = new Request<OrderDetailsBean>(REQUEST_CREATE_ORDER, 0, params, Constant.rechange,
					OrderDetailsBean.class, this);
		}

		createOrderRequest.startRequest();

	}
	
	
	@Override
	public void onNetWorkSuccess(int requestCode, int status, Object result) {
		switch (requestCode) {
		case REQUEST_CREATE_ORDER:
			List<OrderDetailsBean> orderlist = (List<OrderDetailsBean>) result;
			OrderDetailsBean order =null;
			// Only the first returned order is used; a null or empty list launches nothing.
			if (orderlist != null && orderlist.size() > 0) {
				order = orderlist.get(0);
			}
			if(order !=null){
				// Branches on the pay type of the returned order, not on the radio button. Type 2
				// opens the WeChat screen with the order's parameter map and sets the shared
				// Constant.wechatPay value before launch. Any other type opens the other payment
				// screen with the order's pay serial.
				if(order.getPayType()==2){//微信支付
					Intent intent = new Intent();
					intent.putExtra("order", order);
					intent.putExtra("orderId", order.getOrderId());
					intent.putExtra("wxpay_params", order.getMap());
					intent.setClass(PayTypeActivity.this, MainActivity.class);
					Constant.wechatPay = "wechatPayToRecharge";
					intent.putExtra("type", 1);
					startActivityForResult(intent, RESULT_WALLET_PAY);
				}else{//支付宝
					Intent intent = new Intent();
					intent.putExtra("order", order);
					intent.putExtra("orderId", order.getOrderId());	
					intent.putExtra("type", 1);
					intent.putExtra("orderSnPay", order.getOrderSnPay());
					intent.setClass(PayTypeActivity.this, PayDemoActivity.class);
					startActivityForResult(intent, RESULT_WALLET_PAY);
				}

			}
			break;
		}	
	}

	@Override
	public void onNetWorkFailed(int requestCode, int status, String requestError) {
		
	}
	@Subscribe(threadMode = ThreadMode.MainThread) 
	public void UpdateShopCart(updateStatuBean event) {
		// A "pay_sucess" event returns RESULT_OK to the caller and closes this screen.
		if("pay_sucess".equals(event.getType())){
			setResult(RESULT_OK);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initView, so EventBus stops delivering events to this
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		
	}

}
