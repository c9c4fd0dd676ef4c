/*
 * Drives the account tab: it shows the signed-in member's profile, balance, points, coupons,
 * current order and invite figures, and sends taps on each entry to the matching screen, or to
 * LoginActivity when no member is signed in. Profile data arrives two ways. A CacheThread reads
 * the last saved MemberInfo from a per-member file in the cache directory, and
 * requestMemberProfile fetches a fresh copy through Request; its success callback writes that
 * cache and redraws. Both results reach the views on the main thread through the handler, and
 * showMemberInfo paints the profile views from memberInfo. Refreshes come from view creation,
 * un-hiding, returning activity results and a login EventBus event, while separate async posts
 * update the unread-message icon and the lab entry's visibility.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseFragment;
import com.selvotra.f2app.bean.F2Bean.InviteBean;
import com.selvotra.f2app.bean.F2Bean.OnOffBean;
import com.selvotra.f2app.bean.MemberInfo;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.fragment.LAB.LabCookMenuActivity;
import com.selvotra.f2app.fragment.WebInviteActivity;
import com.selvotra.f2app.fragment.WebServicesActivity;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.smartLink.DeviceUseActivity;
import com.selvotra.f2app.fragment.home.MineCollectionActivity;
import com.selvotra.f2app.fragment.member.MemberActivity;
import com.selvotra.f2app.fragment.shoppingMall.ShoppingMallActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.thread.CacheThread;
import com.selvotra.f2app.view.adapter.F2Adapter.InvitingFriendAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.RechargeAdapter;
import com.selvotra.f2app.view.dialog.footDialog.LabTestDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and as the CacheCallback for cache reads; onNetWorkSuccess and
 * onNetWorkFailed also land here because every Request in this class is built with this as its
 * callback.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, CacheThread.CacheCallback {

    /**
     * Kept for the fragment's whole lifetime, so a later onCreateView reuses the same views,
     * listeners and adapter instead of inflating again.
     */
    private View rootView;

    private RelativeLayout layout_coolbag, layout_orders, layout_address,
            layout_about, cur_order_rl, layout_setting;
    private LinearLayout layout_brandstory;
    private ImageView usercenter_image, device_type_img, iv_message;
    private TextView tv_loginout, usercenter_username,
            tv_balance;
    private RelativeLayout layout_servicecenter, layout_balance,layout_useDevice;
    private RecyclerView invitingRecycleView;
    private RoundImageView iv_thumbnail;
    private ImageView iv_labImage;
    /**
     * Latest profile, taken from the cache read (only while this is still null) or from each
     * member response; null means nothing has loaded yet or the last response held no usable
     * entry. showMemberInfo and several click cases read it.
     */
    private MemberInfo memberInfo;
    private TextView tv_order_status, tv_status, tv_order_date, tv_point,
            tv_gift, layout_invate;

    private RechargeAdapter rechargeAdapter;
    private RecyclerView rechargeRecycle;
    /**
     * Index into memberInfo's recharge amount list used by the recharge button; it starts at the
     * second entry, and a negative value is treated as no selection.
     */
    private int rechargeSelectPostion = 1;
    private TextView immediately_recharge;
    /**
     * Only set when the invite entry is tapped; the network callbacks and hideWaitDialog dismiss
     * its dialog only after it has been set.
     */
    private WaitingDialogManager manager;

    private TextView tv_couponCount, tv_sharePrice, tv_total_getmoney;
    private InvitingFriendAdapter invitingFriendAdapter;


    private LinearLayout no_user_imformation, user_imformation, ll_layout_recharge,
            ll_balance,layout_member;
    private TextView tv_login;
    private LinearLayout layout_device;
    private TextView tv_coolbag;
    private LinearLayout layout_points;
    private LinearLayout cur_order_no_order;

    private String[] coolBagTips = {"", "绑定保冷袋", "提交密码", "已绑定"};

    /**
     * Tags handed to each Request and switched on in onNetWorkSuccess; they are numbered apart
     * from the handler's message codes below, so equal values do not clash.
     */
    private static final int REQUEST_MEMBER = 0;
    private static final int REQUEST_INVITE = 1;

    /**
     * Each Request is built on first use and re-armed with setParams afterwards, so the fragment
     * keeps one instance per kind of request.
     */
    private Request<MemberInfo> memberInfoRequest = null;

    private Request<InviteBean> inviteBeanRequest = null;

    /**
     * Message codes for handler; posting GET_DATA instead of calling requestMemberProfile directly
     * queues the refresh for a later turn of the main thread.
     */
    private static final int GET_DATA = 0;
    private static final int LOGINOUT = 1;
    private static final int READCACHE = 2;

    /**
     * Request codes for activity launches; onActivityResult handles every code the same way, so
     * these values only label the launches.
     */
    private static final int RESULT_MODIFY_USER_IMG = 0;
    private static final int RESULT_ORDER_DETAIL = 1;
    private static final int RESULT_PAY = 2;

    private static final int RESULT_DEVICE_TYPE = 3;//机型切换页面返回

    /**
     * Static, so every instance of this fragment in the process shares one cache path and at most
     * one tracked read thread and one tracked write thread; volatile makes a value written on one
     * thread visible to the others.
     */
    private static volatile String cacheDir = null;
    private static volatile CacheThread readCacheThread = null;
    private static volatile CacheThread writeCacheThread = null;

    private LinearLayout layout_selvotraLab;

    /**
     * Built on the main thread as a field, so it is bound to the main looper and every case below
     * runs there; this is how a result from the cache thread reaches the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    requestMemberProfile();
                    break;

                // Fires the logout post with no response handler, then broadcasts "bind_sucess"
                // and reuses the same Intent: its action stays set, but the explicit LoginActivity
                // class decides which activity starts, carrying the "noback" extra.
                case LOGINOUT:
                    Tapplication.navTag = 1;
                    AsyncHttpUtil.logoutRequest(Constant.LogoutUrl,
                            null, null);
                    Intent intent =new Intent();
                    intent.setAction("bind_sucess");
                    getActivity().sendBroadcast(intent);
                    intent.putExtra("noback", "noback");
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    break;

                case READCACHE://读取本地缓存
                    // Applied only while a member is signed in and no network profile has arrived,
                    // so a fresher profile is never replaced by older cached data.
                    if (Tapplication.getMemberId()>0&&memberInfo==null) {
                        memberInfo = (MemberInfo)(msg.obj);
                        showMemberInfo();
                    }
                    break;
            }
        }

    };
    private LinearLayout layout_collection;


    /**
     * Names the same layout that onCreateView inflates directly.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates the layout and wires the listeners; later calls, after the view
        // was destroyed, return the kept hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, null);
            initView(rootView);
            initListener();
        } else {
            // A view can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the kept rootView is first detached from the container it
            // was last in.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // These run on every onCreateView, reused view included, so each view creation triggers a
        // cache read, a profile request and an on/off request.
        dotherThing();

        setOnOff();
        return rootView;
    }


    /**
     * Each cast must match the widget type declared in fragment_mine, or a ClassCastException is
     * thrown here when the view is first created.
     */
    protected void initView(View rootView) {
        layout_orders = (RelativeLayout) $(R.id.layout_orders, rootView);
        layout_balance = (RelativeLayout) $(R.id.layout_balance, rootView);
        layout_brandstory = (LinearLayout) $(R.id.layout_brandstory, rootView);
        layout_servicecenter = (RelativeLayout) $(R.id.layout_servicecenter, rootView);
        layout_selvotraLab=(LinearLayout)$(R.id.layout_selvotraLab,rootView);
        layout_device = (LinearLayout) $(R.id.layout_device, rootView);
        layout_useDevice = (RelativeLayout) $(R.id.layout_useDevice, rootView);
        cur_order_rl = (RelativeLayout) $(R.id.cur_order_rl, rootView);
        cur_order_no_order = (LinearLayout) $(R.id.cur_order_no_order, rootView);
        iv_thumbnail = (RoundImageView) $(R.id.iv_thumbnail, rootView);
        tv_order_status = (TextView) $(R.id.tv_order_status, rootView);
        tv_status = (TextView) $(R.id.tv_status, rootView);
        layout_address = (RelativeLayout) $(R.id.layout_address, rootView);
        usercenter_image = (ImageView) $(R.id.usercenter_image, rootView);
        device_type_img = (ImageView) $(R.id.device_type_img, rootView);
        tv_loginout = (TextView) $(R.id.tv_loginout, rootView);
        usercenter_username = (TextView) $(R.id.usercenter_username, rootView);
        tv_balance = (TextView) $(R.id.tv_balance, rootView);
        ll_balance = (LinearLayout) $(R.id.ll_balance, rootView);
        layout_points = (LinearLayout) $(R.id.layout_points, rootView);
        iv_message = (ImageView) $(R.id.iv_message, rootView);
        layout_setting = (RelativeLayout) $(R.id.layout_setting, rootView);
        tv_login = (TextView) $(R.id.tv_login, rootView);
        no_user_imformation = (LinearLayout) $(R.id.no_user_imformation, rootView);
        user_imformation = (LinearLayout) $(R.id.user_imformation, rootView);
        ll_layout_recharge = (LinearLayout) $(R.id.ll_layout_recharge, rootView);
        immediately_recharge = (TextView) $(R.id.immediately_recharge, rootView);
        rechargeRecycle = (RecyclerView) $(R.id.rechargeRecycle, rootView);
        tv_couponCount = (TextView) $(R.id.tv_couponCount, rootView);
        tv_point = (TextView) $(R.id.tv_point, rootView);
        tv_gift = (TextView) $(R.id.tv_gift, rootView);
        tv_order_date = (TextView) $(R.id.tv_order_date, rootView);
        layout_invate = (TextView) $(R.id.layout_invate, rootView);
        invitingRecycleView = (RecyclerView) $(R.id.invitingRecycleView, rootView);
        tv_total_getmoney = (TextView) $(R.id.tv_total_getmoney, rootView);
        tv_sharePrice = (TextView) $(R.id.tv_sharePrice, rootView);
        iv_labImage=(ImageView)$(R.id.iv_labImage,rootView);
        layout_member = (LinearLayout) $(R.id.layout_member, rootView);
        layout_collection = (LinearLayout) $(R.id.layout_collection, rootView);
        layout_coolbag = (RelativeLayout) $(R.id.layout_coolbag, rootView);
    }


    /**
     * Each view registered here is handled by its id in onClick; a view added here without a
     * matching case there does nothing when tapped.
     */
    protected void initListener() {
        super.initListener();
        ll_balance.setOnClickListener(this);
        layout_brandstory.setOnClickListener(this);
        layout_servicecenter.setOnClickListener(this);
        layout_selvotraLab.setOnClickListener(this);
        layout_useDevice.setOnClickListener(this);
        layout_orders.setOnClickListener(this);
        usercenter_image.setOnClickListener(this);
        layout_device.setOnClickListener(this);
        usercenter_username.setOnClickListener(this);
        tv_loginout.setOnClickListener(this);
        cur_order_rl.setOnClickListener(this);
        cur_order_no_order.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        layout_points.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        immediately_recharge.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        layout_invate.setOnClickListener(this);
        layout_member.setOnClickListener(this);
        layout_collection.setOnClickListener(this);
        layout_coolbag.setOnClickListener(this);
    }

    protected void dotherThing() {
        super.dotherThing();

        // The do/while(false) lets break skip the lookup once the static path is known, so it is
        // resolved once per process; if getContext() fails, the path stays null and the next view
        // creation tries again.
        do {
            if (cacheDir != null) break;
            try {
                cacheDir = getContext().getCacheDir().getAbsolutePath();
            } catch (Exception e) {
                cacheDir = null;
            }
        } while (false);
        // The cache file is named per member id, so it is only read when someone is signed in; the
        // read runs on a CacheThread and comes back through onRead.
        if (Tapplication.getMemberId()>0) {
            readCache();
        }

        // Queued before the EventBus registration and adapter setup below, but handled only after
        // this method returns, so the adapter exists when showMemberInfo uses it.
        handler.sendEmptyMessage(GET_DATA);
        // the view may be created again while this fragment stays registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each run installs a new adapter in place of the previous one; showMemberInfo later feeds
        // it through setDate.
        invitingRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        invitingFriendAdapter = new InvitingFriendAdapter(getActivity(), 0);
        invitingRecycleView.setAdapter(invitingFriendAdapter);
        // The stored flag "user_info_firstLabTest" reads true when it was never written; while it
        // is true the lab image indicator is visible, and tapping the lab entry shows
        // LabTestDialog instead of opening the lab screen.
        if (AccountInfo.getInstance().getBoolean("user_info_firstLabTest", true)){
            iv_labImage.setVisibility(View.VISIBLE);
        }else {
            iv_labImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the icon to news_2; the unread-count request may switch it to news_1
        // when it reports one or more new messages.
        iv_message.setImageResource(R.mipmap.news_2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show/hide gets no onResume, so becoming visible again is the
        // point where the profile is refreshed.
        if (!hidden) {
            handler.sendEmptyMessage(GET_DATA);
            XLog.d("------", "!hideen");
        } else {
            XLog.d("------", "hideen");
        }
    }

    @Override
    public void onClick(View v) {
        // Most cases share one pattern: a member id of 0 or less counts as signed out and sends
        // the user to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, otherwise the target screen
        // opens. A return and a break act the same here because nothing follows the switch.
        switch (v.getId()) {
            case R.id.usercenter_image://头像
            case R.id.usercenter_username:
                if (Tapplication.getMemberId()<=0) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ModifyMineInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // memberInfo may still be null if no profile has loaded; the editor receives
                    // whatever is current.
                    bundle.putSerializable("memberInfo", memberInfo);
                    intent.putExtras(bundle);
                    // Started through the host activity, so the result goes to the activity's
                    // onActivityResult; this fragment's refresh for RESULT_MODIFY_USER_IMG, and
                    // likewise for the order detail launch below, depends on the activity passing
                    // it on.
                    getActivity().startActivityForResult(intent, RESULT_MODIFY_USER_IMG);
                    break;
                }

            case R.id.layout_brandstory:// 优惠券
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            MyCouponActivity.class);
                    startActivity(intent);
                    break;
                }

            case R.id.layout_address://收货地址
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyAddressActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                }

            case R.id.tv_login:
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);

                break;
            case R.id.iv_message:
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent1);
                    return;
                } else {
                    Intent intent_message = new Intent();
                    intent_message.setClass(getActivity(), MessageActivity.class);
                    startActivity(intent_message);
                    // The read marker is posted after the message screen starts; on success its
                    // handler resets the icon to news_2.
                    setReadMessage("0");
                    break;

                }
            case R.id.ll_balance://余额
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent1);
                    return;
                } else {
                    Intent intent_balance = new Intent();
                    intent_balance.setClass(getActivity(),
                            MyBalanceActivity.class);
                    // The balance extras are added only once a profile has loaded; otherwise the
                    // balance screen opens without them.
                    if (memberInfo != null) {
                        intent_balance.putExtra("balance",
                                memberInfo.getBalance());
                        intent_balance.putExtra("couponbalance",
                                memberInfo.getCouponBalance());
                    }
                    startActivity(intent_balance);
                    break;
                }

            case R.id.layout_points:
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent2);
                    return;
                } else {
                    Intent intent_points = new Intent();
                    intent_points.setClass(getActivity(),
                            MyPointBillsActivity.class);
                    startActivity(intent_points);
                    break;
                }

            case R.id.layout_orders:
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent1);
                    return;
                } else {
                    Intent intent_orders = new Intent();
                    intent_orders.setClass(getActivity(),
                            MyOrdersActivity.class);
                    startActivity(intent_orders);
                    break;
                }

            case R.id.cur_order_rl:
                // showMemberInfo makes this row visible only when getOrderVO() and its item name
                // are non-null, which this orderId lookup relies on.
                if (memberInfo != null) {
                    Intent intent_cur_order = new Intent();
                    intent_cur_order.setClass(getActivity(),
                            OrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId",
                            memberInfo.getOrderVO().getOrderId());

                    intent_cur_order.putExtras(bundle);
                    getActivity().startActivityForResult(intent_cur_order, RESULT_ORDER_DETAIL);
                }
                break;
            case R.id.cur_order_no_order:
                // Switches the main tab by broadcast instead of starting an activity, with navTag
                // set to 1 before the broadcast goes out.
                Tapplication.navTag = 1;
                Intent intents = new Intent();
                intents.setAction("change_maintab");
                intents.putExtra("type",1);
                getActivity().sendBroadcast(intents);
                break;

            case R.id.immediately_recharge:
                // The checks run in order: signed out leads to login, a negative index to a toast,
                // an index at or past the list length to a silent return, and otherwise
                // PayTypeActivity opens. With a 3-entry list, index 1 sends the second entry's id
                // (narrowed to int), amount, coupon and description; index 3 stops at the third
                // check.
                if (Tapplication.getMemberId()<=0) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    return;
                } else if (rechargeSelectPostion < 0) {
                    Tapplication.showErrorToast("请选择充值金额");
                    return;
                } else if (memberInfo != null &&
                        memberInfo.getRechargeAmountBOList() != null &&
                        rechargeSelectPostion >= memberInfo.getRechargeAmountBOList().size()) {
                    return;
                } else {
                    Intent intent_recharge = new Intent();
                    intent_recharge.setClass(getActivity(), PayTypeActivity.class);
                    if (memberInfo.getRechargeAmountBOList() != null &&
                            rechargeSelectPostion < memberInfo.getRechargeAmountBOList().size()) {
                        intent_recharge.putExtra("rechangeIds", (int) memberInfo.getRechargeAmountBOList()
                                .get(rechargeSelectPostion).getId());
                        intent_recharge.putExtra("paynum", memberInfo.getRechargeAmountBOList().get(rechargeSelectPostion).getRechargeAmount());
                        intent_recharge.putExtra("coupon", memberInfo.getRechargeAmountBOList().get(rechargeSelectPostion).getRechargeAmountCoupon());
                        intent_recharge.putExtra("desc", memberInfo.getRechargeAmountBOList().get(rechargeSelectPostion).getDesc());
                    }
                    // Started from the fragment itself, so RESULT_PAY comes back to this
                    // fragment's onActivityResult and triggers a profile refresh.
                    startActivityForResult(intent_recharge, RESULT_PAY);
                }
                break;
            case R.id.layout_invate:
                if (Tapplication.getMemberId()<=0) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    return;
                } else {
                    // Only fetches the dialog manager instance; the invitation screen then opens
                    // directly.
                    manager = WaitingDialogManager.getInstance();
                    Intent intent_invite = new Intent();
                    intent_invite.setClass(getActivity(), MyInvitationActivity.class);
                    startActivity(intent_invite);
                    break;
                }

            case R.id.layout_device://机型设置
                if (getActivity() == null) {
                    return;
                }
                // No member or an empty position counts as not signed in (a logout keeps the
                // position). Any other value must be a decimal number, because Integer.valueOf
                // throws NumberFormatException otherwise.
                if (Tapplication.getMemberId() <= 0 || Tapplication.getPosition().equals("")) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent1);
                    return;
                } else {
                    Intent intent3 = new Intent();
                    intent3.setClass(getActivity(), ChangeUserDeviceTypeActivity.class);
                    Bundle bundle1 = new Bundle();
                    // The stored position is parsed and passed as deviceType along with the
                    // current memberInfo; the RESULT_DEVICE_TYPE return triggers a refresh.
                    bundle1.putInt("deviceType", Integer.valueOf(Tapplication.getPosition()));
                    bundle1.putSerializable("memberInfo", memberInfo);
                    intent3.putExtras(bundle1);
                    startActivityForResult(intent3, RESULT_DEVICE_TYPE);
                    break;
                }

            case R.id.layout_member://会员中心
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent1);
                    return;
                } else {
                    Intent intent_points = new Intent();
                    intent_points.setClass(getActivity(),
                            MemberActivity.class);
                    // The second setClass replaces the first, so this intent starts
                    // ShoppingMallActivity.
                    intent_points.setClass(getActivity(), ShoppingMallActivity.class);//兑换商城
                    startActivity(intent_points);
                    break;
                }

            case R.id.layout_servicecenter: //常见问题
                Intent intent_servicecenter = new Intent(getActivity(),
                        WebServicesActivity.class);
                intent_servicecenter.putExtra("url",
                        "http://app.kitchen.example/html/service.htm");
                intent_servicecenter.putExtra("title", "常见问题");

                startActivity(intent_servicecenter);
                break;
            case R.id.layout_selvotraLab:
                if (Tapplication.getMemberId()<=0) {
                    // This is the intent variable declared under the tv_login case; all cases of a
                    // switch share one block scope, so it is only assigned here, and that
                    // declaration must stay above this case.
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    return;
                }
                if (AccountInfo.getInstance().getBoolean("user_info_firstLabTest", true)){
                    // On dismissal the callback hides the lab image and broadcasts "removeRedDot";
                    // getActivity() inside it is read when the dialog closes, not when it opens.
                    LabTestDialog labTestDialog = new LabTestDialog(getActivity(), new LabTestDialog.DialogDismissInterface() {
                        @Override
                        public void dismissCallBack() {
                            iv_labImage.setVisibility(View.GONE);
                            Intent intent1 = new Intent();
                            intent1.setAction("removeRedDot");
                            getActivity().sendBroadcast(intent1);
                        }
                    });
                    labTestDialog.show();

                }else {
                    startActivity(new Intent(getActivity(), LabCookMenuActivity.class));
                }
                break;

            case R.id.layout_collection://收藏
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId()<=0) {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent2);
                    return;
                } else {
                    Intent intent_collection = new Intent();
                    intent_collection.setClass(getActivity(),
                            MineCollectionActivity.class);
                    startActivity(intent_collection);
                    break;
                }
            case R.id.layout_coolbag://保冷袋
                // Picks the target class from the sign-in state in one expression and starts it
                // without a result request.
                startActivity(new Intent(getActivity(), Tapplication.getMemberId() <= 0 ? LoginActivity.class : MyCoolbagActivity.class));
                break;
            case R.id.layout_setting://设置
                if (getActivity() != null) {
                    Intent intentSet = new Intent();
                    intentSet.setClass(getActivity(), SettingActivity.class);
                    // Request code 10 has no named constant; onActivityResult's default branch
                    // still refreshes the profile when settings return.
                    startActivityForResult(intentSet, 10);
                }
                break;
            case R.id.layout_useDevice://机器教学
                Intent intent_useDevice = new Intent(getActivity(),
                        DeviceUseActivity.class);
                intent_useDevice.putExtra("url", Constant.fl_machineTeaching);
                intent_useDevice.putExtra("name", "机器教学");
                startActivity(intent_useDevice);
                break;

        }
    }

    /**
     * Posts the member id and message id; only a successful response changes the UI, resetting the
     * icon to news_2, while a failure does nothing beyond the library's default handling.
     */
    private void setReadMessage(String messageId) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("messageId", messageId);
        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                iv_message.setImageResource(R.mipmap.news_2);
            }

        };
        AsyncHttpUtil.post(Constant.setReadMessage, params, jsonHttpResponseHandler);
    }

    private void requestInviteBean() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("type", "");
        if (inviteBeanRequest == null) {
            inviteBeanRequest = new Request<InviteBean>(REQUEST_INVITE, 0,
                    params, Constant.invitationCodeGet, InviteBean.class, this);
        } else {
            inviteBeanRequest.setParams(REQUEST_INVITE, 0, params, Constant.invitationCodeGet, InviteBean.class, this);
        }
        inviteBeanRequest.startRequest();
    }

    /**
     * The member request goes out even when signed out (member id 0 or less). In that case
     * showMemberInfo runs at once to paint the signed-out state without waiting for the response;
     * when signed in, the unread count is fetched alongside.
     */
    private void requestMemberProfile() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (memberInfoRequest == null) {
            memberInfoRequest = new Request<MemberInfo>(REQUEST_MEMBER, 0,
                    params, Constant.memberProfileUrl, MemberInfo.class, this);
        } else {
            memberInfoRequest.setParams(REQUEST_MEMBER, 0, params,
                    Constant.memberProfileUrl, MemberInfo.class, this);
        }
        memberInfoRequest.startRequest();
        if(Tapplication.getMemberId()<=0){
            //没有登录的情况下清除其他数据
            showMemberInfo();
        }else {
            requestgetNewMessageCount();
        }
    }

    /**
     * 获取新消息数量
     */
    private void requestgetNewMessageCount() {
        // Only the icon depends on the result; the response is read on the callback thread that
        // the async HTTP library uses for this handler.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());

        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only retCode 1 is acted on. The first element of retObj must be an Integer, and
                // an empty array makes get(0) throw JSONException, caught below, which leaves the
                // icon unchanged. For [3] the icon becomes news_1, for [0] news_2.
                JSONObject o = null;
                try {
                    o = new JSONObject(response.toString());
                    if (o == null){
                        return;
                    }
                    int retCode = o.optInt("retCode");
                    if (1 == retCode) {
                        JSONArray jsonArray = o.optJSONArray("retObj");
                        if (jsonArray != null && (Integer) jsonArray.get(0)>=1) {
                            iv_message.setImageResource(R.mipmap.news_1);
                        } else {
                            iv_message.setImageResource(R.mipmap.news_2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        AsyncHttpUtil.post(Constant.getNewMessageCount, params, jsonHttpResponseHandler);
    }

    /**
     * 开关
     */
    private void setOnOff() {
        // Asks the server for the "laboratoryOnOff" switch, which decides whether the lab entry is
        // shown.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId());
        requestParams.put("code", "laboratoryOnOff");

        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any request failure hides the lab entry.
                layout_selvotraLab.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<OnOffBean> list;
                com.alibaba.fastjson.JSONObject o = JSON.parseObject(response.toString());
                String str = o.getString("retObj");
                list = FastJsonUtil.getObjects(str, OnOffBean.class);
                // A missing, empty or null-headed list leaves the entry's visibility as it already
                // was.
                if (list == null || list.size() < 1 || list.get(0) == null) {
                    return;
                }
                OnOffBean onOffBean = list.get(0);
                // Only the first entry is checked: with code "laboratoryOnOff", onOff 0 hides the
                // entry and 1 shows it; any other code or value leaves it unchanged.
                if (onOffBean.getCode().equals("laboratoryOnOff") && onOffBean.getOnOff() == 0) {
                    layout_selvotraLab.setVisibility(View.GONE);
                } else if (onOffBean.getCode().equals("laboratoryOnOff") && onOffBean.getOnOff() == 1){
                    layout_selvotraLab.setVisibility(View.VISIBLE);
                }
            }
        };
        AsyncHttpUtil.post(Constant.onOffList, requestParams, jsonHttpResponseHandler);
    }

    /**
     * Paints in a fixed order: the share block, then the signed-out reset with an early return,
     * then a return when no profile exists, then the signed-in fields.
     */
    private void showMemberInfo() {
        if (memberInfo != null && memberInfo.getRechargeAmountBOList() != null) {
            ll_layout_recharge.setVisibility(View.GONE);

        } else {
            ll_layout_recharge.setVisibility(View.GONE);
        }
        // The share figures are filled here only when both the share price and the max share count
        // are positive.
        if (memberInfo != null && memberInfo.getSharePrice() > 0
                && memberInfo.getShareMaxCount() > 0) {
            tv_sharePrice.setText("" + memberInfo.getSharePrice());
            invitingFriendAdapter.setDate(0);

            // A positive total is shown divided by 100; otherwise the remaining shares times the
            // price are shown, so max 5, count 2 and price 10 give "30".
            if (memberInfo.getTotalAmount() > 0) {
                tv_total_getmoney.setText("" + memberInfo.getTotalAmount() / 100);
            } else {
                tv_total_getmoney.setText(""
                        + (memberInfo.getShareMaxCount() - memberInfo.getShareCount())
                        * memberInfo.getSharePrice());
            }

        }

        // The signed-out branch zeroes the counters, shows the placeholder avatar, "请登录" and the
        // signed-out panel, and returns before any member fields are read.
        if (Tapplication.getMemberId()<=0) {
			usercenter_image.setImageResource(R.mipmap.moren);
            tv_balance.setText("0");
            tv_point.setText("0");
            tv_couponCount.setText("0");
            tv_gift.setText("0");
            cur_order_rl.setVisibility(View.GONE);
            cur_order_no_order.setVisibility(View.VISIBLE);

            usercenter_username.setText("请登录");
			invitingFriendAdapter.setDate(0);
            // Even when signed out, share figures still come from any profile that loaded, using
            // the same total-or-remaining rule as above.
            if (memberInfo != null) {
                tv_sharePrice.setText("" + memberInfo.getSharePrice());
                if (memberInfo.getTotalAmount() > 0) {
                    tv_total_getmoney.setText("" + memberInfo.getTotalAmount() / 100);
                } else {
                    tv_total_getmoney.setText(""
                            + (memberInfo.getShareMaxCount() - memberInfo.getShareCount())
                            * memberInfo.getSharePrice());
                }
            }
            no_user_imformation.setVisibility(View.VISIBLE);
            user_imformation.setVisibility(View.GONE);
            return;
        }

        // Signed in but no profile yet, because the cache and the network are pending or failed:
        // the views keep their current contents.
        if (memberInfo == null) {
            return;
        }
        no_user_imformation.setVisibility(View.GONE);
        user_imformation.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(memberInfo.getImage())) {
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(memberInfo.getImage(), 310), usercenter_image);
        } else {
            usercenter_image.setImageResource(R.drawable.ic_user_head_default);
        }


        // Positions "1" and "2" pick the two device images; any other value leaves the previous
        // image in place.
        if (Tapplication.getPosition().equals("1")) {
            device_type_img.setImageResource(R.mipmap.device_type_m1);
        } else if (Tapplication.getPosition().equals("2")) {
            device_type_img.setImageResource(R.mipmap.device_type_f2);
        }

        // The balance is divided by 100 as a double and shown with one or two decimals: 1234 gives
        // "12.34", 1200 gives "12.0" and 5 gives "0.05". Grouping follows the default locale, so
        // 123456 shows as "1,234.56" under an English locale.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(2);
        tv_balance.setText("" + numberFormat.format((double) memberInfo.getBalance() / 100));
        usercenter_username.setText(memberInfo.getNickname());
        tv_couponCount.setText("" + memberInfo.getCouponCount());
        tv_point.setText("" + memberInfo.getPoint());
        // The order row appears only when an order with an item name exists; otherwise the
        // no-order panel, which switches tabs when tapped, is shown.
        if (memberInfo.getOrderVO() != null && memberInfo.getOrderVO().getItemName() != null) {
            cur_order_rl.setVisibility(View.VISIBLE);
            cur_order_no_order.setVisibility(View.GONE);
            tv_order_date.setText(memberInfo.getOrderVO().getCreateDate());
            tv_status.setText(memberInfo.getOrderVO().getItemName());
            // The order status is used as an index into both Utils.OrderStatus and
            // Utils.OrderStatus_drawable, so it must lie within both arrays.
            tv_order_status.setText(Utils.OrderStatus[memberInfo.getOrderVO()
                    .getOrderStatus()]);
            tv_order_status.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(Utils.OrderStatus_drawable[memberInfo.getOrderVO().getOrderStatus()]), null,null,null);
            if (memberInfo.getOrderVO().getImg() != null) {
                Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(memberInfo.getOrderVO().getImg(), 180), iv_thumbnail);
            } else {
                iv_thumbnail.setImageResource(R.drawable.menu_and_menus_background_by_default);
            }
        }else {
            cur_order_rl.setVisibility(View.GONE);
            cur_order_no_order.setVisibility(View.VISIBLE);
        }

        tv_sharePrice.setText("" + memberInfo.getSharePrice());
        if (memberInfo.getTotalAmount() > 0) {
            tv_total_getmoney.setText("" + memberInfo.getTotalAmount() / 100);
        } else {
            tv_total_getmoney.setText(""
                    + (memberInfo.getShareMaxCount() - memberInfo.getShareCount())
                    * memberInfo.getSharePrice());
        }
        // Feeds the current share count to the invite adapter.
        invitingFriendAdapter.setDate(memberInfo.getShareCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code, including settings' 10 and any unlisted one, falls to the same
        // refresh; resultCode and data are ignored, so a cancelled screen also triggers a reload.
        switch (requestCode) {
            case RESULT_DEVICE_TYPE://机型切换返回
            case RESULT_ORDER_DETAIL:
            case RESULT_PAY:                  //选择充值方式返回
            case RESULT_MODIFY_USER_IMG:
            default:
                handler.sendEmptyMessage(GET_DATA);
                break;
        }
    }

    /**
     * EventBus 触发 关于状态更改的方法
     *
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void UpdateShopCart(updateStatuBean updateStatuBean){
        // Delivered on the main thread per the Subscribe annotation; only events whose type is
        // "login_sucess" trigger a refresh, and others are ignored.
        if ("login_sucess".equals(updateStatuBean.getType())){
            handler.sendEmptyMessage(GET_DATA);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in dotherThing: the view may be created several times,
        // but onDestroy runs once per fragment instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNetWorkSuccess(int tag, int code, Object obj) {
        // The tag set on each Request decides which branch handles the parsed list in obj.
        switch (tag) {
            case REQUEST_MEMBER:
                try {
                    // Any failure to take the first element, such as a null result, an empty list
                    // or an element of another type, leaves memberInfo null.
                    memberInfo = ((List<MemberInfo>) obj).get(0);
                } catch (Exception e) {
                    memberInfo = null;
                }
                //如果有数据则写入缓存中
                if (memberInfo!=null){
                    writeCache();
                }

                showMemberInfo();
                break;
            case REQUEST_INVITE:
                if (getActivity() != null) {
                    // The first InviteBean opens WebInviteActivity; the waiting dialog is
                    // dismissed afterwards whether or not an activity was attached.
                    InviteBean inviteBean = ((List<InviteBean>) obj).get(0);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WebInviteActivity.class);
                    intent.putExtra("inviteBean", inviteBean);
                    intent.putExtra("title", "邀请好友");
                    startActivity(intent);
                }
                if (manager != null) {
                    manager.dismissDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int tag, int code, String message) {
        // A failure of either request only dismisses the dialog; memberInfo and the views keep
        // their current contents.
        if (manager != null) {
            manager.dismissDialog();
        }
    }

    /**
     * Public so the hosting code can dismiss the waiting dialog; it does nothing until the manager
     * has been set.
     */
    public void hideWaitDialog() {
        if (manager != null) {
            manager.dismissDialog();
        }
    }

    /**
     * A still-running earlier read is shut down and joined on the calling thread before a new one
     * starts, so one tracked read thread runs at a time; an interrupt still clears the field, and
     * a new thread starts anyway. The path joins the cache directory, the member id and
     * "mine.data", so member 42 reads "<cacheDir>/42mine.data".
     */
    private void readCache(){
        if ((readCacheThread != null && readCacheThread.isAlive())){
            try{
                readCacheThread.shutdown();
                readCacheThread.join();
            }catch (InterruptedException e){
                //手动打断
            }finally {
                readCacheThread = null;
            }
            // This fragment is passed as the callback, so whatever the thread loads arrives in
            // onRead.
            readCacheThread = new CacheThread(true,cacheDir+ File.separator+ Tapplication.getMemberId()+"mine.data",null,this);
        }else{
            readCacheThread = new CacheThread(true,cacheDir+ File.separator+Tapplication.getMemberId()+"mine.data",null,this);
        }
        readCacheThread.start();

    }

    /**
     * Mirrors readCache for writes, using the same per-member file name so a later read finds it;
     * the current memberInfo is handed in, and no callback is given.
     */
    private void writeCache(){
        if ((writeCacheThread != null && writeCacheThread.isAlive())){
            try{
                writeCacheThread.shutdown();
                writeCacheThread.join();
            }catch (InterruptedException e){
                //手动打断
            }finally {
                writeCacheThread = null;
            }
            writeCacheThread = new CacheThread(false,cacheDir + File.separator + Tapplication.getMemberId() + "mine.data",memberInfo,null);
        }else{
            writeCacheThread = new CacheThread(false,cacheDir + File.separator + Tapplication.getMemberId() + "mine.data",memberInfo,null);
        }
        writeCacheThread.start();
    }

    @Override
    public void onRead(Object obj) {
        if(obj != null){
            handler.obtainMessage(READCACHE,(MemberInfo)obj).sendToTarget();
        }
    }

}
