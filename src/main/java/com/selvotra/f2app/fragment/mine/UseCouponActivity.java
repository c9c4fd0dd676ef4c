/*
 * Lets the user pick a coupon for an order and returns the choice to the calling screen as an
 * activity result. The caller's intent supplies a preselected index ("select"), the order fee and
 * a distribution flag. The fee and flag are sent with the request for usable and unusable coupons,
 * and both lists are shown through a new CouponChooseAdapter. Tapping a coupon, or the "no coupon"
 * button, returns RESULT_OK with a CouponBean under "couponBean"; leaving any other way returns
 * RESULT_CANCELED. The screen can also redeem an invitation code and then reloads the list. It
 * opens the usage history too. Each load goes through the handler's GET_DATA message.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AvailCouponBean;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.CouponBean;
import com.selvotra.f2app.bean.OrdersTypeInfo;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.CouponChooseAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用优惠券
 */
public class UseCouponActivity extends BaseActivity implements View.OnClickListener,
        CouponChooseAdapter.IOrderItemClickListener {
    private static final String TAG = "UseCouponActivity";
    private ImageView back_img;
    private RecyclerView recyclerview_orders;
    private TextView title;
    private LinearLayout ll_empty;
    /**
     * Handler message that triggers requestCoupon; it is posted at start and every time the window
     * regains focus.
     */
    private static final int GET_DATA = 0;//刷新界面数据
    private CouponChooseAdapter couponAdapter;
    private List<OrdersTypeInfo> ordersTypeInfoItemInfoList = new ArrayList<>();

    private List<CouponBean> couponList = new ArrayList<>();
    private List<CouponBean> couponCannotUsedList=new ArrayList<>();
    /**
     * After each fetch this holds the same list object as couponList, and it is what the adapter
     * shows as usable.
     */
    private List<CouponBean> curList = new ArrayList<>();
    private Request<AvailCouponBean> couponBeanRequest = null;
    private Request<BackBaseBean> backBeanRequest = null;

    /**
     * Read from the "select" extra. It is -1 when absent, and 0 marks "no coupon" as chosen; it is
     * also passed to the adapter.
     */
    private int curIndex = -1;// 筛选上一页传过来的值，查看是否有值并显示为选中状态
    /**
     * Read from the "orderFee" extra, defaulting to 0. It is sent with the coupon request and
     * passed to the adapter.
     */
    private int orderFee = 0;//下单时筛选条件项里
    private int distributionCouponStatus = 0;

    private static final int REQUEST_COUPON_HIS = 1;//发送请求
    /**
     * Request tags that onNetWorkSuccess switches on: REQUEST_COUPON for the list and
     * REQUEST_BALANCE_CHANGE for code redemption.
     */
    private static final int REQUEST_BALANCE_CHANGE = 2;//发送请求
    private static final int REQUEST_COUPON = 0;//发送请求
    private static final int RESULT_ORDERDETAIL = 1;//重新下单
    private LinearLayout layout_change;
    private EditText edt_code;
    private Button btn_change;
    private TextView tv_change_type;
    private RadioButton nonuse_btn;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    requestCoupon();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_mycoupon;
    }

    @Override
    protected void initView() {
        super.initView();
        back_img = $(R.id.back_img);
        ll_empty = $(R.id.ll_empty);
        recyclerview_orders = $(R.id.recyclerview_orders);
        layout_change = $(R.id.layout_change);
        edt_code = $(R.id.edt_code);
        btn_change = $(R.id.btn_change);
        tv_change_type = $(R.id.tv_change_type);
        nonuse_btn = $(R.id.nonuse_btn);
        title = $(android.support.v4.R.id.title);
        title.setText("我的优惠券");
        $(R.id.deviderline).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        tv_change_type.setOnClickListener(this);
        nonuse_btn.setOnClickListener(this);
    }

    @Override
    protected void dotherThing() {
        super.dotherThing();
        // The message is handled later on the main looper, after this method returns, so
        // requestCoupon already sees orderFee and distributionCouponStatus read from the intent
        // below.
        handler.sendEmptyMessage(GET_DATA);
        // Leaving without a choice reports cancel; a choice replaces this with RESULT_OK.
        setResult(RESULT_CANCELED);
        curIndex = getIntent().getIntExtra("select", -1);
        orderFee = getIntent().getIntExtra("orderFee", 0);
        distributionCouponStatus = getIntent().getIntExtra("distributionCouponStatus", 0);
        // Only index 0 checks the "no coupon" button; -1 and positive indexes leave it unchecked.
        if (curIndex == 0) {
            nonuse_btn.setChecked(true);
        } else {
            nonuse_btn.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setOrderAdapter() {
        // a new adapter for each fetch, so a reloaded list is shown
        couponAdapter = new CouponChooseAdapter(this, curList, couponCannotUsedList, curIndex,orderFee);
        // The empty view shows only when both lists are null or empty. For example, zero usable
        // but one unusable coupon still hides it.
        if ((curList != null && curList.size() > 0)||(couponCannotUsedList != null && couponCannotUsedList.size() > 0)) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
        recyclerview_orders.setAdapter(couponAdapter);
        recyclerview_orders.setHasFixedSize(true);
        // The layout manager and animator are set again on every reload, because this method runs
        // after each fetch.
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
            case R.id.btn_change:
                //兑换优惠券
                requestInvitationCodeChange(edt_code.getText().toString());
                break;
            case R.id.tv_change_type:
                //使用记录
                Intent intent = new Intent();
                intent.setClass(this, MyCouponHisActivity.class);
                startActivity(intent);
                break;
            case R.id.nonuse_btn:
                //不使用优惠券情况
                CouponBean bean = new CouponBean();
                bean.setCouponId(0L);
                bean.setCouponAmount(0);
                bean.setConsumptionAmount(0);
                nonuse_btn.setChecked(true);
                intent = new Intent();
                intent.putExtra("couponBean", bean);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;

        }

    }

    /**
     * Reloads the list each time the window gains focus, for example after coming back from the
     * history screen. This runs alongside the load sent from dotherThing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            handler.sendEmptyMessage(GET_DATA);
        }

    }

    //请求优惠券列表
    private void requestCoupon() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("orderFee", orderFee);
        params.put("distributionCouponStatus", distributionCouponStatus);
        // One request object is reused across reloads, reconfigured through setParams with the
        // current fee and flag.
        if (couponBeanRequest == null) {
            couponBeanRequest = new Request<AvailCouponBean>(REQUEST_COUPON, 0, params,
                    Constant.couponNewUrl, AvailCouponBean.class, this);
        } else {
            couponBeanRequest.setParams(REQUEST_COUPON, 0, params,
                    Constant.couponNewUrl, AvailCouponBean.class, this);
        }
        couponBeanRequest.startRequest();
    }

    private void requestInvitationCodeChange(String invitationCode) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("invitationCode", invitationCode);
        if (backBeanRequest == null) {
            backBeanRequest = new Request<BackBaseBean>(REQUEST_BALANCE_CHANGE, 0, params,
                    Constant.invitationCodeChange, BackBaseBean.class, this);
        } else {
            backBeanRequest.setParams(REQUEST_BALANCE_CHANGE, 0, params,
                    Constant.invitationCodeChange, BackBaseBean.class, this);
        }
        backBeanRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestTag, int resultType, Object bean) {

        switch (requestTag) {
            case REQUEST_COUPON:
                // The reply is treated as a list and only its first element is used; it carries
                // the usable and unusable coupons separately.
                couponList = ((List<AvailCouponBean>) bean).get(0).getCanUseList();
                couponCannotUsedList=((List<AvailCouponBean>) bean).get(0).getCanNotUseList();
                curList =couponList;
                setOrderAdapter();
                break;
            case REQUEST_BALANCE_CHANGE:
                BackBaseBean backBean = (BackBaseBean) bean;
                if (backBean == null) {
                    return;
                }
                // Request reports only retCode 1 here (a refusal goes to onNetWorkFailed); a reply
                // that carries the new coupon maps onto a bean without retCode. The list is then
                // fetched again so the new coupon shows up.
                Tapplication.showErrorToast("兑换成功");
                requestCoupon();
                break;
            default:
                break;

        }
    }


    /**
     * Failures are ignored, so the previously shown list stays on screen.
     */
    @Override
    public void onNetWorkFailed(int requestTag, int errorNo, String strMsg) {

    }


    @Override
    public void onItemClick(CouponBean bean) {
        Intent intent = new Intent();
        intent.putExtra("couponBean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
