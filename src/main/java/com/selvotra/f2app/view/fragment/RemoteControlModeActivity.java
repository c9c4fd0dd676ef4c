/*
 * Runs a live remote-control cooking session: taps on the heat and stir dials, the three
 * food-chamber buttons and the seasoning buttons become presenter commands, and each one is logged
 * with its elapsed time into a history list that shows the six newest entries. A single Handler on
 * the main thread is the hub. The broadcast receiver, a one-second Timer, the online-status and
 * trust polling threads, and the per-command timeout threads all post numbered messages to it.
 * Controls lock when a command is sent (ALIVE) and unlock when the device reports the command done
 * or the timeout expires (UN_TEST). Preheat progress is driven from temperature readings.
 * Finishing releases the device and, when a command log was captured, opens the cookbook editor
 * with it.
 */
package com.selvotra.f2app.view.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.ICookView;
import com.selvotra.f2app.Master.CookPresenter;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.StatusPresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.EditCookbook;
import com.selvotra.f2app.bean.Remote;
import com.selvotra.f2app.custommethod.CommonPopupWindow;
import com.selvotra.f2app.custommethod.CustomConfirmDialog;
import com.selvotra.f2app.custommethod.NoScrollListview;
import com.selvotra.f2app.custommethod.RoundMenuView;
import com.selvotra.f2app.service.KeloomService;
import com.selvotra.f2app.view.adapter.RemoteControlModeAdapter;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.selvotra.f2app.custommethod.CircularProgressBar;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ConfigResponse;
import com.selvotra.k.procotol.response.ControlResponse;
import com.selvotra.k.procotol.response.StateResponse;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程模式
 */
public class RemoteControlModeActivity extends BaseUserCenterActivity implements View.OnClickListener, ICookView, View.OnLongClickListener {
    private static String TAG = RemoteControlModeActivity.class.getSimpleName();

    /**
     * Message codes for the handler below; ALIVE and UN_TEST are declared near the end of the
     * class. All codes share one switch, so a new code must not reuse any existing value.
     */
    private final static int JUDGEDEVICE_ONLINE = 1;
    private final static int JUDGEDEVICE_CHANGE = 2;
    private final static int DISMISS_DIALOG = 3;
    private final static int NO_SERVICE = 4;

    /**
     * DELAY ticks the switch-back countdown once a second; DELAY_LOCAL carries the elapsed whole
     * seconds of a trust re-request.
     */
    private final static int DELAY = 5;
    private final static int DELAY_LOCAL = 10;
    /**
     * UN_TRUST releases the device connection and asks for its online status; RE_TRUST starts a
     * fresh trust request with its 30-second retry thread.
     */
    private final static int UN_TRUST = 6;
    private final static int RE_TRUST = 7;

    //托管返回
    private final static int PREV_TRUST_BACK = 12;
    private final static int PREV_TRUST_OK = 13;
    private final static int PREVTRUST_FAILED = 14;
    private final static int PASUE_RESUME_BACK = 15;
    private final static int CHANGETEMPSTIR_RESUME_BACK = 53;

    /**
     * TRUST_TIMEOUT ends the trust retry. UPDATE_TIME is the one-second clock tick. The PRE_WARM
     * codes drive preheat progress, its end and its failure. PUT_ASSISTINGREDIENT opens the amount
     * picker for a single tap.
     */
    private final static int TRUST_TIMEOUT = 11;
    private final static int UPDATE_TIME = 17;
    private final static int PRE_WARM_END = 18;
    private final static int PUT_ASSISTINGREDIENT = 19;
    private final static int PRE_WARMING = 20;
    private final static int PRE_WARM_FAIL = 21;

    /**
     * Re-enables a food-chamber button; the chamber number, 1 to 3, travels in arg1.
     */
    private final static int RESUME_MAIN_WARE = 24;
    private ScrollView scroll;
    TextView view;
    private TextView title;
    private TextView save;
    private ImageView back_img;
    private ImageView more_img;
    /**
     * Keeps showSeasonLackDialog from opening a second copy; cleared when that dialog is dismissed
     * or by the delayShowDialog thread.
     */
    private boolean isDialogShowing = false;
    /**
     * Set once the session is being finished; stops the delayShowDialog thread early.
     */
    private boolean isChangeView = false;
    /**
     * Amount-picker dialog from showSeasonGramDialog; each value button dismisses it before
     * sending.
     */
    private AlertDialog dialog = null;
    private AlertDialog seasonLackDialog = null;
    private ImageView dialog_delected;
    private ImageView device_img;
    private TextView device_name;
    private TextView device_num;
    private Button dialog_add_btn;
    private ProgressDialog mProgressDialog;
    private Button water_btn;
    private Button oil_btn;
    private Button salt_btn;
    private Button sugar_btn;
    private Button soy_btn;
    private Button wine_btn;
    private Button vinegar_btn;
    private Button value1_btn;
    private Button value2_btn;
    private Button value3_btn;
    private Button value4_btn;
    private Button value5_btn;
    private Button dialog_comfirm_btn;
    private EditText edit_gram;
    private LinearLayout main_store_a;
    private LinearLayout main_store_b;
    private LinearLayout main_store_c;
    private TextView main_store_text_a;
    private TextView main_store_text_b;
    private TextView main_store_text_c;
    private TextView dialog_dismiss;
    private TextView timer_show;
    private TextView tv_temp;
    private RoundMenuView tmp_rmv;
    private RoundMenuView stir_rmv;
    //0,1,2,3--------关 小火 中火 大火
    //火候档位
    private int temp_bar_position = 0;

    //0,1,2--------------关 低速 高速
    private int stirSpeed_bar_position = 0;
    private NoScrollListview menuRecords_lv;
    private ImageButton pause_btn;
    private Button complete_btn;
    private Button pre_warm;
    private RelativeLayout progressbar_round;
    private RelativeLayout parent_layout;
    private ImageView pre_warm_show_pb_bg;
    private LinearLayout pre_warm_layout;

    private CircularProgressBar pre_warm_show_pb;
    /**
     * Every history record of the session, in order. CompleteCook checks its size: fewer than two
     * records means no editor is opened.
     */
    private ArrayList<Remote> remotePositiveList;
    /**
     * Newest-first copy of at most the last six records, shown by the adapter. Index 0 is always
     * the most recent action, which the chamber-recovery code reads.
     */
    private ArrayList<Remote> remoteOrderList;
    /**
     * Remaining amounts of the seven seasonings, refilled by changeStateQuery from each state
     * report. The seasoning senders refuse to send until it holds at least six entries, that is,
     * until the first report.
     */
    private ArrayList<Integer> seasoningList;
    /**
     * Last heat ("temp") and stir ("stirSpeed") labels that were sent, used to put the dials back
     * after a resume.
     */
    private Map<String, String> stirMap;
    /**
     * Start of the elapsed clock. It moves forward by the paused seconds, so getTime excludes
     * pauses, and it is reset on every tick until cooking begins.
     */
    private long initTime, currenttime;
    private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
    /**
     * Chamber (1 to 3) of the last chamber tap; putMainIngredients sends nothing while it is 0.
     */
    private int main_num = 0;
    /**
     * 1-based seasoning index set by each seasoning button before buttonClick. Countlist,
     * defaultCount, defaultValue and Utils.seasons_max are all read with assist_num - 1.
     */
    private int assist_num = 0;
    /**
     * What the user last asked for: true after a successful pause, false after a successful
     * resume.
     */
    private boolean pause_state = false;
    /**
     * The seven seasoning buttons, handed to the selection helper so the tapped one is shown as
     * selected.
     */
    private ArrayList<View> selectList = new ArrayList<View>();
    /**
     * Amount buttons of the picker dialog; lockCommand enables or disables every button collected
     * here.
     */
    private ArrayList<View> selectCountList = new ArrayList<View>();
    /**
     * True once the session is being finished. It stops trust retries and makes a successful
     * control reply reset the complete button.
     */
    private Boolean completeSelected = false;
    /**
     * Mirrors the pause state. While it is true, an UNLOCK broadcast does not unlock the controls.
     */
    private Boolean isPause = false;
    private int[] queryDeviceState = new int[]{1};
    Object stateReportLock = new Object();
    private int currentIndex = 0;
    private StringBuffer buffer = new StringBuffer();
    private boolean newState = true;
    /**
     * Layout of the debug overlay, built in window() and used by refresh.
     */
    private WindowManager.LayoutParams params = null;
    private WindowManager wm = null;
    /**
     * Whether the overlay view is attached. refresh adds it the first time and updates it
     * afterwards, and onDestroy removes it only when this is set.
     */
    private boolean viewAdded = false;
    /**
     * True while the debug overlay is off; a long press on the title toggles it.
     */
    private boolean isPrintDeviceSatus = true;
    private String deviceStatus = "";
    /**
     * Set from the online-status poll: true only for status 0. isConnnect reads it when the
     * 30-second switch countdown runs out.
     */
    private boolean isConnectSocket = false;

    /**
     * Once true, the switch countdown in delay ends three seconds later instead of running the
     * full 30.
     */
    private boolean isChangeRemote = false;
    /**
     * Set when finishing starts; an online status of 0 then closes the session at once instead of
     * asking for trust.
     */
    private boolean RemoteChange = false;
    /**
     * True while a trust re-request runs. It keeps RE_TRUST from firing twice and lets
     * PREVTRUST_FAILED retry the request.
     */
    private boolean TrustChange = false;
    /**
     * Target second for the short path of the countdown in delay; 0 means no target has been
     * chosen yet.
     */
    private int delayAdd = 0;
    /**
     * Label of the last command sent. ALIVE reads it to choose the reply timeout, and
     * delaySendComand reads it when that timeout expires.
     */
    private String curCommand = "";
    /**
     * Set by UN_TEST and when the session closes; it stops the current delaySendComand wait
     * thread. ALIVE clears it for the next command.
     */
    private boolean isComandEnd = false;
    /**
     * Guards changeView so the session closes only once; judgeSocketConnect clears it, and delay
     * returns early while it is set.
     */
    private boolean isComplete = false;
    private CookPresenter mCookPresenter;
    private RemotePresenter mRemotePresenter;
    private StatusPresenter mStatusPresenter;
    private CheckDeviceStatusThread checkDeviceStatusThread = null;
    private RequsetTrustThread requsetTrustThread = null;

    private DeviceState deviceState;
    /**
     * Elapsed whole seconds captured by complete(), passed to the editor as totalTime.
     */
    private long OverTotalTime = 0;
    /**
     * Number of successful resumes after a pause, passed to the editor.
     */
    private int ArtificialParticipationSize = 0;
    /**
     * True for three seconds after a pause or resume command; meanwhile updateView leaves the
     * pause button and the dials alone.
     */
    private boolean isPausing = false;

    CommonPopupWindow commonPopupWindow = null;
    private Timer mTimer = null;
    /**
     * Starts at 40 so the first state report runs the low-seasoning check; after that the check
     * runs on every 40th report.
     */
    private int statesTimes = 40;
    private boolean isOrder;
    private boolean isPre;


    /**
     * Preheat duration in tenths of a second, set when preheat ends.
     */
    private long prewarmtime = 0;
    /**
     * Five amount choices per seasoning, one row per assist_num - 1. For oil (assist_num 1) the
     * picker shows 5, 10, 15, 20 and 25.
     */
    private int[][] Countlist = new int[][]{{5, 10, 15, 20, 25}, {2, 4, 5, 6, 8}, {1, 2, 3, 4, 5}, {5, 6, 7, 8, 9},
            {10, 50, 200, 350, 500}, {2, 3, 4, 5, 6}, {1, 2, 3, 4, 5}};
    /**
     * 1-based position in the Countlist row that the picker highlights. Oil's 3 highlights the
     * third choice, 15.
     */
    private int[] defaultCount = new int[]{3, 3, 2, 4, 1, 2, 1};
    /**
     * Amount a double tap sends without opening the picker. Oil sends 15, which matches its
     * highlighted choice.
     */
    private int[] defaultValue = new int[]{15, 5, 2, 8, 10, 3, 1};
    /**
     * One record per chamber listing its recipe entries, filled by parseListData.
     */
    private ArrayList<Remote> remoteMainList;
    private RemoteControlModeAdapter adapter;
    /**
     * Creates the record lists and the map before onCreate, so later code can clear and fill them
     * without null checks.
     */
    public RemoteControlModeActivity() {
        remoteMainList = new ArrayList<Remote>();
        remotePositiveList = new ArrayList<Remote>();
        remoteOrderList = new ArrayList<Remote>();
        seasoningList = new ArrayList<Integer>();
        stirMap = new HashMap<String, String>();
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {

        return new UserCentrePresenter(this, this);
    }

    /**
     * Sets up presenters and views, logs the start record at 00:00, registers the receiver and the
     * overlay, then connects the service to the session device. If the service singleton is
     * missing, NO_SERVICE closes the activity half a second later. The final setTemp(0) sends heat
     * off with isOrder false, so this start step does not enable the finish button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remotecontrolmode);
        mCookPresenter = new CookPresenter(this);
        mStatusPresenter = new StatusPresenter(this);
        // Per-chamber recipe entries from the caller; they must be read before init, because
        // parseListData uses them there.
        mainEditList = (ArrayList<ArrayList<EditCookbook>>) getIntent().getSerializableExtra("list");
        initTime = System.currentTimeMillis();
        init();
        stirSpeedData("开始炒菜", null, "00:00");
        receiveBroadcast();
        window();
        // Empties the record list after the start entry has been shown. The next stirSpeedData
        // rebuilds the visible list from this list, so the start entry then drops out, and a
        // session with only the heat-off record from setTemp(0) below has fewer than two records.
        remotePositiveList.clear();

        // Without the service no command can go out, so the screen closes after 500 ms.
        if (KeloomService.getIntance() == null) {
            handler.sendEmptyMessageDelayed(NO_SERVICE, 500);
            Tapplication.showErrorToast("监听服务未启动");
        }
        // Clears exportString, the text that changeView later hands to the editor, so it starts
        // empty for this session.
        if (KeloomService.getIntance() != null)
            KeloomService.getIntance().exportString.setLength(0);
        // the session's device (Tapplication.getDevicesId) is controlled over the home network, at
        // the address the cloud lists for it
        for (int i = 0; KeloomService.getIntance() != null && i < Tapplication.list.size(); i++) {
            if (Tapplication.list.get(i).getUuid().equals(Tapplication.getDevicesId())) {
                KeloomService.getIntance().connect(Tapplication.list.get(i).getIp());
            }
        }
        // isOrder false marks the next heat change as automatic: for heat off and high heat,
        // setTemp then leaves the finish button disabled.
        isOrder = false;
        setTemp(0);
    }

    /**
     * Builds one record per chamber, labelled 1仓 to 3仓, whose text joins the child ids of entries
     * 1 to 3 with "/". Entry 0 and anything past index 3 are skipped, so entries a, b, c, d, e
     * give "b/c/d". A non-empty mainEditList must hold at least three inner lists; a null or empty
     * list gives three records with empty text.
     */
    private void parseListData() {
        for (int i = 0; i < 3; i++) {
            Remote remote = new Remote();
            if (i == 0) {
                remote.setGroup_id("1仓");
            } else if (i == 1) {
                remote.setGroup_id("2仓");
            } else {
                remote.setGroup_id("3仓");
            }
            // A fresh buffer for each chamber keeps the three texts separate.
            bufferList = new StringBuffer();
            if (mainEditList != null && mainEditList.size() > 0) {
                for (int j = 0; j < mainEditList.get(i).size(); j++) {
                    if (j < 4) {
                        if (j == 0) {
                            continue;
                        } else {
                            if (j == 1) {
                                bufferList.append(mainEditList.get(i).get(j).getChlid_id());
                            } else {
                                bufferList.append("/");
                                bufferList.append(mainEditList.get(i).get(j).getChlid_id());
                            }
                        }

                    }
                }
            }
            remote.setClid_id(bufferList.toString());
            remoteMainList.add(remote);
        }
    }

    private StringBuffer bufferList;

    /**
     * Binds views and listeners, builds the chamber records and starts the online-status polling
     * thread with a 5-second period. RESULT_CANCELED is the only result this activity sets.
     */
    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText("遥控模式");
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        more_img = (ImageView) findViewById(R.id.more_img);
        more_img.setImageResource(R.drawable.ic_setting);
        more_img.setVisibility(View.GONE);
        save = (TextView) findViewById(R.id.save);
        save.setText("完成");
        save.setVisibility(View.VISIBLE);
        // The finish text starts disabled and becomes tappable after the first user action,
        // through isSaveable(true).
        isSaveable(false);
        parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);
        parseListData();
        pre_warm = (Button) findViewById(R.id.pre_warm);
        progressbar_round = (RelativeLayout) findViewById(R.id.progressbar_round);
        pre_warm_layout = (LinearLayout) findViewById(R.id.pre_warm_layout);
        pre_warm_show_pb = (CircularProgressBar) findViewById(R.id.pre_warm_show_pb);
        pre_warm_show_pb_bg = (ImageView) findViewById(R.id.pre_warm_show_pb_bg);

        water_btn = (Button) findViewById(R.id.water_btn);
        oil_btn = (Button) findViewById(R.id.oil_btn);
        salt_btn = (Button) findViewById(R.id.salt_btn);
        sugar_btn = (Button) findViewById(R.id.sugar_btn);
        soy_btn = (Button) findViewById(R.id.soy_btn);
        wine_btn = (Button) findViewById(R.id.wine_btn);
        vinegar_btn = (Button) findViewById(R.id.vinegar_btn);

        main_store_a = (LinearLayout) findViewById(R.id.main_store_a);
        main_store_b = (LinearLayout) findViewById(R.id.main_store_b);
        main_store_c = (LinearLayout) findViewById(R.id.main_store_c);
        main_store_text_a = (TextView) findViewById(R.id.main_store_text_a);
        main_store_text_b = (TextView) findViewById(R.id.main_store_text_b);
        main_store_text_c = (TextView) findViewById(R.id.main_store_text_c);

        timer_show = (TextView) findViewById(R.id.timer_show);
        tv_temp = (TextView) findViewById(R.id.tv_temp);

        tmp_rmv = (RoundMenuView) findViewById(R.id.tmp_rmv);
        stir_rmv = (RoundMenuView) findViewById(R.id.stir_rmv);

        main_store_a.setOnClickListener(this);
        main_store_b.setOnClickListener(this);
        main_store_c.setOnClickListener(this);


        menuRecords_lv = (NoScrollListview) findViewById(R.id.menuRecords_lv);
        pause_btn = (ImageButton) findViewById(R.id.pause_btn);
        complete_btn = (Button) findViewById(R.id.complete_btn);


        // With no network the dial snaps back to the last confirmed level and nothing is sent.
        // Otherwise the change is sent, and isChangeingTempOrStir with startChangeTimeout keep
        // device reports from moving the dials for about five seconds.
        tmp_rmv.setOnClickListener(new RoundMenuView.OnClickListener() {

            @Override
            public void onClick(int id) {
                if (!Utils.isNetworkAvailable(Tapplication.tapp)) {
                    Tapplication.showErrorToast(Tapplication.tapp.getResources().getString(R.string.donot_worry_net_slow_try_again));
                    tmp_rmv.setSelectId(temp_bar_position);
                    return;
                }
                setTempForAdjust(id);
                isChangeingTempOrStir = true;
                startChangeTimeout();
            }
        });

        // Same flow as the heat dial, but for stir speed.
        stir_rmv.setOnClickListener(new RoundMenuView.OnClickListener() {

            @Override
            public void onClick(int id) {
                if (!Utils.isNetworkAvailable(Tapplication.tapp)) {
                    Tapplication.showErrorToast(Tapplication.tapp.getResources().getString(R.string.donot_worry_net_slow_try_again));
                    stir_rmv.setSelectId(stirSpeed_bar_position);
                    return;
                }

                XLog.d("stir_rmv", "stir_rmv::" + id);
                setStir(id);
                isChangeingTempOrStir = true;
                startChangeTimeout();
            }
        });

        mRemotePresenter = new RemotePresenter(this, this);

        pre_warm_layout.setOnClickListener(this);
        pre_warm.setOnClickListener(this);
        title.setOnLongClickListener(this);
        water_btn.setOnClickListener(this);
        oil_btn.setOnClickListener(this);
        salt_btn.setOnClickListener(this);
        sugar_btn.setOnClickListener(this);
        soy_btn.setOnClickListener(this);
        wine_btn.setOnClickListener(this);
        vinegar_btn.setOnClickListener(this);
        pause_btn.setOnClickListener(this);
        complete_btn.setOnClickListener(this);

        selectList.add(water_btn);
        selectList.add(oil_btn);
        selectList.add(salt_btn);
        selectList.add(sugar_btn);
        selectList.add(soy_btn);
        selectList.add(wine_btn);
        selectList.add(vinegar_btn);

        stirMap.put("temp", "关");
        stirMap.put("stirSpeed", "关");

        // Stops and joins any running polling thread before creating a new one, so only one thread
        // polls the online status.
        if (checkDeviceStatusThread != null && checkDeviceStatusThread.isAlive()) {
            try {
                checkDeviceStatusThread.shutdown();
                checkDeviceStatusThread.join();
            } catch (InterruptedException e) {
            } finally {
                checkDeviceStatusThread = null;
            }
            checkDeviceStatusThread = new CheckDeviceStatusThread(true, 5000);
        } else {
            checkDeviceStatusThread = new CheckDeviceStatusThread(true, 5000);
        }

        checkDeviceStatusThread.start();
        setResult(RESULT_CANCELED);
        pre_warm_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Enabling colors the finish text and attaches the click listener. Disabling only greys it and
     * leaves any listener in place, since a disabled view does not deliver clicks.
     */
    private void isSaveable(boolean select) {
        if (select) {
            save.setEnabled(select);
            save.setOnClickListener(this);
            save.setTextColor(getResources().getColor(R.color.importance_iconColor));
        } else {
            save.setEnabled(select);
            save.setTextColor(getResources().getColor(R.color.ordinary_fontColor));
        }
    }

    //启动托管线程
    private void startRequestTrust() {
        // Stops and joins a running trust thread before starting a new one, so at most one
        // 30-second retry loop runs.
        if (requsetTrustThread != null && requsetTrustThread.isAlive()) {
            //线程已经存在
            try {
                requsetTrustThread.shutdown();
                requsetTrustThread.join();
            } catch (InterruptedException e) {
            } finally {
                requsetTrustThread = null;
            }
            //开启线程
            requsetTrustThread = new RequsetTrustThread(30000);
        } else {
            //开启线程
            requsetTrustThread = new RequsetTrustThread(30000);
        }
        requsetTrustThread.start();
    }

    /**
     * retCode 1 means success: the key of the first retObj element is stored for later
     * requestTrust calls. Any other code retries through PREVTRUST_FAILED one second later. A JSON
     * error is only printed, so no retry is scheduled.
     */
    private void parsePrevTrustJson(Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            if (jsonObject.getInt("retCode") == 1) {
                //申请托管成功
                JSONArray array = jsonObject.getJSONArray("retObj");
                if (array != null && array.getJSONObject(0).getString("key") != null) {
                    Tapplication.setTrustKey(array.getJSONObject(0).getString("key"));

                }
                handler.sendEmptyMessage(PREV_TRUST_OK);
            } else {
                //申请托管失败
                handler.sendEmptyMessageDelayed(PREVTRUST_FAILED, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one history record and rebuilds the visible list newest first, capped at six. With
     * eight records, the visible list holds records 8, 7, 6, 5, 4 and 3 in that order.
     */
    private void stirSpeedData(String action, String what, String time) {
        remoteOrderList.clear();
        Remote remote = new Remote();
        remote.setAction(action);
        remote.setWhat(what);
        remote.setTime(time);
        remotePositiveList.add(remote);

        for (int i = remotePositiveList.size() - 1; i >= 0; i--) {
            if (remoteOrderList.size() < 6) {
                remoteOrderList.add(remotePositiveList.get(i));
            }
        }
        adapter();
    }

    /**
     * Creates the adapter on first use; afterwards it hands the adapter the rebuilt list and
     * refreshes it.
     */
    private void adapter() {
        if (adapter == null) {
            adapter = new RemoteControlModeAdapter(this, remoteOrderList);
            menuRecords_lv.setAdapter(adapter);
        } else {
            adapter.changeDatea(remoteOrderList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Seconds counted by the change-timeout thread; startChangeTimeout resets it to extend the
     * settling window.
     */
    public int count = 0;
    /**
     * Receives service broadcasts on "com.selvotra.f2app.RECEIVER". One intent may carry several
     * extras, each handled in turn.
     */
    BroadcastReceiver MsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.selvotra.f2app.RECEIVER")) {

                // readData carries one raw reply line. A decode error leaves response null, so
                // none of the branches below run.
                if (intent.getStringExtra("readData") != null) {
                    String command = intent.getStringExtra("readData");
                    BaseResponse response = null;
                    try {
                        response = CookerDatagramCodec.decodeResponse(command);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response instanceof ControlResponse) {
                        //控制命令响应
                        if (((ControlResponse) response).getState() == ControlResponse.ControlResponseState.SUCCESS) {
                            if (completeSelected) {
                                complete_btn.setBackgroundResource(R.drawable.ic_rounded_rectangle_normal);
                                curCommand = "";
                                handler.obtainMessage(ALIVE).sendToTarget();
                            }
                        }
                    } else if (response instanceof ConfigResponse) {
                        //配置命令响应
                        if (RemoteChange) {
                            if (((ConfigResponse) response).getState() == ConfigResponse.ConfigResponseState.SUCCESS) {
                            }
                        }
                    } else if (response instanceof StateResponse) {
                        //状态命令响应
                        if (KeloomService.getIntance() != null) {
                            // The state is read from the service rather than from the decoded
                            // reply object.
                            deviceState = KeloomService.getIntance().getDeviceState();
                            if (deviceState != null) {
                                changeStateQuery(deviceState);
                            }
                        }
                    }

                }

                if (intent.getStringExtra("sendData") != null) {
                }

                // UNLOCK ends the current command, and the controls unlock unless the session is
                // finishing or paused. If the device also reports an error and the newest record
                // is a chamber addition, that chamber button is enabled again so it can be tapped
                // once more.
                if (intent.getStringExtra("UNLOCK") != null) {
                    if (!completeSelected && !isPause) {
                        handler.obtainMessage(UN_TEST).sendToTarget();
                    }

                    deviceState = KeloomService.getIntance().getDeviceState();
                    if (deviceState != null) {
                        if (deviceState.getErrorStatus() != 0) {
                            if (remoteOrderList != null && remoteOrderList.size() > 0) {
                                Message message = new Message();
                                message.what = RESUME_MAIN_WARE;
                                // When the newest record is a seasoning, the return leaves
                                // onReceive entirely, so ERROR and COMBO_BOILER extras in the same
                                // intent are skipped.
                                if ("1仓食物".equals(remoteOrderList.get(0).getWhat())) {
                                    //仓1
                                    message.arg1 = 1;
                                } else if ("2仓食物".equals(remoteOrderList.get(0).getWhat())) {
                                    //仓2
                                    message.arg1 = 2;
                                } else if ("3仓食物".equals(remoteOrderList.get(0).getWhat())) {
                                    //仓3
                                    message.arg1 = 3;
                                } else {
                                    //第一步就是调料
                                    return;
                                }
                                handler.sendMessage(message);
                            }
                        }
                    }
                }

                if (intent.getStringExtra("ERROR") != null) {
                    Tapplication.showErrorToast(intent.getStringExtra("ERROR"));
                }

                if (intent.getStringExtra("COONECTCLOSE") != null) {
                }

                if (intent.getStringExtra("COONECT") != null) {
                }


                // COMBO_BOILER refreshes the screen from the service state and then runs the same
                // state processing as a state reply.
                if (intent.getStringExtra("COMBO_BOILER") != null) {
                    if (KeloomService.getIntance() != null) {
                        deviceState = KeloomService.getIntance().getDeviceState();
                        if (deviceState != null) {
                            //更新页面
                            updateView(deviceState);
                            //判断调料还有多少
                            changeStateQuery(deviceState);
                        }
                    }
                }
            }
        }

    };

    /**
     * Refreshes the title and temperature, then mirrors the device into the pause button and the
     * dials. The title is the device name, or else the first eight characters of the uuid
     * ("ABCDEF1234" shows "ABCDEF12"). The later steps stop early while a pause is settling
     * (isPausing) or a dial change is settling (isChangeingTempOrStir), so an older report does
     * not overwrite the user's choice.
     */
    private void updateView(final DeviceState deviceState) {
        if (deviceState != null) {
            if (deviceState.getDeviceName() != null && !deviceState.getDeviceName().equals("")) {
                title.setText(deviceState.getDeviceName());
            } else if (deviceState.getUuid() != null && !deviceState.getUuid().equals("")) {
                if (deviceState.getUuid().length() > 8) {
                    title.setText(deviceState.getUuid().substring(0, 8));
                } else {
                    title.setText(deviceState.getUuid());
                }
            }
            // The pan temperature is shown only after preheat has ended and isCooking is set.
            if (isCooking) {
                tv_temp.setText(deviceState.getSystemTemperature1() + "℃");
            }
        }
        if (isPausing) {
            return;
        }

        // A device error during preheat swaps the progress ring back for the preheat button.
        if (pre_warm_layout.getVisibility() == View.VISIBLE) {
            if (deviceState != null && deviceState.getErrorStatus() != 0) {
                progressbar_round.setVisibility(View.VISIBLE);
                pre_warm_show_pb_bg.setVisibility(View.GONE);
                pre_warm_show_pb.setVisibility(View.GONE);
            }
        }

        if (isChangeingTempOrStir) {
            return;
        }

        // Work status 2 is treated as paused throughout this class. The dials show 0 but the saved
        // positions are kept, so a resume can restore them from stirMap.
        if (deviceState.getWorkStatus() == 2) {
            pause_btn.setImageResource(R.drawable.remote_btn_stop);
            isPause = true;
            tmp_rmv.setSelectId(0);
            stir_rmv.setSelectId(0);
            curCommand = "";
        } else {
            isPause = false;
            pause_btn.setImageResource(R.drawable.remote_btn_open);
            tmp_rmv.setSelectId(deviceState.getTempLevel());
            stir_rmv.setSelectId(deviceState.getStirSpeed());
            // Syncing the positions makes the next dial tap compare against the device's real
            // levels.
            stirSpeed_bar_position = deviceState.getStirSpeed();
            temp_bar_position = deviceState.getTempLevel();
        }

    }

    /**
     * Handles each state report. It refreshes the remaining seasoning amounts, unlocks the
     * controls on any device error, forwards some error codes to the presenter, rebuilds the debug
     * text and wakes any waiters on stateReportLock.
     */
    private void changeStateQuery(DeviceState deviceState) {
        buffer.setLength(0);

        seasoningList.clear();
        seasoningList.add(deviceState.getSurplusGrams1());
        seasoningList.add(deviceState.getSurplusGrams2());
        seasoningList.add(deviceState.getSurplusGrams3());
        seasoningList.add(deviceState.getSurplusGrams4());
        seasoningList.add(deviceState.getSurplusGrams5());
        seasoningList.add(deviceState.getSurplusGrams6());
        seasoningList.add(deviceState.getSurplusGrams7());
        // statesTimes rises on every report. When the first amount is not negative and 40 reports
        // have passed, the first amount below 20 causes one log line and the counter restarts.
        statesTimes++;
        Log.d("RemoteControlMode", "调料：" + seasoningList.toString());
        if (seasoningList.get(0) >= 0) {
            if (statesTimes >= 40) {
                statesTimes = 0;
                for (int i = 0; i < seasoningList.size(); i++) {
                    if (seasoningList.get(i) < 20) {
                        XLog.d("RemoteControlMode", "异常" + seasoningList.toString());
                        break;
                    }
                }
            }
        }


        if (deviceState != null) {
            // Any error code above 0 unlocks the controls. Codes 25 to 31 become 1 to 7 by
            // subtracting 24 (27 becomes 3) and go to setConfigSeaasion with 100, but only while
            // the service socket is connected.
            if (deviceState.getErrorStatus() > 0) {
                handler.sendEmptyMessage(UN_TEST);

                if (deviceState.getErrorStatus() >= 25 && deviceState.getErrorStatus() <= 31) {
                    if (KeloomService.getIntance() != null && KeloomService.getIntance().isSocketConnection()) {
                        mStatusPresenter.setConfigSeaasion(deviceState.getErrorStatus() - 24, 100);
                    }
                }
            }
        }


        buffer.append("锅运动状态：" + deviceState.getMoveStatus() + "\n");
        deviceStatus = "";

        buffer.append("剩余时间：" + deviceState.getTimeLeft() + "\n");

        buffer.append("错误状态：" + deviceState.getErrorStatus() + "\n");
        // Stores the MAC as the device number, which the season-lack dialog shows.
        Tapplication.setDeviceNum(deviceState.getMac());
        buffer.append("MAC：" + deviceState.getMac() + "\n");
        buffer.append("调料1：" + deviceState.getSurplusGrams1() + "\n");
        buffer.append("调料2：" + deviceState.getSurplusGrams2() + "\n");
        buffer.append("调料3：" + deviceState.getSurplusGrams3() + "\n");
        buffer.append("调料4：" + deviceState.getSurplusGrams4() + "\n");
        buffer.append("调料5：" + deviceState.getSurplusGrams5() + "\n");
        buffer.append("调料6：" + deviceState.getSurplusGrams6() + "\n");
        buffer.append("调料7：" + deviceState.getSurplusGrams7() + "\n");
        buffer.append("锅温度：" + deviceState.getSystemTemperature1() + "\n");
        buffer.append("可控硅温度：" + "\"" + deviceState.getSystemTemperature2() + "\"" + "\n");
        buffer.append("热电偶温度：" + "\"" + deviceState.getSystemTemperature3() + "\"" + "\n");
        buffer.append("未知温度：" + "\"" + deviceState.getSystemTemperature4() + "\"" + "\n");

        // The overlay text is pushed only while the overlay is switched on.
        if (view != null) {
            if (!isPrintDeviceSatus) {
                view.setText(buffer.toString());
                refresh(view);
            }
        }

        // Wakes any thread waiting on stateReportLock for the next state report.
        synchronized (stateReportLock) {
            stateReportLock.notifyAll();
        }
    }

    /**
     * True when no first tap is pending; buttonClick uses it to tell a single tap from a double
     * tap within 500 ms.
     */
    private boolean waitDouble = true;
    /**
     * Created on the main thread, so every case below runs there. Background threads and the
     * receiver change UI state only through these messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JUDGEDEVICE_ONLINE:
                    parseUUidOnlineState(msg.obj);
                    break;
                case JUDGEDEVICE_CHANGE:
                    isConnnect();
                    break;
                case DISMISS_DIALOG:
                    Tapplication.tapp.dismissDialog();
                    break;
                case NO_SERVICE:
                    finish();
                    break;
                // Each tick calls delay with one more second: the 0 from judgeSocketConnect
                // becomes 1, then 2, and so on.
                case DELAY:
                    delay((Integer) msg.obj + 1);
                    break;
                // Drops the local connection, releases trust and asks for the online status, whose
                // answer decides whether the session can close.
                case UN_TRUST:
                    if (KeloomService.getIntance() != null) {
                        KeloomService.getIntance().disConnect();
                    }
                    mRemotePresenter.requestUnTrust();
                    mRemotePresenter.requestDeviceOnlineStatus();
                    break;
                // Starts a trust re-request unless the session is finishing: one prev-trust
                // request now, plus a 30-second thread that retries with the stored key every
                // second.
                case RE_TRUST:
                    if (completeSelected) {
                        return;
                    }
                    mRemotePresenter.requestPrevTrust();
                    showWaitingDialog("失去托管权限，正在重新申请托管：0秒");
                    startRequestTrust();
                    break;
                // A command was sent. This clears the end flag, starts a reply timeout sized by
                // the label (50 s for seasoning, 5 s for pause, 25 s for others, none for finish
                // or an empty label), then locks the controls.
                case ALIVE:
                    isComandEnd = false;
                    if (curCommand.equals("调料")) {
                        delaySendComand(50000);
                    } else if (!curCommand.equals("完成") && !curCommand.equals("")) {
                        if (curCommand.equals("暂停")) {
                            delaySendComand(5000);
                        } else {
                            delaySendComand(25000);
                        }
                    }
                    lockCommand(false);
                    break;
                // The command finished. The wait thread stops at its next 100 ms check and the
                // controls unlock.
                case UN_TEST:
                    isComandEnd = true;
                    dismissDialog();
                    lockCommand(true);
                    break;
                // Each second of the trust thread re-requests trust with the stored key and shows
                // the elapsed seconds in the dialog.
                case DELAY_LOCAL:
                    if (completeSelected) {
                        return;
                    }
                    Integer seconds = (Integer) msg.obj;
                    mRemotePresenter.requestTrust(Tapplication.getTrustKey());
                    showWaitingDialog("失去托管权限，正在重新申请托管：" + seconds + "秒");
                    break;
                // Ends the retry. If the device is still reported at status 0, the session is
                // closed as a forced stop.
                case TRUST_TIMEOUT:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    dismissDialog();
                    if (Tapplication.localDeviceOnlineStatus == 0) {
                        changeView();
                        Tapplication.showErrorToast("失去权限，强制停止");
                    }
                    break;
                case PREV_TRUST_BACK:
                    parsePrevTrustJson(msg.obj);
                    break;
                case PREVTRUST_FAILED:
                    if (completeSelected) {
                        return;
                    }
                    if (TrustChange) {
                        mRemotePresenter.requestPrevTrust();
                    }
                    break;
                case PASUE_RESUME_BACK:
                    isPausing = false;
                    break;
                case CHANGETEMPSTIR_RESUME_BACK:
                    timeOutThread = null;
                    isChangeingTempOrStir = false;
                    break;
                // Keeps paused time off the clock. Each paused tick adds one to pauseTime, and the
                // first running tick moves initTime forward by that many seconds: after 7 paused
                // ticks initTime grows by 7000 ms, so the shown time carries on where it stopped.
                // Before cooking, initTime follows the current time, so the clock reads 00:00 when
                // preheat ends.
                case UPDATE_TIME:
                    if (deviceState != null) {
                        if (deviceState.getWorkStatus() != 2) {
                            if (isCooking) {
                                initTime = initTime + (pauseTime * 1000);
                                Log.d("RemoteTime", "initTime:" + initTime);
                                pauseTime = 0;
                                timer_show.setText(getTime());
                            } else {
                                initTime = System.currentTimeMillis();
                                Log.d("RemoteTime", "initTime:" + initTime);
                                pauseTime = 0;
                            }
                        } else {
                            pauseTime++;
                        }
                    } else {
                        if (isCooking) {
                            initTime = initTime + (pauseTime * 1000);
                            Log.d("RemoteTime", "initTime:" + initTime);
                            pauseTime = 0;
                            timer_show.setText(getTime());
                        } else {
                            initTime = System.currentTimeMillis();
                            Log.d("RemoteTime", "initTime:" + initTime);
                        }
                    }
                    break;
                // Hides the preheat panel once and records its length in tenths of a second:
                // 95,300 ms since initTime gives 953. If the heat is reported off with no error,
                // high heat is sent with isOrder false. Later ticks find the panel hidden and do
                // nothing here.
                case PRE_WARM_END:
                    if (pre_warm_layout.getVisibility() == View.VISIBLE) {
                        pre_warm_layout.setVisibility(View.GONE);
                        long currentTimeMillis = System.currentTimeMillis();
                        //转化成0.1秒
                        prewarmtime = (currentTimeMillis - initTime)/100;
                        KeloomService.getIntance().delay = 0;
                        if (deviceState != null && deviceState.getErrorStatus() == 0 && deviceState.getTempLevel() == 0) {
                            isOrder = false;
                            setTemp(3);
                        }
                    }
                    break;
                // A single tap (no second tap within 500 ms) marks the button as selected and
                // opens the amount picker next to it.
                case PUT_ASSISTINGREDIENT:
                    View view = (View) msg.obj;
                    Tapplication.utils.getIsSelectedAss(view, selectList);
                    showSeasonGramDialog(view);
                    break;
                // Maps sensor 3 onto 0 to 100 percent. At or below 450 the percentage rises with
                // the reading (300 gives 66). At or above 500 the excess over 500 counts it down
                // (590 gives 100 - 20 = 80). Readings strictly between the two return, because the
                // timer reports those as the end. More than 10 drops from the previous percentage
                // cancel the timer and fail the preheat.
                case PRE_WARMING:
                    if (deviceState == null) {
                        return;
                    }
                    if (pre_warm_layout.getVisibility() == View.VISIBLE) {
                        int temp = deviceState.getSystemTemperature3();
                        int this_percent = 0;
                        if (temp <= 450) {
                            this_percent = temp * 100 / 450;
                            if (lastPercent > this_percent) {
                                percentReduceCount++;
                            }
                            lastPercent = this_percent;
                            if (percentReduceCount > 10) {
                                cancelTimeleft();
                                handler.obtainMessage(PRE_WARM_FAIL).sendToTarget();
                                return;
                            }
                            // After the preheat command was acknowledged (isPreWarmSend), heat the
                            // device reports as off is set back to high below 450, and heat left
                            // on is switched off above 500. Each happens only when there is no
                            // error.
                            if (isPreWarmSend) {
                                if (deviceState.getTempLevel() == 0) {
                                    if (deviceState.getErrorStatus() == 0) {
                                        KeloomService.getIntance().delay = 0;
                                        isOrder = false;
                                        setTemp(3);
                                    }
                                }
                            }
                        } else if (temp >= 500) {
                            temp = temp - 500;
                            this_percent = 100 - temp * 100 / 450;

                            if (lastPercent > this_percent) {
                                percentReduceCount++;
                            }
                            lastPercent = this_percent;

                            if (percentReduceCount > 10) {
                                cancelTimeleft();
                                handler.obtainMessage(PRE_WARM_FAIL).sendToTarget();
                                return;
                            }
                            if (isPreWarmSend) {
                                if (deviceState.getTempLevel() != 0) {
                                    if (deviceState.getErrorStatus() == 0) {
                                        KeloomService.getIntance().delay = 0;
                                        isOrder = false;
                                        setTemp(0);
                                    }
                                }
                            }
                        } else {
                            return;
                        }

                        // Clamping matters for high readings: 1000 gives 100 - 111 = -11, shown as
                        // 0.
                        if (this_percent > 100) {
                            this_percent = 100;
                        } else if (this_percent < 0) {
                            this_percent = 0;
                        }

                        pre_warm_show_pb.setProgress(this_percent);
                    }
                    break;
                // Turns the heat off, tells the user to preheat again and brings back the preheat
                // button.
                case PRE_WARM_FAIL:
                    isOrder = false;
                    setTemp(0);
                    Tapplication.showErrorToast("预热失败，请重新预热！");
                    if (pre_warm_layout.getVisibility() == View.VISIBLE) {
                        progressbar_round.setVisibility(View.VISIBLE);
                        pre_warm_show_pb_bg.setVisibility(View.GONE);
                        pre_warm_show_pb.setVisibility(View.GONE);
                    }
                    break;
                case RESUME_MAIN_WARE:
                    setMainWareStatus(msg.arg1, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a chamber button as available (white, orange text, normal arrow, enabled) or used
     * (grey, white text, disabled arrow, disabled). Numbers other than 1 to 3 change nothing.
     */
    private void setMainWareStatus(int main_num, boolean select) {
        switch (main_num) {
            case 1:
                if (select) {
                    main_store_a.setBackgroundColor(0xFFFFFFFF);
                    main_store_text_a.setTextColor(0xFFF97242);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.remote_btn_down_nor);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    main_store_text_a.setCompoundDrawables(drawable1, null, null, null);
                    main_store_a.setEnabled(true);
                } else {
                    main_store_a.setBackgroundColor(0xFFDFE0DF);
                    main_store_text_a.setTextColor(0xFFFFFFFF);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.remote_btn_down_dis);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    main_store_text_a.setCompoundDrawables(drawable1, null, null, null);
                    main_store_a.setEnabled(false);
                }
                break;
            case 2:
                if (select) {
                    main_store_b.setBackgroundColor(0xFFFFFFFF);
                    main_store_text_b.setTextColor(0xFFF97242);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.remote_btn_down_nor);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    main_store_text_b.setCompoundDrawables(drawable1, null, null, null);
                    main_store_b.setEnabled(true);
                } else {
                    main_store_b.setBackgroundColor(0xFFDFE0DF);
                    main_store_text_b.setTextColor(0xFFFFFFFF);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.remote_btn_down_dis);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    main_store_text_b.setCompoundDrawables(drawable1, null, null, null);
                    main_store_b.setEnabled(false);
                }
                break;
            case 3:
                if (select) {
                    main_store_c.setBackgroundColor(0xFFFFFFFF);
                    main_store_text_c.setTextColor(0xFFF97242);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.remote_btn_down_nor);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    main_store_text_c.setCompoundDrawables(drawable1, null, null, null);
                    main_store_c.setEnabled(true);
                } else {
                    main_store_c.setBackgroundColor(0xFFDFE0DF);
                    main_store_text_c.setTextColor(0xFFFFFFFF);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.remote_btn_down_dis);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    main_store_text_c.setCompoundDrawables(drawable1, null, null, null);
                    main_store_c.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Seasoning buttons do nothing while the device is paused. The first tap clears waitDouble and
     * starts a 500 ms thread. A second tap before the thread wakes sets waitDouble back, so the
     * thread posts nothing, and the default amount is sent at once: oil tapped twice sends
     * defaultValue[0] = 15. Without a second tap the thread posts PUT_ASSISTINGREDIENT to open the
     * picker.
     */
    private void buttonClick(final View view) {
        if (deviceState != null) {
            if (deviceState.getWorkStatus() == 2) {
                return;
            }
        }

        if (waitDouble) {
            waitDouble = false;
            new Thread() {

                @Override
                public void run() {
                    try {
                        sleep(500);
                        if (!waitDouble) {
                            waitDouble = true;
                            Message message = new Message();
                            message.what = PUT_ASSISTINGREDIENT;
                            message.obj = view;

                            handler.sendMessage(message);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            isSaveable(true);
            waitDouble = true;
            Tapplication.utils.getIsSelectedAss(view, selectList);
            putAssistIngredients(defaultValue[assist_num - 1]);

        }
    }

    /**
     * Blocks further chamber taps until TimeThread sets processFlag back after one second.
     */
    private synchronized void setProcessFlag() {
        processFlag = false;
    }

    private boolean processFlag = true;
    /**
     * Paused seconds counted by UPDATE_TIME, added to initTime on the next running tick.
     */
    private int pauseTime = 0;

    /**
     * Every click first needs a network connection. While the device is paused, only pause, finish
     * and preheat get through.
     */
    @Override
    public void onClick(View view) {
        if (!Utils.isNetworkAvailable(Tapplication.tapp)) {
            Tapplication.showErrorToast(Tapplication.tapp.getResources().getString(R.string.donot_worry_net_slow_try_again));
            return;
        }
        if (deviceState != null) {
            if (deviceState.getWorkStatus() == 2) {
                if (view.getId() != R.id.pause_btn && view.getId() != R.id.save && view.getId() != R.id.pre_warm) {
                    return;
                }
            }
        }

        switch (view.getId()) {
            // Closes the session the same way as CompleteCook, but with needEdit false, so
            // changeView finishes without opening the editor.
            case R.id.back_img:
                if (!complete()) {

                }
                completeSelected = true;
                needEdit = false;
                sendBroadcast(new Intent("Close_Dialog"));
                stirSpeedData("完成炒菜", null, getTime());
                isChangeView = true;
                ChangeToLocal();
                break;

            case R.id.dialog_dismiss:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                break;

            // Each amount button sends the number on its own label, and dialog is the picker these
            // buttons live in.
            case R.id.value1_btn:
                dialog.dismiss();
                isSaveable(true);
                putAssistIngredients(setIngredientsSize(value1_btn));
                Tapplication.utils.getIsSelected(view, selectCountList);
                break;

            case R.id.value2_btn:
                dialog.dismiss();
                isSaveable(true);
                putAssistIngredients(setIngredientsSize(value2_btn));
                Tapplication.utils.getIsSelected(view, selectCountList);
                break;

            case R.id.value3_btn:
                dialog.dismiss();
                isSaveable(true);
                putAssistIngredients(setIngredientsSize(value3_btn));
                Tapplication.utils.getIsSelected(view, selectCountList);
                break;

            case R.id.value4_btn:
                dialog.dismiss();
                isSaveable(true);
                putAssistIngredients(setIngredientsSize(value4_btn));
                Tapplication.utils.getIsSelected(view, selectCountList);
                break;

            case R.id.value5_btn:
                dialog.dismiss();
                isSaveable(true);
                putAssistIngredients(setIngredientsSize(value5_btn));
                Tapplication.utils.getIsSelected(view, selectCountList);
                break;

            case R.id.dialog_comfirm_btn:
                putAssistIngredients();
                break;

            // pause(!pause_state) asks for the opposite of the current state. Only when the
            // command was sent does the state flip, a record get added and the UI follow. Each
            // resume also counts toward ArtificialParticipationSize.
            case R.id.pause_btn:
                if (pause(!pause_state)) {
                    if (pause_state) {
                        pause_state = false;
                        ArtificialParticipationSize++;
                        stirSpeedData("运行", null, getTime());
                    } else {
                        pause_state = true;
                        stirSpeedData("暂停", null, getTime());
                    }
                    syncDevicePauseState(pause_state);
                }
                break;

            // Taps within a second of the previous chamber tap are dropped through processFlag. A
            // chamber whose command was sent is greyed out and disabled until RESUME_MAIN_WARE
            // enables it again.
            case R.id.main_store_a:
                if (!processFlag) {
                    return;
                }
                isSaveable(true);
                setProcessFlag();
                new TimeThread().start();
                main_num = 1;
                if (putMainIngredients()) {
                    main_store_a.setBackgroundColor(0xFFDFE0DF);
                    main_store_text_a.setTextColor(0xFFFFFFFF);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.remote_btn_down_dis);
                    // 这一步必须要做,否则不会显示.
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    main_store_text_a.setCompoundDrawables(drawable2, null, null, null);
                    main_store_a.setEnabled(false);
                }
                break;

            case R.id.main_store_b:
                if (!processFlag) {
                    return;
                }
                isSaveable(true);
                setProcessFlag();
                new TimeThread().start();
                main_num = 2;
                if (putMainIngredients()) {
                    main_store_b.setBackgroundColor(0xFFDFE0DF);
                    main_store_text_b.setTextColor(0xFFFFFFFF);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.remote_btn_down_dis);
                    // 这一步必须要做,否则不会显示.
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    main_store_text_b.setCompoundDrawables(drawable2, null, null, null);
                    main_store_b.setEnabled(false);
                }
                break;

            case R.id.main_store_c:
                if (!processFlag) {
                    return;
                }
                isSaveable(true);
                setProcessFlag();
                new TimeThread().start();
                main_num = 3;
                if (putMainIngredients()) {
                    main_store_c.setBackgroundColor(0xFFDFE0DF);
                    main_store_text_c.setTextColor(0xFFFFFFFF);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.remote_btn_down_dis);
                    // 这一步必须要做,否则不会显示.
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    main_store_text_c.setCompoundDrawables(drawable2, null, null, null);
                    main_store_c.setEnabled(false);
                }
                break;

            // Each seasoning button sets its index before buttonClick reads it: oil_btn 1, soy_btn
            // 2, vinegar_btn 3, wine_btn 4, water_btn 5, salt_btn 6, sugar_btn 7.
            case R.id.oil_btn:
                assist_num = 1;
                buttonClick(view);
                break;

            case R.id.water_btn:
                assist_num = 5;
                buttonClick(view);
                break;

            case R.id.soy_btn:
                assist_num = 2;
                buttonClick(view);
                break;

            case R.id.wine_btn:
                assist_num = 4;
                buttonClick(view);
                break;

            case R.id.vinegar_btn:
                assist_num = 3;
                buttonClick(view);
                break;

            case R.id.salt_btn:
                assist_num = 6;
                buttonClick(view);
                break;

            case R.id.sugar_btn:
                assist_num = 7;
                buttonClick(view);
                break;

            // Sends high heat with isPre set, so a successful setTemp posts ALIVE. curCommand
            // becomes 预热 after that post but before the handler runs ALIVE, so the 25 s reply wait
            // runs under that label. If sensor 3 already reads above 480, the progress ring shows
            // even when the send failed. In every case the trend counters reset and the one-second
            // timer starts.
            case R.id.pre_warm:
                isPre = true;
                boolean setSuccess = setTemp(3);
                if (deviceState != null && deviceState.getSystemTemperature3() > 480) {
                    isPreWarm = true;
                    progressbar_round.setVisibility(View.GONE);
                    pre_warm_show_pb_bg.setVisibility(View.VISIBLE);
                    pre_warm_show_pb.setVisibility(View.VISIBLE);
                    pre_warm_show_pb.setProgress(0);
                } else {
                    if (setSuccess) {
                        curCommand = "预热";
                        //预热动作
                        isPreWarm = true;
                        progressbar_round.setVisibility(View.GONE);
                        pre_warm_show_pb_bg.setVisibility(View.VISIBLE);
                        pre_warm_show_pb.setVisibility(View.VISIBLE);
                        pre_warm_show_pb.setProgress(0);
                    }


                }

                lastPercent = 0;
                percentReduceCount = 0;
                startTimeleft();
                KeloomService.getIntance().delay = 0;
                break;

            case R.id.complete_btn:
                CompleteCook();
                break;

            case R.id.dialog_delected:
                if (seasonLackDialog != null && seasonLackDialog.isShowing()) {
                    seasonLackDialog.dismiss();
                    seasonLackDialog = null;
                    isDialogShowing = false;
                }
                break;
            case R.id.dialog_add_btn:
                if (seasonLackDialog != null && seasonLackDialog.isShowing()) {
                    seasonLackDialog.dismiss();
                    seasonLackDialog = null;
                    isDialogShowing = false;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceState", deviceState);
                bundle.putInt("islocal", 1);
                intent.putExtras(bundle);
                break;
            // The finish text asks for confirmation before running CompleteCook.
            case R.id.save:
                showCompleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the complete command, which also records the elapsed seconds, decides whether the
     * editor should open, logs the finish record and starts the switch back. With fewer than two
     * records needEdit becomes false, and the session just closes.
     */
    private void CompleteCook() {
        if (KeloomService.getIntance().exportString.toString().length() <= 0) {
        }
        if (!complete()) {

        }
        if (remotePositiveList != null) {
            if (remotePositiveList.size() < 2) {
                needEdit = false;
            }
        } else {
            needEdit = false;
        }
        completeSelected = true;
        sendBroadcast(new Intent("Close_Dialog"));
        stirSpeedData("完成炒菜", null, getTime());
        isChangeView = true;
        ChangeToLocal();
    }

    private void showCompleteDialog() {
        CustomConfirmDialog customDialog = new CustomConfirmDialog(this, R.style.confirmDialog, "提示",
                "您确定要结束烹饪吗？", "确定", "取消", new CustomConfirmDialog.OnCustomDialogListener() {

            @Override
            public void btnYesOnclick() {
                CompleteCook();
            }

            @Override
            public void btnNoOnclick() {
            }
        });
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Long-pressing the title toggles the debug overlay. The first press attaches it with the
     * current text, later state reports update it, and the next press removes it. Returning false
     * leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (isPrintDeviceSatus) {
            isPrintDeviceSatus = false;
            refresh(view);

        } else {
            isPrintDeviceSatus = true;

            if (view != null) {
                if (view.getText().toString() != null) {
                    wm.removeView(view);
                    viewAdded = false;
                }
            }
        }
        return false;

    }

    /**
     * Dial path. A tap on the current level is ignored; otherwise isOrder true marks it as a user
     * change, so every level enables the finish button.
     */
    private boolean setTempForAdjust(int id) {
        if (temp_bar_position == id) {
            return false;
        }
        isOrder = true;
        return setTemp(id);
    }

    /**
     * Sets the position first and restores it if the presenter does not send, so temp_bar_position
     * changes only on success. Levels 0 and 3 enable the finish button only for user changes,
     * while levels 1 and 2 always do.
     */
    private boolean setTemp(int id) {
        int previousPosition = temp_bar_position;
        temp_bar_position = id;

        if (!mCookPresenter.TemperatureAdjustment(temp_bar_position, 200)) {
            temp_bar_position = previousPosition;
            return false;
        }

        //成功
        switch (temp_bar_position) {
            case 0:
                if (isOrder) {
                    isSaveable(true);
                }
                stirSpeedData("火候调节为：", "关", getTime());
                stirMap.put("temp", "关");
                break;

            case 1:
                isSaveable(true);
                stirSpeedData("火候调节为：", "小火", getTime());
                stirMap.put("temp", "小火");
                break;

            case 2:
                isSaveable(true);
                stirSpeedData("火候调节为：", "中火", getTime());
                stirMap.put("temp", "中火");
                break;

            case 3:
                if (isOrder) {
                    isSaveable(true);
                }
                stirSpeedData("火候调节为：", "大火", getTime());
                stirMap.put("temp", "大火");
                break;

        }

        // Heat changes post ALIVE only for preheat (isPre), so a dial change leaves the controls
        // unlocked.
        curCommand = "火候";

        if (isPre) {
            handler.obtainMessage(ALIVE).sendToTarget();
            isPre = false;
        }
        return true;

    }

    /**
     * The presenter gets the level plus one, so off, low and high go out as 1, 2 and 3. The
     * position rolls back if sending fails. A successful change posts ALIVE, which waits up to 25
     * s for the reply.
     */
    private boolean setStir(int id) {
        if (stirSpeed_bar_position == id) {
            return false;
        }
        int previousPosition = stirSpeed_bar_position;
        stirSpeed_bar_position = id;

        if (!mCookPresenter.StirSpeed(stirSpeed_bar_position + 1)) {
            stirSpeed_bar_position = previousPosition;
            return false;
        }

        //成功
        switch (stirSpeed_bar_position) {
            case 0:
                isSaveable(true);
                stirSpeedData("炒速调节为：", "关", getTime());
                stirMap.put("stirSpeed", "关");
                break;

            case 1:
                isSaveable(true);
                stirSpeedData("炒速调节为：", "低速", getTime());
                stirMap.put("stirSpeed", "低速");
                break;

            case 2:
                isSaveable(true);
                stirSpeedData("炒速调节为：", "高速", getTime());
                stirMap.put("stirSpeed", "高速");
                break;
        }

        curCommand = "炒速";
        handler.obtainMessage(ALIVE).sendToTarget();
        return true;

    }

    /**
     * The system back key does nothing; the session is left through the back icon or the finish
     * button.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Marks the session as finishing, so an online status of 0 closes it, then starts the switch
     * sequence.
     */
    private void ChangeToLocal() {
        RemoteChange = true;
        judgeSocketConnect();
    }


    /**
     * If the dialog is showing, only its message is updated; otherwise a new non-cancelable dialog
     * is built. Errors while showing it are swallowed.
     */
    public void showSendComandProgressDialog(String mesg) {
        try {
            if (sendCommandProgressDialog != null && sendCommandProgressDialog.isShowing()) {
                if (sendCommandProgressDialog.isShowing())
                    sendCommandProgressDialog.setMessage(mesg);
            } else {
                sendCommandProgressDialog = new ProgressDialog(this, R.style.confirmDialog);
                sendCommandProgressDialog.setMessage(mesg);
                sendCommandProgressDialog.setCanceledOnTouchOutside(false);
                sendCommandProgressDialog.setCancelable(false);
                if (!sendCommandProgressDialog.isShowing())
                    sendCommandProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    private ProgressDialog sendCommandProgressDialog;

    /**
     * Waits up to delaytime ms in 100 ms steps for isComandEnd; 50000 allows 500 checks. An early
     * end of a preheat command sets isPreWarmSend. On timeout the controls unlock, the service is
     * allowed to send again with work status 0, a preheat is failed, and a chamber addition named
     * in the newest record gets its button back.
     */
    private void delaySendComand(final Integer delaytime) {
        showWaitingDialog("正在发送命令");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    for (int i = 0; i < delaytime / 100; i++) {
                        if (isComandEnd) {
                            if (curCommand.equals("预热")) {
                                isPreWarmSend = true;
                            }
                            return;
                        }

                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.obtainMessage(UN_TEST).sendToTarget();
                KeloomService.getIntance().setCanSend();
                KeloomService.getIntance().setWorkStatus(0);
                if (curCommand.equals("预热")) {
                    handler.obtainMessage(PRE_WARM_FAIL).sendToTarget();
                } else {
                    if ("主料".equals(curCommand)) {
                        Message message = new Message();
                        message.what = RESUME_MAIN_WARE;
                        if ("1仓食物".equals(remoteOrderList.get(0).getWhat())) {
                            //仓1
                            message.arg1 = 1;
                            handler.sendMessage(message);
                        } else if ("2仓食物".equals(remoteOrderList.get(0).getWhat())) {
                            //仓2
                            message.arg1 = 2;
                            handler.sendMessage(message);
                        } else if ("3仓食物".equals(remoteOrderList.get(0).getWhat())) {
                            //仓3
                            message.arg1 = 3;
                            handler.sendMessage(message);
                        }
                    }
                }
                Tapplication.showErrorToast("发送超时");
            }
        }).start();
    }

    /**
     * The single running change-timeout thread; the handler sets it back to null when the window
     * closes.
     */
    private Thread timeOutThread;

    /**
     * Restarts the count. Only one timeout thread runs at a time, and it posts
     * CHANGETEMPSTIR_RESUME_BACK once count reaches 5.
     */
    private void startChangeTimeout() {
        // Resetting the count while the thread runs extends the window: changes at 0 s and at 3 s
        // release the dials about 8 s after the first change.
        count = 0;
        if (timeOutThread == null) {
            timeOutThread = new Thread() {

                @Override
                public void run() {
                    while (count < 5) {
                        try {
                            sleep(1000);
                            count++;
                            if (count >= 5) {
                                handler.sendEmptyMessage(CHANGETEMPSTIR_RESUME_BACK);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            };
            timeOutThread.start();
        }
    }

    /**
     * Creates the dialog only when none exists. An existing one that is showing just gets the new
     * message, and errors are swallowed.
     */
    public void showProgressDialog(String mesg) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this, R.style.confirmDialog);
                mProgressDialog.setMessage(mesg);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                if (!mProgressDialog.isShowing())
                    mProgressDialog.show();
            } else if (mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(mesg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * One second of the switch countdown. Past 30 seconds it stops waiting, enables the complete
     * button again and checks the last online status. When isChangeRemote is set, it picks a
     * target three seconds ahead (set at second 5 gives 8), then shuts down the client and closes
     * the session. Otherwise it schedules the next tick. isComplete stops the chain once the
     * session is closed.
     */
    private void delay(Integer seconds) {
        if (isComplete)
            return;
        if (seconds > 30) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            dismissDialog();
            isChangeRemote = true;
            complete_btn.setEnabled(true);
            complete_btn.setBackgroundResource(R.drawable.ic_btn_fill);
            handler.obtainMessage(JUDGEDEVICE_CHANGE).sendToTarget();
        } else {
            if (isChangeRemote) {
                if (delayAdd == 0) {
                    delayAdd = seconds + 3;
                }
                if (seconds >= delayAdd) {
                    delayAdd = 0;
                    if (KeloomService.getIntance() != null) {
                        KeloomService.getIntance().shutdownClient();
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    dismissDialog();
                    isChangeRemote = true;
                    changeView();
                    isComandEnd = true;
                } else {
                    Message message = new Message();
                    message.what = DELAY;
                    message.obj = seconds;
                    handler.sendMessageDelayed(message, 1000);
                }
            } else {
                Message message = new Message();
                message.what = DELAY;
                message.obj = seconds;
                handler.sendMessageDelayed(message, 1000);
            }
        }

    }

    /**
     * Starts the switch back: trust is released after 500 ms, and the countdown starts a second
     * later at 0.
     */
    private void judgeSocketConnect() {
        isComplete = false;
        showWaitingDialog("正在切换到远程模式");
        handler.sendEmptyMessageDelayed(UN_TRUST, 500);
        Message message = new Message();
        message.what = DELAY;
        message.obj = 0;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Called when the countdown runs out: closes the session if the last poll saw status 0,
     * otherwise reports that the switch failed.
     */
    private void isConnnect() {
        if (isConnectSocket) {
            changeView();
        } else {
            Tapplication.tapp.dismissDialog();
            Tapplication.showErrorToast("切换失败，请再次切换");
        }
    }

    //修改页面
    private void changeView() {
        // Runs once per session. It sends stop, closes dialogs and the connection, then either
        // finishes or opens the editor.
        if (isComplete) {
            return;
        }


        isComplete = true;
        mRemotePresenter.setStop(Tapplication.getMemberId(), Tapplication.getDevicesId());
        if (this != null && mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        dismissDialog();
        if (KeloomService.getIntance() != null) {
            KeloomService.getIntance().disConnect();
        }
        Tapplication.tapp.dismissDialog();
        Tapplication.interfaceEntrance = -1;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("ArtificialParticipationSize", ArtificialParticipationSize);
        bundle.putLong("totalTime", OverTotalTime);
        if (!needEdit) {//没操作，或者没生成命令
            finish();
            return;
        }
        // The editor opens only when the captured text is non-empty and, once trimmed, is not just
        // 07000000. The text is upper-cased, its 07000000 lines are removed and line breaks are
        // inserted inside two fixed sequences before it is passed as command. The log is cleared
        // afterwards.
        if (KeloomService.getIntance().exportString.toString().length() > 0) {
            if (!KeloomService.getIntance().exportString.toString().trim().equals("07000000")) {
                bundle.putString("command",
                        KeloomService.getIntance().exportString.toString().toUpperCase()
                                .replaceAll("07000000\r\n", "")
                                .replaceAll("0D08061909006400","0D080619\r\n09006400")
                                .replaceAll("0D0D0D0509006400","0D0D0D05\r\n09006400"));
                XLog.e("遥控模式", KeloomService.getIntance().exportString.toString());
                bundle.putSerializable("masterList", mainEditList);
                bundle.putString("foodType", "RemoteControl");
                intent.putExtras(bundle);
                intent.setClass(RemoteControlModeActivity.this, EditCookingActivity.class);
                startActivity(intent);
                KeloomService.getIntance().exportString.setLength(0);
                finish();
                return;
            }
        }
        finish();
    }

    private boolean needEdit = true;

    // 广播接收器
    private void receiveBroadcast() {
        // Listens only for the service's action; the receiver reads all extras from these intents.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvotra.f2app.RECEIVER");
        Utils.registerAppReceiver(this, MsgReceiver, filter);
    }

    /**
     * Each element of retObj overwrites the shared online status, so the last one wins. Status 0
     * closes the session when finishing, or else starts a single trust re-request. Statuses 1 and
     * 3 clear isConnectSocket, and 3 also ends a running re-request and its dialogs.
     */
    private void parseUUidOnlineState(Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("retObj");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                Tapplication.localDeviceOnlineStatus = jsonObject2.getInt("onlineStatus");
                if (jsonObject2.getInt("onlineStatus") == 0) {
                    isConnectSocket = true;
                    if (RemoteChange) {
                        changeView();
                        isComandEnd = true;
                    } else {
                        if (!TrustChange) {
                            handler.sendEmptyMessage(RE_TRUST);
                            TrustChange = true;
                        }
                    }
                } else if (jsonObject2.getInt("onlineStatus") == 1) {
                    isConnectSocket = false;
                    if (RemoteChange) {
                    }
                } else if (jsonObject2.getInt("onlineStatus") == 3) {
                    isConnectSocket = false;
                    if (TrustChange) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        dismissDialog();
                        TrustChange = false;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the time since initTime as mm:ss, with minutes not capped: 754,000 ms gives "12:34",
     * 65,000 ms gives "01:05" and 6,000,000 ms gives "100:00". A negative span throws.
     */
    private String getTime() {
        long curTime = System.currentTimeMillis();
        long elapsed = curTime - initTime;
        Log.d("RemoteTime", "initTime:" + initTime + "       curTime:" + curTime);
        String str = "";

        if (elapsed < 0) {
            throw new RuntimeException("时间不对");
        }

        long min = elapsed / (60 * 1000);
        elapsed = elapsed - min * 60 * 1000;
        long sec = elapsed / 1000;

        if (min >= 0 && min < 10) {
            str += "0" + min + ":";
        } else {
            str += min + ":";
        }

        if (sec >= 0 && sec < 10) {
            str += "0" + sec;
        } else {
            str += sec;
        }

        return str;
    }

    /**
     * The argument is the enabled state: ALIVE passes false to lock and UN_TEST passes true to
     * unlock. Chamber buttons are not touched.
     */
    private void lockCommand(boolean enabled) {
        water_btn.setEnabled(enabled);
        oil_btn.setEnabled(enabled);
        salt_btn.setEnabled(enabled);
        sugar_btn.setEnabled(enabled);
        soy_btn.setEnabled(enabled);
        wine_btn.setEnabled(enabled);
        vinegar_btn.setEnabled(enabled);

        menuRecords_lv.setEnabled(enabled);

        tmp_rmv.setEnabled(enabled);
        stir_rmv.setEnabled(enabled);

        for (View view : selectCountList) {
            view.setEnabled(enabled);
        }
    }

    /**
     * On pause, the dials show 0 and ALIVE goes out with an empty label, which locks the controls
     * with no timeout. On resume, the dials are restored from the stored labels and UN_TEST
     * unlocks.
     */
    private void syncDevicePauseState(boolean pause_state) {
        if (pause_state) {
            isPause = true;
            pause_btn.setImageResource(R.drawable.remote_btn_stop);
            tmp_rmv.setSelectId(0);
            stir_rmv.setSelectId(0);
            curCommand = "";
            handler.obtainMessage(ALIVE).sendToTarget();
        } else {
            pause_btn.setImageResource(R.drawable.remote_btn_open);
            isPause = false;

            if (!stirMap.isEmpty()) {
                if (stirMap.get("temp").equals("关")) {
                    tmp_rmv.setSelectId(0);
                } else if (stirMap.get("temp").equals("小火")) {
                    tmp_rmv.setSelectId(1);
                } else if (stirMap.get("temp").equals("中火")) {
                    tmp_rmv.setSelectId(2);
                } else if (stirMap.get("temp").equals("大火")) {
                    tmp_rmv.setSelectId(3);
                }

                if (stirMap.get("stirSpeed").equals("关")) {
                    stir_rmv.setSelectId(0);
                } else if (stirMap.get("stirSpeed").equals("低速")) {
                    stir_rmv.setSelectId(1);
                } else if (stirMap.get("stirSpeed").equals("高速")) {
                    stir_rmv.setSelectId(2);
                }
            }

            handler.obtainMessage(UN_TEST).sendToTarget();
        }

    }

    /**
     * Sends the pause or the resume and marks the next three seconds as settling, whether or not
     * the send succeeded.
     */
    private boolean pause(Boolean pause) {

        boolean sent = mCookPresenter.pause(pause);

        curCommand = "暂停";
        isPausing = true;
        handler.sendEmptyMessageDelayed(PASUE_RESUME_BACK, 3000);
        return sent;
    }

    /**
     * Captures the total seconds at the moment of completion, so the editor gets the cooking time
     * up to the finish tap.
     */
    private boolean complete() {
        boolean result = mCookPresenter.complete();
        curCommand = "完成";
        OverTotalTime = totalTime();
        return result;
    }

    /**
     * Whole seconds since initTime, so paused time is excluded here just as in getTime.
     */
    private long totalTime() {
        return (System.currentTimeMillis() - initTime) / 1000;
    }

    private void saveLocalCookbook(String content) {
        mCookPresenter.saveLocalCookbookCommend(content);
    }

    /**
     * Sends the chamber in main_num, posts ALIVE with a 25-second reply wait and records "1仓食物" to
     * "3仓食物", the exact texts the recovery code matches. Returns false for 0 or a failed send.
     */
    private boolean putMainIngredients() {
        if (main_num > 0) {

            if (!mCookPresenter.MainIngredients(main_num)) {
                return false;
            }

            curCommand = "主料";
            handler.obtainMessage(ALIVE).sendToTarget();
            switch (main_num) {
                case 1:
                    stirSpeedData("加入", "1仓食物", getTime());
                    break;
                case 2:
                    stirSpeedData("加入", "2仓食物", getTime());
                    break;
                case 3:
                    stirSpeedData("加入", "3仓食物", getTime());
                    break;
            }
            return true;
        } else {


            return false;
        }

    }

    /**
     * Reads the typed amount; empty or non-numeric text gives 0, which the sender rejects.
     */
    private int setIngredientsSize() {
        int size = 0;
        if (!edit_gram.getText().toString().equals("")) {
            if (Utils.isNumber(edit_gram.getText().toString())) {
                size = Integer.valueOf(edit_gram.getText().toString());
            } else {
                return size;
            }
        } else {
            return size;
        }
        return size;
    }

    /**
     * Same rule for a picker button's label: "20" gives 20, an empty label gives 0.
     */
    private int setIngredientsSize(Button btn) {
        int size = 0;
        if (!btn.getText().toString().equals("")) {
            if (Utils.isNumber(btn.getText().toString())) {
                size = Integer.valueOf(btn.getText().toString());
            } else {
                return size;
            }
        } else {
            return size;
        }
        return size;
    }

    /**
     * Typed-amount path. It works like the amount version below, except that the amount is read
     * from edit_gram each time it is used.
     */
    private boolean putAssistIngredients() {
        int ratio = 0;
        int residue = 0;
        if (assist_num > 0 && setIngredientsSize() > 0 && seasoningList != null && seasoningList.size() >= 6) {
            ratio = Utils.seasons_max[assist_num - 1];
            residue = (seasoningList.get(assist_num - 1) * ratio) / 100;
            if (!mCookPresenter.AssistIngredients(assist_num, setIngredientsSize())) {
                return false;
            }

            curCommand = "调料";
            handler.obtainMessage(ALIVE).sendToTarget();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (assist_num) {
                case 1:
                    stirSpeedData("加入", setIngredientsSize() + "ml 食用油", getTime());
                    break;
                case 2:
                    stirSpeedData("加入", setIngredientsSize() + "ml 酱油", getTime());
                    break;
                case 3:
                    stirSpeedData("加入", setIngredientsSize() + "ml 醋", getTime());
                    break;
                case 4:
                    stirSpeedData("加入", setIngredientsSize() + "ml 料酒", getTime());
                    break;
                case 5:
                    stirSpeedData("加入", setIngredientsSize() + "ml 水", getTime());
                    break;
                case 6:
                    stirSpeedData("加入", setIngredientsSize() + "g 鸡精", getTime());
                    break;
                case 7:
                    stirSpeedData("加入", setIngredientsSize() + "g 糖", getTime());
                    break;
            }
            return true;
        } else {


            Tapplication.showErrorToast("请输入调料克数");
            return false;
        }


    }

    /**
     * Sends seasoning assist_num with the amount. It needs a positive amount and at least one
     * state report, posts ALIVE with a 50 s reply wait, closes the picker and records the amount
     * with its unit (ml for 1 to 5, g for 6 and 7): assist_num 5 with 20 records "20ml 水". If
     * anything is missing, the enter-amount toast is shown instead.
     */
    private boolean putAssistIngredients(int amount) {
        int ratio = 0;
        int residue = 0;
        if (assist_num > 0 && amount > 0 && seasoningList != null && seasoningList.size() >= 6) {
            ratio = Utils.seasons_max[assist_num - 1];
            residue = (seasoningList.get(assist_num - 1) * ratio) / 100;
            if (!mCookPresenter.AssistIngredients(assist_num, amount)) {
                return false;
            }

            curCommand = "调料";
            handler.obtainMessage(ALIVE).sendToTarget();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (assist_num) {
                case 1:
                    stirSpeedData("加入", amount + "ml 食用油", getTime());
                    break;
                case 2:
                    stirSpeedData("加入", amount + "ml 酱油", getTime());
                    break;
                case 3:
                    stirSpeedData("加入", amount + "ml 醋", getTime());
                    break;
                case 4:
                    stirSpeedData("加入", amount + "ml 料酒", getTime());
                    break;
                case 5:
                    stirSpeedData("加入", amount + "ml 水", getTime());
                    break;
                case 6:
                    stirSpeedData("加入", amount + "g 鸡精", getTime());
                    break;
                case 7:
                    stirSpeedData("加入", amount + "g 糖", getTime());
                    break;
            }
            return true;
        } else {

            Tapplication.showErrorToast("请输入调料克数");
            return false;
        }


    }

    /**
     * Stops the clock timer and both polling threads, joining each so it has ended before this
     * returns, then removes the overlay and dismisses all dialogs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        cancelTimeleft();
        unregisterReceiver(MsgReceiver);
        if (checkDeviceStatusThread != null && checkDeviceStatusThread.isAlive()) {
            try {
                checkDeviceStatusThread.shutdown();
                checkDeviceStatusThread.join();
            } catch (InterruptedException e) {
            }
        }

        if (requsetTrustThread != null && requsetTrustThread.isAlive()) {
            try {
                requsetTrustThread.shutdown();
                requsetTrustThread.join();
            } catch (InterruptedException e) {
            }
        }

        if (wm != null && viewAdded) {
            wm.removeViewImmediate(view);
        }

        if (seasonLackDialog != null && seasonLackDialog.isShowing()) {
            seasonLackDialog.dismiss();
            seasonLackDialog = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dismissDialog();
        newState = false;

    }

    @Override
    public void getHttpCookbookListDataView(JSONObject result) {

    }

    @Override
    public void getHttpCookbookList() {

    }

    @Override
    public void getDeviceInfoListView(JSONObject jsonObject) {

    }

    /**
     * Presenter callbacks go through the handler, so JSON parsing and UI changes happen on the
     * main thread.
     */
    @Override
    public void getDeviceOnlineState(JSONObject jsonObject) {
        handler.obtainMessage(JUDGEDEVICE_ONLINE, jsonObject).sendToTarget();
    }

    @Override
    public void setLocalStateView(JSONObject jsonObject) {
        handler.obtainMessage(PREV_TRUST_BACK, jsonObject).sendToTarget();
    }

    @Override
    public void rename(JSONObject jsonObject) {
    }


    /**
     * Key 10 shortens the switch countdown in delay to three more seconds.
     */
    @Override
    public void onTrust(int key) {
        if (key == 10) {
            isChangeRemote = true;
        }
    }

    @Override
    public void showLocalDevices(List<DeviceSimpleState> deviceSimpleStates) {
    }

    @Override
    public void unbind(JSONObject jsonObject) {

    }

    @Override
    public void getUploadMenuJsonDataView(JSONObject jsonObject) {

    }

    @Override
    public void getImage(byte[] byArray) {

    }

    @Override
    public void getMakeFood(JSONObject jsonObject) {
    }

    // 命令已发送：锁定操作并等待设备响应
    private static final int ALIVE = 8;
    // 命令结束：解锁操作
    private static final int UN_TEST = 9;
    /**
     * Chamber recipe lists from the starting intent; indexes 0 to 2 are chambers 1 to 3, and the
     * editor receives them as masterList.
     */
    private ArrayList<ArrayList<EditCookbook>> mainEditList;

    @Override
    public void stop(JSONObject jsonObject) {

    }

    @Override
    public void getHttpTimeOutView(JSONObject result) {

    }

    /**
     * Re-enables chamber taps one second after each accepted tap.
     */
    private class TimeThread extends Thread {

        @Override
        public void run() {
            try {
                sleep(1000);
                processFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens at most one lack dialog: the guard is set before showing and cleared on dismiss, or by
     * delayShowDialog after 30 s. The layout is set after show, so its controls are looked up from
     * the window, with this activity as their click listener.
     */
    private void showSeasonLackDialog() {

        if (seasonLackDialog != null && seasonLackDialog.isShowing()) {
            return;
        } else if (isDialogShowing) {
            return;
        }
        isDialogShowing = true;
        delayShowDialog();
        seasonLackDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 得到加载view的布局创建者
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.seasonlackdialog, null);
        seasonLackDialog.setView(layout);
        seasonLackDialog.show();
        seasonLackDialog.setCanceledOnTouchOutside(false);
        Window window = seasonLackDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation);
        window.setContentView(R.layout.seasonlackdialog);
        dialog_delected = (ImageView) window.findViewById(R.id.dialog_delected);
        device_img = (ImageView) window.findViewById(R.id.device_img);
        device_name = (TextView) window.findViewById(R.id.device_name);
        device_num = (TextView) window.findViewById(R.id.device_num);
        dialog_add_btn = (Button) window.findViewById(R.id.dialog_add_btn);
        device_name.setText(Tapplication.getDevicesId());
        device_num.setText(Tapplication.getDeviceNum());

        dialog_delected.setOnClickListener(this);
        dialog_add_btn.setOnClickListener(this);
        seasonLackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                seasonLackDialog = null;
                isDialogShowing = false;
            }
        });
    }

    /**
     * Clears isDialogShowing after 300 steps of 100 ms, or returns without clearing as soon as the
     * session starts finishing.
     */
    private void delayShowDialog() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    for (int i = 0; i < 300; i++) {
                        if (isChangeView)
                            return;
                        Thread.sleep(100);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                isDialogShowing = false;
            }

        }).start();
    }

    /**
     * Opens the amount picker for assist_num near the tapped button, with y = top + height - half
     * the screen height + 40: a 100-pixel button at 1500 on a 1920 screen gives 680. Buttons right
     * of centre get the alternate background. Labels come from the Countlist row, and the
     * defaultCount position is highlighted. Nothing opens while a picker is already showing.
     */
    private void showSeasonGramDialog(View view) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 得到加载view的布局创建者
        LinearLayout layout;
        layout = (LinearLayout) inflater.inflate(R.layout.assist_space_pragm_dialog, null);

        dialog.setView(layout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        params.x = 0;
        params.y = (int) (location[1] + view.getHeight() - Tapplication.tapp.screenHeight * 0.5 + 40);
        window.setAttributes(params);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.dialog_animation);
        window.setContentView(R.layout.assist_putdown_dialog);
        LinearLayout seasonLayout = (LinearLayout) window.findViewById(R.id.season_layout);
        if (location[0] > Tapplication.tapp.screenWidth * 0.5) {
            seasonLayout.setBackgroundResource(R.drawable.remote_seasoning_window_2);
        }
        value1_btn = (Button) window.findViewById(R.id.value1_btn);
        value2_btn = (Button) window.findViewById(R.id.value2_btn);
        value3_btn = (Button) window.findViewById(R.id.value3_btn);
        value4_btn = (Button) window.findViewById(R.id.value4_btn);
        value5_btn = (Button) window.findViewById(R.id.value5_btn);

        selectCountList.add(value1_btn);
        selectCountList.add(value2_btn);
        selectCountList.add(value3_btn);
        selectCountList.add(value4_btn);
        selectCountList.add(value5_btn);

        value1_btn.setText("" + Countlist[assist_num - 1][0]);
        value2_btn.setText("" + Countlist[assist_num - 1][1]);
        value3_btn.setText("" + Countlist[assist_num - 1][2]);
        value4_btn.setText("" + Countlist[assist_num - 1][3]);
        value5_btn.setText("" + Countlist[assist_num - 1][4]);

        if (defaultCount[assist_num - 1] == 1) {
            value1_btn.setSelected(true);
            value1_btn.setTextColor(0xFFF97242);
        } else if (defaultCount[assist_num - 1] == 2) {
            value2_btn.setSelected(true);
            value2_btn.setTextColor(0xFFF97242);
        } else if (defaultCount[assist_num - 1] == 3) {
            value3_btn.setSelected(true);
            value3_btn.setTextColor(0xFFF97242);
        } else if (defaultCount[assist_num - 1] == 4) {
            value4_btn.setSelected(true);
            value4_btn.setTextColor(0xFFF97242);
        } else if (defaultCount[assist_num - 1] == 5) {
            value5_btn.setSelected(true);
            value5_btn.setTextColor(0xFFF97242);
        }

        value1_btn.setOnClickListener(this);
        value2_btn.setOnClickListener(this);
        value3_btn.setOnClickListener(this);
        value4_btn.setOnClickListener(this);
        value5_btn.setOnClickListener(this);
    }

    /**
     * The first call attaches the overlay and later calls only update its layout, because
     * attaching an already attached view fails.
     */
    private void refresh(View v) {
        if (viewAdded) {
            wm.updateViewLayout(v, params);
        } else {
            wm.addView(v, params);
            viewAdded = true;
        }
    }

    /**
     * Prepares the debug overlay: full width at the top right, not focusable or touchable so taps
     * reach the screen below, with red text. Only refresh attaches it.
     */
    private void window() {
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        view = new TextView(this);
        view.setTextColor(0xffff0000);
    }

    /**
     * Counts in 100 ms steps (30000 gives 300). Every tenth step, starting at step 0, it posts
     * DELAY_LOCAL with whole seconds. Shutdown or online status 3 ends it early, and every exit
     * posts TRUST_TIMEOUT.
     */
    private class RequsetTrustThread extends Thread {
        volatile boolean isCheck = false;
        int time;

        public RequsetTrustThread(int time) {
            isCheck = true;
            this.time = time;
        }

        public void shutdown() {
            isCheck = false;
        }

        @Override
        public void run() {
            for (int i = 0; i < time / 100; i++) {
                if (!isCheck || Tapplication.localDeviceOnlineStatus == 3) {
                    handler.sendEmptyMessage(TRUST_TIMEOUT);
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (i % 10 == 0) {
                    if (!isCheck || Tapplication.localDeviceOnlineStatus == 3) {
                        handler.sendEmptyMessage(TRUST_TIMEOUT);
                        return;
                    }
                    Message message = new Message();
                    message.what = DELAY_LOCAL;
                    message.obj = i / 10;
                    handler.sendMessage(message);
                }
            }
            handler.sendEmptyMessage(TRUST_TIMEOUT);
        }
    }

    /**
     * Requests the online status at start and then every time ms (5000 here). It checks the flag
     * every 100 ms, so shutdown ends it within about 100 ms.
     */
    private class CheckDeviceStatusThread extends Thread {
        volatile boolean isCheck = false;
        int time;

        public CheckDeviceStatusThread(boolean isRunning, int time) {
            isCheck = isRunning;
            this.time = time;
        }

        public void shutdown() {
            isCheck = false;
        }

        @Override
        public void run() {
            mRemotePresenter.requestDeviceOnlineStatus();
            while (isCheck) {
                for (int i = 0; i < time / 100; i++) {
                    if (!isCheck) {
                        return;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mRemotePresenter.requestDeviceOnlineStatus();
            }
        }
    }

    /**
     * Preheat trend: the previous percentage and how often it dropped. The preheat button resets
     * both.
     */
    private int lastPercent = 0, percentReduceCount = 0;

    /**
     * Starts the one-second clock once; later calls do nothing while it runs. Each tick posts
     * UPDATE_TIME and, during preheat with a known state, posts PRE_WARM_END when sensor 3 reads
     * 450 to 500 (also setting isCooking), or PRE_WARMING otherwise. The tick runs on the timer
     * thread and reaches the UI only through these messages.
     */
    private void startTimeleft() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(UPDATE_TIME);
                    if (isPreWarm) {
                        //预热开始
                        if (deviceState == null) {
                            return;
                        }
                        if (deviceState.getSystemTemperature3() >= 450 && deviceState.getSystemTemperature3() <= 500) {
                            handler.sendEmptyMessage(PRE_WARM_END);
                            isCooking = true;
                        } else {
                            handler.sendEmptyMessage(PRE_WARMING);
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Stops the clock; a later startTimeleft creates a new one because mTimer is reset to null.
     */
    private void cancelTimeleft() {

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * Set by the preheat button and kept set; the preheat handlers check the panel's visibility,
     * so their work stops once preheat has ended.
     */
    private boolean isPreWarm = false;
    /**
     * Set when the preheat command ended before its timeout; only then does PRE_WARMING correct
     * the heat level.
     */
    private boolean isPreWarmSend = false;
    /**
     * True for about five seconds after a dial change; updateView skips dial syncing meanwhile.
     */
    private boolean isChangeingTempOrStir = false;
    /**
     * Set when preheat reaches its range. From then on the clock runs and the pan temperature is
     * shown.
     */
    private boolean isCooking = false;

}
