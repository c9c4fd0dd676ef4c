/*
 * Shows an invitation page in a WebView, with a bottom bar whose button creates a package order
 * and opens PayMoneyActivity once the server returns an order number. The page loaded is the
 * invitation URL of the InviteBean passed in the Intent, and without that bean nothing is loaded.
 * The same bean decides whether the bar is shown. requestPackageOrder starts the request, and
 * onNetWorkSuccess or onNetWorkFailed close the waiting dialog that the button opened.
 */
package com.selvotra.f2app.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.selvotra.f2app.bean.F2Bean.InviteBean;
import com.selvotra.f2app.bean.F2Bean.OrderDetailsBean;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.fragment.shoppingMall.PayMoneyActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.fragment.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class WebInviteActivity extends BaseActivity implements MNetworkCallback {
    private WebView webView;
    private TextView title;
    private ImageView back_img;
    private WebSettings webSettings;
    private String url;
    private String name;
    private Button btn_confirm;
    /**
     * Null when the Intent carries no "inviteBean" extra, in which case no page is loaded and the
     * bar stays hidden.
     */
    private InviteBean inviteBean;
    private RelativeLayout rl_invite;
    /**
     * Null until the first button tap, so both callbacks check it before dismissing.
     */
    private WaitingDialogManager manager = null;
    /**
     * Created on the first tap and reused afterwards through setParams.
     */
    private Request<OrderDetailsBean> createOrderRequest = null;
    private static final int REQUEST_CREATE_ORDER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Tapplication.tapp.addActivity(this);
        // init looks up the views and configures the WebView in a single pass, and it must run
        // after setContentView.
        init();
        setTranslucentStatus();
    }

    @TargetApi(19)
    private void setTranslucentStatus() {

        // FLAG_TRANSLUCENT_STATUS needs API 19; the tint manager is set up on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }

    private void init() {

        inviteBean = (InviteBean) getIntent().getSerializableExtra("inviteBean");


        back_img = (ImageView) findViewById(R.id.back_img);
        // Goes back in page history if possible, otherwise closes the activity.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        name = getIntent().getStringExtra("title");
        title.setText(name);
        url = getIntent().getStringExtra("url");

        if(url==null || url.trim().equals("")){
            url = "http://qq.com";
        }

        webView = (WebView) this.findViewById(R.id.webView);
        webSettings = webView.getSettings();
        //设置运行JS
        webSettings.setJavaScriptEnabled(true);
        // The bean's URL is loaded before the client is attached; links followed after that go
        // through the client below.
        if(inviteBean != null){
            webView.loadUrl(inviteBean.getInvitationURL());
        }

        // Every link, whatever its scheme, is loaded in this WebView, and returning true keeps
        // navigation out of other apps.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //在当前webView加载点击的链接
                return true;
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = WaitingDialogManager.getInstance();
                manager.showWaitingDialog(WebInviteActivity.this,".");
                requestPackageOrder();
            }
        });
        // The bar is shown only when the bean's flag equals 1; any other value, or a missing bean,
        // hides it.
        if(inviteBean != null && inviteBean.getHasButton() == 1){
            rl_invite.setVisibility(View.VISIBLE);
        }else{
            rl_invite.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a one-key share panel that uses shareUrl for every link field and imageUrl for the
     * picture.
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
        oks.show(WebInviteActivity.this);
    }



    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history and falls back to default handling when there is
        // none.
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
        // Sends only the member id to Tapplication.packageOrder, with this activity receiving the
        // result.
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
                // Uses the first order of the list and opens payment only when it has an order
                // number.
                List<OrderDetailsBean> orderDetailsBeans = (List<OrderDetailsBean>) t;
                OrderDetailsBean item = orderDetailsBeans.get(0);
                if(item.getOrderSn() != null){
                    Intent in = new Intent();
                    in.putExtra("order", item);
                    in.putExtra("orderId",item.getOrderId());
                    in.setClass(WebInviteActivity.this,PayMoneyActivity.class);
                    startActivity(in);
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onNetWorkFailed(int code, int what, String error) {
        // A failure only closes the waiting dialog and leaves the page open.
        if (manager != null) {
            manager.dismissDialog();
        }
    }
}
