/*
 * Lists the member's coupons and redeems an exchange code. A Handler message posted from
 * dotherThing starts the coupon list request; its reply replaces curList and rebuilds the
 * RecyclerView adapter. Typing a non-blank code enables the redeem button. The redeem reply
 * reloads the list and, for a positive amount, opens a full-screen dialog showing the credited
 * sum. A link opens MyCouponHisActivity for past coupons.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AvailCouponBean;
import com.selvotra.f2app.bean.F2Bean.CouponBean;
import com.selvotra.f2app.bean.OrdersTypeInfo;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.CouponAdapter;
import com.selvotra.f2app.view.dialog.footDialog.ExchangeCouponsDialog;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener, CouponAdapter.IOrderItemClickListener {

    private static final int RESULT_WALLET_PAY = 0;
    private static final int RESULT_ORDERDETAIL = 0X01;

    private ImageView back_img;
    private TextView title;

    private static final String TAG = "MyCouponActivity";
    private Button btn_change;
    private LinearLayout ll_empty;

    //request mark id
    private static final int GET_DATA = 0;
    /**
     * Request ids are routed in onNetWorkSuccess; REQUEST_COUPON shares 0 with GET_DATA, which
     * never reaches that switch because it only travels through the Handler.
     */
    private static final int REQUEST_COUPON = 0;
    private static final int REQUEST_COUPON_HIS = 1;
    private static final int REQUEST_BALANCE_CHANGE = 2;

    // 优惠券列表
    private RecyclerView recyclerview_orders;
    /**
     * Filled by setRechangeAdapter with the "全部" and "待付款" entries, one of them marked clicked.
     */
    private List<OrdersTypeInfo> ordersTypeInfoItemInfoList = new ArrayList<>();

    private LinearLayout layout_change;
    private TextView tv_change_type;
    //兑换码
    private EditText edt_code;


    private CouponAdapter couponAdapter;
    private List<CouponBean> couponList = new ArrayList<>();
    private List<CouponBean> couponUsedList = new ArrayList<>();
    /**
     * The list currently shown; each coupon reply replaces it wholesale, and a null reply leaves
     * it null, which setOrderAdapter treats as empty.
     */
    private List<CouponBean> curList = new ArrayList<>();

    private Request<AvailCouponBean> couponBeanRequest = null;
    private Request<CouponBean> couponRequest = null;
    private Request<CouponBean> backBeanRequest = null;


    /**
     * Index of the tab marked clicked; must be 0 or 1, the only entries setRechangeAdapter
     * creates.
     */
    private int curIndex = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycoupon;
    }

    @Override
    protected void initView() {
        super.initView();
        back_img = (ImageView) $(R.id.back_img);
        ll_empty = (LinearLayout) $(R.id.ll_empty);
        recyclerview_orders = (RecyclerView) $(R.id.recyclerview_orders);
        layout_change = (LinearLayout) $(R.id.layout_change);
        edt_code = (EditText) $(R.id.edt_code);
        btn_change = (Button) $(R.id.btn_change);
        tv_change_type = (TextView) $(R.id.tv_change_type);
        title = (TextView) $(R.id.title);
        title.setText("我的优惠");
        $(R.id.deviderline).setVisibility(View.GONE);

        // Disabled until the code field holds non-blank text; the TextWatcher below keeps this in
        // step.
        btn_change.setEnabled(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        tv_change_type.setOnClickListener(this);

        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a code of only spaces keeps the button disabled and grey; any other
                // text enables it with the highlight color.
                if (!("".equals(edt_code.getText().toString().trim()))) {
                    btn_change.setEnabled(true);
                    btn_change.setTextColor(getResources().getColor(R.color.importance_iconColor));
                } else {
                    btn_change.setEnabled(false);
                    btn_change.setTextColor(Color.LTGRAY);
                }
            }
        });
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    // Runs after dotherThing returns, since the message is queued on this thread's
                    // looper rather than handled at once.
                    requestCoupon();
                    break;
            }

        }
    };

    @Override
    protected void dotherThing() {
        super.dotherThing();
        handler.sendEmptyMessage(GET_DATA);
        setAdapter();
        setNetWorkBroke(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setAdapter() {
        setRechangeAdapter(curIndex);
    }

    private void setRechangeAdapter(int index) {
        ordersTypeInfoItemInfoList = new ArrayList<>();
        ordersTypeInfoItemInfoList.add(new OrdersTypeInfo(0, 0, "全部", false));
        ordersTypeInfoItemInfoList.add(new OrdersTypeInfo(1, 1, "待付款", false));
        // Marks the tab at index as clicked; an index other than 0 or 1 throws
        // IndexOutOfBoundsException.
        ordersTypeInfoItemInfoList.get(index).setClicked(true);
    }

    /**
     * The empty placeholder shows when curList is null or has no
     * items.
     */
    private void setOrderAdapter() {
        // a new adapter for each list, so a reloaded list is shown
        couponAdapter = new CouponAdapter(this, curList);
        if (curList == null || curList.size() <= 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
        // The layout manager and item animator are set again on every reload, alongside the new
        // adapter.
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
            case R.id.tv_change_type:
                Intent changeTypeIntent = new Intent();
                changeTypeIntent.setClass(this, MyCouponHisActivity.class);
                this.startActivity(changeTypeIntent);
                break;
            //兑换码转化
            case R.id.btn_change:
                // The raw text is sent untrimmed; the watcher only ensures it is not blank.
                requestInvitationCodeChange(edt_code.getText().toString());
                break;
            case R.id.back_img:
                finish();
                break;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void requestCoupon() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (couponRequest == null) {
            // Created on first use, then reused by setParams, so repeated reloads share one
            // Request object.
            couponRequest = new Request(REQUEST_COUPON, 0, params, Constant.couponMy, CouponBean.class, this);
        } else {
            couponRequest.setParams(REQUEST_COUPON, 0, params, Constant.couponMy, CouponBean.class, this);
        }
        couponRequest.startRequest();
    }

    private void requestInvitationCodeChange(String invitationCode) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("invitationCode", invitationCode);
        if (backBeanRequest == null) {
            // The reply is parsed as a single CouponBean whose amount decides whether the credit
            // dialog appears.
            backBeanRequest = new Request(REQUEST_BALANCE_CHANGE, 0, params, Constant.invitationCodeChange, CouponBean.class, this);
        } else {
            backBeanRequest.setParams(REQUEST_BALANCE_CHANGE, 0, params, Constant.invitationCodeChange, CouponBean.class, this);
        }
        backBeanRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int id, int resultCode, Object backInfo) {
        switch (id) {
            case REQUEST_COUPON:
                // The list reply is cast without element checks and drives both the rows and the
                // empty placeholder.
                curList = (List<CouponBean>) backInfo;
                setOrderAdapter();
                break;
            case REQUEST_BALANCE_CHANGE:
                CouponBean bean = (CouponBean) backInfo;
                // The list is reloaded after every successful redemption, even when no dialog is
                // shown.
                requestCoupon();
                if (bean != null && bean.getAmount() > 0) {
                    showDilog(bean.getAmount());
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

    @Nullable
    private void showDilog(int amount) {
        // The amount is divided by 100 and shown without trailing zeros: 1050 shows "10.5元已入账", and 99 shows "0.99元已入账".
        final ExchangeCouponsDialog dialog = new ExchangeCouponsDialog(context, (BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString() + "元已入账"));
        Window window = dialog.getWindow();
        // Zero decor padding plus MATCH_PARENT width and height make the dialog fill the screen; a
        // touch outside its content cancels it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
