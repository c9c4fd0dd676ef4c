/*
 * Hosts a ShoppingMallFragment in the device_imformation container of an otherwise empty layout.
 * initView reads the cookbookInfo, count and isCreate extras and passes isCreate on to the
 * fragment as an argument. When isCreate and Tapplication.isNumberOne are both true, the window is
 * made fully transparent. Activity results with request code 1 are forwarded to the fragment,
 * which already exists by then because onCreate built it.
 */
package com.selvotra.f2app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookbookInfo;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.fragment.shoppingMall.ShoppingMallFragment;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;

public class DeviceCookActivity extends BaseUserCenterFragmentActivity implements View.OnClickListener {

	private ShoppingMallFragment mShoppingMallFragment = null;
	private CookbookInfo cookbookInfo;
	private int deviceCount;
	private RemotePresenter mRemotePresenter;
	private boolean isCreate;
	private DeviceState ds;
	private int COOKING = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.empty);
		initView();
	}

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		// This activity supplies no user-centre presenter.
		return null;
	}

	@Override
	public RemotePresenter getmRemotePresenter() {
		return new RemotePresenter(this, this);
	}

	private void initView() {
		// Without extras the fields keep their defaults of null, 0 and false, so the fragment
		// receives isCreate false.
		if (getIntent().getExtras() != null) {
			cookbookInfo = (CookbookInfo) getIntent().getSerializableExtra("cookbookInfo");
			deviceCount = getIntent().getIntExtra("count", 0);
			isCreate = getIntent().getBooleanExtra("isCreate", false);
		}
		if (isCreate && Tapplication.isNumberOne) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// 0.0-1.0
			lp.alpha = 0;
			getWindow().setAttributes(lp);
		}
		// The field starts null and initView runs only from onCreate, so a new fragment is built
		// here each time the activity is created.
		if (mShoppingMallFragment == null) {
			mShoppingMallFragment = new ShoppingMallFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isCreate", isCreate);
			mShoppingMallFragment.setArguments(bundle);
		}
		Tapplication.utils.hideFragment1(this, R.id.device_imformation, mShoppingMallFragment);
		getmRemotePresenter();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Forwarded by hand so the fragment receives results for request code 1; other codes
			// go no further than the superclass.
			mShoppingMallFragment.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
