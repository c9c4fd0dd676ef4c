/*
 * Shows the member's past coupons in the same layout as the coupon screen, with its redemption row
 * and type link hidden. dotherThing queues a Handler message that starts the history request. The
 * reply becomes curList and a fresh adapter is attached, showing the empty placeholder when there
 * are no rows. A result under RESULT_ORDERDETAIL either closes the screen or reloads the history.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.CouponBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.CouponAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyCouponHisActivity extends BaseActivity implements View.OnClickListener, CouponAdapter.IOrderItemClickListener {

    private static final int RESULT_WALLET_PAY = 0;
    private static final int RESULT_ORDERDETAIL = 0X01;

    private ImageView back_img;
    private TextView title;

    private static final String TAG = "MyCouponActivity";
    private LinearLayout ll_empty;

    //request mark id
    private static final int GET_DATA = 0;
    /**
     * Only REQUEST_COUPON_HIS is handled in onNetWorkSuccess; GET_DATA travels only through the
     * Handler.
     */
    private static final int REQUEST_COUPON_HIS = 1;
    private static final int REQUEST_ORDERAGAIN_CODE = 2;
    private static final int REQUEST_CANCELORDER_CODE = 4;

    // 优惠券列表
    private RecyclerView recyclerview_orders;

    private LinearLayout layout_change;

    private CouponAdapter couponAdapter;
    private List<CouponBean> couponList = new ArrayList<>();
    private List<CouponBean> couponUsedList = new ArrayList<>();
    private List<CouponBean> curList = new ArrayList<>();

    private Request<CouponBean> couponBeanRequest = null;
    private int curIndex = 0;


    @Override
    protected int getLayoutId() {
        // Shares activity_mycoupon with the coupon screen, so initView hides the parts that belong
        // to redemption.
        return R.layout.activity_mycoupon;
    }

    @Override
    protected void initView() {
        super.initView();
        back_img = (ImageView) $(R.id.back_img);
        ll_empty = (LinearLayout) $(R.id.ll_empty);
        recyclerview_orders = (RecyclerView) $(R.id.recyclerview_orders);
        layout_change = (LinearLayout) $(R.id.layout_change);
        layout_change.setVisibility(View.GONE);

        // Looked up only to hide it, so it is kept in a local rather than a field.
        TextView tv_change_type = (TextView) $(R.id.tv_change_type);
        tv_change_type.setVisibility(View.GONE);

        title = (TextView) $(R.id.title);
        title.setText("历史优惠券");
        $(R.id.deviderline).setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    requestCouponHistory();
                    break;
            }

        }
    };

    @Override
    protected void dotherThing() {
        super.dotherThing();

        // Queued rather than called, so the history request starts after dotherThing returns.
        handler.sendEmptyMessage(GET_DATA);
        setNetWorkBroke(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void setOrderAdapter() {
        // a new adapter for each list, so a reloaded list is shown
        couponAdapter = new CouponAdapter(this, curList);
        // Both null and empty lists show the placeholder; a null reply, for example, leaves
        // curList null and displays ll_empty.
        if (curList == null || curList.size() <= 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
        recyclerview_orders.setAdapter(couponAdapter);
        recyclerview_orders.setHasFixedSize(true);
        recyclerview_orders.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_orders.setItemAnimator(new DefaultItemAnimator());
        couponAdapter.setOnOrderClickListener(this);

        couponAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void requestCouponHistory() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (couponBeanRequest == null) {
            // Built once and reused via setParams on each reload triggered by GET_DATA.
            couponBeanRequest = new Request(REQUEST_COUPON_HIS, 0, params, Constant.couponUsedUrl, CouponBean.class, this);
        } else {
            couponBeanRequest.setParams(REQUEST_COUPON_HIS, 0, params, Constant.couponUsedUrl, CouponBean.class, this);
        }
        couponBeanRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int id, int resultCode, Object backInfo) {
        switch (id) {
            case REQUEST_COUPON_HIS:
                // Casting to a List never checks element types; a reply that is not a List throws
                // ClassCastException and is replaced by an empty list.
                try {
                    couponUsedList = (List<CouponBean>) backInfo;
                    curList = couponUsedList;
                } catch (Exception ex) {
                    couponUsedList = new ArrayList<>();
                    curList = couponUsedList;
                } finally {
                    // Placed in finally so the adapter and placeholder are redrawn on both paths,
                    // giving an empty screen instead of stale rows.
                    setOrderAdapter();
                }
                break;

        }

    }

    @Override
    public void onNetWorkFailed(int id, int resultCode, String backInfo) {
        switch (id) {
        }
    }

    @Override
    public void onItemClick(CouponBean data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_ORDERDETAIL:
                // RESULT_OK closes this screen too; any other result code reloads the history
                // through the Handler.
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    handler.sendEmptyMessage(GET_DATA);
                }
                break;

            default:
                break;
        }
    }
}
