/*
 * Builds the About screen. It sets up the shared title bar, underlines the two policy links, shows
 * a fixed version string and configures a Weibo follow widget from the stored access token. One
 * click handler routes taps by view id to one of four destinations: a page in WebActivity, an
 * update check, the WeChat screen or a call-confirmation dialog. The dialog is guarded by the
 * application-wide Tapplication.isDlgShowing flag.
 */
package com.selvotra.f2app.view.fragment.userCenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.TelephoneCallDialogManager;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.UpdateManager;
import com.selvotra.f2app.view.fragment.WeChat;
import com.selvotra.f2app.view.fragment.WebActivity;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.selvotra.f2app.weibo.AccessTokenKeeper;
import com.selvotra.f2app.weibo.AttentionComponentView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class UserCenterSettingsAboutusActivity extends BaseUserCenterActivity implements View.OnClickListener {

    private ImageView back_img, more_img;
    private TextView titlebar;
    private RelativeLayout layout_update, layout_info;
    private TextView text_warning, text_usetip, usercenterSettingsAboutusVersion;
    private int memberId;
    private SharedPreferences sp;
    private TextView selvotra_telephone_number;
    private RelativeLayout weibo_layout, wehcat_layout, telephone_layout;

    private Oauth2AccessToken mAccessToken;
    private AttentionComponentView mAttentionView;

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        // A new presenter is built on each call, with this activity passed as both constructor
        // arguments.
        return new UserCentrePresenter(this, this);
    }

    /**
     * TargetApi only tells lint that calls from newer API levels are intended, such as
     * View.setBackground from API 16 used below. It adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_settings_aboutus);

        // Reads the member id from the private UserInfo preferences. getInt returns 0 when no id
        // has been saved.
        sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        memberId = sp.getInt("memberId", 0);

        back_img = (ImageView) findViewById(R.id.back_img);
        // The title bar layout is shared, so the back arrow and title are shown and the overflow
        // icon is hidden explicitly here.
        back_img.setVisibility(View.VISIBLE);
        titlebar = (TextView) findViewById(R.id.title);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.setText("关于我们");
        more_img = (ImageView) findViewById(R.id.more_img);
        more_img.setVisibility(View.GONE);

        text_warning = (TextView) findViewById(R.id.text_warning);
        // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags adds the underline without
        // clearing flags already set. Anti-aliasing keeps the underlined text smooth.
        text_warning.getPaint().setFlags(text_warning.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        text_warning.getPaint().setAntiAlias(true);

        layout_update = (RelativeLayout) findViewById(R.id.layout_update);
        layout_info = (RelativeLayout) findViewById(R.id.layout_info);

        text_usetip = (TextView) findViewById(R.id.text_usetip);
        text_usetip.getPaint().setFlags(text_usetip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        text_usetip.getPaint().setAntiAlias(true);

        usercenterSettingsAboutusVersion = (TextView) findViewById(R.id.usercenter_settings_aboutus_version);

        // Every tappable view registers this activity as its listener, so all clicks reach onClick
        // and are told apart there by view id.
        back_img.setOnClickListener(this);
        text_warning.setOnClickListener(this);
        text_usetip.setOnClickListener(this);
        layout_update.setOnClickListener(this);
        layout_info.setOnClickListener(this);

        selvotra_telephone_number = (TextView) findViewById(R.id.selvotra_telephone_number);
        weibo_layout = (RelativeLayout) findViewById(R.id.weibo_layout);
        wehcat_layout = (RelativeLayout) findViewById(R.id.wehcat_layout);
        telephone_layout = (RelativeLayout) findViewById(R.id.telephone_layout);
        weibo_layout.setOnClickListener(this);
        wehcat_layout.setOnClickListener(this);
        telephone_layout.setOnClickListener(this);

        // The version label is a fixed string, not read from the installed package, so it changes
        // only when this line is edited.
        usercenterSettingsAboutusVersion.setText("Android 2.0.8.a01");


        // 读取保存的微博授权信息
        mAccessToken = AccessTokenKeeper.readAccessToken(this);

        // The follow component gets its parameters before use. The listener reacts only to a
        // completed follow by showing a success toast; cancellation and SDK errors are ignored.
        mAttentionView = (AttentionComponentView) findViewById(R.id.attentionView);
        // 设置请求参数
        AttentionComponentView.RequestParam param = AttentionComponentView.RequestParam
                .createRequestParam("YOUR_WEIBO_APP_KEY", mAccessToken.getToken(), "YOUR_WEIBO_UID", "", new WeiboAuthListener() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        Toast.makeText(UserCenterSettingsAboutusActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                    }
                });
        // 传入参数设置组件
        mAttentionView.setAttentionParam(param);

        // Passing null removes the widget's background drawable, so the layout behind it shows
        // through.
        mAttentionView.setBackground(null);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case below, including weibo_layout's, fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            // Both underlined links open the same agreement page in WebActivity. The page address
            // goes in the url extra and the screen title in the name extra.
            case R.id.text_warning:
                Intent intent = new Intent(UserCenterSettingsAboutusActivity.this, WebActivity.class);
                intent.putExtra("url", "http://app.cook-vendor.example/html/agreement.html");
                intent.putExtra("name", "使用条款和隐私政策");
                startActivity(intent);
                break;
            case R.id.text_usetip:
                Intent intent1 = new Intent(UserCenterSettingsAboutusActivity.this, WebActivity.class);
                intent1.putExtra("url", "http://app.cook-vendor.example/html/agreement.html");
                intent1.putExtra("name", "使用条款和隐私政策");
                startActivity(intent1);
                break;
            case R.id.layout_update://检查更新
                // A fresh UpdateManager is created on each tap, with this activity as its context.
                new UpdateManager(UserCenterSettingsAboutusActivity.this).checkUpdate();
                break;
            case R.id.telephone_layout:
                // A true flag means a dialog is already up, so the tap returns early. The flag is
                // set before showFloatDialog, so a quick second tap is already blocked.
                if (Tapplication.isDlgShowing)
                    return;
                TelephoneCallDialogManager manager = TelephoneCallDialogManager.getInstance();
                Bundle bundle = new Bundle();

                // The dialog title is the number currently displayed in selvotra_telephone_number.
                bundle.putString("title", selvotra_telephone_number.getText().toString());
                // The bundle carries the cancel and call-now button labels next to the title, for
                // the manager to put on the dialog.
                bundle.putString("cancelStr", "取消");
                bundle.putString("okStr", "马上呼叫");
                Tapplication.isDlgShowing = true;

                manager.showFloatDialog(UserCenterSettingsAboutusActivity.this,
                        bundle);
                break;

            case R.id.wehcat_layout:
                // Opens the WeChat screen with no extras.
                Intent intent2 = new Intent();
                intent2.setClass(this, WeChat.class);
                startActivity(intent2);
                break;
            case R.id.layout_info://功能说明
                // Feature notes open in WebActivity the same way as the agreement, with their own
                // page address and title.
                Intent intentinfo = new Intent(UserCenterSettingsAboutusActivity.this, WebActivity.class);
                intentinfo.putExtra("url", "http://app.cook-vendor.example/upload/android_info_2.0.8.html");
                intentinfo.putExtra("name", "功能说明");
                startActivity(intentinfo);
                break;
        }
    }


}
