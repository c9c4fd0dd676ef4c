/*
 * Shows one order's details and runs the actions a customer can take on it. dotherThing reads the
 * order id from the launching intent and requests the detail record. onNetWorkSuccess routes every
 * reply by request code: the detail reply fills the screen, then posts handler messages that start
 * the bad-weather and dispatch requests. The order status index decides the title text, the icon,
 * the action buttons and the dispatch panel. For unpaid orders a Timer posts a COUNTDOWN message
 * each second, and the handler shows the remaining payment time on the main thread. Button clicks
 * start the cancel, reorder, remind, comment and pay flows, and most of these reload the details
 * when they finish.
 */
package com.selvotra.f2app.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.TelephoneCallDialogManager;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.DateUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.BadWeatherBean;
import com.selvotra.f2app.bean.F2Bean.DispatchInfoBean;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.F2Bean.ShopCartBean;
import com.selvotra.f2app.custommethod.CommonPopupWindowRemoveBind;
import com.selvotra.f2app.custommethod.NoScrollListview;
import com.selvotra.f2app.fragment.shoppingMall.PayMoneyActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.OrderMenuAdapter;
import com.selvotra.f2app.view.dialog.footDialog.FloatDialog;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListview lv_shopcart_goods;
    private TextView tv_name, tv_phone, tv_address, tv_arrive_time, tv_pay_type, tv_deliverfee, tv_totals, tv_ordersn,
            tv_ordertime, title;
    private TextView tv_discount, tv_called, tv_coupon;
    private ImageView back_img, more_img;
    private TextView tv_shopname;
    private LinearLayout layout_brandstory, layout_time, layout_deliverfee, layout_mailno;
    private RelativeLayout lv_item_id, layout_status_1, layout_status_5, rl_total, rl_total_super;
    private Button btn_submit;
    private View deviderline;
    private TextView line;
    private ScrollView scrollView;
    private Button btn_cancel, btn_cancel_2, btn_more, btn_comment;
    private TextView tv_total, tv_express_reminding, tv_order_status_desc;
    private Button btn_more_1, btn_reminder;
    /**
     * Stays null until the first detail reply. After that reply it is never null, because an empty
     * reply is replaced by a blank bean. requestBadWeather, requestDispatchInfo and
     * setDispatchView read it without a check, so they are only reached once a detail reply has
     * set it.
     */
    private OrderDetailsBean orderDetailsBean = null;
    /**
     * Each Request below is created on first use and then reused through setParams, so repeated
     * clicks or reloads do not build new request objects.
     */
    private Request<OrderDetailsBean> placeOrderRequest = null;
    private Request<ShopCartBean> orderAgainRequest = null;
    private Request<BackBaseBean> cancelOrderRequest = null;
    private Request<BackBaseBean> remindOrderRequest = null;

    private LinearLayout layout_order_status;

    private LinearLayout ll_dispatchInfo, ll_dispatchInfo_2;
    private ImageView iv_dispatch_qishou, iv_dispatch_me;
    private TextView tv_dispatch_prepare, tv_dispatch_call;
    private DispatchInfoBean dispatchInfoBean;

    private WaitingDialogManager manager;
    /**
     * Handler message codes are COUNTDOWN (0), REQUEST_BAD_WEARTHER (5) and REQUEST_DISPATCHING
     * (7). They must differ from each other because handleMessage switches on them. Sharing 0 with
     * REQUEST_PLACEORDERBEAN is harmless, since that constant is only matched in the network
     * callbacks.
     */
    private static final int COUNTDOWN = 0;
    /**
     * Seconds left to pay. It is only changed on the main thread: in updatePayTimeLeft and in the
     * handler's COUNTDOWN branch.
     */
    private int countDown = 0;

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to decide what
     * to do when a child screen returns.
     */
    private static final int RESULT_CHOOSE_ADDRESS = 0;
    private static final int RESULT_WALLET_PAY = 1;
    private static final int RESULT_SHOW_ORDERDETAIL = 2;
    private static final int RESULT_COMMENT = 3;

    /**
     * Created on the main thread, so it is bound to the main looper. The Timer thread only posts
     * messages here, and every view update happens on the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    // Runs once per COUNTDOWN message (each second from the timer). At zero it stops
                    // the timer and pins the value at 0, so the count never goes negative.
                    if (countDown <= 0) {
                        cancelTimer();
                        countDown = 0;
                    } else {
                        countDown--;
                    }
                    // Prints minutes and seconds as two digits each by splitting out the tens and
                    // units. For example, 605 seconds gives 605/60 = 10, shown as "1" and "0", and
                    // 605%60 = 5, shown as "0" and "5", so the text reads 支付剩余时间10分钟05秒.
                    tv_order_status_desc.setText("支付剩余时间" + countDown / 60 / 10 + countDown / 60 % 10 + "分钟"
                            + countDown % 60 / 10 + countDown % 60 % 10 + "秒");
                    break;
                // Reaching the network through a handler message means the request starts after
                // the current detail reply has been fully handled.
                case REQUEST_BAD_WEARTHER:
                    requestBadWeather();
                    break;
                case REQUEST_DISPATCHING:
                    requestDispatchInfo();
                    break;

            }
        }
    };
    private RelativeLayout rl_cancel_ok;
    private ImageView iv_order_status;
    private TextView tv_order_status;
    private TextView tv_express_tip, tv_mailno;
    /**
     * Base of the parcel-tracking page. The tracking number shown in tv_mailno is appended
     * directly as the query value.
     */
    private String mailnoUrl = "http://www.sf-express.com/mobile/cn/sc/dynamic_function/waybill/waybill_query_info.html?billno=";

    /**
     * Indexed directly by the order status (0 to 6). images_status is the parallel icon array of
     * the same length. The bounds check before indexing is in updateView.
     */
    private String[] order_status = {"未确认", "待付款", "待备货", "待发货", "待收货", "已完成", "已取消"};
    private int[] images_status = {R.mipmap.xiang_fukuan, R.mipmap.xiang_fukuan, R.mipmap.xiang_fahuo,
            R.mipmap.xiang_fahuo, R.mipmap.xiang_shouhuo, R.mipmap.xiang_wanc, R.mipmap.xiang_quxiao};
    private List<AddressBean> mList;
    private OrderMenuAdapter adapter;

    private TextView case_tips_tv;
    private Button btn_confirm;

    /**
     * Sent as a long extra and narrowed to int. It defaults to 0 when the extra is absent, and it
     * is used as the orderId parameter of every request.
     */
    private int orderId = 0;
    private LinearLayout layout_pay;

    @Override
    public void initView() {
        // Binds every view once. The top-right image is set up as the service-call icon here
        // rather than in the layout.
        layout_brandstory = $(R.id.layout_brandstory);
        layout_time = $(R.id.layout_time);
        layout_deliverfee = $(R.id.layout_deliverfee);
        lv_shopcart_goods = $(R.id.lv_shopcart_goods);
        tv_ordertime = $(R.id.tv_ordertime);
        tv_ordersn = $(R.id.tv_ordersn);
        btn_submit = $(R.id.btn_submit);
        back_img = $(R.id.back_img);
        more_img = $(R.id.more_img);
        tv_name = $(R.id.tv_name);
        tv_called = $(R.id.tv_called);
        tv_phone = $(R.id.tv_phone);
        tv_address = $(R.id.tv_address);
        tv_arrive_time = $(R.id.tv_arrive_time);
        tv_pay_type = $(R.id.tv_pay_type);
        tv_deliverfee = $(R.id.tv_deliverfee);
        tv_totals = $(R.id.tv_totals);
        tv_discount = $(R.id.tv_discount);
        tv_coupon = $(R.id.tv_coupon);
        title = $(R.id.title);
        case_tips_tv = $(R.id.case_tips_tv);
        lv_item_id = $(R.id.lv_item_id);
        deviderline = $(R.id.deviderline);
        line = $(R.id.line);
        scrollView = $(R.id.scrollView);
        tv_shopname = $(R.id.tv_shopname);
        btn_cancel = $(R.id.btn_cancel);

        btn_more = $(R.id.btn_more);
        btn_comment = $(R.id.btn_comment);
        tv_express_tip = $(R.id.tv_express_tip);
        tv_mailno = $(R.id.tv_mailno);
        layout_mailno = $(R.id.layout_mailno);
        more_img.setVisibility(View.VISIBLE);
        more_img.setImageResource(R.mipmap.service);
        deviderline.setVisibility(View.GONE);
        title.setText("订单详情");

        $(R.id.deviderline).setVisibility(View.GONE);
        tv_order_status_desc = $(R.id.tv_order_status_desc);
        tv_order_status = $(R.id.tv_order_status);
        iv_order_status = $(R.id.iv_order_status);
        tv_express_reminding = $(R.id.tv_express_reminding);

        layout_order_status = $(R.id.layout_order_status);
        layout_status_5 = $(R.id.layout_status_5);
        layout_status_1 = $(R.id.layout_status_1);

        btn_cancel_2 = $(R.id.btn_cancel_2);
        btn_more_1 = $(R.id.btn_more_1);
        btn_reminder = $(R.id.btn_reminder);

        ll_dispatchInfo = $(R.id.ll_dispatchInfo);
        tv_dispatch_prepare = $(R.id.tv_dispatch_prepare);
        ll_dispatchInfo_2 = $(R.id.ll_dispatchInfo_2);
        iv_dispatch_qishou = $(R.id.iv_dispatch_qishou);
        iv_dispatch_me = $(R.id.iv_dispatch_me);
        tv_dispatch_call = $(R.id.tv_dispatch_call);
        layout_pay = $(R.id.layout_pay);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.f2_orderdetail_activity;
    }

    @Override
    protected void dotherThing() {
        super.dotherThing();
        // getLongExtra returns 0 when no orderId was passed. The cast keeps only the low 32 bits
        // of a larger value.
        orderId = (int) getIntent().getLongExtra("orderId", 0l);
        requestPlaceOrderBean();
        // The caller gets RESULT_CANCELED unless a reorder succeeds, because that branch replaces
        // it with RESULT_OK before finishing.
        setResult(RESULT_CANCELED);
        setNetWorkBroke(null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
        more_img.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_cancel_2.setOnClickListener(this);

        btn_more.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_more_1.setOnClickListener(this);

        btn_reminder.setOnClickListener(this);
        tv_mailno.setOnClickListener(this);

        tv_dispatch_call.setOnClickListener(this);
        lv_shopcart_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (orderDetailsBean == null || orderDetailsBean.getOrderCart() == null
                        || orderDetailsBean.getOrderCart().getCartItem() == null
                        || orderDetailsBean.getOrderCart().getCartItem().size() <= position) {
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.btn_cancel:
            case R.id.btn_cancel_2:
                // Asks for confirmation first. Only the listener passed here triggers
                // requestCancellOrder, and a successful cancel reloads the details.
                new CommonPopupWindowRemoveBind(this, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestCancellOrder(orderDetailsBean);
                    }
                }, "取消", "您是否要取消该订单？", "是", "否").show();

                break;
            case R.id.tv_dispatch_call:
                // Does nothing until a dispatch reply with a rider phone has arrived.
                if (dispatchInfoBean == null || TextUtils.isEmpty(dispatchInfoBean.getRiderPhone())) {
                    return;
                }
                Intent phoneIntent = new Intent();
                // 设置系统Action
                phoneIntent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + dispatchInfoBean.getRiderPhone());
                phoneIntent.setData(data);
                context.startActivity(phoneIntent);
                break;
            case R.id.tv_mailno:
                // A text of one character or less counts as having no tracking number.
                if (tv_mailno.getText() == null || tv_mailno.getText().toString().length() <= 1)
                    return;
                Uri uri = Uri.parse(mailnoUrl + tv_mailno.getText().toString());
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
                break;
            case R.id.btn_more_1:
            case R.id.btn_more:
                requestOrderAgain(orderDetailsBean);
                break;
            case R.id.btn_comment:
                intent = new Intent(context, CommentActivity.class);
                intent.putExtra("orderId", orderId);
                // Cart items go through as a Serializable list, or null when the order has no
                // cart.
                intent.putExtra("menuList", orderDetailsBean.getOrderCart() == null ? null : (Serializable) orderDetailsBean.getOrderCart().getCartItem());
                intent.putExtra("arriveTime", orderDetailsBean.getOrderFinishTime());
                // When the comment screen returns, the RESULT_COMMENT branch reloads the details
                // whatever the result code. This lets the button row switch from the comment
                // layout to the reorder button.
                startActivityForResult(intent, RESULT_COMMENT);
                break;
            case R.id.btn_reminder:
                requestOrderReminder(orderDetailsBean);
                break;
            case R.id.btn_submit:
                intent = new Intent();
                intent.putExtra("order", orderDetailsBean);
                intent.putExtra("orderId", orderId);
                intent.setClass(this, PayMoneyActivity.class);
                // Payment reports back through RESULT_WALLET_PAY. On RESULT_OK this screen closes
                // instead of refreshing.
                startActivityForResult(intent, RESULT_WALLET_PAY);

                break;
            case R.id.more_img:
                TelephoneCallDialogManager dialogManager = TelephoneCallDialogManager.getInstance();
                Bundle bundle = new Bundle();
                // The dialog shows this number string as its title, with cancel and call-now
                // labels.
                bundle.putString("title", "0000-00000000");
                bundle.putString("cancelStr", "取消");
                bundle.putString("okStr", "马上呼叫");

                // Sets the application-wide isDlgShowing flag before the dialog is shown.
                Tapplication.isDlgShowing = true;
                dialogManager.showFloatDialog(this, bundle);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CHOOSE_ADDRESS:
                if (resultCode == RESULT_OK && orderDetailsBean != null) {
                    // Replaces only the receiver. updateAddress then redraws just the address
                    // rows, not the whole screen.
                    orderDetailsBean.setOrderReceiver((AddressBean) data.getSerializableExtra("address"));
                    updateAddress();
                }
                break;
            case RESULT_WALLET_PAY:
                if (resultCode == RESULT_OK) {
                    this.finish();
                }
                break;
            case RESULT_SHOW_ORDERDETAIL:
                // Runs for any result code, so returning from that child always leads to the home
                // screen.
                jumpToHome();
                break;
            // 评价
            case RESULT_COMMENT:
                requestPlaceOrderBean();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("rawtypes")
    private void jumpToHome() {
        Intent intent = new Intent();
        intent.setClass(OrderDetailsActivity.this, FragmentManagement.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the status title and icon from the status index. Statuses 0 and 1 show the payment
     * countdown. Statuses 2 and 3 show the expected arrival, or 预计1小时送达 when a small-shop order
     * has no arrival time. Status 4 does the same but uses the delivery date text for order type
     * 1. Any other status hides the description and stops the countdown.
     */
    private void setTitleProssText() {
        tv_order_status.setText(order_status[orderDetailsBean.getOrderStatus()]);
        iv_order_status.setImageResource(images_status[orderDetailsBean.getOrderStatus()]);
        if (orderDetailsBean.getOrderStatus() == 0 || orderDetailsBean.getOrderStatus() == 1) {
            tv_order_status_desc.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // Refreshing an unpaid order restarts the countdown from the server expiry time,
            // because updatePayTimeLeft cancels any running timer first.
            updatePayTimeLeft(orderDetailsBean.getExpireTime());
        } else if (orderDetailsBean.getOrderStatus() == 2 || orderDetailsBean.getOrderStatus() == 3) {
            if (orderDetailsBean.getIsLitterShop() == 1 && orderDetailsBean.getArriveTime() == null) {
                tv_order_status_desc.setText("预计1小时送达");
            } else {
                tv_order_status_desc.setText("预计" + orderDetailsBean.getArriveTime() + "送达");
            }
            // Order type 1 replaces the status title and hides the arrival line while the order
            // waits for shipment.
            if (orderDetailsBean.getOrderType() == 1) {
                tv_order_status.setText("已支付，等待商家发货");
                tv_order_status_desc.setVisibility(View.GONE);
            }

        } else if (orderDetailsBean.getOrderStatus() == 4) {
            if (orderDetailsBean.getIsLitterShop() == 1 && orderDetailsBean.getArriveTime() == null) {
                tv_order_status_desc.setText("预计1小时送达");
            } else {
                tv_order_status_desc.setText("预计" + orderDetailsBean.getArriveTime() + "送达");
            }
            if (orderDetailsBean.getOrderType() == 1) {
                tv_order_status_desc.setText(orderDetailsBean.getDeliveryDateStr());
            }
            tv_order_status_desc.setVisibility(View.VISIBLE);
        } else {
            tv_order_status_desc.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            // Stops a countdown left over from the unpaid state, for example after cancelling
            // triggers a reload.
            cancelTimer();
        }
    }

    /**
     * 更新界面内容
     */
    @SuppressWarnings("rawtypes")
    private void updateView() {
        // Redraws the whole screen from orderDetailsBean. It runs after each detail reply, so it
        // must reset anything a previous status may have shown.
        if (orderDetailsBean == null) {
            return;
        }
        // Small-shop orders show the brand, time and delivery fee rows. For order type 1 the time
        // row ends up hidden in both branches.
        if (orderDetailsBean.getIsLitterShop() == 1) {
            layout_brandstory.setVisibility(View.VISIBLE);
            layout_time.setVisibility(View.VISIBLE);
            layout_deliverfee.setVisibility(View.VISIBLE);
            if (orderDetailsBean.getOrderType() == 1) {
                if (orderDetailsBean.getOrderStatus() == 5)
                    layout_time.setVisibility(View.GONE);
                else
                    layout_time.setVisibility(View.GONE);
            }
        }

        tv_shopname.setText(orderDetailsBean.getShopName());

        scrollView.setVisibility(View.VISIBLE);

        // setTitleProssText indexes the status arrays directly, so it only runs when the status
        // lies between 0 and the length of Utils.OrderStatus.
        if (orderDetailsBean.getOrderStatus() >= 0 && orderDetailsBean.getOrderStatus() < Utils.OrderStatus.length) {
            setTitleProssText();
        }

        // Each branch first hides every status-specific control, so that a reload never leaves
        // buttons from the previous status visible. Status 1 shows the pay bar, 3 the cancel
        // button, 4 the reminder button, 5 without a comment the comment bar, and 5 with a comment
        // the reorder button.
        if (orderDetailsBean.getOrderStatus() == 1) {
            setVisibleGone();
            layout_status_1.setVisibility(View.VISIBLE);
            layout_pay.setVisibility(View.GONE);
        } else if (orderDetailsBean.getOrderStatus() == 2) {
            setVisibleGone();
        } else if (orderDetailsBean.getOrderStatus() == 3) {
            setVisibleGone();
            btn_cancel_2.setVisibility(View.VISIBLE);
        } else if (orderDetailsBean.getOrderStatus() == 4) {
            setVisibleGone();
            btn_reminder.setVisibility(View.VISIBLE);
        } else if (orderDetailsBean.getOrderStatus() == 5 && orderDetailsBean.getHasComment() == 0) {
            setVisibleGone();

            layout_status_5.setVisibility(View.VISIBLE);
        } else if (orderDetailsBean.getOrderStatus() == 5 && orderDetailsBean.getHasComment() == 1) {
            setVisibleGone();
            btn_more_1.setVisibility(View.VISIBLE);
        } else {
            setVisibleGone();
            btn_more_1.setVisibility(View.GONE);
        }
        XLog.d("------" + orderDetailsBean.getOrderStatus());

        updateAddress();
        // The adapter is rebuilt only when the cart has items. An empty cart leaves the previous
        // list in place.
        if (orderDetailsBean.getOrderCart() != null && orderDetailsBean.getOrderCart().getCartItem() != null
                && orderDetailsBean.getOrderCart().getCartItem().size() > 0) {
            adapter = new OrderMenuAdapter(this, orderDetailsBean.getOrderCart().getCartItem(),
                    orderDetailsBean.getOrderType());
            lv_shopcart_goods.setAdapter(adapter);
        }
        // Amounts arrive in cents and are shown as float yuan. For example, a fee of 550 with 300
        // off prints ¥5.5  (已优惠¥3.0), and 500 prints ¥5.0, because float division always keeps one
        // decimal place.
        int hasCouponDistributionFee = orderDetailsBean.getHasCouponDistributionFee();
        if (hasCouponDistributionFee > 0) {
            tv_deliverfee.setText(
                    "¥" + (float) orderDetailsBean.getDistributionFee() / 100 + "  (已优惠¥" + (float) hasCouponDistributionFee / 100 + ")");
        } else {
            tv_deliverfee.setText("¥" + (float) orderDetailsBean.getDistributionFee() / 100);
        }

        updateTime();
        updateMethod();

        // The same cents-to-yuan rule applies here: 12345 becomes ¥123.45.
        tv_totals.setText("¥" + (float) orderDetailsBean.getOrderPayFee() / 100);
        tv_ordersn.setText(orderDetailsBean.getOrderSn());
        tv_pay_type.setText(orderDetailsBean.getPaymentMethod());
        tv_coupon.setText("减 ¥ " + (float) orderDetailsBean.getCouponAmount() / 100);
        tv_discount.setText("减 ¥ " + (float) orderDetailsBean.getHasCouponFee() / 100);

        // The summary line shows the order total and the total discount in one string, for example
        // 总计¥20.0，优惠¥2.5.
        case_tips_tv.setText("总计" + "¥" + (float) orderDetailsBean.getOrderFee() / 100 + "，优惠" + "¥"
                + (float) orderDetailsBean.getOrderCouponFee() / 100);
        // Scrolls back to the top after the content changes height.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Hides every status-specific button and bar. updateView then turns on only the ones the
     * current status needs.
     */
    private void setVisibleGone() {
        layout_status_5.setVisibility(View.GONE);
        layout_status_1.setVisibility(View.GONE);
        btn_more_1.setVisibility(View.GONE);
        btn_reminder.setVisibility(View.GONE);
        btn_cancel_2.setVisibility(View.GONE);
    }

    /**
     * 更新收货人信息
     */
    private void updateAddress() {
        // Checks for null itself because onActivityResult can call it separately from updateView.
        if (orderDetailsBean == null) {
            return;
        }
        if (orderDetailsBean.getOrderReceiver() != null) {
            tv_name.setText(orderDetailsBean.getOrderReceiver().getConsignee());
            if (orderDetailsBean.getOrderReceiver().getGender() == 1)
                tv_called.setText("女士");
            tv_phone.setText(orderDetailsBean.getOrderReceiver().getPhone());
            // The street address and the door plate are joined with no separator.
            tv_address.setText(orderDetailsBean.getOrderReceiver().getAddress()
                    + orderDetailsBean.getOrderReceiver().getDoorPlate());
        }
    }

    /**
     * 更新时间
     */
    private void updateTime() {

        // A small-shop order without an arrival time shows a one-hour estimate in the emphasis
        // colour. Otherwise the server's arrival text is shown as is.
        if (orderDetailsBean.getIsLitterShop() == 1 && orderDetailsBean.getArriveTime() == null) {
            tv_arrive_time.setText("约一小时送达");
            tv_arrive_time.setTextColor(getResources().getColor(R.color.importance_fontColor));
        } else {
            tv_arrive_time.setText(orderDetailsBean.getArriveTime());
        }
        tv_ordertime.setText(orderDetailsBean.getOrderCreateTime());
    }

    /**
     * 更新支付方式
     */
    private void updateMethod() {
        // Shows the payment method text from the order.
        tv_pay_type.setText(orderDetailsBean.getPaymentMethod());
    }

    /**
     * 恶劣天气提示
     */
    private static final int REQUEST_BAD_WEARTHER = 5;

    private Request<BadWeatherBean> badWeatherRequest = null;

    @SuppressWarnings("rawtypes")
    private void requestBadWeather() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("shopId", orderDetailsBean.getShopId());
        params.put("version", "2.0.8");
        params.put("type", "1");

        if (badWeatherRequest == null) {
            badWeatherRequest = new Request<BadWeatherBean>(REQUEST_BAD_WEARTHER, 0, params, Constant.badWeather,
                    BadWeatherBean.class, this);
        } else {
            badWeatherRequest.setParams(REQUEST_BAD_WEARTHER, 0, params, Constant.badWeather, BadWeatherBean.class,
                    this);
        }
        badWeatherRequest.startRequest();
    }

    /**
     * 配送信息
     */
    private static final int REQUEST_DISPATCHING = 7;

    private Request<DispatchInfoBean> dispatchInfoRequest = null;

    /**
     * Asks for rider status by shop and order number. A failed reply falls back to setDispatchView
     * in onNetWorkFailed.
     */
    private void requestDispatchInfo() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("shopId", orderDetailsBean.getShopId());
        params.put("orderSn", orderDetailsBean.getOrderSn());

        if (dispatchInfoRequest == null) {
            dispatchInfoRequest = new Request<DispatchInfoBean>(REQUEST_DISPATCHING, 0, params,
                    Constant.dispatchOrderStatus, DispatchInfoBean.class, this, false);
        } else {
            dispatchInfoRequest.setParams(REQUEST_DISPATCHING, 0, params, Constant.dispatchOrderStatus,
                    DispatchInfoBean.class, this);
        }
        dispatchInfoRequest.startRequest();
    }

    /**
     * 订单详情
     */
    private static final int REQUEST_PLACEORDERBEAN = 0;

    @SuppressWarnings("rawtypes")
    private void requestPlaceOrderBean() {

        // Shows a blocking waiting dialog. Both network callbacks dismiss it through manager,
        // whichever request replies.
        manager = WaitingDialogManager.getInstance();
        manager.showWaitingDialog(this, ".");

        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("memberId", Tapplication.getMemberId());
        if (placeOrderRequest == null) {
            placeOrderRequest = new Request<OrderDetailsBean>(REQUEST_PLACEORDERBEAN, 0, params, Constant.orderDetail,
                    OrderDetailsBean.class, this);
        } else {
            placeOrderRequest.setParams(REQUEST_PLACEORDERBEAN, 0, params, Constant.orderDetail,
                    OrderDetailsBean.class, this);
        }
        placeOrderRequest.startRequest();
    }

    /**
     * 再来一单
     */
    private static final int REQUEST_ORDERAGAIN_CODE = 3;

    @SuppressWarnings("rawtypes")
    private void requestOrderAgain(OrderDetailsBean orderDetailsBean) {

        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("orderId", orderId);
        if (orderAgainRequest == null) {
            orderAgainRequest = new Request<ShopCartBean>(REQUEST_ORDERAGAIN_CODE, 0, params, Constant.orderAgain,
                    ShopCartBean.class, this);
        } else {
            orderAgainRequest.setParams(REQUEST_ORDERAGAIN_CODE, 0, params, Constant.orderAgain, ShopCartBean.class,
                    this);
        }
        orderAgainRequest.startRequest();
    }

    /**
     * 取消订单
     */
    private static final int REQUEST_CANCELORDER_CODE = 4;

    /**
     * A reply with retCode 1 reloads the details so that the new status redraws the screen.
     */
    private void requestCancellOrder(OrderDetailsBean orderDetailsBean) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("orderId", orderId);
        if (cancelOrderRequest == null) {
            cancelOrderRequest = new Request<BackBaseBean>(REQUEST_CANCELORDER_CODE, 0, params, Constant.cancelOrder,
                    BackBaseBean.class, this);
        } else {
            cancelOrderRequest.setParams(REQUEST_CANCELORDER_CODE, 0, params, Constant.cancelOrder, BackBaseBean.class,
                    this);
        }
        cancelOrderRequest.startRequest();
    }

    /**
     * 提醒
     */
    private static final int REQUEST_REMINDERORDER_CODE = 6;

    @SuppressWarnings("rawtypes")
    private void requestOrderReminder(OrderDetailsBean orderDetailsBean) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("orderId", orderId);
        if (remindOrderRequest == null) {
            remindOrderRequest = new Request<BackBaseBean>(REQUEST_REMINDERORDER_CODE, 0, params, Constant.orderRemind,
                    BackBaseBean.class, this);
        } else {
            remindOrderRequest.setParams(REQUEST_REMINDERORDER_CODE, 0, params, Constant.orderRemind,
                    BackBaseBean.class, this);
        }
        remindOrderRequest.startRequest();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onNetWorkSuccess(int requestCode, int subCode, Object o) {
        if (manager != null)
            manager.dismissDialog();

        Intent intent = null;
        List<OrderDetailsBean> list = null;
        BadWeatherBean bean = null;

        switch (requestCode) {
            case REQUEST_PLACEORDERBEAN:
                if (o == null)
                    return;
                // The detail reply is a list, and only its first element is used. An empty or null
                // list yields a blank bean so that later code can read it without null checks.
                list = (List) o;
                orderDetailsBean = null != list && !list.isEmpty() ? list.get(0) : null;
                if (orderDetailsBean == null)
                    orderDetailsBean = new OrderDetailsBean();
                updateView();

                // Both follow-up requests are posted only after updateView, so they read the
                // freshly loaded shop id and order number.
                handler.sendEmptyMessage(REQUEST_BAD_WEARTHER);
                handler.sendEmptyMessage(REQUEST_DISPATCHING);

                // Lays out the dispatch panel from the status at once. The rider data from the
                // dispatch reply only feeds the call button.
                setDispatchView();

                break;

            case REQUEST_ORDERAGAIN_CODE:
                // After a successful reorder it reloads the shared cart, sets the shared navTag to
                // 1, and broadcasts change_maintab with type 1. It then returns RESULT_OK and
                // closes.
                ShopCart.getIntance().pullShopCartList();
                Tapplication.navTag = 1;
                intent = new Intent();
                intent.setAction("change_maintab");
                intent.putExtra("type", 1);
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
                break;

            // 取消订单
            case REQUEST_CANCELORDER_CODE:
                BackBaseBean baseBean = (BackBaseBean) o;
                if (baseBean.getRetCode() == 1) {
                    requestPlaceOrderBean();
                }
                break;
            case REQUEST_BAD_WEARTHER:

                bean = (BadWeatherBean) o;
                // The weather notice is hidden when it has no text or the status is 1, 5 or 6. The
                // status block stays visible in both cases.
                if (bean == null || bean.getContent() == null || bean.getContent().length() <= 0
                        || orderDetailsBean.getOrderStatus() == 1 || orderDetailsBean.getOrderStatus() == 5
                        || orderDetailsBean.getOrderStatus() == 6) {
                    tv_express_reminding.setVisibility(View.GONE);
                    layout_order_status.setVisibility(View.VISIBLE);

                } else {
                    tv_express_reminding.setVisibility(View.VISIBLE);
                    tv_express_reminding.setText(bean.getContent());
                    layout_order_status.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);

                }
                break;
            // 提醒
            case REQUEST_REMINDERORDER_CODE:
                baseBean = (BackBaseBean) o;
                if (baseBean.getRetCode() == 1) {
                    Tapplication.showErrorToast("已催单成功");
                }
                break;
            case REQUEST_DISPATCHING:
                // A null reply hides the whole dispatch panel. Otherwise the bean is kept so the
                // call button can read the rider phone.
                dispatchInfoBean = (DispatchInfoBean) o;
                if (dispatchInfoBean == null) {
                    ll_dispatchInfo.setVisibility(View.GONE);
                    return;
                }

        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int subCode, String msg) {
        if (manager != null)
            manager.dismissDialog();
        Intent intent = null;
        if (subCode == 8888) {
            Tapplication.navTag = 1;
            intent = new Intent();
            intent.setAction("change_maintab");
            intent.putExtra("type", 1);
            sendBroadcast(intent);
            // FloatDialog is started as an activity and shows the server message with two fixed
            // button labels.
            intent = new Intent(this, FloatDialog.class);
            Bundle bundle = new Bundle();
            bundle.putInt("canHandle", 0);
            bundle.putString("content", msg);
            bundle.putString("title", "");
            bundle.putString("cancelStr", "我知道了");
            bundle.putString("okStr", "已处理完");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }

        switch (requestCode) {
            // When the dispatch request fails, the panel still follows the order status.
            case REQUEST_DISPATCHING:
                setDispatchView();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so its background thread stops posting COUNTDOWN messages once the
        // screen is gone.
        cancelTimer();
    }

    /**
     * Order type 1 never shows the panel. Statuses 2 and 3 show the preparing text, status 4 shows
     * the two animated rider images, and any other status hides the panel.
     */
    public void setDispatchView() {


        if (orderDetailsBean.getOrderType() == 1) {
            ll_dispatchInfo.setVisibility(View.GONE);
        } else {

            if (orderDetailsBean.getOrderStatus() == 2 || orderDetailsBean.getOrderStatus() == 3) {
                ll_dispatchInfo.setVisibility(View.VISIBLE);
                tv_dispatch_prepare.setVisibility(View.VISIBLE);
                ll_dispatchInfo_2.setVisibility(View.GONE);
            } else if (orderDetailsBean.getOrderStatus() == 4) {
                ll_dispatchInfo.setVisibility(View.VISIBLE);
                tv_dispatch_prepare.setVisibility(View.GONE);
                ll_dispatchInfo_2.setVisibility(View.VISIBLE);

                // Loads the drawables as animated GIFs and caches the source data on disk.
                Glide.with(context).load(R.drawable.dispatch_qishou)
                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_dispatch_qishou);
                Glide.with(context).load(R.drawable.dispatch_me)
                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_dispatch_me);
            } else {
                ll_dispatchInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * At most one countdown Timer exists at a time. updatePayTimeLeft and cancelTimer cancel and
     * clear it.
     */
    private Timer timer = null;

    /**
     * Does nothing for a null expiry time. If parsing throws, countDown keeps its previous value.
     * The display code treats the value as seconds.
     */
    public void updatePayTimeLeft(String expireTime) {
        if (expireTime == null)
            return;
        // 取消计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 重新设置支付时间
        if (expireTime == null)
            countDown = 0;
        else
            try {
                countDown = DateUtils.getLeftTime(expireTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        // Shows the starting value before the first tick, so the label never shows stale text.
        tv_order_status_desc.setText("支付剩余时间" + countDown / 60 / 10 + countDown / 60 % 10 + "分钟"
                + countDown % 60 / 10 + countDown % 60 % 10 + "秒");
        {
            // When no time is left, no timer starts. The single message makes the handler cancel
            // any timer and keep 00分钟00秒 on screen.
            if (countDown <= 0) {
                countDown = 0;
                handler.obtainMessage(COUNTDOWN).sendToTarget();
                return;
            }

            // The first run has delay 0 and later runs come every 1000 ms. The handler therefore
            // decrements almost at once: 120 seconds becomes 01分钟59秒 straight away.
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    handler.obtainMessage(COUNTDOWN).sendToTarget();
                }
            }, 0, 1000);
        }
    }

    /**
     * Safe to call repeatedly: it cancels and clears the timer only when one exists.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }
}
