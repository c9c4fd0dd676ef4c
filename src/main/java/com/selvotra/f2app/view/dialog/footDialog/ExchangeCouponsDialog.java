/*
 * Shows a coupon-exchange message in a plain Dialog. The two-argument constructor stores the text
 * and applies the waitigDialog style, onCreate puts the text in tv_exchange_success, and a tap on
 * either the close icon or the outer layout dismisses it.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

public class ExchangeCouponsDialog extends Dialog{
	
	private String  info;
	
	
	/**
	 * This constructor leaves info null and uses the default dialog theme, so the message view
	 * gets no text.
	 */
	public ExchangeCouponsDialog(Context context) {
		super(context);
	}
	
	public ExchangeCouponsDialog(Context context, String info) {
        super(context, R.style.waitigDialog);
        this.info=info;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exchange_coupons);
		TextView tv = (TextView) findViewById(R.id.tv_exchange_success);
        tv.setText(info);
        
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExchangeCouponsDialog.this.dismiss();
			}
		});
        
        // A tap anywhere on the root layout dismisses too, not only a tap on the icon.
        findViewById(R.id.ll_common_dialog_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExchangeCouponsDialog.this.dismiss();
			}
		});
	}

}
