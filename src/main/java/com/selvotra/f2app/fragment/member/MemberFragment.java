/*
 * Shows the membership screen: a VIP dashboard for members, or an offer panel with a zoom-locked
 * promo image and an agree checkbox for everyone else. Each time the view is created, the fragment
 * is shown again, a purchase returns or a login event arrives, requestData fires the single
 * reusable request. onNetWorkSuccess then stores the returned bean and picks which panel is
 * visible. The bean is stored in vipInfoBean, which onClick later reads to choose pages and pass
 * the code or adviser id. EventBus registration happens in onCreateView and is undone in
 * onDestroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selvotra.f2app.base.BaseFragment;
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
 * Acts as the click listener for every tappable row and receives network callbacks from Request
 * through the overrides inherited from BaseFragment.
 */
public class MemberFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept across view re-creation so the inflated layout and its bound listeners are built only
	 * once per fragment instance.
	 */
	private View rootView;
    private RelativeLayout relativeLayout_notMember;
	private TextView notmember_link;
	private TextView notmember_next;
	private WebView notmember_webview;
    private SubsamplingScaleImageView notmember_big_image;
    private CheckBox notmember_ck;
	// vip
	private CustomScrollView member_scrollview;
	private TextView tv_mayBeProfit; // 预计收益
	private TextView tv_teamCount, tv_amount, teamProfit, monthOrderCount, dayOrderCount;
	private RoundImageView member_image; //用户头像
	private TextView expireDate, member_id, member_invitationCode,
			member_proceeds, member_copy, look_Vip; // 到期，用户id，邀请码
	private LinearLayout ll_invitate_2_vip, ll_recommend_2_buy;
	private LinearLayout ll_expectProceeds, ll_myTeam,ll_order_day,ll_order_month;
	private TextView tv_expectProceeds;
	private RelativeLayout exclusive_Advisor,layout_level,service_center,quick_start;

	/**
	 * Request id passed to Request and matched again in onNetWorkSuccess; the two must stay equal.
	 */
	private final int REQUEST_MEMBER = 0; // 获取会员信息
	/**
	 * Request code for the purchase screen; onActivityResult refetches on it whatever the result
	 * code is.
	 */
	private static final int BUY_VIP = 1;  //购买返回
	/**
	 * Message code that the handler turns into a call to requestData.
	 */
	private static final int GET_DATA = 2; // 0秒 延时获取参数

	/**
	 * Last bean received; onClick and loadImage dereference it, so they rely on a successful
	 * response having arrived first.
	 */
	private VipInfoBean vipInfoBean; // vip接口数据
	private Request<VipInfoBean> memberVipInfoRequest = null; // vip

	/**
	 * Stops the promo image from being fetched on every refresh; a login event sets it back to
	 * true so the next non-member response loads the image again.
	 */
	private boolean isFirstLoadImage = true;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On the first call the layout is inflated and wired up. Later calls reuse it, but it must
		// first be detached from its previous parent, or adding it to the new container would fail
		// because a view can have only one parent.
		if (rootView == null){
			rootView = inflater.inflate(getLayoutId(), null);
			initView(rootView);
			initListener();
		}else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		dotherThing();
		// Routes through the visibility hook so that creating the view triggers the same data
		// refresh as showing the fragment.
		onHiddenChanged(false);
		// Guarded because this runs on every view creation, and EventBus rejects a second
		// registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return rootView;
	}
	
    /*刷新*/
	Handler handler = new Handler(){
		// Runs on the Looper of the thread that created the fragment, so requestData is started
		// from there rather than from the caller of onHiddenChanged.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA:
				requestData();
				break;
			default:
				break;
			}
		}
	};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member;
    }

	/**
	 * Looks up every view through the base class helper $, searching inside the given root.
	 * initListener depends on these fields, so this must run first.
	 */
	protected void initView(View rootView) {
    	relativeLayout_notMember = (RelativeLayout) $(R.id.relativeLayout_notMember,rootView);
		notmember_webview = (WebView) $(R.id.notmember_webview,rootView);
		notmember_big_image = (SubsamplingScaleImageView) $(R.id.notmember_big_image,rootView);
		notmember_ck = (CheckBox) $(R.id.notmember_ck,rootView);
		notmember_link = (TextView) $(R.id.notmember_link,rootView);
		notmember_next = (TextView) $(R.id.notmember_next,rootView);
		
		// vip
		member_scrollview = (CustomScrollView) $(
				R.id.member_scrollview,rootView);
		member_image = (RoundImageView) $(
				R.id.member_image,rootView);
		member_id = (TextView) $(R.id.member_id,rootView);
		member_proceeds = (TextView) $(R.id.member_proceeds,rootView);
		member_invitationCode = (TextView) $(R.id.member_invitationCode,rootView);
		member_copy = (TextView) $(R.id.member_copy,rootView);
		expireDate = (TextView) $(R.id.expireDate,rootView);
		tv_mayBeProfit = (TextView) $(R.id.tv_mayBeProfit,rootView);
		tv_teamCount = (TextView) $(R.id.tv_teamCount,rootView);
		tv_amount = (TextView) $(R.id.tv_amount,rootView);
		teamProfit = (TextView) $(R.id.teamProfit,rootView);
		monthOrderCount= (TextView) $(R.id.monthOrderCount,rootView);
		dayOrderCount= (TextView) $(R.id.dayOrderCount,rootView);
		
		look_Vip = (TextView) $(R.id.look_Vip,rootView);
		ll_invitate_2_vip = (LinearLayout) $(
				R.id.ll_invitate_2_Vip,rootView);
		ll_recommend_2_buy = (LinearLayout) $(
				R.id.ll_recommend_2_buy,rootView);
		ll_expectProceeds = (LinearLayout) $(
				R.id.ll_expectProceeds,rootView);
		ll_myTeam = (LinearLayout) $(R.id.ll_myTeam,rootView);
		tv_expectProceeds = (TextView) $(
				R.id.tv_expectProceeds,rootView);
		ll_order_day = (LinearLayout) $(R.id.ll_order_day,rootView);
		ll_order_month = (LinearLayout) $(R.id.ll_order_month,rootView);
		
		//会员服务
		exclusive_Advisor = (RelativeLayout) $(R.id.exclusive_Advisor,rootView);
		layout_level = (RelativeLayout) $(R.id.layout_level,rootView);
		service_center = (RelativeLayout) $(R.id.service_center,rootView);
		quick_start = (RelativeLayout) $(R.id.quick_start,rootView);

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
        // The "open now" button is enabled only while the agreement box is ticked, and its
        // background is switched to match. This is the only guard in front of the purchase flow in
        // notmember_next.
        notmember_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    notmember_next.setBackgroundResource(R.drawable.radius_5px_next_check);
                    notmember_next.setEnabled(true);
                }else{
                    notmember_next.setBackgroundResource(R.drawable.radius_5px_next_uncheck);
                    notmember_next.setEnabled(false);
                }
            }
        });
	}

	@Override
    public void onHiddenChanged(boolean hidden) {
        // Posts a message instead of calling requestData directly, so the fetch runs in a later
        // pass of the handler's message loop.
        if (!hidden) {
        	handler.sendEmptyMessage(GET_DATA); // 进去页面～刷新
        	if (Tapplication.getMemberId() <= 0) {
        	} 
        }
    }

	
    // 获取VIP数据
    private void requestData() {
        // Sends no parameters; identification presumably comes from whatever Request attaches
        // itself.
        RequestParams params = new RequestParams();
        // A single Request object is created lazily and re-armed with setParams on later calls, so
        // repeated refreshes do not allocate a new request each time.
        if (memberVipInfoRequest == null) {
        	memberVipInfoRequest = new Request<VipInfoBean>(REQUEST_MEMBER, 0, params, Constant.vipInfo, VipInfoBean.class, this);
        } else {
        	memberVipInfoRequest.setParams(REQUEST_MEMBER, 0, params, Constant.vipInfo, VipInfoBean.class, this);
        }
        memberVipInfoRequest.startRequest();
    }


	@Override
    public void onNetWorkSuccess(int requestId, int flag, Object result) {
        switch (requestId) {
        	case REQUEST_MEMBER:
				vipInfoBean = (VipInfoBean) result;
				// A null result leaves vipInfoBean null and both panels unchanged.
				if (vipInfoBean == null) {
					return;
				}

				// Both conditions are needed for the dashboard: the server flag isVip equal to 1
				// and a positive local member id. A VIP flag without a login, or a login without
				// the flag, shows the offer panel.
				if (vipInfoBean.getIsVip() == 1 && Tapplication.getMemberId()>0) { //会员
					relativeLayout_notMember.setVisibility(View.GONE);
					member_scrollview.setVisibility(View.VISIBLE);
					UpdataVipView();
				}else {
                	relativeLayout_notMember.setVisibility(View.VISIBLE);
                	member_scrollview.setVisibility(View.GONE);
					// The promo image is loaded once; later refreshes only toggle visibility.
					if(isFirstLoadImage){
						loadImage();
					}
				}
				break;
            default:
                break;
        }
    }
	
    // 刷新vip页面
	private void UpdataVipView() {
        if (vipInfoBean == null) {
 			return;
 		}
        if(!TextUtils.isEmpty(vipInfoBean.getImage())){
			// Requests a 310 px thumbnail variant of the avatar URL instead of the full image.
			Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(vipInfoBean.getImage(),310), member_image);
		}else{
			member_image.setImageResource(R.drawable.ic_user_head_default);
		}
		expireDate.setText(DateformateTime(vipInfoBean.getExpireDate()) + " 到期");
		member_id.setText(vipInfoBean.getNickName());
		
		// Money and ratio fields arrive as integers in hundredths and are divided by 100.0 before
		// formatting, e.g. a maybeProfit of 12345 is shown as ¥ 123.45 (subject to
		// Utils.doubleTrans formatting).
		member_proceeds.setText("收益系数 "+ Utils.doubleTrans(vipInfoBean.getRatio() / 100.0));
		member_invitationCode.setText("邀请码："+vipInfoBean.getCode());
		
		tv_mayBeProfit.setText("¥ " + Utils.doubleTrans(vipInfoBean.getMaybeProfit() / 100.0)); // 预计收益
		tv_amount.setText("账户余额: ¥ " + Utils.doubleTrans(vipInfoBean.getAmount() / 100.0)); // 账户余额
		tv_teamCount.setText(vipInfoBean.getTeamCount() + ""); // 团队
		teamProfit.setText("¥ " + Utils.doubleTrans(vipInfoBean.getTeamProfit() / 100.0)); // 团队收益
		
		monthOrderCount.setText(vipInfoBean.getMonthOrderCount() + "");
		dayOrderCount.setText(vipInfoBean.getDayOrderCount() + "");
    	
		// getLevel is used directly as an index into Utils.levelImage, so it must lie within that
		// array's range.
		Drawable levelIcon = mActivity.getResources().getDrawable(Utils.levelImage[vipInfoBean.getLevel()]);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to the
		// intrinsic size here, otherwise the icon would have empty bounds.
		levelIcon.setBounds(0, 0, levelIcon.getIntrinsicWidth(), levelIcon.getIntrinsicHeight());
		member_id.setCompoundDrawablePadding(4);
		// Attaches the level icon to the right of the nickname only for VIPs and clears it
		// otherwise.
		if(vipInfoBean.getIsVip()==1){
			member_id.setCompoundDrawables(null, null, levelIcon, null);
		}else{
			member_id.setCompoundDrawables(null, null, null, null);
		}
    }

	private void initWebView() {
        notmember_webview.clearCache(true);
        String imgUrl = vipInfoBean.getUrl();
        // A null, empty or whitespace-only URL from the server falls back to a fixed image
        // address.
        if (imgUrl == null || imgUrl.trim().equals("")) {
            imgUrl = "http://203.0.113.10/vip/img/99.png";
        }
        notmember_webview.loadUrl(imgUrl);
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView instead of handing it to another app.
        notmember_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

	private void loadImage(){
		final String url = vipInfoBean.getBuyImage();
		// A one-element array lets both anonymous Glide callbacks share and update the scale. The
		// 1.4f default is what the file callback uses if the download finishes before the bitmap
		// callback has computed the real scale.
		final float[] scale = {1.4f};
		if(this.getActivity()!=null){
			Glide.with(this.getActivity())
					.load(url)
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resources, GlideAnimation<? super Bitmap> glideAnimation) {
							int width = resources.getWidth();
							int height = resources.getHeight();

							// 按屏幕宽度缩放
							scale[0] = Utils.getDisplayWH(MemberFragment.this.getActivity())[0]/(float)width;
							notmember_big_image.setMinScale(scale[0]);
							notmember_big_image.setMaxScale(scale[0]);
							XLog.d("----width","==="+height+"=="+Utils.getDisplayWH(MemberFragment.this.getActivity())[0]+"=="+scale[0]);

						}
					});
			// Downloads the same URL to a file, because SubsamplingScaleImageView decodes from a
			// URI. The initial state uses the shared scale with its center at (0, 0) and no
			// rotation.
			Glide.with(this.getActivity())
					.load(url)
					.downloadOnly(new SimpleTarget<File>() {
						@Override
						public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

							notmember_big_image.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale[0], new PointF(0, 0), 0));
						}
					});

		}
		// Cleared even when there is no activity and nothing was requested, so a detached call
		// still counts as the first load.
		isFirstLoadImage = false;
	}

	@Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.notmember_link: // 会员订购须知
			Intent notmemberLinkIntent = new Intent(getActivity(),
					WebActivity.class);
			// The string "1" for hasParent selects the first order-information page; null or any
			// other value selects the second. notmember_next uses the same rule.
			if(vipInfoBean.getHasParent()!=null && vipInfoBean.getHasParent().equals("1")){
				notmemberLinkIntent.putExtra("url", Constant.GLOBAL_BASE_URL+"vip/vip_orderInformationOne.html");
			}else{
				notmemberLinkIntent.putExtra("url", Constant.GLOBAL_BASE_URL+"vip/vip_orderInformationTwo.html");
			}
			notmemberLinkIntent.putExtra("name", "会员订购须知");
			startActivity(notmemberLinkIntent);
			break;
		case R.id.notmember_next://立即开通
            // A non-positive member id means no one is logged in; that user is sent to login
            // instead of the purchase screen.
            if(Tapplication.getMemberId()<=0){
                Intent login = new Intent(getActivity(), LoginActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
            }else{
                Intent buyVipIntent = new Intent(getActivity(),OpeningVipActivity.class);
                if(vipInfoBean.getHasParent()!=null && vipInfoBean.getHasParent().equals("1")){
                    buyVipIntent.putExtra("url", Constant.GLOBAL_BASE_URL+"vip/vip_orderInformationOne.html");
                }else{
                    buyVipIntent.putExtra("url", Constant.GLOBAL_BASE_URL+"vip/vip_orderInformationTwo.html");
                }
                // Started for a result so that returning from the purchase screen triggers a fresh
                // fetch in onActivityResult.
                startActivityForResult(buyVipIntent, BUY_VIP);
            }
			break;
		case R.id.member_copy:
			Utils.copyText(vipInfoBean.getCode());
			break;
		case R.id.look_Vip: //会员权益
			Intent lookVipIntent = new Intent(getActivity(),
					WebActivity.class);
			lookVipIntent.putExtra("url", Constant.GLOBAL_BASE_URL+"vip/vip_vipInterest.html");
			lookVipIntent.putExtra("name", "VIP权益");
			startActivity(lookVipIntent);
			break;
		case R.id.ll_invitate_2_Vip:
            // The same invitation activity serves both rows; the "type" extra ("vip" or "device")
            // tells it which one to show.
            Intent intent = new Intent(getActivity(), Invitation2VipActivity.class);
            intent.putExtra("type", "vip");
            startActivity(intent);
			break;
		case R.id.ll_recommend_2_buy:
            Intent deviceIntent = new Intent(getActivity(), Invitation2VipActivity.class);
            deviceIntent.putExtra("type", "device");
            startActivity(deviceIntent);
			break;
		case R.id.ll_expectProceeds:
		case R.id.tv_expectProceeds:
			startActivity(new Intent(mActivity, MyProfitActivity.class));//预计收益
			break;
		case R.id.ll_myTeam:
			startActivity(new Intent(mActivity, MyTeamActivity.class));//我的团队
			break;
		case R.id.ll_order_day: //日订单详情
			// Day and month order details share one activity, told apart by the "type" extra.
			Intent day = new Intent(mActivity, MemberOrderDayActivity.class);
			day.putExtra("type", "day");
			startActivity(day);
			break;
		case R.id.ll_order_month: //月订单详情
			Intent month = new Intent(mActivity, MemberOrderDayActivity.class);
			month.putExtra("type", "month");
			startActivity(month);
			break;
			
		case R.id.exclusive_Advisor: //1对1
			Dialog dialog = new MemberAdvisorDialog(mActivity,null,vipInfoBean.getAdviserWeixin());
			// The dialog window's padding is cleared and it is stretched to match the parent in
			// both directions so it covers the whole screen.
			final Window dialogWindow = dialog.getWindow();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.quick_start: //快速入门
			Intent quick_start = new Intent(getActivity(),WebActivity.class);
			quick_start.putExtra("url", Constant.GLOBAL_BASE_URL+"vip/vip_quickStart.html");
			quick_start.putExtra("name", "快速入门");
			startActivity(quick_start);
			break;
		case R.id.service_center: //客服中心
			// Unlike the other help pages, this one uses the button variant of the web screen and
			// also passes the adviser's WeChat id.
			Intent service_center = new Intent(getActivity(),WebButtonActivity.class);
			service_center.putExtra("url", Constant.GLOBAL_BASE_URL+"vip/vip_customerService.html");
			service_center.putExtra("name", "客服中心");
			service_center.putExtra("wxName", vipInfoBean.getAdviserWeixin());
			startActivity(service_center);
			break;
		// The level row and the income-ratio text both open the level description screen.
		case R.id.layout_level: //layout_level
			startActivity(new Intent(mActivity, LevelDescriptionActivity.class));
			break;
		case R.id.member_proceeds: //收益系数
			startActivity(new Intent(mActivity, LevelDescriptionActivity.class));
			break;
		default:
			break;
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BUY_VIP:
                requestData();
                XLog.d("onActivityResult-----vip");
                break;
            default:
                break;
        }
    }

    /* 原值的双精度输出 */
	public static String double2Str(Double d) {
		// Uses the default locale, so the decimal separator follows device settings. A null input
		// returns an empty string before any formatting happens.
		NumberFormat nf = NumberFormat.getInstance();
		if (d == null) {
			return "";
		}
		// Turning off grouping keeps large values plain: 1234567.5 gives "1234567.5" instead of
		// "1,234,567.5". The default fraction limit of three digits still applies, so 1.23456
		// gives "1.235".
		nf.setGroupingUsed(false);
		return nf.format(d);
	}

	//登录成功的事件监听
    @Subscribe(threadMode = ThreadMode.MainThread)
	public void LoginSuccess(updateStatuBean update) {
        // Only events whose type equals "login_sucess" (spelled this way) trigger a refetch; other
        // update types are ignored.
        if ("login_sucess".equals(update.getType())) {
        	requestData();
			// Re-arming the flag lets the promo image load again for the account that just logged
			// in.
			isFirstLoadImage = true;
            XLog.d("------WeChatPaySuccess");
        }
    }

	@Override
	public void onNetWorkFailed(int requestId, int flag, String result) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; unregistering stops events from reaching
		// this fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	public String DateformateTime(Long time){
		// Treats time as epoch milliseconds and prints only the calendar date in the device's
		// default time zone, e.g. a midnight-UTC timestamp can show the previous day in zones
		// behind UTC.
		Date date=new Date(time);
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

}
