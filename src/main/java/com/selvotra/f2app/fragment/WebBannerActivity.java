/*
 * Shows a web page named by the starting Intent (title, url, hasButton) in a WebView and turns
 * specially marked links into in-app navigation. When the page follows an http or https link that
 * carries the jump marker, handleUrl parses a JSON bean out of the URL. Depending on that bean, it
 * either launches a component by class name, with extras built from a second JSON block, or
 * reopens this activity on the bean's URL. When hasButton is set, a bottom bar is shown whose
 * button creates a package order through Request, and onNetWorkSuccess then opens
 * PayMoneyActivity.
 */
package com.selvotra.f2app.fragment;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.F2Bean.BannerDetailBean;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.shoppingMall.PayMoneyActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.fragment.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类功能说明
 *              此类用作banner的跳转
 */
public class WebBannerActivity extends BaseActivity implements MNetworkCallback{
    /**
     * The key handler and the back arrow listener both dereference this, and onDestroy sets it to
     * null.
     */
    private WebView webView;
    private TextView title;
    private ImageView back_img;
    private WebSettings webSettings;
    private String url;
    private String name;
    private int type;
    private RelativeLayout rl_invite;
    private Button btn_confirm;
    private boolean hasButton;
    /**
     * Stays null until the confirm button is first tapped, so both network callbacks test it
     * before dismissing the dialog.
     */
    private WaitingDialogManager manager = null;
    /**
     * Built on the first order request and reused afterwards, with later taps only resetting its
     * parameters through setParams.
     */
    private Request<OrderDetailsBean> createOrderRequest = null;
    /**
     * Code passed to Request and matched in onNetWorkSuccess to route the reply to the order
     * branch.
     */
    private static final int REQUEST_CREATE_ORDER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Tapplication.tapp.addActivity(this);
        // initView must run first because init writes to the title view and the bar that initView
        // looks up.
        initView();
        init();
        setTranslucentStatus();
    }

    @TargetApi(19)
    private void setTranslucentStatus() {

        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the guard and @TargetApi; the tint
        // manager below is set up on every version.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }


    private void initView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        // Mirrors onKeyDown: steps back through WebView history first and closes the activity only
        // when no history is left.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否能返回上一页面
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        rl_invite = (RelativeLayout) findViewById(R.id.rl_invite);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        title = (TextView) findViewById(R.id.title);
        // Each tap shows the waiting dialog before the request starts; either network callback
        // dismisses it.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = WaitingDialogManager.getInstance();
                manager.showWaitingDialog(WebBannerActivity.this,".");
                requestPackageOrder();
            }
        });
    }

    private void init() {

        name = getIntent().getStringExtra("title");
        title.setText(name);
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 2);
        hasButton = getIntent().getBooleanExtra("hasButton",false);
        // The bar stays hidden when the extra is absent, because the default is false.
        if(hasButton){
            rl_invite.setVisibility(View.VISIBLE);
        }else{
            rl_invite.setVisibility(View.GONE);
        }


        // A null, empty or whitespace-only address is replaced by a fixed default page, so loadUrl
        // always gets a non-empty address.
        if(url==null || url.trim().equals("")){
            url = "http://qq.com";
        }

        webView = (WebView) this.findViewById(R.id.webView);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Together with overview mode, the page is laid out at its own viewport width and scaled
        // to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // 设置setWebViewClient对象
        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl(url);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings = webView.getSettings();

        // 设置Web视图 WebSetting对象
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        webSettings.setDomStorageEnabled(true); // 开启DOM
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setAllowFileAccess(true);
        // 运行执行js脚本
        webSettings.setJavaScriptEnabled(true);
        // 允许定位
        webSettings.setGeolocationEnabled(true);
        // 设置可以保存密码
        webSettings.setSavePassword(true);

        // 允许https页面加载http资源
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(0);
        }

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(0);

        }
        //设置支持图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        }else {
            webSettings.setLoadsImagesAutomatically(false);  //不自动加载图片
        }
    }

    /**
     * Only SSL errors and link navigation have behaviour here; the page start, finish and error
     * hooks do nothing.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); //证书有误时不继续加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // getScheme returns null for strings without a scheme, so lowercasing is guarded and
            // such links match neither branch below.
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if(scheme != null){
                scheme = scheme.toLowerCase();
            }
            // 只处理http和https链接
            if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
                if(url != null && url.indexOf("fanlaijumpbean=") >= 0){
                    handleUrl(url);
                }else{
                    view.loadUrl(url);
                }
            }
            // Returns true in every case, so the WebView never navigates on its own: http and
            // https links are loaded or handled explicitly, and any other scheme is dropped.
            return true;
        }
    }

    /**
     * Expects the URL to hold a JSON bean after the jump marker and, optionally, a JSON parameter
     * block after the second marker, which must come last.
     */
    private void handleUrl(String url){
        if(url != null && url.indexOf("fanlaijumpbean=") >= 0){
            String bannerJson = null;
            String paramsJson = null;
            // the bean runs from "fanlaijumpbean=" to the next "&" after it (or to the end)
            int from = url.indexOf("fanlaijumpbean=") + "fanlaijumpbean=".length();
            bannerJson = url.substring(from, url.indexOf("&", from) > 0 ? url.indexOf("&", from) : url.length());
            // The parameter block is everything after its marker to the end of the URL; when
            // absent, the empty string later fails JSON parsing, so no extras are added.
            if(url.indexOf("&qweqwfanlaijumpprar=") > 0){
                paramsJson = url.substring(
                        url.indexOf("&qweqwfanlaijumpprar=") + "&qweqwfanlaijumpprar=".length());
            }else{
                paramsJson = "";
            }
            // Lowercase escapes for quotes and braces are replaced by hand first, then Uri.decode
            // decodes whatever escapes remain.
            bannerJson = bannerJson.replaceAll("%22","\"");
            bannerJson = bannerJson.replaceAll("%7b","{");
            bannerJson = bannerJson.replaceAll("%7d","}");
            bannerJson = Uri.decode(bannerJson);
            paramsJson = Uri.decode(paramsJson);

            Gson gson = new Gson();
            BannerDetailBean item;
            // Malformed JSON, or a null result such as Gson gives for empty input, abandons the
            // link quietly and leaves the current page open.
            try {
                item = gson.fromJson(bannerJson, BannerDetailBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if(item == null){
                return;
            }
            // Banner type 1 launches an app component by name; every other type opens the bean's
            // URL in a new instance of this activity.
            switch (item.getBannerType()){
                //进行类型分类
                case 1:{
                    // A member id of zero or less sends the user to LoginActivity with CLEAR_TOP
                    // and closes this page without launching the target.
                    if(Tapplication.getMemberId() <= 0){
                        //未登录,去登陆
                        Intent in = new Intent(this,LoginActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                        break;
                    }
                    try {
                        // The component is attached in the finally block, so the target starts
                        // even when parameter parsing stops early.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        try {
                            // 参数按 nameN / typeN / valueN 依次读取
                            JSONObject jsonObject = new JSONObject(paramsJson);
                            if(jsonObject != null){
                                int index = 1;
                                // The loop has no upper bound: it ends when getString throws
                                // JSONException for the first missing nameN or typeN, or when a
                                // value does not fit its declared type. Either way control jumps
                                // to finally with the extras gathered so far. Example: with
                                // triples 1 and 2 present, index 3 throws and two extras are sent.
                                while (true){
                                    String key = jsonObject.getString("name" + index);
                                    String type = jsonObject.getString("type" + index);
                                    if(key == null || type == null){
                                        break;
                                    }
                                    // Types are trimmed and compared in upper case, so "int" and "
                                    // Int " both match INT.
                                    if(type.trim().toUpperCase().equals("INT")){
                                        i.putExtra(key,jsonObject.getInt("value" + index));
                                    }else if(type.trim().toUpperCase().equals("STRING")){
                                        String value = jsonObject.getString("value" + index);
                                        if(value == null){
                                            break;
                                        }else{
                                            i.putExtra(key, jsonObject.getString("value" + index));
                                        }
                                    }else if(type.trim().toUpperCase().equals("BOOLEAN")){
                                        i.putExtra(key,jsonObject.getBoolean("value" + index));
                                    }else if(type.trim().toUpperCase().equals("DOUBLE")){
                                        i.putExtra(key,jsonObject.getDouble("value" + index));
                                    }else if(type.trim().toUpperCase().equals("LONG")){
                                        i.putExtra(key,jsonObject.getLong("value" + index));
                                    }else if(type.trim().toUpperCase().equals("JSONOBJECT")){
                                        JSONObject jsonValue = jsonObject.getJSONObject("value" + index);
                                        if(jsonValue == null){
                                            break;
                                        }
                                        // JSON objects and arrays are passed as their string text,
                                        // so the receiver has to parse them again.
                                        i.putExtra(key, jsonValue.toString());
                                    }else if(type.trim().toUpperCase().equals("JSONARRAY")){
                                        JSONArray jsonArray = jsonObject.getJSONArray("value" + index);
                                        if(jsonArray == null){
                                            break;
                                        }
                                        i.putExtra(key, jsonArray.toString());
                                    }else{
                                        //class: only the app's own serializable classes
                                        try {
                                            // Any other type is treated as a class name, loaded
                                            // without being initialised. The value's JSON text is
                                            // deserialised by Gson into that class only under the
                                            // checks below. A class that cannot be found only logs
                                            // and skips this entry, and the loop moves on to the
                                            // next index.
                                            Class c = Class.forName(type, false,
                                                    WebBannerActivity.class.getClassLoader());
                                            if(type.startsWith("com.selvotra.f2app.")
                                                    && Serializable.class.isAssignableFrom(c)
                                                    && jsonObject.get("value" + index) != null){
                                                i.putExtra(key, (Serializable) new Gson()
                                                        .fromJson
                                                                (jsonObject.get("value" + index)
                                                                        .toString(),
                                                                c));

                                            }
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (Fragment.InstantiationException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    index++;
                                }
                            }
                        } catch (JSONException e) {

                        }finally {
                            // Runs however the loop ended. The package name is fixed, and the
                            // class name comes from the bean's banner URL, where a null becomes
                            // the text "null". If startActivity throws, the outer catch swallows
                            // the error, finish is skipped, and this page stays open.
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            ComponentName c = new ComponentName(
                                    "com.selvotra.f2.cook",
                                    item.getBannerUrl() + "");
                            i.setComponent(c);
                            startActivity(i);
                            finish();
                        }
                    }catch (Exception e){
                    }

                }
                break;
                default:{
                    //默认在新页面中打开url
                    Intent intent = new Intent();
                    intent.setClass(this,WebBannerActivity.class);
                    intent.putExtra("title",item.getTitle());
                    intent.putExtra("type",item.getBannerType());
                    intent.putExtra("hasButton",item.isHasButton());
                    intent.putExtra("url",item.getBannerUrl());
                    startActivity(intent);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Builds a one-key share panel in which shareUrl serves as the title link, content URL,
     * execute URL and site URL, and imageUrl as the picture.
     */
    private void showShare(String shareUrl ,String imageUrl) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("快来领饭来100元吧");
        oks.setTitleUrl(shareUrl);
        oks.setText("快来领饭来100元吧");
        oks.setImageUrl(imageUrl);
        oks.setUrl(shareUrl);
        oks.setExecuteUrl(shareUrl);

        oks.setComment("快来领饭来100元吧");
        oks.setSite("饭来");
        oks.setSiteUrl(shareUrl);

        oks.show(WebBannerActivity.this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is cleared afterwards.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public  boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back steps through page history while there is any; otherwise default handling closes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 请求创建套餐订单
     */
    private void requestPackageOrder() {
        // The request carries only the member id and targets Tapplication.packageOrder, with this
        // activity as the callback.
        RequestParams params = new RequestParams();
        params.put("memberId" , Tapplication.getMemberId());
        if(createOrderRequest == null){
            createOrderRequest = new Request<OrderDetailsBean>(REQUEST_CREATE_ORDER,
                    0, params, Tapplication.packageOrder,
                    OrderDetailsBean.class, this);
        }else{
            createOrderRequest.setParams(REQUEST_CREATE_ORDER, 0, params,
                    Tapplication.packageOrder,
                    OrderDetailsBean.class, this);
        }
        createOrderRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int code, int what, Object t) {
        switch (code){
            case REQUEST_CREATE_ORDER:{
                if (manager != null) {
                    manager.dismissDialog();
                }
                // Reads the first order of the returned list; payment opens only when that order
                // has an order number, and otherwise the page stays as it is.
                List<OrderDetailsBean> orderDetailsBeans = (List<OrderDetailsBean>) t;
                OrderDetailsBean item = orderDetailsBeans.get(0);
                if(item.getOrderSn() != null){
                    Intent in = new Intent();
                    // The whole order travels as "order" and its id separately as "orderId", and
                    // this page closes once payment opens.
                    in.putExtra("order", item);
                    in.putExtra("orderId", item.getOrderId());
                    in.setClass(WebBannerActivity.this,PayMoneyActivity.class);
                    startActivity(in);
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onNetWorkFailed(int code, int what, String error) {
        // A failure only dismisses the dialog, leaving the user on the page with no message.
        if (manager != null) {
            manager.dismissDialog();
        }
    }
}
