/*
 * Hosts the five bottom-tab fragments in one container and swaps them with hide/show transactions,
 * keeping the tab icons and the static "shown" flags of the cooking and shop fragments in step. It
 * also turns app-wide broadcasts into tab switches, logout, or floating dialogs. Broadcasts
 * registered in receiverInit reach receiver, which dispatches by action to the handleBroadcast
 * methods. Those methods fill a Bundle of dialog options and either start a dialog activity for
 * result with DIALOG_REGUEST or pass the Bundle to FloatTipDialogManager. Tapplication holds the
 * shared state: navTag picks the tab restored in onResume, and isDlgShowing is set before dialogs
 * appear and cleared when a DIALOG_REGUEST result returns. onCreate requests permissions and
 * starts the push SDK, sound players and background service, and onDestroy releases them.
 */
package com.selvotra.f2app.view.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.CleanResultInterface;
import com.selvotra.f2app.Manager.FloatTipDialogManager;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Manager.PrivacyPolicyManager;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.VibratorUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.ShopCart;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.custommethod.UpdateManager;
import com.selvotra.f2app.fragment.account.LoginActivity;
import com.selvotra.f2app.fragment.cooking.DeviceListCookFragment;
import com.selvotra.f2app.fragment.cooking.aboutDevice.AboutDeviceActivity;
import com.selvotra.f2app.fragment.home.CommunityFragment;
import com.selvotra.f2app.fragment.member.MemberFragment;
import com.selvotra.f2app.fragment.mine.MineFragment;
import com.selvotra.f2app.fragment.shoppingMall.ShoppingMallFragment;
import com.selvotra.f2app.message.RemoveAliasTask;
import com.selvotra.f2app.message.geTui.PushDemoReceiver;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.view.dialog.footDialog.CookFinishDialog;
import com.selvotra.f2app.view.dialog.footDialog.CookFinishDialog2;
import com.selvotra.f2app.view.dialog.footDialog.FloatDialog;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicDialog;
import com.selvotra.f2app.view.dialog.footDialog.FloatPicErrorDialog;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;
import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FragmentManagement extends BaseUserCenterFragmentActivity implements View.OnClickListener, CleanResultInterface {

    private static final String TAG = "FragmentManagement";
    /**
     * Key under which the support library saves fragment state; onCreate strips it from the saved
     * Bundle so no old fragments are recreated behind the lazily built fields below.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    private FrameLayout mFrameLayout;
    /**
     * Assigned in onCreate right after super.onCreate; onResume and onClick still check it for
     * null before swapping fragments.
     */
    FragmentManager fragManager;
    /**
     * Tab icons swapped between selected and normal images by fragmenState; line is hidden for
     * every tab index except 4, which leaves it as it was.
     */
    private ImageView home, classify, menu, member, user, line;
    private ImageView imageUserReddot, imageMenuReddot;
    /**
     * Recomputed from the device list on each setMenuReddot call, so it is only meaningful right
     * after that call.
     */
    private boolean isMenuReddotVisible;
    /**
     * Public static handle to the instance, assigned in onCreate after the views and receiver are
     * set up.
     */
    public static FragmentManagement _context;
    private Context context;
    private SimpleDateFormat formatter;
    private Date curDate;//获取当前时间
    Fragment mHomeFragment = null;
    /**
     * Tab fragments are built lazily on the first click of their tab (or in onResume) and then
     * kept, so hideFragment1 can show the same instance again instead of adding a new one.
     */
    Fragment mDeviceListCookFragment = null;
    Fragment mMineFragment = null;
    Fragment NohadShoppingBaskFragment = null;
    Fragment shoppingMallFragment = null;
    Fragment memberFragment = null;
    Fragment communityFragment = null;
    /**
     * Serves both as the request code for every dialog activity and as the Handler message that
     * starts the Intent carried in msg.obj.
     */
    private static final int DIALOG_REGUEST = 1;

    // 上一次点击时间
    private long currentTime = 0;
    /**
     * Request code for the two-permission request made before push SDK start; the result handler
     * initializes the SDK whatever the user chooses.
     */
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Finish-cooking sound, created in onCreate and released in onDestroy; started for
     * cooking-finished and offline timeout messages.
     */
    private MediaPlayer mediaPlayer01;
    /**
     * Short ding sound, started for device error dialogs and the device_type 100 notice.
     */
    private MediaPlayer mediaPlayer02;
    private PushAgent mPushAgent;
    private boolean isServiceRunning = true;

    /**
     * The three push credentials below are read from manifest meta-data in onCreate; they keep
     * these empty defaults when the app has no meta-data Bundle.
     */
    private String appkey = "";
    private String appsecret = "";
    private String appid = "";
    /**
     * Taken from the launching Intent in init; null when the activity was not opened from a
     * notification.
     */
    private String msg_type = "";
    /**
     * Stays 0 until deviceDynamicListState runs; while 0, onResume posts Handler message 2, which
     * only logs.
     */
    private int hasGetList = 0;

    /**
     * Request code for the batch request made by requestPermissions before super.onCreate.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;
    /**
     * Set once a storage-permission result arrives under request code 100, whether granted or
     * denied.
     */
    private boolean isRequestPermission = false;
    /**
     * Filled by addPermissions with every permission not yet granted; its size is compared with
     * the grant count in onRequestPermissionsResult.
     */
    private final List<String> permissionsList = new ArrayList<>();

    /**
     * Handler message posted one second after a lock_tab broadcast; it sets locktab back to 0.
     */
    private static final int UNLOCK = 5;
    private int curIndex = 0;

    /**
     * While 1, onClick returns at once, so neither taps nor performClick calls from the tab
     * helpers change the tab.
     */
    private int locktab = 0;

    /**
     * Dispatches by Intent action; actions checked together with getMemberId() >= 1 are ignored
     * unless a member id of at least 1 is set. Any exception thrown by a handler, such as
     * NumberFormatException from a missing numeric extra, is caught and logged at the end instead
     * of escaping onReceive.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("change_maintab".equals(intent.getAction())) {
                    // The int extra defaults to 0 and is only re-parsed through a string, giving
                    // the same value; every type other than 2 or 4, for example 0 or 3, ends on
                    // the shop tab via classifyClick.
                    int tabType = Integer.parseInt("" + intent.getIntExtra("type", 0));
                    if (tabType == 1) {
                        classifyClick();
                    } else if (tabType == 2) {
                        menuClick();
                    } else if (tabType == 4) {
                        userClick();
                    } else {
                        classifyClick();
                    }
                } else if ("LoginError".equals(intent.getAction()) && Tapplication.isLogining == false) {
                   // Reached only while Tapplication.isLogining is false, so a login-error
                   // broadcast sent during an ongoing login is dropped.
                   handleBroadcastLOGINERROR(intent);
                } else if ("exit".equals(intent.getAction())) {
                    // The activity finishes before the app-wide exit; onDestroy later calls
                    // Tapplication.tapp.exit() as well.
                    FragmentManagement.this.finish();
                    Tapplication.tapp.exit();
                } else if ("deviceSeasonLeak".equals(intent.getAction()) && Tapplication.getMemberId() >= 1) {
                    handleBroadcastSEASONLEAK(context, intent);
                } else if ("removeRedDot".equals(intent.getAction())) {
                    // Only hides the profile-tab dot; nothing in this class makes it visible
                    // again.
                    imageUserReddot.setVisibility(View.GONE);
                } else if ("umeng_message".equals(intent.getAction()) && Tapplication.getMemberId() >= 1) {
                    //收到广播通知
                    handleBroadcastUMENGMESSAGE(context, intent);
                } else if ("local_error".equals(intent.getAction()) && Tapplication.getMemberId() >= 1) {
                    handleBroadcastLocalError(context, intent);
                } else if ("notic_wifi".equals(intent.getAction()) && Tapplication.getMemberId() >= 1) {
                    handleBroadcastNOTICEWIFI(context, intent);
                } else if ("temp_error".equals(intent.getAction()) && Tapplication.getMemberId() >= 1) {
                   handleBroadcastTempERROR();
                } else if ("lock_tab".equals(intent.getAction())) {
                    // Locks tab clicks for one second: locktab becomes 1 and UNLOCK is posted 1000
                    // ms later. A second broadcast posts another UNLOCK without removing the
                    // first, so the earliest message unlocks; two broadcasts 600 ms apart unlock
                    // 1000 ms after the first one.
                    Log.e("mask", " isShoppingFragShow Broadcast  locktab = 1");
                    locktab = 1;
                    mHandler.sendEmptyMessageDelayed(UNLOCK, 1000);
                }
            } catch (Exception e) {
                Log.e(TAG, "onReceive failed: " + intent.getAction(), e);
            }
        }
    };
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so messages
     * run on that thread's looper. Message 2 only logs; CHECKUPDATE creates an UpdateManager and
     * calls checkUpdate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DIALOG_REGUEST:
                    Log.e(TAG, "========back======================");
                    // msg.obj must hold an Intent; it is started for result under DIALOG_REGUEST,
                    // so onActivityResult clears isDlgShowing when it closes.
                    Intent intent_dialog = (Intent) msg.obj;
                    startActivityForResult(intent_dialog, DIALOG_REGUEST);
                    break;
                case 2:
                    Log.e(TAG, "========back======================");
                    break;
                case UNLOCK:
                    locktab = 0;
                    break;
                case CHECKUPDATE:
                    new UpdateManager(FragmentManagement.this).checkUpdate();
                    break;


            }

        }
    };


    /**
     * Shows a firmware-update prompt through FloatTipDialogManager for the device id in the
     * "updateVerson" extra; nothing happens when that extra is absent or when isSkipActivity
     * matches the activity on top.
     */
    private void handleBroadcastSEASONLEAK(Context context, Intent intent) {

        if (intent.getStringExtra("updateVerson") != null) {

            String myuuid = intent.getStringExtra("updateVerson");

            // Uses the first 8 characters as the device label: "ABCDEF123456" becomes "ABCDEF12",
            // while an id of 8 characters or fewer is kept whole.
            if (myuuid.length() > 8) {
                myuuid = myuuid.substring(0, 8);
            }

            // Checked before isDlgShowing is touched, so a skipped prompt leaves the flag
            // unchanged.
            if (isSkipActivity()) {
                return;
            }
            FloatTipDialogManager mFloatTipDialogManager = FloatTipDialogManager.getInstance();
            Bundle bundle_main = new Bundle();
            // canHandle 1 with cancelType 1 differs from the error dialogs below, which pass
            // canHandle 0; the dialog reads these keys.
            bundle_main.putInt("canHandle", 1);
            bundle_main.putInt("skipType", 0);
            bundle_main.putInt("cancelType", 1);
            bundle_main.putString("myuuid", myuuid);
            bundle_main.putString("content", myuuid + "有新版本更新");
            bundle_main.putString("title", "固件更新");
            bundle_main.putString("cancelStr", "以后再说");
            bundle_main.putString("okStr", "立刻更新");
            Tapplication.isDlgShowing = true;
            mFloatTipDialogManager.showFloatDialog(this, bundle_main);

        }


    }



    /**
     * 未登录注销
     *
     * @param intent
     */
    private void handleBroadcastLOGINERROR(Intent intent) {

        // Order matters: the local session is dropped first, then the push alias is unbound
        // locally and removed through RemoveAliasTask. Both alias steps read
        // Tapplication.getNewName() after logout, so they see whatever name logout leaves behind.
        Tapplication.logout();

        unBindAlias();
        new RemoveAliasTask(FragmentManagement.this,Tapplication.getNewName(),"USERNAME").execute();

        // Wait dialogs are hidden only on fragments that exist and are not visible; a visible
        // fragment keeps its wait dialog.
        if(shoppingMallFragment != null && !shoppingMallFragment.isVisible()){
            ((ShoppingMallFragment)shoppingMallFragment).hideWaitDialog();
        }

        if(mMineFragment != null && !mMineFragment.isVisible()){
            ((MineFragment)mMineFragment).hideWaitDialog();
        }

        // The server logout is sent with no params and no response handler, so its outcome is not
        // checked before LoginActivity opens.
        AsyncHttpUtil.logoutRequest(Constant.LogoutUrl, null, null);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is brought forward
        // and the activities above it are finished, instead of a second login screen being
        // stacked.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        if (isSkipActivity()) {
            return;
        }
    }


    /**
     * Unbinds the push alias only when getNewName() returns a non-empty name; the true flag is
     * passed straight to PushManager.unBindAlias.
     */
    private void unBindAlias() {

        String alias = Tapplication.getNewName();
        if (alias != null && alias.length() > 0) {

            PushManager.getInstance().unBindAlias(this, alias, true);
        }
    }


    /**
     * 设备错误通知
     *
     * @param context
     * @param intent
     */
    private void handleBroadcastLocalError(Context context, Intent intent) {
        // Builds a stop or seasoning dialog only for msg_type 1 with device_type 1, 2 or 3; other
        // values return without showing anything. A missing msg_type extra becomes the string
        // "null", and parseInt throws; receiver catches and logs it.
        String myuuid = intent.getStringExtra("uuid");
        int msg_type = Integer.parseInt("" + intent.getStringExtra("msg_type"));
        int device_type = Integer.parseInt("" + intent.getStringExtra("device_type"));
        int canHandle = intent.getIntExtra("canHandle", 1);
        String device_name = intent.getStringExtra("device_name");//获取设置名称
        String device_label = "";

        DeviceState mCurDeviceState = (DeviceState) intent.getSerializableExtra("deviceState");

        // The label is the device name when non-empty, otherwise the first 8 characters of the
        // uuid.
        if (device_name != null && device_name.length() > 0) {

            device_label = device_name;
        } else {
            if (myuuid.length() > 8) {
                device_label = myuuid.substring(0, 8);
            } else {
                device_label = myuuid;
            }
        }

        // msg_type 1 is the only value that leads to a dialog; isSkipActivity and a missing
        // DeviceState both end the handler silently.
        if (msg_type == 1) {
            // 获取当前的运行的activity
            if (isSkipActivity()) {
                return;
            }
            // The serialized DeviceState is required because the work status decides which text
            // and dialog class some states get.
            if (mCurDeviceState == null) {
                return;
            }
            // Default dialog class; the device_type 2 branch for state 11 can replace it with
            // FloatDialog, and content containing the pause/run phrase forces FloatPicDialog at
            // the end.
            Intent dialog_intent = new Intent(this, FloatPicDialog.class);

            Bundle bundle_main = new Bundle();

            if (device_type == 1 || device_type == 2 || device_type == 3) {
                // A missing or non-numeric "state" extra leaves -1, which the branches below treat
                // as an unknown cause; "abc" gives -1.
                int error_int_state = -1;
                try {
                    error_int_state = Integer.parseInt("" + intent.getStringExtra("state"));
                } catch (Exception e) {
                }

                // The current device is set before any branch, so it is set even when no dialog
                // ends up being shown.
                Tapplication.setDevicesId(myuuid);
                if (device_type == 1) {

                    int worStatus = mCurDeviceState.getWorkStatus();
                    // State 7 with work status 0 starts the dialog at once and returns, so it does
                    // not get the skipType 3 and button texts added at the end.
                    if (error_int_state == 7 && worStatus == 0) {
                        bundle_main.putInt("canHandle", 0);
                        bundle_main.putString("content", Utils.NewErrors[error_int_state]);
                        bundle_main.putString("title", "设备停止");

                        Tapplication.isDlgShowing = true;
                        dialog_intent.putExtras(bundle_main);
                        startActivityForResult(dialog_intent, DIALOG_REGUEST);
                        return;
                    } else {
                        bundle_main.putInt("canHandle", 0);
                        // Negative states use the fixed unknown-cause text; any other state
                        // indexes Utils.NewErrors directly, and an index past the end throws,
                        // which receiver catches.
                        bundle_main.putString("content", error_int_state >= 0 ? Utils.NewErrors[error_int_state] : "设备因为“未知原因”终止,请前往设备查看");
                        bundle_main.putString("title", "设备停止");
                    }
                } else if (device_type == 2) {

                    // For device_type 2, -1 gets the unknown-cause text without a canHandle key,
                    // unlike most other branches.
                    if (error_int_state == -1) {
                        String content = "设备因为“未知原因”终止,请前往设备查看";
                        String title = "设备停止";
                        bundle_main.putString("content", content);
                        bundle_main.putString("title", title);
                    } else if (error_int_state == 17 || error_int_state == 18) {
                        dialog_intent = new Intent(this, FloatPicDialog.class);
                        String content = Utils.NewErrors[error_int_state];
                        String title = "调料不足";
                        bundle_main.putInt("canHandle", 0);
                        bundle_main.putString("content", content);
                        bundle_main.putString("title", title);
                    } else if (error_int_state >= 25 && error_int_state <= 31) {
                        String content = Utils.NewErrors[error_int_state];
                        String title = "调料不足";
                        bundle_main.putInt("canHandle", 0);
                        bundle_main.putString("content", content);
                        bundle_main.putString("title", title);
                    } else if (error_int_state == 5) {
                        String content = "设备因为“锅干烧”而停止，"
                                + " 请等待设备降温，然后按下设备上“暂停/运行” 键两次继续";
                        String title = "设备停止";
                        bundle_main.putString("content", content);
                        bundle_main.putString("title", title);
                    } else if (error_int_state == 15) {
                        String content = "设备因为“3号感温器异常”而停止，"
                                + " 请等待设备降温，然后按下设备上“暂停/运行” 键两次继续";
                        String title = "设备停止";
                        bundle_main.putString("content", content);
                        bundle_main.putString("title", title);
                    } else if (error_int_state == 16) {
                        String content = "设备因为“4号感温器异常”而停止，"
                                + " 请等待设备降温，然后按下设备上“暂停/运行” 键两次继续";
                        String title = "设备停止";
                        bundle_main.putString("content", content);
                        bundle_main.putString("title", title);
                    } else {

                        String content = "";
                        String title = "";
                        int worStatus = mCurDeviceState.getWorkStatus();
                        int tempLevel = mCurDeviceState.getTempLevel();
                        // State 11 picks FloatDialog unless the work status is 2, in which case it
                        // keeps FloatPicDialog with the table text; either way it starts at once
                        // and returns, skipping the shared defaults.
                        if (error_int_state == 11) {
                            if (worStatus != 2) {
                                dialog_intent = new Intent(this, FloatDialog.class);
                                content = "设备因为“搅拌桨未到位”而停止，请把锅两侧扶手卡在支撑架上方后重试";
                            } else {
                                dialog_intent = new Intent(this, FloatPicDialog.class);
                                content = Utils.NewErrors[error_int_state];
                            }
                            title = "设备停止";
                            bundle_main.putInt("canHandle", 0);
                            bundle_main.putString("content", content);
                            bundle_main.putString("title", title);
                            bundle_main.putString("cancelStr", "我知道了");
                            bundle_main.putString("okStr", "已处理完");
                            Tapplication.isDlgShowing = true;
                            dialog_intent.putExtras(bundle_main);
                            startActivityForResult(dialog_intent, DIALOG_REGUEST);
                            return;
                        } else if (error_int_state == 7 && worStatus == 2) {
                            content = "因为“锅未到位”而停止，请把锅两侧扶手卡在支撑架上方后重试";
                            title = "设备停止";
                            bundle_main.putInt("canHandle", 0);
                            bundle_main.putString("content", content);
                            bundle_main.putString("title", title);
                            bundle_main.putString("cancelStr", "我知道了");
                            bundle_main.putString("okStr", "已处理完");

                            Tapplication.isDlgShowing = true;
                            dialog_intent.putExtras(bundle_main);
                            startActivityForResult(dialog_intent, DIALOG_REGUEST);
                            return;
                        } else {
                            bundle_main.putInt("canHandle", 0);
                            bundle_main.putString("content", Utils.NewErrors[error_int_state]);
                        }
                        title = "设备停止";
                        bundle_main.putString("title", title);
                    }
                } else if (device_type == 3) {
                    bundle_main.putString("title", "调料不足");
                    // States 25 and 29 use the "num" extra as an offset from 25: num 2 picks
                    // Utils.NewErrors[27]. A missing num throws on parseInt.
                    if (error_int_state == 25 || error_int_state == 29) {
                        dialog_intent = new Intent(this, FloatPicDialog.class);
                        bundle_main.putInt("canHandle", 0);
                        int num = Integer.parseInt("" + intent.getStringExtra("num"));
                        bundle_main.putString("content", Utils.NewErrors[25 + num]);


                    } else {
                        bundle_main.putInt("canHandle", 0);
                        bundle_main.putString("content", Utils.NewErrors[error_int_state]);
                    }

                }

                // indexOf must be greater than 0, so a text that starts exactly with the pause/run
                // phrase does not switch the dialog class.
                String content = bundle_main.get("content").toString();
                if (content != null && content.indexOf("暂停/运行") > 0) {
                    dialog_intent = new Intent(this, FloatPicDialog.class);
                }

                // Shared defaults for every path that did not return early: skipType 3 and the two
                // button texts.
                bundle_main.putInt("skipType", 3);
                bundle_main.putString("cancelStr", "我知道了");
                bundle_main.putString("okStr", "已处理完");
                Tapplication.isDlgShowing = true;
                dialog_intent.putExtras(bundle_main);
                startActivityForResult(dialog_intent, DIALOG_REGUEST);
            }
        }
    }

    /**
     * wifi信号弱广播通知
     *
     * @param context
     * @param intent
     */
    private void handleBroadcastNOTICEWIFI(Context context, Intent intent) {
        // Warns about a weak network for the device named in the "notice" extra; no isSkipActivity
        // check is made, and a missing extra is concatenated as "null".
        FloatTipDialogManager mFloatTipDialogManager = FloatTipDialogManager.getInstance();
        Bundle bundle_main = new Bundle();
        bundle_main.putInt("canHandle", 0);
        bundle_main.putString("content", intent.getStringExtra("notice") + " 网络信号太弱，请检查网络！");
        bundle_main.putInt("skipType", 3);
        bundle_main.putString("title", "设备停止");
        bundle_main.putString("cancelStr", "我知道了");
        bundle_main.putString("okStr", "已处理完");
        Tapplication.isDlgShowing = true;
        mFloatTipDialogManager.showFloatDialog(this, bundle_main);
    }


    /**
     * 设备过热通知
     */
    private void handleBroadcastTempERROR() {

        // Shows the overheating notice through FloatTipDialogManager; the second put of "title"
        // replaces the member id string, so the dialog shows the fixed stop title.
        Tapplication.isDlgShowing = true;
        FloatTipDialogManager mFloatTipDialogManager = FloatTipDialogManager.getInstance();
        Bundle bundle_main = new Bundle();
        String content = "设备过热，正在通风，请注意散热系统。并且短时间内不要拔电防止散热系统停止而烧坏设备。";
        bundle_main.putString("content", content);
        bundle_main.putString("title", Tapplication.getMemberId() + "");
        bundle_main.putString("cancelStr", "我知道了");
        bundle_main.putString("title", "设备停止");
        mFloatTipDialogManager.showFloatDialog(this, bundle_main);

    }

    /**
     * 推送广播通知
     *
     * @param context
     * @param intent
     */
    private void handleBroadcastUMENGMESSAGE(Context context, Intent intent) {
        // Handles push messages: msg_type 4 is a plain notice, and msg_type 1 branches on
        // device_type into firmware, error, cooking-finished, unbind, offline and film notices.
        // isFree is true when the "num" extra holds non-blank text; it selects the stream tables,
        // the alternate images and the "type" 1 passed to the finish dialogs.
        String myuuid = "";
        int device_type = -1;
        boolean isFree = false;

        try {
            String num = intent.getStringExtra("num");
            if (num == null || num.trim().length() == 0) {
                isFree = false;
            } else {
                isFree = true;
            }

            int msg_type = Integer.parseInt("" + intent.getStringExtra("msg_type"));
            // The plain notice is shown before device_type is parsed, so it needs no device extras
            // and is not held back by isSkipActivity.
            if (msg_type == 4) {

                String title = intent.getStringExtra("title");
                String content = intent.getStringExtra("text");
                Intent dialog_intent = new Intent(this, FloatDialog.class);
                Bundle bundle_main = new Bundle();
                bundle_main.putInt("canHandle", 0);
                bundle_main.putInt("skipType", 0);
                bundle_main.putInt("cancelType", 1);
                bundle_main.putString("content", content);
                bundle_main.putString("title", title);
                bundle_main.putString("cancelStr", "知道了");
                bundle_main.putString("okStr", "知道了");
                Tapplication.isDlgShowing = true;
                dialog_intent.putExtras(bundle_main);
                startActivityForResult(dialog_intent, DIALOG_REGUEST);
                return;
            }
            // A missing or non-numeric device_type throws here; the catch at the end logs it and
            // no dialog is shown.
            device_type = Integer.parseInt("" + intent.getStringExtra("device_type"));
            String device_name = intent.getStringExtra("device_name");//获取设置名称

            myuuid = intent.getStringExtra("uuid");

            String myuuid_label = "";

            // Unlike the local error handler, the uuid fallback here is not shortened to 8
            // characters.
            if (device_name != null && device_name.length() > 0) {

                myuuid_label = device_name;
            } else {
                myuuid_label = myuuid;
            }

            if (msg_type == 1) {
                // 获取当前的运行的activity

                if (isSkipActivity()) {
                    return;
                }
                Intent dialog_intent = new Intent(this, FloatDialog.class);
                Bundle bundle_main = new Bundle();

                if (device_type == 0) {
                    Tapplication.setDevicesId(myuuid);
                    String title = intent.getStringExtra("log");
                    String version = intent
                            .getStringExtra("softwareBigVersion")
                            + "."
                            + intent.getStringExtra("softwareBigVersion");

                    // Shows the upgrade prompt only when "update" equals "1"; any other value
                    // returns, and a missing extra throws and is caught below.
                    if (intent.getStringExtra("update").equals("1")) {
                        // 有升级

                        bundle_main.putInt("canHandle", 1);
                        bundle_main.putInt("skipType", 0);
                        bundle_main.putInt("cancelType", 1);

                        bundle_main.putString("content", title + "");
                        bundle_main.putString("uuid", myuuid);
                        bundle_main.putString("device_name", device_name);
                        XLog.i("zmm", "myuuid--->" + myuuid_label);
                        // The prompt text with the version goes in the title slot and the "log"
                        // text in the content slot.
                        bundle_main.putString(
                                "title",
                                "有新的固件版本"
                                        + "V"
                                        + version
                                        + ",升级后才能正常使用，是否现在去升级？");
                        bundle_main.putString("cancelStr", "暂不");
                        bundle_main.putString("okStr", "去升级");
                        Tapplication.isDlgShowing = true;
                        dialog_intent.putExtras(bundle_main);
                        startActivityForResult(dialog_intent, DIALOG_REGUEST);
                    } else {
                        return;
                    }
                } else if (device_type == 1 || device_type == 2 || device_type == 3) {

                    int error_int_state = -1;
                    try {
                        error_int_state = Integer.parseInt("" + intent.getStringExtra("state"));
                    } catch (Exception e) {
                    }

                    // Errors from device types 1, 2 and 3 all use FloatPicErrorDialog with
                    // skipType 1, the uuid and the error flag added below.
                    dialog_intent = new Intent(this, FloatPicErrorDialog.class);
                    Tapplication.setDevicesId(myuuid);

                    if (device_type == 1) {
                        bundle_main.putInt("canHandle", 0);
                        bundle_main.putString("content", "因为命令发送失败终止,请前往设备查看");
                        bundle_main.putString("title", "下锅出错");
                    } else if (device_type == 2 && error_int_state >= 0 && error_int_state < Utils.Errors.length) {
                        if (isFree == false) {
                            bundle_main.putString("content", Utils.NewErrors[error_int_state]);
                            bundle_main.putInt("canHandle", 0);
                            bundle_main.putInt("drawable", Utils.ErrorImages[error_int_state]);
                            bundle_main.putString("title", Utils.Errors[error_int_state]);
                        } else {
                            bundle_main.putString("content", Utils.NewErrorsStream[error_int_state]);
                            bundle_main.putInt("canHandle", 0);
                            bundle_main.putInt("drawable", Utils.ErrorImagesStream[error_int_state]);
                            bundle_main.putString("title", Utils.ErrorsStream[error_int_state]);
                            // In free mode, state 9 offers continue and cancel buttons, sends the
                            // state along, plays the ding and returns before the shared defaults.
                            if (error_int_state == 9) {
                                bundle_main.putInt("skipType", 1);
                                bundle_main.putInt("canHandle", 1);
                                bundle_main.putString("cancelStr", "取消");
                                bundle_main.putString("okStr", "继续");
                                bundle_main.putString("uuid", myuuid);
                                bundle_main.putInt("error", 1);
                                bundle_main.putInt("state", error_int_state);
                                Tapplication.isDlgShowing = true;
                                mediaPlayer02.start();
                                dialog_intent.putExtras(bundle_main);
                                startActivityForResult(dialog_intent, DIALOG_REGUEST);
                                return;
                            }
                        }
                    }
                    // Shared defaults for error dialogs that did not return early; the ding plays
                    // right before the dialog starts.
                    bundle_main.putInt("skipType", 1);
                    bundle_main.putString("cancelStr", "我知道了");
                    bundle_main.putString("okStr", "已处理完");
                    bundle_main.putString("uuid", myuuid);
                    bundle_main.putInt("error", 1);
                    Tapplication.isDlgShowing = true;
                    String content = bundle_main.get("content").toString();
                    if (content != null && content.indexOf("暂停/运行") > 0) {
                        dialog_intent = new Intent(this, FloatPicErrorDialog.class);
                    }
                    mediaPlayer02.start();
                    dialog_intent.putExtras(bundle_main);
                    startActivityForResult(dialog_intent, DIALOG_REGUEST);

                } else if (device_type == 5) {

                    XLog.d("newStop", "Tapplication.navTag = " + Tapplication.navTag);

                    // Only state "4" produces a finish notice; other states return, and a missing
                    // state extra throws and is caught below.
                    if (!intent.getStringExtra("state").equals("4")) {
                        return;
                    }
                    String menuImage = intent.getStringExtra("menuImage");

                    // A menu image is forwarded only when its text is longer than 5 characters.
                    if (menuImage != null && menuImage.length() > 5) {

                        bundle_main.putString("menuImage", menuImage);
                    }

                    Tapplication.setDevicesId(myuuid);
                    Intent dialog_intent1 = new Intent(this, FloatPicDialog.class);

                    if (isFree == false) {
                        bundle_main.putInt("drawable", R.mipmap.cooking_home_pic_dish2);
                    } else {
                        bundle_main.putInt("drawable", R.mipmap.ck_tanc_pic_prwc);
                    }
                    bundle_main.putInt("canHandle", 0);
                    bundle_main.putInt("skipType", 2);
                    String menu_name = intent.getStringExtra("menu_name");
                    Date date = new Date();
                    if (menu_name != null && !"".equals(menu_name)) {
                        // Hours and minutes are not zero-padded: 09:05 renders as "9:5".
                        bundle_main.putString("content", menu_name + "已于" + date.getHours() + ":"
                                + date.getMinutes() + "烹饪完成，请尽快取出，以免影响口味");
                    } else {
                        bundle_main.putString("content", "您的菜已于" + date.getHours() + ":"
                                + date.getMinutes() + "烹饪完成，请尽快取出，以免影响口味");
                    }
                    String menu_id = intent.getStringExtra("menu_id");
                    bundle_main.putString("title", "烹饪完成");

                    // Menu ids 1466 and 1172 switch to the cleaning-finished image and texts and
                    // are later shown with FloatPicDialog; 3393 resets to the generic finish text
                    // even when a menu name was given.
                    if (menu_id != null && (menu_id.equals("1466") || menu_id.equals("1172"))) {
                        bundle_main.putInt("drawable", R.mipmap.cooking_home_pic_clean);
                        bundle_main.putString("title", "清洗完成");
                        bundle_main.putString("content", "烹饪机在" + date.getHours() + ":"
                                + date.getMinutes() + "自助清洗完成");
                    }
                    if (menu_id != null && menu_id.equals("3393")) {
                        bundle_main.putString("title", "烹饪完成");
                        bundle_main.putString("content", "您的菜已于" + date.getHours() + ":"
                                + date.getMinutes() + "烹饪完成，请尽快取出，以免影响口味");
                    }
                    bundle_main.putString("cancelStr", "我知道了");
                    bundle_main.putInt("cancelColor", Color.parseColor("#f46341"));
                    Tapplication.isDlgShowing = true;
                    XLog.d("caipu", "弹完成框");
                    dialog_intent1.putExtras(bundle_main);
                    Message msg = new Message();
                    msg.what = DIALOG_REGUEST;
                    msg.obj = dialog_intent1;
                    // Sound and a 2000 ms vibration happen before any finish dialog opens.
                    mediaPlayer01.start();
                    VibratorUtil.Vibrate(this, 2000);

                    if (menu_id != null && (menu_id.equals("1466") || menu_id.equals("1172"))) {
                        startActivityForResult(dialog_intent1, DIALOG_REGUEST);
                    } else {
                        // Other menus use CookFinishDialog2 when AccountInfo holds a non-empty
                        // "user_info_firstLabMenuId", otherwise CookFinishDialog; both get the
                        // same bundle plus type 1 in free mode or 0 otherwise.
                        if (!TextUtils.isEmpty(AccountInfo.getInstance().getString("user_info_firstLabMenuId", ""))) {
                            Intent dialog_intent2 = new Intent(this, CookFinishDialog2.class);
                            dialog_intent2.putExtra("type",isFree?1:0);
                            dialog_intent2.putExtras(bundle_main);
                            startActivityForResult(dialog_intent2, DIALOG_REGUEST);
                        }else{
                            Intent dialog_intent2 = new Intent(this, CookFinishDialog.class);
                            dialog_intent2.putExtra("type",isFree?1:0);
                            dialog_intent2.putExtras(bundle_main);
                            startActivityForResult(dialog_intent2, DIALOG_REGUEST);
                        }


                    }

                } else if (device_type == 7) {

                    // Unbind notice in the plain FloatDialog; the label is the device name or the
                    // full uuid, and the other user's name comes from the "name" extra.
                    Tapplication.setDevicesId(myuuid);
                    bundle_main.putInt("canHandle", 0);
                    bundle_main.putInt("skipType", 0);
                    bundle_main.putString(
                            "content",
                            "设备" + myuuid_label + "已与用户"
                                    + intent.getStringExtra("name") + "解除绑定");
                    bundle_main.putString("title", "设备被解绑");
                    bundle_main.putString("cancelStr", "我知道了");
                    bundle_main.putString("okStr", "去看看");
                    Tapplication.isDlgShowing = true;
                    dialog_intent.putExtras(bundle_main);
                    startActivityForResult(dialog_intent, DIALOG_REGUEST);
                } else if (device_type == 8) {

                    // Offline notice: the label falls back to the uuid and is cut to 8 characters,
                    // and an empty menu name falls back to the current cookbook name.
                    String menu_name = intent.getStringExtra("menu_name");
                    String state = intent.getStringExtra("state");
                    if (StringUtils.isEmpty(device_name)) {
                        device_name = intent.getStringExtra("uuid");
                    }

                    if (device_name.length() > 8) {
                        device_name = device_name.substring(0, 8);
                    }
                    if (StringUtils.isEmpty(menu_name)) {
                        if (Tapplication.cookbookInfo != null && StringUtils.isNotEmpty(Tapplication.cookbookInfo.getName())) {
                            menu_name = Tapplication.cookbookInfo.getName();
                        }
                    }

                    XLog.d("newStop", "离线下锅结束弹框::" + device_name);

                    bundle_main.putInt("canHandle", 0);
                    bundle_main.putInt("skipType", 0);
                    bundle_main.putInt("cancelType", 1);
                    bundle_main.putInt("cancelColor", Color.parseColor("#f46341"));
                    // "offline_timeOut" plays the sound and vibrates; "offline" is silent. Any
                    // other state still opens the dialog with only the base keys and no title or
                    // content.
                    if ("offline_timeOut".equals(state)) {
                        mediaPlayer01.start();
                        VibratorUtil.Vibrate(this, 2000);
                        bundle_main.putString(
                                "content", "“" + menu_name + "”烹饪预计时长已到，若听到“滴”一声（3秒），即表示烹饪已完成");
                        bundle_main.putString("title", "烹饪即将结束");
                        bundle_main.putString("cancelStr", "我知道了");
                    } else if ("offline".equals(state)) {
                        bundle_main.putString(
                                "content", "设备" + device_name + "网络连接断开，正在重连，若机器仍在烹饪，请勿关闭，静待烹饪完成");
                        bundle_main.putString("title", "通信中断");
                        bundle_main.putString("cancelStr", "我知道了");

                    }
                    Tapplication.isDlgShowing = true;
                    dialog_intent.putExtras(bundle_main);
                    startActivityForResult(dialog_intent, DIALOG_REGUEST);
                } else if (device_type == 100) {

                    // The film notice uses FloatPicDialog with an empty title, and the ding starts
                    // after the dialog.
                    Intent dialog_intent1 = new Intent(this, FloatPicDialog.class);
                    Tapplication.setDevicesId(myuuid);
                    bundle_main.putInt("canHandle", 0);
                    bundle_main
                            .putString(
                                    "content", "退膜不完全，建议按住功能件，点击电源键手动退膜，退膜过程是一个先进膜再退膜的过程，在退膜阶段同步手动拉膜会对退膜有帮助");
                    bundle_main.putInt("skipType", 1);
                    bundle_main.putString("title", "");
                    bundle_main.putString("cancelStr", "我知道了");
                    bundle_main.putString("okStr", "已处理完");
                    Tapplication.isDlgShowing = true;
                    dialog_intent1.putExtras(bundle_main);
                    startActivityForResult(dialog_intent1, DIALOG_REGUEST);
                    mediaPlayer02.start();
                    return;
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "handleBroadcastUMENGMESSAGE failed", e);
        }
    }


    /**
     * Compares the top activity's class name by substring against the four names below; each
     * comparison calls getRunningActivityName again, querying ActivityManager up to four times.
     */
    private boolean isSkipActivity() {

        return getRunningActivityName().indexOf("ThirdCamera") >= 0
                || getRunningActivityName().indexOf("LoginActivity") >= 0
                || getRunningActivityName().indexOf("MttFunctionActivity") >= 0
                || getRunningActivityName().indexOf("CropActivity") >= 0;
    }

    private boolean isCompleteTipsSkipActivity() {

        return getRunningActivityName().indexOf("ThirdCamera") >= 0
                || getRunningActivityName().indexOf("MttFunctionActivity") >= 0
                || getRunningActivityName().indexOf("CropActivity") >= 0
                || getRunningActivityName().indexOf("Fisrt") >= 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate; it only needs the Context and adds a second permission
        // request alongside the one made further down.
        requestPermissions();

        if (savedInstanceState != null) {
            // Dropping saved fragment state means the FragmentManager restores no fragments, so
            // the null fragment fields and a fresh lastFragment1 start in step with what
            // hideFragment1 finds.
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        fragManager = getSupportFragmentManager();
        setContentView(R.layout.home_funcation);
        // init must follow setContentView because it calls findViewById; it can also start
        // AboutDeviceActivity when the activity was opened from a notification.
        init();
        receiverInit();
        _context = this;
        hasGetList = 0;

        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ApplicationInfo appInfo = null;
        String applicationPackage = getApplicationContext().getPackageName();
        try {
            // A missing meta-data key returns null from getString, so that credential field
            // becomes null instead of staying empty.
            appInfo = getPackageManager().getApplicationInfo(applicationPackage,
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                appid = appInfo.metaData.getString("PUSH_APPID");
                appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                appkey = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d("GetuiSdkDemo", "initializing sdk...");

        PackageManager pkgManager = getPackageManager();
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // && binds tighter than ||, so the request happens whenever phone-state access is missing
        // on any API level, or when storage access is missing on API 23 or later.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            // With both permissions granted, the SDK starts here; otherwise it starts in
            // onRequestPermissionsResult under REQUEST_PERMISSION, granted or not.
            PushManager.getInstance().initialize(this.getApplicationContext());
            bindAlias();
        }

        if (PushDemoReceiver.payloadData != null) {
        }

        // MediaPlayer.create returns null when a player cannot be created; onDestroy checks for
        // null before release.
        mediaPlayer01 = MediaPlayer.create(this, R.raw.finish_cooking_radio);
        mediaPlayer02 = MediaPlayer.create(this, R.raw.dingdong);

        // Starts the background service only when its static instance is not set.
        if (KeloomService.getIntance() == null) {
            startService(new Intent(this, KeloomService.class));
        }

        // 首次启动: 使用条款和隐私政策, until the user agrees (PrivacyPolicyDialog stores it)
        if (AccountInfo.getInstance().getBoolean("user_info_firstAppTest", true)) {
            // isDlgShowing is set here, but the policy dialog goes through a manager, not
            // startActivityForResult, so onActivityResult does not clear it for this dialog.
            Bundle bundle = new Bundle();
            bundle.putString("title", "使用条款和隐私政策");
            bundle.putString("okStr", "同意");
            Tapplication.isDlgShowing = true;
            PrivacyPolicyManager.getInstance().showFloatDialog(this, bundle);
        }
    }

    /**
     * The guard checks getNewName(), but the alias passed to PushManager is getLastAccount().
     */
    private void bindAlias() {

        String alias = Tapplication.getNewName();
        if (alias != null && alias.length() > 0) {
            PushManager.getInstance().bindAlias(this, Tapplication.getLastAccount());
        }
    }

    /**
     * Asks for storage and phone state under REQUEST_PERMISSION; the result branch tests for
     * exactly two grants in this order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
        }, REQUEST_PERMISSION);
    }

    /**
     * Registered on the application object through Utils.registerAppReceiver and unregistered from
     * Tapplication.tapp in onDestroy. "login_sucess" is in the filter, but onReceive has no branch
     * for it, so it is received and ignored.
     */
    private void receiverInit() {

        // 广播接受器接收数据来处理 ---------------------------------------
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit");
        filter.addAction("change_maintab");
        filter.addAction("deviceSeasonLeak");
        filter.addAction("removeRedDot");
        filter.addAction("umeng_message");
        filter.addAction("local_error");
        filter.addAction("LoginError");
        filter.addAction("login_sucess");
        filter.addAction("notic_wifi");
        filter.addAction("temp_error");
        filter.addAction("lock_tab");
        Utils.registerAppReceiver(Tapplication.tapp, receiver, filter);

    }

    /**
     * These helpers go through performClick, so the same onClick path runs, including the locktab
     * gate and the red dot refresh.
     */
    public void homeClick() {
        home.performClick();
    }

    public void classifyClick() {

        classify.performClick();

    }

    public void menuClick() {

        menu.performClick();

    }

    public void userClick() {
        user.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copies the tab stored before this resume so the previous tab stays available after
        // navTag changes below.
        Tapplication.lastNavTag = Tapplication.navTag;

        View rootView = getContentView();
        if (rootView != null) {
            View view = rootView.findViewById(R.id.home_navigation);
            if (view != null) {
                // getHeight is 0 until the view has been laid out, so the first resume can store 0
                // even when the bar exists.
                Tapplication.setNavHeight(view.getHeight());

            } else {

                Tapplication.setNavHeight(0);
            }

        }
        // navTag runs from 1 to 5 while tab indexes run from 0 to 4, so navTag 3 sets index 2
        // (cooking). An out-of-range navTag such as 0 gives -1, which changes no icon but still
        // clears both static flags.
        fragmenState(Tapplication.navTag - 1);
        // The home tab also creates the device list fragment if needed and calls
        // circleUpdateStatus, even though home shows the community fragment.
        if (Tapplication.navTag == 1) {
            home.performClick();
            if (mDeviceListCookFragment == null) {
                mDeviceListCookFragment = new DeviceListCookFragment();
            }
            ((DeviceListCookFragment) mDeviceListCookFragment).circleUpdateStatus();
        } else if (Tapplication.navTag == 2) {
            classify.performClick();

        } else if (Tapplication.navTag == 3) {
            menu.performClick();
        } else if (Tapplication.navTag == 4) {
            member.performClick();
        } else if (Tapplication.navTag == 5) {
            user.performClick();
        } else {
            // Any navTag outside 1 to 5 shows the shop fragment directly without clicking or
            // changing navTag.
            if (shoppingMallFragment == null) {
                shoppingMallFragment = new ShoppingMallFragment();
            }
            if (!shoppingMallFragment.isVisible() && fragManager != null) {
                hideFragment1(fragManager,
                        R.id.newFragment, shoppingMallFragment, 1);
                fragmenState(1);
            }
        }
        XLog.d(TAG, "已经登录");

        Tapplication.lastMemberId = Tapplication.getMemberId();

        // Message 2 is posted on every resume until the first device list callback arrives; the
        // Handler only logs it.
        if (hasGetList == 0) {
            XLog.d(TAG, "初始化获取设备信息");
            mHandler.sendEmptyMessage(2);
        }
        setMenuReddot();
    }

    @Override
    public void getDeviceOnlineState(JSONObject jsonStruct) {
        // Reparses the org.json object with JSON.parseObject; only retCode 1 reads retObj as a
        // DeviceState list and logs the first entry's step.
        com.alibaba.fastjson.JSONObject jObject = JSON.parseObject(jsonStruct.toString());
        int retCode = jObject.getInteger("retCode");
        if (retCode == 1) {

            com.alibaba.fastjson.JSONArray array = jObject.getJSONArray("retObj");
            Object jo = array.toJSONString();

            List<DeviceState> list = FastJsonUtil.getObjects(jo.toString(), DeviceState.class);
            DeviceState deviceState = list.get(0);
            XLog.d(TAG, "washStep的值：：" + deviceState.getStep());

        }
    }


    /**
     * Fragment currently shown in the container; hideFragment1 hides it before showing the next
     * one and then stores the new one.
     */
    private Fragment lastFragment1 = null;

    /**
     * Shows showFragment in containId and hides the fragment shown before it, adding the new one
     * under tag "TAG" + index the first time. Example: tapping home first adds the community
     * fragment as "TAG0"; tapping the shop then hides it and adds "TAG1"; tapping home again hides
     * the shop and shows the existing community fragment.
     */
    public void hideFragment1(FragmentManager fragmentManager,
                              int containId, Fragment showFragment, int index) {
        if (fragmentManager == null) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices skip this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }
        FragmentTransaction trac = fragmentManager.beginTransaction();
        if (lastFragment1 != null) {
            if (showFragment.isAdded()
                    || fragmentManager.findFragmentByTag("TAG" + index) != null) {
                // commitAllowingStateLoss lets the swap run even after onSaveInstanceState, where
                // commit would throw IllegalStateException; the cost is that this change may be
                // lost if state is restored.
                trac.hide(lastFragment1).show(showFragment)
                        .commitAllowingStateLoss();
            } else {
                trac.hide(lastFragment1)
                        .add(containId, showFragment, "TAG" + index)
                        .commitAllowingStateLoss();
            }
        } else {
            if (showFragment.isAdded()
                    || fragmentManager.findFragmentByTag("TAG" + index) != null) {
                trac.show(showFragment).commitAllowingStateLoss();
            } else {
                trac.add(containId, showFragment, "TAG" + index)
                        .commitAllowingStateLoss();
            }
        }
        // Running the pending transaction at once makes isAdded and isVisible reflect the swap for
        // the callers' next checks; it is skipped while finishing.
        if (!isFinishing()) {
            fragmentManager.executePendingTransactions();
        }
        lastFragment1 = showFragment;
    }

    private void init() {

        mFrameLayout = (FrameLayout) findViewById(R.id.newFragment);

        home = (ImageView) findViewById(R.id.imageHome);
        classify = (ImageView) findViewById(R.id.imageClassify);
        menu = (ImageView) findViewById(R.id.imageMenu);
        member = (ImageView) findViewById(R.id.imageMember);
        user = (ImageView) findViewById(R.id.imageUser);
        line = (ImageView) findViewById(R.id.line);
        imageUserReddot = (ImageView) findViewById(R.id.imageUserReddot);
        imageMenuReddot = (ImageView) findViewById(R.id.imageMenuReddot);
        // Home starts selected because the layout is first shown before onResume picks the stored
        // tab.
        home.setImageResource(R.mipmap.home_icon_sel);
        home.setOnClickListener(this);
        classify.setOnClickListener(this);
        menu.setOnClickListener(this);
        member.setOnClickListener(this);
        user.setOnClickListener(this);

        // Cleared on each init so a stale flag from an earlier instance does not survive into this
        // one.
        Tapplication.isDlgShowing = false;

        msg_type = getIntent().getStringExtra("msg_type");

        String myuuid = getIntent().getStringExtra("uuid");
        if (msg_type != null) {
            // Both extras are parsed before msg_t is checked, so device_type must be numeric even
            // for messages that return early.
            int msg_t = Integer.parseInt("" + getIntent().getStringExtra("msg_type"));
            int device_type = Integer.parseInt("" + getIntent().getStringExtra("device_type"));
            if (msg_t != 1) {
                return;
            }
            // device_type 0 opens the device info screen for the uuid; any other type loads the
            // local cookbook info when none with a menu id of at least 1 is present.
            if (device_type == 0) {
                // 即将跳转到AboutActivity 页面 ----
                Tapplication.setDevicesId(myuuid);

                Intent intent = new Intent(this, AboutDeviceActivity.class);
                intent.putExtra("myuuid", myuuid);
                startActivity(intent);

            } else {
                if (Tapplication.cookbookInfo == null
                        || Tapplication.cookbookInfo.getMenuId() < 1) {
                    Tapplication.setLocalCookbookInfo(Tapplication.getMenuId());
                }
                // For cooking device types 1, 2, 3 and 5, the cooking view state and left time are
                // reset.
                if (device_type == 1 || device_type == 2
                        || device_type == 3 || device_type == 5) {
                    Tapplication.diffViewState = false;
                    Tapplication.cookingLeftTime = 0;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The app-wide exit runs first, then the receiver is unregistered from the same
        // application object it was registered on; players are released only if created.
        Tapplication.tapp.exit();
        Tapplication.tapp.unregisterReceiver(receiver);
        FloatTipDialogManager mFloatTipDialogManager = FloatTipDialogManager.getInstance();
        mFloatTipDialogManager.dismissFloatDialog();
        if (mediaPlayer01 != null) {
            mediaPlayer01.release();
        }
        if (mediaPlayer02 != null) {
            mediaPlayer02.release();
        }
    }

    /**
     * Each tab sets navTag to its index plus 1, creates its fragment once, and swaps only when
     * that fragment is not already visible. The cooking and profile cases call fragmenState before
     * the visibility check, so their icons refresh even when already shown; the other cases
     * refresh only after a swap.
     */
    @Override
    public void onClick(View arg0) {

        // 点击底部按钮时，隐藏引导页
        if (locktab == 1) return;

        setMenuReddot();
        hideGuideDialog();

        switch (arg0.getId()) {

            case R.id.imageHome:
                Tapplication.navTag = 1;
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                }
                if (!communityFragment.isVisible() && fragManager != null) {
                    hideFragment1(fragManager, R.id.newFragment, communityFragment, 0);

                    fragmenState(0);
                }
                break;
            case R.id.imageClassify:
                Tapplication.navTag = 2;

                if (shoppingMallFragment == null) {
                    shoppingMallFragment = new ShoppingMallFragment();
                }
                if (!shoppingMallFragment.isVisible() && fragManager != null) {
                    hideFragment1(fragManager, R.id.newFragment, shoppingMallFragment, 1);

                    fragmenState(1);
                }
                break;

            case R.id.imageMenu:
                Tapplication.navTag = 3;

                fragmenState(2);

                if (mDeviceListCookFragment == null) {
                    mDeviceListCookFragment = new DeviceListCookFragment();
                }
                if (!mDeviceListCookFragment.isVisible() && fragManager != null) {
                    hideFragment1(fragManager, R.id.newFragment,
                            mDeviceListCookFragment, 2);

                    // 检查网络状况 进行检查网络
                    ((DeviceListCookFragment) mDeviceListCookFragment).checkNetwork();
                }

                break;

            case R.id.imageMember:
                Tapplication.navTag = 4;
                if (memberFragment == null) {
                    memberFragment = new MemberFragment();
                }
                if (!memberFragment.isVisible() && fragManager != null) {
                    hideFragment1(fragManager, R.id.newFragment, memberFragment, 3);
                    fragmenState(3);
                }
                break;


            case R.id.imageUser:
                Tapplication.navTag = 5;
                fragmenState(4);

                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                }
                if (!mMineFragment.isVisible() && fragManager != null) {

                    hideFragment1(fragManager, R.id.newFragment, mMineFragment, 4);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the cooking-tab dot when any device has work status 10: statuses [2, 10, 0] show it,
     * and [2, 0] hide it. A null or empty list leaves the dot as it was.
     */
    private void setMenuReddot() {
        if (Tapplication.list != null && Tapplication.list.size() >= 1) {

            isMenuReddotVisible = false;
            for (int i = 0; i < Tapplication.list.size(); i++) {

                int status = Tapplication.list.get(i).getWorkStatus();
                if (status == 10) {

                    isMenuReddotVisible = true;
                }
            }

            if (isMenuReddotVisible) {

                imageMenuReddot.setVisibility(View.VISIBLE);
            } else {
                imageMenuReddot.setVisibility(View.GONE);
            }
        }
    }

    private void hideGuideDialog() {

    }

    /**
     * Collects phone-state, camera and storage permissions that are not yet granted and asks for
     * them in one dialog under code 10; nothing is requested when all are granted.
     */
    private void requestPermissions() {
        addPermissions(Manifest.permission.READ_PHONE_STATE);

        addPermissions(Manifest.permission.CAMERA);
        addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionsList.size() > 0) {
            //some permisssion not granted
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Adds the permission to permissionsList and returns true when it is not granted; false means
     * it is already held.
     */
    private boolean addPermissions(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // check for rationale
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            }
            return true;
        }
        return false;
    }

    /**
     * Three request codes are handled here; any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            int sum = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    sum++;
                }
            }
            if (sum != permissionsList.size()) {
            }
        } else if ( requestCode == 100) {
            // Request code 100 handles storage only: a grant sets the global flag and switches to
            // the cooking tab, and a denial shows a toast.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    isRequestPermission = true;
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Tapplication.hasWriteExternalStoragePermission = true;
                        menu.performClick();
                    } else {
                        Tapplication.showErrorToast("授权失败");
                    }
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // A cancelled request delivers empty arrays and takes the else branch; both branches
            // start the push SDK and bind the alias, and only the else logs a warning.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext());
                bindAlias();
            } else {
                Log.e("GetuiSdkDemo", "we highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                        + "functions will not work");
                PushManager.getInstance().initialize(this.getApplicationContext());
                bindAlias();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private boolean hasRedDot() {
        if (Tapplication.list == null || Tapplication.list.size() < 1) {
            return false;
        } else {
            boolean isShow = false;
            for (int i = 0; i < Tapplication.list.size(); i++) {
                if (Tapplication.list.get(i).getOnlineStatus() != 1
                        && Tapplication.list.get(i).isHaveUpdate() || Tapplication.list.get(i).isSeasonLeak()) {
                    isShow = true;
                    break;
                }
            }
            return isShow;
        }
    }


    /**
     * Maps tab index 0 to 4 to home, shop, cooking, member and profile. It sets the static shown
     * flags of the device list and shop fragments and swaps the icons; an index outside 0 to 4
     * changes no icon.
     */
    private void fragmenState(int num) {

        if (num != 4) line.setVisibility(View.GONE);

        if (num == 2) {
            DeviceListCookFragment.isDeviceFragShow = 1;
        } else {
            DeviceListCookFragment.isDeviceFragShow = 0;
        }

        if (num == 1)
            ShoppingMallFragment.isShoppingFragShow = 1;
        else
            ShoppingMallFragment.isShoppingFragShow = 0;

        Log.e("mask", "ShoppingMallFragment.isShoppingFragShow = " + num + ShoppingMallFragment.isShoppingFragShow
                + "ShoppingMallFragment.isDeviceFragShow = " + DeviceListCookFragment.isDeviceFragShow);

        switch (num) {
            case 0:
                home.setImageResource(R.mipmap.home_icon_sel);
                classify.setImageResource(R.mipmap.store_icon_nor);
                menu.setImageResource(R.mipmap.cooking_icon_nor);
                member.setImageResource(R.mipmap.member_icon_nor);
                user.setImageResource(R.mipmap.porfile_icon_nor);
                break;

            case 1:
                home.setImageResource(R.mipmap.home_icon_nor);
                classify.setImageResource(R.mipmap.store_icon_sel);
                menu.setImageResource(R.mipmap.cooking_icon_nor);

                member.setImageResource(R.mipmap.member_icon_nor);
                user.setImageResource(R.mipmap.porfile_icon_nor);
                break;

            case 2:
                home.setImageResource(R.mipmap.home_icon_nor);
                classify.setImageResource(R.mipmap.store_icon_nor);
                menu.setImageResource(R.mipmap.cooking_icon_sel);

                member.setImageResource(R.mipmap.member_icon_nor);
                user.setImageResource(R.mipmap.porfile_icon_nor);
                break;

            case 3:
                home.setImageResource(R.mipmap.home_icon_nor);
                classify.setImageResource(R.mipmap.store_icon_nor);
                menu.setImageResource(R.mipmap.cooking_icon_nor);
                member.setImageResource(R.mipmap.member_icon_sel);
                user.setImageResource(R.mipmap.porfile_icon_nor);
                break;

            case 4:
                home.setImageResource(R.mipmap.home_icon_nor);
                classify.setImageResource(R.mipmap.store_icon_nor);
                menu.setImageResource(R.mipmap.cooking_icon_nor);
                member.setImageResource(R.mipmap.member_icon_nor);
                user.setImageResource(R.mipmap.porfile_icon_sel);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On regaining focus, the static flags are reset from real fragment visibility. The device
        // list fragment's onResume is called only when its flag was not already 1, which happens
        // after every focus loss, since losing focus clears both flags.
        if (hasFocus) {

            if (fragManager != null && mDeviceListCookFragment != null && mDeviceListCookFragment.isVisible()) {
                if (DeviceListCookFragment.isDeviceFragShow != 1) {
                    mDeviceListCookFragment.onResume();
                    DeviceListCookFragment.isDeviceFragShow = 1;

                }
            } else {
                DeviceListCookFragment.isDeviceFragShow = 0;
            }

            if (fragManager != null && mMineFragment != null && mMineFragment.isVisible()) {

                // The profile fragment's onResume is called on every focus gain while it is
                // visible, for example after a dialog activity closes.
                mMineFragment.onResume();
            }

            if (fragManager != null && shoppingMallFragment != null && shoppingMallFragment.isVisible()) {
                ShoppingMallFragment.isShoppingFragShow = 1;
            } else {
                ShoppingMallFragment.isShoppingFragShow = 0;
            }
        } else {

            DeviceListCookFragment.isDeviceFragShow = 0;
            ShoppingMallFragment.isShoppingFragShow = 0;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {

        // A second back press within 2000 ms finishes: presses at 0 ms and 1500 ms exit, while a
        // press at 2500 ms toasts again and restarts the window. navTag is set to 2 before
        // finishing, so onResume of a later instance opens the shop tab.
        if (System.currentTimeMillis() - currentTime < 2000) {
            // 相隔时间小于2秒,退出

            Tapplication.navTag = 2;
            finish();

        } else {
            Tapplication.showErrorToast(getResources().getString(R.string.back_selvotra_app));
            // The first press also resets the shop cart countdown to 0 before recording the press
            // time.
            ShopCart.getIntance().setCountDown(0);
            currentTime = System.currentTimeMillis();
        }
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        // A new presenter is built on each call; nothing is cached here.
        return new UserCentrePresenter(this, this);
    }



    @Override
    public RemotePresenter getmRemotePresenter() {
        // Also built fresh on each call; deviceDynamicListState uses the mRemotePresenter field,
        // not this method.
        return new RemotePresenter(this, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dialog activities all use DIALOG_REGUEST, so their closing clears the shared flag
        // whatever resultCode they return.
        if (requestCode == DIALOG_REGUEST) {
            Tapplication.isDlgShowing = false;

        }
        // Results go to whichever fragments are visible; the shop also gets request code 115 while
        // hidden, so a visible shop receives 115 twice.
        if (mMineFragment != null && mMineFragment.isVisible()) {
            mMineFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (shoppingMallFragment != null && shoppingMallFragment.isVisible()) {
            shoppingMallFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (shoppingMallFragment != null) {
            if (requestCode == 115) {
                shoppingMallFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
        if (mDeviceListCookFragment != null && mDeviceListCookFragment.isVisible()) {
            mDeviceListCookFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 获取当前Activity
     *
     * @return
     */
    private String getRunningActivityName() {
        // Takes the top activity of the first task returned; since API 21, getRunningTasks lists
        // only the caller's own tasks.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void cleanResultOnSuccess(Object response) {

    }

    @Override
    public void cleanResultOnFailed(String error) {

    }

    @Override
    public void getDeviceInfoListView(JSONObject jsonStruct) {

    }

    @Override
    public void deviceDynamicList(List<DeviceState> mStateList) {
        // The base class handles the list first, then this class records that a list arrived.
        super.deviceDynamicList(mStateList);
        deviceDynamicListState(mStateList);
    }

    private void deviceDynamicListState(List<DeviceState> mStateList) {
        XLog.d(TAG, "走回调");
        // Set before the empty check, so even an empty list stops onResume from posting message 2.
        hasGetList = 1;
        if (mStateList == null || mStateList.size() <= 0) {
            return;
        }
        // Requests the online status of the first device only.
        mRemotePresenter.requestDeviceOnlineStatus(mStateList.get(0).getUuid());
    }

        /**
         * Handler message that builds an UpdateManager and runs checkUpdate; a static constant can
         * be declared after the Handler that uses it.
         */
        private static final int CHECKUPDATE = 6;

}
