/*
 * Shop home screen: a category list beside a product RecyclerView, a banner carousel, a notice
 * line and a bottom cart bar, all drawn from one ShopIndexBean plus the ShopCart singleton. On
 * creation it shows a cached ShopIndexBean read on a CacheThread, then fetches fresh data. When
 * logged in it first fetches the default address, then the nearest shop, then the products; when
 * logged out it fetches the products straight away. Each product response replaces the bean, is
 * written back to the cache and triggers updateView, which rebinds every adapter and recomputes
 * the totals. A Handler keeps delayed and cross-thread work on the main thread, and touch
 * listeners slide the content up over the banner. Subclasses change the ordering mode through
 * getShopType, getTableCode and updateOtherView.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.WidgetController;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseFragment;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.BannerBean;
import com.selvotra.f2app.bean.F2Bean.CodeBean;
import com.selvotra.f2app.bean.F2Bean.HomeNoticeBean;
import com.selvotra.f2app.bean.F2Bean.InviteBean;
import com.selvotra.f2app.bean.F2Bean.PlaceOrderBean;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.bean.F2Bean.ProductCategoryBean;
import com.selvotra.f2app.bean.F2Bean.ShopBean;
import com.selvotra.f2app.bean.F2Bean.ShopIndexBean;
import com.selvotra.f2app.bean.F2Bean.SplashBean;
import com.selvotra.f2app.bean.F2Bean.TipsBean;
import com.selvotra.f2app.bean.GetDefaultAddressEvent;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CommonPopupWindowSelfChecking;
import com.selvotra.f2app.custommethod.CustomScrollView;
import com.selvotra.f2app.custommethod.F2Custom.RollHeaderView;
import com.selvotra.f2app.custommethod.F2Custom.ScrollSpeedLinearLayoutManger;
import com.selvotra.f2app.custommethod.MaxListView;
import com.selvotra.f2app.custommethod.guide.FragmentGuideDialog;
import com.selvotra.f2app.custommethod.guide.GuideDialog;
import com.selvotra.f2app.fragment.WebBannerActivity;
import com.selvotra.f2app.fragment.WebInviteActivity;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.mine.MyAddressActivity;
import com.selvotra.f2app.fragment.mine.PayActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.thread.CacheThread;
import com.selvotra.f2app.view.adapter.F2Adapter.ShopCartGoodsAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.ShopPageRVAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.ShopsAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.SortsAdapter;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base shop fragment. It receives clicks on its own views, scroll callbacks, add-to-cart taps from
 * the product adapter (which start the flying-image animation) and cache-read results from
 * CacheThread.
 */
public class ShoppingMallFragment extends BaseFragment implements View.OnClickListener,
        CustomScrollView.OnScrollListener,ShopPageRVAdapter.HolderClickListener, CacheThread.CacheCallback {

    /**
     * Values of msg.what for the private handler below; they form a separate set from the request
     * codes, so equal numbers in the two sets do not clash.
     */
    private static final int GET_DATA = 0;
    private static final int PULL_SHOPCART = 1;
    private static final int CLEAR_ANIMA = 2;
    private static final int THRESHOLD_Y_LIST_VIEW = 2;
    private static final int VIEW_HIGHT = 3;
    private static final int READCACHE = 4;
    private static final int PROCESS_CODE = 5;
    private static final int REFRESH = 6;
    private static final int REFRESH_NOTICE = 7;

    /**
     * Request codes for activities started for a result; RESULT_SELECT_ADDRESS equals
     * RESULT_COOKSHOP, and only RESULT_COOKSHOP is matched in onActivityResult.
     */
    private static final int RESULT_LOGIN_SUBMIT = 6;
    private static final int RESULT_SELECT_ADDRESS = 115;

    private static final String TAG = "ShoppingMallFragment";

    /**
     * Request codes matched in onActivityResult; RESULT_COOKSHOP is the code passed when
     * processCode opens CookshopActivity.
     */
    private static final int RESULT_ADDRESS = 3;
    private static final int RESULT_SCANCODE = 4;
    private static final int RESULT_MY_SELECT_ADDRESS = 7;
    private static final int RESULT_COOKSHOP = 115;
    private static final int SHOW_SCROLL = 10;
    /**
     * Request type codes given to each Request and switched on in onNetWorkSuccess and
     * onNetWorkFailed to route the parsed result.
     */
    private static final int REQUEST_PLACEORDERBEAN = 4;// 下单
    private static final int REQUEST_PRODUCT_CATES = 1;// 商品类型
    public static final int REQUEST_PRODUCTS = 2;//商品列表
    private static final int REQUEST_INVITE = 5; //分享
    private static final int REQUEST_SPLASH = 6; //缓存闪屏页
    private static final int REQUEST_TIPS = 7; //获取tips
    private static final int ADD_LIST_REQUEST_CODE = 9; //获取默认收货地址
    private static final int GET_NEAREST_SHOP_REQUEST_CODE = 11; //获取最近门店
    private static final int REQUEST_NOTICE = 12; //获取首页公告列表

    private ListView lv_sorts;
    private ListView lv_shop;
    private ImageView more_img;
    private RelativeLayout xlistview_header_content;
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView lv_product;

    private ScrollSpeedLinearLayoutManger mLinearLayoutManager;

    private ScrollView scrollview;

    private ImageView iv_shopcart;
    private MaxListView lv_shopcart;

    private TextView tv_choosed_num;
    private TextView tv_total_money;
    private ShopCartGoodsAdapter shopcartAdpter;
    private LinearLayout gray_back;
    public Button btn_confirm;

    private LinearLayout ll_title;

    private LinearLayout ll_content;
    private boolean canListScroll;

    private ShopPageRVAdapter goodsAdapter = null;
    private SortsAdapter sortsAdapter = null;
    private ShopsAdapter shopsAdapter = null;
    /**
     * Current page data: categories with start/end rows, the flat product list, banners and shop
     * id. The whole object is replaced by each product response and by the cache read, and the
     * adapters get the new instance through changeData.
     */
    private ShopIndexBean shopIndexBean = new ShopIndexBean();

    /**
     * Request objects are created on first use and reused afterwards through setParams, so each
     * endpoint has one instance per fragment.
     */
    private Request<ShopIndexBean> shopIndexRequest = null;
    private Request<PlaceOrderBean> placeOrderRequest = null;
    private Request<InviteBean> inviteBeanRequest = null;
    private Request<SplashBean> splashBeanRequest = null;
    private Request<AddressBean> defaultAdressRequest = null;
    private Request<TipsBean> tipsBeanRequest = null;
    private Request<ShopBean> shopBeanRequest = null;

    /**
     * Waiting dialog shown before order and invite requests; every successful response and the
     * failed order response dismiss it.
     */
    private WaitingDialogManager manager;

    FrameLayout shopbanner_iv;
    /**
     * Banner height plus 2 px, measured in the VIEW_HIGHT message once layout has run.
     */
    private int bannerHeight = 0;
    private boolean hasAutoScroll = false;  //是否在直接通过点击分类进行定位后的自动滚动中。
    private boolean hasAutoScrollMore = false;//是否在直接通过点击分类进行定位后的需要进行二次滚动的滚动中。
    private int mIndex = 0;//记录将要跳转到的项
    private View rootView;
    private TextView title_left_address;
    private TextView title_right_text;
    private int selectShopIndex = 0;
    private View deviderline;
    private TextView line1;
    /**
     * 右上角数字角标
     */
    private TextView badgeView;
    private int AnimationDuration = 500;//动画完成时间
    private FrameLayout animation_viewGroup;//这里是动画所在的容器
    public final int RECEIVE_MSG = 1;
    /**
     * Pixel top of the first attached product row, saved by getPositionAndOffset and passed back
     * to scrollToPositionWithOffset.
     */
    private int lastOffset = 0;
    /**
     * Vertical scroll of the outer ScrollView, restored in scrollToPosition and by SHOW_SCROLL
     * after onResume.
     */
    private int lastBannerOffset = 0;
    /**
     * Adapter position of the first attached product row; together with lastOffset it lets
     * updateView put the list back where it was after a rebind.
     */
    private int lastPosition = 0;

    /**
     * Number of add-to-cart animations now running: onAnimationStart adds one, onAnimationEnd
     * takes one off, and reaching zero posts CLEAR_ANIMA to empty the overlay.
     */
    private int number = 0;
    private TextView tv_space;
    /**
     * Set when the overlay holds finished animation images awaiting removal; doAnim and
     * CLEAR_ANIMA check and reset it.
     */
    private boolean isClean = false;

    /**
     * Static flag read before showing the first-run guide; the guide needs it to be 1 together
     * with Tapplication.navTag == 2.
     */
    public static int isShoppingFragShow = 0;

    private RollHeaderView rollHeaderView;
    private String lastBannerImage = "";

    private TextView clear_shopcart_tv;
    private TextView tv_bottom;
    private TextView tv_express_money;
    private LinearLayout clear_shopcart_layout;
    private RelativeLayout rl_total;
    private LinearLayout coupon_layout;
    private TextView tv_coupon;

    /**
     * Latest Y reported through the CustomScrollView callback.
     */
    private int scrollY = 0;

    /**
     * height_banner is the banner's height or 0 when the banner is hidden; height_offset is that
     * plus 3 px and is how far the touch handlers may move ll_content upward.
     */
    private int height_banner = 0;
    private int height_title = 0;
    private int height_offset = 0;

    private FragmentGuideDialog fragmentGuideDialog;
    /**
     * Stops the guide from being shown a second time by the same fragment instance after later
     * product responses.
     */
    private boolean isGuidShow = false;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Target view for loading the splash image, which also brings the image into the loader's
     * cache.
     */
    private ImageView iv_cache;

    private boolean isLoginAndrUnSetAddress = false;

    /**
     * Static, so any new instance stops a still-running reader or writer before starting its own;
     * volatile so the field's value is visible across threads.
     */
    private static volatile CacheThread readCacheThread;
    private static volatile CacheThread  writeCacheThread;
    /**
     * Filled once from the context's cache directory; it stays null if getContext() fails at that
     * point.
     */
    private static volatile        String       cacheDir   = null;
    private         TextView     home_notice  ;
    /**
     * Last notice list received; REFRESH_NOTICE hides the notice line if it is still empty one
     * second after start.
     */
    private List<HomeNoticeBean> homeNoticeList;

    private volatile boolean isConsume = false;

    /**
     * 是否显示轮播
     */
    protected static int showBanner = 1;

    /**
     * Builds the first-run overlay anchored to rl_total with three images placed in dp offsets.
     * Each banner row adds 130 dp and a visible notice line adds 30 dp. With the banner and notice
     * both shown, the first image's top is dip2px(112 + 130 + 30) = dip2px(272) and its left is
     * the index-0 extent of the display, minus that of the image, minus 13 px.
     */
    protected void showGuideDialog() {
        fragmentGuideDialog = new FragmentGuideDialog(getContext(), TAG, false);
        fragmentGuideDialog.addView(rl_total, new FragmentGuideDialog.OnLayoutListener() {
            @Override
            public GuideDialog.GroupGuideImageView onLayout(View v, int left, int top, int right, int bottom) {
                GuideDialog.GroupGuideImageView groupGuideImageView = new GuideDialog.GroupGuideImageView();
                // The layout callback can arrive after the fragment has left its activity; an
                // empty group is returned then so nothing is drawn.
                if (getActivity() == null) {
                    return groupGuideImageView;
                }
                // Index 0 of both arrays is used as the horizontal extent: the display's in result
                // and each image's in whResult.
                int[] result = Utils.getDisplayWH(getActivity());
                int[] whResult = Utils.getWH(getActivity(), R.mipmap.guide_shop_point_time);
                GuideDialog.GuideImageView guideImageView1 = null;
                if (home_notice.getVisibility() == View.VISIBLE) {
                     guideImageView1 = new GuideDialog.GuideImageView(
                            R.mipmap.guide_shop_point_time, false, result[0] - whResult[0] - 13, Utils.dip2px(getActivity(),
                            112 + 130 * showBanner + 30), whResult);
                }else{
                     guideImageView1 = new GuideDialog.GuideImageView(
                            R.mipmap.guide_shop_point_time, false, result[0] - whResult[0] - 13, Utils.dip2px(getActivity(),
                            112 + 130 * showBanner), whResult);
                }
                guideImageView1.setAlpha(1);
                groupGuideImageView.addGuideImageView(guideImageView1);
                int[] whResult2 = Utils.getWH(getActivity(), R.mipmap.guide_shop_time);
                GuideDialog.GuideImageView guideImageView2;
                if (home_notice.getVisibility() == View.VISIBLE) {
                     guideImageView2 = new GuideDialog.GuideImageView(
                            R.mipmap.guide_shop_time, false, result[0]
                            - whResult2[0] - Utils.dip2px(getActivity(), 30),
                            Utils.dip2px(getActivity(),
                                    150 + 130 * showBanner + 30), whResult2);
                }else{
                     guideImageView2 = new GuideDialog.GuideImageView(
                            R.mipmap.guide_shop_time, false, result[0]
                            - whResult2[0] - Utils.dip2px(getActivity(), 30),
                            Utils.dip2px(getActivity(),
                                    150 + 130 * showBanner), whResult2);
                }
                groupGuideImageView.addGuideImageView(guideImageView2);
                int[] whResult3 = Utils.getWH(getActivity(), R.mipmap.guide_shop_btn_ok);
                // Centred horizontally; its top is dip2px(200 + 130 * showBanner + 10) plus index
                // 1 of the second image's size, so it sits below that image.
                GuideDialog.GuideImageView guideImageView3 = new GuideDialog.GuideImageView(
                        R.mipmap.guide_shop_btn_ok, true,
                        (result[0] / 2 - whResult3[0] / 2), Utils.dip2px(getActivity(), 200 + 130 * showBanner + 10) + whResult2[1],
                        whResult3);
                groupGuideImageView.addGuideImageView(guideImageView3);

                return groupGuideImageView;
            }
        }, false);
        fragmentGuideDialog.show();
    }

    public void hideGuideDialog() {
        if (fragmentGuideDialog != null) {
            fragmentGuideDialog.dismiss();
        }
    }

    public void hideWaitDialog() {
        if (manager != null) {
            manager.dismissDialog();
        }
    }

    /**
     * The inflated view is kept across view recreation so widgets, adapters and scroll state
     * survive, but the notice request and dotherThing run on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // First call: inflate and wire everything once; initView also queues its own delayed
        // GET_DATA, so products can be requested more than once at start.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.sorts_index, null);
            initView(rootView);
        }else{
            // A reused root view may still be attached to the old container, and Android throws if
            // a view with a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        requestNotice();
        dotherThing();


        // Logged in: the address chain (default address, then nearest shop) ends by posting
        // GET_DATA itself. Logged out: products are fetched at once.
        if (Tapplication.getMemberId()>0) {
            requestDefaultAddress();
        } else {
            handler.sendEmptyMessage(GET_DATA);
        }
        return rootView;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Same layout that onCreateView inflates.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.sorts_index;
    }

    /**
     * Looks up every widget through $, routes clicks to onClick and sets up the product
     * RecyclerView and both pull-to-refresh layouts. It also queues the first delayed handler
     * messages and creates the banner carousel with its click routing.
     */
    public void initView(View view) {
        btn_confirm = (Button) $(R.id.btn_confirm, view);
        lv_sorts = (ListView) $(R.id.lv_sorts, view);
        lv_shop = (ListView) $(R.id.lv_shop, view);
        lv_product = (RecyclerView) $(R.id.lv_product, view);
        tv_choosed_num = (TextView) $(R.id.tv_choosed_num, view);
        tv_total_money = (TextView) $(R.id.tv_total_money, view);
        // tv_total_normalmoney is declared further down the class; it shows the struck-through
        // original total.
        tv_total_normalmoney = (TextView) $(R.id.tv_total_normalmoney, view);
        tv_express_money = (TextView) $(R.id.tv_express_money, view);
        iv_shopcart = (ImageView) $(R.id.iv_shopcart, view);
        lv_shopcart = (MaxListView) $(R.id.lv_shopcart, view);
        gray_back = (LinearLayout) $(R.id.gray_back, view);
        ll_title = (LinearLayout) $(R.id.ll_title, view);
        line1 = (TextView) $(R.id.line1, view);
        tv_space = (TextView) $(R.id.tv_space, view);
        ll_content = (LinearLayout) $(R.id.ll_content, view);
        shopbanner_iv = (FrameLayout) $(R.id.shopbanner_iv, view);
        title_left_address = (TextView) $(R.id.myaddress, view);
        title_right_text = (TextView) $(R.id.title, view);
        title_right_text.setVisibility(View.GONE);
        deviderline = $(R.id.deviderline, view);
        badgeView = (TextView) $(R.id.bv_total_num, view);
        scrollview = (ScrollView) $(R.id.scrollview, view);
        clear_shopcart_tv = (TextView) $(R.id.clear_shopcart_tv, view);
        tv_bottom = (TextView) $(R.id.tv_bottom, view);
        clear_shopcart_layout = (LinearLayout) $(R.id.clear_shopcart_layout, view);
        rl_total = (RelativeLayout) $(R.id.rl_total, view);
        coupon_layout = (LinearLayout) $(R.id.coupon_layout, view);
        tv_coupon = (TextView) $(R.id.tv_coupon, view);
        iv_cache = (ImageView) $(R.id.iv_cache, view);
        home_notice = (TextView) $(R.id.home_notice, view);
        // With no banner the divider line takes the banner's place under the title.
        if (showBanner != 1) {
            deviderline.setVisibility(View.VISIBLE);
        }

        ImageView back_img = (ImageView) view.findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);

        ImageView title_iv = (ImageView) view.findViewById(R.id.title_iv);
        title_iv.setImageResource(R.drawable.new_ic_logo);
        title_iv.setVisibility(View.GONE);

        more_img = (ImageView) view.findViewById(R.id.more_img);
        more_img.setImageResource(R.mipmap.ck_home_nav_scan);
        more_img.setVisibility(View.GONE);
        title_left_address.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
        more_img.setOnClickListener(this);
        iv_shopcart.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        gray_back.setOnClickListener(this);
        tv_bottom.setOnClickListener(this);
        shopbanner_iv.setOnClickListener(this);
        clear_shopcart_tv.setOnClickListener(this);

        // Rows do not change the RecyclerView's own size, so adapter updates skip a full relayout
        // of the list.
        lv_product.setHasFixedSize(true);
        mLinearLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity());
        lv_product.setLayoutManager(mLinearLayoutManager);
        lv_product.setItemAnimator(new DefaultItemAnimator());
        xlistview_header_content = (RelativeLayout) view.findViewById(R.id.xlistview_header_content);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.dynamic_update_swiperefreshlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Delayed 300 ms so the banner has a measured height when VIEW_HIGHT reads it.
        handler.sendEmptyMessageDelayed(VIEW_HIGHT, 300);

        // Loads products 2 s after view creation even when no address request has posted GET_DATA;
        // REFRESH_NOTICE at 1 s hides the notice line if no notice has arrived.
        handler.sendEmptyMessageDelayed(GET_DATA, 2000);
        handler.sendEmptyMessageDelayed(REFRESH_NOTICE, 1000);


        // Header-style pull: the system spinner is dropped at once and the custom header is shown
        // instead. Pulling is disabled for 4 s, then the header is hidden and pulling enabled
        // again; a product success also hides the header early.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
                xlistview_header_content.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(GET_DATA);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xlistview_header_content.setVisibility(View.GONE);
                        refreshLayout.setEnabled(true);
                    }
                }, 4000);


            }
        });

        // Second pull layout keeps its spinner; it is cleared by REFRESH, 2 s after GET_DATA, or
        // by a product success.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                handler.sendEmptyMessageDelayed(GET_DATA, 300);
            }
        });

        // Scrolling the category list re-measures the banner so the touch handlers clamp against
        // the current height.
        lv_sorts.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int top = ll_content.getTop();
                getHeight(top);
            }
        });

        // Keeps the highlighted category in step with the first visible product row. This is
        // skipped while a category tap's auto scroll runs, so the highlight does not pass through
        // every category in between.
        lv_product.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("shopfragment", "onScrolled");
                final int curSort = getCurSortIndexByPosition(mLinearLayoutManager.findFirstVisibleItemPosition());
                if (curSort != sortsAdapter.getSelectedPosition() && !hasAutoScroll) {
                    sortsAdapter.setSelectPos(curSort);
                    sortsAdapter.notifyDataSetChanged();
                }
                int top = ll_content.getTop();
                getHeight(top);
                Log.d("shoptouch", "onScrolled" + top + " height_banner:" + height_banner + " height_title:" + height_title);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.d("shopfragment", "onScrollStateChanged");
                super.onScrollStateChanged(recyclerView, newState);
                // Second phase of category positioning. smoothScrollToPosition stops once the
                // target row is just visible, so at idle the remaining distance is covered by
                // scrolling by that row's top. Example: mIndex 20 and first visible 15 give child
                // 5; a top of 600 px means scrollBy(0, 600). The next idle state lands in the else
                // branch and ends the auto scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        hasAutoScroll) {//如果自动定位中处于静止状态
                    mLinearLayoutManager.findFirstVisibleItemPosition();
                    int needScroll = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (needScroll > 0 && needScroll < lv_product.getChildCount() && hasAutoScrollMore) {//如果需要二次滚动。
                        int top = lv_product.getChildAt(needScroll).getTop();
                        lv_product.scrollBy(0, top);
                        hasAutoScrollMore = false;
                    } else {
                        hasAutoScroll = false;
                    }
                }

                // Every scroll state change records the list position and the outer scroll offset
                // for scrollToPosition to restore after a rebind.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                    lastBannerOffset = scrollview.getScrollY();
                }
            }
        });

        // Caps the cart popup list at half the screen height.
        lv_shopcart.setListViewHeight(Tapplication.tapp.screenHeight / 2);


        // Banner taps. Type 1 starts an activity named by the banner's URL inside the app's own
        // package, with extras built from the banner's JSON parameter. Other types open
        // WebBannerActivity with the URL. Both require a logged-in member first.
        rollHeaderView = new RollHeaderView(this.getActivity());
        rollHeaderView.setOnHeaderViewClickListener(new RollHeaderView.HeaderViewClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void HeaderViewClick(int position) {
                // position indexes the same banner list that updateView handed to setImgUrlData.
                BannerBean bannerBean = shopIndexBean.getBannerVOs().get(position);
                if (bannerBean != null && bannerBean.getBannerDetailVO() != null
                        ) {
                    int type = bannerBean.getBannerDetailVO().getBannerType();
                    if (type == 1) {
                        if (Tapplication.getMemberId() <= 0) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(i);
                            return;
                        }
                        // The outer catch swallows any failure to build or start the intent, so a
                        // bad banner does nothing visible.
                        try {
                            Intent itent = new Intent(Intent.ACTION_MAIN);
                            // 组件名
                            String comp = "com.selvotra.f2.cook";
                            //分割得到键值对
                            try {
                                // Parameters are read as numbered triples name1/type1/value1,
                                // name2/type2/value2 and so on. getString throws JSONException for
                                // the first missing index, and that exception is what ends the
                                // loop. Example: {"name1":"id","type1":"INT","value1":5} adds
                                // extra id=5, then reading name2 throws and control passes to
                                // finally.
                                JSONObject object = new JSONObject(bannerBean.getBannerDetailVO().getBannerParameter());
                                if (object != null) {
                                    for (int i = 1; ; i++) {
                                        String name = object.getString("name" + i);
                                        String type2 = object.getString("type" + i);
                                        if (name != null && type2 != null) {
                                            // Type names are compared after trim and upper-casing,
                                            // so "int" and " Int " both match INT; JSON objects
                                            // and arrays are passed on as their string form.
                                            if(type2.trim().toUpperCase().equals("INT")){
                                                int value1 = object.getInt("value" + i);
                                                itent.putExtra(name,  value1);
                                            }else if(type2.trim().toUpperCase().equals("STRING")){
                                                String value1 = object.getString("value" + i);
                                                if(value1 != null){
                                                    itent.putExtra(name, value1);
                                                }else{
                                                    break;
                                                }
                                            }else if(type2.trim().toUpperCase().equals("BOOLEAN")){
                                                boolean value1 = object.getBoolean("value" + i);
                                                itent.putExtra(name,  value1);
                                            }else if(type2.trim().toUpperCase().equals("DOUBLE")){
                                                double value1 = object.getDouble("value" + i);
                                                itent.putExtra(name,  value1);
                                            }else if(type2.trim().toUpperCase().equals("LONG")){
                                                long value1 = object.getLong("value" + i);
                                                itent.putExtra(name,  value1);
                                            }else if(type2.trim().toUpperCase().equals("JSONOBJECT")){
                                                if(object.getJSONObject("value" + i) != null){
                                                    itent.putExtra(name, object.getJSONObject("value" + i).toString());
                                                }else{
                                                    break;
                                                }
                                            }else if(type2.trim().toUpperCase().equals("JSONARRAY")){
                                                JSONArray jsonArray = object.getJSONArray("value" + i);
                                                if(jsonArray != null){
                                                    itent.putExtra(name, jsonArray.toString());
                                                }else{
                                                    break;
                                                }
                                            }else{
                                                // Any other type name is loaded as a class without
                                                // initialising it. If it is Serializable, the value
                                                // is converted with Gson into that class and put as
                                                // a Serializable extra.
                                                try {
                                                    Class<?> uneridentied = Class.forName(type2, false,
                                                            ShoppingMallFragment.class.getClassLoader());
                                                    if(Serializable.class.isAssignableFrom(uneridentied)
                                                            && object.get("value" + i)!=null) {
                                                        itent.putExtra(name, (Serializable) new Gson().fromJson(object.get("value" + i).toString(), uneridentied));
                                                    }
                                                } catch (ClassNotFoundException e) {
                                                    e.printStackTrace();
                                                } catch (Fragment.InstantiationException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }catch (JSONException e){

                            }finally {
                                // Runs even after a JSONException, so the activity starts with
                                // whatever extras were gathered before the failure; the component
                                // class name is the banner URL string.
                                itent.addCategory(Intent.CATEGORY_LAUNCHER);
                                itent.setComponent(
                                        new ComponentName(comp, ""+bannerBean.getBannerDetailVO().getBannerUrl()));
                                ShoppingMallFragment.this.startActivity(itent);
                            }

                        } catch (Exception e) {
                        }

                    } else {
                        // Non-type-1 banners open as web pages only when the URL is non-empty; the
                        // banner type and the button flag travel with the intent.
                        if (getActivity() == null) {
                            return;
                        }
                        if (Tapplication.getMemberId()<=0) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(i);
                            return;
                        }
                        if (bannerBean != null && bannerBean.getBannerDetailVO() != null
                                && bannerBean.getBannerDetailVO().getBannerUrl() != null
                                && !TextUtils.isEmpty(bannerBean.getBannerDetailVO().getBannerUrl())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebBannerActivity.class);
                            intent.putExtra("title", bannerBean.getBannerDetailVO().getTitle());
                            intent.putExtra("type", type);
                            intent.putExtra("hasButton", bannerBean.getBannerDetailVO().isHasButton());
                            intent.putExtra("url", bannerBean.getBannerDetailVO().getBannerUrl());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        shopbanner_iv.addView(rollHeaderView);


    }

    /**
     * Runs on every onCreateView. It adds a fresh animation overlay and resets shopIndexBean to
     * empty lists so the adapters and counters never see null lists. It registers for EventBus,
     * installs the touch handlers, starts the cache read and requests the splash image.
     */
    @Override
    protected void dotherThing() {
        // Needs getActivity() to be non-null, because the overlay is attached to the activity
        // window's decor view.
        animation_viewGroup = createAnimLayout();
        shopIndexBean = new ShopIndexBean();
        shopIndexBean.setProductCategory(new ArrayList<ProductCategoryBean>());
        shopIndexBean.setProduct(new ArrayList<ProductBean>());
        // EventBus refuses a second registration of the same subscriber, and this method can run
        // again on view recreation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Computed only once because the static path is shared by every instance.
        if (cacheDir == null) {
            try {
                cacheDir = getContext().getCacheDir().getAbsolutePath();
            } catch (Exception e) {
                cacheDir = null;
            }
        }
        // 手指滑动商品列表时收缩或展开顶部内容
        lv_product.setOnTouchListener(new View.OnTouchListener() {
            // Moves ll_content up while the finger goes up and down while it goes down, clamped
            // between -height_offset and 0, so the banner folds away before the list scrolls.
            // Returning false lets the RecyclerView still handle the event. Example: height_offset
            // 303, top -290 and a 20 px upward move give -310, clamped to -303.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Touching the list cancels any running category auto scroll and starts a fresh
                // pair of Y values.
                if (action == MotionEvent.ACTION_DOWN) {
                    hasAutoScroll = false;
                    mLastLastY = mLastY = event.getY();
                    Log.d("shoptouch", "true");
                    getHeight();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    hasAutoScroll = false;
                    lastBannerOffset = scrollview.getScrollY();
                    int top = ll_content.getTop();
                    getPositionAndOffset();
                    // Moves up only when the finger rose more than 2 px, the previous step was not
                    // downward and the content can still move up.
                    if (mLastY - event.getY() > 2.0f && (int) mLastLastY - (int) mLastY >= 0
                            && top > -height_offset) {
                        // newTop is the current top plus the signed finger delta, so an upward
                        // move subtracts from it.
                        int newTop = (int) (event.getY() - mLastY) + top;
                        if (newTop < -height_offset) {
                            newTop = -height_offset;
                        }
                        WidgetController.setRelativeLayoutY(ll_content, newTop);
                        mLastLastY = mLastY;
                        // mLastY advances by the whole-pixel part of the delta only, so a
                        // fractional remainder is carried into the next move. Example: mLastY
                        // 120.0 and getY 100.4 give delta -19.6 and a new mLastY of 101.0.
                        mLastY = event.getY() - (int) (event.getY() - mLastY);
                        Log.d("shoptouch", mLastLastY + " false up  " + top + " getY:" + event.getY()
                                + " mLastY:" + mLastY + " diff:" + (event.getY() - mLastY));
                    } else if (event.getY() - mLastY > 2.0f && mLastLastY - mLastY <= 0
                            && top < 0) {
                        // Mirror case for a downward finger move while the content is above its
                        // resting top 0.
                        int newTop = (int) (event.getY() - mLastY) + top;
                        if (newTop > 0) {
                            newTop = 0;
                        }
                        WidgetController.setRelativeLayoutY(ll_content, newTop);
                        mLastLastY = mLastY;
                        mLastY = event.getY() - (int) (event.getY() - mLastY);
                        Log.d("shoptouch", mLastLastY + " false  down  " + top + " getY:" + event.getY()
                                + " mLastY:" + mLastY + " diff:" + (event.getY() - mLastY));
                    } else {
                        // No move: direction reversed or below the 2 px threshold, so the Y pair
                        // is simply advanced.
                        Log.d("shoptouch", mLastLastY + " true  " + top + " getY:" + event.getY()
                                + " mLastY:" + mLastY + " diff:" + (event.getY() - mLastY));
                        mLastLastY = mLastY;
                        mLastY = event.getY();
                    }
                    getHeight(top);
                }
                // Never consumes the event, so scrolling and clicks in the list still work.
                return false;
            }
        });
        // 手指滑动分类列表时收缩或展开顶部内容
        lv_sorts.setOnTouchListener(new View.OnTouchListener() {
            // Same fold and unfold logic as the product list, but the heights are re-measured on
            // every move because this list's own scroll listener also relies on them.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    hasAutoScroll = false;
                    mLastLastY = mLastY = event.getY();
                    Log.d("shoptouch", "true");
                } else if (action == MotionEvent.ACTION_MOVE) {
                    hasAutoScroll = false;
                    lastBannerOffset = scrollview.getScrollY();
                    int top = ll_content.getTop();
                    getHeight();
                    getPositionAndOffset();
                    if (mLastY - event.getY() > 2.0f && (int) mLastLastY - (int) mLastY >= 0
                            && top > -height_offset) {
                        int newTop = (int) (event.getY() - mLastY) + top;
                        if (newTop < -height_offset) {
                            newTop = -height_offset;
                        }
                        WidgetController.setRelativeLayoutY(ll_content, newTop);
                        mLastLastY = mLastY;
                        mLastY = event.getY() - (int) (event.getY() - mLastY);
                        Log.d("shoptouch", mLastLastY + " false up  " + top + " getY:" + event.getY()
                                + " mLastY:" + mLastY + " diff:" + (event.getY() - mLastY));
                    } else if (event.getY() - mLastY > 2.0f && mLastLastY - mLastY <= 0
                            && top < 0) {
                        int newTop = (int) (event.getY() - mLastY) + top;
                        if (newTop > 0) {
                            newTop = 0;
                        }
                        WidgetController.setRelativeLayoutY(ll_content, newTop);
                        mLastLastY = mLastY;
                        mLastY = event.getY() - (int) (event.getY() - mLastY);
                        Log.d("shoptouch", mLastLastY + " false  down  " + top + " getY:" + event.getY()
                                + " mLastY:" + mLastY + " diff:" + (event.getY() - mLastY));
                    } else {
                        Log.d("shoptouch", mLastLastY + " true  " + top + " getY:" + event.getY()
                                + " mLastY:" + mLastY + " diff:" + (event.getY() - mLastY));
                        mLastLastY = mLastY;
                        mLastY = event.getY();
                    }
                    getHeight(top);
                }
                return false;
            }
        });
        // Cached data is requested before any network reply; the READCACHE handler drops it if
        // products have already arrived.
        readCache();
        requestSplash();
        requestSplash();
    }

    /**
     * Three states for the address label: not logged in, logged in with a selected address, or
     * logged in without one. Only a real address uses the normal text colour.
     */
    private void initTitleLeft(){
        title_left_address.setVisibility(View.VISIBLE);
        if (Tapplication.getMemberId()<=0) {
            title_left_address.setText("请先登录");
            title_left_address.setTextColor(getResources().getColor(R.color.ordinary_fontColor));
        } else if(Tapplication.selectAddress!=null) {
            title_left_address.setText(Tapplication.selectAddress.getAddress());
            title_left_address.setTextColor(getResources().getColor(R.color.ordinary_textColor));
        }
        else {
            title_left_address.setText("选择收货地址");
            title_left_address.setTextColor(getResources().getColor(R.color.ordinary_fontColor));
        }
    }

    /**
     * Sets the cart's out-order flag from the shop type: types 0 and 1 give 0, any other gives 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getShopType()==0||getShopType()==1){
            ShopCart.getIntance().setIsOutOrder(0);
        }else{
            ShopCart.getIntance().setIsOutOrder(1);
        }

        // The scroll view is hidden and shown again 10 ms later by SHOW_SCROLL at the saved
        // offset, so the page reappears already scrolled.
        if(scrollview != null){
            scrollview.setVisibility(View.INVISIBLE);
            handler.sendEmptyMessageDelayed(SHOW_SCROLL, 10);
        }

        if(this.isScanback > 0) {
            this.isScanback = 0;
        }
        requestTips();
        initTitleLeft();
    }

    /**
     * Becoming visible again reloads products after 500 ms.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (!hidden) {

            if (handler != null) {
                handler.sendEmptyMessageDelayed(GET_DATA, 500);
            }
        }
        setNetWorkBroke(rootView);
    }

    /**
     * GET_DATA always passes category 0.
     */
    private void requestGoodsData(int position) {
		requestProducts(position);
    }

    /**
     * Called at the end of every updateView with the current bean; subclasses can draw extra
     * widgets from it here.
     */
    protected void updateOtherView(ShopIndexBean shopIndexBean){

    }

    /**
     * Pairs with the registration in dotherThing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus events on the main thread, keyed by type string. Cart count changes redraw the
     * page; a login reloads products, the cart and the default address. "reFreshShopCart2"
     * re-pulls the cart list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void UpdateShopCart(updateStatuBean s) {
        if ("reFreshShopCartNUM".equals(s.getType())||"reFreshShopCart".equals(s.getType())) {
            updateView();
        }else if("login_sucess".equals(s.getType())){
            // After login the products, cart and address are all fetched again, because each
            // depends on the member id.
            handler.sendEmptyMessage(GET_DATA);
            handler.sendEmptyMessage(PULL_SHOPCART);
            requestDefaultAddress();
        }else if("poi_sucess".equals(s.getType())){

        }else if("pay_sucess".equals(s.getType())){

        }else if("reFreshShopCart2".equals(s.getType())){
            ShopCart.getIntance().pullShopCartList();
        }
    }
    /**
     * Clears the chosen shop before running the address chain again, so products are not fetched
     * for a stale shop if the address has no text.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEvent(GetDefaultAddressEvent event) {
        Tapplication.shop.setShopId(0);
        Tapplication.shop.setIsDefault(0);
        requestDefaultAddress();
    }

    /**
     * Shows the discount line for a non-empty cart, built from three fees in hundredths. The text
     * is assembled in a StringBuilder while the index pairs around each amount are recorded, then
     * those ranges are coloured. All three fees zero, no cart data or sum 0 hide the line.
     */
    private void showCoupon(int sum) {
        if (sum > 0) {
            if (ShopCart.getIntance().shopcart != null) {
                if (ShopCart.getIntance().shopcart.getHasCouponFee() == 0 && ShopCart.getIntance().shopcart.getNeedConsumptionFee() == 0 && ShopCart.getIntance().shopcart.getWillCouponFee() == 0 ) {
                    coupon_layout.setVisibility(View.GONE);
                    return;
                }
                // types 1 means only a current discount, 2 only a next-tier offer, 3 both; it is
                // only tested for being above 0.
                int types = 0;
                ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.warn_fontColor));
                ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.warn_fontColor));
                ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.warn_fontColor));
                coupon_layout.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                // Holds start/end index pairs in order: first amount, then the "buy more" amount,
                // then the combined discount.
                List<Integer> orderContentSpanPint = new ArrayList<>();
                if (ShopCart.getIntance().shopcart.getHasCouponFee() > 0) {
                    types = 1;
					stringBuilder.append("下单可减");
					orderContentSpanPint.add(stringBuilder.length());
					// The first span covers the amount and its unit suffix, because the end index
					// is recorded after both are appended.
					stringBuilder.append(Utils.floatTrans(ShopCart.getIntance().shopcart.getHasCouponFee() / 100f)).append("元");
					orderContentSpanPint.add(stringBuilder.length());
                }
                // The next tier shows both values. Example: hasCouponFee 500, needConsumptionFee
                // 2000 and willCouponFee 300 give 20 and then 8, since the stated discount is the
                // current plus the further one, (300 + 500) / 100.
                if (ShopCart.getIntance().shopcart.getNeedConsumptionFee() > 0 && ShopCart.getIntance().shopcart.getWillCouponFee() > 0) {
                    if (types == 1) {
                        types = 3;
                        stringBuilder.append(",");
                    } else {
                        types = 2;
                    }
                    stringBuilder.append("再买");
                    orderContentSpanPint.add(stringBuilder.length());
                    stringBuilder.append(""+Utils.floatTrans(ShopCart.getIntance().shopcart.getNeedConsumptionFee()/100f));
                    orderContentSpanPint.add(stringBuilder.length());
                    stringBuilder.append("可减");
                    orderContentSpanPint.add(stringBuilder.length());
                    stringBuilder.append(""+Utils.floatTrans((ShopCart.getIntance().shopcart.getWillCouponFee() + ShopCart.getIntance().shopcart.getHasCouponFee())/100f)).append("元");
                    orderContentSpanPint.add(stringBuilder.length());
                }

                // With only a next-tier offer there are 4 indices, so span1 and span2 cover its
                // two amounts and span3 is unused.
                SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);
                if (types > 0) {
                    if(orderContentSpanPint != null){
                        if(orderContentSpanPint.size() >= 2){
							builder.setSpan(span1, orderContentSpanPint.get(0), orderContentSpanPint.get(1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
                        if(orderContentSpanPint.size() >= 4){
							builder.setSpan(span2, orderContentSpanPint.get(2), orderContentSpanPint.get(3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
                        if(orderContentSpanPint.size() >= 6){
							builder.setSpan(span3, orderContentSpanPint.get(4), orderContentSpanPint.get(5), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
                    }
                }
                tv_coupon.setText(builder);
            } else {
                coupon_layout.setVisibility(View.GONE);
            }
        } else {
            coupon_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Main redraw from shopIndexBean and the cart. It sets banner visibility, rebinds the cart,
     * product and category adapters and restores the list and outer scroll positions. It then
     * fills the totals, delivery-fee text, button colour, badge and discount line, and finally
     * calls updateOtherView.
     */
    private void updateView() {


        // Only type 0 decides showBanner from the data (at least one banner means shown);
        // subclasses keep their own value.
        if (getShopType() == 0) {
            if (shopIndexBean != null && shopIndexBean.getBannerVOs() != null && shopIndexBean.getBannerVOs().size() >= 1) {
                showBanner = 1;
            } else {
                showBanner = 0;
            }
        }
        if (showBanner == 0) {
            shopbanner_iv.setVisibility(View.GONE);
            deviderline.setVisibility(View.VISIBLE);
        } else {
            deviderline.setVisibility(View.GONE);
            shopbanner_iv.setVisibility(View.VISIBLE);
        }

        // Re-measures heights for the new banner visibility before the rows are rebound.
        getHeight();
        setShopcartAdapter();

        setGoodsAdapter();
        setAdapter();
        // Rebinding moves the lists, so the saved row, offset and outer scroll are put back right
        // after.
        scrollToPosition();
        rollHeaderView.setImgUrlData(shopIndexBean.getBannerVOs());
        lastBannerImage = shopIndexBean.getBanner();
        // Index 0 of the pair is used as the item count and index 1 as the total in hundredths.
        float[] countPrice = ShopCart.getIntance().getSumCountPrice();
        // The price is cut to a whole number of hundredths before dividing by 100 for display.
        tv_total_money.setText(""+Utils.floatTrans(((int)countPrice[1])/100f));
        float[] normalCountPrice = ShopCart.getIntance().getSumCountNormalPrice();
        // The original total is shown struck through only when it is positive and above the
        // current total.
        if(normalCountPrice[1]>0&&normalCountPrice[1]>countPrice[1]){
            tv_total_normalmoney.setVisibility(View.VISIBLE);
            tv_total_normalmoney.setText("¥"+Utils.floatTrans(((int)normalCountPrice[1])/100f));
            // OR-ing keeps the paint's existing flags and adds strike-through.
            tv_total_normalmoney.getPaint().setFlags(tv_total_normalmoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            tv_total_normalmoney.setVisibility(View.GONE);
        }
		{
			// Delivery text appears only for shop type 0 with a positive fee. Example: fee 500 and
			// free-delivery threshold 3000 are shown as 5 and 30 after division by 100. Without a
			// threshold only the fee appears, and every other case clears the text.
			if (getShopType() == 0&& ShopCart.getIntance().shopcart.getDistributionFee() > 0
					&& ShopCart.getIntance().shopcart.getNeedConsumptionDistributionFee()>0) {
                tv_express_money.setText("另需配送费¥"+Utils.floatTrans(ShopCart.getIntance().shopcart.getDistributionFee()/100f)+"(满"
                        +Utils.floatTrans(ShopCart.getIntance().shopcart.getNeedConsumptionDistributionFee()/100f)+"可免)");
			} else if (getShopType() == 0&& ShopCart.getIntance().shopcart.getDistributionFee() > 0
					&& ShopCart.getIntance().shopcart.getNeedConsumptionDistributionFee() <= 0) {
                tv_express_money.setText("另需配送费¥"+Utils.floatTrans(ShopCart.getIntance().shopcart.getDistributionFee()/100f));
			} else if (getShopType() == 0&& ShopCart.getIntance().shopcart.getDistributionFee() <= 0) {
				tv_express_money.setText("");
			} else {
				tv_express_money.setText("");
			}
		}
        // A non-empty cart turns the confirm button and cart icon to their active look.
        if(countPrice[0]>0){
            btn_confirm.setBackgroundColor(0xff0f346c);
			iv_shopcart.setImageResource(R.mipmap.store_home_btn_cart);
			tv_express_money.setTextColor(getResources().getColor(R.color.sort_gray));
        }else{
            btn_confirm.setBackgroundColor(0xff6f85a7);
			iv_shopcart.setImageResource(R.mipmap.store_home_btn_cartoff);
			tv_express_money.setTextColor(getResources().getColor(R.color.tip_gray));
        }
        badgeView.setText(""+(int)countPrice[0]);
        showCoupon((int)countPrice[0]);
        // An empty cart also closes the cart popup and its dimmed backdrop.
        if((int)countPrice[0]>0){
            badgeView.setVisibility(View.VISIBLE);
        }else{
            badgeView.setVisibility(View.GONE);
			lv_shopcart.setVisibility(View.GONE);
			gray_back.setVisibility(View.GONE);
            tv_choosed_num.setVisibility(View.VISIBLE);
        }

        updateOtherView(shopIndexBean);
    }

    /**
     * Writes the selected address or the placeholder text; the colour is left unchanged.
     */
    private void updateTitleLeftAddress(){
        if(Tapplication.addressBean!=null){

        }
        // The exact placeholder string is what the confirm button compares against, so both must
        // stay identical.
        if(Tapplication.selectAddress!=null) {
            title_left_address.setText(Tapplication.selectAddress.getAddress());
        }
        else
            title_left_address.setText("选择收货地址");
    }

    /**
     * Binds the category list; per-category cart counts are filled in first so the adapter shows
     * them.
     */
    private void setAdapter() {

        setTypelistShopcartCount();//给列表设置采购数
        // The adapter is created once, when an activity exists; later calls only swap data, so the
        // click listener is installed once.
        if (sortsAdapter == null) {
            if (getActivity() == null) {
                return;
            }
            sortsAdapter = new SortsAdapter(getActivity(),
                    shopIndexBean.getProductCategory());
            lv_sorts.setAdapter(sortsAdapter);
            lv_sorts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Category tap: highlight it, stop any fling and scroll the product list to
                    // the category's first row.
                    sortsAdapter.setSelectPos(position);
                    sortsAdapter.notifyDataSetChanged();

                    // hasAutoScroll is set so the scroll listener does not move the highlight
                    // during the programmatic scroll.
                    lv_product.stopScroll();
                    hasAutoScroll = true;
                    mIndex = shopIndexBean.getProductCategory().get(position).getStart();
                    int first = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int last = mLinearLayoutManager.findLastVisibleItemPosition();
                    // Target already on screen: scroll by its child's top in one phase. Example:
                    // first 10, last 18, start 14 gives child 4; a top of 420 px gives
                    // smoothScrollBy(0, 420).
                    if (mIndex >= first && mIndex <= last) {
                        int top = lv_product.getChildAt(mIndex - first).getTop();
                        lv_product.smoothScrollBy(0, top);
                        hasAutoScrollMore = false;
                    } else {
                        // Off screen: scroll it into view, then onScrollStateChanged pins it to
                        // the top in a second phase.
                        lv_product.smoothScrollToPosition(mIndex);
                        hasAutoScrollMore = true;
                    }
                    Log.d("OnItemClickListener", "position" + position + " mIndex:" + mIndex);
                }
            });
        } else {
            // Existing adapter: replace its category list and refresh.
            sortsAdapter.changeData(shopIndexBean.getProductCategory(), true);
            sortsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the product RecyclerView after copying cart counts into each product.
     */
    private void setGoodsAdapter() {
        setGoodslistShopcartCount();//给每个商品列表设置采购数
        if (goodsAdapter == null) {
            if(getActivity()==null){
                return;
            }
            goodsAdapter = new ShopPageRVAdapter(getActivity(), shopIndexBean);
            // Stable ids have to be set before setAdapter, because RecyclerView throws once the
            // adapter has observers.
            goodsAdapter.setHasStableIds(true);
            goodsAdapter.setOnSetHolderClickListener(this);
            lv_product.setAdapter(goodsAdapter);
        } else {
            // Later responses pass the whole new bean to the existing adapter.
            goodsAdapter.changeData(shopIndexBean, true);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies each product's cart quantity from ShopCart by menu id, and hands the product's stock
     * to ShopCart for that id.
     */
    private void setGoodslistShopcartCount() {
        if (shopIndexBean.getProduct() == null || shopIndexBean.getProduct().size() < 1) {
            return;
        }
        for (ProductBean productBean : shopIndexBean.getProduct()) {
            productBean.setMenuCount(ShopCart.getIntance().getProuctCount(productBean.getMenuId()));
            ShopCart.getIntance().setProuctStock(productBean.getMenuId(),productBean.getStock());
        }
    }

    /**
     * Sets each category's badge count from its product rows; a category whose start is after its
     * end gets 0.
     */
    private void setTypelistShopcartCount() {
        if (shopIndexBean.getProductCategory() == null || shopIndexBean.getProductCategory().size() < 1) {
            return;
        }
        for (ProductCategoryBean productCategoryBean : shopIndexBean.getProductCategory()) {
            if(productCategoryBean.getStart() <= productCategoryBean.getEnd()){
                productCategoryBean.setMenuCount(getTypeCount(productCategoryBean.getStart(),
                        productCategoryBean.getEnd()));
            }else{
                productCategoryBean.setMenuCount(0);
            }

        }
    }

    /**
     * Sums cart quantities for product rows s to e, skipping a row whose menu id reappears after
     * e, so a product listed in several categories is counted in its last one only. Example: rows
     * A, B, A with categories 0–1 and 2–2, A=3 and B=1: category 0 gets 1 and category 1 gets 3.
     * Returns 0 when the list has no row e.
     */
    public int getTypeCount(int s, int e) {
        if(shopIndexBean.getProduct() == null || shopIndexBean.getProduct().size() <= e){
            return 0;
        }
        int typeCount = 0;
        for (int i = s; i <= e; i++) {
            boolean isRepeat = false;
            // Nothing follows the last row, so that row can never repeat.
            if (e < shopIndexBean.getProduct().size() - 1) {
                for (int j = e + 1; j < shopIndexBean.getProduct().size(); j++) {
                    if (shopIndexBean.getProduct().get(j).getMenuId() == shopIndexBean.getProduct().get(i).getMenuId()) {
                        isRepeat = true;
                        break;
                    }

                }

            }
            if (!isRepeat) {
                typeCount += shopIndexBean.getProduct().get(i).getMenuCount();
            }
        }
        return typeCount;
    }

    /**
     * Binds the cart popup list to the cart's current item list, creating the adapter once.
     */
    private void setShopcartAdapter() {
        if (shopcartAdpter == null) {
            if (getActivity() == null) {
                return;
            }
            shopcartAdpter = new ShopCartGoodsAdapter(getActivity(),
                    ShopCart.getIntance().getShopCartList(), true);
            lv_shopcart.setAdapter(shopcartAdpter);
        } else {
            shopcartAdpter.changeData(ShopCart.getIntance().getShopCartList(), true);
            shopcartAdpter.notifyDataSetChanged();
        }
    }

    /**
     * Routes clicks from the views wired in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title toggles the shop picker only when there are at least two shops, with the
            // arrow drawable matching the new state; otherwise the arrow is removed and the picker
            // hidden.
            case R.id.title:
                if(shopIndexBean.getShopList()!=null&&shopIndexBean.getShopList().size()>=2){
                    Drawable drawable;
                    if (lv_shop.getVisibility() == View.VISIBLE) {
                        lv_shop.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.mipmap.whole_icon_more_x);
                    } else {
                        lv_shop.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.mipmap.whole_icon_more_s);
                    }

                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    title_right_text.setCompoundDrawables(null, null, drawable, null);
                }else{
                    Drawable drawable = null;
                    title_right_text.setCompoundDrawables(null, null, drawable, null);
                    lv_shop.setVisibility(View.GONE);
                }

                break;
            // Tapping the dimmed backdrop closes the cart popup and shows the count label again.
            case R.id.gray_back:
                if(lv_shopcart.getVisibility() == View.VISIBLE){
                    lv_shopcart.setVisibility(View.GONE);
					gray_back.setVisibility(View.GONE);
                    tv_choosed_num.setVisibility(View.VISIBLE);
                }
                break;
            // Checkout: needs at least one item, then a login, then a selected address; only then
            // is the order info requested behind the wait dialog.
            case R.id.btn_confirm:
                // The cart countdown is reset before the other checks.
                ShopCart.getIntance().setCountDown(0);
                if(ShopCart.getIntance().getSumCountPrice()[0]<1){
                    Tapplication.showErrorToast("您还没选择商品");
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (Tapplication.getMemberId() <= 0) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivityForResult(intent, RESULT_LOGIN_SUBMIT);
                }else{
					//如果没选收货地址，弹窗
					if(title_left_address.getText().toString().equals("选择收货地址")){
						// The address check compares the label with the placeholder text, so no
						// request is made until an address is chosen in MyAddressActivity.
						new CommonPopupWindowSelfChecking(getActivity(), null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), MyAddressActivity.class);
								getActivity().startActivityForResult(intent, RESULT_MY_SELECT_ADDRESS);
							}
						}, "", "请先选择一个收货地址。", "暂不", "去选择地址").show();
						return;
					}
                    // The dialog is dismissed by onNetWorkSuccess, or by onNetWorkFailed for this
                    // request type.
                    manager = WaitingDialogManager.getInstance();
                    manager.showWaitingDialog(getActivity(), ".");
                    requestPlaceOrderBean();
                }
                break;
            // Banner frame tap fetches invite info for logged-in members; the success handler
            // opens the invite page.
            case R.id.shopbanner_iv:
                if(getActivity()==null){
                    return;
                }
                if (Tapplication.getMemberId() <= 0) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(i);
                    return;
                }
                manager = WaitingDialogManager.getInstance();
                manager.showWaitingDialog(getActivity(), ".");
                requestInviteBean();
                break;
            // Only clears ShopCart here; the page redraws when the cart refresh event comes back
            // through EventBus.
            case R.id.clear_shopcart_tv:
                ShopCart.getIntance().clearShopCart();
                break;
            // The cart popup opens only when the cart has items, and its adapter is refreshed as
            // it opens.
            case R.id.iv_shopcart:
                if(lv_shopcart.getVisibility() == View.VISIBLE){
                    lv_shopcart.setVisibility(View.GONE);
					gray_back.setVisibility(View.GONE);
                    tv_choosed_num.setVisibility(View.VISIBLE);
                }else if(ShopCart.getIntance().getSumCountPrice()[0]>0){
                    // The count label stays as it is while the popup is open.
                    lv_shopcart.setVisibility(View.VISIBLE);
					gray_back.setVisibility(View.VISIBLE);
                    setShopcartAdapter();
                }
                break;
            // 扫描二维码
            case R.id.more_img:

                // Scan result comes back as RESULT_SCANCODE and is handled by processCode through
                // the handler.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", 2);
                getActivity().startActivityForResult(intent, RESULT_SCANCODE);
                break;
            // The address label sends logged-out users to login, and others to the address picker.
            case R.id.myaddress:
                if(Tapplication.getMemberId() <= 0){
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(i);
                }else{
					Intent intent2 = new Intent(getActivity(), MyAddressActivity.class);
					getActivity().startActivityForResult(intent2, RESULT_MY_SELECT_ADDRESS);
				}

                break;
            default:
                break;
        }
    }

    //获取开屏图片
    private void requestSplash() {
        // Fetches the splash image URL for the member; success stores it in Tapplication and
        // preloads it into iv_cache.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId()); // 用户ID
        if(splashBeanRequest == null){
            splashBeanRequest = new Request<>(REQUEST_SPLASH
                    , 0, requestParams, Constant.getSplash,
                    SplashBean.class, this);
        }else{
            splashBeanRequest.setParams(REQUEST_SPLASH
                    , 0, requestParams, Constant.getSplash,
                    SplashBean.class, this);
        }
        splashBeanRequest.startRequest();
    }

    /**
     * 获得点餐信息
     */
    private void requestPlaceOrderBean() {
        // Sends the cart's product ids and counts. Type 2 marks the order as out-order. Type 1
        // sends the table code and marks it not out-order. Type 0 sends neither field.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId()); // 用户ID
        requestParams.put("productId", ShopCart.getIntance().getProuctIds());//商品id集合
        requestParams.put("productCount",ShopCart.getIntance().getProuctCounts()); //商品数量集合
        // Shop types 2 and 1 are the ordering modes that subclasses select through getShopType.
        if(getShopType() == 2){
            requestParams.put("isOutOrder", 1);//是否外卖
        }else if(getShopType() == 1){
            requestParams.put("tablecode", getTableCode());
            requestParams.put("isOutOrder", 0);//是否外卖
        }
        if(placeOrderRequest == null){
            placeOrderRequest = new Request<>(REQUEST_PLACEORDERBEAN
                    , 0, requestParams,Constant.shopOrderInfo, PlaceOrderBean.class, this);
        }else{
            placeOrderRequest.setParams(REQUEST_PLACEORDERBEAN
                    , 0, requestParams,Constant.shopOrderInfo, PlaceOrderBean.class, this);
        }
        // The shop id is attached when it is 0 or more.
        if(shopIndexBean!=null&&shopIndexBean.getShopId()>=0){
            placeOrderRequest.setShopId((int)shopIndexBean.getShopId());
        }
        placeOrderRequest.startRequest();
    }

    /**
     * 获得商品信息
     */
    protected void requestProducts(int catId) {
        // Fetches categories, products and banners for the given category id; the response
        // replaces shopIndexBean in onNetWorkSuccess.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId()); // 用户ID
        requestParams.put("appType", 1);
        requestParams.put("appVersion", "2.0.8"); // 版本
        requestParams.put("catId", catId);
        if(shopIndexRequest == null){
            shopIndexRequest = new Request<>(REQUEST_PRODUCTS
                    , 0, requestParams,Constant.shopProductAllBanner, ShopIndexBean.class, this);
        }else{
            shopIndexRequest.setParams(REQUEST_PRODUCTS
                    , 0, requestParams,Constant.shopProductAllBanner, ShopIndexBean.class, this);
        }
        shopIndexRequest.startRequest();
    }

    /**
     * 获得tips信息
     */
    private void requestTips() {
        // Builds or reuses the tips request for the member and turns off its error notice.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId()); // 用户ID
        if(tipsBeanRequest == null){
            tipsBeanRequest = new Request<>(REQUEST_TIPS
                    , 0, requestParams,Constant.getTips, TipsBean.class, this);
        }else{
            tipsBeanRequest.setParams(REQUEST_TIPS
                    , 0, requestParams,Constant.getTips, TipsBean.class, this);
        }
        tipsBeanRequest.setNoticeError(false);
    }

    /**
     * 获得邀请信息
     */
    private void requestInviteBean() {
        // Invite info of type 1; success opens WebInviteActivity.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId()); // 用户ID
        requestParams.put("type", 1);
        if(inviteBeanRequest == null){
            inviteBeanRequest = new Request<>(REQUEST_INVITE
                    , 0, requestParams,Constant.invitationCodeGet, InviteBean.class, this);
        }else{
            inviteBeanRequest.setParams(REQUEST_INVITE
                    , 0, requestParams,Constant.invitationCodeGet, InviteBean.class, this);
        }

        inviteBeanRequest.startRequest();
    }

    /**
     * Opens payment with the order plus whether the current shop is the default one and the shop
     * type.
     */
    protected void toPayOrder(PlaceOrderBean orderBean) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PayActivity.class);
        intent.putExtra("orderBean", orderBean);
        // Any value other than 1 is sent as 0.
        if (Tapplication.shop.getIsDefault() == 1) {
            intent.putExtra("IsDefaultShop", 1);
        } else {
            intent.putExtra("IsDefaultShop", 0);
        }
        intent.putExtra("type",getShopType());
        startActivity(intent);
    }

    /**
     * First link of the address chain: success sets the selected address and fetches the nearest
     * shop or products; failure resets the label and fetches products.
     */
    private void requestDefaultAddress() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId());
        if (defaultAdressRequest == null) {
            defaultAdressRequest = new Request<>(
                    ADD_LIST_REQUEST_CODE, 0, requestParams,
                    Constant.getDefaultAddress, AddressBean.class, this);
        } else {
            defaultAdressRequest.setParams(
                    ADD_LIST_REQUEST_CODE, 0, requestParams,
                    Constant.getDefaultAddress, AddressBean.class, this);
        }
        defaultAdressRequest.startRequest();
    }

    /**
     * Second link: finds the shop for the selected address; success replaces Tapplication.shop and
     * fetches products.
     */
    private void requestNearestShop() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", Tapplication.getMemberId());
        // Needs Tapplication.selectAddress set, which the default-address success handler
        // guarantees before calling here.
        requestParams.put("receiverId", Tapplication.selectAddress.getId());
        if (shopBeanRequest == null) {
            shopBeanRequest = new Request<>(
                    GET_NEAREST_SHOP_REQUEST_CODE, 0, requestParams,
                    Constant.getNearestShop, ShopBean.class, this);
        } else {
            shopBeanRequest.setParams(
                    GET_NEAREST_SHOP_REQUEST_CODE, 0, requestParams,
                    Constant.getNearestShop, ShopBean.class, this);
        }
        shopBeanRequest.startRequest();
    }
    /**
     * 请求首页的公告内容
     */
    private void requestNotice() {
        // A new Request each time, with no parameters.
        RequestParams requestParams = new RequestParams();
        new Request<>(REQUEST_NOTICE, 0, requestParams, Constant.noticeQueryActivities, HomeNoticeBean.class, this).startRequest();
    }

    /**
     * Every result arrives as a list and item 0 is used, except for tips and notices, which use
     * the whole list. The wait dialog is dismissed first for every request type.
     */
    @Override
    public void onNetWorkSuccess(int requestType, int resultCode, Object requestResult) {
        if(manager != null){
            manager.dismissDialog();
        }
        switch (requestType) {
            // Product reply: stop both refresh indicators and re-enable the header pull.
            case REQUEST_PRODUCTS:
                swipeRefreshLayout.setRefreshing(false);
                xlistview_header_content.setVisibility(View.GONE);
                refreshLayout.setEnabled(true);
                // The bean is replaced outright, so the adapters must be rebound below.
                shopIndexBean = null;
                shopIndexBean = (ShopIndexBean) ((List<?>) requestResult).get(0);

                // isCalu marks a reply that needed empty substitutes; such a reply is shown but
                // not cached, so a complete cached copy is not overwritten.
                boolean isCalu = false;
                if(shopIndexBean == null){
                    isCalu = true;
                    shopIndexBean = new ShopIndexBean();
                }
                if(shopIndexBean.getProduct() == null){
                    shopIndexBean.setProduct(new ArrayList<ProductBean>());
                    isCalu = true;
                }
                if(shopIndexBean.getProductCategory() == null){
                    shopIndexBean.setProductCategory(new ArrayList<ProductCategoryBean>());
                    isCalu = true;
                }
                // Only a complete reply is written to the cache file.
                if(!isCalu){
                    writeCache();
                }
                // updateView rebinds these adapters again; the explicit calls make sure they exist
                // first.
                setGoodsAdapter();
                setAdapter();

                updateView();

                // Type 0 checks for the first-run guide; other types record the returned shop id
                // as the current shop.
                if(getShopType() == 0){
                    if (!isGuidShow) {
                        // The guide shows once, when navTag is 2, this screen is marked as shown
                        // and the "guide" preference key is still 0; it also broadcasts
                        // "lock_tab".
                        if (Tapplication.navTag == 2 && isShoppingFragShow == 1) {
                            Log.e("mask", "showGuideDialog   isShoppingFragShow = " + isShoppingFragShow);
                            if (ShoppingMallFragment.this.getActivity() == null) {
                                return;
                            }
                            // No write to this preference is made here, so the key stays 0 unless
                            // some other code sets it.
                            SharedPreferences sharedPreferences = ShoppingMallFragment.this.getActivity().getSharedPreferences("guide", Context.MODE_PRIVATE);
                            int i = sharedPreferences.getInt("ShoppingMallFragment-0", 0);
                            if (i == 0) {
                                ShoppingMallFragment.this.getActivity().sendBroadcast(new Intent("lock_tab"));
                                isGuidShow = true;
                                showGuideDialog();
                            }
                        }
                    }
                }else{
                    // Later cart pulls for non-zero shop types use this shop id.
                    Tapplication.shop.setShopId(shopIndexBean.getShopId());
                }
                // The cart is pulled after every product reply so counts match the new product
                // list; the early return above skips it.
                handler.sendEmptyMessage(PULL_SHOPCART);
                break;
            // Order info: a null item shows a failure toast; otherwise it goes to the payment
            // screen if the fragment is still attached.
            case REQUEST_PLACEORDERBEAN:
                PlaceOrderBean orderBean = (PlaceOrderBean) ((List<?>) requestResult).get(0);
                if (orderBean == null) {
                    Tapplication.showErrorToast("提交订单失败");
                    return;
                }
                if(getActivity()==null){
                    return;
                }
                toPayOrder(orderBean);
                break;
            case REQUEST_INVITE:
                if(getActivity()==null){
                    return;
                }
                // An empty or blank invite title falls back to a default title.
                InviteBean inviteBean = (InviteBean) ((List<?>) requestResult).get(0);
                Intent inviteIntent = new Intent();
                inviteIntent.setClass(getActivity(), WebInviteActivity.class);
                inviteIntent.putExtra("inviteBean", inviteBean);

                if (inviteBean.getTitle() != null && inviteBean.getTitle().trim().length() >= 1) {
                    inviteIntent.putExtra("title", inviteBean.getTitle());
                } else {
                    inviteIntent.putExtra("title", "邀请好友");
                }
                startActivity(inviteIntent);
                if (manager != null) {
                    manager.dismissDialog();
                }
                break;
            case REQUEST_SPLASH:  //闪屏
                // Any failure reading the splash reply, such as an empty list, is ignored.
                try{
                    SplashBean splashBean = (SplashBean) ((List<?>) requestResult).get(0);
                    Tapplication.setSPLASH(splashBean.getImage());
                    if (!TextUtils.isEmpty(Tapplication.getSPLASH())) {
                        Tapplication.mAsyncBitmapLoader.getImageLoad(Tapplication.getSPLASH(), iv_cache);
                    }
                }catch(Exception e){
                }
                break;
            case REQUEST_TIPS:  //tips
                // Only a non-empty tips list replaces the global one.
                List<TipsBean> tipsBeans = (List<TipsBean>)requestResult;
                if(tipsBeans!=null && tipsBeans.size()>0){
                    Tapplication.tipList = tipsBeans;
                }
                break;
            //  获取默认收货地址
		case ADD_LIST_REQUEST_CODE:
			// The selected address is replaced by the server's default.
			Tapplication.selectAddress = null ;
			Tapplication.selectAddress
			= (AddressBean) ((List<?>) requestResult)
					.get(0);
			updateTitleLeftAddress();
			// An address with text continues the chain to the nearest shop. Otherwise the shop is
			// reset and products are fetched.
			if(Tapplication.selectAddress.getAddress() != null){
				requestNearestShop();
			}else{
				Tapplication.shop.setShopId(0);
				Tapplication.shop.setIsDefault(0);
				handler.sendEmptyMessage(GET_DATA);
			}
			break;
		case GET_NEAREST_SHOP_REQUEST_CODE:
			// Replaces the global shop with the nearest one before products are fetched for it.
			Tapplication.shop = (ShopBean) ((List<?>) requestResult)
                    .get(0);
			handler.sendEmptyMessage(GET_DATA);
			break;
		case REQUEST_NOTICE:
			// Each notice overwrites the visibility, so the last notice decides. Type 1 with
			// content shows its text. Type 0 with an image leaves it as it was. Anything else
			// hides it. Example: a type-1 notice followed by an unmatched one ends hidden.
			homeNoticeList = (List<HomeNoticeBean>) requestResult;
			if (homeNoticeList != null && homeNoticeList.size()>0) {
				for (int i=0;i<homeNoticeList.size();i++) {
					if (homeNoticeList.get(i).getType() == 0 && !TextUtils.isEmpty(homeNoticeList.get(i).getImage())){
						
					}else if (homeNoticeList.get(i).getType() == 1 && !TextUtils.isEmpty(homeNoticeList.get(i).getContent())){
						home_notice.setText(homeNoticeList.get(i).getContent());
						home_notice.setVisibility(View.VISIBLE);
					}else{
						home_notice.setVisibility(View.GONE);
					}
				}
			}else{
				home_notice.setVisibility(View.GONE);
			}
            // A list holding just one type-0 notice always hides the text line.
            if (homeNoticeList != null && homeNoticeList.size() ==1 && homeNoticeList.get(0).getType() == 0){
				home_notice.setVisibility(View.GONE);
			}
			break;
        }
    }

    /**
     * Set to 1 when a scan result comes back and cleared on the next onResume.
     */
    private int isScanback = 0;

    /**
     * Failures restore a usable state: close the order dialog, clear the splash URL, reset the
     * address label and load products anyway, or hide the notice.
     */
    @Override
    public void onNetWorkFailed(int requestType, int resultCode, String message) {
        switch (requestType) {

            case REQUEST_PLACEORDERBEAN:
                if(manager != null){
                    manager.dismissDialog();
                }
                break;
            case REQUEST_SPLASH:
                //获取开屏图片失败
                Tapplication.setSPLASH("");

                break;
			// With no default address, products still load for the default shop.
			case ADD_LIST_REQUEST_CODE://获得收货地址失败
				Tapplication.selectAddress = null;
				title_left_address.setText("选择收货地址");
				title_left_address.setTextColor(getResources().getColor(R.color.ordinary_fontColor));
				handler.sendEmptyMessage(GET_DATA);

				break;
            case REQUEST_NOTICE:
                home_notice.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Every returning activity triggers a cart pull and ends by closing any wait dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.sendEmptyMessage(PULL_SHOPCART);
        switch (requestCode) {
            // Returning from CookshopActivity restores the last shop id, and a logged-out user's
            // cart is emptied.
            case RESULT_COOKSHOP:
                Tapplication.shop.setShopId(Tapplication.lastShopID);
                if(Tapplication.getMemberId()<=0){
                    ShopCart.getIntance().clearShopCart();
                }
                break;
            // The scan intent is handed to the handler, so processCode runs on a later main-thread
            // turn.
            case RESULT_SCANCODE:

                this.isScanback = 1;
                if (resultCode == Activity.RESULT_OK && data != null) {


                    Message msgs = new Message();
                    msgs.what = PROCESS_CODE;
                    msgs.obj = data;
                    handler.sendMessage(msgs);
                }
                break;
            // Stores the returned address for RESULT_ADDRESS; nothing else is refreshed here.
            case RESULT_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    Tapplication.addressBean = (AddressBean) data.getSerializableExtra("address");

                }
                break;
            case RESULT_LOGIN_SUBMIT:
				  handler.sendEmptyMessage(GET_DATA);
                break;
            // Whether the user picked an address or cancelled, the default address is requested
            // again; its success handler replaces selectAddress and reloads the shop and products.
            case RESULT_MY_SELECT_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    Tapplication.selectAddress = (AddressBean) data.getSerializableExtra("address");
                    title_left_address.setText(Tapplication.selectAddress.getAddress());
                    requestDefaultAddress();
                }else{
                    XLog.d("----cancel");
                    requestDefaultAddress();
                }
                break;
            default:
                break;
        }
        if (manager != null) {
            manager.dismissDialog();
        }
    }

    /**
     * Routes a scanned code. A fixed store URL prefix with a shop_id opens CookshopActivity, with
     * the table code when present. Any other text containing "http" opens a web page. Otherwise,
     * for a logged-in member, the text is parsed as a CodeBean cooking code and sent to the one
     * idle device.
     */
    private void processCode(Intent data) {

        data.getStringExtra("decodeTypeKey");
        String decodeValue = data
                .getStringExtra("decodeContentKey");
        Log.e("scancode", "---------------------------" + decodeValue);
        // Store links without a usable shop_id are ignored.
        if (decodeValue.indexOf("http://m.store.example") >= 0) {
            Map<String, String> params = Utils.analysisURL(decodeValue);
            if (params.get("shop_id") == null || params.get("shop_id").trim().length() <= 0) {
                return;
            }
            // A table code selects type 0 with the table number; its absence selects type 1.
            if (params.get("tablecode") != null && params.get("tablecode").trim().length() > 0) {
                Intent intent = new Intent(getActivity(), CookshopActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("tableNo", params.get("tablecode"));
                intent.putExtra("storeName", "");
                intent.putExtra("shopid", params.get("shop_id"));
                getActivity().startActivityForResult(intent, RESULT_COOKSHOP);
            } else {
                Intent intent = new Intent(getActivity(), CookshopActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("shopid", params.get("shop_id"));
                getActivity().startActivityForResult(intent, RESULT_COOKSHOP);
            }
            return;
        }
        // Other http text opens in the in-app browser with no login check.
        if (decodeValue.indexOf("http") >= 0) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", decodeValue);
            intent.putExtra("title", "扫码");
            startActivity(intent);
            return;
        }
        // Only the device route needs a member.
        if (Tapplication.getMemberId()<=0) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(i);
            return;
        }
        CodeBean codeBean = null;
        try {
            // Unparsable or empty JSON both produce the same format-error toast.
            codeBean = FastJsonUtil.getObject(decodeValue, CodeBean.class);
            if (codeBean == null) {
                Tapplication.showErrorToast("二维码数据格式不匹配");
                return;
            }
        } catch (Exception e) {
            Tapplication.showErrorToast("二维码数据格式不匹配");
            return;
        }
        // Counts devices whose online and work status codes match the accepted set, keeping the
        // last one's uuid; the code is sent only when exactly one matches.
        if (Tapplication.list != null && Tapplication.list.size() > 0) {
            int size = 0;
            String idleUuid = null;
            for (int i = 0; i < Tapplication.list.size(); i++) {
                DeviceState deviceInfo = Tapplication.list.get(i);
                if (deviceInfo.getOnlineStatus() == 0
                        && (deviceInfo.getWorkStatus() == 0
                        || deviceInfo.getWorkStatus() == 1 || deviceInfo
                        .getWorkStatus() == 6
				)) {
                    idleUuid = deviceInfo.getUuid();
                    size += 1;
                }
            }
            if (size <= 0) {
                Tapplication.showErrorToast("您没有设备空闲，请到烹饪页查看");

            } else if (size == 1) {
                // Posted sticky so the cooking screen receives the code even if it subscribes
                // after this post; the activity then switches to the menu tab.
                EventBus.getDefault().postSticky(new updateStatuBean("cook_Menu", idleUuid,"","", codeBean));
                ((FragmentManagement) getActivity()).menuClick();
            } else if (size > 1) {
                Tapplication.showErrorToast("您有多台设备空闲，请到烹饪页进行选择");
            }
        } else {
            Tapplication.showErrorToast("您还没有设备，请到烹饪页添加设备");
        }


    }

    /**
     * Stores the Y reported by the CustomScrollView callback.
     */
    @Override
    public void onScroll(int y) {
        scrollY = y;
    }

    /**
     * Measures the banner (0 when hidden) and the title line; height_offset adds 3 px to the
     * banner height.
     */
    private void getHeight() {
        if (showBanner == 1) {
            height_banner = shopbanner_iv.getHeight();
        } else {
            height_banner = 0;
        }
        height_title = line1.getHeight();
        height_offset = height_banner + 3;
    }

    /**
     * Same measuring; the argument only feeds the log line. With a banner shown, the title bar is
     * set to opaque white with dark text.
     */
    private void getHeight(int scrollY) {
        if (showBanner == 1) {
            height_banner = shopbanner_iv.getHeight();
        } else {
            height_banner = 0;
        }
        height_title = line1.getHeight();
        height_offset = height_banner + 3;

        if (showBanner == 1) {
            if (height_offset != 0) {
                ll_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                title_right_text.setTextColor(Color.argb(255, 51, 51, 51));
                tv_space.setAlpha(1);
                Log.d("shoptouch1", "Alpha" + (-scrollY * 255 / height_offset));
            }
        }
    }

    /**
     * Product adapter callback: the tapped item's image and position start the fly-to-cart
     * animation.
     */
    @Override
    public void onHolderClick(Drawable drawable, int[] start_location) {
        doAnim(drawable, start_location);
    }

    /**
     * Flies a copy of the tapped image from its position towards the cart. It rotates 180°,
     * shrinks from 1.2 to 0.6, moves linearly in X and accelerates in Y, all over
     * AnimationDuration ms. At the end the cart icon and badge bounce.
     */
    @SuppressLint("NewApi")
    private void setAnim(Drawable drawable, int[] start_location) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 0.6f, 1.2f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        // The copy lives in the window-wide overlay so it can cross the list's bounds.
        ImageView goods = new ImageView(getActivity());
        goods.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, goods,
                start_location);
        view.setAlpha(0.6f);
        // 计算位移
        int[] end_location = new int[2];
        btn_confirm.getLocationInWindow(end_location);
        // Lands 80 px from the overlay's left edge whatever the start. Example: start x 600 gives
        // endX -520.
        int endX = 0 - start_location[0] + 40 + 40;// 动画位移的X坐标
        // Lands 25 px above the confirm button's window top. Example: button at y 1800 and start
        // at y 700 give endY 1075.
        int endY = end_location[1] - start_location[1] - 25;// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.3f);
        rotateAnimation.setFillAfter(true);
        // false keeps each child's own interpolator, so X moves linearly while Y accelerates.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);

        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The set's duration overrides each child's duration.
        set.setDuration(AnimationDuration);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // The listener is attached after startAnimation, but the start callback is not
                // missed because the animation only begins when the view next draws.
                number++;
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // When the last running flight ends, CLEAR_ANIMA removes the finished copies from
                // the overlay.
                number--;
                if (number == 0) {
                    isClean = true;
                    handler.sendEmptyMessage(CLEAR_ANIMA);
                }
                // Short bounce on the cart icon and badge: down 8 px, up 4 px, back to 0 over 400
                // ms.
                ObjectAnimator.ofFloat(iv_shopcart, "translationY",
                        0, 8, -4, 0)
                        .setDuration(400).start();
                ObjectAnimator.ofFloat(badgeView, "translationY",
                        0, 8, -4, 0)
                        .setDuration(400).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * 把动画图片加入动画层，放在起始位置
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        // Positions the view by margins in the full-window overlay, so the location must be in
        // window coordinates like those from getLocationInWindow.
        int x = location[0];
        int y = location[1];
        // Added before its layout params are set; setLayoutParams then triggers the relayout at
        // the start point.
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Left and top margins place the copy's corner at the tapped image's position inside the
        // overlay.
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

	/**
	 * Starts a flight, first emptying the overlay if a clear is pending so finished copies do not
	 * pile up.
	 */
	private void doAnim(Drawable drawable, int[] start_location) {
		if (!isClean) {
			setAnim(drawable, start_location);
		} else {
			// A failure while clearing or starting is only logged.
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, start_location);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}
    /**
     * 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // Full-window transparent layer added to the activity's decor view so animated images can
        // move anywhere on screen.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // Each call adds another layer to the same decor view.
        rootView.addView(animLayout);

        return animLayout;
    }

    /**
     * Frees the animation copies held in the overlay when memory runs low.
     */
    @Override
    public void onLowMemory() {

        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    /**
     * 自定义handler
     */
    Handler handler = new Handler() {
        // The handler is created without a looper, so it uses the looper of the thread that
        // creates the fragment. All delayed work, cache results and scan results are handled here
        // one message at a time.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fetch category 0, and stop the pull spinner 2 s later even if no reply has come.
                case GET_DATA:
                    requestGoodsData(0);
                    // REFRESH here is the safety stop for the swipe spinner.
                    handler.sendEmptyMessageDelayed(REFRESH, 2000);
                    break;
                // Type 0 pulls the default cart; other types pull the cart of the current bean's
                // shop when a bean exists.
                case PULL_SHOPCART:
                    if(getShopType() == 0){
                        ShopCart.getIntance().pullShopCartList();
                    }else{
                        if (shopIndexBean != null) {
                            ShopCart.getIntance().pullShopCartList((int) shopIndexBean.getShopId());
                        }else{
                            ShopCart.getIntance().pullShopCartList();
                        }
                    }
                    break;
                // 执行动画完成
                case CLEAR_ANIMA:
                    // Removes finished animation copies; errors are ignored, and the pending flag
                    // is cleared.
                    try {
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {
                    }
                    isClean = false;
                    break;
                // Stops the swipe spinner.
                case REFRESH:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                // Hides the notice line if no notice has arrived by now.
                case REFRESH_NOTICE:
                    if(homeNoticeList==null||homeNoticeList.size()<=0){
                        home_notice.setVisibility(View.GONE);
                    }
                    break;

                // Sizes both lists from the screen height minus 161 dp. Example: a 1920 px screen
                // at density 3 gives 1920 - 483 = 1437 px. Without a banner the product list takes
                // the full screen height.
                case VIEW_HIGHT:

                    ViewGroup.LayoutParams layoutParams = lv_product.getLayoutParams();
                    layoutParams.height = Tapplication.tapp.screenHeight - Tapplication.tapp.getPixelsFromDp(161);
                    if (showBanner == 0) {
                        layoutParams.height = Tapplication.tapp.screenHeight;
                    }
                    lv_product.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParams1 = lv_sorts.getLayoutParams();
                    layoutParams1.height = Tapplication.tapp.screenHeight - Tapplication.tapp.getPixelsFromDp(161);
                    lv_sorts.setLayoutParams(layoutParams1);
                    // The banner is measured here because this runs after the first layout.
                    bannerHeight = shopbanner_iv.getHeight() + 2;
                    break;

                // Scan result posted by onActivityResult.
                case PROCESS_CODE:
                    Intent data = (Intent) msg.obj;
                    processCode(data);
                    break;

            // Cached data is shown only if no non-empty product list is already present, so a
            // faster network reply is never replaced by the cache.
            case READCACHE:
                if(shopIndexBean != null )
					if(shopIndexBean.getProduct() != null) {
						if (shopIndexBean.getProduct().size() >= 1) {
							isShowCache = false;
							break;
						}
					}
                // isShowCache is true only while the cached bean is being drawn.
                isShowCache = true;
                shopIndexBean = (ShopIndexBean)msg.obj;
                updateView();
                isShowCache = false;
                break;
                // Shows the scroll view hidden in onResume and puts it back at the saved offset.
                case SHOW_SCROLL:
                    if(scrollview != null){
                        scrollview.setVisibility(View.VISIBLE);
                        scrollview.scrollTo((int) scrollview.getScaleX(), lastBannerOffset);
                    }
                    break;
            }
        }
    };
    /**
     * Struck-through original total, set in updateView.
     */
    private TextView tv_total_normalmoney;

    /**
     * Ordering mode: 0 here. Type 0 decides the banner from the data and shows the guide and
     * delivery fee. Type 1 sends a table code and type 2 marks orders as out-order. Subclasses
     * override it.
     */
    protected int getShopType(){
        return 0;
    }

    /**
     * Table code sent with type 1 orders.
     */
    protected String getTableCode(){
        return "";
    }

    /**
     * 自动收缩顶部标题
     */
    private float mLastY;
    /**
     * Previous and second-previous finger Y values that the touch handlers use to tell the drag
     * direction and how far to move.
     */
    private float mLastLastY;

    /**
     * Records the first attached product row and its top offset for scrollToPosition to restore.
     */
    private void getPositionAndOffset() {//通过这个方法记录Item偏移位置
        LinearLayoutManager layoutManager = (LinearLayoutManager) lv_product.getLayoutManager();

        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // Nothing is saved while the list has no rows.
        if (topView != null) {

            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();

            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * Restores the saved list position and outer scroll after updateView rebinds the adapters.
     */
    private void scrollToPosition() {//恢复记录的列表和顶部滚动位置
        // lastPosition starts at 0, so before any save this scrolls to the top row with offset 0.
        if (lv_product.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) lv_product.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
        if(scrollview != null){
            scrollview.scrollTo((int) scrollview.getScaleX(), lastBannerOffset);
        }
    }

    /**
     * Finds the category whose row range holds the given product position. Example: ranges 0–4 and
     * 5–9 with position 7 return 1.
     */
    private int getCurSortIndexByPosition(int position) {
        if (shopIndexBean != null && shopIndexBean.getProduct() != null
                && shopIndexBean.getProductCategory() != null) {
            for (int i = 0; i < shopIndexBean.getProductCategory().size(); i++) {
                ProductCategoryBean bean = shopIndexBean.getProductCategory().get(i);
                if (bean.getStart() <= position
                        && bean.getEnd() >= position) {
                    return i;
                }
            }
            // A position outside every range maps to the first category.
            return 0;
        }
        // -1 when the bean or either list is missing.
        return -1;
    }

    /**
     * True only while updateView draws cached data.
     */
    private boolean isShowCache = true;
    /**
     * Reads the cached ShopIndexBean from shoppingmall.data in the cache directory on a
     * CacheThread. A reader still running is stopped and joined first, so only one reader exists.
     * The result returns through onRead.
     */
    protected void readCache(){
        if (readCacheThread != null && readCacheThread.isAlive()) {
            try {
                readCacheThread.shutdown();
                readCacheThread.join();
            } catch (InterruptedException ie) {
            } finally {
                // 设置线程为null，释放了一个对象
                readCacheThread = null;
            }
            // Both branches build the reader the same way; this one only follows stopping the old
            // thread.
            readCacheThread =    new CacheThread(true, cacheDir + File.separator + "shoppingmall.data",
                null,this);
        }else{
            readCacheThread =    new CacheThread(true, cacheDir + File.separator + "shoppingmall.data",
                    null,this);
        }
        // Starts the new reader thread.
        readCacheThread.start();
    }
    /**
     * Writes the current bean to the same cache file on a CacheThread, after stopping and joining
     * any writer still running so writes do not overlap.
     */
    protected void writeCache(){
        if (writeCacheThread != null && writeCacheThread.isAlive()) {
            try {
                writeCacheThread.shutdown();
                writeCacheThread.join();
            } catch (InterruptedException ie) {
            } finally {
                // 设置线程为null，释放了一个对象
                writeCacheThread = null;
            }
            // The writer gets the bean instance as it is now; a later reply replaces the field and
            // does not alter the instance being written.
            writeCacheThread =    new CacheThread(false, cacheDir + File.separator + "shoppingmall.data",
                    shopIndexBean,null);
        }else{
            writeCacheThread =    new CacheThread(false, cacheDir + File.separator + "shoppingmall.data",
                    shopIndexBean,null);
        }
        writeCacheThread.start();
    }

    /**
     * Cache-read callback. A null result is ignored, and a loaded bean is handed to the handler so
     * the view is drawn on the main thread.
     */
    @Override
    public void onRead(Object object) {
        if(object!=null){
            // READCACHE then decides whether the cached bean is shown.
            handler.obtainMessage(READCACHE, (ShopIndexBean)object).sendToTarget();
        }
    }
}
