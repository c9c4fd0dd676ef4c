/*
 * Shows one shop product's details with a cart bar and checkout at the bottom. onCreate reads a
 * menu id and a serialized product from the intent, registers with EventBus, binds views and
 * requests the details. The success callback then fills the page, cart controls, banner and three
 * tab pages, in that order, because they all read the detail bean it stores. The quantity buttons
 * keep a per-product count that is pushed into the ShopCart singleton, and that cart's totals
 * drive the bottom bar. Checkout requests an order and opens the payment screen, while EventBus
 * messages refresh the cart section until onDestroy unregisters.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.BannerBean;
import com.selvotra.f2app.bean.F2Bean.PlaceOrderBean;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.bean.F2Bean.ProductDetailBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CommonPopupWindowSelfChecking;
import com.selvotra.f2app.custommethod.F2Custom.RollHeaderView2;
import com.selvotra.f2app.custommethod.MaxListView;
import com.selvotra.f2app.custommethod.widget.MyScrollView;
import com.selvotra.f2app.custommethod.OnOffViewPager;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.mine.MyAddressActivity;
import com.selvotra.f2app.fragment.mine.PayActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.ShopCartGoodsAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.TabFragmentAdapter;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own network callback and click listener. Responses are told apart by the
 * requestType code it passed when starting each request, and clicks are told apart by view id.
 */
public class ProductDetailActivity extends AppCompatActivity implements MNetworkCallback, View.OnClickListener {

    private Context context;
    private MyScrollView myScrollView;
    private TabLayout product_tablayout;
    private OnOffViewPager product_viewpager;
    private ProductFragmentFrom productFragmentFrom;
    private ProductFragmentFAQS productFragmentFAQS;
    private ProductFragmentComment productFragmentComment;
    private RelativeLayout linearLayout_title;
    private ImageView product_iamge;
    private FrameLayout productbanner_iv;
    private TextView product_name;
    private LinearLayout linearLayoutLabel;
    private TextView product_score;
    private TextView product_material;
    private TextView product_price;
    private TextView product_addToCar;
    private TextView tv_product_num;
    private ImageView ib_reduce;
    private ImageView ib_add;
    private TextView long_cooking;
    private LinearLayout linearLayout_spicy;
    private TextView net_weight;
    private TextView storage_conditions;
    private TextView product_summary;
    private TextView product_normalPrice;
    private LinearLayout gray_back;
    private TextView tv_title;
    private ImageView iv_back;

    private LinearLayout coupon_layout;
    private TextView tv_coupon;

    /**
     * productBean comes from the launching intent and is used for every cart operation: its id,
     * stock and count. productDetailBean comes from the server and is used only for display.
     */
    private ProductBean productBean;
    private String menuId;
    private ProductDetailBean productDetailBean;

    /**
     * Request type for the detail request, matched in onNetWorkSuccess.
     */
    private static final int REQUEST_PRODUCT = 1;
    private TextView clear_shopcart_tv;

    /**
     * This product's quantity as shown on screen. initShopCar reloads it from ShopCart, so the
     * cart stays the source of truth after each refresh.
     */
    private int carCount;

    private MaxListView lv_shopcart;
    private TextView tv_total_money;

    private TextView tv_express_money;

    private Button btn_confirm;
    private TextView tv_choosed_num;
    private ImageView iv_shopcart;
    private TextView badgeView;
    private LinearLayout ll_menuCookInfo;

    /**
     * Request type for the order request. Success and failure both dismiss the waiting dialog for
     * this type.
     */
    private static final int REQUEST_PLACEORDERBEAN = 4;
    /**
     * Built on the first checkout and reused with new params on later ones.
     */
    private Request<PlaceOrderBean> placeOrderRequest = null;

    private ShopCartGoodsAdapter shopcartAdpter;
    /**
     * Assigned only when checkout starts, so it is dismissed only in the order-request branches of
     * the callbacks.
     */
    private WaitingDialogManager manager;
    private TextView tv_total_normalmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Both extras are read before anything else. productBean is dereferenced by initShopCar
        // and by the quantity clicks.
        menuId = getIntent().getStringExtra("menuId");
        productBean = (ProductBean) getIntent().getSerializableExtra("shopIndexBean");
        // Registration is needed for UpdateShopCart to receive messages. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        context = ProductDetailActivity.this;
        // Views are bound before the request is sent, because the success callback writes straight
        // into them.
        findView();
        initView();
        requestDate();
        // product_tablayout默认隐藏
        product_tablayout.setVisibility(View.GONE);
        // The tabs stay hidden until the product details arrive and onNetWorkSuccess shows them.
        product_viewpager.setVisibility(View.GONE);
    }

    @SuppressLint("WrongViewCast")
    private void findView() {
        linearLayout_title = (RelativeLayout) findViewById(R.id.linearLayout_title);
        gray_back = (LinearLayout) findViewById(R.id.gray_back);
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        product_tablayout = (TabLayout) findViewById(R.id.product_tablayout);
        product_viewpager = (OnOffViewPager) findViewById(R.id.product_viewpager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        product_iamge = (ImageView) findViewById(R.id.product_iamge);
        productbanner_iv = (FrameLayout) findViewById(R.id.productbanner_iv);
        product_name = (TextView) findViewById(R.id.product_name);
        linearLayoutLabel = (LinearLayout) findViewById(R.id.linearLayoutLabel);
        product_score = (TextView) findViewById(R.id.product_score);
        product_material = (TextView) findViewById(R.id.product_material);
        product_price = (TextView) findViewById(R.id.product_price);
        product_normalPrice = (TextView) findViewById(R.id.product_normalPrice);
        product_addToCar = (TextView) findViewById(R.id.product_addToCar);
        tv_product_num = (TextView) findViewById(R.id.tv_product_num);
        ib_reduce = (ImageView) findViewById(R.id.ib_reduce);
        ib_add = (ImageView) findViewById(R.id.ib_add);
        long_cooking = (TextView) findViewById(R.id.long_cooking);
        linearLayout_spicy = (LinearLayout) findViewById(R.id.linearLayout_Spicy);
        ll_menuCookInfo = (LinearLayout) findViewById(R.id.ll_menuCookInfo);
        net_weight = (TextView) findViewById(R.id.net_weight);
        storage_conditions = (TextView) findViewById(R.id.storage_conditions);
        product_summary = (TextView) findViewById(R.id.product_summary);
        coupon_layout = (LinearLayout) findViewById(R.id.coupon_layout);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        //shopping_cart
        clear_shopcart_tv = (TextView) findViewById(R.id.clear_shopcart_tv);
        lv_shopcart = (MaxListView) findViewById(R.id.lv_shopcart);
        tv_choosed_num = (TextView) findViewById(R.id.tv_choosed_num);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_total_normalmoney = (TextView) findViewById(R.id.tv_total_normalmoney);
        tv_express_money = (TextView) findViewById(R.id.tv_express_money);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        iv_shopcart = (ImageView) findViewById(R.id.iv_shopcart);
        badgeView = (TextView) findViewById(R.id.bv_total_num);
        iv_back.setOnClickListener(this);
        product_addToCar.setOnClickListener(this);
        ib_reduce.setOnClickListener(this);
        ib_add.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_shopcart.setOnClickListener(this);
        clear_shopcart_tv.setOnClickListener(this);
        gray_back.setOnClickListener(this);
        // Add-to-cart stays disabled until initData enables it, so no cart change can happen
        // before the details have loaded.
        product_addToCar.setEnabled(false);
        // The cart list's height is capped at half the screen height held by the application
        // object.
        lv_shopcart.setListViewHeight(Tapplication.tapp.screenHeight / 2);
    }

    private void initView() {
    }

    /**
     * Requires productDetailBean to be set. Each call appends five pepper icons and the labels
     * again, so it runs once per detail response.
     */
    private void initData() {
        //可以添加购物车
        product_addToCar.setEnabled(true);
        //商品图片
        String img = Utils.replaceOssPicUrlToThumbnail(productDetailBean.getMenuImg(),
                Utils.getDisplayWH(context)[0]);
        Tapplication.mAsyncBitmapLoader.getImageLoad(img, product_iamge);
        // 商品名
        product_name.setText(productDetailBean.getMenuName());
        tv_title.setText(productDetailBean.getMenuName());
        // The toolbar title starts at alpha 0 and is faded in by the scroll listener set at the
        // end of this method.
        tv_title.setTextColor(Color.argb(0, 0x01, 0x18, 0x1c));
        // 商品评分，若没有评分不显示
        if (productDetailBean.getMenuScore() == null || productDetailBean.getMenuScore().equals("0.0")) {
            product_score.setVisibility(View.GONE);
        } else {
            product_score.setText("" + productDetailBean.getMenuScore());
            product_score.setVisibility(View.VISIBLE);
        }
        // 材料 从多个材料中取出名字拼在一起
        StringBuffer sbf = new StringBuffer();
        // The material names are joined with "、", with no separator after the last one. For
        // example, A, B and C give "A、B、C", and an empty list gives empty text.
        for (int i = 0; i < productDetailBean.getMaterial().size(); i++) {
            if (i == productDetailBean.getMaterial().size() - 1) {
                sbf.append(productDetailBean.getMaterial().get(i).getMaterialName());
            } else {
                sbf.append(productDetailBean.getMaterial().get(i).getMaterialName() + "、");
            }
        }
        product_material.setText(sbf);
        // 烹饪时长，按分钟向上取整
        if (productDetailBean.getUseTime() % 60 == 0) {
            long_cooking.setText(productDetailBean.getUseTime() / 60 + "分钟");
        } else {
            long_cooking.setText(productDetailBean.getUseTime() / 60 + 1 + "分钟");
        }
        //重量
        net_weight.setText(productDetailBean.getMenuWeight() + "克");

        // A weight of zero or less hides the whole cooking info block.
        if (productDetailBean != null && productDetailBean.getMenuWeight() <= 0) {
            ll_menuCookInfo.setVisibility(View.GONE);
        }
        //价格
        product_price.setText("" + Utils.floatTrans((float) productDetailBean.getMenuPrice() / 100));

        // A ratio below 100 shows the normal price struck through next to the selling price. At
        // 100 or above, the normal price is hidden.
        if (productDetailBean.getRatio() < 100) {
            product_normalPrice.setVisibility(View.VISIBLE);
            product_normalPrice.setText("" + Utils.floatTrans((float) productDetailBean.getNormalPrice() / 100));
            // The strike flag is ORed in, so the paint's other flags are kept.
            product_normalPrice.getPaint().setFlags(product_normalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        } else if (productDetailBean.getRatio() == 100) {
            product_normalPrice.setVisibility(View.GONE);
        } else {
            product_normalPrice.setVisibility(View.GONE);
        }
        // 储藏条件
        storage_conditions.setText("" + "");
        // 产品简介
        if (productDetailBean.getMenuComment() != null) {
            product_summary.setText("" + productDetailBean.getMenuComment());
        } else {
            product_summary.setText("" + "");
        }
        // 存储条件
        storage_conditions.setText(productDetailBean.getStorageConditions());
        //产品辣度
        for (int i = 1; i < 6; i++) {
            ImageView im = new ImageView(context);
            im.setPadding(3, 3, 3, 0);
            if (i <= productDetailBean.getReferenceSpicy()) {
                im.setImageResource(R.mipmap.cooking_goodsdet_pep_on);
            } else {
                im.setImageResource(R.mipmap.cooking_goodsdet_pep_off);
            }
            linearLayout_spicy.addView(im);
        }
        //标签
        if (productDetailBean.getLabel() != null) {
            // Each label becomes a styled TextView followed by a one-space TextView that acts as a
            // gap.
            for (int j = 0; j < productDetailBean.getLabel().size(); j++) {
                TextView textView = new TextView(context);
                textView.setText(productDetailBean.getLabel().get(j));
                textView.setMinWidth(30);
                textView.setTextSize(11);
                textView.setPadding(6, 4, 6, 4);
                textView.setTextColor(getResources().getColor(R.color.warn_fontColor));
                textView.setBackground(getResources().getDrawable(R.drawable.btn_solid_f26_grad));
                TextView placehold = new TextView(context);
                placehold.setText(" ");
                linearLayoutLabel.addView(textView);
                linearLayoutLabel.addView(placehold);
            }
        }

        // Fades the toolbar in as the page scrolls: it is transparent at the top and opaque white
        // after 110 pixels, and the back icon changes at full opacity.
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int scrollY, int oldl, int oldt) {
                // The same transparent state as set at load, so scrolling back to the top restores
                // it.
                if (scrollY < 10) {
                    linearLayout_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    iv_back.setImageResource(R.mipmap.cooking_goodsdet_nav_btn_ret);
                    tv_title.setTextColor(Color.argb(0, 0x01, 0x18, 0x1c));
                } else if (scrollY >= 10 && scrollY <= 110) {
                    // Alpha grows linearly up to 250. For example, scrollY 55 gives 55 / 110 × 250
                    // = 125, and scrollY 110 gives 250. Past 110 the next branch jumps to a full
                    // 255.
                    float percent = (float) scrollY / 110;
                    float alph = percent * 250;
                    Log.d("qqqq", "onScrollChanged:  " + alph);
                    linearLayout_title.setBackgroundColor(Color.argb(
                            (int) alph, 255, 255, 255));

                    iv_back.setImageResource(R.mipmap.cooking_goodsdet_nav_btn_ret);
                    tv_title.setTextColor(Color.argb(
                            (int) alph, 0x01, 0x18, 0x1c));

                } else if (scrollY > 110) {
                    linearLayout_title.setBackgroundColor(Color.argb(
                            255, 255, 255, 255));

                    iv_back.setImageResource(R.mipmap.nav_btn_back);
                    tv_title.setTextColor(Color.argb(
                            255, 0x01, 0x18, 0x1c));

                }


            }
        });

    }

    /**
     * Creates the three tab pages and links the tab strip to the pager. Their content is supplied
     * later, in onNetWorkSuccess.
     */
    private void initFragment() {
        // Posted so the indicator is adjusted after the tab layout has been laid out.
        product_tablayout.post(new Runnable() {
            @Override
            public void run() {
                Utils.setIndicator(product_tablayout, 65, 65);
            }
        });
        List<String> titles = new ArrayList<>();
        titles.add("品质来源");
        titles.add("FAQS");
        titles.add("评价");
        product_tablayout.addTab(product_tablayout.newTab().setText(titles.get(0)));
        product_tablayout.addTab(product_tablayout.newTab().setText(titles.get(1)));
        List<Fragment> fragments = new ArrayList<>();
        productFragmentFrom = new ProductFragmentFrom();
        productFragmentFAQS = new ProductFragmentFAQS();

        fragments.add(productFragmentFrom);
        fragments.add(productFragmentFAQS);
        productFragmentComment = new ProductFragmentComment();
        fragments.add(productFragmentComment);
        // all three pages are made at once, so each can be given its content
        product_viewpager.setOffscreenPageLimit(2);

        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        product_viewpager.setAdapter(tabFragmentAdapter);
        // setupWithViewPager links tab taps with page swipes in both directions.
        product_tablayout.setupWithViewPager(product_viewpager);
        product_tablayout.setTabsFromPagerAdapter(tabFragmentAdapter);
    }

    /**
     * 请求商品详情数据
     */
    private void requestDate() {
        // The only parameter is the menu id from the intent. The response comes back under
        // REQUEST_PRODUCT.
        RequestParams params = new RequestParams();
        params.put("menuId", menuId);
        new Request(REQUEST_PRODUCT, 0, params, Constant.shopProductDetail, ProductDetailBean.class, this).startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestType, int id, Object result) {
        switch (requestType) {
            case REQUEST_PRODUCT:
                List<ProductDetailBean> list = (List<ProductDetailBean>) result;
                productDetailBean = list.get(0);
                // initData must run first, because it enables add-to-cart and fills the views the
                // later steps sit beside. initShopCar and updaterView read ShopCart rather than
                // the detail bean.
                initData();
                initShopCar();
                updaterView();
                initBanner();
                // the tabs, whose pages get their content once the pager has made them
                initFragment();
                product_tablayout.setVisibility(View.VISIBLE);
                product_viewpager.setVisibility(View.VISIBLE);
                // Posting defers the content hand-off until after the pager's pending layout, when
                // its adapter has had the chance to create all three pages.
                product_viewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        productFragmentFrom.setArguments(productDetailBean.getMenuSourceImage());
                        productFragmentFAQS.setArguments(productDetailBean.getFaqsimage());
                        productFragmentComment.setArguments(menuId);
                    }
                });
                break;
            case REQUEST_PLACEORDERBEAN://下单后回调
                // Closes the dialog that btn_confirm opened before sending the order request.
                manager.dismissDialog();
                List<PlaceOrderBean> placeOrderBeanList = (List<PlaceOrderBean>) result;
                PlaceOrderBean placeOrderBean = placeOrderBeanList.get(0);
                // A null first element is reported as a failed order, and the payment screen is
                // not opened.
                if (placeOrderBean == null) {
                    Tapplication.showErrorToast("提交订单失败");
                    return;
                }
                toPayOrder(placeOrderBean);
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestType, int id, String errorReason) {
        XLog.d("----", errorReason);
        if (requestType == REQUEST_PLACEORDERBEAN) {
            manager.dismissDialog();
        }
        Tapplication.showErrorToast(errorReason);
    }

    /**
     * Passes the order bean, a 1 or 0 flag taken from the current shop's default setting, and the
     * shop type to the payment screen.
     */
    protected void toPayOrder(PlaceOrderBean placeOrderBean) {
        Intent intent = new Intent();
        intent.setClass(context, PayActivity.class);
        intent.putExtra("orderBean", placeOrderBean);
        if (Tapplication.shop.getIsDefault() == 1) {
            intent.putExtra("IsDefaultShop", 1);
        } else {
            intent.putExtra("IsDefaultShop", 0);
        }
        intent.putExtra("type", getShopType());
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_addToCar:
                // Without a member id the login screen is opened and the cart is left untouched.
                if (Tapplication.getMemberId() <= 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 0);
                    return;
                }
                // This button is visible only when the count is zero, so the count restarts at 0
                // and becomes 1 if there is stock. Stock of 0 or less shows a toast instead.
                carCount = 0;
                if (productBean.getStock() <= 0) {
                    carCount = 0;
                    Tapplication.showErrorToast("库存不足");
                    return;
                }
                carCount++;
                productBean.setMenuCount(carCount);
                ShopCart.getIntance().setProuct(productBean);
                break;
            case R.id.ib_reduce:
                // Ignores rapid repeated taps so one press changes the count only once.
                if (Utils.isFastClick2()) {
                    return;
                }
                // The count never goes below 0.
                if (carCount >= 1) {
                    carCount--;
                } else {
                    carCount = 0;
                }
                productBean.setMenuCount(carCount);
                ShopCart.getIntance().setReduceProuct(productBean);
                // Re-reads the count from ShopCart. When it reaches 0, this switches back to the
                // add-to-cart button and refreshes the totals.
                initShopCar();
                break;
            case R.id.ib_add:
                if (Tapplication.getMemberId() <= 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 0);
                    return;
                }
                if (Utils.isFastClick2()) {
                    return;
                }
                // The count is capped at stock. For example, with stock 3 and a count of 3,
                // pressing add shows the stock toast and the count stays 3.
                if (carCount >= productBean.getStock()) {
                    carCount = productBean.getStock();
                    Tapplication.showErrorToast("库存不足");
                    return;
                }
                carCount++;
                productBean.setMenuCount(carCount);
                ShopCart.getIntance().setProuct(productBean);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.gray_back:
                // Tapping the dimmed background closes the open cart list.
                if (lv_shopcart.getVisibility() == View.VISIBLE) {
                    lv_shopcart.setVisibility(View.GONE);
                    gray_back.setVisibility(View.GONE);
                    tv_choosed_num.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_confirm:
                ShopCart.getIntance().setCountDown(0);
                // Index 0 of getSumCountPrice is the item count, the same value shown on the
                // badge. Checkout needs at least one item.
                if (ShopCart.getIntance().getSumCountPrice()[0] < 1) {
                    Tapplication.showErrorToast("您还没选择商品");
                    return;
                }

                if (Tapplication.getMemberId() <= 0) {
                    Intent intents = new Intent(context, LoginActivity.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intents, 0);
                    return;
                }

                // Checkout needs a delivery address. The popup's confirm button opens the address
                // screen with request code 1.
                if (Tapplication.selectAddress == null) {
                    CommonPopupWindowSelfChecking childView = new CommonPopupWindowSelfChecking(context, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳到选择地址界面
                            Intent intent = new Intent(context, MyAddressActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    }, "", "请先选择一个收货地址。", "暂不", "去选择地址");
                    childView.show();
                    return;
                }

                // The dialog is shown before the request and dismissed by whichever callback
                // answers it.
                manager = WaitingDialogManager.getInstance();
                manager.showWaitingDialog(context, ".");

                requestPlaceOrderBean();

                break;
            case R.id.clear_shopcart_tv:
                ShopCart.getIntance().clearShopCart();
                // Refreshes this product's controls and the totals after the cart has been
                // emptied.
                initShopCar();

                break;
            case R.id.iv_shopcart:
                // Toggles the cart list. It opens only when the cart holds items, and refreshes
                // the list's adapter as it opens.
                if (lv_shopcart.getVisibility() == View.VISIBLE) {
                    lv_shopcart.setVisibility(View.GONE);
                    gray_back.setVisibility(View.GONE);
                    tv_choosed_num.setVisibility(View.VISIBLE);
                } else {
                    if (ShopCart.getIntance().getSumCountPrice()[0] > 0) {
                        lv_shopcart.setVisibility(View.VISIBLE);
                        gray_back.setVisibility(View.VISIBLE);
                        setShopcartAdapter();
                    }
                }
                break;
        }

    }

    /**
     * Creates the cart adapter on first use and afterwards only swaps in the current cart list and
     * notifies it.
     */
    private void setShopcartAdapter() {
        if (shopcartAdpter == null) {
            if (context == null) {
                return;
            }
            shopcartAdpter = new ShopCartGoodsAdapter(context, ShopCart.getIntance().getShopCartList(), true);

            lv_shopcart.setAdapter(shopcartAdpter);
        } else {
            shopcartAdpter.changeData(ShopCart.getIntance().getShopCartList(), true);
            shopcartAdpter.notifyDataSetChanged();
        }
    }

    /**
     * 获取购物车中本商品的数量
     */
    private void initShopCar() {
        // Reads this product's count from the cart by menu id, then chooses between the
        // add-to-cart button and the plus/minus controls. It also refreshes the totals and the
        // cart list.
        carCount = ShopCart.getIntance().getProuctCount(productBean.getMenuId());
        if (carCount >= 1) {
            product_addToCar.setVisibility(View.GONE);
            ib_add.setVisibility(View.VISIBLE);
            ib_reduce.setVisibility(View.VISIBLE);
            tv_product_num.setVisibility(View.VISIBLE);
            tv_product_num.setText("" + carCount);
        } else {
            carCount = 0;
            product_addToCar.setVisibility(View.VISIBLE);
            ib_add.setVisibility(View.GONE);
            ib_reduce.setVisibility(View.GONE);
            tv_product_num.setVisibility(View.GONE);
        }
        updaterView();
        setShopcartAdapter();
    }

    /**
     * Redraws the bottom bar from the cart totals. Index 0 is the item count and index 1 is the
     * amount in hundredths.
     */
    private void updaterView() {
        float[] countPrice = ShopCart.getIntance().getSumCountPrice();
        // The amount is truncated to an int before dividing. For example, 2590 becomes 25.9.
        tv_total_money.setText("" + Utils.floatTrans(
                (int) countPrice[1] / (float) 100));

        float[] normalPrice = ShopCart.getIntance().getSumCountNormalPrice();
        // The original total is shown, struck through, only when it is positive and higher than
        // the amount actually charged.
        if (normalPrice[1] > 0 && normalPrice[1] > countPrice[1]) {
            tv_total_normalmoney.setVisibility(View.VISIBLE);
            tv_total_normalmoney.setText("¥" + Utils.floatTrans(
                    (int) normalPrice[1] / (float) 100));
            //中划线
            tv_total_normalmoney.getPaint().setFlags(tv_total_normalmoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_total_normalmoney.setVisibility(View.GONE);
        }


        // The delivery fee is shown only for shop type 0. For example, a fee of 500 with a
        // threshold of 3000 shows 5, with a free-above-30 note. With no threshold, only the fee is
        // shown.
        if (getShopType() == 0 && ShopCart.getIntance().shopcart.getDistributionFee() > 0 && ShopCart.getIntance().shopcart.getNeedConsumptionDistributionFee() > 0) {
            tv_express_money.setText("另需配送费¥" + Utils.floatTrans((float) ShopCart.getIntance().shopcart.getDistributionFee() / 100)
                    + "(满" + Utils.floatTrans((float) ShopCart.getIntance().shopcart.getNeedConsumptionDistributionFee() / 100) + "可免)");
        } else if (getShopType() == 0 && ShopCart.getIntance().shopcart.getDistributionFee() > 0 && ShopCart.getIntance().shopcart.getNeedConsumptionDistributionFee() <= 0) {
            tv_express_money.setText("另需配送费¥" + Utils.floatTrans((float) ShopCart.getIntance().shopcart.getDistributionFee() / 100));
        } else if (getShopType() != 0 || ShopCart.getIntance().shopcart.getDistributionFee() <= 0) {
            tv_express_money.setText("");
        } else {
            tv_express_money.setText("");
        }

        // Gives the confirm button and cart icon an active or inactive look. An empty cart also
        // closes the list and the dimmed background.
        if (countPrice[0] > 0) {
            btn_confirm.setBackgroundColor(0xff0f346c);
            iv_shopcart.setImageResource(R.mipmap.store_home_btn_cart);
            tv_express_money.setTextColor(getResources().getColor(R.color.sort_gray));
        } else {
            btn_confirm.setBackgroundColor(0xff6f85a7);
            iv_shopcart.setImageResource(R.mipmap.store_home_btn_cartoff);
            tv_express_money.setTextColor(getResources().getColor(R.color.tip_gray));
            lv_shopcart.setVisibility(View.GONE);
            gray_back.setVisibility(View.GONE);
        }

        badgeView.setText("" + (int) countPrice[0]);

        // The coupon strip is recomputed on every total refresh because it depends on the item
        // count.
        showCoupon((int) countPrice[0]);
        if ((int) countPrice[0] > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
            lv_shopcart.setVisibility(View.GONE);
            tv_choosed_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps each image URL in a BannerBean for the rolling header. Each call adds a new banner
     * view to the frame.
     */
    private void initBanner() {
        RollHeaderView2 bannerView = new RollHeaderView2(this);
        ArrayList<BannerBean> viewData = new ArrayList<>();
        productbanner_iv.addView(bannerView);

        if (productDetailBean != null && productDetailBean.getImageList() != null) {
            for (int i = 0; i < productDetailBean.getImageList().size(); i++) {
                BannerBean bannerBean = new BannerBean();
                bannerBean.setImage(productDetailBean.getImageList().get(i));
                viewData.add(bannerBean);
            }
            bannerView.setImgUrlData(viewData);
            bannerView.setArgument(true, false);
        }
    }

    /**
     * Builds the coupon hint and colours each amount. For example, a held discount of 500, a
     * spend-more of 2000 and a next discount of 300 give "下单可减5元,再买20可减8元". The last amount is 300
     * + 500.
     */
    private void showCoupon(int count) {
        // Shown only when the cart has items and at least one of the three coupon fees is
        // non-zero.
        if (count > 0 && ShopCart.getIntance().shopcart != null &&
                (ShopCart.getIntance().shopcart.getHasCouponFee() != 0
                        || ShopCart.getIntance().shopcart.getNeedConsumptionFee() != 0
                        || ShopCart.getIntance().shopcart.getWillCouponFee() != 0)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.warn_fontColor));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.warn_fontColor));
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.warn_fontColor));
            coupon_layout.setVisibility(View.VISIBLE);
            // flag records which parts were written: 1 for the held discount only, 2 for the
            // spend-more part only, and 3 for both.
            int flag = 0;
            StringBuilder stringBuilder = new StringBuilder();
            List<Integer> spanOffsets = new ArrayList<>();
            if (ShopCart.getIntance().shopcart.getHasCouponFee() > 0) {
                stringBuilder.append("下单可减");
                // Offsets are recorded in start/end pairs around each amount. This first pair also
                // covers the trailing 元.
                spanOffsets.add(stringBuilder.length());
                stringBuilder.append(Utils.floatTrans(ShopCart.getIntance().shopcart.getHasCouponFee() / 100F)).append("元");
                spanOffsets.add(stringBuilder.length());
                flag++;
            }
            //未使用的购物券可以再下一单提示
            if (ShopCart.getIntance().shopcart.getNeedConsumptionFee() > 0
                    && ShopCart.getIntance().shopcart.getWillCouponFee() > 0) {
                // The comma is needed only when the first part was written before this one.
                if (flag == 1) {
                    stringBuilder.append(",");
                    flag = 3;
                } else {
                    flag = 2;
                }
                stringBuilder.append("再买");
                spanOffsets.add(stringBuilder.length());
                stringBuilder.append("" + Utils.floatTrans(ShopCart.getIntance().shopcart.getNeedConsumptionFee() / 100F));
                spanOffsets.add(stringBuilder.length());
                stringBuilder.append("可减");
                // The discount announced here is the next coupon plus the one already held.
                spanOffsets.add(stringBuilder.length());
                stringBuilder.append("" + Utils.floatTrans((ShopCart.getIntance().shopcart.getWillCouponFee() + ShopCart.getIntance().shopcart.getHasCouponFee()) / 100F))
                        .append("元");
                spanOffsets.add(stringBuilder.length());
            }
            // When only the spend-more part is written, its two amounts fill pairs 0 and 1, so
            // colorSpan and colorSpan3 colour them.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder);
            // Each amount written is coloured: the offsets list holds two entries per amount.
            if (flag > 0 && spanOffsets != null) {
                if (spanOffsets.size() >= 2) {
                    spannableStringBuilder.setSpan(colorSpan, spanOffsets.get(0), spanOffsets.get(1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (spanOffsets.size() >= 4) {
                    spannableStringBuilder.setSpan(colorSpan3, spanOffsets.get(2), spanOffsets.get(3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (spanOffsets.size() >= 6) {
                    spannableStringBuilder.setSpan(colorSpan2, spanOffsets.get(4), spanOffsets.get(5), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            tv_coupon.setText(spannableStringBuilder);
        } else {
            coupon_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0, so the delivery-fee text applies and the payment screen gets type 0. The method
     * is protected, so a subclass can return another type.
     */
    protected int getShopType() {
        return 0;
    }

    /**
     * 结算请求后台生成订单信息
     */
    private void requestPlaceOrderBean() {
        // Sends the member id and the cart's product ids and counts. The shop id comes from the
        // application's current shop.
        RequestParams placeOrderParams = new RequestParams();
        placeOrderParams.put("memberId", Tapplication.getMemberId());
        placeOrderParams.put("productId", ShopCart.getIntance().getProuctIds());
        placeOrderParams.put("productCount", ShopCart.getIntance().getProuctCounts());
        // The request object is reused, and only its parameters are reset before each start.
        if (placeOrderRequest == null) {
            placeOrderRequest = new Request<PlaceOrderBean>(REQUEST_PLACEORDERBEAN, 0,
                    placeOrderParams, Constant.shopOrderInfo, PlaceOrderBean.class, this);
        } else {
            placeOrderRequest.setParams(REQUEST_PLACEORDERBEAN, 0, placeOrderParams,
                    Constant.shopOrderInfo, PlaceOrderBean.class, this);
        }
        placeOrderRequest.setShopId((int) Tapplication.shop.getShopId());
        placeOrderRequest.startRequest();
    }

    //订阅者的方法，用于接收消息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void UpdateShopCart(updateStatuBean msg) {
        if ("reFreshShopCartNUM".equals(msg.getType()) || "reFreshShopCart".equals(msg.getType())) {
            initShopCar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);

    }

}
