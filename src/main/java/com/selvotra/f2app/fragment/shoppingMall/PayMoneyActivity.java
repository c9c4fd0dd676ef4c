/*
 * Lets the user pay for one order, passed in the starting Intent, by wallet balance (payType 1),
 * WeChat (2) or a third method handed to PayDemoActivity (3), while a per-second countdown shows
 * the time left before the order expires. Setup reads the order, formats its fee, fetches the
 * balance and starts the timer. The confirm button then runs either the password-status check and
 * wallet payment, or a payOrder request whose reply opens the matching payment screen. Network
 * replies come back through onNetWorkSuccess keyed by request code, and payment outcomes arrive
 * through onActivityResult or the EventBus event. A successful payment first looks for a coupon to
 * show, then opens the order details and finishes with RESULT_OK.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.AesUtils;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.DateUtils;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.alipay.PayDemoActivity;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.BalanceBean;
import com.selvotra.f2app.bean.F2Bean.HavaCoupon;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.bean.F2Bean.PasswordStatusBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.PasswordDialog;
import com.selvotra.f2app.fragment.account.BackPwdActivity;
import com.selvotra.f2app.fragment.mine.MyBalanceActivity;
import com.selvotra.f2app.fragment.mine.OrderDetailsActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.dialog.footDialog.HavaCouponDialog;
import com.selvotra.f2app.view.dialog.footDialog.OrderPayDialog;
import com.selvotra.f2app.wxpay.MainActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The handler's only message code; each such message moves the countdown on by one step.
     */
    private static final int COUNTDOWN = 0;
    private RelativeLayout rl_recharge;
    private TextView tv_money, tv_pay;
    private ImageView back_img;
    private Button btn_confirm_pay, btn_recharge;
    private RelativeLayout rl_balance, rl_alipay, rl_wxpay;
    private ImageView iv_balance, iv_alipay, iv_wxpay;
    private final int REQUEST_BALANCE_CODE = 1;
    private final int ORDER_REQUEST_CODE = 2;
    private final int PAY_REQUEST_CODE = 3;
    private final int REQUEST_WALLETPAY_CODE = 4;
    private final int REQUEST_PAYPASSWORD_SET = 5;  //支付密码设置
    private final int REQUEST_PAYPASSWORD_GET = 6;
    /**
     * Value 0, used both as the first result code reported to the caller (equal to
     * RESULT_CANCELED) and as a request code that onActivityResult answers by finishing.
     */
    private final int ACTIVITY_RESULT_ORSERDETAIL = 0;
    /**
     * Shared by the payOrder network request and the WeChat screen launch, so both
     * onNetWorkSuccess and onActivityResult branch on it.
     */
    private static final int RESULT_WALLET_PAY = 4;
    /**
     * Activity request code for PayDemoActivity; a RESULT_OK returned under it counts as a
     * successful payment.
     */
    private static final int RESULT_ALI_PAY = 7;
    private OrderDetailsBean orderDetailsBean = null;
    /**
     * Read from the Intent, staying 0 when the extra is absent, and passed on to the order details
     * and payment screens.
     */
    private int orderId = 0;   // 默认加一个订单号

    private WaitingDialogManager manager;
    private BalanceBean balance;
    private PasswordStatusBean passwordStatusBean;
    private Request<BalanceBean> balanceBeanRequest = null;
    private Request<PasswordStatusBean> passwordStatusBeanRequest = null;

    private Request<OrderDetailsBean> payOrderRequest = null;
    private PasswordDialog dialog;
    private TextView tv_min1, tv_min2, tv_sec1, tv_sec2;
    private Timer timer = null;
    /**
     * Seconds left before the order expires, lowered by one on each COUNTDOWN message and never
     * shown below 0.
     */
    private int countDown = 0;
    /**
     * Also sent as the payType parameter of payOrder, and read again when that reply arrives to
     * decide which screen comes next.
     */
    private int payType = 1;  // 1 钱包预算 2 微信 3 alipay
    /**
     * First element of the payOrder reply for payType 2 or 3, carrying the data forwarded to the
     * payment screen.
     */
    private OrderDetailsBean orderDetailsBeanBack = null;
    private static final String TAG = PayMoneyActivity.class.getName();

    /**
     * Created as a field on the main thread, so the messages posted from the Timer thread are
     * handled on the main thread, where the TextViews may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    // At zero the timer is stopped and the value is pinned at 0, so any tick still
                    // queued leaves 00:00 on screen.
                    if (countDown <= 0) {
                        cancelTimer();
                        countDown = 0;
                    } else {
                        countDown--;
                    }
                    // 倒计时时间赋值
                    tv_min1.setText(countDown / 600 + "");
                    tv_min2.setText(countDown / 60 % 10 + "");
                    tv_sec1.setText((countDown % 60) / 10 + "");
                    tv_sec2.setText((countDown % 60) % 10 + "");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.f2activity_pay_money;
    }


    @Override
    public void initView() {
        super.initView();
        rl_recharge = $(R.id.rl_recharge);
        tv_money = $(R.id.tv_cod);
        tv_pay = $(R.id.tv_pay);
        title = $(R.id.title);
        back_img = $(R.id.back_img);
        btn_confirm_pay = $(R.id.btn_confirm_pay);
        btn_recharge = $(R.id.btn_recharge);
        rl_balance = $(R.id.rl_balance);
        rl_alipay = $(R.id.rl_alipay);
        rl_wxpay = $(R.id.rl_wxpay);
        iv_balance = $(R.id.iv_balance);
        iv_alipay = $(R.id.iv_alipay);
        iv_wxpay = $(R.id.iv_wxpay);
        tv_min1 = $(R.id.tv_min1);
        tv_min2 = $(R.id.tv_min2);
        tv_sec1 = $(R.id.tv_sec1);
        tv_sec2 = $(R.id.tv_sec2);
        title.setText(getResources().getText(R.string.paymoney_title));
        // Draws the default wallet selection before any click.
        setTypeView(payType);
        // Registered here and unregistered in onDestroy, so onMessageEvent can receive payment
        // results for as long as the activity exists.
        EventBus.getDefault().register(this);
    }


    /**
     * Marks exactly one method as selected for type 0 or 1 (wallet), 2 (WeChat) or 3; any other
     * value leaves the icons unchanged.
     */
    private void setTypeView(int type) {
        if (type == 1 || type == 0) {
            iv_balance.setImageResource(R.mipmap.store_order_btn_sel);
            iv_wxpay.setImageResource(R.mipmap.mine_bal_btn_choiceoff);
            iv_alipay.setImageResource(R.mipmap.mine_bal_btn_choiceoff);
        }
        if (type == 2) {
            iv_balance.setImageResource(R.mipmap.mine_bal_btn_choiceoff);
            iv_wxpay.setImageResource(R.mipmap.store_order_btn_sel);
            iv_alipay.setImageResource(R.mipmap.mine_bal_btn_choiceoff);
        }
        if (type == 3) {
            iv_balance.setImageResource(R.mipmap.mine_bal_btn_choiceoff);
            iv_wxpay.setImageResource(R.mipmap.mine_bal_btn_choiceoff);
            iv_alipay.setImageResource(R.mipmap.store_order_btn_sel);
        }
    }

    @Override
    protected void dotherThing() {
        super.dotherThing();

        orderId = getIntent().getIntExtra("orderId", 0);
        // Reports 0 to the caller unless a later success path replaces it with RESULT_OK.
        setResult(ACTIVITY_RESULT_ORSERDETAIL);
        //从订单详情中获取数据
        orderDetailsBean = (OrderDetailsBean) getIntent().getSerializableExtra("order");
        // Without the order nothing can be shown or paid, so the screen closes right after the
        // error toast.
        if (orderDetailsBean == null) {
            Tapplication.showErrorToast(getResources().getText(R.string.param_error).toString());
            finish();
            return;
        }
        // The fee is in cents and is shown with one or two decimals: 1250 becomes 12.5, 1999
        // becomes 19.99 and 1000 becomes 10.0. Grouping and the decimal mark follow the default
        // locale.
        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMinimumFractionDigits(1);
        fmt.setMaximumFractionDigits(2);
        String orderPay = fmt.format((float) orderDetailsBean.getOrderPayFee() / 100);
        btn_confirm_pay.setText(getResources().getText(R.string.confirm_pay) + "¥" + orderPay);
        tv_pay.setText(orderPay);
        // The balance has to arrive before wallet payment can start, because onClick refuses to
        // pay while balance is null.
        requestBalance();
        updatePayTimeLeft(orderDetailsBean.getExpireTime());
    }

    @Override
    protected void initListener() {
        super.initListener();
        back_img.setOnClickListener(this);
        btn_confirm_pay.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_balance.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any activity launched with request code 0 closes this screen when it returns,
            // whatever its result.
            case ACTIVITY_RESULT_ORSERDETAIL:
                finish();
                break;
            // PayDemoActivity reports the outcome through its result code: RESULT_OK goes to the
            // coupon check, and anything else goes straight to the failure dialog.
            case RESULT_ALI_PAY:
            if(resultCode== RESULT_OK){
                checkHavaCoupon(OrderPayDialog.PAY_SUCCESS);
            }else{
                ShowPayResultDialog(OrderPayDialog.PAY_FAILED);
            }
            break;
            // The WeChat screen closes this one only on RESULT_OK; other result codes do nothing
            // here.
            case RESULT_WALLET_PAY:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
            default:
            break;
        }
    }


    /**
     * Returns true only when WeChat is installed and reports support for the SDK API;
     * isWXAppSupportAPI is not called when the app is missing.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        boolean isPaySupported = false;
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();
        if (sIsWXAppInstalledAndSupported) {
            isPaySupported = msgApi.isWXAppSupportAPI();
        }
        return isPaySupported;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.rl_recharge:
                // 跳转到余额充值页面
                Intent intentRe = new Intent();
                intentRe.setClass(this, MyBalanceActivity.class);
                startActivity(intentRe);
                break;
            case R.id.rl_balance:
                payType = 1;
                setTypeView(payType);
                break;
            case R.id.rl_wxpay:
                payType = 2;
                setTypeView(payType);
                break;
            case R.id.rl_alipay:
                payType = 3;
                setTypeView(payType);
                break;
            case R.id.btn_confirm_pay:
                // The waiting dialog opens before any checks, so each early return below closes it
                // again.
                manager = WaitingDialogManager.getInstance();
                manager.showWaitingDialog(this, "");
                if (payType == 1) {
                    // 钱包支付 验证钱包支付密码
                    if (balance == null) {
                        Tapplication.showErrorToast(getResources().getText(R.string.balance_fail).toString());
                        if (null != manager)
                            manager.dismissDialog();
                        return;
                    }
                    // The password-status request is sent only when Utils.isFastClick reports
                    // false.
                    if (!Utils.isFastClick())  // 防止重复点击
                        requestPasswordStatus();
                } else if (payType == 2) {
                    if (!isWXAppInstalledAndSupported()) {
                        Tapplication.showErrorToast(getResources().getText(R.string.no_wx).toString());
                        if (null != manager)
                            manager.dismissDialog();
                        return;
                    }
                    // 去请求后台 返回Prepay_id
                    requestPayOrder();
                } else {
                    // 去请求后台 生成支付宝支付订单
                    requestPayOrder();
                }
                break;
            default:
                break;
        }
    }

    //  提交订单 进入钱包支付
    private void requestPayOrder() {
        // A zero fee is refused for payType 2 and 3, while the wallet path may submit it.
        if (orderDetailsBean.getOrderPayFee() == 0 && (payType != 1)) {
           Tapplication.showErrorToast("支付金额为零,请使用余额支付") ;
            if (null != manager)
                manager.dismissDialog();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("orderFee", orderDetailsBean.getOrderPayFee());//支付金额分为单位
        params.put("payType", payType);
        params.put("orderSn", orderDetailsBean.getOrderSn());
        // One Request object is kept and re-armed with setParams on later calls, and both
        // requestPayOrder overloads share it.
        if (payOrderRequest == null) {
            // Request code RESULT_WALLET_PAY is used for every payType, so onNetWorkSuccess tells
            // the replies apart by payType.
            payOrderRequest = new Request<>(RESULT_WALLET_PAY, 0, params, Constant.payOrder, OrderDetailsBean.class, this);
        } else {
            payOrderRequest.setParams(RESULT_WALLET_PAY, 0, params, Constant.payOrder, OrderDetailsBean.class, this);
        }
        payOrderRequest.startRequest();
    }


    /**
     * Wallet payment after the password dialog: it sends the same parameters as requestPayOrder()
     * plus the password, encrypted by AesUtils.encode.
     */
    private void requestPayOrder(String payPassword) {
        //  钱包支付 此为AES 加密过的密码
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("orderFee", orderDetailsBean.getOrderPayFee());
        params.put("payType", payType);
        params.put("orderSn", orderDetailsBean.getOrderSn());
        params.put("password", AesUtils.encode(payPassword));  // aes加密

        if (payOrderRequest == null) {
            payOrderRequest = new Request<>(RESULT_WALLET_PAY, 0, params, Constant.payOrder, OrderDetailsBean.class, this);
        } else {
            payOrderRequest.setParams(RESULT_WALLET_PAY, 0, params, Constant.payOrder, OrderDetailsBean.class, this);
        }
        payOrderRequest.startRequest();
    }


    //  获取余额
    private void requestBalance() {
        // The reply comes back to onNetWorkSuccess under REQUEST_BALANCE_CODE.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (balanceBeanRequest == null) {
            balanceBeanRequest = new Request<>(REQUEST_BALANCE_CODE, 0, params, Constant.getBalance, BalanceBean.class, this);
        } else {
            balanceBeanRequest.setParams(REQUEST_BALANCE_CODE, 0, params, Constant.getBalance, BalanceBean.class, this);
        }
        balanceBeanRequest.startRequest();
    }

    //  获取是否设置支付密码 status =1 已设置
    private void requestPasswordStatus() {
        // The reply decides between showing the password dialog and paying straight away.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (passwordStatusBeanRequest == null) {
            passwordStatusBeanRequest = new Request<>(REQUEST_PAYPASSWORD_GET, 0, params, Constant.getEnablePassword, PasswordStatusBean.class, this);
        } else {
            passwordStatusBeanRequest.setParams(REQUEST_PAYPASSWORD_GET, 0, params, Constant.getEnablePassword, PasswordStatusBean.class, this);
        }
        passwordStatusBeanRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int friendType, Object result) {
        switch (requestCode) {
            case REQUEST_BALANCE_CODE:
                // The reply is taken as a list, and only its first entry is used.
                balance = ((List<BalanceBean>) result).get(0);
                // 显示钱包余额
                NumberFormat fmt = NumberFormat.getInstance();
                fmt.setMinimumFractionDigits(2);
                fmt.setMaximumFractionDigits(2);
                // The balance is in cents; 5000 is divided to 50.0 before Utils.floatTrans formats
                // it.
                String balances = "¥" + Utils.floatTrans((float) balance.getBalance() / 100);
                tv_money.setText(balances);
                break;

            case RESULT_WALLET_PAY:
                    // The waiting dialog opened by the confirm button closes on every payOrder
                    // reply.
                    if (null != manager)
                        manager.dismissDialog();
                if (payType == 1) {
                    if (payType == 1) {   //钱包支付 需要从本地跳转到支付成功的画面
                        // For wallet payment the reply is read as a BackBaseBean. retCode 1 means
                        // paid and leads to the coupon check, and anything else leads to the
                        // failure dialog. The return keeps the code below from reading the reply
                        // as a list.
                        if(((BackBaseBean) result).getRetCode()==1){
                            checkHavaCoupon(OrderPayDialog.PAY_SUCCESS);
                        }else{
                            ShowPayResultDialog(OrderPayDialog.PAY_FAILED);
                        }

                        return;
                    }
                }
                // 微信阿里 后台返回数据
                orderDetailsBeanBack = ((List<OrderDetailsBean>) result).get(0);
                if (orderDetailsBeanBack != null) {
                    // Closes the password dialog if it is still open.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (payType == 1) {
                        Tapplication.showErrorToast(getResources().getText(R.string.pay_success).toString());
                        //  支付成功 进入订单详情画面
                        Intent intent = new Intent();
                        // OrderDetailsActivity receives orderId as a long, while the payment
                        // screens below receive it as an int.
                        intent.putExtra("orderId", (long) orderId);
                        intent.setClass(this, OrderDetailsActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    } else if (payType == 2) {
                        //  跳转至微信支付页面
                        Intent intent = new Intent();
                        intent.putExtra("order", orderDetailsBeanBack);
                        intent.putExtra("orderId", orderId);
                        // The WeChat screen gets its payment parameters from the reply's map and
                        // returns its result under RESULT_WALLET_PAY.
                        intent.putExtra("wxpay_params", orderDetailsBeanBack.getMap());
                        intent.setClass(this, MainActivity.class);
                        startActivityForResult(intent, RESULT_WALLET_PAY);  //接受支付结果
                    } else if (payType == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("order", orderDetailsBeanBack);
                        intent.putExtra("orderId", orderId);
                        // PayDemoActivity gets the payment serial from the reply and returns its
                        // result under RESULT_ALI_PAY.
                        intent.putExtra("orderSnPay", orderDetailsBeanBack.getOrderSnPay());
                        intent.setClass(this, PayDemoActivity.class);
                        startActivityForResult(intent, RESULT_ALI_PAY);
                    }
                }
                break;
            case REQUEST_PAYPASSWORD_GET:
                if (null != manager)
                    manager.dismissDialog();
                // A reply that is not a list, or is an empty one, throws here and ends in an
                // operation-failed toast instead of a crash.
                try {
                    passwordStatusBean = ((List<PasswordStatusBean>) result).get(0);
                    // Status 1 means a password is set and must be entered; any other status
                    // submits the wallet payment without one.
                    if (passwordStatusBean.getStatus() == 1) {
                        // 已经设置过支付密码 显示支付密码输入框
                        showDialog();//  dialog 回调中请求生成订单
                    } else {
                        // 直接生成订单
                        requestPayOrder();
                    }
                } catch (Exception e) {
                    Tapplication.showErrorToast(getResources().getText(R.string.operation_fail).toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every caller here passes PAY_SUCCESS; type is only forwarded to ShowPayResultDialog when no
     * coupon dialog is shown.
     */
    private void checkHavaCoupon(final int type){
        RequestParams params = new RequestParams() ;
        params.put("memberId", Tapplication.getMemberId()) ;
        params.put("orderSn", orderDetailsBean.getOrderSn()) ;
        // This query goes through AsyncHttpUtil rather than Request, so its reply is handled in
        // these callbacks and not in onNetWorkSuccess.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed coupon query still shows the payment result dialog.
                ShowPayResultDialog(type);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                com.alibaba.fastjson.JSONObject rootjson = JSON.parseObject(response.toString());
                HavaCoupon havaCoupon = FastJsonUtil.getObject(rootjson.getString("retObj"), HavaCoupon.class) ;
                // A retCode other than 1 or a null HavaCoupon falls back to the plain result
                // dialog.
                if(rootjson.getIntValue("retCode")==1&&havaCoupon!=null){
                    // Closing the coupon dialog leads to the same exit as the success result
                    // dialog: the order details open, RESULT_OK is set and this screen finishes.
                    HavaCouponDialog dialog = new HavaCouponDialog(context,havaCoupon, new HavaCouponDialog.DialogDismissInterface() {
                        @Override
                        public void dismissCallBack() {
                            Intent intent = new Intent();
                            intent.putExtra("orderId", (long) orderId);
                            intent.setClass(PayMoneyActivity.this, OrderDetailsActivity.class);
                            startActivity(intent);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }) ;
                    dialog.show();
                }else{
                    ShowPayResultDialog(type);
                }
            }
        } ;
        AsyncHttpUtil.post(Constant.queryCouponByOrderSn,params,responseHandler);
    }



    //  显示支付结果页面
    private void ShowPayResultDialog(final int type) {
        // Only the success button navigates, by opening the order details, reporting RESULT_OK and
        // finishing. On failure the callback does nothing here, and the user stays on this screen.
        OrderPayDialog dialog = new OrderPayDialog(this, new OrderPayDialog.OnClickDialogInterface() {
            @Override
            public void onClickBtnCallBack() {
                if (type == OrderPayDialog.PAY_SUCCESS) {
                                        //  支付成功 进入订单详情画面
                                        Intent intent = new Intent();
                                        intent.putExtra("orderId", (long) orderId);
                                        intent.setClass(PayMoneyActivity.this, OrderDetailsActivity.class);
                                        startActivity(intent);
                                        setResult(RESULT_OK);
                                        finish();
                }
            }
        }, type);  //  支付成功 or 失败
        // Zero padding with MATCH_PARENT width and height makes the dialog fill the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //  这些属性 设置dialog  即宽度与全屏一样
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Not cancelable, so the back key cannot dismiss the result.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onNetWorkFailed(int requestCode, int friendType, String data) {
        // Any failed request shows the returned message and closes the waiting dialog, whichever
        // request it was.
        Tapplication.showErrorToast(data);
        if (null != manager)
            manager.dismissDialog();
    }

    // 开始支付剩余时间倒计时
    public void updatePayTimeLeft(String expireTime) {
        // Stops any running timer first, so two timers never tick the same countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            // If parsing fails, countDown keeps its previous value.
            countDown = DateUtils.getLeftTime(expireTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An expired time draws 00:00 once through the handler and starts no timer.
        if (countDown <= 0) {
            countDown = 0;
            handler.obtainMessage(COUNTDOWN).sendToTarget();
            return;
        }
        timer = new Timer();
        // Ticks every 1000 ms with no initial delay, so the first tick already shows one second
        // less than the value computed above.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage(COUNTDOWN).sendToTarget();
            }
        }, 0, 1000);
    }

    //  关闭倒计时
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showDialog() {
        // Sets the global Tapplication.payPassword flag to 1 before the dialog opens.
        Tapplication.payPassword = 1;
        // Kept in the dialog field so that the payOrder reply can close it.
        dialog = new PasswordDialog(PayMoneyActivity.this, R.style.waitigDialog, new PasswordDialog.PasswordDialogInterface() {
            @Override
            public void findPassword() {  // 跳转到 find password
                Intent intent = new Intent();
                // Opens the password recovery screen with the last used account filled in.
                intent.putExtra("edt_login_phone", Tapplication.getLastAccount());
                intent.setClass(PayMoneyActivity.this, BackPwdActivity.class);
                startActivity(intent);
            }

            @Override
            public void passwordPay(String pwd) {
                requestPayOrder(pwd);
            }
        });
        // The dialog button shows the same label and amount as the confirm button.
        dialog.setBtnText(btn_confirm_pay.getText().toString());
        dialog.show();
    }

    /**
     * Delivered on the main thread. The type string must match exactly, and any other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(updateStatuBean bean) {
        if ("pay_sucess".equals(bean.getType())) {
            checkHavaCoupon(OrderPayDialog.PAY_SUCCESS);
        } else if ("pay_failed".equals(bean.getType())) {
            ShowPayResultDialog(OrderPayDialog.PAY_FAILED);
        }

    }

    protected void onDestroy() {
        // Stopping the timer keeps its thread from posting to the handler after the activity is
        // gone.
        cancelTimer();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
