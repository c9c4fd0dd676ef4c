/*
 * Specializes ShoppingMallFragment for one store, filling in the banner with table and store name,
 * the product request parameters, the payment hand-off and the shop type. setParams must run
 * before onCreateView, since initCookView reads tableNo, storeName and type while building the
 * banner and title. When a product response arrives, updateOtherView overwrites the banner texts
 * with the server's table code and shop name. On destroy the global shop id is set back to
 * Tapplication.lastShopID.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.PlaceOrderBean;
import com.selvotra.f2app.bean.F2Bean.ShopIndexBean;
import com.selvotra.f2app.fragment.mine.PayActivity;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

/**
 * 小店模块主页
 */
public class CookshopFragment extends ShoppingMallFragment {
	private TextView tv_table, tv_cookshop;

	private View rootView;
	private View mBarView;
	private FrameLayout shopbanner_iv;
	private ImageView back_img;
	private int type = 0;
	private String tableNo = "", storeName = "";
	private String shop_id;
	private Request<ShopIndexBean> shopIndexRequest = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class creates the root view. The banner frame is emptied and given the inflated
		// layout_cookshopbanner, whose two text views are kept for later updates.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		shopbanner_iv = (FrameLayout) rootView.findViewById(R.id.shopbanner_iv);
		mBarView = inflater.inflate(R.layout.layout_cookshopbanner, null);
		tv_table = (TextView) mBarView.findViewById(R.id.tv_table);
		tv_cookshop = (TextView) mBarView.findViewById(R.id.tv_cookshop);
		shopbanner_iv.removeAllViews();
		shopbanner_iv.addView(mBarView);
		initCookView(rootView);
		return rootView;
	}

	/**
	 * Stores the values read by initCookView, requestProducts, toPayOrder, getShopType and
	 * getTableCode, so it has to run before the view is created.
	 */
	public void setParams(String tableno, String shopid, String storeName,
			int type) {
		this.tableNo = tableno;
		this.shop_id = shopid;
		this.storeName = storeName;
		this.type = type;
	}

	public void initCookView(View view) {
		TextView title_shop_tv = (TextView) view
				.findViewById(android.support.v4.R.id.title);
		tv_table.setText("" + tableNo);
		tv_cookshop.setText("" + storeName);
		// Type 0 gets a banner 130 pixels high and showBanner 1. Any other type empties the banner
		// and shrinks it to 1 pixel, which leaves showBanner at 0.
		if (type == 0) { // 堂吃
			showBanner = 1;
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,130);
			shopbanner_iv.setLayoutParams(lp);
			title_shop_tv.setText("点餐");
		} else { // 外卖
			showBanner = 0;
			shopbanner_iv.removeAllViews();
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
			shopbanner_iv.setLayoutParams(lp);
			title_shop_tv.setText("净菜购买");
		}
		ImageView more_img = (ImageView) view.findViewById(R.id.more_img);
		more_img.setVisibility(View.GONE);
		ImageView back_img = (ImageView) view.findViewById(R.id.back_img);
		back_img.setImageResource(R.mipmap.nav_btn_back);
		back_img.setVisibility(View.VISIBLE);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, not only this fragment.
				getMyActivity().finish();

			}
		});
	}

	@Override
	protected void updateOtherView(ShopIndexBean shopIndexBean) {
		// A null bean leaves the banner texts as setParams set them.
		if (shopIndexBean ==null){
			return;
		}
		tv_table.setText("" + shopIndexBean.getTablecode());
		tv_cookshop.setText("" + shopIndexBean.getShopName());

	}

	protected void setShopAdapter() {
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出时恢复为之前的店铺id
		Tapplication.shop.setShopId(Tapplication.lastShopID);
	}

	@Override
	protected void readCache() {
	}

	@Override
	protected void writeCache() {
	}

	@Override
	protected void showGuideDialog() {
	}

	@Override
	protected void requestProducts(int catId) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("shop_id", shop_id);
		params.put("tablecode", tableNo);
		params.put("isOutOrder", type);
		params.put("catId",catId);
		if (shopIndexRequest == null) {
			shopIndexRequest = new Request<>(
					REQUEST_PRODUCTS, 0, params,
					Tapplication.litteShopProductAll, ShopIndexBean.class, this);
		} else {

			shopIndexRequest.setParams(REQUEST_PRODUCTS,
					0, params, Tapplication.litteShopProductAll,
					ShopIndexBean.class, this);
		}
		shopIndexRequest.startRequest();
	}

	@Override
	protected void toPayOrder(PlaceOrderBean orderBean) {
		Intent it = new Intent();
		it.setClass(getActivity(), PayActivity.class);
		it.putExtra("orderBean", orderBean);
		// The table label gets a suffix: tableNo "12" becomes "12号桌".
		it.putExtra("tableNo", tableNo + "号桌");
		it.putExtra("type", getShopType());
		startActivity(it);
	}


	@Override
	public void onNetWorkFailed(int requestId, int extra, String errorMsg) {
		switch (requestId) {
			// REQUEST_PRODUCTS is the product request from requestProducts. If it fails, the hosting activity
			// closes before the base handler runs.
			case REQUEST_PRODUCTS:
				getActivity().finish();
			break;
		}
		super.onNetWorkFailed(requestId, extra, errorMsg);
	}

	@Override
	protected int getShopType() {
		// Shifts the type by one: type 0 returns 1 and type 1 returns 2.
		return type +1 ;
	}

	@Override
	protected String getTableCode() {
		// Returns the table number given to setParams, or the empty default when setParams was
		// never called.
		return tableNo + "";
	}
}
