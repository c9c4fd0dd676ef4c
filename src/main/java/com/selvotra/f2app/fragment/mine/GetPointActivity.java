/*
 * Screen with a title, a back button and one tappable row that leads to the orders list. initView
 * binds the views and sets the title, and initListener routes both clickable views to this
 * activity's onClick. onClick then either opens MyOrdersActivity and closes this screen, or
 * behaves like the system back key.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.base.BaseActivity;

public class GetPointActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    private static final int LOGINOUT = 1;
    private TextView titlebar;
    private ImageView back_img;
    private RelativeLayout layout_getpoint;

    @Override
    protected void initView() {
        back_img = $(R.id.back_img);
        layout_getpoint = $(R.id.layout_getpoint);
        // The title view is found by the support library's title id, so the layout must contain a
        // TextView with that id, or the setText call below throws NullPointerException.
        titlebar = (TextView) findViewById(android.support.v4.R.id.title);
        titlebar.setText(getResources().getText(R.string.getpoint_title));

    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(this);
        layout_getpoint.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_getpoint;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_getpoint:
                startActivity(new Intent(GetPointActivity.this, MyOrdersActivity.class));
                // finish removes this screen from the back stack, so pressing back in the orders
                // list does not return here.
                finish();
                break;
            case R.id.back_img:
                onBackPressed();
                break;
        }
    }

    /**
     * Both network callbacks are empty, so any network result delivered here is ignored.
     */
    @Override
    public void onNetWorkSuccess(int tag, int responseState, Object obj) {

    }

    @Override
    public void onNetWorkFailed(int tag, int responseCode, String message) {

    }
}
