/*
 * Shows one cooking device as a pager page. It inflates the devicelist_viewpager layout, binds its
 * widgets once in initView, and redraws them whenever setDevice or updateView receives a new
 * DeviceState. setDeviceStatus turns the device's online status and work status into which panels,
 * buttons, status text and status icon are visible. Click handlers pass scan, stop, wash,
 * deep-wash and work-more actions to the registered DeviceItemListener and switch the page to a
 * waiting layout straight away; the washShowCount counter, shared by those handlers and
 * updateView, then keeps that layout for two more updates. A Handler, fed by a 300 ms Timer and by
 * setShowGudie, blinks a mask during some statuses and opens a guide overlay that is placed using
 * the views' on-screen positions.
 */
package com.selvotra.f2app.fragment.cooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.SharedPreferencesUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookbookInfoV3;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.custommethod.F2Custom.WaveView;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.custommethod.VerticalTextview;
import com.selvotra.f2app.custommethod.guide.GuideDialog;
import com.selvotra.f2app.fragment.LAB.LabStartCookActivity;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.dialog.footDialog.SetDeviceCookTimeDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceView extends DeviceViewBase {
    /**
     * Used to start activities, load resources and animations, and build the Glide request, the
     * dialogs and the guide overlays.
     */
    private Context context;
    private View deviceView;
    private ImageView device_img, iv_isLab_cooking;
    private TextView device_name;
    private TextView tv_status, tv_status_icon;
    private TextView tv_time;
    private LinearLayout menu_layout, tips_layout, cook_layout, ll_start_cook, ll_cooking_time;
    private RoundImageView iv_thumbnail;
    private ImageView device_new_img;
    private TextView tv_space;
    private TextView tv_status0, tv_status1;
    private LinearLayout ll_status0;
    private RelativeLayout rl_status1;
    private LinearLayout ll_bottom, ll_bottom1, ll_waitting_cook, ll_cooking_restart;
    private VerticalTextview tv_tips;
    private TextView tv_mask;
    private TextView tv_rescan, tv_rescan1, tv_rescan2;
    // 菜谱
    private TextView tv_name, tv_usertime, tv_summary, tv_workmore, tv_wash, tv_deepwash, tv_wait_tip;
    private TextView tv_usertime2;

    private WaveView wv_layout;
    private ImageView stream_iv_custom_cook;
    /**
     * These three menu ids are compared with getCookingMenuId in startAnimation and
     * setDeviceStatus. A match chooses the wave or gif waiting layout instead of the recipe card.
     */
    public final static int WASH_MENUID = 1466; // 清洗菜谱的menuId
    public final static int DEEPWASH_MENUID = 1172; // 深度清洗
    /**
     * Also sent as the menuId by downloadCustomCookbook. A work-more layout shows the gif in
     * stream_iv_custom_cook instead of the wave view.
     */
    public final static int WORKMORE_MENUID = 3393; // 再炒一会

    /**
     * Keeps a reference to the most recent work-more download started by downloadCustomCookbook.
     */
    private Request<BackBaseBean> workMoreBeanRequest = null;
    /**
     * Request code given to Request for the work-more download, and handed back to the callback as
     * the what argument.
     */
    private final int DOWNLOADCUSTOMCOOKBOOK = 0x2;


    /**
     * Index of this page, passed with every DeviceItemListener callback. It is set by the
     * three-argument constructor and by setDevice(state, position), and stays 0 after the
     * two-argument constructor until one of those runs.
     */
    private int position;


    /**
     * Full setup: inflates and binds the views, checks whether the guide is still pending, and
     * starts the scrolling tips. The three-argument constructor does neither of the last two.
     */
    public DeviceView(LayoutInflater mInflater, Context context) {
        this.context = context;
        deviceView = mInflater.inflate(R.layout.devicelist_viewpager, null);
        initView(deviceView);

        SharedPreferences sp = context.getSharedPreferences(
                "guide", Context.MODE_PRIVATE);
        // isNeedShow ends up true when any of the keys DeviceView6-0, DeviceView6-1 and
        // DeviceView6-2 reads 0, and a missing key also reads 0. For example, stored values 1, 0,
        // 1 stop the loop at i = 1 with true, while 1, 1, 1 run all three passes and leave false.
        boolean isNeedShow = true;
        for (int i = 0; i < 3; i++) {
            if (sp.getInt("DeviceView6-" + i, 0) == 0) {
                isNeedShow = true;
                break;
            } else {
                isNeedShow = false;
            }
        }
        // Only the lock_tab broadcast and the blink timer start here. The guide overlay itself is
        // opened later through setShowGudie and the handler.
        if (isNeedShow) {
            /* guide */
            context.sendBroadcast(new Intent("lock_tab"));
            startTimer();
        }
        // Fills tv_tips from the application-wide tip list. This runs only in this constructor, so
        // pages built with a position get no tips.
        setTips();
    }

    /**
     * Lighter constructor for pages that know their index: it binds the views and stores the
     * position, with no guide check, no timer and no tips.
     */
    public DeviceView(LayoutInflater mInflater, Context context, int postion) {
        this.context = context;
        deviceView = mInflater.inflate(R.layout.devicelist_viewpager, null);
        initView(deviceView);
        this.position = postion;
    }

    /**
     * Returns the root inflated in the constructor, which the caller adds to its pager.
     */
    public View getView() {
        return deviceView;
    }

    @Override
    public int getType() {
        // Type code reported to the DeviceViewBase contract for this page.
        return 0;
    }

    @Override
    public void setDevice(DeviceState deviceState) {
        // The state is stored before updateView runs, so the click listeners and the blink handler
        // read the same object the page was drawn from.
        this.deviceState = deviceState;
        updateView(deviceState);
    }

    @Override
    protected void setShowGudie(DeviceState deviceState) {
        // Both flags are static on DeviceListCookFragment and are shared by every DeviceView. The
        // flag is set before scheduling, so later calls on any instance skip this until the flag
        // is cleared.
        if (!DeviceListCookFragment.isGuidShowDV && DeviceListCookFragment.isDeviceFragShow != 0) {
            DeviceListCookFragment.isGuidShowDV = true;
            // Message 1 reaches the 0x1 case of the handler, which calls showGuideDialogNew. That
            // method reads on-screen positions, and those only make sense once the views have been
            // laid out.
            handler.sendEmptyMessageDelayed(1, 400);
        }
    }

    @Override
    public void setDevice(DeviceState deviceState, int postion) {
        // updateView runs before the lab check below. For an idle status, setDeviceStatus clears
        // the two stored lab keys, so the check then fails and the badge is hidden.
        this.deviceState = null;
        this.deviceState = deviceState;
        updateView(deviceState);
        this.position = postion;
        device_name.setText(this.deviceState.getDeviceName());

        if (deviceState != null) {
            // Both values come from AccountInfo with "" as the default. Together they name the
            // single device and menu for which the lab badge may appear.
            String user_info_firstLabUuid = AccountInfo.getInstance().getString("user_info_firstLabUuid", "");
            String user_info_firstLabMenuId = AccountInfo.getInstance().getString("user_info_firstLabMenuId", "");

            XLog.d("------ip uuid" + user_info_firstLabMenuId + "  " + user_info_firstLabUuid);

            // The badge is hidden unless the stored uuid equals this device's uuid and the stored
            // menu id equals getMenuId turned into a string, for example menuId 512 compared with
            // "512".
            if (user_info_firstLabUuid == null || user_info_firstLabMenuId == null
                    || !deviceState.getUuid().equals(user_info_firstLabUuid)
                    || !user_info_firstLabMenuId.equals(deviceState.getMenuId() + "")) {
                iv_isLab_cooking.setVisibility(View.GONE);
                return;
            }

            // Even when uuid and menu id match, only work statuses 7 to 11 show the badge; any
            // other status hides it.
            if (deviceState.getWorkStatus() == 7 || deviceState.getWorkStatus() == 8 || deviceState.getWorkStatus() == 9
                    || deviceState.getWorkStatus() == 10 || deviceState.getWorkStatus() == 11)
                iv_isLab_cooking.setVisibility(View.VISIBLE);
            else
                iv_isLab_cooking.setVisibility(View.GONE);
        }
    }

    /**
     * Looks every widget up through the deviceView field, not the parameter, so it must run after
     * deviceView has been assigned, as both constructors do. It also wires all click handlers and
     * loads the slide animation and the gif.
     */
    public void initView(View view) {
        iv_isLab_cooking = (ImageView) deviceView.findViewById(R.id.iv_isLab_cooking);

        menu_layout = (LinearLayout) deviceView.findViewById(R.id.menu_layout);
        tips_layout = (LinearLayout) deviceView.findViewById(R.id.tips_layout);
        cook_layout = (LinearLayout) deviceView.findViewById(R.id.cook_layout);
        device_img = (ImageView) deviceView.findViewById(R.id.device_img);
        device_name = (TextView) deviceView.findViewById(R.id.device_name);
        tv_status = (TextView) deviceView.findViewById(R.id.tv_status);
        tv_status_icon = (TextView) deviceView.findViewById(R.id.tv_status_icon);
        tv_time = (TextView) deviceView.findViewById(R.id.tv_time);
        iv_thumbnail = (RoundImageView) deviceView.findViewById(R.id.iv_thumbnail);
        ll_start_cook = (LinearLayout) deviceView.findViewById(R.id.ll_start_cook);
        ll_waitting_cook = (LinearLayout) deviceView.findViewById(R.id.ll_waitting_cook);
        ll_cooking_time = (LinearLayout) deviceView.findViewById(R.id.ll_cooking_time);
        tv_space = (TextView) deviceView.findViewById(R.id.tv_space);
        tv_status0 = (TextView) deviceView.findViewById(R.id.tv_status0);
        tv_status1 = (TextView) deviceView.findViewById(R.id.tv_status1);
        ll_status0 = (LinearLayout) deviceView.findViewById(R.id.ll_status0);
        rl_status1 = (RelativeLayout) deviceView.findViewById(R.id.rl_status1);
        ll_bottom = (LinearLayout) deviceView.findViewById(R.id.ll_bottom);
        ll_bottom1 = (LinearLayout) deviceView.findViewById(R.id.ll_bottom1);
        tv_tips = (VerticalTextview) deviceView.findViewById(R.id.tv_tips);
        tv_mask = (TextView) deviceView.findViewById(R.id.tv_mask);
        tv_rescan = (TextView) deviceView.findViewById(R.id.tv_rescan);
        tv_name = (TextView) deviceView.findViewById(R.id.tv_name);
        tv_usertime = (TextView) deviceView.findViewById(R.id.tv_usertime);
        tv_summary = (TextView) deviceView.findViewById(R.id.tv_summary);
        tv_workmore = (TextView) deviceView.findViewById(R.id.tv_workmore);
        tv_wash = (TextView) deviceView.findViewById(R.id.tv_wash);
        tv_deepwash = (TextView) deviceView.findViewById(R.id.tv_deepwash);
        tv_wait_tip = (TextView) deviceView.findViewById(R.id.tv_wait_tip);
        wv_layout = (WaveView) deviceView.findViewById(R.id.wv_layout);
        device_new_img = (ImageView) deviceView.findViewById(R.id.device_new_img);
        tv_rescan1 = (TextView) deviceView.findViewById(R.id.tv_rescan1);
        tv_rescan2 = (TextView) deviceView.findViewById(R.id.tv_rescan2);
        tv_usertime2 = (TextView) deviceView.findViewById(R.id.tv_usertime2);
        ll_cooking_restart = (LinearLayout) deviceView.findViewById(R.id.ll_cooking_restart);
        stream_iv_custom_cook = (ImageView) deviceView.findViewById(R.id.stream_iv_custom_cook);

        ll_start_cook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A scan is passed on only with a listener registered, onlineStatus 0, and work
                // status 0, 1, 6 or 7. setDeviceStatus enables this button for statuses 0, 1 and 6
                // and disables it otherwise.
                if (deviceItemListener != null && deviceState.getOnlineStatus() == 0
                        && (deviceState.getWorkStatus() == 0 || deviceState
                        .getWorkStatus() == 1
                        || deviceState.getWorkStatus() == 6 || deviceState
                        .getWorkStatus() == 7)) {
                    deviceItemListener.onScanCode(deviceState, position);
                }
            }
        });

        // tv_rescan1 and tv_rescan2 both send onStop. setDeviceStatus shows rescan1 in the wash
        // and work-more layouts and rescan2 in the recipe layouts.
        tv_rescan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceItemListener != null && deviceState.getOnlineStatus() == 0) {
                    deviceItemListener.onStop(deviceState, position);
                }
            }
        });
        tv_rescan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceItemListener != null && deviceState.getOnlineStatus() == 0) {
                    deviceItemListener.onStop(deviceState, position);
                }
            }
        });

        // The device name and the device image open AboutDeviceActivity with the same four extras:
        // the uuid, the name, the whole DeviceState, and type 1.
        device_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutDeviceActivity.class);
                intent.putExtra("myuuid", deviceState.getUuid());
                intent.putExtra("deviceName", deviceState.getDeviceName());
                intent.putExtra("device", deviceState);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });

        device_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AboutDeviceActivity.class);
                intent.putExtra("myuuid", deviceState.getUuid());
                intent.putExtra("deviceName", deviceState.getDeviceName());
                intent.putExtra("device", deviceState);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });


        tv_wash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same gate as the start-cook button. After the listener is told, the
                // waiting-for-wash layout is drawn here directly instead of waiting for the device
                // to report status 7.
                if (deviceItemListener != null && deviceState.getOnlineStatus() == 0
                        && (deviceState.getWorkStatus() == 0
                        || deviceState.getWorkStatus() == 1
                        || deviceState.getWorkStatus() == 6
                        || deviceState.getWorkStatus() == 7)) {
                    deviceItemListener.onWash(deviceState, position);
                    tv_wait_tip.setText(R.string.waitting_wash_tips);
                    tv_rescan1.setVisibility(View.VISIBLE);
                    tv_status.setEnabled(true);
                    tv_rescan1.setText("取消");
                    wv_layout.setVisibility(View.VISIBLE);
                    menu_layout.setVisibility(View.GONE);
                    tips_layout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                    ll_waitting_cook.setVisibility(View.VISIBLE);
                    cook_layout.setVisibility(View.GONE);
                    ll_cooking_time.setVisibility(View.GONE);
                    // Resetting to 0 makes the next two updateView calls return early (0 becomes
                    // 1, then 1 becomes 2), so incoming states cannot redraw over this layout. The
                    // third call draws normally.
                    washShowCount = 0;
                }
            }
        });
        tv_deepwash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the wash handler except that it calls onDeepWash. Both show the wave
                // view and the wash waiting tip.
                if (deviceItemListener != null && deviceState.getOnlineStatus() == 0
                        && (deviceState.getWorkStatus() == 0
                        || deviceState.getWorkStatus() == 1
                        || deviceState.getWorkStatus() == 6
                        || deviceState.getWorkStatus() == 7)) {
                    deviceItemListener.onDeepWash(deviceState, position);
                    tv_wait_tip.setText(R.string.waitting_wash_tips);
                    tv_rescan1.setVisibility(View.VISIBLE);
                    tv_status.setEnabled(true);
                    tv_rescan1.setText("取消");
                    wv_layout.setVisibility(View.VISIBLE);
                    menu_layout.setVisibility(View.GONE);
                    tips_layout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                    ll_waitting_cook.setVisibility(View.VISIBLE);
                    cook_layout.setVisibility(View.GONE);
                    ll_cooking_time.setVisibility(View.GONE);
                    washShowCount = 0;
                }
            }
        });

        tv_workmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same gate as wash. The waiting layout shows the gif in stream_iv_custom_cook
                // instead of the wave view, with the work-more tip.
                if (deviceItemListener != null && deviceState.getOnlineStatus() == 0
                        && (deviceState.getWorkStatus() == 0
                        || deviceState.getWorkStatus() == 1
                        || deviceState.getWorkStatus() == 6
                        || deviceState.getWorkStatus() == 7)) {
                    deviceItemListener.onWorkMore(deviceState, position);
                    tv_wait_tip.setText(R.string.waitting_work_more_tips);
                    tv_rescan1.setVisibility(View.VISIBLE);
                    tv_status.setEnabled(true);
                    tv_rescan1.setText("取消");
                    wv_layout.setVisibility(View.GONE);
                    stream_iv_custom_cook.setVisibility(View.VISIBLE);
                    menu_layout.setVisibility(View.GONE);
                    tips_layout.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                    ll_waitting_cook.setVisibility(View.VISIBLE);
                    cook_layout.setVisibility(View.GONE);
                    ll_cooking_time.setVisibility(View.GONE);
                    washShowCount = 0;
                }
            }
        });

        // slide_down_in is only loaded here, and startAnimation plays it, so startAnimation
        // depends on initView having run.
        slide_down_in = AnimationUtils.loadAnimation(context, R.anim.slide_down_in);

        ll_cooking_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only the device uuid to Constant.runUrl. The response goes to an empty
                // JsonHttpResponseHandler, so nothing here reacts to it; the page changes only
                // when a later DeviceState reaches updateView.
                RequestParams params = new RequestParams();
                params.put("uuid", deviceState.getUuid());
                AsyncHttpUtil.post(Constant.runUrl, params, new JsonHttpResponseHandler());
            }
        });

        iv_isLab_cooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LabStartCookActivity with the menu id, ip and uuid all passed as strings.
                Intent intent = new Intent(context, LabStartCookActivity.class);
                intent.putExtra("menuId", "" + deviceState.getMenuId());
                // An ip starting with "0." is replaced by the stored user_info_firstLabIp, and the
                // device ip is used as the default when nothing is stored.
                if (deviceState.getIp().startsWith("0."))
                    intent.putExtra("ip", AccountInfo.getInstance().getString("user_info_firstLabIp", "" + deviceState.getIp()));
                else
                    intent.putExtra("ip", deviceState.getIp() + "");
                intent.putExtra("uuid", deviceState.getUuid() + "");

                context.startActivity(intent);
            }
        });


        menu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_info_firstLabUuid = AccountInfo.getInstance().getString("user_info_firstLabUuid", "");
                String user_info_firstLabMenuId = AccountInfo.getInstance().getString("user_info_firstLabMenuId", "");

                // These are the same conditions setDevice uses to show the badge, so tapping the
                // recipe card acts like tapping the visible badge and does nothing otherwise.
                if (user_info_firstLabUuid != null && user_info_firstLabMenuId != null
                        && deviceState.getUuid().equals(user_info_firstLabUuid)
                        && user_info_firstLabMenuId.equals(deviceState.getMenuId() + "")
                        && (deviceState.getWorkStatus() == 7 || deviceState.getWorkStatus() == 8
                        || deviceState.getWorkStatus() == 9 || deviceState.getWorkStatus() == 10
                        || deviceState.getWorkStatus() == 11))
                    iv_isLab_cooking.performClick();
            }
        });


        // Glide decodes R.drawable.gif_image as an animated gif, caching the source data on disk,
        // into the image used by the work-more layouts.
        Glide.with(context).load(R.drawable.gif_image)
                .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(stream_iv_custom_cook);
    }

    /**
     * Requires deviceState to be set. Wash, deep-wash and work-more menus show the wave view,
     * while any other menu shows the recipe card and slides it in with slide_down_in.
     */
    public void startAnimation() {
        cook_layout.setVisibility(View.GONE);
        if (deviceState.getCookingMenuId() == WASH_MENUID || DEEPWASH_MENUID == deviceState.getCookingMenuId()
                || WORKMORE_MENUID == deviceState.getCookingMenuId()) {
            menu_layout.setVisibility(View.GONE);
            wv_layout.setVisibility(View.VISIBLE);
        } else {
            menu_layout.setVisibility(View.VISIBLE);
            wv_layout.setVisibility(View.GONE);
            menu_layout.startAnimation(slide_down_in);
        }
    }

    /**
     * Loaded in initView and used only by startAnimation.
     */
    private Animation slide_down_in;

    /**
     * setCompoundDrawables draws a drawable using the bounds it already has, so the bounds are set
     * to the drawable's intrinsic size first; otherwise the icon would not appear. The drawable is
     * placed on the left only.
     */
    private void setStatusIcon(int rid) {
        if (null != tv_status_icon) {
            Drawable drawable = context.getResources().getDrawable(rid);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_status_icon.setCompoundDrawables(drawable, null, null, null);// 只放左边
        }
    }

    /**
     * Filled by setTips. It is never cleared, so a second setTips call would append the tips
     * again.
     */
    private ArrayList<String> stringList = new ArrayList<String>();

    /**
     * Does nothing when Tapplication.tipList is null or empty.
     */
    private void setTips() {
        if (Tapplication.tipList != null && Tapplication.tipList.size() > 0) {
            // Clamps the shared static index into range; for example, with 5 tips, a curTip of 7
            // or -1 becomes 0.
            if (DeviceListCookFragment.curTip < 0 || DeviceListCookFragment.curTip >= Tapplication.tipList.size())
                DeviceListCookFragment.curTip = 0;

            for (int i = 0; i < Tapplication.tipList.size(); i++) {
                stringList.add(Tapplication.tipList.get(i).getTips());
            }
            tv_tips.setTextList(stringList);
            tv_tips.setText(12, 5, R.color.tip_gray);// 设置属性
            tv_tips.setTextStillTime(3000);// 设置停留时长间隔
            tv_tips.setAnimTime(600);// 设置进入和退出的时间间隔
            // Posting defers startAutoScroll to the UI thread's queue, so it runs after the list
            // and the text settings above have been applied.
            tv_tips.post(new Runnable() {
                public void run() {
                    tv_tips.startAutoScroll();
                }
            });
        }
    }

    /**
     * Current state read by the click listeners, startAnimation, the blink handler and the
     * work-more download. It is null until setDevice is first called.
     */
    private DeviceState deviceState = null;
    /**
     * Cooking menu id written to per-device preferences by updateView, or -1 when the device is
     * offline or has no menu.
     */
    private int lastMenuid = -1;

    /**
     * Last timeLeft value received, used to fill tv_time.
     */
    private int lastTimeLeft = 0;
    /**
     * Starts high so that the first updateView calls draw at once. Only the wash, deep-wash and
     * work-more actions and setView reset it to 0.
     */
    private int washShowCount = 1000;

    public void updateView(final DeviceState deviceState) {
        // While the counter is below 2, the call only increments it and returns, which keeps the
        // waiting layout set by a local action on screen.
        if (washShowCount >= 2) {
            // Looks these three views up again by id from the same root. They refer to the same
            // widgets initView bound.
            menu_layout = (LinearLayout) deviceView.findViewById(R.id.menu_layout);
            cook_layout = (LinearLayout) deviceView.findViewById(R.id.cook_layout);
            device_img = (ImageView) deviceView.findViewById(R.id.device_img);
            device_name.setText(deviceState.getDeviceName());
            // The cookbook map is keyed by the cooking menu id as a string. info is null for ids
            // missing from the map, and then the thumbnail and recipe texts keep their old
            // content.
            CookbookInfoV3 info = DeviceListCookFragment.cookbooks.get(deviceState.getCookingMenuId() + "");
            if (null != info) {
                if (!TextUtils.isEmpty(info.getMenuImg())) {
                    // Asks for a 600-size thumbnail of the recipe image through the application's
                    // async loader. An empty image URL falls back to the default background.
                    Tapplication.mAsyncBitmapLoader.getImageLoad(
                            Utils.replaceOssPicUrlToThumbnail(info.getMenuImg(), 600), iv_thumbnail);
                } else {
                    iv_thumbnail.setImageResource(R.drawable.menu_and_menus_background_by_default);
                }
            }
            // Redraws every status-dependent widget before the time and recipe texts are filled.
            setDeviceStatus(deviceState, tv_status);
            lastTimeLeft = deviceState.getTimeLeft();
            // tv_time shows timeLeft divided by 600 and rounded up, with 0 shown as "0". For
            // example, 601 becomes ceil(1.0017) = 2, and 1200 becomes 2.
            if (lastTimeLeft == 0) {
                tv_time.setText("0");
            } else {
                tv_time.setText("" + ((int) Math.ceil(lastTimeLeft / 600.0)));
            }
            // Recipe details are written only for a device that is not offline (onlineStatus other
            // than 1) and has a non-negative cooking menu id.
            if (null != deviceState && deviceState.getCookingMenuId() >= 0 && deviceState.getOnlineStatus() != 1) {
                lastMenuid = (Integer) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, deviceState.getUuid(),
                        "lastMenuid", 0);
                // The current cooking menu id is what gets saved, through SharedPreferencesUtil,
                // under the device uuid and the name lastMenuid.
                lastMenuid = deviceState.getCookingMenuId();
                SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, deviceState.getUuid(),
                        Integer.valueOf(lastMenuid), "lastMenuid");
                if (null != info) {
                    tv_name.setText(info.getMenuName());
                    tv_summary.setText(info.getMaterialNames());
                    // usetime is divided by 60, rounded up and shown with the minutes suffix; for
                    // example, 150 becomes 3. Both time labels get the same text, and
                    // setDeviceStatus decides which one is visible.
                    tv_usertime.setText((int) Math.ceil(info.getUsetime() / 60.0) + "分钟");
                    tv_usertime2.setText((int) Math.ceil(info.getUsetime() / 60.0) + "分钟");
                }
            } else {
                // Offline or no menu: the thumbnail goes back to the default image and -1 is saved
                // as lastMenuid for this uuid.
                iv_thumbnail.setImageResource(R.drawable.menu_and_menus_background_by_default);
                SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, deviceState.getUuid(), Integer.valueOf(-1),
                        "lastMenuid");
            }
        } else {
            // Counts the updates skipped since a local wash, deep-wash or work-more action.
            washShowCount++;
        }
    }

    /**
     * First resets a base layout: bottom bar shown, all cancel and restart buttons hidden,
     * tv_usertime shown instead of tv_usertime2. After that, each branch only switches on what its
     * status needs.
     */
    private void setDeviceStatus(DeviceState deviceState, TextView tv_status) {
        tv_rescan.setVisibility(View.GONE);
        tv_rescan1.setVisibility(View.GONE);
        tv_rescan2.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        ll_bottom1.setVisibility(View.GONE);
        ll_cooking_restart.setVisibility(View.GONE);
        tv_usertime.setVisibility(View.VISIBLE);
        tv_usertime2.setVisibility(View.INVISIBLE);

        // onlineStatus 1 is treated as offline. The start button is disabled, the update badge is
        // hidden, and only the tips and cook panels stay visible.
        if (deviceState.getOnlineStatus() == 1) { // Offline
            ll_status0.setVisibility(View.VISIBLE);
            rl_status1.setVisibility(View.GONE);
            tv_status0.setVisibility(View.GONE);
            tv_status1.setVisibility(View.VISIBLE);
            tv_status.setText("离线");
            tv_status.setEnabled(false);
            ll_start_cook.setEnabled(false);
            ll_start_cook.setBackgroundResource(R.mipmap.ck_home_btn_scan_off);
            tv_status.setTextColor(Color.parseColor("#79776b"));
            device_new_img.setVisibility(View.GONE);

            setStatusIcon(R.mipmap.cooking_home_icon_lixian);
            wv_layout.setVisibility(View.GONE);
            stream_iv_custom_cook.setVisibility(View.GONE);
            menu_layout.setVisibility(View.GONE);
            tips_layout.setVisibility(View.VISIBLE);
            ll_waitting_cook.setVisibility(View.GONE);
            cook_layout.setVisibility(View.VISIBLE);
            ll_cooking_time.setVisibility(View.GONE);
        } else {
            // For any online device, the start button is disabled and every panel is hidden here.
            // The idle branch below is the only one that enables the button again.
            tv_status.setTextColor(Color.parseColor("#79776b"));
            ll_start_cook.setEnabled(false);
            ll_start_cook.setBackgroundResource(R.mipmap.ck_home_btn_scan_off);

            ll_status0.setVisibility(View.GONE);
            rl_status1.setVisibility(View.VISIBLE);
            wv_layout.setVisibility(View.GONE);
            stream_iv_custom_cook.setVisibility(View.GONE);
            menu_layout.setVisibility(View.GONE);
            tips_layout.setVisibility(View.GONE);
            ll_waitting_cook.setVisibility(View.GONE);
            cook_layout.setVisibility(View.GONE);
            ll_cooking_time.setVisibility(View.GONE);

            // The update badge follows getIsNeedUpdate: it shows for any value other than 0.
            if (0 == deviceState.getIsNeedUpdate()) {
                device_new_img.setVisibility(View.GONE);
            } else {
                device_new_img.setVisibility(View.VISIBLE);
            }
            // Idle statuses 0, 1 and 6 are the only ones that enable the start-cook button and
            // show the cook panel with its wash, deep-wash and work-more actions.
            if (deviceState.getWorkStatus() == 0
                    || deviceState.getWorkStatus() == 1
                    || deviceState.getWorkStatus() == 6) { // 空闲中
                tv_status.setText("空闲");
                ll_start_cook.setEnabled(true);
                ll_start_cook.setBackgroundResource(R.mipmap.cook_home_btn_ck);

                tv_status.setEnabled(false);
                ll_status0.setVisibility(View.VISIBLE);
                rl_status1.setVisibility(View.GONE);
                tv_status0.setVisibility(View.VISIBLE);
                tv_status1.setVisibility(View.GONE);
                setStatusIcon(R.mipmap.cooking_home_icon_pare);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
                // Clears the stored lab uuid and menu id, so the lab badge check in setDevice and
                // the menu-card shortcut stop matching once the device is idle.
                AccountInfo.getInstance().setString("user_info_firstLabMenuId", "");
                AccountInfo.getInstance().setString("user_info_firstLabUuid", "");
            } else if (deviceState.getWorkStatus() == 7) { // 准备中
                // Status 7 chooses its layout by cooking menu id: wash or deep-wash shows the wave
                // with tv_rescan1, work-more shows the gif with tv_rescan1, and any other menu
                // shows the recipe card with tv_rescan2.
                if (deviceState.getCookingMenuId() == WASH_MENUID
                        || DEEPWASH_MENUID == deviceState.getCookingMenuId()) {
                    tv_status.setText("准备清洗");
                    tv_wait_tip.setText(R.string.waitting_wash_tips);
                    tv_rescan1.setVisibility(View.VISIBLE);
                    tv_status.setEnabled(true);
                    tv_rescan1.setText("取消");
                    wv_layout.setVisibility(View.VISIBLE);
                    ll_waitting_cook.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                } else if (WORKMORE_MENUID == deviceState.getCookingMenuId()) {
                    tv_status.setText("再炒一会");
                    tv_wait_tip.setText(R.string.waitting_work_more_tips);
                    tv_rescan1.setVisibility(View.VISIBLE);
                    tv_status.setEnabled(true);
                    tv_rescan1.setText("取消");
                    wv_layout.setVisibility(View.GONE);
                    stream_iv_custom_cook.setVisibility(View.VISIBLE);
                    ll_waitting_cook.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                } else {
                    tv_status.setText("已下载菜谱");
                    tv_wait_tip.setText(R.string.waitting_cook_tips);
                    // Recipe layouts use tv_rescan2 for cancel and swap the visible time label to
                    // tv_usertime2.
                    tv_rescan2.setVisibility(View.VISIBLE);
                    tv_status.setEnabled(true);
                    tv_rescan2.setText("取消");
                    menu_layout.setVisibility(View.VISIBLE);
                    ll_waitting_cook.setVisibility(View.VISIBLE);
                    tv_usertime2.setVisibility(View.VISIBLE);
                    tv_usertime.setVisibility(View.GONE);
                }

                setStatusIcon(R.mipmap.cooking_home_icon_pare);
            } else if (deviceState.getWorkStatus() == 2) { // 工作中/忙碌中
                tv_status.setText("忙碌中");
                setStatusIcon(R.mipmap.cooking_home_icon_run);
                tv_status.setEnabled(true);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            } else if (deviceState.getWorkStatus() == 3 ||
                    deviceState.getWorkStatus() == 4
                    || deviceState.getWorkStatus() == 5
                    || deviceState.getWorkStatus() == 12) { // 暂停
                // Statuses 3, 4, 5 and 12 share one paused look with the tips and cook panels.
                // Status 11 is handled separately below.
                tv_status.setText("暂停");
                setStatusIcon(R.mipmap.cooking_home_icon_zanting);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            } else if (deviceState.getWorkStatus() == 11) { // 暂停
                tv_status.setText("暂停");
                setStatusIcon(R.mipmap.cooking_home_icon_zanting);
                // Paused wash or deep-wash keeps the wave, the elapsed-time row and tv_rescan1 on
                // the second bottom bar.
                if (deviceState.getCookingMenuId() == WASH_MENUID
                        || DEEPWASH_MENUID == deviceState.getCookingMenuId()) {
                    ll_cooking_time.setVisibility(View.VISIBLE);
                    wv_layout.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                    tv_rescan1.setVisibility(View.VISIBLE);
                } else {
                    if (WORKMORE_MENUID == deviceState.getCookingMenuId()) {
                        ll_cooking_time.setVisibility(View.VISIBLE);
                        wv_layout.setVisibility(View.GONE);
                        stream_iv_custom_cook.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.GONE);
                        ll_bottom1.setVisibility(View.VISIBLE);
                        tv_rescan1.setVisibility(View.VISIBLE);
                    } else {
                        // A paused ordinary recipe shows the recipe card with both the restart
                        // button, which posts to runUrl, and tv_rescan2.
                        ll_cooking_time.setVisibility(View.GONE);
                        menu_layout.setVisibility(View.VISIBLE);
                        ll_cooking_restart.setVisibility(View.VISIBLE);
                        tv_rescan2.setVisibility(View.VISIBLE);
                        tv_usertime.setVisibility(View.GONE);
                        tv_usertime2.setVisibility(View.VISIBLE);
                    }
                }
            } else if (deviceState.getWorkStatus() == 8) { // 烹饪完成
                // Status 8 goes back to the tips and cook panels, like the idle look, but the
                // start button stays disabled.
                tv_status.setText("烹饪完成");
                setStatusIcon(R.mipmap.cooking_home_icon_pare);

                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            } else if (deviceState.getWorkStatus() == 9) { // 清洗中
                // Status 9 uses the same three-way split by menu id as status 7, but with the time
                // row shown and no cancel button set here.
                if (deviceState.getCookingMenuId() == WASH_MENUID
                        || DEEPWASH_MENUID == deviceState.getCookingMenuId()) {
                    tv_status.setText("清洗中");
                    ll_cooking_time.setVisibility(View.VISIBLE);
                    wv_layout.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                } else if (WORKMORE_MENUID == deviceState.getCookingMenuId()) {
                    tv_status.setText("再炒一会");
                    ll_cooking_time.setVisibility(View.VISIBLE);
                    wv_layout.setVisibility(View.GONE);
                    stream_iv_custom_cook.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                } else {
                    tv_status.setText("预热中");
                    ll_cooking_time.setVisibility(View.VISIBLE);
                    menu_layout.setVisibility(View.VISIBLE);
                }
                setStatusIcon(R.mipmap.cooking_home_icon_run);
                tv_status.setEnabled(true);

            } else if (deviceState.getWorkStatus() == 10) { // 烹饪中
                // Status 10 mirrors status 9 and differs only in the text shown for an ordinary
                // recipe.
                if (deviceState.getCookingMenuId() == WASH_MENUID
                        || DEEPWASH_MENUID == deviceState.getCookingMenuId()) {
                    tv_status.setText("清洗中");
                    ll_cooking_time.setVisibility(View.VISIBLE);
                    wv_layout.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                } else if (WORKMORE_MENUID == deviceState.getCookingMenuId()) {
                    tv_status.setText("再炒一会");
                    ll_cooking_time.setVisibility(View.VISIBLE);
                    wv_layout.setVisibility(View.GONE);
                    stream_iv_custom_cook.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_bottom1.setVisibility(View.VISIBLE);
                } else {
                    tv_status.setText("烹饪中");
                    ll_cooking_time.setVisibility(View.VISIBLE);
                    menu_layout.setVisibility(View.VISIBLE);
                }
                setStatusIcon(R.mipmap.cooking_home_icon_run);
                tv_status.setEnabled(true);

            } else if (deviceState.getWorkStatus() == 13) { // 运行中
                // Statuses 13 to 17 each show the tips and cook panels with their own text. Any
                // status not listed keeps the base layout from above, with the previous status
                // text and icon left unchanged.
                tv_status.setText("运行中");
                tv_status.setEnabled(true);
                setStatusIcon(R.mipmap.cooking_home_icon_run);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            } else if (deviceState.getWorkStatus() == 14) { // 配置中
                tv_status.setText("配置中");
                tv_status.setEnabled(true);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            } else if (deviceState.getWorkStatus() == 15) { // 升级中
                tv_status.setText("升级中");
                setStatusIcon(R.mipmap.cooking_home_icon_zanting);
                tv_status.setEnabled(true);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            } else if (deviceState.getWorkStatus() == 16) { // 升级中
                tv_status.setText("升级中");
                setStatusIcon(R.mipmap.cooking_home_icon_zanting);
                tv_status.setEnabled(true);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            } else if (deviceState.getWorkStatus() == 17) { // 复位中
                // Status 17 is the only online branch besides idle that sets tv_status to
                // disabled.
                tv_status.setText("复位中");
                tv_status.setEnabled(false);
                tips_layout.setVisibility(View.VISIBLE);
                cook_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives every user action from this page. Each click handler checks it for null, so actions
     * are ignored until registerListener is called.
     */
    private DeviceItemListener deviceItemListener;

    @Override
    public void registerListener(DeviceItemListener deviceItemListener) {
        // Replaces any earlier listener; only one is kept.
        this.deviceItemListener = deviceItemListener;
    }

    /**
     * Tick counter incremented on the Timer thread and read by the handler to choose the mask's
     * visibility.
     */
    private int count;
    private Timer timer = null;
    /**
     * Runs on the looper of the thread that builds this view. Message 0x1 opens the new guide
     * overlay, and 0x2 is the timer's blink tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1:
                    showGuideDialogNew();
                    break;
                case 0x2:
                    // blink the mask while the device is preparing or washing
                    if (deviceState != null
                            && (deviceState.getWorkStatus() == 7
                            || deviceState.getWorkStatus() == 9)) {
                        // One tick every 300 ms with the parity flipping each tick shows the mask
                        // for 300 ms and hides it for 300 ms, but only while the status is 7 or 9.
                        // Any other status, or no state, keeps it hidden.
                        if (count % 2 == 0) {
                            tv_mask.setVisibility(View.VISIBLE);
                        } else {
                            tv_mask.setVisibility(View.GONE);
                        }
                    } else {
                        tv_mask.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public void startTimer() {
        // Cancels any running timer first, so calling this twice never leaves two timers posting
        // ticks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Fixed-rate schedule with no initial delay and a 300 ms period. The TimerTask runs on the
        // Timer's own thread and posts to the handler instead of touching views.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                count++;
                handler.sendEmptyMessage(0x2);
            }
        }, 0, 300);
    }

    public void cancelTimer() {
        // Stops the ticks; without this the Timer thread keeps posting 0x2 messages after the page
        // is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private void setCookDialog() {
        // Builds a full-screen dialog for choosing time, temperature and speed. Confirming passes
        // the three values to downloadCustomCookbook, and dismissing does nothing.
        final SetDeviceCookTimeDialog setDeviceTimeDialog = new SetDeviceCookTimeDialog(context,
                new SetDeviceCookTimeDialog.OnClickDialogInterface() {
                    @Override
                    public void onDismissCallBack() {

                    }

                    @Override
                    public void onClickBtnCallBack(int time, String temp, String speed) {
                        downloadCustomCookbook(time, temp, speed);
                    }
                });
        Window window = setDeviceTimeDialog.getWindow();
        // Removes the decor padding and sets both window dimensions to MATCH_PARENT so the dialog
        // fills the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setDeviceTimeDialog.setCancelable(true);

        setDeviceTimeDialog.show();
    }


    /**
     * Sends a work-more recipe built from the dialog values for this device. It needs deviceState
     * to be set.
     */
    private void downloadCustomCookbook(final int time, final String temp, final String speed) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", deviceState.getUuid());
        params.put("menuId", WORKMORE_MENUID);
        params.put("commandId", 0);
        // The chosen time is sent halved as a double; for example, 10 becomes 5.0. temp and speed
        // are passed through as strings.
        params.put("time", time / 2.0);
        params.put("temp", temp);
        params.put("speed", speed);
        // The request is tagged with DOWNLOADCUSTOMCOOKBOOK and parses the reply into
        // BackBaseBean.
        workMoreBeanRequest = new Request<BackBaseBean>(DOWNLOADCUSTOMCOOKBOOK, 0, params,
                Constant.downloadCookbook2, BackBaseBean.class, new MNetworkCallback() {

            @Override
            public void onNetWorkSuccess(int what, int responsecode, Object responseobject) {
                BackBaseBean backBean = (BackBaseBean) responseobject;
                // Only retCode 1 switches to the work-more waiting layout. Any other code, and
                // network failures, leave the page unchanged.
                if (backBean.getRetCode() == 1) {
                    setView();
                }
            }

            @Override
            public void onNetWorkFailed(int what, int responsecode, String errormsg) {
            }

        });
        workMoreBeanRequest.startRequest();
    }

    private void setView() {
        // Draws the same layout as the work-more click handler and resets washShowCount, so the
        // next two updateView calls leave it in place.
        tv_wait_tip.setText(R.string.waitting_work_more_tips);
        tv_rescan1.setVisibility(View.VISIBLE);
        tv_status.setEnabled(true);
        tv_rescan1.setText("取消");
        wv_layout.setVisibility(View.GONE);
        stream_iv_custom_cook.setVisibility(View.VISIBLE);
        menu_layout.setVisibility(View.GONE);
        tips_layout.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        ll_bottom1.setVisibility(View.VISIBLE);
        ll_waitting_cook.setVisibility(View.VISIBLE);
        cook_layout.setVisibility(View.GONE);
        ll_cooking_time.setVisibility(View.GONE);
        washShowCount = 0;
    }

//新手指导

    private void showGuideDialog() {
        // Builds the older guide overlay under the DeviceView6 key, and does nothing while
        // Tapplication.isHttpError is set. Every overlay is placed from a live view's screen
        // position, or centred from the display size.
        if (!Tapplication.isHttpError) {
            int[] disWH = Utils.getDisplayWH(context);
            // Highlight images take the real width and height of the view they cover in place of
            // the image's own size, so they sit exactly over it.
            if (device_img.getVisibility() == View.VISIBLE) {
                GuideDialog.GroupGuideImageView groupGuideImageView = new GuideDialog.GroupGuideImageView();
                int[] xy = new int[2];
                device_img.getLocationOnScreen(xy);
                int[] wh_g = Utils.getWH(context, R.mipmap.guide_ck_point_device);
                wh_g[0] = device_img.getWidth();
                wh_g[1] = device_img.getHeight();
                // Placed at the device image's screen position, raised by 10 dp.
                GuideDialog.GuideImageView top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_ck_point_device, false, xy[0], xy[1] - Utils.dip2px(context, 10), wh_g);
                top_icon.setAlpha(1);
                groupGuideImageView.addGuideImageView(top_icon);

                wh_g = Utils.getWH(context, R.mipmap.guide_ck_point_conadd);
                // Pinned to the top-right corner: the image width plus 2 dp in from the right
                // edge, 24 dp from the top.
                top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_ck_point_conadd, false, disWH[0] - wh_g[0] - Utils.dip2px(context, 2), Utils.dip2px(context, 24), wh_g);
                top_icon.setAlpha(1);
                groupGuideImageView.addGuideImageView(top_icon);

                int[] wh_cc = Utils.getWH(context, R.mipmap.guide_ck_contadd);
                top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_ck_contadd, false, disWH[0] - wh_cc[0] - wh_g[0], Utils.dip2px(context, 50), wh_cc);
                groupGuideImageView.addGuideImageView(top_icon);

                wh_g = Utils.getWH(context, R.mipmap.guide_ck_device);
                top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_ck_device, false, disWH[0] / 2 - wh_g[0] / 2 - 5, xy[1] + device_img.getHeight(), wh_g);
                groupGuideImageView.addGuideImageView(top_icon);


                wh_g = Utils.getWH(context, R.mipmap.guide_shop_btn_ok);
                // Centred confirm button: with a 1080 x 1920 display and a 200 x 100 image, x =
                // 540 - 100 = 440 and y = 960 - 50 = 910.
                top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true, disWH[0] / 2 - wh_g[0] / 2, disWH[1] / 2 - wh_g[1] / 2, wh_g);
                groupGuideImageView.addGuideImageView(top_icon);
            }


            /* cook start*/
            GuideDialog.GroupGuideImageView groupGuideImageView1 = null;
            // The cook step is built only while cook_layout is visible, that is, in the idle,
            // offline and other tips-and-cook layouts set by setDeviceStatus.
            if (cook_layout.getVisibility() == View.VISIBLE) {
                groupGuideImageView1 = new GuideDialog.GroupGuideImageView();
                int[] wh1 = Utils.getWH(context, R.mipmap.guide_ck_point_startck);
                int[] xy1 = new int[2];
                ll_start_cook.getLocationOnScreen(xy1);
                wh1[0] = ll_start_cook.getWidth();
                wh1[1] = ll_start_cook.getHeight();
                GuideDialog.GuideImageView group1_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_point_startck, false, xy1[0], xy1[1], wh1);
                group1_icon1.setAlpha(1);
                groupGuideImageView1.addGuideImageView(group1_icon1);

                int[] wh_cook = Utils.getWH(context, R.mipmap.guide_ck_startck);
                // Centred horizontally and placed the image's height plus 10 px above the start
                // button.
                group1_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_startck, false, (disWH[0] - wh_cook[0]) / 2, xy1[1] - wh_cook[1] - 10, wh_cook);
                groupGuideImageView1.addGuideImageView(group1_icon1);

                int[] wh_clean = Utils.getWH(context, R.mipmap.guide_ck_point_startclean2);
                int[] xy1_s1 = new int[2];
                tv_wash.getLocationOnScreen(xy1_s1);
                wh_clean[0] = tv_wash.getWidth();
                wh_clean[1] = tv_wash.getHeight();
                group1_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_point_startclean2, false, xy1_s1[0], xy1_s1[1], wh_clean);
                group1_icon1.setAlpha(1);
                groupGuideImageView1.addGuideImageView(group1_icon1);

                /* 深度清洗 */
                int[] xy1_s2 = new int[2];
                tv_deepwash.getLocationOnScreen(xy1_s2);
                wh_clean[0] = tv_deepwash.getWidth();
                wh_clean[1] = tv_deepwash.getHeight();
                group1_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_point_startclean2, false, xy1_s2[0], xy1_s2[1], wh_clean);
                group1_icon1.setAlpha(1);
                groupGuideImageView1.addGuideImageView(group1_icon1);

                /* guide guide_ck_clean_quk */
                int[] wh2 = Utils.getWH(context, R.mipmap.guide_ck_clean_quk);
                // The label ends 26 dp past the right edge of tv_wash and sits its own height
                // above the button, lowered by 6 dp.
                GuideDialog.GuideImageView group1_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_clean_quk, false, xy1_s1[0] + wh_clean[0] + Utils.dip2px(context, 26) - wh2[0], xy1_s1[1] - wh2[1] + Utils.dip2px(context, 6), wh2);
                groupGuideImageView1.addGuideImageView(group1_icon2);

                /* 深度清洗 */
                wh2 = Utils.getWH(context, R.mipmap.guide_ck_clean_dep);
                // Uses the deep-wash button's x, but the wash button's y for the vertical
                // position, so both labels line up in one row.
                group1_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_clean_dep, false, xy1_s2[0] + wh_clean[0] + Utils.dip2px(context, 26) - wh2[0], xy1_s1[1] - wh2[1] + Utils.dip2px(context, 6), wh2);
                groupGuideImageView1.addGuideImageView(group1_icon2);

                int[] wh_g1 = Utils.getWH(context, R.mipmap.guide_shop_btn_ok);
                GuideDialog.GuideImageView group1_icon4 = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true, disWH[0] / 2 - wh_g1[0] / 2, disWH[1] / 2 - wh_g1[1] * 2, wh_g1);
                groupGuideImageView1.addGuideImageView(group1_icon4);
            }

            // The water-box step does not depend on any view and is always built; it is added to
            // the dialog first.
            GuideDialog.GroupGuideImageView groupGuideImageView2 = new GuideDialog.GroupGuideImageView();

            int[] wh_1 = Utils.getWH(context, R.mipmap.guide_ck_pic_waterword);
            GuideDialog.GuideImageView group2_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_pic_waterword, false, disWH[0] / 2 - wh_1[0] / 2, disWH[1] / 2 - wh_1[1] * 8, wh_1);
            groupGuideImageView2.addGuideImageView(group2_icon1);

            int[] wh_2 = Utils.getWH(context, R.mipmap.guide_ck_pic_water_dev);
            GuideDialog.GuideImageView group2_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_pic_water_dev, false, disWH[0] / 2 - wh_2[0] / 2, disWH[1] / 2 + wh_1[1], wh_2);
            groupGuideImageView2.addGuideImageView(group2_icon2);

            int[] wh_3 = Utils.getWH(context, R.mipmap.guide_ck_pic_waterbox1);
            GuideDialog.GuideImageView group2_icon3 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_pic_waterbox1, false, disWH[0] / 2 - wh_2[0] / 2, disWH[1] / 2 - wh_1[1] * 2, wh_3);
            // setAnim(1) is applied to the water-box image only.
            group2_icon3.setAnim(1);
            groupGuideImageView2.addGuideImageView(group2_icon3);

            int[] wh_g3 = Utils.getWH(context, R.mipmap.guide_shop_btn_ok);
            GuideDialog.GuideImageView group2_icon = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true, (disWH[0] - wh_g3[0]) / 2, disWH[1] / 2 + wh_2[1] + wh_1[1] + Utils.dip2px(context, 68), wh_g3);
            groupGuideImageView2.addGuideImageView(group2_icon);

            // The water-box step comes first, followed by the cook step when it was built.
            if (groupGuideImageView1 != null) {
                new GuideDialog.Builder(context, "DeviceView6", false).addGroupGuideImageView(groupGuideImageView2)
                        .addGroupGuideImageView(groupGuideImageView1).show();
            } else {
                new GuideDialog.Builder(context, "DeviceView6", false).addGroupGuideImageView(groupGuideImageView2).show();
            }
        }
    }

    /**
     * Current guide overlay, stored under the DeviceView7 key and opened through handler message
     * 0x1. It returns without showing anything while Tapplication.isHttpError is set.
     */
    private void showGuideDialogNew() {
        if (!Tapplication.isHttpError) {
            int[] disWH = Utils.getDisplayWH(context);

            GuideDialog.GroupGuideImageView groupGuideImageView = null;
            // The device step exists only while the device image is visible; otherwise it stays
            // null.
            if (device_img.getVisibility() == View.VISIBLE) {
                groupGuideImageView = new GuideDialog.GroupGuideImageView();
                int[] xy = new int[2];
                device_img.getLocationOnScreen(xy);
                int[] wh_g = Utils.getWH(context, R.mipmap.guide_chaoguo);
                wh_g[0] = device_img.getWidth();
                wh_g[1] = device_img.getHeight();
                GuideDialog.GuideImageView top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_chaoguo, false, xy[0], xy[1] - Utils.dip2px(context, 10), wh_g);
                groupGuideImageView.addGuideImageView(top_icon);

                int[] wh_cc = Utils.getWH(context, R.mipmap.guide_ck_device);
                // Horizontally centred, shifted 5 px left, directly below the device image.
                top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_ck_device, false, disWH[0] / 2 - wh_cc[0] / 2 - 5, xy[1] + device_img.getHeight(), wh_cc);
                groupGuideImageView.addGuideImageView(top_icon);

                wh_cc = Utils.getWH(context, R.mipmap.guide_shop_btn_ok);
                // Centred and moved 50 px down: with a 1080 x 1920 display and a 200 x 100 button,
                // x = 440 and y = 960 - 50 + 50 = 960.
                top_icon = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true, disWH[0] / 2 - wh_cc[0] / 2, disWH[1] / 2 - wh_cc[1] / 2 + 50, wh_cc);
                groupGuideImageView.addGuideImageView(top_icon);
            }


            /* cook start*/
            GuideDialog.GroupGuideImageView groupGuideImageView1 = null;
            // The cook step needs cook_layout to be visible, since it points at the start,
            // work-more, wash and deep-wash buttons inside it.
            if (cook_layout.getVisibility() == View.VISIBLE) {
                groupGuideImageView1 = new GuideDialog.GroupGuideImageView();
                int[] wh1 = Utils.getWH(context, R.mipmap.guide_ck_point_startck);
                int[] xy1 = new int[2];
                ll_start_cook.getLocationOnScreen(xy1);
                wh1[0] = ll_start_cook.getWidth();
                wh1[1] = ll_start_cook.getHeight();
                // The scan-button image is drawn over ll_start_cook at that view's exact position
                // and size.
                GuideDialog.GuideImageView group1_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_home_btn_scan, false, xy1[0], xy1[1], wh1);
                groupGuideImageView1.addGuideImageView(group1_icon1);

                int[] wh_cook = Utils.getWH(context, R.mipmap.guide_ck_startck2);
                // Centred horizontally and placed the image's height plus 20 px above the start
                // button.
                group1_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_startck2, false, (disWH[0] - wh_cook[0]) / 2, xy1[1] - wh_cook[1] - 20, wh_cook);
                groupGuideImageView1.addGuideImageView(group1_icon1);

                int[] wh_clean = Utils.getWH(context, R.mipmap.guide_ck_point_startclean2);

                /* guide_ck_work_1 */
                int[] xy1_s1 = new int[2];
                tv_workmore.getLocationOnScreen(xy1_s1);
                wh_clean[0] = tv_workmore.getWidth();
                wh_clean[1] = tv_workmore.getHeight();
                group1_icon1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_work_1, false, xy1_s1[0], xy1_s1[1], wh_clean);
                groupGuideImageView1.addGuideImageView(group1_icon1);

                /* guide_ck_work_more */
                int[] wh2 = Utils.getWH(context, R.mipmap.guide_ck_work_more);
                // The label ends 17 dp past the right edge of the work-more button and sits its
                // own height above it, lowered by 6 dp.
                GuideDialog.GuideImageView group1_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_work_more, false, xy1_s1[0] + wh_clean[0] + Utils.dip2px(context, 17) - wh2[0], xy1_s1[1] - wh2[1] + Utils.dip2px(context, 6), wh2);
                groupGuideImageView1.addGuideImageView(group1_icon2);

                /* guide_ck_wash_1_new2 */
                int[] xy1_s2 = new int[2];
                tv_wash.getLocationOnScreen(xy1_s2);
                wh_clean[0] = tv_wash.getWidth();
                wh_clean[1] = tv_wash.getHeight();
                group1_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_wash_1_new2, false, xy1_s2[0], xy1_s2[1], wh_clean);
                groupGuideImageView1.addGuideImageView(group1_icon2);

                /* guide_ck_clean_quk */
                wh2 = Utils.getWH(context, R.mipmap.guide_ck_clean_quk);
                // Uses the wash button's x but the work-more button's y, raised by the label's
                // height plus 34 dp.
                group1_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_clean_quk, false, xy1_s2[0] + wh_clean[0] + Utils.dip2px(context, 17) - wh2[0], xy1_s1[1] - wh2[1] - Utils.dip2px(context, 34), wh2);
                groupGuideImageView1.addGuideImageView(group1_icon2);

                /* 深度清洗 */
                int[] xy1_s3 = new int[2];
                tv_deepwash.getLocationOnScreen(xy1_s3);
                wh_clean[0] = tv_deepwash.getWidth();
                wh_clean[1] = tv_deepwash.getHeight();
                group1_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_wash_2_new2, false, xy1_s3[0], xy1_s3[1], wh_clean);
                groupGuideImageView1.addGuideImageView(group1_icon2);

                wh2 = Utils.getWH(context, R.mipmap.guide_ck_deep_wash);
                // Placed left of and below the deep-wash button using fixed dp and pixel offsets
                // from that button's right edge and top.
                group1_icon2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_deep_wash, false, xy1_s3[0] + wh_clean[0] - Utils.dip2px(context, 46) - wh2[0] - 25, xy1_s3[1] + wh2[1] + Utils.dip2px(context, 8) - 25, wh2);
                groupGuideImageView1.addGuideImageView(group1_icon2);

                int[] wh_g1 = Utils.getWH(context, R.mipmap.guide_ck_shanchu);
                // Placed by its own size: for a 1080-wide display and a 60 x 60 image, x = 1080 -
                // 120 = 960 and y = 180.
                GuideDialog.GuideImageView group1_icon4 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_shanchu, true, disWH[0] - wh_g1[0] * 2, wh_g1[1] * 3, wh_g1);
                groupGuideImageView1.addGuideImageView(group1_icon4);
            }

            // Shows the overlay only when the cook step was built, with the device step first and
            // the cook step second.
            if (groupGuideImageView1 != null) {
                new GuideDialog.Builder(context, "DeviceView7", false).addGroupGuideImageView(groupGuideImageView)
                        .addGroupGuideImageView(groupGuideImageView1).show();
            }
        }
    }
}
