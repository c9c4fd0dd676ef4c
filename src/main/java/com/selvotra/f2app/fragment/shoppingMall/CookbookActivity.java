/*
 * Shows one menu item's details, fetched from the server for the "menuId" intent extra, and lets
 * the user change that item's quantity in the shared ShopCart singleton, open the bottom cart
 * list, clear the cart or go to payment. dotherThing reads the extra, builds the cart badge,
 * registers with EventBus and starts networkRequest. A successful reply replaces productBean,
 * takes its count from the cart and calls updateView. Each quantity change writes productBean into
 * ShopCart and posts a sticky "reFreshShopCart" event, which UpdateShopCart answers by redrawing
 * the count, badge, total and confirm-button color from ShopCart's totals.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.DateUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CustomScrollView;
import com.selvotra.f2app.fragment.mine.PayActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.ShopCartGoodsAdapter;
import com.jauker.widget.BadgeView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 菜谱详情界面
 */
public class CookbookActivity extends BaseActivity implements View.OnClickListener, CustomScrollView.OnScrollListener {
	@SuppressWarnings("unused")
	private static final int MENUINFO_BACK = 1;
	private static final String TAG = "CookbookActivity";
	private SharedPreferences sp;
    private LinearLayout food_layout;
	private LinearLayout layout_price;
	private LinearLayout gray_back, network_broken_layout;// 网络异常显示
	private TextView tv_product_num, tv_price, tv_stock,
			tv_add_shopcart, cook_comment, tv_bottom,
			tv_total_money, tv_choosed_num, clear_shopcart_tv;
	private TextView homepage_cookbook_title, cook_time,material_tv;
	private ImageView img_bg, iv_close;
	private ImageButton ib_reduce, ib_add;
	private ImageView iv_shopcart;
	private ListView lv_shopcart;
	private ShopCartGoodsAdapter shopcartAdpter;
	private Button btn_confirm,btn_retry;
	/**
	 * Read from the int "menuId" extra (0 when the extra is absent) and sent as the menuId request
	 * parameter.
	 */
	private long menuId;
	private BadgeView badgeView;
	/**
	 * Starts as an empty bean so the click handlers always have an object to read before the first
	 * reply; onNetWorkSuccess replaces it.
	 */
	private ProductBean productBean=new ProductBean();
	/**
	 * Built on the first request and reused afterwards, with only its parameters reset.
	 */
	private Request<ProductBean>productBeanRequest=null;

	private void init() {
		homepage_cookbook_title = (TextView) findViewById(R.id.homepage_cookbook_title);
		img_bg = (ImageView) findViewById(R.id.cookbook_img_bg);
		img_bg.setImageResource(R.drawable.home_bg);
		cook_time = (TextView) findViewById(R.id.cook_time);
		cook_comment = (TextView) findViewById(R.id.cook_comment);
		network_broken_layout = (LinearLayout) findViewById(R.id.network_broken_layout);
		food_layout = (LinearLayout) findViewById(R.id.food_layout);
        btn_retry =(Button)findViewById(R.id.btn_retry);
		clear_shopcart_tv = (TextView) $(R.id.clear_shopcart_tv);
		btn_confirm = (Button) $(R.id.btn_confirm);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_product_num = (TextView) findViewById(R.id.tv_product_num);
		ib_reduce = (ImageButton) findViewById(R.id.ib_reduce);
		ib_add = (ImageButton) findViewById(R.id.ib_add);
		iv_shopcart = (ImageView) findViewById(R.id.iv_shopcart);
		lv_shopcart = (ListView) findViewById(R.id.lv_shopcart);
		tv_choosed_num = (TextView) findViewById(R.id.tv_choosed_num);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		gray_back = (LinearLayout) findViewById(R.id.gray_back);
		material_tv =(TextView) findViewById(R.id.material_tv);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);// 加入购物车
		TextView bv = (TextView) findViewById(R.id.bv_total_num);
		// The count is shown by badgeView, which dotherThing attaches to iv_shopcart, so this view
		// stays hidden.
		bv.setVisibility(View.GONE);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_stock = (TextView) $(R.id.tv_stock);
		layout_price = (LinearLayout) $(R.id.layout_price);
		tv_add_shopcart = (TextView) findViewById(R.id.tv_add_shopcart);
	}

	/** 设置整个界面获取焦点，让图片组件失去焦点 */
	private void setFocus() {
		img_bg.setFocusable(true);
		img_bg.setFocusableInTouchMode(true);
		img_bg.requestFocus();
	}

	/**
	 * Copies productBean into the views, then chooses between the quantity stepper and the add
	 * button, and finally refreshes the cart list and badge through updateShopCart.
	 */
	private void updateView() {
        if(productBean!=null) {
			cook_time.setText(DateUtil.parseTime(productBean.getUseTime())); // 设置烹饪时间
			if (!TextUtils.isEmpty(productBean.getMenuImg())) { // 用异步加载图片类将服务器端图片加载到imageview中
				Tapplication.mAsyncBitmapLoader.getImageLoad(productBean.getMenuImg(), img_bg);

			} else {
				img_bg.setImageResource(R.drawable.menu_and_menus_background_by_default); // 如果没有图片，显示默认图片
			}
			// Prices are held in hundredths: a menuPrice of 1250 becomes 12.5f before
			// Utils.floatTrans formats it.
			tv_price.setText("" + Utils.floatTrans((productBean.getMenuPrice() / 100f))); // 设置菜品价格
			homepage_cookbook_title.setText(productBean.getMenuName()); // 设置菜谱名
			cook_comment.setText(productBean.getMenuComment());
			tv_product_num.setText("" + productBean.getMenuCount());
			material_tv.setText(productBean.getMaterialNames());
			// Replaces the bean's count with ShopCart's count for this menu id, so the stepper
			// choice below follows what is already in the cart.
			productBean.setMenuCount(ShopCart.getIntance().getProuctCount((int) productBean.getMenuId()));
			// With no stock the price row is set INVISIBLE rather than GONE, so it keeps its place
			// in the layout.
			if (productBean.getStock() > 0) {
				tv_stock.setText("库存:" + productBean.getStock());
				layout_price.setVisibility(View.VISIBLE);
			} else {
				tv_stock.setText("已售完");
				layout_price.setVisibility(View.INVISIBLE);
			}
			// A count above 0 shows the minus, number and plus controls; a count of 0 shows only
			// the add-to-cart text.
			if (productBean.getMenuCount() > 0) {
				tv_product_num.setVisibility(View.VISIBLE);
				ib_reduce.setVisibility(View.VISIBLE);
				ib_add.setVisibility(View.VISIBLE);
				tv_add_shopcart.setVisibility(View.GONE);
			} else {
				tv_product_num.setVisibility(View.GONE);
				ib_reduce.setVisibility(View.GONE);
				ib_add.setVisibility(View.GONE);
				tv_add_shopcart.setVisibility(View.VISIBLE);
			}
			updateShopCart();
		}
	}
    @Override
	protected int getLayoutId() {
		return R.layout.cookbookv3;
	}


	@Override
	protected void initView() {

		init();
	}

	@Override
	protected void initListener() {
		super.initListener();
		btn_retry.setOnClickListener(this);
		ib_reduce.setOnClickListener(this);
		ib_add.setOnClickListener(this);
		iv_shopcart.setOnClickListener(this);
		gray_back.setOnClickListener(this);
		tv_bottom.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		clear_shopcart_tv.setOnClickListener(this);
		tv_add_shopcart.setOnClickListener(this);
		iv_close.setOnClickListener(this);

	}

	@Override
	protected void dotherThing() {
		super.dotherThing();
		sp = getSharedPreferences("UserInfo", MODE_PRIVATE); // 取出本地存储
		menuId=getIntent().getIntExtra("menuId", 0);
		XLog.d(TAG,"receiving parameters menuId="+menuId);
		XLog.i("demo_test","点击获取到的："+"receiving parameters menuId="+menuId);
		// The badge has to exist before any reply arrives, because updateView reaches
		// updateShopCart, which sets its text and visibility.
		badgeView = new BadgeView(this);
		badgeView.setTargetView(iv_shopcart);
		badgeView.setBadgeGravity(Gravity.RIGHT);
		badgeView.setBackground(12,Color.parseColor("#f46341"));
		badgeView.setVisibility(View.GONE);
		// Registration is needed for UpdateShopCart to receive events; onDestroy undoes it.
		EventBus.getDefault().register(this);
		// Index 0 of getSumCountPrice is the cart's item count; a non-empty cart gets the bright
		// confirm button.
		if(ShopCart.getIntance().getSumCountPrice()[0]>0){
			btn_confirm.setBackgroundColor(0xfff46341);
		}else{
			btn_confirm.setBackgroundColor(0xffbbbbbb);
		}
		networkRequest();
	}
	/**
	 * Without a network connection it shows only the error layout, whose retry button calls this
	 * again; otherwise it sends the detail request.
	 */
	private void networkRequest(){
		if(Utils.isNetworkAvailable(CookbookActivity.this)) {

			RequestParams params =new RequestParams();
			params.put("memberId", Tapplication.getMemberId());
			params.put("menuId",menuId);
			if(productBeanRequest==null) {
				// Uses request id 1, the same id that onNetWorkSuccess and onNetWorkFailed check.
				productBeanRequest = new Request<>(1, 0, params, Tapplication.productDetailUrl, ProductBean.class, CookbookActivity.this);
			}else{
				productBeanRequest.setParams(1,0,params,Tapplication.productDetailUrl,ProductBean.class,CookbookActivity.this);
			}
			productBeanRequest.startRequest();
			// The content is shown as soon as the request is sent; onNetWorkFailed swaps back to
			// the error layout.
			network_broken_layout.setVisibility(View.GONE);
			food_layout.setVisibility(View.VISIBLE);

		}else{
			network_broken_layout.setVisibility(View.VISIBLE);
			food_layout.setVisibility(View.GONE);
		}

	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window regains focus, for example on return from PayActivity, the detail
		// is fetched again so stock and cart counts are current.
		if(hasFocus){
			networkRequest();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img: // 点击后退
		case R.id.iv_close: // 点击关闭窗口
			finish();
			break;
		case R.id.ib_reduce: // 点击数量减按钮
			int count = productBean.getMenuCount();
			// Only a positive count is reduced. Reaching 0 hides the minus button and the number,
			// and the lower count is written to ShopCart.
			if (count > 0) {
				count--;
				if (count == 0) {
					ib_reduce.setVisibility(View.INVISIBLE);
					tv_product_num.setVisibility(View.INVISIBLE);
				}
				tv_product_num.setText(count + "");
				productBean.setMenuCount(count);
				ShopCart.getIntance().setProuct(productBean);
				// Posted as sticky so EventBus keeps the latest refresh event; this activity's own
				// UpdateShopCart receives it as well.
				EventBus.getDefault().postSticky(new updateStatuBean("reFreshShopCart","","",""));
				updateShopCart();
			}
			break;
		case R.id.ib_add: // 点击数量增加按钮
		case R.id.tv_add_shopcart:
			count = productBean.getMenuCount();
			if (count >= 0) {
				ib_reduce.setVisibility(View.VISIBLE);
				tv_product_num.setVisibility(View.VISIBLE);
				// The count cannot pass stock: with stock 3 and count 3 the toast appears and the
				// break leaves the screen open.
				if (count >= productBean.getStock()) {
					productBean.getStock();
					Tapplication.showErrorToast("库存不足");
					break;
				}
				count++;
				badgeView.setText(""+count);
				tv_product_num.setText(count + "");
				productBean.setMenuCount(count);
				ShopCart.getIntance().setProuct(productBean);
			EventBus.getDefault().postSticky(new updateStatuBean("reFreshShopCart","","",""));
			updateShopCart();
			}
			// Once a quantity has been added, or whenever the count is below 0, the detail screen
			// closes.
			finish();
			break;
		case R.id.gray_back: // 点击购物车列表遮罩灰色阴影，将界面恢复成收起时视图
			if (lv_shopcart.getVisibility() == View.VISIBLE) {
				lv_shopcart.setVisibility(View.GONE);
				gray_back.setVisibility(View.GONE);
				tv_choosed_num.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_confirm: // 点击马上付款
			// The countdown is reset before the empty check, so it also happens when the toast is
			// shown and the method returns.
			ShopCart.getIntance().setCountDown(0);
			if (ShopCart.getIntance().getSumCountPrice()[0] < 1) {
				Tapplication.showErrorToast("您还没选择商品");
				return;
			}
			Intent it = new Intent();
			it.setClass(CookbookActivity.this,PayActivity.class);
			startActivity(it);
			break;
			case R.id.btn_retry: //网络错误重新请求
				networkRequest();
				break;
		case R.id.clear_shopcart_tv: //点击清空购物车
			ShopCart.getIntance().clearShopCart();
			break;
		// Toggles the cart list. It opens only when the cart holds at least one item, and then
		// refreshes the adapter.
		case R.id.iv_shopcart: // 点击底部购物车
			if (lv_shopcart.getVisibility() == View.VISIBLE) { // 点击购物车，就将购物车列表图片关闭
				lv_shopcart.setVisibility(View.GONE);
				gray_back.setVisibility(View.GONE);
				tv_choosed_num.setVisibility(View.VISIBLE);
			} else {
				if (ShopCart.getIntance().getSumCountPrice()[0] > 0) {
					lv_shopcart.setVisibility(View.VISIBLE);
					gray_back.setVisibility(View.VISIBLE);
					tv_choosed_num.setVisibility(View.GONE);
					setShopcartAdapter();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread because it touches views. Events of any other type are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void UpdateShopCart(updateStatuBean rb){
		if ("reFreshShopCart".equals(rb.getType())) {
			setShopcartAdapter();
			float[] data = ShopCart.getIntance().getSumCountPrice();
			// Index 1 is the cart total in hundredths: 2590 shows as 25.9 after floatTrans.
			tv_total_money.setText("" + Utils.floatTrans((((int) data[1]) / 100f))); // 设置购物车列表中各产品的总价
			if (((int) data[0]) > 0) {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.setText("" + ((int) data[0]));
				tv_product_num.setText(""+ShopCart.getIntance().getProuctCount(productBean.getMenuId()));
				btn_confirm.setBackgroundColor(0xfff46341); // 当购物车数量大于0时，将确认按钮置成亮色(f46341)


				tv_add_shopcart.setVisibility(View.GONE);
			} else {
				// An empty cart collapses the list and its gray overlay and hides the stepper,
				// leaving only the add-to-cart text.
				btn_confirm.setBackgroundColor(0xffBBBBBB); // 当购物车数量为0时，将确认按钮置为灰色(bbbbbb)
				badgeView.setVisibility(View.GONE);
				lv_shopcart.setVisibility(View.GONE);
				gray_back.setVisibility(View.GONE);
				tv_choosed_num.setVisibility(View.VISIBLE);

				ib_reduce.setVisibility(View.INVISIBLE);
				tv_product_num.setVisibility(View.INVISIBLE);
				ib_add.setVisibility(View.INVISIBLE);
				tv_add_shopcart.setVisibility(View.VISIBLE);


			}
		}
	}
		/**
		 * Creates the adapter on first use; later calls hand it the current cart list and notify
		 * it, so the ListView keeps the same adapter.
		 */
		private void setShopcartAdapter(){
		if (shopcartAdpter == null) {
			shopcartAdpter = new ShopCartGoodsAdapter(this,
					ShopCart.getIntance().getShopCartList(),
					true);
			lv_shopcart.setAdapter(shopcartAdpter);
		} else {
			shopcartAdpter.changeData(ShopCart.getIntance().getShopCartList(),true);
			shopcartAdpter.notifyDataSetChanged();
		}
	}

	/**
	 * Same total and badge refresh as UpdateShopCart, but without changing the confirm button or
	 * the stepper visibility.
	 */
	private void updateShopCart() {
		setShopcartAdapter();
		float[] data = ShopCart.getIntance().getSumCountPrice();
		tv_total_money.setText("" + Utils.floatTrans((((int) data[1]) / 100f))); // 设置购物车列表中各产品的总价
		if (((int) data[0]) > 0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText("" + ((int) data[0]));
		}else{
			badgeView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, EventBus would keep the destroyed activity registered and go on delivering
		// events to it.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onScroll(int scroY) {

	}

    @Override
	public void onNetWorkSuccess(int requestId, int extra, Object object) {
        switch(requestId){
            case 1:
				// Expects a list with at least one product; only the first is used.
				List<ProductBean>data=(List<ProductBean>)object;
				ProductBean productBean=data.get(0);
                if(productBean!=null){
                    this.productBean=productBean;
                    // The server's count is replaced by the cart's, so the screen reflects what
                    // the user has already chosen.
                    this.productBean.setMenuCount(ShopCart.getIntance().getProuctCount(this.productBean.getMenuId()));
                    updateView();
                }
                break;

        }


	}

	@Override
	public void onNetWorkFailed(int requestId, int extra, String errorMsg) {
		// Only a failure of the detail request (id 1) switches to the error layout with the retry
		// button.
		if(requestId==1){
			network_broken_layout.setVisibility(View.VISIBLE);
			food_layout.setVisibility(View.GONE);
		}


	}

}
