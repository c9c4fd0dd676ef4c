/*
 * Shows the steps that put the device into pairing mode and, once the user confirms, forwards the
 * Wi-Fi name and password to a registered OnNextListener. The credentials and a mode value arrive
 * either through newInstance's Bundle, read back in onCreate, or through the setArguments(String,
 * String, int) overload. onCreateView picks the instructions, indicator images and confirmation
 * text from SmartLinkPushActivity.isStream first and then from mode, where 1 selects the AP-style
 * layout. The next layout starts disabled and is enabled only while the confirmation checkbox is
 * checked.
 */
package com.selvotra.f2app.fragment.cooking.smartLink;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.custommethod.FlashImageView;
import com.selvotra.f2app.view.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 推送引导页面
 */
public class SmartLinkPushGuideFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same strings.
     */
    private static final String SSID = "SSID";
    private static final String PWD = "PWD";
    private static final String MODE = "MODE";

    private View rootView;
    private LinearLayout smartlinkPushGuideLayout;
    private String ssid;
    private String pwd;
    /**
     * A value of 1 selects the AP-style instructions in onCreateView, and any other value gives
     * the default ones. It is ignored when SmartLinkPushActivity.isStream is set.
     */
    private int mode;
    private TextView guideTipTextView;
    private OnNextListener nextListener;
    private FlashImageView small_btn;
    private FlashImageView big_btn;
    private FlashImageView big_btn_stream;
    private FlashImageView big_btn1;
    private FlashImageView small_btn1;

    private CheckBox check_status;
    private ImageView iv_show;
    private TextView guidetip1_tv;
    private TextView guidetip2_tv;
    private TextView guidetip3_tv;
    private TextView guidetip4_tv;
    private ImageView arrow_iv=null;
    private Animation mAnimation;

    @Override
    public void onClick(View v) {
        // Only the next layout is registered with this listener, and it can be clicked only while
        // check_status is checked, since onCreateView disables it until then.
        switch (v.getId()) {
            case R.id.smartlink_push_guide_layout:
                if (nextListener != null) {
                    nextListener.next(ssid, pwd);
                }
                break;
        }

    }

    public interface OnNextListener {
        void next(String ssid, String pwd);
    }

    public void registerNextListener(OnNextListener l) {
        this.nextListener = l;
    }

    /**
     * Puts the values in the fragment's argument Bundle, so onCreate reads them back, including
     * when the system re-creates the fragment.
     */
    public static SmartLinkPushGuideFragment newInstance(String ssid, String pwd,int mode) {
        SmartLinkPushGuideFragment fragment = new SmartLinkPushGuideFragment();
        Bundle args = new Bundle();
        args.putString(SSID, ssid);
        args.putString(PWD, pwd);
        args.putInt(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sets the fields directly without a Bundle; if an argument Bundle exists when onCreate runs,
     * its values replace these.
     */
    public void setArguments(String ssid, String pwd,int mode) {
        this.ssid=ssid;
        this.pwd=pwd;
        this.mode=mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an argument Bundle the fields keep whatever setArguments(String, String, int)
        // stored, or their defaults of null strings and mode 0.
        if (getArguments() != null) {
            ssid = getArguments().getString(SSID);
            pwd = getArguments().getString(PWD);
            mode=getArguments().getInt(MODE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its texts are built only once, and later calls reuse it, so changes to mode
        // or isStream after the first build do not show.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_smart_link_push_guide, container, false);
            smartlinkPushGuideLayout = (LinearLayout) rootView.findViewById(R.id.smartlink_push_guide_layout);
            smartlinkPushGuideLayout.setOnClickListener(this);
            // Disabled at start so the next step cannot be taken before the user confirms the
            // device prompt.
            smartlinkPushGuideLayout.setEnabled(false);
            guideTipTextView = (TextView) rootView.findViewById(R.id.guidetip_tv);
            small_btn =(FlashImageView) rootView.findViewById(R.id.small_btn);
            big_btn =(FlashImageView) rootView.findViewById(R.id.big_btn);
            big_btn1 =(FlashImageView) rootView.findViewById(R.id.big_btn1);
            small_btn1 =(FlashImageView) rootView.findViewById(R.id.small_btn1);
            big_btn_stream =(FlashImageView) rootView.findViewById(R.id.big_btn_stream);
            iv_show = (ImageView) rootView.findViewById(R.id.iv_show);
            mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_anim);
            guidetip1_tv = (TextView) rootView.findViewById(R.id.guidetip1_tv);
            guidetip2_tv = (TextView) rootView.findViewById(R.id.guidetip2_tv);
            guidetip3_tv = (TextView) rootView.findViewById(R.id.guidetip3_tv);
            guidetip4_tv = (TextView) rootView.findViewById(R.id.guidetip4_tv);
            check_status = (CheckBox) rootView.findViewById(R.id.check_status);
            check_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        smartlinkPushGuideLayout.setBackgroundResource(R.drawable.radius_5px_next_check);
                        smartlinkPushGuideLayout.setEnabled(true);
                    } else {
                        smartlinkPushGuideLayout.setBackgroundResource(R.drawable.radius_5px_next_uncheck);
                        smartlinkPushGuideLayout.setEnabled(false);
                    }
                }
            });
            // Non-stream devices choose between two layouts by mode, while stream devices get
            // their own instructions whatever the mode.
            if(!SmartLinkPushActivity.isStream){
                check_status.setText("已听到“滴”提示音结束，并且指示灯快速闪烁");
                // The AP layout shows the small_btn1 and big_btn1 indicators and the AP picture,
                // and hides the tip header and the third and fourth steps.
                if(mode==1){
                    guideTipTextView.setVisibility(View.INVISIBLE);
                    guidetip1_tv.setText("请在开机状态下，用手或其他物体挡在两个红外发射孔间");
                    guidetip2_tv.setText("长按“功能键”5秒，直到听到“滴”一声(3秒)，并且连接指示灯快速闪烁");
                    guidetip3_tv.setText("点击下一步");
                    guidetip3_tv.setVisibility(View.GONE);
                    guidetip4_tv.setVisibility(View.GONE);
                    small_btn.setVisibility(View.INVISIBLE);
                    big_btn.setVisibility(View.INVISIBLE);
                    big_btn_stream.setVisibility(View.INVISIBLE);
                    small_btn1.setVisibility(View.VISIBLE);
                    big_btn1.setVisibility(View.VISIBLE);
                    iv_show.setImageResource(R.mipmap.ck_devicead_bg_guide_ap);
                }else{
                    // The default layout shows three steps with the small_btn and big_btn
                    // indicators; guidetip4_tv keeps the visibility set in the layout file.
                    guidetip1_tv.setText("请在开机状态下，长按“功能键”约3s");
                    guidetip2_tv.setText("直到听到“滴”一声，可松开");
                    guidetip3_tv.setText("听到“滴”提示音结束，并且指示灯快速闪烁");
                    guidetip3_tv.setVisibility(View.VISIBLE);
                    small_btn.setVisibility(View.VISIBLE);
                    big_btn.setVisibility(View.VISIBLE);
                    big_btn_stream.setVisibility(View.INVISIBLE);
                    small_btn1.setVisibility(View.INVISIBLE);
                    big_btn1.setVisibility(View.INVISIBLE);
                    iv_show.setImageResource(R.mipmap.ck_devicead_bg_guide2);
                }
            }else{
                // The stream layout shows three numbered steps and only the big_btn_stream
                // indicator.
                guideTipTextView.setVisibility(View.INVISIBLE);
                guidetip1_tv.setText("1.请在开机状态长按按键10秒");
                guidetip2_tv.setText("2.直到听到“滴”一声(3秒)");
                guidetip3_tv.setText("3.直到工作指示灯“黄绿红”循环闪烁");
                check_status.setText("已听到“滴”3秒提示音");
                guidetip3_tv.setVisibility(View.VISIBLE);
                guidetip4_tv.setVisibility(View.GONE);
                small_btn.setVisibility(View.INVISIBLE);
                big_btn.setVisibility(View.INVISIBLE);
                big_btn_stream.setVisibility(View.VISIBLE);
                small_btn1.setVisibility(View.INVISIBLE);
                big_btn1.setVisibility(View.INVISIBLE);
                iv_show.setImageResource(R.mipmap.ck_ad_guidepic_btn);
            }
        } else {
            // Detaches the cached view from its previous parent so the caller can attach it again.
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

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause through the same page name, built from the Activity's toString.
        MobclickAgent.onPageStart("Smartlink推送操作页面："+getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Smartlink推送操作页面："+getActivity());
    }
}
