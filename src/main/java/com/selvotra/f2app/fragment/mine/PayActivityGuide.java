/*
 * Shows a guide screen for the pay flow and records in the "guide" preferences that it has been
 * seen. The optional "content" extra goes into the tip text. Tapping the image and pressing back
 * both go through setSharedPre, which writes the flag and closes the screen.
 */
package com.selvotra.f2app.fragment.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;

public class PayActivityGuide extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_activity_guide);
		initView();
	}

	private void initView() {
		String content = getIntent().getStringExtra("content");
		LinearLayout ll_express_tip = (LinearLayout) findViewById(R.id.ll_express_tip);
		TextView tv_express_tip = (TextView) findViewById(R.id.tv_express_tip);
		XLog.d("----content"+content);
		// Without content the tip text view is removed from the layout. With content its text is
		// set, but the view stays invisible while still holding its space. The tip container is
		// shown either way.
		if(TextUtils.isEmpty(content)){
			ll_express_tip.setVisibility(View.VISIBLE);
			tv_express_tip.setVisibility(View.GONE);
		}else{
			tv_express_tip.setText(content);
			ll_express_tip.setVisibility(View.VISIBLE);
			tv_express_tip.setVisibility(View.INVISIBLE);
		}
		
		findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSharedPre();
			}
		});
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setSharedPre();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setSharedPre() {
		SharedPreferences sharedPre = getSharedPreferences("guide", MODE_PRIVATE);
		Editor edit = sharedPre.edit();
		edit.putInt("PayActivity-0", 1).commit();
		finish();
	}
}
