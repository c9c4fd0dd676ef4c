/*
 * Shows the user's cooking devices as swipeable pages and keeps them current by polling the device
 * list every 3 s: a Timer thread posts GET_DATA to the handler, which starts the request. Each
 * device-list reply is first checked for new error codes and work-status changes, remembered per
 * uuid in shared preferences and announced through broadcasts or dialogs. It is then merged with
 * the static cookbooks cache and drawn by rebuilding the pager and its dot indicator. A cook
 * command can come from a scan result, an EventBus "cook_Menu" event, or a wash or work-more
 * button on a device page; it checks notification permission first and then posts the menu to the
 * device. After a successful command, showMenucount makes the next two merges show the sent menu
 * before the device reports it. All network replies come back through onNetWorkSuccess and
 * onNetWorkFailed, keyed by the REQUEST_ codes.
 */
package com.selvotra.f2app.fragment.cooking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.selvotra.f2app.Util.NotificationsUtils;
import com.selvotra.f2app.Util.SharedPreferencesUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.android.CaptureActivity;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseFragment;
import com.selvotra.f2app.bean.CookbookInfoV3;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.CodeBean;
import com.selvotra.f2app.bean.F2Bean.DeviceTypeBean;
import com.selvotra.f2app.bean.F2Bean.NoticeBean;
import com.selvotra.f2app.bean.F2Bean.OnOffBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CommonPopupWindow;
import com.selvotra.f2app.custommethod.CommonPopupWindowSelfChecking;
import com.selvotra.f2app.custommethod.CustomConfirmDialog;
import com.selvotra.f2app.custommethod.OnOffViewPager;
import com.selvotra.f2app.custommethod.guide.FragmentGuideDialog;
import com.selvotra.f2app.custommethod.guide.GuideDialog;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.fragment.cooking.smartLink.AddDeviceTypeActivity;
import com.selvotra.f2app.fragment.cooking.smartLink.DeviceUseActivity;
import com.selvotra.f2app.fragment.cooking.smartLink.SmartLinkPushActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.ViewPagerDeviceAdapter;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicDialog;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicErrorDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class DeviceListCookFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = DeviceListCookFragment.class.toString();
    /**
     * Handler message codes. They are numbered separately from the REQUEST_ codes below.
     */
    private static final int SHOW_MENU = 1;
    /**
     * Posted by the polling timer and after cookbook or stop replies. When a member is logged in
     * it starts a device-list request; otherwise it shows the empty layout.
     */
    private static final int GET_DATA = 0;
    /**
     * When handled, shows the swipe guide, but only if it has not been shown in this process and
     * isDeviceFragShow is nonzero.
     */
    private static final int SHOW_GUIDE = 2;
    /**
     * Posted 500 ms after initView. It builds pages only if no device list has arrived yet, so the
     * empty state can appear without waiting for the network.
     */
    private static final int READCACHE = 3;
    /**
     * Closes the waiting dialog that onStop opened.
     */
    private static final int DISMISS = 4;

    /**
     * Request codes given to each Request object. They come back as requestCode in
     * onNetWorkSuccess and onNetWorkFailed, where they choose the branch.
     */
    private static final int REQUEST_DEVICEINFO = 1;
    private static final int REQUEST_COOK_FOOD = 2;
    private static final int REQUEST_COOKBOOK_INFO = 3;
    private static final int REQUEST_STOP = 4;
    private static final int REQUEST_NOTICE = 5;
    private static final int REQUEST_DEVICETYPE = 6;
    /**
     * Menu id most recently sent to a device by cookMenu or the wash and work-more callbacks; -1
     * means none. mergeCookbookDevice shows it manually only while it is not -1. Being static, it
     * outlives this fragment instance.
     */
    public static int lastMenuId = -1;
    /**
     * Cookbook cache keyed by the menu id as a decimal string, so menu 1024 is stored under
     * "1024". It is filled by saveCookbook and read by showMenu, getMenu, cookMenu and
     * ProcessDeviceError, and every lookup must build the key the same way (id + "").
     */
    public static Map<String, CookbookInfoV3> cookbooks = new HashMap<>();
    /**
     * Device page views keyed by uuid and reused across the rebuilds that follow each poll.
     * onDestroy clears it.
     */
    public static Map<String, DeviceViewBase> deviceViewMap = new HashMap<>();

    /**
     * Request code for the scan activity started from a device page; onActivityResult matches it.
     */
    public static final int SCAN_CODE = 0x00000001;
    private View rootView;
    /**
     * Latest device list from the server. Each successful device-list reply replaces it as a
     * whole, and pager page i shows list entry i.
     */
    private List<DeviceState> list = new ArrayList<DeviceState>();
    /**
     * Polling timer. circleUpdateStatus cancels any existing one before creating a new one, so
     * only one polls at a time.
     */
    private Timer timer = null;
    private TextView tv_add_device;
    private int preFragmentId = R.id.device_imformation;
    private OnOffViewPager device_vp;
    private LinearLayout indicator_layout;
    private LinearLayout ll_empty;
    /**
     * Uuid of the page the pager has settled on, updated in onPageScrollStateChanged.
     */
    private String curDeviceId = null;
    /**
     * Uuid of the device that the next cook or stop command targets. Page callbacks and cookMenu
     * set it, and a scan that does not return RESULT_OK clears it. mergeCookbookDevice uses it to
     * pick the device that gets the manual menu display.
     */
    private String lastScanDeviceId = null;
    private Request<DeviceState> deviceStateRequest = null;//远程请求设备信息
    /**
     * This one object carries both the cook command and the stop command. Whichever call
     * reconfigured it last decides the request code that comes back.
     */
    private Request<BackBaseBean> backBaseBeanRequest = null;//远程请求下发菜谱给设备
    private Request<CookbookInfoV3> cookbookInfoRequest = null;//远程请求到新版菜谱
    private Request<NoticeBean> noticeBeanRequest = null;//远程请求到设备是否开启通知
    /**
     * Number of further merges during which lastMenuId is shown on the target device. A successful
     * cook command sets it to 2, each manual display uses one, and it drops to 0 when the target
     * device reports no menu while it still has a cookbook list.
     */
    private int showMenucount = 0;
    private List<View> viewpagerList = new ArrayList<>();
    /**
     * Page views given to the adapter, rebuilt in list order on every initViewPager.
     */
    private List<DeviceViewBase> viewpagerdeviceList = new ArrayList<>();
    private ViewPagerDeviceAdapter mViewPagerAdapter;
    /**
     * Index of the selected page. It also chooses the device that showUpdateDialog opens, and
     * initViewPager clamps it when the list shrinks.
     */
    private int ViewPagerPosition = 0;
    /**
     * One indicator dot per device, filled only when there are at least two devices.
     */
    private List<ImageView> tipsList = new ArrayList<>();
    /**
     * Counts rebuilds that had more than one device. The swipe guide can only appear from the
     * third such rebuild on.
     */
    private int count = 0;
    /**
     * Static flags, so each guide is shown at most once per process even if the fragment is
     * recreated.
     */
    public static boolean isGuidShow = false;
    public static boolean isGuidShow1 = false;
    public static boolean isGuidShowDV = false;
    public static boolean isGuidShowDVStream = false;

    /**
     * The guides in initViewPager and the SHOW_GUIDE message appear only while this is nonzero.
     */
    public static int isDeviceFragShow = 0;
    /**
     * Incremented each time requestCookFoodPro runs.
     */
    public static int curTip = 0;

    private FragmentGuideDialog fragmentGuideDialog;
    private WaitingDialogManager manager;
    /**
     * Set to the live instance in onCreateView. Volatile so reads from other threads see the
     * latest assignment.
     */
    public static volatile DeviceListCookFragment mDeviceListFragment;

    public void hideGuideDialog() {
    }

    /**
     * Inflates the layout only once per fragment instance, so initView (which starts the first
     * poll) also runs once. Later calls reuse rootView after detaching it from its previous
     * parent. Each call also records this instance, subscribes to EventBus at most once, and
     * refetches the binding-guide switch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.select_device_connect, null);
            initView(rootView);
        } else {                     //缓存的rootView需要判断是否已经被加过parent，
            //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        mDeviceListFragment = this;
        // onCreateView can run again for the same instance, and greenrobot EventBus rejects
        // registering a subscriber that is already registered, so the guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes Constant.bindingGuidelines each time the view is created. The add-device flow
        // reads it in the REQUEST_DEVICETYPE branch.
        setOnOff();

        return rootView;
    }


    @Override
    protected int getLayoutId() {
        // Returns 0 because the view is inflated directly in onCreateView.
        return 0;
    }

    /**
     * more_img is the title bar's right-hand text, used as the add-device button. It is hidden
     * whenever the empty state is shown.
     */
    private View more_img, deviderline;
    private RelativeLayout deviceiLayout;
    private String uuid;
    private int menuId;
    private String date;

    /**
     * Sets up the title bar, binds views, wires both add-device buttons, then starts polling and
     * schedules the READCACHE fallback.
     */
    private void initView(View rootView) {
        $(R.id.back_img, rootView).setVisibility(View.GONE);
        ((TextView) $(R.id.title, rootView)).setVisibility(View.GONE);
        TextView title = (TextView) $(R.id.backText_bold, rootView);
        title.setText("烹饪");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        title.setTextColor(getResources().getColor(R.color.importance_fontColor));
        title.setVisibility(View.VISIBLE);

        device_vp = (OnOffViewPager) $(R.id.device_vp, rootView);
        indicator_layout = (LinearLayout) $(R.id.indicator_layout, rootView);
        more_img = $(R.id.title_right_text, rootView);
        ((TextView) more_img).setText("添加设备");
        ((TextView) more_img).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ((TextView) more_img).setTextColor(getResources().getColor(R.color.importance_iconColor));
        more_img.setVisibility(View.VISIBLE);
        deviderline = rootView.findViewById(R.id.deviderline);
        tv_add_device = (TextView) $(R.id.tv_add_device, rootView);
        ll_empty = (LinearLayout) $(R.id.ll_empty, rootView);
        deviceiLayout = (RelativeLayout) $(R.id.deviceiLayout, rootView);

        // Must be set before polling starts, because setAdapter does nothing until it is true.
        // This keeps replies from reaching views that are not bound yet.
        isInit = true;
        deviderline.setVisibility(View.GONE);
        more_img.setOnClickListener(this);
        tv_add_device.setOnClickListener(this);

        // The timer's first tick has no delay, so the first device-list request is issued right
        // away.
        circleUpdateStatus();
        handler.sendEmptyMessageDelayed(READCACHE, 500);
    }


    /**
     * Decides, for each device, which cookbook its page shows, and fetches any needed cookbook
     * that is missing from the cache. Precedence: a menu the device reports itself, then a pending
     * manual display of lastMenuId on the target device, then clearing the device's cookbook list.
     * Example: after a successful command showMenucount is 2; the target device reports
     * cookingMenuId -1, so this poll shows lastMenuId (count 1), the next poll does the same
     * (count 0), and the third clears the list.
     */
    private void mergeCookbookDevice() {

        // A null or empty list returns at once, so no cookbook requests are made.
        if (list == null || list.size() < 1) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                // Runs at most once per process, because Tapplication.FIRST_WIFI is cleared before
                // handleWifi(5000) is called.
                if (list.get(i).getWifi() < 50 && Tapplication.FIRST_WIFI) {
                    Tapplication.FIRST_WIFI = false;
                    Tapplication.tapp.handleWifi(5000);//刚进去时wifi信号差，手动 去处理一下
                }
                // A device whose onlineStatus is 1 never gets a menu shown here. A reported menu
                // id of 0 or more counts as the device's own menu.
                if (list.get(i).getCookingMenuId() >= 0 && list.get(i).getOnlineStatus() != 1) {
                    Log.e("cookf2", "showMenu ");
                    showMenu(i, list.get(i).getCookingMenuId());
                } else if (showMenucount > 0 && (list.get(i).getOnlineStatus() != 1) && lastScanDeviceId != null && lastMenuId != -1 && list.get(i).getUuid() != null && lastScanDeviceId.equals(list.get(i).getUuid())) {
                    //如果手动发送过下发菜谱的命令，在设备回传所做的菜前，手动把所做的做谱显示出来
                    Log.e("cookf2", "showMenu " + showMenucount);
                    showMenucount--;
                    // Only the local copy changes, and the next poll replaces the whole list.
                    // ProcessDeviceError has already run on this list, so the forced 7 is never
                    // stored as lastWorkstatus.
                    if (list.get(i).getWorkStatus() == 0 || list.get(i).getWorkStatus() == 1 || list.get(i).getWorkStatus() == 6) {
                        list.get(i).setWorkStatus(7);
                    }

                    showMenu(i, lastMenuId);
                } else {
                    // Every device without a cooking menu of its own lands here. When its cookbook
                    // list exists and it is the scanned device, the manual display counter is
                    // reset too.
                    if (list.get(i).getCookbookList() != null) {
                        list.get(i).getCookbookList().clear();
                        if (list.get(i).getUuid() != null && list.get(i).getUuid().equals(lastScanDeviceId)) {
                            showMenucount = 0;
                        }
                    }
                }
                //获取其他类型菜谱
                if (list.get(i).getCookingMenuIdTop() > 0) {
                    getMenu(list.get(i).getCookingMenuIdTop());
                }
                // For devices of type 200, every id in menuIdList is fetched if it is not cached.
                if (list.get(i).getType() == 200) {
                    if (list.get(i).getMenuIdList() != null && list.get(i).getMenuIdList().size() > 0) {
                        for (int j = 0; j < list.get(i).getMenuIdList().size(); j++) {
                            getMenu(list.get(i).getMenuIdList().get(j));
                        }
                    }

                }
            }
        }
    }

    /**
     * 本地没有该菜谱时远程拉取
     */
    private void getMenu(int menuId) {
        if (cookbooks == null) {
            cookbooks = new HashMap<>();
        }

        if (cookbooks.size() < 1 || cookbooks.get(menuId + "") == null) {
            requestCookbookInfo(menuId);
        }

    }


    /**
     * 显示所做菜
     *
     * @param position 显示第几个
     * @param menuId   菜谱id
     */
    private void showMenu(int position, int menuId) {

        if (cookbooks == null) {
            cookbooks = new HashMap<>();
        }

        if (cookbooks.size() < 1) {
            requestCookbookInfo(menuId);//远程拉取
            return;
        }
        if (cookbooks.get(menuId + "") != null) {//本地
            if (list.get(position).getCookbookList() == null) {
                list.get(position).setCookbookList(new ArrayList<CookbookInfoV3>());
            }
            list.get(position).getCookbookList().clear();
            list.get(position).getCookbookList().add(cookbooks.get(menuId + ""));
            list.get(position).setCookingMenuId(menuId);
        } else {
            requestCookbookInfo(menuId);//远程拉取
        }
    }

    /**
     * 设置数据显示到界面
     */
    private void setAdapter() {
        if (isInit) {
            initViewPager();
            initIndicator();
        }
    }

    private boolean isInit = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. The
     * Timer thread only posts here, so requests and view changes start on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    if (Tapplication.getMemberId() > 0) {
                        requestDevicelistInfo();
                    } else {
                        // Returns without changes if any of these views is not bound yet.
                        if (deviceiLayout == null || ll_empty == null || more_img == null || indicator_layout == null) {
                            return;
                        }
                        initViewPager();
                        deviceiLayout.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        more_img.setVisibility(View.GONE);
                        indicator_layout.setVisibility(View.GONE);
                    }
                    break;
                case SHOW_GUIDE:
                    if (!isGuidShow1 && isDeviceFragShow != 0) {
                        isGuidShow1 = true;
                        showGuideDialog1();
                    }
                    break;
                case READCACHE:
                    // Skipped once a device list has arrived, so a real list is not rebuilt a
                    // second time.
                    if (list == null || list.size() <= 0) {
                        setAdapter();
                    }
                    break;
                case DISMISS:
                    if (manager != null) {
                        manager.dismissDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 保存菜谱到本地
     *
     * @param bean 菜谱的所有信息封装
     */
    private void saveCookbook(CookbookInfoV3 bean) {
        if (bean == null) {
            return;
        }
        if (cookbooks == null) {
            cookbooks = new HashMap<>();
        }
        cookbooks.put(bean.getMenuId() + "", bean);
        if (bean.getDeviceType() == 2) {
            SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, bean.getMenuId() + "", FastJsonUtil.createJsonString(bean), "StreamCookbookInfoV3", "spStreamMenu");
            AccountInfo.getInstance().setString("user_info_streamMenuId" + bean.getMenuId(), FastJsonUtil.createJsonString(bean));
        }
    }


    /**
     * 远程请求设备信息
     */
    private void requestDevicelistInfo() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (deviceStateRequest == null) {
            deviceStateRequest = new Request<>(REQUEST_DEVICEINFO, 1, params, Constant.f2DeviceList, DeviceState.class, DeviceListCookFragment.this);
        } else {
            deviceStateRequest.setParams(REQUEST_DEVICEINFO, 1, params, Constant.f2DeviceList, DeviceState.class, DeviceListCookFragment.this);
        }
        deviceStateRequest.startRequest();
    }

    /**
     * 远程请求下发菜谱给设备
     */
    private void requestCookFood(String uuid, int menuId, String date) {
        if (NotificationsUtils.isNotificationEnabled(getActivity())) {
            requestCookFoodPro(uuid, menuId, date);
        } else {
            this.uuid = uuid;
            this.menuId = menuId;
            this.date = date;
            requestNotice(uuid);
        }

    }

    /**
     * Posts the cook command with commandId 0. productionDate is sent only for dates longer than 6
     * characters: a 7-character value is sent, while the "" from the wash callbacks is not. A null
     * or blank uuid sends nothing, but curTip has already been incremented by then.
     */
    private void requestCookFoodPro(String uuid, int menuId, String date) {
        curTip++;
        Log.e("cookf2", "requestCookFood");
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);
        params.put("menuId", menuId);
        params.put("commandId", 0);
        if (date != null && date.length() > 6) {
            params.put("productionDate", date);
        }
        if (uuid != null && !"".equals(uuid.trim())) {
            // The uuid field is read later by the space-shortage dialog in onNetWorkFailed and by
            // the add-water dialog, so both refer to the device of the last command.
            this.uuid = uuid;
            if (backBaseBeanRequest == null) {
                backBaseBeanRequest = new Request<>(REQUEST_COOK_FOOD, 0, params, Constant.downloadCookbookUrl, BackBaseBean.class, DeviceListCookFragment.this);
            } else {
                backBaseBeanRequest.setParams(REQUEST_COOK_FOOD, 0, params, Constant.downloadCookbookUrl, BackBaseBean.class, DeviceListCookFragment.this);
            }
            backBaseBeanRequest.startRequest();
        }
    }

    private void requestNotice(String uuid) {
        Log.e("cookf2", "requestCookbookInfo");
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);
        if (noticeBeanRequest == null) {
            noticeBeanRequest = new Request<>(REQUEST_NOTICE, 0, params, Constant.getNotice, NoticeBean.class, DeviceListCookFragment.this);
        } else {
            noticeBeanRequest.setParams(REQUEST_NOTICE, 0, params, Constant.getNotice, NoticeBean.class, DeviceListCookFragment.this);
        }
        noticeBeanRequest.startRequest();
    }

    /**
     * 远程请求到新版菜谱
     *
     * @param menuId 菜谱id
     */
    private void requestCookbookInfo(long menuId) {

        Log.e("cookf2", "requestCookbookInfo" + menuId);
        if (menuId <= 0) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("menuId", menuId);

        if (cookbookInfoRequest == null) {
            cookbookInfoRequest = new Request<>(REQUEST_COOKBOOK_INFO, 0, params, Constant.menuInfoV3NewUrl, CookbookInfoV3.class, DeviceListCookFragment.this);
        } else {
            cookbookInfoRequest.setParams(REQUEST_COOKBOOK_INFO, 0, params, Constant.menuInfoV3NewUrl, CookbookInfoV3.class, DeviceListCookFragment.this);
        }
        cookbookInfoRequest.setNoticeError(false);
        cookbookInfoRequest.startRequest();
    }

    /**
     * 停止做菜
     */
    private void requestStop(String uuid) {
        Log.e("cookf2", "requestCookbookInfo");
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);
        if (backBaseBeanRequest == null) {
            backBaseBeanRequest = new Request<>(REQUEST_STOP, 0, params, Constant.stopUrl, BackBaseBean.class, DeviceListCookFragment.this);
        } else {
            backBaseBeanRequest.setParams(REQUEST_STOP, 0, params, Constant.stopUrl, BackBaseBean.class, DeviceListCookFragment.this);
        }
        backBaseBeanRequest.startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_device:
            case R.id.title_right_text://添加设备
                if (Tapplication.getMemberId() > 0) {
                    cancelTimer();
                    deviceTypes();
                } else {
                    Intent in = new Intent(getActivity(), LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(in);
                }
                break;
        }
    }

    /**
     * 查询设备返回列表
     */
    private void deviceTypes() {

        RequestParams params = new RequestParams();

        new Request<>(REQUEST_DEVICETYPE, 0, params, Constant.getDeviceTypes, DeviceTypeBean.class, DeviceListCookFragment.this).startRequest();
    }

    /**
     * update status at times
     */
    public void circleUpdateStatus(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                handler.obtainMessage(GET_DATA).sendToTarget();
            }
        }, 0, 3000);
    }

    public void setPreFragmentId(int preId) {
        preFragmentId = preId;
    }

    /**
     * Becoming visible restarts polling; being hidden leaves the timer running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            circleUpdateStatus();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        EventBus.getDefault().unregister(this);
        deviceViewMap.clear();
    }


    //EventBus
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void UpdateShopCart(updateStatuBean event) {
        if ("cook_Menu".equals(event.getType())) {
            CodeBean codeBean = (CodeBean) event.getObj();
            if (codeBean != null) {
                cookMenu(codeBean, event.getLoda());
            }
        } else if ("ShowDevicePostion".equals(event.getType())) {
            String uuid = event.getLoda();
            if (!TextUtils.isEmpty(uuid)) {
                if (device_vp != null) {
                    for (int j = 0; j < list.size(); j++) {
                        if (uuid.equals(list.get(j).getUuid())) {
                            device_vp.setCurrentItem(j);

                        }
                    }
                }

            }
        }
    }

    /**
     * Safe to call repeatedly; after the first call timer is null and nothing else happens.
     */
    public void cancelTimer() {
        if (timer != null) {

            timer.cancel();
            timer = null;
        }
    }

    /**
     * 扫码等返回的数据
     *
     * @param resultCode RESULT_OK成功，其他值清除本次扫描的设备编号
     * @param data       返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String decodeContentTypeKey = data.getStringExtra("decodeTypeKey");
                        String decodeContent = data.getStringExtra("decodeContentKey");
                        if (list.size() > 0 && !TextUtils.isEmpty(decodeContent) && !Utils.isJson(decodeContent) && !decodeContent.contains("{")) {
                            boolean flag = true;
                            for (int i = 0; i < list.size(); i++) {
                                if (decodeContent.equals(list.get(i).getNumber() + "")) {
                                    device_vp.setCurrentItem(i);
                                    flag = false;
                                    Tapplication.showErrorToast("已跳转至该设备");
                                }
                            }
                            if (flag) {
                                Tapplication.showErrorToast("未找到该设备");
                            }

                        } else {
                            // An empty device list also sends plain text down this path. A parse
                            // exception and a null result both show the same toast and return.
                            CodeBean codeBean = null;
                            try {
                                codeBean = FastJsonUtil.getObject(decodeContent, CodeBean.class);
                            } catch (Exception e) {
                                Tapplication.showErrorToast("扫码出错，请试试输入菜谱ID做菜");
                                return;
                            }

                            if (codeBean == null) {
                                Tapplication.showErrorToast("扫码出错，请试试输入菜谱ID做菜");
                                return;
                            }

                            // lastScanDeviceId was set by onScanCode when the scan began, so the
                            // menu goes to that device.
                            cookMenu(codeBean, lastScanDeviceId);
                        }
                    }
                } else {
                    // Results other than RESULT_OK clear the device chosen for this scan.
                    lastScanDeviceId = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the target and menu before sending, because mergeCookbookDevice reads
     * lastScanDeviceId and lastMenuId when the command reply arrives. If the cookbook is cached,
     * the page is updated immediately. Otherwise the cookbook is fetched, and its reply does the
     * merge.
     */
    private void cookMenu(CodeBean codeBean, String uuid) {
        handler.sendEmptyMessageDelayed(SHOW_MENU, 1000);
        lastScanDeviceId = uuid;//赋值本次扫描的设备编号
        lastMenuId = codeBean.getValue();
        requestCookFood(lastScanDeviceId, lastMenuId, codeBean.getDate());//做菜
        if (cookbooks == null) {
            cookbooks = new HashMap<>();
        }
        if (cookbooks != null && cookbooks.get(lastMenuId + "") != null) {
            mergeCookbookDevice();
            setAdapter();
        } else {
            requestCookbookInfo(lastMenuId);
        }
    }

    /**
     * 远程请求回调方法
     *
     * @param requestCode 请求编号
     * @param response    回调
     */
    @Override
    public void onNetWorkSuccess(int requestCode, int extra, Object response) {
        switch (requestCode) {
            case REQUEST_DEVICEINFO:
                // Order matters here. ProcessDeviceError sees the server's statuses before
                // mergeCookbookDevice rewrites work statuses and cookbook lists locally, and only
                // then are the pages rebuilt. Tapplication.list points to the same list object.
                list = null;
                list = (List<DeviceState>) response;
                Tapplication.list = list;
                ProcessDeviceError(list);//处理错误
                mergeCookbookDevice();
                setAdapter();
                break;
            case REQUEST_COOK_FOOD:
                BackBaseBean bean = (BackBaseBean) response;
                // Only retCode 1 starts the two-merge manual display; any other code is ignored
                // here.
                if (bean.getRetCode() == 1) {
                    Log.e("cookf2", "REQUEST_COOK_FOOD");
                    showMenucount = 2;//手动显示2次
                    mergeCookbookDevice();
                    setAdapter();
                }
                break;
            case REQUEST_COOKBOOK_INFO:
                // Only the first cookbook in the reply is used.
                List<CookbookInfoV3> listCookBook = (List<CookbookInfoV3>) response;
                CookbookInfoV3 cookbook = listCookBook.get(0);
                if (cookbook != null) {
                    saveCookbook(cookbook);
                    mergeCookbookDevice();
                    setAdapter();
                    // Fetches fresh device states 1.2 s after the new cookbook is cached.
                    handler.sendEmptyMessageDelayed(GET_DATA, 1200);
                    // WASH_MENUID and DEEPWASH_MENUID are the menu ids sent by onWash and onDeepWash,
                    // so those never trigger the fill-water dialog.
                    if (cookbook != null && cookbook.getIsSoap() == 1 && cookbook.getMenuId() != DeviceView.WASH_MENUID && cookbook.getMenuId() != DeviceView.DEEPWASH_MENUID) {
                        // Cookbooks with isSoap 1 open the fill-the-water-tank reminder.
                        setAddWaterDialog(cookbook.getMenuName());
                    }
                }
                break;
            case REQUEST_STOP:
                BackBaseBean stopResult = (BackBaseBean) response;
                if (stopResult.getRetCode() == 1) {
                    handler.sendEmptyMessage(GET_DATA);
                    // This message closes the waiting dialog 500 ms after a successful stop, after
                    // the immediate GET_DATA refresh has been queued.
                    handler.sendEmptyMessageDelayed(DISMISS, 500);
                } else {
                    // A stop that did not succeed closes the waiting dialog at once, with no
                    // refresh.
                    if (manager != null) {
                        manager.dismissDialog();
                    }
                }
                break;
            case REQUEST_NOTICE:
                List<NoticeBean> noticeList = (List<NoticeBean>) response;
                final NoticeBean notice = noticeList.get(0);
                // When isOpen is 1, the user is only offered the app's settings screen, and the
                // command is not sent from this branch. Any other value sends the command kept by
                // requestCookFood.
                if (notice.getIsOpen() == 1) {
                    new CommonPopupWindowSelfChecking(getActivity(), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //进入设置系统应用权限界面
                            Utils.showInstalledAppDetails(getActivity(), "com.selvotra.f2.cook");//我们应用的包名
                        }
                    }, "", "为使烹饪状态得到及时反馈，请先在该应用权限里设置为允许接收通知", "暂不", "去设置").show();
                } else {
                    requestCookFoodPro(uuid, menuId, date);
                }
                break;
            case REQUEST_DEVICETYPE:

                final List<DeviceTypeBean> ls = (List<DeviceTypeBean>) response;
                // Both SmartLinkPushActivity flags are reset before any screen opens.
                SmartLinkPushActivity.isApMode = false;
                SmartLinkPushActivity.isStream = false;
                //跳转连接页面
                if (ls.size() == 2) {

                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), AddDeviceTypeActivity.class);
                        startActivity(intent);
                    }

                } else if (ls.size() == 1) {

                    if (getActivity() != null) {
                        if (Constant.bindingGuidelines == 1) {
                            Intent intent = new Intent(getActivity(), DeviceUseActivity.class);
                            intent.putExtra("url", Constant.fl_machineBinding);
                            intent.putExtra("name","使用教程");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), SmartLinkPushActivity.class);
                            startActivity(intent);
                        }
                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int retCode, String message) {
        if (REQUEST_COOK_FOOD == requestCode) {
            if (retCode == 47) {//设备版本过低请升级
                showUpdateDialog();
            } else if (retCode == 50) {//菜谱与锅不匹配
                new CommonPopupWindowSelfChecking(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, "", "菜谱与锅不匹配", "知道了", 1).show();

            } else if (retCode == 51) {//烹饪空间不足
                Intent intent = new Intent(getActivity(), FloatPicErrorDialog.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", "该菜品需要同时占用两层蒸制，上层已被其他菜谱占用。");
                bundle.putInt("canHandle", 0);
                bundle.putInt("drawable", R.mipmap.ck_tanc_pic_kjbz);
                bundle.putString("title", "烹饪空间不足");
                bundle.putInt("skipType", 1);
                bundle.putString("cancelStr", "知道了");
                bundle.putString("okStr", "已处理完");
                // The uuid field comes from the last requestCookFoodPro call.
                bundle.putString("uuid", uuid);
                bundle.putInt("error", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (retCode == 52) {//菜品已过期
                new CommonPopupWindowSelfChecking(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, "", "菜品已过期", "知道了", 1).show();
            } else if (retCode == 53) {//菜品冲突
                new CommonPopupWindowSelfChecking(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, "", "菜谱类别冲突，可能串味", "知道了", 1).show();
            }
        } else if (requestCode == REQUEST_DEVICEINFO) {
            deviceiLayout.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            more_img.setVisibility(View.GONE);
            indicator_layout.setVisibility(View.GONE);
            XLog.d("----msg" + message);
        }
        if (manager != null) {
            manager.dismissDialog();
        }
    }

    /**
     * 升级提示
     */
    private void showUpdateDialog() {
        // "立即升级" opens the about-device screen for the page at ViewPagerPosition, passing its
        // uuid, name, the whole DeviceState and type 1.
        CustomConfirmDialog dialog = new CustomConfirmDialog(getActivity(), R.style.confirmDialog, "", "您的设备固件版本过低，升级后才能做菜。", "立即升级", "暂不", new CustomConfirmDialog.OnCustomDialogListener() {
            @Override
            public void btnYesOnclick() {
                Intent mIntent = new Intent(getActivity(), AboutDeviceActivity.class);
                mIntent.putExtra("myuuid", list.get(ViewPagerPosition).getUuid());
                mIntent.putExtra("deviceName", list.get(ViewPagerPosition).getDeviceName());
                mIntent.putExtra("device", (Serializable) list.get(ViewPagerPosition));
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
            }

            @Override
            public void btnNoOnclick() {

            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        circleUpdateStatus();
        setNetWorkBroke(rootView);
    }

    /**
     * Public hook to refresh the network-broken state without restarting polling.
     */
    public void checkNetwork() {
        setNetWorkBroke(rootView);
    }

    /**
     * 锅报错的处理
     */
    private void ProcessDeviceError(List<DeviceState> list) {
        if (list == null || list.size() < 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            if (list.get(i).getOnlineStatus() == 1) {
                continue;
            }
            String num = "";
            if (list.get(i).getType() > 100) {
                num = "stream";
            }

            //处理报错
            if (list.get(i).getErrorStatus() != 0) {
                // On devices of type 100 or below with hardware 2.4 or later (big above 2, or big
                // 2 and small 4 or more), error 17 is replaced by 35 before it is compared and
                // stored. Big 2 small 3 keeps 17; big 3 small 0 becomes 35.
                if ((list.get(i).getHardwareBigVersion() > 2 || (list.get(i).getHardwareBigVersion() == 2 && list.get(i).getHardwareSmallVersion() >= 4))
                        && list.get(i).getErrorStatus() == 17 && list.get(i).getType() <= 100) {
                    list.get(i).setErrorStatus(35);
                }
                int lastErrorCode = ((Integer) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp,
                        list.get(i).getUuid(), "lastErrorCode", 0));
                // The same error as last time skips the rest of this device, including the
                // work-status tracking below.
                if (lastErrorCode == list.get(i).getErrorStatus()) {
                    continue;
                }

                int currentCode = list.get(i).getErrorStatus();
                //错误码保存下来
                SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, list.get(i).getUuid(), currentCode, "lastErrorCode");

                // For devices of type 100 or below, errors 14 and 16 send the "temp_error"
                // broadcast instead of a dialog.
                if (list.get(i).getType() <= 100 && list.get(i).getErrorStatus() == 14 || (list.get(i).getType() <= 100 && list.get(i).getErrorStatus() == 16)) {
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(new Intent("temp_error"));
                    }

                } else if (list.get(i).getErrorStatus() == 36 && "stream".equals(num)) {
                    //推流菜谱错误
                    new CommonPopupWindow(getActivity(),
                            "菜品位置调整", "菜品不宜同时蒸制，" + "请替换成其他菜品或者单独蒸制", "我知道了", null).show();
                } else {
                    XLog.d(TAG, "下锅出错");
                    // Every remaining error is sent through senBroadcastDialog with device type
                    // "2", message type "1" and the error code as state.
                    senBroadcastDialog("local", "2", "1", null,
                            list.get(i).getUuid(), list.get(i).getDeviceName(), list.get(i).getMenuId() + "",
                            currentCode + "", list.get(i).getMenuImage(), num);
                }
            } else {
                //错误状态为0时读取最近一次的，若最近一次大于0，说明故障已经解除，关闭报错弹框。
                int lastErrorCode = ((Integer) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, list.get(i).getUuid(), "lastErrorCode", 0));
                if (lastErrorCode > 0) {
                    // Sent only when the stored code was above 0, and the store is then reset to
                    // 0, so the close is broadcast once.
                    senBroadcastCloseErrorDialog(list.get(i).getUuid());
                    SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, list.get(i).getUuid(), 0, "lastErrorCode");
                }
            }

            //处理状态变化
            if (list.get(i).getWorkStatus() == 8) {
                int lastWorkstatus = (int) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, list.get(i).getUuid(), "lastWorkstatus", 0);
                String menuName = "";
                if (lastWorkstatus != 8) {
                    menuName = ((String) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, list.get(i).getUuid(), "cookMenuName", ""));
                }
                SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, list.get(i).getUuid(), list.get(i).getWorkStatus(), "lastWorkstatus");
            } else if (list.get(i).getWorkStatus() == 6) {//上次状态为8且stallStatus为1时提示
                int lastWorkstatus = (int) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, list.get(i).getUuid(), "lastWorkstatus", 0);
                String menuName = "";
                // Only a change from 8 to 6 with stallStatus 1 broadcasts, with device type "100",
                // state "4" and the menu name stored before status 8.
                if (lastWorkstatus == 8 && list.get(i).getStallStatus() == 1) {
                    //传送当前菜谱名和uuid
                    menuName = ((String) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, list.get(i).getUuid(), "cookMenuName", ""));
                    senBroadcastDialog("local", "100", "1", menuName, list.get(i).getUuid(), list.get(i).getDeviceName(), list.get(i).getMenuId() + "",
                            "4", list.get(i).getMenuImage(), num);
                }
                SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, list.get(i).getUuid(), list.get(i).getWorkStatus(), "lastWorkstatus");
            } else if (list.get(i).getWorkStatus() == 7) {
                int lastWorkstatus = (int) SharedPreferencesUtil.getObjectByKey(Tapplication.tapp, list.get(i).getUuid(), "lastWorkstatus", 0);

                if (cookbooks != null) {
                    CookbookInfoV3 cookbook = cookbooks.get(list.get(i).getCookingMenuId() + "");
                    // Only a change from 6 to 7 on a cached stream cookbook (deviceType 2) with
                    // volumeType 10 opens the two-layer placement dialog. It names materials of
                    // type 1 for the lower layer and type 2 for the upper. No cached cookbook
                    // means no dialog.
                    if (lastWorkstatus == 6 && cookbook != null) {
                        if (cookbook.getDeviceType() == 2) {//若为推流设备
                            if (cookbook.getVolumeType() == 10) {//本次做的1层加2层，需传递上下层信息
                                Intent intent = new Intent(getActivity(), FloatPicErrorDialog.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("content", "您本次做的" + cookbook.getMenuName() + "需要同时占用蒸锅两层蒸制，请将" + cookbook.getMaterialNamesByType(1) + "放置在下层，" + cookbook.getMaterialNamesByType(2) + "放置在上层");
                                bundle.putInt("canHandle", 0);
                                bundle.putInt("drawable", R.mipmap.ck_tanc_pic_zylc);
                                bundle.putString("title", "菜谱占用两层提示");
                                bundle.putInt("skipType", 1);
                                bundle.putString("strup", cookbook.getMaterialNamesByType(2));
                                bundle.putString("strdown", cookbook.getMaterialNamesByType(1));
                                bundle.putString("cancelStr", "知道了");
                                bundle.putString("okStr", "已处理完");
                                bundle.putString("uuid", list.get(i).getUuid());
                                bundle.putInt("error", 1);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                }
                SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, list.get(i).getUuid(), list.get(i).getWorkStatus(), "lastWorkstatus");

            } else {
                // Other statuses are recorded, and the cached cookbook's name is stored too.
                // Example: status 3 while cooking menu 12 stores that name; later 8 and then 6
                // with stallStatus 1 announce it.
                SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, list.get(i).getUuid(), list.get(i).getWorkStatus(), "lastWorkstatus");
                if (cookbooks != null && cookbooks.get(list.get(i).getCookingMenuId() + "") != null) {
                    SharedPreferencesUtil.addConfigInfo(Tapplication.tapp, list.get(i).getUuid(), (cookbooks.get(list.get(i).getCookingMenuId() + "")).getMenuName(), "cookMenuName");
                }
            }
        }

    }


    /**
     * Puts every argument into an extra of the "umeng_message" broadcast, limited to this app's
     * package. It is dropped when the fragment has no activity.
     */
    private void senBroadcastDialog(String source, String deviceType, String msg_type, String menu_name, String uuid, String device_name, String menu_id, String state,
                                    String menuImage, String num) {
        Intent intent = new Intent();
        intent.setAction("umeng_message");
        intent.putExtra("source", source);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("msg_type", msg_type);
        intent.putExtra("menu_name", menu_name);
        intent.putExtra("uuid", uuid);
        intent.putExtra("device_name", device_name);
        intent.putExtra("menu_id", menu_id);
        intent.putExtra("state", state);
        intent.putExtra("menuImage", menuImage);
        intent.putExtra("num", num);
        if (getActivity() != null) {
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }

    }

    /**
     * Limited to this app's package like the dialog broadcast, and dropped when there is no
     * activity.
     */
    private void senBroadcastCloseErrorDialog(String uuid) {
        Intent intent = new Intent();
        intent.setAction("Close_Pic_Dialog");
        intent.putExtra("uuid", uuid);
        if (getActivity() != null) {
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Updates the dots and calls setShowGudie(null) on the newly selected page when a member is
     * logged in.
     */
    @Override
    public void onPageSelected(final int position) {
        ViewPagerPosition = position;
        setImageBackground(ViewPagerPosition);
        XLog.d("viewpagerList", "onPageSelected：：" + position);
        if (viewpagerdeviceList.size() >= 1 && Tapplication.getMemberId() > 0) {
            viewpagerdeviceList.get(ViewPagerPosition).setShowGudie(null);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //完全停了或静止状态赋值当前编号
        if ((state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE) && list != null && list.size() > 0) {
            // A position past the end of the list leaves an empty device id.
            if (ViewPagerPosition < list.size()) {
                // curDeviceId then names the page that was swiped to.
                curDeviceId = list.get(ViewPagerPosition).getUuid();
            } else {
                curDeviceId = "";
            }
        }


    }


    /**
     * v2 初始化viewPager
     */
    private void initViewPager() {
        viewpagerdeviceList.clear();
        mViewPagerAdapter = null;
        if (list != null && list.size() != 0) {
            deviceiLayout.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            more_img.setVisibility(View.VISIBLE);
            indicator_layout.setVisibility(View.VISIBLE);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    viewpagerLayout(list.get(i), i);
                }
            }
            if (list.size() > 1) {
                // Counts only rebuilds with more than one device.
                count++;
                if (count > 2 && !isGuidShow1 && isDeviceFragShow != 0 && getActivity() != null) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guide", Context.MODE_PRIVATE);
                    int tip = sharedPreferences.getInt("DeviceListCookFragment1-0", 0);
                    if (tip == 0) {
                        //向主界面发送锁定
                        Intent intent = new Intent("lock_tab");
                        getActivity().sendBroadcast(intent);
                        isGuidShow1 = true;
                        showGuideDialog1();
                    }
                }
            }
        } else {
            deviceiLayout.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            more_img.setVisibility(View.GONE);
            indicator_layout.setVisibility(View.GONE);
            if (!isGuidShow && isDeviceFragShow != 0 && getActivity() != null) {

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("guide", Context.MODE_PRIVATE);
                int tip = sharedPreferences.getInt("DeviceListCookFragment-0", 0);
                if (tip == 0) {
                    //向主界面发送锁定
                    Intent intent = new Intent("lock_tab");
                    getActivity().sendBroadcast(intent);
                    isGuidShow = true;
                    showGuideDialog();
                }

            }
        }
        // ViewPagerPosition is kept across rebuilds so the shown page stays put after each poll,
        // unless the list has shrunk below it.
        if (ViewPagerPosition >= viewpagerdeviceList.size()) {
            // With 3 as the position and two pages left it becomes 1; with no pages it becomes 0.
            ViewPagerPosition = Math.max(0, viewpagerdeviceList.size() - 1);
        }
        device_vp.setCurrentItem(ViewPagerPosition);
        // Set on every rebuild; setOnPageChangeListener replaces the previous listener instead of
        // adding another.
        device_vp.setOnPageChangeListener(this);

        if (viewpagerdeviceList.size() >= 1 && Tapplication.getMemberId() > 0) {
            viewpagerdeviceList.get(ViewPagerPosition).setShowGudie(null);
        }
        XLog.d("viewpagerList", "ViewPagerPosition：：" + ViewPagerPosition);
    }


    /**
     * v2 设置VIewPagerLayout展示
     */
    private void viewpagerLayout(DeviceState deviceState, int position) {
        DeviceViewBase deviceView = null;
        // Device views are cached statically by uuid, so a page keeps its view across the 3 s
        // rebuilds; the cache is cleared when this fragment is destroyed. The first view created for a uuid
        // fixes the choice between DeviceView (type 100 or below) and DeviceViewStream.
        if (deviceViewMap.get(deviceState.getUuid()) != null) {
            deviceView = deviceViewMap.get(deviceState.getUuid());
        } else {
            if (getActivity() == null) {
                return;
            }

            if (deviceState.getType() <= 100) {
                deviceView = new DeviceView(getActivity().getLayoutInflater(), getActivity());
            } else {
                deviceView = new DeviceViewStream(getActivity().getLayoutInflater(), getActivity());
            }

            deviceViewMap.put(deviceState.getUuid(), deviceView);

        }

        deviceView.setDevice(deviceState, position);

        // Every callback records the device as lastScanDeviceId before acting, so replies and
        // later merges target that device.
        deviceView.registerListener(new DeviceViewBase.DeviceItemListener() {
            @Override
            public void onScanCode(DeviceState deviceState, int position) {
                lastScanDeviceId = deviceState.getUuid();
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult under SCAN_CODE.
                    startActivityForResult(intent, SCAN_CODE);

                }

            }

            @Override
            public void onWash(DeviceState deviceState, int position) {

                lastScanDeviceId = deviceState.getUuid();//赋值本次扫描的设备编号
                lastMenuId = DeviceView.WASH_MENUID;
                requestCookFood(lastScanDeviceId, lastMenuId, "");
            }

            @Override
            public void onDeepWash(DeviceState deviceState, int position) {

                lastScanDeviceId = deviceState.getUuid();//赋值本次扫描的设备编号
                lastMenuId = DeviceView.DEEPWASH_MENUID;
                requestCookFood(lastScanDeviceId, lastMenuId, "");
            }

            @Override
            public void onWorkMore(DeviceState deviceState, int position) {

                lastScanDeviceId = deviceState.getUuid();//赋值本次扫描的设备编号
                lastMenuId = DeviceView.WORKMORE_MENUID;
                requestCookFood(lastScanDeviceId, lastMenuId, "");
            }

            @Override
            public void onStop(DeviceState deviceState, int position) {

                // The waiting dialog shown here is closed by DISMISS 500 ms after a successful
                // stop, or immediately by a failure.
                manager = WaitingDialogManager.getInstance();
                manager.showWaitingDialog(getActivity(), ".");
                lastScanDeviceId = deviceState.getUuid();//赋值本次扫描的设备编号
                requestStop(lastScanDeviceId);
            }
        });
        viewpagerdeviceList.add(deviceView);
        if (getActivity() == null) {
            return;
        }

        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerDeviceAdapter(getActivity(), viewpagerdeviceList);
            device_vp.setAdapter(mViewPagerAdapter);
            mViewPagerAdapter.notifyDataSetChanged();
        } else {
            // A later page updates the adapter that the first page of this rebuild installed.
            mViewPagerAdapter.changeData(getActivity(), viewpagerdeviceList);
            mViewPagerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 初始化点
     */
    private void initIndicator() {
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        tipsList.clear();
        if (count < 2) {
            indicator_layout.removeAllViews();
            return;
        } else {
            indicator_layout.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView images = new ImageView(getActivity());
                tipsList.add(images);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 14;
                params.rightMargin = 14;
                params.gravity = Gravity.CENTER;
                images.setImageResource(R.mipmap.cook_home_point_off);
                indicator_layout.addView(images, params);
            }
            setImageBackground(ViewPagerPosition);
        }
    }


    /**
     * 设置选中的点的背景
     */
    private void setImageBackground(int selectItems) {
        if (tipsList == null || tipsList.size() <= 0) {
            return;
        }
        if (selectItems < tipsList.size()) {
            for (int i = 0; i < tipsList.size(); i++) {
                if (i == selectItems) {
                    tipsList.get(i).setImageResource(R.mipmap.cook_home_point_on);
                } else {
                    tipsList.get(i).setImageResource(R.mipmap.cook_home_point_off);
                }
            }
        }
    }

    /**
     * Points a finger image at the add-device button, sized to the button and placed at its screen
     * location. The caption is centred horizontally 10 px below it, and the OK button sits below
     * the caption plus 70 dp. With the button top at 800, button height 100 and caption height 60,
     * the OK button top is 970 px plus 70 dp.
     */
    private void showGuideDialog() {
        fragmentGuideDialog = new FragmentGuideDialog(getContext(), "DeviceListCookFragment", false);

        fragmentGuideDialog.addView(tv_add_device, new FragmentGuideDialog.OnLayoutListener() {

            @Override
            public GuideDialog.GroupGuideImageView onLayout(View v, int x, int y, int width, int height) {
                int[] screenSize = Utils.getDisplayWH(context);

                GuideDialog.GroupGuideImageView groupGuideImageView = new GuideDialog.GroupGuideImageView();
                int[] fingerSize = Utils.getWH(context, R.mipmap.guide_ck_point_startck1);
                int[] clickLocation = new int[2];
                tv_add_device.getLocationOnScreen(clickLocation);


                fingerSize[0] = tv_add_device.getWidth();
                fingerSize[1] = tv_add_device.getHeight();
                GuideDialog.GuideImageView guideImageView1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_point_startck1, false, clickLocation[0], clickLocation[1], fingerSize);
                guideImageView1.setAlpha(1);
                groupGuideImageView.addGuideImageView(guideImageView1);

                int[] addressSize = Utils.getWH(context, R.mipmap.guide_ck_point_add_word);
                GuideDialog.GuideImageView guideImageView2 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_point_add_word, false, (screenSize[0] - addressSize[0]) / 2, clickLocation[1] + fingerSize[1] + 10, addressSize);
                groupGuideImageView.addGuideImageView(guideImageView2);

                int[] okBtnSize = Utils.getWH(context, R.mipmap.guide_shop_btn_ok);
                GuideDialog.GuideImageView guideImageView3 = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true, screenSize[0] / 2 - okBtnSize[0] / 2, clickLocation[1] + addressSize[1] + fingerSize[1] + 10 + Utils.dip2px(getActivity(), 70f), okBtnSize);
                groupGuideImageView.addGuideImageView(guideImageView3);

                return groupGuideImageView;
            }
        }, false);
        fragmentGuideDialog.show();
    }


    /**
     * Centres the swipe image on the screen, with the OK button 10 px plus 70 dp below it. On a
     * 1080x1920 screen a 400x300 image sits at (340, 810), and the OK button top is 1120 px plus
     * 70 dp.
     */
    private void showGuideDialog1() {
        fragmentGuideDialog = new FragmentGuideDialog(getContext(), "DeviceListCookFragment1", false);

        fragmentGuideDialog.addView(tv_add_device, new FragmentGuideDialog.OnLayoutListener() {

            @Override
            public GuideDialog.GroupGuideImageView onLayout(View v, int x, int y, int width, int height) {
                int[] screenSize = Utils.getDisplayWH(context);

                GuideDialog.GroupGuideImageView groupGuideImageView = new GuideDialog.GroupGuideImageView();
                int[] fingerSize = Utils.getWH(context, R.mipmap.guide_ck_slip);
                GuideDialog.GuideImageView guideImageView1 = new GuideDialog.GuideImageView(R.mipmap.guide_ck_slip, false, (screenSize[0] - fingerSize[0]) / 2, (screenSize[1] - fingerSize[1]) / 2, fingerSize);
                groupGuideImageView.addGuideImageView(guideImageView1);

                int[] okBtnSize = Utils.getWH(context, R.mipmap.guide_shop_btn_ok);
                GuideDialog.GuideImageView guideImageView3 = new GuideDialog.GuideImageView(R.mipmap.guide_shop_btn_ok, true, screenSize[0] / 2 - okBtnSize[0] / 2, (screenSize[1] + fingerSize[1]) / 2 + 10 + Utils.dip2px(getActivity(), 70f), okBtnSize);
                groupGuideImageView.addGuideImageView(guideImageView3);

                return groupGuideImageView;
            }
        }, false);
        fragmentGuideDialog.show();
    }

    /**
     * 获取绑定引导开关
     */
    private void setOnOff() {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("code", "bindingGuidelines");
        JsonHttpResponseHandler jsonListener = new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                Constant.bindingGuidelines = 0;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObj) {
                super.onSuccess(statusCode, headers, jsonObj);
                // retObj is read as a string and parsed as a list of OnOffBean; only the first
                // element is checked.
                List<OnOffBean> lst = FastJsonUtil.getObjects(JSON.parseObject(jsonObj.toString()).getString("retObj"), OnOffBean.class);
                if (lst != null && lst.size() >= 1 && lst.get(0) != null) {
                    OnOffBean bean = lst.get(0);
                    if (bean.getCode().equals("bindingGuidelines") && bean.getOnOff() == 0) {
                        Constant.bindingGuidelines = 0;

                    } else if (bean.getCode().equals("bindingGuidelines") && bean.getOnOff() == 1) {
                        Constant.bindingGuidelines = 1;
                    }
                }
            }
        };

        AsyncHttpUtil.post(Constant.onOffList, params, jsonListener);
    }

    /**
     * Opens the full-water-tank reminder for the device of the last cook command, held in the uuid
     * field, with skipType 2. Tapplication.isDlgShowing is set to true before the screen starts.
     */
    private void setAddWaterDialog(String menuName) {

        Intent intent = new Intent(getActivity(), FloatPicDialog.class);
        Bundle bundle = new Bundle();
        bundle.putString("content", "烹饪" + menuName + "用水量较多\n水箱水量不足会导致烹饪中途缺水");
        bundle.putInt("canHandle", 0);
        bundle.putInt("drawable", R.mipmap.ck_error_pic_needwater);
        bundle.putString("title", "请将水箱加满饮用水");
        bundle.putInt("skipType", 2);
        bundle.putString("cancelStr", "我知道了");
        bundle.putString("okStr", "已处理完");
        bundle.putString("uuid", uuid);
        Tapplication.isDlgShowing = true;
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
