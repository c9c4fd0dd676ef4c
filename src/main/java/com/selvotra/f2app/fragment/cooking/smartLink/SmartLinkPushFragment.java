/*
 * Collects the Wi-Fi network name and password to push to a device, and hands them to a registered
 * OnNextListener. onCreateView fills the network field through getWifi, which also stores the
 * network's auth and encryption types in static fields of SmartLinkPushActivity. It then shows a
 * one-time guide overlay and sets the header from SmartLinkPushActivity.isApMode and isStream. The
 * wifiState_rt checkbox and the password field disable each other, and a tap on the next layout
 * checks the SSID before calling the listener. Confirming AP mode sets the static isApMode flag,
 * which onCreateView reads again on every view build.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.SmartLinkPresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.IPUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.CommonPopupWindowSelfChecking;
import com.selvotra.f2app.custommethod.guide.FragmentGuideDialog;
import com.selvotra.f2app.custommethod.guide.GuideDialog;
import com.selvotra.f2app.view.dialog.footDialog.FloatDialog;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入Wi-Fi网络和密码
 */

public class SmartLinkPushFragment extends BaseUserCenterFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private View rootView;
    private EditText wifi_et;
    private EditText wifiPasd_et;
    private CheckBox wifiState_rt;
    private LinearLayout smartlinkSsidLayout;
    private LinearLayout smartlinkPwdLayout;
    private TextView smartlinkPushNext;
    private ImageView smartlinkPushRefresh;
    /**
     * Receives the SSID and password once onClick accepts them; when it is null, an accepted tap
     * still hides the keyboard but goes no further.
     */
    private OnNextListener nextListener;
    /**
     * Copies of the two fields taken at tap time; they are passed on without trimming.
     */
    private String ssid;
    private String pwd;
    private LinearLayout smartlinkPushLayout;
    private TextView tv_towifi;
    private boolean isconncting = true;
    private CheckBox cb_show_pswd;
    private TextView ap_text;
    private TextView aptitle_text;
    private SmartLinkPresenter smartLinkPresenter;

    public interface OnNextListener {
        void next(String ssid, String pwd);
    }

    public void registerNextListener(OnNextListener l) {
        this.nextListener = l;
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        // Creates a fresh presenter on every call rather than caching one.
        return new UserCentrePresenter(getActivity(), this);
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept when the view is re-created, so init and its listeners run
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_smart_link_push, container, false);
            init(rootView);
        } else {
            // A reused view may still be attached to the container from the previous creation, and
            // a View can have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every view creation, not only the first, so the network field and cipher types
        // are re-read whenever the view is rebuilt.
        getWifi();
        // isGuidShow is an instance field, so the guide overlay appears at most once for each
        // fragment object.
        if(!isGuidShow){
            isGuidShow=true;
            showGuideDialog();
        }

        // Maps the static AP flag to updateView's status code: 1 for AP mode, 0 otherwise.
        updateView(SmartLinkPushActivity.isApMode?1:0);

        return rootView;
    }

    /**
     * Status 1 hides the AP-mode link and titles the page as AP mode; any other value shows the
     * link. When SmartLinkPushActivity.isStream is set, status is ignored and the link is always
     * hidden.
     */
    private void updateView(int status){
        if(!SmartLinkPushActivity.isStream){
            if(status==1){
                ap_text.setVisibility(View.GONE);
                aptitle_text.setVisibility(View.VISIBLE);
                aptitle_text.setText("AP模式");
            }else{
                ap_text.setVisibility(View.VISIBLE);
                aptitle_text.setVisibility(View.VISIBLE);
                aptitle_text.setText("输入Wi-Fi密码");
            }

        }else{
            ap_text.setVisibility(View.GONE);
            aptitle_text.setVisibility(View.VISIBLE);
            aptitle_text.setText("输入Wi-Fi密码");
        }
    }
    private void init(View rootView) {
        wifi_et = (EditText) rootView.findViewById(R.id.wifi_et);
        wifiPasd_et = (EditText) rootView.findViewById(R.id.wifiPasd_et);
        wifiState_rt = (CheckBox) rootView.findViewById(R.id.wifiState_rt);
        smartlinkSsidLayout = (LinearLayout) rootView.findViewById(R.id.smartlink_ssid_layout);
        smartlinkPwdLayout = (LinearLayout) rootView.findViewById(R.id.smartlink_pwd_layout);
        smartlinkPushNext = (TextView) rootView.findViewById(R.id.smartlink_push_next);
        smartlinkPushRefresh = (ImageView) rootView.findViewById(R.id.smartlink_push_refresh);
        smartlinkPushLayout = (LinearLayout) rootView.findViewById(R.id.smartlink_push_layout);
        tv_towifi = (TextView) rootView.findViewById(R.id.tv_towifi);
        aptitle_text = (TextView) rootView.findViewById(R.id.aptitle_text);
        ap_text = (TextView) rootView.findViewById(R.id.ap_text);
        ap_text.setOnClickListener(this);
        tv_towifi.setOnClickListener(this);
        smartlinkPushLayout.setOnClickListener(this);
        wifiState_rt.setOnCheckedChangeListener(this);
        // Keeps the password field and the wifiState_rt checkbox mutually exclusive: typing
        // disables the checkbox, and onCheckedChanged disables the field while the box is checked.
        wifiPasd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty password, even one made only of spaces, shows the next button as
                // active, although onClick still ignores a blank password.
                if (s.length() > 0) {
                    smartlinkPushLayout.setBackgroundResource(R.drawable.radius_5px_next_check);
                    wifiState_rt.setEnabled(false);
                } else {
                    smartlinkPushLayout.setBackgroundResource(R.drawable.radius_5px_next_uncheck);
                    wifiState_rt.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s==null){
                    return;
                }
                XLog.i("zmm_test", "密码输入框中密码长度---->" + s.length());

                //过滤掉密码中的中文字符
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(s);
                if (m.find()) {
                    // The watcher is removed while the text is replaced, because setText would
                    // otherwise call afterTextChanged on this same watcher again. The regex covers
                    // the CJK ideographs from U+4E00 to U+9FA5, so "ab中c" becomes "abc" with the
                    // cursor at 3.
                    wifiPasd_et.removeTextChangedListener(this);
                    String after = m.replaceAll("");
                    wifiPasd_et.setText(after);
                    if (after.length() == 0) {
                        wifiPasd_et.setSelection(0);
                    }
                    // Puts the cursor at the end of the filtered text; for an empty result that
                    // end is position 0.
                    wifiPasd_et.setSelection(after.length());
                    wifiPasd_et.addTextChangedListener(this);
                }
            }

        });

        cb_show_pswd = (CheckBox) rootView.findViewById(R.id.cb_show_pswd);
        cb_show_pswd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Has no effect while wifiState_rt is checked, since the password field is then
                // disabled.
                if(!wifiState_rt.isChecked()){
                    if(isChecked){
                        wifiPasd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }else{
                        wifiPasd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Keeps the cursor at the end of the password after the display mode changes.
                    wifiPasd_et.setSelection(wifiPasd_et.getText().toString().length());
                }
            }
        });
    }

    public void getWifi() {
        String net = Tapplication.getSSid(getActivity());
        // Null, blank, "0x", or any value containing "unknown ssid" counts as not connected; only
        // a toast is shown, and the field and cipher types keep their previous values.
        if (net == null || "".equals(net.trim()) || "0x".equals(net.trim()) || net.indexOf("unknown ssid")>=0) {
            Tapplication.showErrorToast(getResources().getString(R.string.open_and_connect_wifi_network));
        } else {
            // The field is filled from the no-argument getSSid overload, while the checks above
            // and the cipher lookup use the value from the Activity overload.
            wifi_et.setText("" + Tapplication.getSSid());
            // The result is read as a pair: index 0 is stored as the auth type and index 1 as the
            // encryption type, in static fields of SmartLinkPushActivity that outlive this
            // fragment.
            String[] s=IPUtils.getCipherType(getActivity(),net);
            SmartLinkPushActivity.auth=s[0];
            SmartLinkPushActivity.encry=s[1];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smartlink_push_layout:
                ssid = wifi_et.getText().toString();
                pwd = wifiPasd_et.getText().toString();
                // An empty or whitespace-only name stops here with a toast, before any of the
                // checks below.
                if(ssid==null||"".equals(ssid.trim())){
                    Tapplication.showErrorToast("请选择网络");
                    return;
                }
                // Rule: an SSID that contains "Selvotra_" and is longer than 24 characters is
                // refused. "Selvotra_" plus 18 more characters is 25, so it is blocked; exactly 24
                // passes.
                if(ssid.indexOf("Selvotra_")>-1&&ssid.length()>24){
                    // The refusal is shown in a FloatDialog activity set up through extras;
                    // returning here means the listener is never called.
                    Intent intent = new Intent(getActivity(), FloatDialog.class);
                    Bundle args = new Bundle();
                    args.putInt("canHandle", 0);
                    args.putString("content", "您当前Wi-Fi不可进行推送，请切换Wi-Fi连接");
                    args.putInt("skipType", 1);
                    args.putString("title", "");
                    args.putString("cancelStr", "我知道了");
                    args.putString("okStr", "已处理完");
                    intent.putExtras(args);
                    startActivity(intent);
                    return;
                }
                // Any SSID containing "_5G" anywhere, for example "Home_5G_2", opens the same
                // dialog with a 5G message and stops.
                if(ssid.indexOf("_5G")>-1){
                    Intent intent = new Intent(getActivity(), FloatDialog.class);
                    Bundle args = new Bundle();
                    args.putInt("canHandle", 0);
                    args.putString("content", "您当前Wi-Fi频率为5G，当前频率下的Wi-Fi不可进行推送");
                    args.putInt("skipType", 1);
                    args.putString("title", "");
                    args.putString("cancelStr", "我知道了");
                    args.putString("okStr", "已处理完");
                    intent.putExtras(args);
                    startActivity(intent);
                    return;
                }
                // Both branches hide the keyboard only when they are about to call the listener.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // With the box checked the password field is disabled, so the SSID is forwarded
                // with whatever password text remains, possibly empty.
                if (wifiState_rt.isChecked()) {
                    //关闭软键盘
                    imm.hideSoftInputFromWindow(wifi_et.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(wifiPasd_et.getWindowToken(), 0);
                    if (nextListener != null) {
                        nextListener.next(ssid, pwd);
                    }
                } else {
                    // Without the box, a blank or whitespace-only password makes the tap do
                    // nothing and show no message; a non-blank password is forwarded untrimmed.
                    if(pwd!=null&&!"".equals(pwd.trim())){
                        imm.hideSoftInputFromWindow(wifi_et.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(wifiPasd_et.getWindowToken(), 0);
                        if (nextListener != null) {
                            nextListener.next(ssid, pwd);
                        }
                    }
                }
                break;
            case R.id.tv_towifi:
                // Opens the system Wi-Fi settings so the user can join another network.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ap_text:
                // Only the confirm handler switches modes; cancel passes null and leaves the page
                // unchanged. Once set, isApMode stays true in the static field, and onCreateView
                // applies it again on each view build.
                new CommonPopupWindowSelfChecking(getActivity(), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SmartLinkPushActivity.isApMode=true;
                        updateView(1);
                    }
                }, "", "是否启用AP模式添加设备？", "取消", "确定").show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Sets the next button's look and the password field's state from wifiState_rt, the
        // reverse of what the password watcher does.
        if (isChecked) {
            smartlinkPushLayout.setBackgroundResource(R.drawable.radius_5px_next_check);
            wifiPasd_et.setEnabled(false);
        } else {
            smartlinkPushLayout.setBackgroundResource(R.drawable.radius_5px_next_uncheck);
            wifiPasd_et.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name includes the Activity's toString, and onPause builds the same string, so
        // the start and end events pair up for that Activity instance.
        MobclickAgent.onPageStart("Smartlink推送页面："+getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Smartlink推送页面："+getActivity());
    }
    private FragmentGuideDialog fragmentGuideDialog;
    /**
     * Guards showGuideDialog so it runs once per fragment instance.
     */
    private boolean isGuidShow=false;

    private void showGuideDialog() {
        // The overlay has three images: a highlight over the SSID row at its laid-out bounds, a
        // tip image, and an OK button.
        fragmentGuideDialog = new FragmentGuideDialog(getContext(),"SmartLinkPushFragment",false);
        fragmentGuideDialog.addView(smartlinkSsidLayout, new FragmentGuideDialog.OnLayoutListener() {
            @Override
            public GuideDialog.GroupGuideImageView onLayout(View view, int left, int top, int width, int height) {
                int[] dis=Utils.getDisplayWH(getActivity());
                GuideDialog.GroupGuideImageView dgiv = new GuideDialog.GroupGuideImageView();
                GuideDialog.GuideImageView giv = new GuideDialog.GuideImageView(null, false, left, top, new int[]{width, height});
                giv.setAlpha(1);
                dgiv.addGuideImageView(giv);

                // The tip image is centred horizontally, 150dp below the top. For a display with
                // dis[0] of 1080 and a 600-pixel-wide image, x = (1080-600)/2 = 240.
                int[] wh =Utils.getWH(getActivity(),R.mipmap.guide_ck_ad_wifi);
                GuideDialog.GuideImageView giv1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_ad_wifi, false,
                        (dis[0]-wh[0])/2, Utils.dip2px(getActivity(), 150.0F), wh);
                dgiv.addGuideImageView(giv1);
                // The OK button is centred using dis[0] and dis[1] as width and height. For
                // example, 1080 by 1920 with a 200 by 80 button gives 540-100 = 440 and 960-40 =
                // 920.
                int[] whop =Utils.getWH(getActivity(),R.mipmap.guide_shop_btn_ok);
                GuideDialog.GuideImageView giv2 = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true,
                        dis[0]/2-whop[0]/2, dis[1]/2-whop[1]/2, whop);
                dgiv.addGuideImageView(giv2);
                return dgiv;
            }
        }, false);
        fragmentGuideDialog.show();
    }
}
