/*
 * Hosts a CookshopFragment in R.id.newFragment, passing the table number, store name, shop id and
 * order type from intent extras through setParams before the fragment is shown. Its network
 * callbacks do nothing.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.support.v4.app.FragmentManager;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseFragmentActivity;

/**
 * 扫码点餐和点填写的入口处
 * 
 */
public class CookshopActivity extends BaseFragmentActivity {
	private static final String TAG = "CookshopActivity";
	FragmentManager fragManager;
	private CookshopFragment cookshopFragment = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_frame;
	}

	@Override
	protected void initView() {

		fragManager = getSupportFragmentManager();
		if (cookshopFragment == null) {
			cookshopFragment = new CookshopFragment();
		}
		// Defaults to 1 when the extra is absent, which the fragment treats like any non-zero
		// type, taking its non-dine-in banner branch.
		int type = getIntent().getIntExtra("type", 1);
		String tableno = getIntent().getStringExtra("tableNo");
		String storeName = getIntent().getStringExtra("storeName");
		String shopId = getIntent().getStringExtra("shopid");
		cookshopFragment.setParams(tableno, shopId, storeName, type);
		// The fragment is handed to hideFragment1 only while it is not already visible.
		if (!cookshopFragment.isVisible() && fragManager != null) {
			Tapplication.utils.hideFragment1(fragManager, R.id.newFragment,
					cookshopFragment);
		}

	}

	@Override
	protected void initListener() {

		super.initListener();
	}

	@Override
	protected void dotherThing() {

		super.dotherThing();
	}

	@Override
	public void onNetWorkSuccess(int requestId, int extra, Object object) {

	}
	@Override
	public void onNetWorkFailed(int requestId, int extra, String errorMsg) {


	}
}
