package com.selvotra.f2app.fragment.cooking.smartLink;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class SmartLinkPushApGuideFragment extends BaseFragment implements View.OnClickListener {
  private LinearLayout smartlinkPushGuideLayout;
  private TextView ssid_tv = null;
  private TextView guideTipTextView;
  private ImageView iv_show;
  private Animation mAnimation;
  private ImageView arrow_iv = null;


  private static final String SSID = "SSID";
  private static final String PWD = "PWD";
  private static final String MODE = "MODE";
  private String ssid, pwd;
  private int mode;
  private View rootView;
  private SmartLinkPushApGuideFragment.OnNextListener nextListener;
  private boolean isSkip = false;
  private TextView guidetip1_tv;
  private TextView guidetip2_tv;
  private TextView guidetip3_tv;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.smartlink_push_guide_layout:
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        break;
    }
  }

  //****************************************wifi发送***************************

  /**
   * 向Fragment添加Listener的方法，用来将自身的数据传递给Activity
   */
  public void registerNextListener(SmartLinkPushApGuideFragment.OnNextListener nextListener) {
    this.nextListener = nextListener;
  }

  /**
   * 使用此工厂方法创建本片段。
   *
   * @return 本片段的新实例。
   */
  public static SmartLinkPushApGuideFragment newInstance(String ssid, String pwd, int mode) {
    SmartLinkPushApGuideFragment fragment = new SmartLinkPushApGuideFragment();
    Bundle args = new Bundle();
    args.putString(SSID, ssid);
    args.putString(PWD, pwd);
    args.putInt(MODE, mode);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 设置Fragment要传递过来的值
   */
  public void setArguments(String ssid, String pwd, int mode) {
    // Only sets the fields; nothing is written to the Bundle.
    this.ssid = ssid;
    this.pwd = pwd;
    this.mode = mode;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When arguments exist they overwrite any values set by setArguments(String, String, int)
    // before onCreate.
    if (getArguments() != null) {
      ssid = getArguments().getString(SSID);
      pwd = getArguments().getString(PWD);
      mode = getArguments().getInt(MODE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    if (rootView == null) {
      // The inflated view is kept and reused on later onCreateView calls.
      rootView = inflater.inflate(R.layout.fragment_smart_link_push_apguide, container, false);
      smartlinkPushGuideLayout = (LinearLayout) rootView.findViewById(R.id.smartlink_push_guide_layout);
      smartlinkPushGuideLayout.setOnClickListener(this);
      guideTipTextView = (TextView) rootView.findViewById(R.id.guidetip_tv);
      iv_show = (ImageView) rootView.findViewById(R.id.iv_show);
      mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_anim);
      guidetip1_tv = (TextView) rootView.findViewById(R.id.guidetip1_tv);
      guidetip2_tv = (TextView) rootView.findViewById(R.id.guidetip2_tv);
      guidetip3_tv = (TextView) rootView.findViewById(R.id.guidetip3_tv);
      ssid_tv = (TextView) rootView.findViewById(R.id.ssid_tv);

      // 1. 查找“Selvotra_xxx”的位置。
      String str = "请将手机Wi-Fi连接到“Selvotra_xxx”后，返回饭来APP";
      int start = str.indexOf("“Selvotra_xxx”");
      if (start >= 0) {
        // 2. set Span
        ColorStateList accentColor = ColorStateList.valueOf(0xff0f346c);
        TextAppearanceSpan boldSpan = new TextAppearanceSpan(null, Typeface.BOLD, Utils.dip2px(getContext(),17), accentColor, null);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(str);
        // The quoted placeholder “Selvotra_xxx” is 14 characters, two quotation marks plus 12
        // letters, so the span covers exactly it; recompute this if the text changes.
        spannableStr.setSpan(boldSpan, start, start + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guidetip1_tv.setText(spannableStr);
      }
    } else {
      // Do not inflate the layout again.
      // The returned View of onCreateView will be added into the fragment.
      // However it is not allowed to be added twice even if the parent is same.
      // So we must remove rootView from the existing parent view group
      // (it will be added back).
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * 获取Wifi的方法 内置于onresume中
   */
  @Override
  public void onResume() {
    super.onResume();
    getWifi();
    // onPause must pass the same page name so start and end pair up.
    MobclickAgent.onPageStart("Smartlink推送操作页面：" + getActivity());
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("Smartlink推送操作页面：" + getActivity());
  }

  private void getWifi() {
    String ssid_present = Tapplication.getSSid();
    // A null or blank SSID only shows a toast; the label is left unchanged.
    if (ssid_present == null || "".equals(ssid_present.trim())) {
      Tapplication.showErrorToast(getResources().getString(R.string.open_and_connect_wifi_network));
    } else {// 设置WIFI名称
      if (ssid_tv != null) {
        ssid_tv.setText(Tapplication.getSSid());
      }
      // Matches "Selvotra_" anywhere in the SSID, not only as a prefix.
      if (ssid_present.indexOf("Selvotra_") >= 0) {
        // With no listener registered yet, isSkip stays false, so a later resume can still deliver
        // the callback.
        if (nextListener != null && !isSkip) {
          // Set before calling next so the callback fires at most once per instance, even if
          // onResume runs again. It is never reset.
          isSkip = true;
          // Passes the SSID and password from the arguments, not the current network. The device
          // name is the current SSID with every "Selvotra_" removed, e.g. "Selvotra_A1" gives "A1".
          nextListener.next(ssid, pwd, ssid_present.replace("Selvotra_",""));
        }
      }
    }
  }

  public interface OnNextListener {
    void next(String ssid, String pwd, String deviceName);
  }

}
