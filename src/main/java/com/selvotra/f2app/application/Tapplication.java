/*
 * Holds the app's process-wide state and helpers. Static session data is kept in SharedPreferences
 * files, while device and menu identifiers live in memory, and the endpoint URL strings are built
 * from three base URLs. onCreate publishes the instance in the static tapp, reads the channel
 * meta-data, wires push handlers and opens five preference files. Static getters such as getToken
 * read those files, so they need onCreate to have run first. Two worker threads run in the
 * background: circThread polls device dynamic status until stopped, and SendThread waits, then
 * broadcasts weak-wifi offline devices from the static list.
 */
package com.selvotra.f2app.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Manager.AppManager;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Util.AliyunOSSClientUitl;
import com.selvotra.f2app.Util.AsyncBitmapLoader;
import com.selvotra.f2app.Util.CrashHandler;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.MenuDetailsImageInfo;
import com.selvotra.f2app.bean.CookbookInfo;
import com.selvotra.f2app.bean.CookbookMaterialDto;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.ShopBean;
import com.selvotra.f2app.bean.F2Bean.TipsBean;
import com.selvotra.f2app.bean.MenuDetailsBean;
import com.selvotra.f2app.bean.PutDotMenuState;
import com.selvotra.f2app.bean.ShoppingBasket;
import com.selvotra.f2app.message.MessageHandler;
import com.selvotra.f2app.message.NotificationClickHandler;
import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;




/**
 * Extends MultiDexApplication so classes can load from more than one dex file. Most members are
 * static, so any class can reach them without holding the instance.
 */
public class Tapplication extends MultiDexApplication {
    public static boolean isNumberOne = false;
    public static boolean isHotFooding = false;
    public static long lastMenuid = 0;

    /**
     * Each dialog has its own pair of methods. showDialog and dismissDialog use mProgressDialog,
     * and showDialog2 and dismissDialog2 use mProgressDialog2, so the two never affect each other.
     */
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialog2;

    /**
     * Measured once in onCreate from the default display, in pixels, and never refreshed
     * afterwards.
     */
    public int screenWidth;
    public int screenHeight;


    public ArrayList<ShoppingBasket> groupList = new ArrayList<ShoppingBasket>();
    public ArrayList<CookbookMaterialDto> materialList = new ArrayList<CookbookMaterialDto>();
    public ArrayList<ArrayList<CookbookMaterialDto>> chlidList = new ArrayList<ArrayList<CookbookMaterialDto>>();
    /**
     * Built when the instance is created, from the external storage root plus a fixed sub-path.
     */
    public String LOCALCOOK_PATH = Environment.getExternalStorageDirectory() + "/vendor/菜谱";

    public ArrayList<MenuDetailsImageInfo> cookbookImagelList = new ArrayList<>();

    public List<DeviceState> deviceStateList = new ArrayList<>();
    /**
     * Activities registered through addActivity, used only by finishActivitysExcept. AppManager
     * keeps its own separate record of the same activities.
     */
    private List<Activity> mList = new LinkedList<Activity>();

    private PushAgent mPushAgent;

    /**
     * Sleep in milliseconds between polling rounds of circThread. It is read on that thread and
     * written from setCirculationCheckDeviceStatusParameter, hence volatile. Until it is set it is
     * 0, so rounds run back to back.
     */
    private volatile long CirculationTime;
    /**
     * Boxed and null until setCirculationCheckDeviceStatusParameter runs. circThread unboxes it
     * after its first round, so that setter must be called before a started thread finishes its
     * first sleep.
     */
    private volatile Boolean isDeviceStatus;
    /**
     * The running poller, or null. circThread keeps looping only while it is still the thread
     * stored here.
     */
    private volatile circThread mCircThread;
    /**
     * Reused by handleWifi while alive, so at most one pending wifi report runs at a time.
     */
    private SendThread sendThread = null;

    /**
     * Registers the activity with AppManager and with the local mList. The purge works on mList
     * only; finishing an activity does not remove it, so entries leave only after they report
     * destroyed.
     */
    public void addActivity(Activity activity) {
        AppManager.getInstance().addActivity(activity);
        // screens destroyed since the last add leave the list, so it holds no dead screen
        for (Iterator<Activity> it = mList.iterator(); it.hasNext(); ) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        mList.add(activity);
    }

    /**
     * Delegates the whole shutdown to AppManager.appExit with this application as context.
     */
    public void exit() {
        AppManager.getInstance().appExit(this);
    }

    /**
     * Finishes every recorded activity whose component name string does not contain name as a
     * substring; for example, name "MainActivity" keeps any activity whose class name includes it.
     * Finished activities stay in mList until the next addActivity purges them. The first
     * exception stops the loop and is only printed.
     */
    public void finishActivitysExcept(String name) {
        try {
            try {
                for (Activity activity : mList) {
                    if (activity != null) {
                        int index = activity.getComponentName().toString().indexOf(name);
                        if (index < 0) {
                            activity.finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }

    // Replaces ${deviceUrl}, ${snsUrl} and ${loginUrl} placeholders in the String fields
    private void setStaticProperty() {
        for (Field itemF : this.getClass().getDeclaredFields()) {
            if (itemF.getType().getName().equalsIgnoreCase("java.lang.String")) {
                String item = itemF.getName();
                try {
                    Object obj = itemF.get(item);
                    if (obj instanceof String) {
                        String v = (String) obj;
                        if (v != null) {
                            v = v.replaceAll("\\$\\{deviceUrl\\}", deviceUrl);
                            v = v.replaceAll("\\$\\{snsUrl\\}", SNSUrl);
                            v = v.replaceAll("\\$\\{loginUrl\\}", LoginUrl);
                            itemF.set(item, v);
                        }
                    }
                } catch (IllegalArgumentException | IllegalAccessException e) {
                }
            }
        }
    }


    /**
     * Public flag with no logic here; callers read and write it directly.
     */
    public static boolean isDeviceManager = false;

    /**
     * In-memory only, so it is empty again after the process restarts. add does not check for
     * duplicates, and lookup uses String.equals, so a null uuid never matches a stored non-null
     * one.
     */
    private static List<String> ignoreUpdateDeviceList = new ArrayList<String>();

    public static boolean isDeviceUpdateIgnore(String uuid) {
        return ignoreUpdateDeviceList.contains(uuid);
    }

    public static void addIgnoreUpdateDevice(String uuid) {
        ignoreUpdateDeviceList.add(uuid);
    }

    /**
     * Returns "ch00" until onCreate reads the manifest meta-data. If the key is absent,
     * Bundle.getString yields null and that null is returned.
     */
    public static String getChannelNum() {
        return channelNum;
    }

    private static String channelNum = "ch00";

    /**
     * Static switch set and cleared by the two methods below. It starts false and is not
     * persisted.
     */
    private static boolean homePageAsLoginSuccessPage = false;

    public static void enableHomePageAsLoginSuccessPage() {
        homePageAsLoginSuccessPage = true;
    }

    public static void disableHomePageAsLoginSuccessPage() {
        homePageAsLoginSuccessPage = false;
    }

    public static boolean isHomePageAsLoginSuccessPage() {
        return homePageAsLoginSuccessPage;
    }

    /**
     * Starts true and can only be turned off in this class, since no method sets it back to true.
     */
    private static boolean showNofificationsConfirm = true;

    public static boolean hasShowNofificationsConfirm() {
        return showNofificationsConfirm;
    }

    public static void disableShowNofificationsConfirm() {
        showNofificationsConfirm = false;
    }

    /**
     * The order matters here. tapp is set first because static helpers dereference it, and the
     * preference handles must exist before any static getter such as getToken or getMemberId is
     * called.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Only the first instance is kept, so a second onCreate in the same class loader does not
        // replace it.
        if (tapp == null) {
            tapp = this;
        }

        // Reads the channel name from application meta-data. A missing package is ignored and the
        // default remains; a null metaData bundle is not caught here.
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channelNum = appInfo.metaData.getString("channelNum");
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Debug mode is turned on unconditionally. Notification clicks and custom messages go to
        // the two handlers set next.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler());
        mPushAgent.setMessageHandler(new MessageHandler());

        // Kept for IMEI(), which reads the device id through it.
        tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);

        utils = new Utils();
        mAsyncBitmapLoader = new AsyncBitmapLoader(getApplicationContext());



        // Each handle opens a named private preference file: user session, reserved login data,
        // generic strings, the cooked uuid/menu pair, and the made-menu id list.
        sp = getSharedPreferences(
                Tapplication.USER_INFO_NAME, Activity.MODE_PRIVATE);
        spReserve = getSharedPreferences(
                Tapplication.USER_INFO_RESERVEE, Activity.MODE_PRIVATE);
        spData = getSharedPreferences(
                Tapplication.COMM_DATA, Activity.MODE_PRIVATE);
        saveUuidSp = getSharedPreferences(Tapplication.COOKED_UUID,
                Context.MODE_PRIVATE);
        saveMakedSp = getSharedPreferences(
                Tapplication.MAKED_MENU_IMFORMATION, Context.MODE_PRIVATE);
        // getWidth and getHeight give the current display size in pixels at startup.
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // The crash handler is installed only when this process's name equals the package name.
        // Other processes of the same app skip it.
        if (isCurrentAppProcess()) {
            CrashHandler.getInstance().init(tapp);
        }

        mAliyunOSSClientUitl = new AliyunOSSClientUitl(getApplicationContext());
    }

    /**
     * Converts with integer arithmetic, densityDpi * dp / 160, truncating toward zero. At 480 dpi,
     * 10 dp gives 30 px; at 240 dpi, 3 dp gives 720 / 160 = 4.5, truncated to 4.
     */
    public int getPixelsFromDp(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi * dp / 160;
    }

    /**
     * Matches this process's pid and also requires the process name to equal the package name. A
     * secondary process with the same pid check fails on the name and returns false.
     */
    private boolean isCurrentAppProcess() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        for (RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == pid && getPackageName().equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The key is held in memory only and resets to "" when the process restarts.
     */
    public static String getTrustKey() {
        return TrustKey;
    }

    public static void setTrustKey(String key) {
        Tapplication.TrustKey = key;
    }

    /**
     * Needs onCreate to have set tm, and the phone-state permission for getDeviceId.
     */
    public static String IMEI() {
        return tm.getDeviceId();
    }

    public static String getIP() {
        return IP;
    }

    public static void setIP(String iP) {
        IP = iP;
    }

    /**
     * Stored in the reserve file, which logout does not clear, so the last account and password
     * survive a logout.
     */
    public static String getLastAccount() {
        return spReserve.getString(Tapplication.LAST_ACCOUNT, "");
    }

    public static void setLastAccount(String lastAccount) {
        spReserve.edit().putString(Tapplication.LAST_ACCOUNT, lastAccount).commit();
    }

    public static String getLastPassword() {
        return spReserve.getString(Tapplication.LAST_PSW, "");
    }

    public static void setLastPassword(String lastPassword) {
        spReserve.edit().putString(Tapplication.LAST_PSW, lastPassword).commit();
    }

    /**
     * Stored as an int by setMemberId and widened to long on read. 0 means unset, which is also
     * what logout leaves.
     */
    public static long getMemberId() {
        return sp.getInt(Tapplication.MEMBER_ID, 0);
    }

    public static String getPosition() {
        return sp.getString(Tapplication.POSITION, "");
    }

    /**
     * A null position is ignored and the previously stored value stays.
     */
    public static void setPosition(String position) {
        if (position == null) {
            return;
        }
        Editor spEditor = sp.edit();
        spEditor.putString(Tapplication.POSITION, position);
        spEditor.commit();
    }

    public static void setMemberId(int memberId) {
        Editor spEditor = sp.edit();
        spEditor.putInt(Tapplication.MEMBER_ID, memberId);
        spEditor.commit();
    }

    /**
     * Returns "" when no token is stored or after logout.
     */
    public static String getToken() {
        return sp.getString(Tapplication.TOKEN, "");
    }

    /**
     * A null token is ignored, so it cannot be used to clear the stored token; logout does that.
     */
    public static void setToken(String token) {
        if (token == null) {
            return;
        }
        Editor spEditor = sp.edit();
        spEditor.putString(Tapplication.TOKEN, token);
        spEditor.commit();
    }

    /**
     * Read with "" as the default; this class never writes that key.
     */
    public static String getTicketGrantingTicket() {
        return sp.getString(Tapplication.TICKET_GRANTING_TICKET, "");
    }

    /**
     * setMemberId(0) commits first, then clear wipes the whole UserInfo file. That includes token,
     * position, splash, shop id and every key written by setLastWifiRssi, because those share the
     * same file.
     */
    public static void logout() {
        setMemberId(0);
        Editor spEditor = sp.edit();
        spEditor.clear();
        spEditor.commit();
    }

    public static String getNewName() {
        return sp.getString(Tapplication.NAME, "");
    }

    /**
     * Returns "" when no splash value is stored; setSPLASH ignores null.
     */
    public static String getSPLASH() {
        return sp.getString(Tapplication.SPLASH, "");
    }

    public static void setSPLASH(String splash) {
        if (splash == null) {
            return;
        }
        Editor spEditor = sp.edit();
        spEditor.putString(Tapplication.SPLASH, splash);
        spEditor.commit();
    }

    /**
     * Read as long, with 0 when unset or after logout.
     */
    public static long getShopId() {
        return sp.getLong(Tapplication.SP_SHOPID, 0);
    }

    public static void setShopId(long shopId) {
        Editor spEditor = sp.edit();
        spEditor.putLong(Tapplication.SP_SHOPID, shopId);
        spEditor.commit();
    }


    /**
     * These device, menu and password values are plain static fields, not persisted, so they reset
     * when the process restarts.
     */
    public static String getDevicesId() {
        return UUID;
    }

    public static void setDevicesId(String devicesId) {
        UUID = devicesId;
    }

    public static String getDeviceNum() {
        return deviceNum;
    }

    public static void setDeviceNum(String deviceNum) {
        Tapplication.deviceNum = deviceNum;
    }

    public static long getMenuId() {
        return MenuId;
    }

    public static void setMenuId(long dishId) {
        MenuId = dishId;
    }

    public static long getCommendId() {
        return CommendId;
    }

    public static void setCommendId(long commendId) {
        CommendId = commendId;
    }

    public static String getNewPassword() {
        return newPassword;
    }

    public static void setNewPassword(String newPassword) {
        Tapplication.newPassword = newPassword;
    }

    public static String getOldPassword() {
        return oldPassword;
    }

    public static void setOldPassword(String oldPassword) {
        Tapplication.oldPassword = oldPassword;
    }


    /**
     * Treats ip as an unsigned 32-bit value with the most significant byte first. Bytes a, b, c, d
     * from high to low give "a.b.c.d". The first part is not masked, so input must stay within
     * 0..2^32-1, or that part exceeds 255.
     */
    public static String longToIp(long ip) {
        StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf((ip >>> 24)));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x00FFFFFF) >>> 16));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x0000FFFF) >>> 8));
        sb.append(".");
        sb.append(String.valueOf((ip & 0x000000FF)));
        return sb.toString();
    }

    /**
     * Prints the lowest byte first, matching the little-endian int from WifiInfo.getIpAddress.
     * Each part is masked to 0..255, so negative ints still give valid parts.
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * Returns "" when wifi is off or there is no connection info. Android reports named networks
     * wrapped in double quotes, so those are stripped; a value of length 2 or less, or without
     * both quotes, is returned unchanged.
     */
    public static String getSSid() {
        WifiManager mWifiManager = (WifiManager) Tapplication.tapp.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            android.net.wifi.WifiInfo info = mWifiManager.getConnectionInfo();
            if (mWifiManager != null) {
                android.net.wifi.WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String ss = wifiInfo.getSSID();
                    if (ss.length() > 2 && ss.charAt(0) == '"' && ss.charAt(ss.length() - 1) == '"') {
                        return ss.substring(1, ss.length() - 1);

                    } else {
                        return ss;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns "" when the BSSID is null or contains "none". The "wifi" check runs before quotes
     * are stripped, so only an unquoted "wifi" falls back to the no-argument version, which uses
     * tapp instead of the given context. Any exception also yields "".
     */
    public static String getSSid(Context context) {
        try {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
                WifiInfo info = mWifiManager.getConnectionInfo();
                if (mWifiManager != null) {
                    WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String ss = wifiInfo.getSSID();
                        String bid = wifiInfo.getBSSID();
                        if (bid == null || bid.indexOf("none") >= 0) {
                            return "";
                        }
                        if (!ss.equals("wifi")) {
                            if (ss.length() > 2 && ss.charAt(0) == '"' && ss.charAt(ss.length() - 1) == '"') {
                                return ss.substring(1, ss.length() - 1);

                            } else {
                                return ss;
                            }
                        } else {
                            return getSSid();
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String wifiState() {
        WifiManager mWifiManager = (WifiManager) Tapplication.tapp.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return intToIp(wifiInfo.getIpAddress());
            }
        }
        return "";
    }

    // Optional params: gravity (1 value) or gravity with x/y offsets (3 values); with 4 values the 4th is the duration
    public static void showErrorToast(String text, int... params) {
        if (toast != null) {
            try {
                toast.cancel();
            } catch (Exception e) {
            }
            toast = null;
        }
        try {
            LayoutInflater inflater = (LayoutInflater) tapp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.custom_tips, null);
            TextView tipsText = (TextView) layout.findViewById(R.id.custom_tips_text);
            tipsText.setText(text);
            toast = new Toast(tapp.getApplicationContext());
            if (params != null) {
                if (params.length > 0 && params.length < 4) {
                    if (params.length == 3) {
                        toast.setGravity(params[0], params[1], params[2]);
                    } else {
                        toast.setGravity(params[0], 0, 0);
                    }
                }
                if (params.length == 4) {
                    toast.setDuration(params[3]);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.setView(layout);
            }
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Creates and shows a dialog only when none exists. If one exists and is showing, only the
     * message changes. If one exists but was hidden without dismissDialog, nothing happens until
     * dismissDialog resets it to null. The context must be able to host a dialog window.
     */
    public void showDialog(String message, Context context) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context, R.style.confirmDialog);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } else if (mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        }
    }

    /**
     * Unlike showDialog, this reuses the same instance and calls show on every call, updating the
     * message each time.
     */
    public void showDialog2(String message, Context context) {
        if (mProgressDialog2 == null) {
            mProgressDialog2 = new ProgressDialog(context, R.style.confirmDialog);
        }
        mProgressDialog2.setMessage(message);
        mProgressDialog2.setCanceledOnTouchOutside(false);
        mProgressDialog2.setCancelable(false);
        mProgressDialog2.show();
    }

    /**
     * Nulling the field makes the next showDialog2 build a fresh dialog bound to whatever context
     * it is given then.
     */
    public void dismissDialog2() {
        if (mProgressDialog2 != null) {
            mProgressDialog2.dismiss();
        }
        mProgressDialog2 = null;
    }

    /**
     * Always nulls the field, even if the dialog was not showing, so the next showDialog creates a
     * new one.
     */
    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Looks only at the single most recent task. It returns true only when that task's top
     * activity belongs to another package, and false when the list is empty.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            if (!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a poller only when none is registered; later calls while one runs are ignored,
     * including their arguments. The thread keeps the given list reference and reads its size each
     * round.
     */
    public void circulationCheckDeviceStatus(RemotePresenter presenter, ArrayList<PutDotMenuState> menuList) {
        if (mCircThread == null) {
            mCircThread = new circThread(presenter, menuList);
            mCircThread.start();
        }
    }

    /**
     * Setting false nulls mCircThread, so the running thread exits after its current sleep, and
     * the next circulationCheckDeviceStatus can start a new one. Setting true does not start
     * anything. A new time takes effect at the next sleep.
     */
    public void setCirculationCheckDeviceStatusParameter(boolean deviceStatus, long circulationTime) {
        isDeviceStatus = deviceStatus;
        CirculationTime = circulationTime;
        if (!isDeviceStatus) {
            mCircThread = null;
        }
    }

    /**
     * Plain static storage for two pixel heights, 0 until set.
     */
    public static int getTitleHeight() {
        return titleHeight;
    }

    public static void setTitleHeight(int titleHeight) {
        Tapplication.titleHeight = titleHeight;
    }

    public static int getNavHeight() {
        return navHeight;
    }

    public static void setNavHeight(int navHeight) {
        Tapplication.navHeight = navHeight;
    }

    // Broadcasts the names of offline devices whose wifi signal is below MINWIFI
    private static void noticeWifi() {
        Iterator<DeviceState> iterator = list.iterator();
        String notice = "设备：";
        boolean found = false;
        while (iterator.hasNext()) {
            DeviceState state = iterator.next();
            if (state.getOnlineStatus() != 1 && state.getWifi() < MINWIFI) {
                if (state.getDeviceName() != null && !state.getDeviceName().trim().equals("")) {
                    notice = notice + (found ? "，" : "") + state.getDeviceName();
                    found = true;
                } else {
                    notice = notice + (found ? "，" : "") + state.getUuid();
                    found = true;
                }
            }
        }
        if (found) {
            Intent intent = new Intent();
            intent.setAction(Tapplication.NOTICE_WIFI);
            intent.putExtra("notice", notice);
            tapp.sendBroadcast(intent);
        }
    }

    /**
     * Only the stored uuid is trimmed, not the argument. A stored " ab " matches "ab", but an
     * argument " ab" does not match. An empty list or null argument gives false.
     */
    public boolean isUuidInList(String uuid) {
        if (list == null || list.size() < 1 || uuid == null) {
            return false;
        }
        Iterator<DeviceState> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUuid().trim().equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When a report is already pending, only its target changes; seconds already counted are kept.
     * Example: a call with 8000 then a call with 12000 three seconds later reports 12 s after the
     * first call, not after the second. Below 1000 ms the target is 0, so it reports almost at
     * once.
     */
    public void handleWifi(int millis) {
        if (sendThread != null && sendThread.isAlive()) {
            sendThread.setTime(millis);
        } else {
            sendThread = new SendThread(millis);
            sendThread.start();
        }
    }

    /**
     * Loads from disk only when the current info is null or has menuId below 1. A failed load
     * leaves cookbookInfo null, so the next call retries.
     */
    public static void setLocalCookbookInfo(long menuId) {
        if (cookbookInfo == null || cookbookInfo.getMenuId() < 1) {
            cookbookInfo = getSaveCookbookDetails(menuId);
        }
    }

    /**
     * No separator is added after path, so for menuId 42 the file name ends in
     * "X16MenusFoodBasket42.txt". Lines are joined without newlines, which keeps JSON intact. The
     * result is null when the file is missing, unreadable or has no matching entry. A JSON parse
     * error is not caught and reaches the caller.
     */
    private static CookbookInfo getSaveCookbookDetails(long menuId) {
        CookbookInfo info = null;
        File file = new File(path + "FoodBasket" + menuId + ".txt");
        if (!file.exists()) {
            return null;
        }
        String content = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    content = content + line;
                }
                reader.close();
                info = parserJson(content, menuId);
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return info;
    }

    /**
     * Expects a top-level object with a "retObj" array and returns the first element whose menuId
     * equals the argument. The result is null when the array is absent or nothing matches.
     */
    private static CookbookInfo parserJson(String json, long menuId) {
        JSONArray retObj = JSON.parseObject(json.toString()).getJSONArray("retObj");
        List<CookbookInfo> infoList = new ArrayList<>();
        if (retObj != null && retObj.toJSONString() != null) {
            infoList = FastJsonUtil.getObjects(retObj.toJSONString(), CookbookInfo.class);
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                if (menuId == infoList.get(i).getMenuId()) {
                    return infoList.get(i);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The key is chosen by the caller and stored in the session file, so logout erases these
     * values too. The default is 0.
     */
    public static int getLastWifiRssi(String key) {
        return sp.getInt(key, 0);
    }

    public static void setLastWifiRssi(String key, int rssi) {
        sp.edit().putInt(key, rssi).commit();
    }

    /**
     * Stores the uuid and menuId as one pair; getSaveUuidSp and getMakedMenuImformationSpMenuId
     * read them back.
     */
    public void setSaveUuidSp(String uuid, long menuId) {
        Editor editor = saveUuidSp.edit();
        editor.putString("uuid", uuid);
        editor.putLong("menuId", menuId);
        editor.commit();
    }

    public void setSaveString(String key, String value) {
        Editor editor = spData.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a key that was never stored.
     */
    public String getSaveString(String key) {
        return spData.getString(key, "");
    }

    public void clearSaveUuidSp() {
        saveUuidSp.edit().clear().commit();
    }

    /**
     * Returns null, not "", when no uuid is stored or after clearSaveUuidSp.
     */
    public String getSaveUuidSp() {
        return saveUuidSp.getString("uuid", null);
    }

    /**
     * Reads the menuId written by setSaveUuidSp, from the cooked-uuid file, with 0 when absent.
     */
    public long getMakedMenuImformationSpMenuId() {
        return saveUuidSp.getLong("menuId", 0);
    }

    /**
     * Writes the count under "size" and each id under "menuId" plus its index. Shorter lists leave
     * old higher keys behind, but readers stop at size. Storing [5,7,9] then [4] gives size 1, so
     * only menuId0 = 4 is read.
     */
    public void setMakedMenuImformationSp(ArrayList<Long> menuIds) {
        Editor editor = saveMakedSp.edit();
        editor.putInt("size", menuIds.size());
        for (int i = 0; i < menuIds.size(); i++) {
            editor.remove("menuId" + i);
            editor.putLong("menuId" + i, menuIds.get(i));
        }
        editor.commit();
    }

    public void clearMakedMenuImformationSp() {
        saveMakedSp.edit().clear().commit();
    }

    /**
     * Clears the caller's list and refills it in stored order, returning that same list. A null
     * argument returns null, and a stored count of 0 leaves it empty.
     */
    public ArrayList<Long> getMakedMenuImformationSpSize(ArrayList<Long> menuIds) {
        if (menuIds == null) {
            return null;
        }
        menuIds.clear();
        int size = saveMakedSp.getInt("size", 0);
        for (int i = 0; i < size; i++) {
            menuIds.add(saveMakedSp.getLong("menuId" + i, 0));
        }
        return menuIds;
    }

    // Waits the given time in whole seconds, then reports devices with weak wifi
    private class SendThread extends Thread {
        private int time = 8;

        public SendThread(int millis) {
            // Integer division truncates, so 2500 ms becomes 2 seconds.
            time = millis / 1000;
        }

        public void setTime(int millis) {
            time = millis / 1000;
        }

        @Override
        public void run() {
            // The target is re-read after each one-second sleep, so setTime can extend or shorten
            // a pending wait. An interrupt neither stops nor delays the count.
            int elapsed = 0;
            while (elapsed < time) {
                elapsed++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            noticeWifi();
        }
    }

    /**
     * The do-while runs at least one round even if polling was stopped before the thread started.
     * Each round asks the presenter for the dynamic status of each entry's device uuid, then
     * sleeps CirculationTime milliseconds.
     */
    class circThread extends Thread {
        RemotePresenter mRemotePresenter;
        ArrayList<PutDotMenuState> menuList;

        public circThread(RemotePresenter mRemotePresenter, ArrayList<PutDotMenuState> menuList) {
            this.mRemotePresenter = mRemotePresenter;
            this.menuList = menuList;
        }

        @Override
        public void run() {
            do {
                for (int i = 0; i < menuList.size(); i++) {
                    mRemotePresenter.requestDeviceDynamicStatus(menuList.get(i).getDeviceState().getUuid());
                }
                try {
                    Thread.sleep(CirculationTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (isDeviceStatus && mCircThread == this);
        }
    }

    /**
     * Set in onCreate and used only by IMEI().
     */
    private static volatile TelephonyManager tm = null;

    /**
     * The single application instance. getSSid(), wifiState, showErrorToast and noticeWifi
     * dereference it, so they must not run before onCreate.
     */
    public static volatile Tapplication tapp = null;

    private static int Cooking;
    public static String localUUid;

    private static volatile String UUID = "";
    private static String IP = "";
    private static volatile String TrustKey = "";

    private static volatile String deviceNum = "";

    private static long MenuId = 0;
    private static long CommendId = 0;
    private static volatile String newPassword = "";
    private static volatile String oldPassword = "";

    public static String Device_Name = "";

    public static long defultMenuId = 0;
    public static boolean diffViewState = false;

    /**
     * Null until onCreate assigns them, so every preference-backed static method depends on
     * onCreate having run.
     */
    private static volatile SharedPreferences sp = null;
    private static volatile SharedPreferences spReserve = null;
    private static volatile SharedPreferences spData = null;
    private static volatile SharedPreferences saveUuidSp = null;
    private static volatile SharedPreferences saveMakedSp = null;
    private static volatile SharedPreferences friedDishSp = null;
    public static int interfaceEntrance = -1;

    /**
     * Starts as an empty instance, which setLocalCookbookInfo replaces when its menuId is below 1.
     */
    public static CookbookInfo cookbookInfo = new CookbookInfo();

    public volatile static AliyunOSSClientUitl mAliyunOSSClientUitl = null;
    public volatile static AsyncBitmapLoader mAsyncBitmapLoader = null;
    public volatile static Utils utils = null;

    private static int titleHeight = 0;
    private static int navHeight = 0;

    public static final int COOK_COMPLETE_BACK = 100;
    public static final int RemotePost = 8888;
    public static final int UDPPort = 9999;
    public static final int localPost = 12178;
    public static final int COOK_BACK = 1;

    /**
     * The single toast shown by showErrorToast, cancelled before each new one.
     */
    private static volatile Toast toast = null;

    /**
     * These strings serve as preference keys, preference file names and broadcast actions.
     * Changing one breaks data written under the old value.
     */
    public static final String LOGIN_SUCESS = "login_sucess";
    public static final String LOGIN_ERROR = "LoginError";
    public static final String NAME = "name";
    public static final String NOTICE_WIFI = "notic_wifi";
    public static final String TICKET_GRANTING_TICKET = "tgt";
    public static final String TOKEN = "token";
    public static final String LAST_ACCOUNT = "lastAccount";
    public static final String LAST_PSW = "lastPassword";
    public static final String MEMBER_ID = "memberId";
    public static final String POSITION = "position";
    public static final String SP_SHOPID = "last_shopid";
    public static final String USER_INFO_NAME = "UserInfo";
    public static final String USER_INFO_RESERVEE = "UserInfo_Reserve";
    public static final String COMM_DATA = "comm_data";
    public static final String SPLASH = "splash_img";
    public static final String BIND_SUCESS = "bind_sucess";
    public static final String PAY_SUCESS = "pay_sucess";
    public static final String PAY_FAILED = "pay_failed";
    public static final String POI_SUCESS = "poi_sucess";
    public static final String LOCAL_ERROR = "local_error";
    public static final String COOK_MENU = "cook_Menu";
    public static final String TEMP_ERROR = "temp_error";
    public static final String DEVICE_SEASON_LEAK = "deviceSeasonLeak";
    public static final String REMOVE_REDDOT = "removeRedDot";
    public static final String EXIT = "exit";
    public static final String DELETE_COOK = "deletecook";
    public static final String COOK_COMPLETE = "cookComplete";
    public static final String DEVICERUNSTATUS = "deviceRunStatus";
    public static final String HOT_COOK = "hotCook";
    public static final String FRIED_DISH = "friedDish";
    public static final String COOKED_UUID = "cookedUuid";
    public static final String MAKED_MENU_IMFORMATION = "makedMenuImformation";
    public static final String CLOSE_DIALOG = "Close_Dialog";
    public static final String CLOSE_PICDIALOG = "Close_Pic_Dialog";
    public static final String NICK_NAME = "nickname";
    public static final String UMENG_MESSAGE = "umeng_message";
    public static final String UMENG_MESSAGE_LAB_SUCC = "umeng_message_Lab_cook_success";
    public static final String CHANGE_MAINTAB = "change_maintab";
    public static final String LOCK_TAB = "lock_tab";
    /**
     * noticeWifi reports a device when its wifi reading is strictly below this value.
     */
    public static final int MINWIFI = 50;

    public static boolean FIRST_WIFI = true;
    public static int connectTimeOut = 15;
    public static List<DeviceSimpleState> deviceSimpleStates = new ArrayList<>();
    public static boolean isDownpotEnd = false;
    public static boolean isShowHttpDialog = false;
    public static boolean isHttpError = false;
    public static int localDeviceOnlineStatus = -1;
    public static String UDPIp = "0.0.0.0";
    public static boolean isLogining = false;
    public static boolean isDlgShowing = false;

    public static AddressBean addressBean = null;
    public static AddressBean selectAddress = null;
    public static ShopBean shop = new ShopBean();
    public static String lat = "0";
    public static String lng = "0";

    public static int payPassword = 0;
    public static long lastShopID = -1;
    /**
     * Shared device list read by noticeWifi and isUuidInList; callers fill and replace it.
     */
    public static List<DeviceState> list = new ArrayList<>();
    public static List<DeviceState> LabList = new ArrayList<>();
    public static List<TipsBean> tipList = new ArrayList<>();
    public static List<TipsBean> tipListStream = new ArrayList<>();

    /**
     * Base URLs. Each endpoint below is concatenated once during class initialization, so changing
     * a base later does not update them. They must stay declared above the endpoints that use
     * them, or the concatenation would read null.
     */
    public static String deviceUrl = "http://web.vendor.example:9999/device-interface/";
    public static String SNSUrl = "http://web.vendor.example:9999/vendor-sns/";
    public static String LoginUrl = "http://web.vendor.example:9999/vendor-cas-oauth/";

    public static String RemoteIp = "203.0.113.6";


    public static String clientid = "";

    public static boolean hasNewMenu = false;

    public static String bindDevices = deviceUrl + "device/bind";
    public static String bindDevicesId = deviceUrl + "device/bindByBarcode";
    public static String unbindDevices = deviceUrl + "device/unbind";
    public static String deivcesListUrl = SNSUrl + "member/device";
    public static String menuListUrl = SNSUrl + "member/menu";
    public static String stopUrl = deviceUrl + "device/stop";

    public static String washDeviceUrl = deviceUrl + "device/clean";

    public static String cleanResultUrl = deviceUrl + "device/cleanResult";

    public static String washUrl = deviceUrl + "device/wash";

    public static String washResultUrl = deviceUrl + "device/washResult";
    public static String runUrl = deviceUrl + "device/run";
    public static String pauseUrl = deviceUrl + "device/pause";

    public static String exportFoodUrl = deviceUrl + "device/export";
    public static String cookFoodUrl = deviceUrl + "device/cooking";


    public static String shareUrl = deviceUrl + "device/share";

    public static String cancelShareUrl = deviceUrl + "device/cancelShare";
    public static String cancelShareSelfUrl = deviceUrl + "device/cancelShareShared";

    public static String downloadCookbookUrl = deviceUrl + "device/downloadCookbook";
    public static String hotFoodTimeUrl = SNSUrl + "sns/heatTime";
    public static String changeLocalModeUrl = deviceUrl + "device/switch";
    public static String burnUpgradeUrl = deviceUrl + "device/update";
    public static String burnUpdgradeCheckUrl = deviceUrl + "device/check";
    public static String helloUrl = deviceUrl + "device/hello";

    public static String deviceStaticStateUrl = deviceUrl + "device/static";
    public static String deviceDynamicStateUrl = deviceUrl + "device/dynamic";

    public static String deviceRenameUrl = deviceUrl + "device/rename";
    public static String setDevicePasswordUrl = deviceUrl + "device/setpwd";
    public static String modifyDevicePasswordUrl = deviceUrl + "device/changepwd";
    /**
     * Ends with a slash, unlike the neighbouring device endpoints.
     */
    public static String cleanDevicePasswordUrl = deviceUrl + "device/cleanpwd/";
    public static String timeRatioUrl = deviceUrl + "device/timeratio";

    public static String flavourUrl = deviceUrl + "device/seasoning";

    public static String getDeviceTypes = deviceUrl + "device/deviceTypes";
    public static String addShoppingBasketUrl = SNSUrl + "sns/v3/addMyCart";
    public static String addShoppingBasketX5Url = SNSUrl + "sns/v3X5/addMyCart";
    public static String addNewShoppingBasketUrl = SNSUrl
            + "sns/v3/newAddMyCart";
    public static String addShoppingBasketX16Url = SNSUrl + "menuCart/add";


    public static String sendCodeUrl = SNSUrl + "member/register/sendCode";
    public static String registeredUrl = SNSUrl + "member/register/account";
    public static String backPwdSendCodeUrl = SNSUrl + "member/findpwd/sendCode";
    public static String backPwdValidCodeUrl = SNSUrl + "member/findpwd/validCode";
    public static String resetPwdUrl = SNSUrl + "member/findpwd/reset";

    public static String loginTGTUrl = LoginUrl + "v1/tickets";

    public static String homePagePicUrl = SNSUrl + "menu/getHomePagePic";
    public static String homePageMenusUrl = SNSUrl + "menu/getHomePageMenus";
    public static String indexUrl = SNSUrl + "sns/index";
    public static String homePageRunkListUrl = SNSUrl + "menu/getHomePageRunkList";
    public static String homePageUrl = SNSUrl + "sns/homePage";
    public static String menuInfoUrl = SNSUrl + "menu/menuInfo";

    public static String menusUrl = SNSUrl + "sns/menus";
    public static String rankUrl = SNSUrl + "sns/index/rank";

    public static String favoriteUrl = SNSUrl + "generalFunction/favorite";
    public static String favoriteMenusUrl = SNSUrl + "sns/collection";

    public static String searchMemberUrl = SNSUrl + "sns/search/member";
    public static String newSearchMenuUrl = SNSUrl + "sns/search/menuNew";
    public static String searchMenusUrl = SNSUrl + "sns/search/menus";
    public static String searchFeedBack = SNSUrl + "sns/search/feedback";

    public static String suggestAndFeedBack = SNSUrl + "generalFunction/addFeedback";

    public static String memberInfoUrl = SNSUrl + "sns/member/info";
    public static String memberProfileUrl = SNSUrl + "sns/user/profile";
    public static String memberInfosUrl = SNSUrl + "sns/user/info";
    public static String fansUrl = SNSUrl + "sns/fans";
    public static String memberProfileSetUrl = SNSUrl + "member/profile/set";

    public static String favoriteMenuUrl = SNSUrl + "sns/member/favoriteMenu";
    public static String userMenusUrl = SNSUrl + "sns/user/menus";
    public static String userCookedUrl = SNSUrl + "sns/user/cooked";
    public static String userCookedInfoUrl = SNSUrl + "sns/user/cookedInfo";

    public static String viewFansUrl = SNSUrl + "sns/viewFans";
    public static String viewFollowsUrl = SNSUrl + "sns/viewFollows";
    public static String userFavoriteDishUrl = SNSUrl + "sns/user/favoriteDish";
    public static String userFavoriteMenusUrl = SNSUrl + "sns/user/favoriteMenus";
    public static String userCreateDishUrl = SNSUrl + "sns/user/createDish";
    public static String userCreateMenusUrl = SNSUrl + "sns/user/createMenus";
    public static String userMenuUrl = SNSUrl + "sns/user/menu";
    public static String menuTypeUrl = SNSUrl + "menu/menuType";
    public static String getCookbookCommentUrl = SNSUrl + "sns/discuss";
    public static String setCookbookCommentUrl = SNSUrl + "generalFunction/addMenuDiscuss";

    public static String foundUrl = SNSUrl + "sns/found";


    public static String newMenusUrl = SNSUrl + "sns/newMenus";

    public static String saveMenusUrl = SNSUrl + "sns/saveMenus";
    /**
     * delMenuAction below holds the same string as this field.
     */
    public static String deleteMenusUrl = SNSUrl + "sns/deleteMenus";

    public static String addToMyMenuUrl = SNSUrl + "menu/addToMyMenu";

    public static String delMenuAction = SNSUrl + "sns/deleteMenus";

    public static String reportUrl = SNSUrl + "generalFunction/addUserReport";

    public static String releaseUrl = SNSUrl + "member/saveCookbook";

    public static String ossInfoUrl = SNSUrl + "sns/ossConfig";

    public static String prevTrustUrl = deviceUrl + "device/prevTrust";
    public static String trustUrl = deviceUrl + "device/trust";
    public static String unTrustUrl = deviceUrl + "device/unTrust";


    public static long cookingLeftTime = 0;

    public static String mineImformationUrlV3 = SNSUrl + "sns/v3/user/profile";
    public static String othersImformationUrlV3 = SNSUrl + "sns/v3/user/other";
    public static String modifymineImformationUrlV3 = SNSUrl + "sns/v3/profile/set";
    public static String userFavoriteDishUrlV3 = SNSUrl + "sns/v3/user/favoriteDishNew";
    public static String userCookedMenusUrlV3 = SNSUrl + "sns/v3/user/cooked";
    public static String userCreateDishUrlV3 = SNSUrl + "sns/v3/user/createDishNew";
    public static String moreFavoriteMenusUrlV3 = SNSUrl + "sns/v3/user/favorite/more";
    public static String moreCreateMenusUrlV3 = SNSUrl + "sns/v3/user/menus/more";
    public static String menuInfoV3Url = SNSUrl + "sns/v3x3/menu";
    public static String menuInfoV3NewUrl = SNSUrl + "sns/v3/menuNew";
    public static String homePageUrlV3 = SNSUrl + "sns/v3/index";
    public static String newHomePageUrlV3 = SNSUrl + "sns/v3/indexNew";
    public static String classifyUrlV3 = SNSUrl + "sns/v3/menutypeNew";
    public static String secondClassifyUrlV3 = SNSUrl + "sns/v3/menutype/typelist";
    public static String subclassifyUrlV3 = SNSUrl + "sns/v3/menutype/list";
    public static String newSubclassifyUrlV3 = SNSUrl + "sns/v3/menutype/menuList";
    public static String menusV3Url = SNSUrl + "sns/v3/menus";
    public static String fansFollowsUrlV3 = SNSUrl + "sns/v3/fanAndFollowers";
    public static String devicesListUrlV3 = SNSUrl + "sns/v3/member/device";
    public static String deviceshareList = SNSUrl + "sns/f2/member/device/shareList";
    public static String createdCook = SNSUrl + "sns/saveMenu";
    public static String CookUnitUrl = SNSUrl + "sns/v3/material/unit";
    public static String userSettingBackGround = SNSUrl + "sns/background";

    public static long lastMemberId = 0;

    public static String invitationCodeChange = SNSUrl + "shop/member/invitationCode/change";
    public static String commentUrl = SNSUrl + "shop/order/command";
    public static String invitationCodeGet = SNSUrl + "shop/member/invitationCode/get";
    public static String productCategoryUrl = SNSUrl + "shop/productCategory/list";
    public static String productListUrl = SNSUrl + "shop/product/list";
    /**
     * shopProductDetail further down holds the same string as this field.
     */
    public static String productDetailUrl = SNSUrl + "shop/product/detail";
    public static String productShopCartList = SNSUrl + "shop/cart/list";
    public static String clearShopCart = SNSUrl + "shop/cart/clear";
    public static String productShopCartEdit = SNSUrl + "shop/cart/edit";
    public static String shopProductAll = SNSUrl + "shop/product/all";
    public static String shopProductAllBanner = SNSUrl + "shop/product/all/banner";
    public static String litteShopProductAll = SNSUrl + "shop/product/litterStore";
    public static String shopProductDetail = SNSUrl + "shop/product/detail";
    public static String shopOrderInfo = SNSUrl + "shop/order/info";
    public static String badWeather = SNSUrl + "app/shops/delivery";
    public static String shopAddressList = SNSUrl + "shop/receiver/list";
    public static String storeList = SNSUrl + "shop/store/lnglat/list";
    public static String addAddress = SNSUrl + "shop/receiver/add";
    public static String editAddress = SNSUrl + "shop/receiver/edit";
    public static String deleteAddress = SNSUrl + "shop/receiver/delete";
    public static String createOrder = SNSUrl + "shop/order/create";
    public static String getBalance = SNSUrl + "shop/member/getBalance";
    public static String rechangeList = SNSUrl + "shop/rechargePay/list";
    public static String rechange = SNSUrl + "shop/member/rechargePay";
    public static String payOrder = SNSUrl + "shop/order/pay";


    public static String f2DeviceList = SNSUrl + "sns/f2/member/device";
    public static String orderList = SNSUrl + "shop/order/list";
    public static String orderListPage = SNSUrl + "shop/order/list/page";
    public static String orderDetail = SNSUrl + "shop/order/detail";
    public static String orderAgain = SNSUrl + "shop/order/another";
    public static String cancelOrder = SNSUrl + "shop/order/cancel";
    public static String couponUrl = SNSUrl + "shop/coupon/available/list";
    public static String couponNewUrl = SNSUrl + "shop/coupon/available/list/new";
    public static String couponUsedUrl = SNSUrl + "shop/coupon/history/list";
    public static String coolbagBindUrl = SNSUrl + "shop/coldBag/bind";
    public static String coolbagUnBindUrl = SNSUrl + "shop/coldBag/unBind";
    public static String coolbagDetailUrl = SNSUrl + "shop/coldBag/detail";
    public static String coolbagPswdUrl = SNSUrl + "shop/coldBag/password/modify";
    public static String billFlowUrl = SNSUrl + "shop/member/bill/flow";
	public static String pointBillFlowUrl = SNSUrl + "shop/member/point/info";
    public static String enablePassword = SNSUrl + "member/payPassword/set";
    public static String getEnablePassword = SNSUrl + "member/payPassword/status";
    public static String packageOrder = SNSUrl + "shop/order/create/temporary";
    public static String reloadOrder = SNSUrl + "shop/order/create/reload";
    public static String getSplash = SNSUrl + "shop/peacock/info";
    public static String getNotice = SNSUrl + "shop/notice/isOpen/info";
    public static String getTips = SNSUrl + "shop/notice/cookingTips/info";

    public static String searchMessage = SNSUrl + "sns/searchMessage";
    public static String messageDetail = SNSUrl + "sns/message";
    public static String setReadMessage = SNSUrl + "sns/setReadMessage";
    public static String getNewMessageCount = SNSUrl + "sns/getNewMessageCount";

    public static String getDefaultAddress = SNSUrl + "member/defaultAddress";
    public static String setDefaultAddress = SNSUrl + "member/setDefaultAddress";
    public static String getNearestShop = SNSUrl + "member/nearestShop";

    public static int navTag = 1;
    public static int lastNavTag = -1;
    public static int homeTag = 1;

    public static MenuDetailsBean menuDetailsBean = new MenuDetailsBean();

    public static String clientIdForPushUrl = SNSUrl + "member/getui/clientid";

    public static byte index = 0;

    /**
     * Has no trailing separator, so getSaveCookbookDetails appends its file name directly to the
     * last folder name.
     */
    public static String path = Environment.getExternalStorageDirectory() + "/vendor/菜篮子/X16Menus";


    public static boolean hasWriteExternalStoragePermission = false;
}
