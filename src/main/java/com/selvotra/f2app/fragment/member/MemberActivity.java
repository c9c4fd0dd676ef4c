/*
 * Shows one of two membership screens, chosen from the answer to a single vip-info request: a
 * member dashboard with earnings, team and order figures, or a non-member panel with a zoomable
 * purchase image and an agreement checkbox that gates the next button. onCreate binds the views,
 * sends the request and registers with EventBus. onNetWorkSuccess stores the response in
 * vipInfoBean, and the dashboard filler, the image loader and the click handler all read that
 * field afterwards. The request is sent again on return from the purchase screen, on a login
 * event, or when the handler gets GET_DATA. isFirstLoadImage stops the purchase image from
 * reloading on each later non-member response.
 */
package com.selvotra.f2app.fragment.member;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.VipInfoBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CustomScrollView;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.dialog.footDialog.MemberAdvisorDialog;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.selvotra.f2app.view.fragment.WebButtonActivity;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 会员页
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;

    /**会员用户  或者是  非会员*/
    private WebView notmember_webview;
    private SubsamplingScaleImageView notmember_big_image;
    private CheckBox notmember_ck;
    private TextView notmember_link,notmember_next;

    /**
     * Request code for the purchase screen. onActivityResult refetches the vip info when it sees
     * this code.
     */
    private static final int BUY_VIP = 1;
    private RelativeLayout relativeLayout_notMember;
    /**
     * Built on the first requestData call and then reused by resetting its parameters, so only one
     * Request object exists per activity.
     */
    private Request<VipInfoBean> memberVipInfoRequest = null;
    /**
     * Tag for the vip-info request, used to route network callbacks. It is 0, the same value as
     * the first argument passed to the Request.
     */
    private final int REQUEST_MEMBER = 0;
    /**
     * Latest non-null response. It stays null until the first success, so the click handlers that
     * read it assume a response has already arrived.
     */
    private VipInfoBean vipInfoBean;
    /**
     * True until the purchase image has been requested once. A login event sets it back to true so
     * the image can load again.
     */
    private boolean isFirstLoadImage = true;

    private CustomScrollView member_scrollview;
    private RoundImageView member_image;
    private TextView member_id,member_proceeds,member_invitationCode,member_copy,expireDate;
    private TextView tv_mayBeProfit,tv_teamCount,tv_amount,teamProfit,monthOrderCount,dayOrderCount,look_Vip;
    private LinearLayout ll_invitate_2_vip,ll_recommend_2_buy,ll_expectProceeds,ll_myTeam,ll_order_day;
    private LinearLayout ll_order_month;
    private TextView tv_expectProceeds;
    private RelativeLayout exclusive_Advisor,layout_level;
    private RelativeLayout service_center,quick_start;

    private static final int GET_DATA = 2;
    /**
     * Runs on the looper of the thread that created the activity. A GET_DATA message re-sends the
     * vip-info request, and any other message code is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_DATA:
                    requestData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        requestData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected void initView() {
        relativeLayout_notMember = $(R.id.relativeLayout_notMember);
        notmember_webview = $(R.id.notmember_webview);
        notmember_big_image = $(R.id.notmember_big_image);
        notmember_ck = $(R.id.notmember_ck);
        notmember_link = $(R.id.notmember_link);
        notmember_next = $(R.id.notmember_next);

        member_scrollview = $(R.id.member_scrollview);
        member_image = $(R.id.member_image);
        member_id = $(R.id.member_id);
        member_proceeds = $(R.id.member_proceeds);
        member_invitationCode = $(R.id.member_invitationCode);
        member_copy = $(R.id.member_copy);
        expireDate = $(R.id.expireDate);
        tv_mayBeProfit = $(R.id.tv_mayBeProfit);
        tv_teamCount = $(R.id.tv_teamCount);
        tv_amount = $(R.id.tv_amount);
        teamProfit = $(R.id.teamProfit);
        monthOrderCount = $(R.id.monthOrderCount);
        dayOrderCount = $(R.id.dayOrderCount);
        look_Vip = $(R.id.look_Vip);
        ll_invitate_2_vip = $(R.id.ll_invitate_2_Vip);
        ll_recommend_2_buy = $(R.id.ll_recommend_2_buy);
        ll_expectProceeds = $(R.id.ll_expectProceeds);
        ll_myTeam = $(R.id.ll_myTeam);
        tv_expectProceeds = $(R.id.tv_expectProceeds);
        ll_order_day = $(R.id.ll_order_day);
        ll_order_month = $(R.id.ll_order_month);
        exclusive_Advisor = $(R.id.exclusive_Advisor);
        layout_level = $(R.id.layout_level);
        service_center = $(R.id.service_center);
        quick_start = $(R.id.quick_start);
    }

    @Override
    protected void initListener() {
        notmember_link.setOnClickListener(this);
        notmember_next.setOnClickListener(this);
        member_copy.setOnClickListener(this);
        ll_invitate_2_vip.setOnClickListener(this);
        ll_recommend_2_buy.setOnClickListener(this);
        tv_expectProceeds.setOnClickListener(this);
        ll_expectProceeds.setOnClickListener(this);
        ll_myTeam.setOnClickListener(this);
        ll_order_day.setOnClickListener(this);
        ll_order_month.setOnClickListener(this);
        service_center.setOnClickListener(this);
        look_Vip.setOnClickListener(this);
        exclusive_Advisor.setOnClickListener(this);
        quick_start.setOnClickListener(this);
        layout_level.setOnClickListener(this);
        member_proceeds.setOnClickListener(this);
        // Checking the agreement box enables the next button and swaps its background. Unchecking
        // disables it again, so the purchase flow can start only while the box is ticked.
        notmember_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    notmember_next.setBackgroundResource(R.drawable.radius_5px_next_check);
                    notmember_next.setEnabled(true);
                }else{
                    notmember_next.setBackgroundResource(R.drawable.radius_5px_next_uncheck);
                    notmember_next.setEnabled(false);
                }
            }
        });
    }


        /**
         * Sends the vip-info request with empty parameters. The first call constructs the Request,
         * and later calls reuse it via setParams with identical arguments before starting it
         * again. The result arrives in onNetWorkSuccess or onNetWorkFailed under REQUEST_MEMBER.
         */
        private void requestData(){
            RequestParams params = new RequestParams();
            if (memberVipInfoRequest==null) {
                memberVipInfoRequest= new Request<VipInfoBean>(0, REQUEST_MEMBER, params, Constant.vipInfo, VipInfoBean.class, this);
            }else {
                memberVipInfoRequest.setParams(0, REQUEST_MEMBER, params, Constant.vipInfo, VipInfoBean.class, this);
            }
            memberVipInfoRequest.startRequest();
        }
        @Override
        public void onNetWorkSuccess(int requestCode, int code, Object result) {
            switch (requestCode){
                case REQUEST_MEMBER:
                    vipInfoBean = (VipInfoBean) result;
                    if(vipInfoBean==null) return;
                    if (vipInfoBean.getIsVip()==1 && Tapplication.getMemberId()>0){
                        relativeLayout_notMember.setVisibility(View.GONE);
                        member_scrollview.setVisibility(View.VISIBLE);
                        UpdataVipView();
                    }else{
                        relativeLayout_notMember.setVisibility(View.VISIBLE);
                        member_scrollview.setVisibility(View.GONE);
                        // Loads the purchase image only on the first non-member response after
                        // creation or after a login.
                        if (isFirstLoadImage){
                            loadImage();
                        }
                    }
                    break;
            }

        }

        @Override
        public void onNetWorkFailed(int requestCode, int code, String result) {
            switch (requestCode){
                case REQUEST_MEMBER:
                    break;
            }
        }

    /**
     * 开通VIP后调用
     */
    private void UpdataVipView() {
        // Fills the member dashboard from vipInfoBean. It is called from onNetWorkSuccess only
        // after that method has checked isVip 1 and a positive member id.
        if (vipInfoBean==null){
            return;
        }
        if (!TextUtils.isEmpty(vipInfoBean.getImage())){
            // Asks Utils for a thumbnail variant of the avatar URL with the argument 310. With no
            // image, the default head icon is shown.
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(vipInfoBean.getImage(),310),member_image);
        }else{
            member_image.setImageResource(R.drawable.ic_user_head_default);
        }

        // The expiry value is read as epoch milliseconds and shown as yyyy-MM-dd followed by the
        // suffix.
        expireDate.setText(DateformateTime(vipInfoBean.getExpireDate())+" 到期");
        member_id.setText(vipInfoBean.getNickName());
        // Money and ratio fields come as integers in hundredths and are divided by 100 before
        // Utils.doubleTrans formats them. For example, an amount of 12345 becomes 123.45 before
        // formatting.
        member_proceeds.setText("收益系数 "+Utils.doubleTrans((double) vipInfoBean.getRatio()/100));
        member_invitationCode.setText("邀请码："+vipInfoBean.getCode());

        tv_mayBeProfit.setText("¥ "+Utils.doubleTrans((double) vipInfoBean.getMaybeProfit()/100));
        tv_amount.setText("账户余额: ¥ "+Utils.doubleTrans((double) vipInfoBean.getAmount()/100));
        tv_teamCount.setText(""+vipInfoBean.getTeamCount());
        teamProfit.setText("¥ "+Utils.doubleTrans((double) vipInfoBean.getTeamProfit()/100));
        monthOrderCount.setText(""+vipInfoBean.getMonthOrderCount());
        dayOrderCount.setText(""+vipInfoBean.getDayOrderCount());

        // The level is used directly as an index into Utils.levelImage, so it must lie within that
        // array's range.
        Drawable levelIcon = context.getResources().getDrawable(Utils.levelImage[vipInfoBean.getLevel()]);
        // setCompoundDrawables uses the drawable's current bounds, so they are set to the
        // intrinsic size first. Without this the icon would have empty bounds.
        levelIcon.setBounds(0,0,levelIcon.getIntrinsicWidth(),levelIcon.getIntrinsicHeight());
        member_id.setCompoundDrawablePadding(4);
        if (vipInfoBean.getIsVip()==1){
            member_id.setCompoundDrawables(null,null,levelIcon,null);
        }else{
            member_id.setCompoundDrawables(null,null,null,null);
        }
    }

    /**
     * Clears the web view cache and loads the URL from the bean, or a fixed fallback image URL
     * when that value is null or blank. The client loads every followed link inside this web view
     * and returns true, so taps never leave it.
     */
    private void initWebView(){
            notmember_webview.clearCache(true); //清理缓存
            String imgUrl = vipInfoBean.getUrl();
            if (imgUrl==null || imgUrl.trim().equals("")){
                imgUrl= "http://203.0.113.10/vip/img/99.png";
            }
            notmember_webview.loadUrl(imgUrl);
            notmember_webview.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                    view.loadUrl(url);
                    return true;
                }
            });
    }

    /**
     * Makes two Glide requests for the same buy-image URL. The bitmap request is used only to
     * measure the width and compute a width-fit scale. The download request passes the file to the
     * subsampling view, which decodes from the file itself. scaly is a one-element array so both
     * anonymous callbacks can write and read it.
     */
    private void loadImage() {
        String url = vipInfoBean.getBuyImage();
        final float[] scaly = {1.4f};

        if (context!=null){
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int h = resource.getHeight();

                // Scale that fits the image width to the screen width, e.g. a 1080 px screen and a
                // 750 px wide image give 1.44.
                scaly[0] = (float) Utils.getDisplayWH(context)[0]/imageWidth;
                // Min and max scale are equal, so the user cannot zoom and the image stays fitted
                // to the screen width.
                notmember_big_image.setMinScale(scaly[0]);  //设置最小缩放比例
                notmember_big_image.setMaxScale(scaly[0]);  //设置最大缩放比例
                XLog.d("----width","==="+h+"=="+Utils.getDisplayWH(context)[0]+"=="+scaly[0]);
            }
        });

            Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                    // Uses whatever scaly holds when the file arrives as the initial scale. That
                    // is 1.4 if the bitmap callback has not run yet. The view state uses center
                    // (0,0) and orientation 0.
                    notmember_big_image.setImage(ImageSource.uri(Uri.fromFile(resource)),new ImageViewState(scaly[0], new PointF(0, 0), 0));
                }
            });
        }
        // Cleared even when context is null and nothing was requested, so no later non-member
        // response retries until a login resets the flag.
        isFirstLoadImage = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.member_copy:
                Utils.copyText(vipInfoBean.getCode());
                break;
            case R.id.notmember_link: //跳转vip须知页面
                Intent intent1 = new Intent(context, WebActivity.class);
                // hasParent exactly "1" selects the first information page. null or any other
                // value selects the second page.
                if (vipInfoBean.getHasParent()!=null && vipInfoBean.getHasParent().equals("1")){
                    intent1.putExtra("url",Constant.GLOBAL_BASE_URL +"vip/vip_orderInformationOne.html");
                }else {
                    intent1.putExtra("url",Constant.GLOBAL_BASE_URL +"vip/vip_orderInformationTwo.html");
                }
                intent1.putExtra("name","会员订购须知");
                startActivity(intent1);
                break;
            case R.id.notmember_next:   //开通vip页面
                if (Tapplication.getMemberId()<=0){//如果userId<=0.就是没登录
                    Intent notLoginIntent = new Intent(context, LoginActivity.class);
                    // With CLEAR_TOP, if a LoginActivity is already in the task, the activities
                    // above it are finished rather than a second login screen being stacked.
                    notLoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(notLoginIntent);
                    return;
                }
                Intent openingVipIntent = new Intent(context, OpeningVipActivity.class);
                if (vipInfoBean.getHasParent()!=null && vipInfoBean.getHasParent().equals("1")){
                    openingVipIntent.putExtra("url",Constant.GLOBAL_BASE_URL +"vip/vip_orderInformationOne.html");
                }else {
                    openingVipIntent.putExtra("url",Constant.GLOBAL_BASE_URL +"vip/vip_orderInformationTwo.html");
                }
                // Started for result so that coming back from the purchase screen triggers a
                // refetch in onActivityResult.
                startActivityForResult(openingVipIntent,BUY_VIP);
                break;

            case R.id.look_Vip:     //跳转到vip权益
                Intent toVip = new Intent(context,WebActivity.class);
                toVip.putExtra("url",Constant.GLOBAL_BASE_URL +"vip/vip_vipInterest.html");
                toVip.putExtra("name","VIP权益");
                startActivity(toVip);
                break;
            case R.id.ll_invitate_2_Vip:    //去邀请开通Vip
                Intent intent = new Intent(context,Invitation2VipActivity.class);
                intent.putExtra("type","vip");
                startActivity(intent);
                break;
            case R.id.ll_recommend_2_buy:    //调整到推荐购买
                Intent intent3 = new Intent(context,Invitation2VipActivity.class);
                intent3.putExtra("type","device");
                startActivity(intent3);
                break;

            case R.id.ll_expectProceeds:
            case R.id.tv_expectProceeds:    //调到预估收益页面
                startActivity(new Intent(context,MyProfitActivity.class));
                break;
            case R.id.ll_myTeam:    //调到我的团队页面
                startActivity(new Intent(context,MyTeamActivity.class));
                break;
            case R.id.ll_order_day:     //调到日订单页面
                Intent intent4 = new Intent(context,MemberOrderDayActivity.class);
                intent4.putExtra("type","day");
                startActivity(intent4);
                break;
            case R.id.ll_order_month:   //调到月订单页面
                Intent intent5 = new Intent(context,MemberOrderDayActivity.class);
                intent5.putExtra("type","month");
                startActivity(intent5);
                break;
            case R.id.exclusive_Advisor:    //专属顾问的弹框
                // The decor padding is removed and the window is set to MATCH_PARENT in both
                // directions before show, so the advisor dialog fills the screen. The adviser
                // contact from the bean is passed into the dialog.
                Dialog memberAdvisorDialog = new MemberAdvisorDialog(context,null,vipInfoBean.getAdviserWeixin());
                Window window = memberAdvisorDialog.getWindow();
                View layout = window.getDecorView();
                layout.setPadding(0,0,0,0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                memberAdvisorDialog.show();
                break;
            case R.id.quick_start:        //快速入门
                Intent toWebActivity = new Intent(context, WebActivity.class);
                toWebActivity.putExtra("url",Constant.GLOBAL_BASE_URL +"vip/vip_quickStart.html");
                toWebActivity.putExtra("name","快速入门");
                startActivity(toWebActivity);

                break;
            case R.id.service_center:     //客服中心
                Intent toWebButtonActivity = new Intent(context, WebButtonActivity.class);
                toWebButtonActivity.putExtra("url",Constant.GLOBAL_BASE_URL +"vip/vip_customerService.html");
                toWebButtonActivity.putExtra("name","客服中心");
                // The customer-service page gets the adviser contact as an extra alongside its URL
                // and title.
                toWebButtonActivity.putExtra("wxName",vipInfoBean.getAdviserWeixin());
                startActivity(toWebButtonActivity);
                break;
            case R.id.layout_level:     //等级详情页面
            case R.id.member_proceeds:
                startActivity(new Intent(context,LevelDescriptionActivity.class));
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case BUY_VIP:
                requestData();
                XLog.d("onActivityResult-----vip");
                break;
        }
    }

    /**
     * Returns "" for null. Otherwise it formats with the default locale's NumberFormat with
     * grouping turned off, so 1234567.5 gives "1234567.5" rather than "1,234,567.5". The default
     * maximum of three fraction digits rounds 0.12345 to "0.123".
     */
    public static String double2Str(Double d) {
        if (d == null) {
            return "";
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void LoginSuccess(updateStatuBean statuBean){
        if ("login_sucess".equals(statuBean.getType())) {
            requestData();
            isFirstLoadImage = true;
            XLog.d("------WeChatPaySuccess");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone. For example, 0
     * gives "1970-01-01" in UTC. A new formatter is created on each call.
     */
    public  String DateformateTime(Long time){
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }
}
