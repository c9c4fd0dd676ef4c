/*
 * Runs the order checkout screen. It takes a PlaceOrderBean from the intent, or fetches one from
 * the server when none is passed. It lets the user change the receiver address, coupon, payment
 * method and arrival date and time, then posts the order and opens a payment screen chosen by the
 * payment method id. Every update method reads the shared placeOrderBean, and the index fields
 * keep the user's picks until requestCreateOrder and onNetWorkSuccess read them. Server replies
 * come back through onNetWorkSuccess keyed by request code. The delivery tip reply also posts
 * handler message 1, which may open a guide screen.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.alipay.PayDemoActivity;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.BadWeatherBean;
import com.selvotra.f2app.bean.F2Bean.CouponBean;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.F2Bean.PaymentMethodBean;
import com.selvotra.f2app.bean.F2Bean.PlaceOrderBean;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.bean.F2Bean.SimpleTimeBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.F2Custom.BottomMenu;
import com.selvotra.f2app.custommethod.F2Custom.BottomMixMenu;
import com.selvotra.f2app.custommethod.NoScrollListview;
import com.selvotra.f2app.custommethod.guide.FragmentGuideDialog;
import com.selvotra.f2app.custommethod.guide.GuideDialog;
import com.selvotra.f2app.fragment.shoppingMall.PayMoneyActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.BottomMenuAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.OrderMenuAdapter;
import com.selvotra.f2app.wxpay.MainActivity;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseActivity implements View.OnClickListener,BottomMenuAdapter.BottomMenuClickListener {

	/**
	 * Used as the key prefix for the guide preference ("PayActivity-0") and passed to the guide
	 * dialog as its tag.
	 */
	private static final String Tag = "PayActivity";

	/**
	 * Request codes given to Request and handed back to onNetWorkSuccess; the first load and the
	 * reload after an address change both use REQUEST_PLACEORDERBEAN, so both replace
	 * placeOrderBean.
	 */
	private static final int REQUEST_PLACEORDERBEAN = 0;
	private static final int REQUEST_CREATE_ORDER = 1;
	private static final int REQUEST_BAD_WEARTHER = 2;

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int RESULT_CHOOSE_ADDRESS = 0;
	private static final int RESULT_WALLET_PAY = 1;
	private static final int RESULT_CHOOSE_COUPON = 3;

	//弹框类型
	private static final int PAY = 0;
	/**
	 * Menu call types: they are given to the bottom menus and come back as the call argument of
	 * listItemCallBack, which picks the update method and the menu to hide.
	 */
	private static final int TIME = 1;
	private static final int DATE = 2;

	//订单实体
	private PlaceOrderBean placeOrderBean = null;
	/**
	 * Same order as placeOrderBean.getPaymentMethod(), so a menu position is also an index into
	 * that list; payNoteList holds an empty string for methods with no discount note.
	 */
	private List<String> payList = new ArrayList<>();
	private List<String> payNoteList = new ArrayList<>();
	/**
	 * Arrival slot labels, one per SimpleTimeBean, shown by the combined date and time menu.
	 */
	private List<String> timeList = new ArrayList<>();

	/**
	 * Assigned only in requestCreateOrder, which is why onNetWorkFailed checks it for null.
	 */
	private WaitingDialogManager manager;

	//布局内容
	private RelativeLayout lv_item_id;
	private NoScrollListview lv_shopcart_goods;
	private ImageView back_img;
	private TextView tv_name,tv_called,tv_phone,tv_address,tv_arrive_time,tv_arrive_date,tv_pay_type;
	private TextView tv_deliverfee,tv_total,tv_totals,tv_discount,tv_coupon,tv_totalcoupon,btn_confirm;
	private TextView title,pay_notes_tv;
	private RelativeLayout layout_coupon,layout_pay,layout_discount;
	private RelativeLayout layout_brandstory,layout_deliverfee,layout_time;
	private LinearLayout add_address;
	private ScrollView scrollView;

	/** 自取 桌号*/
	private TextView tv_tablename;
	private View view_cut;

	private TextView tv_shopname,cirida_time;

	private BottomMenu payBottomMenu , dateBottomMenu;
	private BottomMixMenu timeBottomMenu;


	//下单时间
	private int dateIndex = 0,timeIndex = 0,selectIndex = 0;
	//支付方式
	private int paymentMethodIndex = -1;
	//选择地址下单控制
	private int count = 0;
	/**
	 * Fixed height value, not read in this class.
	 */
	private int tvHeight = 140;

	/**
	 * Each request object is made on first use and then reused through setParams with the new
	 * parameters.
	 */
	private Request<PlaceOrderBean> placeOrderRequest = null;
	private Request<OrderDetailsBean> createOrderRequest = null;
	private Request<BadWeatherBean> badWeatherRequest = null;


	private LinearLayout ll_express_tip;
	private TextView tv_express_tip;

	/**
	 * Rebuilt in updateView whenever the cart has items.
	 */
	private OrderMenuAdapter adapter ;

	//订单类型 (0:外送 1:预约自取 2:自取)
	private int type = 0;

	/**
	 * Read from the intent in dotherThing, where it defaults to 1; 0 marks a shop that is not the
	 * default one in setViewisDefault.
	 */
	private int IsDefaultShop = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.f2_pay_activity;
	}


	/**
	 * Binds every view this screen uses. It also opens the "guide" preferences, which must be
	 * ready before the handler reads them.
	 */
	@Override
	public void initView() {

		lv_shopcart_goods = (NoScrollListview) $(R.id.lv_shopcart_goods);
		back_img = (ImageView) $(R.id.back_img);
		tv_name = (TextView) $(R.id.tv_name);
		tv_called = (TextView) $(R.id.tv_called);
		tv_phone = (TextView) $(R.id.tv_phone);
		tv_address = (TextView) $(R.id.tv_address);
		tv_arrive_time = (TextView) $(R.id.tv_arrive_time);
		tv_arrive_date = (TextView) $(R.id.tv_arrive_date);
		tv_pay_type = (TextView) $(R.id.tv_pay_type);
		tv_deliverfee = (TextView) $(R.id.tv_deliverfee);
		tv_total = (TextView) $(R.id.tv_total);
		tv_totals = (TextView) $(R.id.tv_totals);
		tv_discount = (TextView) $(R.id.tv_discount);
		tv_coupon = (TextView) $(R.id.tv_coupon);
		tv_totalcoupon = (TextView) $(R.id.case_tips_tv);
		btn_confirm = (TextView) $(R.id.btn_confirm);
		// The title view id comes from the support library's R class, not the app's.
		title = (TextView) $(android.support.v4.R.id.title);
		layout_coupon = (RelativeLayout) $(R.id.layout_coupon);
		layout_discount = (RelativeLayout) $(R.id.layout_discount);
		pay_notes_tv = (TextView) $(R.id.pay_notes_tv);
		layout_brandstory = (RelativeLayout) $(R.id.layout_brandstory);
		layout_pay = (RelativeLayout) $(R.id.layout_pay);
		layout_time = (RelativeLayout) $(R.id.layout_time);
		add_address = (LinearLayout) $(R.id.add_address);
		lv_item_id = (RelativeLayout) $(R.id.lv_item_id);
		scrollView = (ScrollView) $(R.id.scrollView);
		tv_tablename = (TextView) $(R.id.tv_tablename);

		layout_deliverfee = (RelativeLayout) $(R.id.layout_deliverfee);
		title.setText("提交订单");


		tv_express_tip = (TextView) $(R.id.tv_express_tip);
		ll_express_tip = (LinearLayout) $(R.id.ll_express_tip);
		view_cut = $(R.id.view_cut);


		tv_shopname = (TextView) $(R.id.tv_shopname);
		
		$(R.id.deviderline).setVisibility(View.GONE);
		cirida_time = (TextView) $(R.id.cirida_time);
		preferences = getSharedPreferences("guide", MODE_PRIVATE);
		
	}

	@Override
	protected void dotherThing() {
		super.dotherThing();

		type = getIntent().getIntExtra("type", 0);//1预约自取 2 自取 0外送

		IsDefaultShop = getIntent().getIntExtra("IsDefaultShop", 1);//是否是默认门店

		// Type 1 (reserved pick-up) and type 2 (pick-up) hide the address, delivery time and
		// delivery fee rows. Only type 1 shows the table number.
		if (type != 0) {
			layout_brandstory.setVisibility(View.GONE);
			layout_time.setVisibility(View.GONE);
			layout_deliverfee.setVisibility(View.GONE);//外送费

			//预约 显示桌号
			if(type == 1){
				String tableNo = getIntent().getStringExtra("tableNo");
				// The empty-string prefix turns a missing extra into the text "null" rather than
				// passing null to setText.
				tv_tablename.setText("" + tableNo);
				tv_tablename.setVisibility(View.VISIBLE);
			}else {
				tv_tablename.setVisibility(View.GONE);
			}
		}
		
		placeOrderBean = (PlaceOrderBean) getIntent().getSerializableExtra("orderBean");

		if (placeOrderBean == null) {
			requestPlaceOrderBean();
		} else {
			updatePayAndTimeList();
			updateView();
		}


		// setViewisDefault needs a bean, so without one it runs later on the first network load.
		if (placeOrderBean != null) {
			setViewisDefault();
		}

		requestBadWeather();
	}

	/**
	 * Sets up the arrival time row. Both branches hide iv_arrow. For a non-default shop that has
	 * time slots, it puts a placeholder containing "选择" into the time label; the confirm button
	 * blocks submission while that text remains. For a non-default shop with no slots, it shows a
	 * "now, about one hour" text and hides the date, time and picker icon. For the default shop it
	 * only shows the picker icon.
	 */
	private void setViewisDefault(){
		XLog.d("----",getIntent().getIntExtra("IsDefaultShop", 0)+"");
		if(IsDefaultShop==0){//不是默认门店
			findViewById(R.id.iv_arrow).setVisibility(View.GONE);
			if(placeOrderBean.getArriveTime()!=null && placeOrderBean.getArriveTime().getTimes()!=null && placeOrderBean.getArriveTime().getTimes().size()>0){
				tv_arrive_time.setText(" [请选择送达时间]");
				findViewById(R.id.time_iv).setVisibility(View.VISIBLE);
			}else{
				((TextView)findViewById(R.id.tv_time)).setText("送达时间 现在下单(约一小时送达)");
				tv_arrive_date.setVisibility(View.GONE);
				tv_arrive_time.setVisibility(View.GONE);
				findViewById(R.id.time_iv).setVisibility(View.GONE);
			}

		}else{//默认门店
			findViewById(R.id.iv_arrow).setVisibility(View.GONE);
			findViewById(R.id.time_iv).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		back_img.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		layout_pay.setOnClickListener(this);
		tv_arrive_time.setOnClickListener(this);
		tv_arrive_date.setOnClickListener(this);
		layout_coupon.setOnClickListener(this);
		layout_brandstory.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img://返回
			finish();
			break;
		// Passes the current receiver id as "select" so the address list can mark it. The reply
		// comes back under RESULT_CHOOSE_ADDRESS.
		case R.id.layout_brandstory://更改收货地址
			Intent intent = new Intent();
			intent.setClass(PayActivity.this, MyAddressActivity.class);
			if (placeOrderBean != null && placeOrderBean.getOrderReceiver() != null) {
				intent.putExtra("select", (int) placeOrderBean
						.getOrderReceiver().getId());
			}
			startActivityForResult(intent, RESULT_CHOOSE_ADDRESS);
			break;
		case R.id.btn_confirm://确定
			// Delivery orders (orderType 0) are stopped while the time label still holds the "选择"
			// placeholder set in setViewisDefault.
			if(placeOrderBean != null && placeOrderBean.getOrderType()==0 && tv_arrive_time.getText().toString().contains("选择")){
				Tapplication.showErrorToast("请先选择送达时间");
				return;
			}
			//是否重复点击  下单
			if (!Utils.isFastClick()) {
				requestCreateOrder();
			}
			break;
		case R.id.layout_coupon://更改优惠券
			Intent intentCoupon = new Intent();
			intentCoupon.setClass(PayActivity.this, UseCouponActivity.class);
			intentCoupon.putExtra("select", (int) placeOrderBean.getCouponId());
			// Sums price times count over the cart, in the same units the screen divides by 100 to
			// show yuan. For example, an item at 1500 with count 2 plus one at 800 with count 1
			// gives 3800.
			int orderFee = 0;
			for(ProductBean Esbean : placeOrderBean.getOrderCart().getCartItem()){
				int mPrice = Esbean.getMenuPrice();
				orderFee = orderFee + mPrice * Esbean.getMenuCount();
			}
			intentCoupon.putExtra("orderFee", orderFee);
			// distributionCouponStatus is 0 when a delivery fee discount is already applied and 1
			// otherwise.
			if(placeOrderBean.getHasCouponDistributionFee()>0){
				intentCoupon.putExtra("distributionCouponStatus", 0);
			}else{
				intentCoupon.putExtra("distributionCouponStatus", 1);
			}
			startActivityForResult(intentCoupon, RESULT_CHOOSE_COUPON);
			break;
		case R.id.tv_arrive_time://选择自取时间
		// Both labels open the same combined date and time menu. Its callback updates both labels
		// and keeps the chosen time in selectIndex, so the menu opens on that slot next time.
		case R.id.tv_arrive_date://选择自取时间
			//自取时间选择弹框
			timeBottomMenu = new BottomMixMenu(PayActivity.this,
                    new BottomMixMenu.BottomMenuClickListener() {

                @Override
                public void menuItemCallBack(int date,int time, int what) {
                    updateTime(time);
                    updateDate(date);
                    timeBottomMenu.hide();
                    selectIndex = time;
                }
            }, timeList, placeOrderBean.getArriveTime().getDateStr(), TIME, selectIndex);
			timeBottomMenu.show();
			break;
		case R.id.layout_pay:
			//支付方式选择弹框
			payBottomMenu = new BottomMenu(PayActivity.this, this, payList,payNoteList,PAY);
			payBottomMenu.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_CHOOSE_ADDRESS:
			if (resultCode == RESULT_OK) {
				if (placeOrderBean == null) {
					return;
				}
				AddressBean address = (AddressBean) data.getSerializableExtra("address");
				// A null current receiver counts as a change, so the first chosen address always
				// triggers a reload.
				if (placeOrderBean.getOrderReceiver() == null || placeOrderBean.getOrderReceiver().getId() != address.getId()) {
					placeOrderBean.setOrderReceiver(address);
					updateAddress();
					requestReloadOrderBean(address.getId());
				}
			}
			break;
		case RESULT_WALLET_PAY:
			if (resultCode == RESULT_OK) {
				EventBus
				.getDefault()
				.postSticky(
						new updateStatuBean("pay_sucess", "","",""));
				finish();
			}
			break;
		case RESULT_CHOOSE_COUPON:
			if (resultCode == RESULT_OK) {
				CouponBean coupon = (CouponBean) data.getSerializableExtra("couponBean");
				placeOrderBean.setCouponId(coupon.getCouponId());
				placeOrderBean.setCouponAmount(coupon.getCouponAmount());
				// CouponAmount 为优惠券本身金额
				placeOrderBean.setOrderCouponFee(coupon.getCouponAmount()+placeOrderBean.getHasCouponFee()+placeOrderBean.getHasCouponDistributionFee());
				if((placeOrderBean.getOrderFee() - placeOrderBean.getOrderCouponFee())<=0){
					placeOrderBean.setOrderPayFee(0);
				}else{
					placeOrderBean.setOrderPayFee(placeOrderBean.getOrderFee() - placeOrderBean.getOrderCouponFee());
				}
				updateView();
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Redraws the whole screen from placeOrderBean and does nothing when the bean is null. Callers
	 * rebuild the menu lists through updatePayAndTimeList before calling it.
	 */
	private void updateView() {

		if (placeOrderBean == null) {
			return;
		}
		updateAddress();
		if(placeOrderBean.getShopName()!=null&&!TextUtils.isEmpty(placeOrderBean.getShopName())){
			tv_shopname.setVisibility(View.VISIBLE);
			tv_shopname.setText(placeOrderBean.getShopName());
		}
		if (placeOrderBean.getOrderCart() != null
				&& placeOrderBean.getOrderCart().getCartItem() != null
				&& placeOrderBean.getOrderCart().getCartItem().size() > 0) {
			adapter = new OrderMenuAdapter(PayActivity.this,
					placeOrderBean.getOrderCart().getCartItem(),placeOrderBean.getOrderType());
			lv_shopcart_goods.setAdapter(adapter);
			int deliverfee = placeOrderBean.getHasCouponDistributionFee();
			// With a delivery fee discount, the shown fee is the fee minus the discount. For
			// example, a fee of 600 with a discount of 200 shows 400/100f = 4.0 through
			// floatTrans, followed by the discount note.
			if (deliverfee > 0) {
				tv_deliverfee.setText("¥"
						+ Utils.floatTrans((placeOrderBean.getOrderCart()
								.getDistributionFee() - deliverfee) / 100f)
						+ "  (已优惠¥" + Utils.floatTrans(deliverfee / 100f) + ")");
			} else {
				tv_deliverfee.setText("¥"
						+ Utils.floatTrans(placeOrderBean.getOrderCart()
								.getDistributionFee() / 100f));
			}
		}


		// The divider is hidden only for shipping type 2 on a delivery (type 0) order.
		if((placeOrderBean.getShippingType() == 2 && type == 0)){
			view_cut.setVisibility(View.GONE);
		}else{
			view_cut.setVisibility(View.VISIBLE);
		}
		
		// Passing -1 makes the payment row show the server's default method each time the screen
		// is redrawn, so a reload or a coupon change resets the user's pick.
		updateMethod(-1);

		tv_totals.setText("¥"
				+ Utils.floatTrans(placeOrderBean.getOrderPayFee() / 100f));

		tv_total.setText("¥"
				+ Utils.floatTrans(placeOrderBean.getOrderPayFee() / 100f));

		tv_totalcoupon.setText("总计¥"
				+ Utils.floatTrans(placeOrderBean.getOrderFee() / 100f)
				+ "，优惠¥"
				+ Utils.floatTrans(placeOrderBean.getOrderCouponFee() / 100f));

		// The discount row stays visible either way: gray "暂无" when there is no discount, or the
		// amount in the warning color.
		if (placeOrderBean.getHasCouponFee() == 0) {
			tv_discount.setText("暂无");
			layout_discount.setVisibility(View.VISIBLE);
			tv_discount.setTextColor(getResources().getColor(R.color.tip_gray));
		} else {
			layout_discount.setVisibility(View.VISIBLE);
			tv_discount.setText("-¥"
					+ Utils.floatTrans(placeOrderBean.getHasCouponFee() / 100f));
			tv_discount.setTextColor(getResources().getColor(R.color.warn_fontColor));
		}

		// Coupon id -1 means no coupon is available, so the row loses its arrow and cannot be
		// tapped. Id 0 means the user chose no coupon. Any other id shows the amount taken off.
		if (placeOrderBean.getCouponId() == -1) {
			tv_coupon.setText("暂无可用");
			tv_coupon.setTextColor(getResources().getColor(
					R.color.tip_gray));
			tv_coupon.setCompoundDrawables(null, null, null,
					null);
			layout_coupon.setEnabled(false);
		} else {
			tv_coupon.setText("减 ¥"
					+ Utils.floatTrans(placeOrderBean.getCouponAmount() / 100f));
			tv_coupon.setTextColor(getResources().getColor(
					R.color.warn_fontColor));
			if(placeOrderBean.getCouponId()==0){//未使用优惠券
				tv_coupon.setText("不使用优惠券");
			}
			Drawable showPic = context.getResources().getDrawable(
					R.mipmap.right);
			showPic.setBounds(0, 0, showPic.getIntrinsicWidth(),
					showPic.getIntrinsicHeight());
			tv_coupon.setCompoundDrawablePadding(4);
			tv_coupon.setCompoundDrawables(null, null, showPic, null);
			layout_coupon.setEnabled(true);
		}

		// Scrolls back to the top while count is 0.
		if (count == 0) {
			scrollView.smoothScrollTo(0, 0);
		}

		// Delivery orders show the arrival time row; other order types show cirida_time instead.
		if(placeOrderBean.getOrderType() == 0){//外送
			layout_time.setVisibility(View.VISIBLE);
			cirida_time.setVisibility(View.GONE);
		}else {
			layout_time.setVisibility(View.GONE);
			cirida_time.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows the receiver block when a receiver is set, and the "add address" prompt otherwise.
	 */
	private void updateAddress() {

		if (placeOrderBean == null) {
			return;
		}
		if (placeOrderBean.getOrderReceiver() != null) {
			lv_item_id.setVisibility(View.VISIBLE);
			add_address.setVisibility(View.GONE);

			tv_name.setText(placeOrderBean.getOrderReceiver().getConsignee());
			// Gender 1 shows the female salutation; other values show the male one.
			if (placeOrderBean.getOrderReceiver().getGender() == 1) {
				tv_called.setText("女士");
			} else {
				tv_called.setText("先生");
			}
			tv_phone.setText(placeOrderBean.getOrderReceiver().getPhone());
			// Address and door plate are joined with no separator.
			tv_address.setText(placeOrderBean.getOrderReceiver().getAddress()+placeOrderBean.getOrderReceiver().getDoorPlate());
		} else {
			lv_item_id.setVisibility(View.GONE);
			add_address.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes the chosen slot label and stores timeIndex, which requestCreateOrder uses to look up
	 * arriveTimesId. A negative index falls back to slot 0. If the times list is empty, the label
	 * is cleared.
	 */
	private void updateTime(int time) {

		if (placeOrderBean.getArriveTime() == null) {
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();

		if (time < 0 || time >= placeOrderBean.getArriveTime().getTimes().size()+1) {
			time = 0;
		}
		if (placeOrderBean.getArriveTime().getTimes() != null
				&& placeOrderBean.getArriveTime().getTimes().size() > 0) {
			stringBuilder.append(placeOrderBean.getArriveTime().getTimes()
					.get(time).getViewStr());
		}
		timeIndex = time;
		tv_arrive_time.setText(stringBuilder.toString());
	}


	/**
	 * Shows the date label from getDateStr at the given position, with a leading space, and stores
	 * dateIndex. requestCreateOrder sends getDateList at that same index. A null list or an
	 * out-of-range position falls back to 0.
	 */
	private void updateDate(int position) {

		if (placeOrderBean.getArriveTime() == null) {
			return;
		}
		if (placeOrderBean.getArriveTime().getDateStr() == null || position < 0 || position >= placeOrderBean.getArriveTime().getDateStr().size()) {
			position = 0;
		}
		StringBuilder stringBuilder = new StringBuilder();
		if (placeOrderBean.getArriveTime().getDateStr() != null
				&& placeOrderBean.getArriveTime().getDateStr().size() > 0) {
			stringBuilder.append(" ");
			stringBuilder.append(placeOrderBean.getArriveTime().getDateStr()
					.get(position));
		}
		dateIndex = position;
		tv_arrive_date.setText(stringBuilder.toString());
	}

	/**
	 * Stores the index, where -1 means the default method. A method value below 100 is a discount
	 * rate: a method value of 95 shows the note "<name>享95折优惠". A value of 100 means full price,
	 * so the note is hidden and cleared.
	 */
	private void updateMethod(int index) {
		paymentMethodIndex = index;
		tv_pay_type.setText(getDefaultPaymentMethod(index).getName());
		if(getDefaultPaymentMethod(index).getMethod()<100){//100 是全额支付
			pay_notes_tv.setText(getDefaultPaymentMethod(index).getName()+"享"+getDefaultPaymentMethod(index).getMethod()+"折优惠");
			pay_notes_tv.setVisibility(View.VISIBLE);
		}else{
			pay_notes_tv.setVisibility(View.GONE);
			pay_notes_tv.setText("");
		}
	}

	/**
	 * Returns the entry at a valid index. Otherwise it returns the first entry whose isDefault is
	 * 1. When the list is missing or empty, or no entry is marked default, it returns a new empty
	 * bean instead of null.
	 */
	private PaymentMethodBean getDefaultPaymentMethod(int index) {
		PaymentMethodBean paymentMethodBean = new PaymentMethodBean();
		if (placeOrderBean == null
				|| placeOrderBean.getPaymentMethod() == null
				|| placeOrderBean.getPaymentMethod().size() < 1) {
			return paymentMethodBean;
		}
		if (index >= 0 && index < placeOrderBean.getPaymentMethod().size()) {
			return placeOrderBean.getPaymentMethod().get(index);
		} else {
			for (PaymentMethodBean bean : placeOrderBean.getPaymentMethod()) {
				if (bean.getIsDefault() == 1) {
					return bean;
				}
			}
			return paymentMethodBean;
		}
	}

	/**
	 * Clears and refills both parallel payment lists and the time label list from the current
	 * bean. It must run after each bean change so menu positions match the bean's lists.
	 */
	private void updatePayAndTimeList() {

		payList.clear();
		payNoteList.clear();
		if (placeOrderBean != null
				&& placeOrderBean.getPaymentMethod() != null
				&& placeOrderBean.getPaymentMethod().size() > 0) {
			for (PaymentMethodBean bean : placeOrderBean.getPaymentMethod()) {

				payList.add(bean.getName());
				if(bean.getMethod()<100){
					payNoteList.add(bean.getName()+"享"+bean.getMethod()+"折优惠");
				}else{
					payNoteList.add("");
				}
			}
		}

		timeList.clear();
		if (placeOrderBean != null && placeOrderBean.getArriveTime() != null
				&& placeOrderBean.getArriveTime().getTimes() != null
				&& placeOrderBean.getArriveTime().getTimes().size() > 0) {
			for (SimpleTimeBean bean : placeOrderBean.getArriveTime()
					.getTimes()) {
				timeList.add(bean.getViewStr());
			}
		}

	}

	/**
	 * 获取订单信息
	 */
	private void requestPlaceOrderBean() {

		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());

		if(type==2){
			params.put("isOutOrder", 1);
		}else{
			params.put("isOutOrder", 0);
		}
		if (placeOrderRequest == null) {
			placeOrderRequest = new Request<PlaceOrderBean>(
					REQUEST_PLACEORDERBEAN, 0, params, Constant.shopOrderInfo,
					PlaceOrderBean.class, this);
		} else {
			placeOrderRequest.setParams(REQUEST_PLACEORDERBEAN, 0, params, Constant.shopOrderInfo,
					PlaceOrderBean.class, this);
		}
		placeOrderRequest.startRequest();
	}

	/**
	 * 获取订单信息
	 */
	private void requestReloadOrderBean(long id) {

		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("orderReceiverId", id);
		params.put("orderId", placeOrderBean.getOrderId());

		if(type==2){
			params.put("isOutOrder", 1);
		}else{
			params.put("isOutOrder", 0);
		}

		if (placeOrderRequest == null) {
			placeOrderRequest = new Request<PlaceOrderBean>(
					REQUEST_PLACEORDERBEAN, 0, params, Constant.reloadOrder,
					PlaceOrderBean.class, this);
		} else {
			placeOrderRequest.setParams(REQUEST_PLACEORDERBEAN, 0, params, Constant.reloadOrder,
					PlaceOrderBean.class, this);
		}
		placeOrderRequest.startRequest();
	}

	/**
	 * 获取下单消息
	 */
	private void requestBadWeather() {

		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("shopId", Tapplication.shop.getShopId());
		params.put("version", "2.0.8");
		params.put("type", "1");
		if (badWeatherRequest == null) {
			badWeatherRequest = new Request<BadWeatherBean>(REQUEST_BAD_WEARTHER,
					0 , params, Constant.badWeather,
					BadWeatherBean.class, this);
		} else {
			badWeatherRequest.setParams(REQUEST_BAD_WEARTHER,
				0 , params, Constant.badWeather,
					BadWeatherBean.class, this);
		}
		badWeatherRequest.startRequest();
	}

	/**
	 * 创建订单
	 */
	private void requestCreateOrder() {
		
		if(placeOrderBean==null){
			Tapplication.showErrorToast("数据为空");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		if(type==2){
			params.put("isOutOrder", 1);
		}else{
			params.put("isOutOrder", 0);
		}
		if (type == 0 && placeOrderBean.getOrderReceiver() == null) {
			Tapplication.showErrorToast("请选择收货地址");
			return;
		}else if(type == 0 && (placeOrderBean.getArriveTime() == null
                || placeOrderBean.getArriveTime().getDateStr() == null
                || placeOrderBean.getArriveTime().getTimes() == null)){
			Tapplication.showErrorToast("请选择配送时间");
			return;
		}


		manager = WaitingDialogManager.getInstance();
		manager.showWaitingDialog(this, "");
		// Delivery orders send the same fields in both shop branches. The date is sent only when
		// the date list has entries. arriveTimesId is the chosen slot's id, or "0" when the label
		// reads "about one hour" or the time label is hidden.
		if(placeOrderBean.getOrderType() == 0){
			if(IsDefaultShop==0){//不是默认门店
				params.put("orderReceiverId", placeOrderBean.getOrderReceiver().getId());
				if(placeOrderBean.getArriveTime().getDateList().size() > 0){//如果有时间段
					params.put("arriveDate", placeOrderBean.getArriveTime().getDateList().get(dateIndex));

					if(!tv_arrive_time.getText().toString().contains("约一小时")&&tv_arrive_time.getVisibility()!=View.GONE){//如果选择了时间  获取有时间段
						params.put("arriveTimesId", placeOrderBean.getArriveTime().getTimes().get(timeIndex).getId());
					}else{//选择一小时
						params.put("arriveTimesId", "0");
					}
					XLog.d("---1",tv_arrive_time.getText().toString());
				}
			}else{//默认
				//时间控件显示 仍可以选择时间
				params.put("orderReceiverId", placeOrderBean.getOrderReceiver().getId());
				if(placeOrderBean.getArriveTime().getDateList().size() > 0){
					params.put("arriveDate", placeOrderBean.getArriveTime().getDateList().get(dateIndex));
					if(!tv_arrive_time.getText().toString().contains("约一小时")&&tv_arrive_time.getVisibility()!=View.GONE){
						params.put("arriveTimesId", placeOrderBean.getArriveTime().getTimes().get(timeIndex).getId());
					}else{
						params.put("arriveTimesId", "0");
					}
					XLog.d("---2",tv_arrive_time.getText().toString());
				}
			
			}

		}else if(placeOrderBean.getOrderType() == 1){
			params.put("orderReceiverId", placeOrderBean.getOrderReceiver().getId());
		}


		params.put("orderId", placeOrderBean.getOrderId());

		// couponId is left out when it is -1 (none available). Id 0 is sent, which tells the
		// server no coupon was chosen.
		if (placeOrderBean.getCouponId() >= 0) {
			params.put("couponId", placeOrderBean.getCouponId());
		}
		if (createOrderRequest == null) {
			createOrderRequest = new Request<OrderDetailsBean>(
					REQUEST_CREATE_ORDER, 0, params, Constant.createOrder,
					OrderDetailsBean.class, this);
		} else {
			createOrderRequest.setParams(REQUEST_CREATE_ORDER, 0, params, Constant.createOrder,
					OrderDetailsBean.class, this);
		}
		createOrderRequest.startRequest();
	}

	@Override
	public void onNetWorkSuccess(int requestCode, int tag, Object object) {

		switch (requestCode) {
		case REQUEST_PLACEORDERBEAN:

			// firstLoad is true only when no bean came with the intent and this is the first
			// reply, which is the one case where setViewisDefault has not run yet.
			boolean firstLoad = placeOrderBean == null;
			placeOrderBean = ((List<PlaceOrderBean>)object).get(0)	;
			// A null first element is replaced by an empty bean so the update methods below still
			// run.
			if(placeOrderBean == null){
				placeOrderBean = new PlaceOrderBean();
			}
			updatePayAndTimeList();
			updateView();
			if (firstLoad) {
				setViewisDefault();
			}
			break;
		case REQUEST_CREATE_ORDER:

			manager.dismissDialog();

			OrderDetailsBean orderbean = ((List<OrderDetailsBean>)object).get(0)	;

			// Nothing opens unless the server returned an order number. paymentMethodIndex -1
			// resolves to the default method here, just as it does on screen.
			if(orderbean.getOrderSn() != null){
				// Method id 3 opens PayDemoActivity, method id 2 opens the WeChat screen with
				// the full parameter map, and anything else goes to PayMoneyActivity. All use
				// RESULT_WALLET_PAY so success comes back to onActivityResult.
				if (getDefaultPaymentMethod(paymentMethodIndex).getId() == 3) {
					Intent intent = new Intent();
					intent.putExtra("order", orderbean);
					intent.putExtra("orderId", placeOrderBean.getOrderId());
					intent.putExtra("orderSnPay", orderbean.getOrderSnPay());
					intent.setClass(PayActivity.this, PayDemoActivity.class);
					startActivityForResult(intent, RESULT_WALLET_PAY);

				} else if(getDefaultPaymentMethod(paymentMethodIndex).getId() == 2){

					Intent intent = new Intent();
					intent.putExtra("order", orderbean);
					intent.putExtra("orderId", placeOrderBean.getOrderId());
					intent.putExtra("wxpay_params", orderbean.getMap());//微信需要传整个单
					intent.setClass(PayActivity.this, MainActivity.class);
					startActivityForResult(intent, RESULT_WALLET_PAY);
				}else {

					Intent intent = new Intent();
					intent.putExtra("order", orderbean);
					intent.putExtra("orderId", placeOrderBean.getOrderId());
					intent.setClass(PayActivity.this, PayMoneyActivity.class);
					startActivityForResult(intent, RESULT_WALLET_PAY);

				}
			}
			
			break;
		// This response is cast directly rather than taken from a list.
		case REQUEST_BAD_WEARTHER:
			BadWeatherBean bean = (BadWeatherBean)object;
			if(bean!=null&&bean.getContent()!=null&&bean.getContent().length()>0){
				tv_express_tip.setVisibility(View.VISIBLE);
				tv_express_tip.setText(bean.getContent());
			}else{
				tv_express_tip.setVisibility(View.GONE);
			}
			// Posted after the tip text is set, because the guide screen reads that text.
			handler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetWorkFailed(int requestCode, int tag, String reason) {
		if(manager!=null){
			manager.dismissDialog();
		}
	}

	@Override
	public void listItemCallBack(int position, int call) {
		switch (call) {
		case PAY:
			updateMethod(position);
			payBottomMenu.hide();
			break;
		case TIME:
			updateTime(position);
			timeBottomMenu.hide();
			break;
		case DATE:
			updateDate(position);
			dateBottomMenu.hide();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message 1 arrives after the tip reply. The guide opens only while the "PayActivity-0"
	 * preference still reads 0.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	case 1:
		if(preferences.getInt(Tag+"-"+ 0, 0)==0){
			//显示引导页
			showGuideDialog2();
		}
		break;

	default:
		break;
	}
	}};
	
	/**
	 * Builds a guide overlay anchored on the payment row with three images. The time image sits at
	 * x 0 and 198dp down. The text and button images are centered across the screen at half the
	 * screen width minus half the image width; for example, on a 1080-wide screen a 600-wide image
	 * starts at 240. The button sits 300dp plus the text image's height from the top.
	 */
	private void showGuideDialog() {
		FragmentGuideDialog groupGuideDialog = new FragmentGuideDialog(context, Tag, true);
		groupGuideDialog.addView(layout_pay, new FragmentGuideDialog.OnLayoutListener() {
			
			@Override
			public GuideDialog.GroupGuideImageView onLayout(View v, int left, int top, int model, int tag) {
				GuideDialog.GroupGuideImageView gvliv = new GuideDialog.GroupGuideImageView();
				if(context == null){
					return gvliv;
				}
				int[] WH = Utils.getDisplayWH(context);
				
				int[] sizeTime = Utils.getWH(context,R.mipmap.guide_pay_time);
				GuideDialog.GuideImageView timeGuideImageView = new GuideDialog.GuideImageView(R.mipmap.guide_pay_time, false,0,Utils.dip2px(context, 198),sizeTime);
				timeGuideImageView.setAlpha(1);
				gvliv.addGuideImageView(timeGuideImageView);
				
				int[] sizetext = Utils.getWH(context,R.mipmap.guide_pay_text);
				GuideDialog.GuideImageView textGuideImageView = new GuideDialog.GuideImageView(R.mipmap.guide_pay_text, false,WH[0]/2-sizetext[0]/2,Utils.dip2px(context,282),sizetext);
				gvliv.addGuideImageView(textGuideImageView);
				
				int[] sizeGotIt = Utils.getWH(context,R.mipmap.guide_shop_btn_ok);
				GuideDialog.GuideImageView gotItGuideImageView = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true,WH[0]/2-sizeGotIt[0]/2,Utils.dip2px(context,300)+sizetext[1],sizeGotIt);
				gvliv.addGuideImageView(gotItGuideImageView);
				return gvliv;
			}
		},false);
		groupGuideDialog.show();
	}
	
	/**
	 * The "guide" preferences file, opened in initView and read by the handler.
	 */
	private SharedPreferences preferences ; 
	
	/**
	 * Opens PayActivityGuide and passes it the current delivery tip text as "content".
	 */
	private void showGuideDialog2() {
		Intent guideIntent = new Intent(PayActivity.this, PayActivityGuide.class);
		guideIntent.putExtra("content", tv_express_tip.getText());
		startActivity(guideIntent);
	}
}
