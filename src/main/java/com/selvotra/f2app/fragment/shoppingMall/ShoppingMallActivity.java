/*
 * Hosts one ShoppingMallFragment in the activity_frame layout and forwards every activity result
 * to it, doing nothing with its own network callbacks.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.content.Intent;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseFragmentActivity;

/**
 * 兑换商城：单独打开的商城页面，内容为 ShoppingMallFragment
 */
public class ShoppingMallActivity extends BaseFragmentActivity {
	/**
	 * Created with the activity and kept, so forwarded results reach the instance that was shown.
	 */
	private ShoppingMallFragment shoppingMallFragment = new ShoppingMallFragment();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_frame;
	}

	@Override
	protected void initView() {
		Tapplication.utils.hideFragment1(getSupportFragmentManager(), R.id.newFragment,
				shoppingMallFragment);
	}

	// The fragment starts its screens through this activity, so their results are passed on.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shoppingMallFragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both network callbacks are left empty here.
	 */
	@Override
	public void onNetWorkSuccess(int requestId, int extra, Object object) {

	}

	@Override
	public void onNetWorkFailed(int requestId, int extra, String errorMsg) {

	}
}
