/*
 * Runs a cooking screen for one lab-recipe device, identified by the "uuid", "ip" and "menuId"
 * intent extras. It loads the recipe detail and posts a cookbook download to the server, then
 * polls the device every second over UDP through DevicePresenter while refreshing the matching
 * DeviceState from Tapplication.list. UDP replies arrive in receiver() and section(), which store
 * the latest raw reply, the next feeding time and the heating level. checkDeviceState() combines
 * these with the recipe's step map to pick the preheat, feeding or cooking layout. A missed-reply
 * counter drives a connection-failure dialog, a success broadcast closes the screen on the next
 * resume, and leaving during a countdown hands the remaining time to PushLabFeedingService.
 */
package com.selvotra.f2app.fragment.LAB;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.LabMenuDetail;
import com.selvotra.f2app.bean.F2Bean.VstepBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.service.PushLabFeedingService;
import com.selvotra.f2app.view.dialog.footDialog.LabConnectFailedDialog;
import com.selvotra.f2app.view.fragment.FragmentManagement;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as both DevicePresenter listeners. Only receiver() and section() change screen
 * state; most other callbacks just log when the reply comes from deviceIp.
 */
public class LabStartCookActivity extends BaseActivity implements DevicePresenter.OnDeviceListener, DevicePresenter.OnReceiveListener {
    private ImageView back_img,back_img_2device;
    private ImageView product_iamge;
    private LinearLayout ll_container,ll_cook_material_bj;
    private LinearLayout ll_container2;
    private LinearLayout ll_type1;
    private LinearLayout ll_type2;
    private LinearLayout ll_cook_time;

    private LinearLayout ll_container_yure;
    private LinearLayout ll_container_add;
    private RelativeLayout rl_cook_title,rl_device_zanting;
    private TextView tv_cook_title;
    private TextView tv_time_min;
    private TextView tv_time_sec;
    private TextView about_touliao,tv_proceeds_temp,tv_total_time;
    private ImageView image_button_start,lab_cook_tips;
    private ProgressBar progress_temper;

    /**
     * Filled from intent extras in initView. Every device callback compares its ip with deviceIp,
     * so replies from other devices are ignored.
     */
    private String uuid;
    private String menuId;
    private String deviceIp;
    private DevicePresenter devicePresenter;
    /**
     * Request codes passed to Request and handed back as "what" in onNetWorkSuccess to tell the
     * two HTTP calls apart.
     */
    private final int REQUEST_COOK_FOOD = 2;
    private final int REQUEST_DATA = 0;  //作法数据接口
    private Request<LabMenuDetail> menuRequest = null;
    private Request<BackBaseBean> backBaseBeanRequest = null;

    private LabMenuDetail labMenuDetail;
    /**
     * Replaced by the Tapplication.list entry whose uuid matches. Until the first match it stays
     * this freshly built instance.
     */
    public DeviceState deviceState = new DeviceState();
    private Timer timer = null;
    /**
     * Handler message codes: GET_DATA_STATE is posted once per timer tick and GET_DATA_DEVICE 300
     * ms after a successful cookbook download. GET_DATA_TIME falls through with no action.
     */
    private final int GET_DATA_STATE = 4;
    private final int GET_DATA_TIME = 5;
    private final int GET_DATA_DEVICE = 6;
    private TextView tv_will_be_used;
    /**
     * Most recent raw reply from deviceIp of any kind; checkDeviceState only derives a section
     * from it when it carries the section-reply prefix.
     */
    private String responseData = null;
    private TextView tv_will_be_used_material;
    /**
     * Keeps connectFailedDialog.show() from being called again on every tick while the device
     * stays silent.
     */
    private boolean dialogIsShow = false;
    private LabConnectFailedDialog connectFailedDialog;
    /**
     * Counts polling ticks; compared with messageNum to detect that the device has stopped
     * answering.
     */
    private int secondNum = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Keyed by the field names of the recipe's step map object; checkDeviceState looks entries up
     * as "V" plus the section number.
     */
    private HashMap<String, VstepBean> setpHaspMap;
    /**
     * Created while the activity is built on the main thread, so its messages run on the main
     * looper and the runOnUiThread call inside it runs inline.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_STATE:
                    // Each tick sends these two query frames to the device; their replies come
                    // back through receiver() and section().
                    devicePresenter.send(deviceIp,":8007020572\r\n",true,true);
                    devicePresenter.send(deviceIp,":8007021B5C\r\n",true,true);
                    // Returning here also skips secondNum++, so the connection watchdog does not
                    // advance while the shared list is empty.
                    if(Tapplication.list==null||Tapplication.list.size()<1){
                        return;
                    }
                    // The last entry with a matching uuid wins; if none matches, deviceState keeps
                    // its previous value.
                    for (int i = 0; i <Tapplication. list.size(); i++) {
                        if(uuid.equals(Tapplication.list.get(i).getUuid())){
                            deviceState = Tapplication.list.get(i);
                        }
                    }
                    XLog.d("TAG deviceState "+deviceState.getWorkStatus()+" time"+deviceState.getTimeLeft());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkDeviceState();
                        }
                    });
                    secondNum++;
                    XLog.d("---------secondNum "+secondNum+" messageNum "+messageNum);
                    // Example: a section reply sets secondNum to messageNum minus 1, making the
                    // difference -1. Each later tick adds 1, so after 7 ticks (about 7 seconds)
                    // with no reply the difference reaches 6 and the dialog appears. The next
                    // reply dismisses it.
                    if(secondNum-messageNum>5){
                        if(!dialogIsShow){
                            connectFailedDialog.show();
                        }
                        dialogIsShow = true;
                    }else {
                        dialogIsShow = false;
                        if(connectFailedDialog!=null&&connectFailedDialog.isShowing()){
                            connectFailedDialog.dismiss();
                        }
                    }
                    break;
                case GET_DATA_TIME:
                    break;
                case GET_DATA_DEVICE:
                    // A send still in flight at destroy posts this again; the cycle ends here.
                    if(isDestroyed()){
                        break;
                    }
                    for (int i = 0; i <Tapplication. list.size(); i++) {
                        if(uuid.equals(Tapplication.list.get(i).getUuid())){
                            deviceState = Tapplication.list.get(i);
                        }
                    }
                    // While the device reports status 6, the cookbook download is sent again. Its
                    // success posts GET_DATA_DEVICE once more, so the request repeats about every
                    // 300 ms plus round trip until the status changes or a request fails.
                    if(deviceState.getWorkStatus()==6){
                        requestCookFoodPro();

                    }
                    break;
            }
        }
    };

    /**
     * Time until the next feeding, in device units divided by 10, set by section() from the device
     * reply.
     */
    public int nextAddTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The broadcast receiver is registered here and unregistered in onDestroy; the two calls
        // must stay paired or unregisterReceiver throws.
        receiverInit();
        devicePresenter = DevicePresenter.newDevicePresenter(this);
        // Starts the UDP channel, then attaches this activity for raw replies; the device listener
        // was passed to the factory.
        devicePresenter.startForUDP();
        devicePresenter.setOnReceiveListener(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Alert sound played while the feeding view is shown; released in onDestroy.
        mediaPlayer = MediaPlayer.create(Tapplication.tapp, R.raw.didididi);
        connectFailedDialog = new LabConnectFailedDialog(context,null);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_lab_start_cook;
    }

    @Override
    protected void initView() {
        menuId = getIntent().getStringExtra("menuId");
        deviceIp = getIntent().getStringExtra("ip");
        uuid = getIntent().getStringExtra("uuid");
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img_2device = (ImageView) findViewById(R.id.back_img_2device);
        product_iamge = (ImageView) findViewById(R.id.product_iamge);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        ll_cook_time = (LinearLayout) findViewById(R.id.ll_cook_time);
        rl_device_zanting = (RelativeLayout) findViewById(R.id.rl_device_zanting);

        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        ll_cook_material_bj = (LinearLayout) findViewById(R.id.ll_cook_material_bj);
        tv_will_be_used = (TextView) findViewById(R.id.tv_will_be_used);
        tv_will_be_used_material = (TextView) findViewById(R.id.tv_will_be_used_material);
        // Stays hidden until checkDeviceState sees work status 9, 10 or 11.
        ll_cook_time.setVisibility(View.GONE);
        // Both requests start together, so their responses can arrive in either order.
        // checkDeviceState does nothing until labMenuDetail is set.
        requestData();
        requestCookFoodPro();

        // Starts the once-a-second poll that drives the device queries, the state refresh and the
        // connection watchdog.
        circleUpdateStatus();
        Glide.with(context).load(R.drawable.lab_start_cooking).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(product_iamge);

        ll_container2 =(LinearLayout) findViewById(R.id.ll_container2);
        ll_type1= (LinearLayout) findViewById(R.id.ll_type1);
        ll_type2= (LinearLayout) findViewById(R.id.ll_type2);
        tv_time_min= (TextView) findViewById(R.id.tv_time_min);
        tv_time_sec= (TextView) findViewById(R.id.tv_time_sec);
        ImageView iv_lab_cooking = (ImageView) findViewById(R.id.iv_lab_cooking);
        Glide.with(context).load(R.drawable.lab_cooking_state).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_lab_cooking);

        ll_container_yure =(LinearLayout) findViewById(R.id.ll_container_yure);
        ll_container_add = (LinearLayout) findViewById(R.id.ll_container_add);
        about_touliao= (TextView) findViewById(R.id.about_touliao);
        image_button_start= (ImageView) findViewById(R.id.image_button_start);
        Glide.with(context).load(R.drawable.cook_home_pic_guidepeess).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image_button_start);
        rl_cook_title= (RelativeLayout) findViewById(R.id.rl_cook_title);
        tv_cook_title= (TextView) findViewById(R.id.tv_cook_title);
        lab_cook_tips = (ImageView) findViewById(R.id.lab_cook_tips);
        tv_proceeds_temp= (TextView) findViewById(R.id.tv_proceeds_temp);
        progress_temper= (ProgressBar) findViewById(R.id.progress_temper);
        // The cooking title bar appears only once checkDeviceState sees status 9, 10 or 11.
        rl_cook_title.setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back_img_2device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Posted sticky so a subscriber registered later by FragmentManagement can
                    // still receive the uuid to show; navTag 3 is set before that screen starts.
                    EventBus.getDefault().postSticky(new updateStatuBean("ShowDevicePostion",uuid, "",""));

                    Tapplication.navTag = 3;
                    Intent intent = new Intent();
                    intent.setClass(LabStartCookActivity.this, FragmentManagement.class);
                    startActivity(intent);
                    finish();
            }
        });
        lab_cook_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTips();
            }
        });
    }

    /**
     * Does nothing until the menu detail response has arrived. Materials and tips are cast to
     * Serializable for the intent extras, so their runtime types must implement it.
     */
    private void gotoTips() {
        if(labMenuDetail==null){
            return;
        }
        Intent intent = new Intent(context, LabMenuTipsActivity.class);
        intent.putExtra("materials", (Serializable) labMenuDetail.getMaterials());
        intent.putExtra("tips", (Serializable) labMenuDetail.getTips());
        startActivity(intent);
    }

    /**
     * 请求制作步骤接口
     */
    private void requestData() {
        // Reads menuId from the intent again; it holds the same value initView stored in the
        // field.
        RequestParams params = new RequestParams();
        params.add("menuId", getIntent().getStringExtra("menuId"));
        // The Request object is created once and then refilled through setParams on later calls.
        if(menuRequest==null){
            menuRequest = new Request<>(REQUEST_DATA, 0, params, Constant.findLabMenuDetail, LabMenuDetail.class, this);
        }else {
            menuRequest.setParams(REQUEST_DATA, 0, params, Constant.findLabMenuDetail, LabMenuDetail.class, this);

        }
        menuRequest.startRequest();
    }
    /**
     * 请求接口 下发作法到设备
     */
    private void requestCookFoodPro() {
        // Refreshes deviceState from the shared list before the download is sent.
        for (int i = 0; i <Tapplication. list.size(); i++) {
            if(uuid.equals(Tapplication.list.get(i).getUuid())){
                deviceState = Tapplication.list.get(i);
            }
        }
        // Stores the current menu, device and IP under these AccountInfo keys; onResume clears the
        // menu key once the cook-success broadcast has arrived.
        AccountInfo.getInstance().setString("user_info_firstLabMenuId", menuId);
        AccountInfo.getInstance().setString("user_info_firstLabUuid", uuid);
        AccountInfo.getInstance().setString("user_info_firstLabIp", deviceIp);
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("uuid", uuid);
        params.put("menuId", menuId);
        params.put("commandId", 0);
        if(backBaseBeanRequest==null){
            backBaseBeanRequest = new Request<BackBaseBean>(REQUEST_COOK_FOOD, 0, params, Constant.downloadCookbookUrl, BackBaseBean.class, LabStartCookActivity.this);
        }else {
            backBaseBeanRequest.setParams(REQUEST_COOK_FOOD, 0, params, Constant.downloadCookbookUrl, BackBaseBean.class, LabStartCookActivity.this);
        }
        backBaseBeanRequest.startRequest();
    }




    @Override
    public void onNetWorkSuccess(int what, int arg1, Object obj) {
        switch (what) {
            case REQUEST_DATA:
                labMenuDetail = (LabMenuDetail) obj;
                sendCookMenuToDevice();
                // If any field of the step map is not a VstepBean, the cast throws, the error is
                // only printed, and setpHaspMap keeps its previous value (null on the first
                // response).
                try {
                    setpHaspMap = (HashMap<String, VstepBean>) Obj2Map(
                            labMenuDetail.getStepMap());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_COOK_FOOD:
                setViewStartCook();
                handler.sendEmptyMessageDelayed(GET_DATA_DEVICE,300);
                break;

        }
    }


    @Override
    public void onNetWorkFailed(int what, int arg1, String obj) {

    }

    /**
     * Uses reflection to read every declared field of obj and put it into the map under the
     * field's name. Any field whose value is not a VstepBean makes the cast throw and the whole
     * call fail.
     */
    public Map<String, VstepBean> Obj2Map(Object obj) throws Exception {
        Map<String, VstepBean> map = new HashMap<String, VstepBean>();
        Class<?> clazz = obj.getClass();
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            Object object = field.get(obj);// 得到此属性的值
            map.put(field.getName(), (VstepBean) object);
        }
        return map;
    }

    private void sendCookMenuToDevice() {
    }

    /**
     * 轮询设备的工作状态
     */
    public void circleUpdateStatus() {
        // Cancels any running timer first so that repeated calls do not stack several one-second
        // polls.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Starts at once and repeats every 1000 ms. The timer thread only posts a message, so the
        // work runs on the main thread in the handler.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.obtainMessage(GET_DATA_STATE).sendToTarget();
            }
        }, 0, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and drops queued handler messages so that no poll or GET_DATA_DEVICE
        // retry runs after the activity is gone.
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);

        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 设置为开始作法的界面
     */
    private void setViewStartCook() {
        // Replaces whatever ll_container holds with the start-cooking layout; checkDeviceState
        // clears it again once status 9, 10 or 11 arrives.
        ll_container.removeAllViews();
        ll_container.addView(View.inflate(context, R.layout.activity_lab_start_cook_1, null));
        ll_container.setVisibility(View.VISIBLE);
    }


    /**
     * Runs on every poll tick and after every device reply. It needs the device state, the recipe
     * detail and the views, and returns early until all of them exist.
     */
    private void checkDeviceState() {
        if (deviceState == null) {
            return;
        }
        if (labMenuDetail == null) {
            return;
        }
        if (ll_container == null) {
            return;
        }
        if(tv_total_time==null){
            return;
        }
        // Any active phase (9, 10 or 11) replaces the start-cooking content with the title bar.
        if (deviceState.getWorkStatus() == 9
                || deviceState.getWorkStatus() == 10
                || deviceState.getWorkStatus() == 11) {
            rl_cook_title.setVisibility(View.VISIBLE);
            ll_container.setVisibility(View.GONE);
            ll_container.removeAllViews();
        }
        // Rounds up in units of 600. Example: timeLeft 1250 gives 1250 / 600.0 = 2.08, shown as 3.
        tv_total_time.setText("" + (int) Math.ceil(deviceState.getTimeLeft() / 600.0));
        // Preheat shows the first recipe image, the preheat container and the device button, and
        // hides every feeding and cooking container.
        if (deviceState.getWorkStatus() == 9) {//9-热锅阶段
            if (labMenuDetail != null&&labMenuDetail.getImages().size()>=1) { //是否有取到作法数据, 有则默认设置图片

                GlideUtils.loadNormalImg(this, labMenuDetail.getImages().get(0).getImageDetail(), product_iamge);
            }
            tv_cook_title.setText("热锅中");
            ll_container_yure.setVisibility(View.VISIBLE);
            back_img_2device.setVisibility(View.VISIBLE);
            ll_cook_time.setVisibility(View.VISIBLE);
            rl_device_zanting.setVisibility(View.GONE);
            back_img.setVisibility(View.GONE);
            ll_container.setVisibility(View.GONE);
            ll_container2.setVisibility(View.GONE);
            ll_container_add.setVisibility(View.GONE);
            ll_cook_material_bj.setVisibility(View.GONE);
        }else if(deviceState.getWorkStatus() == 10||deviceState.getWorkStatus() == 11){//10-烹制阶段
            ll_cook_time.setVisibility(View.VISIBLE);
            ll_container_yure.setVisibility(View.GONE);
            rl_device_zanting.setVisibility(View.GONE);
            back_img.setVisibility(View.GONE);
            back_img_2device.setVisibility(View.VISIBLE);
            // Without a device reply, the phase-10/11 branch stops after the shared visibility
            // changes, before any section-based content.
            if (responseData == null) { //是否有取到设备的state data
                return;
            }
            // The section number is the two hex characters at indexes 21 and 22 of a reply with
            // this prefix. Example: "0A" gives 10. Any other reply gives -1, which skips the block
            // below.
            int sectionNum = responseData.startsWith(":8007021B00") ? parseHexField(responseData, 21, 23) : -1;
            if (sectionNum >= 0) {
                tv_cook_title.setText("投料中");
                ll_container2.setVisibility(View.GONE);
                // Fills the material text ahead of time if a matching step exists; the feeding
                // branch below may overwrite it.
                VstepBean vstepBean = getNextAddVstepBean(sectionNum);
                if(vstepBean!=null){
                    if(!TextUtils.isEmpty(vstepBean.getStepTips())){
                        tv_will_be_used_material.setText(vstepBean.getStepTips().replaceAll("<r>", "\r\n"));
                    }
                }
                // A step whose is04 flag equals 1 switches to the feeding view; every other
                // section shows the cooking view.
                if(setpHaspMap.get("V"+sectionNum)!=null&&setpHaspMap.get("V"+sectionNum).getIs04()==1){
                    VstepBean bean = setpHaspMap.get("V"+sectionNum);
                    if(!(bean==null)){
                        if(bean.getPicture()!=null){
                            GlideUtils.loadNormalImg(this, bean.getPicture(), product_iamge);
                        }
                    }
                    //第几次投料
                    int feedIndex=1;
                    // Counts matching commands before the current section. Example: commands [A,
                    // "04010000", B, "04010000"] with section 3 gives one match before index 3, so
                    // the text says feeding number 2.
                    for (int i = 0; i <sectionNum && i < labMenuDetail.getCommandList().size(); i++) {
                        if(labMenuDetail.getCommandList().get(i).equals("04010000")){
                            feedIndex++;
                        }
                    }
                    if(!(bean==null)){
                        if(!TextUtils.isEmpty(bean.getStepTips())){
                            tv_will_be_used_material.setText(bean.getStepTips().replaceAll("<r>", "\r\n"));
                        }
                        about_touliao.setText("请根据要求完成第"+feedIndex+"次投料");
                    }
                    // Plays the alert on each check while this section is a feeding step, that is
                    // on every poll tick and every reply.
                    mediaPlayer.start();
                    ll_container_add.setVisibility(View.VISIBLE);
                    tv_will_be_used.setVisibility(View.INVISIBLE);
                    tv_will_be_used_material.setVisibility(View.VISIBLE);
                    ll_cook_material_bj.setVisibility(View.VISIBLE);
                }else {
                    tv_cook_title.setText("烹饪中");
                    int lastFeedIndex =0;
                    // Index of the last matching command, or 0 when there is none; used below to
                    // tell before-feeding from after-feeding sections.
                    for (int i = 0; i <labMenuDetail.getCommandList().size(); i++) {
                        if(labMenuDetail.getCommandList().get(i).equals("04010000")){
                            lastFeedIndex=i;
                        }
                    }
                    VstepBean bean = setpHaspMap.get("V"+sectionNum);
                    // With no step or no picture, the image already shown stays.
                    if(bean==null||bean.getPicture()==null){    //有就显示这个，没有就是上面的默认灰色
                    }else {
                        if(!TextUtils.isEmpty(bean.getPicture())){
                            GlideUtils.loadNormalImg(this, bean.getPicture(), product_iamge);
                        }else {
                            if (labMenuDetail != null&&labMenuDetail.getImages().size()>=1) { //是否有取到作法数据, 有则默认设置图片

                                GlideUtils.loadNormalImg(this, labMenuDetail.getImages().get(0).getImageDetail(), product_iamge);
                            }
                        }
                    }
                    if(!(bean==null)){
                        if(bean.getTime()>=0){
                            XLog.d("TAG  section"+nextAddTime+"-"+((int)bean.getTime()));
                            // Seconds left until the next feeding. Example: nextAddTime 200 and
                            // step time 75 give 125.
                            nextTime = nextAddTime-((int)bean.getTime());
                            XLog.d("TAG  section"+nextTime );
                            if(nextTime>=0){
                                // Writes the countdown as two digit pairs. Example: 125 gives
                                // minutes 125/600=0 and (125/60)%10=2, shown "02", and seconds
                                // (125%60)/10=0 and 5, shown "05".
                                tv_time_min.setText(nextTime/600+""+(nextTime/60)%10);
                                tv_time_sec.setText(""+(nextTime%60)/10+""+((nextTime%60)%10));
                            }
                        }
                    }
                    tv_will_be_used.setVisibility(View.VISIBLE);
                    tv_will_be_used_material.setVisibility(View.VISIBLE);
                    // Example with the last feeding command at index 3: section 5 shows ll_type2
                    // and hides the material panel, section 0 shows ll_type2, and section 2 shows
                    // ll_type1 with the material panel.
                    if(sectionNum>0&&sectionNum>lastFeedIndex){
                        ll_type1.setVisibility(View.GONE);
                        ll_type2.setVisibility(View.VISIBLE);
                        ll_cook_material_bj.setVisibility(View.GONE);
                    }else if(sectionNum==0){
                        ll_type1.setVisibility(View.GONE);
                        ll_type2.setVisibility(View.VISIBLE);
                    }else {
                        ll_type1.setVisibility(View.VISIBLE);
                        ll_type2.setVisibility(View.GONE);
                        ll_cook_material_bj.setVisibility(View.VISIBLE);
                    }
                    ll_container2.setVisibility(View.VISIBLE);
                    ll_container_add.setVisibility(View.GONE);
                }

            }

        }

        // Status 11 uses the cooking layout above and adds rl_device_zanting on top of it.
        if(deviceState.getWorkStatus() ==11){
                rl_device_zanting.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Last computed countdown in seconds; onPause reads it to decide whether to start the feeding
     * service.
     */
    private int nextTime=0;

    /**
     * Parses data[start, end) as hexadecimal; end is exclusive. Returns -1 when data is null, too
     * short or not hex, so callers treat any negative result as missing. Example: "1F" gives 31.
     */
    private int parseHexField(String data, int start, int end) {
        if (data == null || data.length() < end) {
            return -1;
        }
        try {
            return Integer.parseInt(data.substring(start, end).trim(), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 获取下一个投料的定制
     * @param sectionNum
     * @return
     */
    public VstepBean getNextAddVstepBean(int sectionNum){
        // Returns the step stored under "V" plus sectionNum itself when any command at or after
        // that index matches; otherwise it returns null.
        for (int i = sectionNum; i <labMenuDetail.getCommandList().size(); i++) {
            if(labMenuDetail.getCommandList().get(i).equals("04010000")){
                return setpHaspMap.get("V"+sectionNum);
            }
        }
        return null;
    }

    @Override
    public void section(String ip, String sentMessage, String data) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  section"+ip+data);
            if(data.length()==17){
                int addTime = parseHexField(data, 9, 13);
                if(addTime >= 0){
                    // Example: characters 9 to 12 "01F4" give 500, stored as 50.
                    nextAddTime= addTime/10;
                    XLog.d("TAG  section- "+nextAddTime);
                }
            }
        }

    }

    /**
     * Counts section replies; together with secondNum it drives the connection watchdog in the
     * handler.
     */
    private int messageNum = 0;
    /**
     * Highest heating level shown so far; the progress bar only moves up from it.
     */
    private int lastTemp = 0;
    @Override
    public void receiver(final String ip, final String data) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  receiver"+ip+data);
            responseData = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkDeviceState();
                }
            });
            if(responseData.startsWith(":8007021B00")&&responseData.length()>18){
                XLog.d("TAG  receiver1 "+ip+data);
                // Sets secondNum to the old messageNum and then increments messageNum, leaving
                // secondNum one below it; this resets the watchdog.
                secondNum = messageNum++;
            }else if(responseData.startsWith(":0008021A")&&responseData.length()>37){//温度显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTempProgress(data);
                    }
                });
            }
        }
    }

    /**
     * Acts only during preheat (status 9). Reads two hex characters, caps them at 100 and shows
     * them as a percent. Example: "3C" gives 60, shown as 60%.
     */
    private void setTempProgress(String data) {
        if(TextUtils.isEmpty(data)){
            return;
        }
        if (deviceState.getWorkStatus() == 9) {
            int intTemp = parseHexField(data, 35, 37);
            if(intTemp<0){
                return;
            }
            if(intTemp>100){
                intTemp = 100;
            }
            // A lower reading than the last one shown is ignored, so the bar never moves backwards
            // during a preheat.
            if (lastTemp <= intTemp) {
                progress_temper.setProgress(intTemp * 100 / 100);
                tv_proceeds_temp.setText(intTemp * 100 / 100 + "%");
                lastTemp = intTemp;
            }

        }
    }

    @Override
    public void sendResult(String ip, String cmd, boolean sent, String info) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  sendResult"+ip+cmd);
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        if(isReceiveCookSuccess){
            AccountInfo.getInstance().setString("user_info_firstLabMenuId", "");
            finish();
        }
        // Stops the feeding service that onPause may have started, since the screen shows the
        // countdown itself again.
        if(intentService!=null){
            stopService(intentService);
        }
    }
    /**
     * Set by the broadcast receiver and acted on only in onResume, so a broadcast that arrives
     * while the screen stays in front closes it at the next resume.
     */
    public  boolean isReceiveCookSuccess = false;

    /**
     * Listens only for the "umeng_message_Lab_cook_success" action.
     */
    private void receiverInit() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("umeng_message_Lab_cook_success");
        registerReceiver(receiver, intentFilter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("umeng_message_Lab_cook_success".equals((action))){
                // Records this device's uuid in Tapplication before setting the success flag.
                Tapplication.setDevicesId(uuid);
                XLog.d("收到做菜成功广播1");
                isReceiveCookSuccess = true;
            }
        }
    };

    @Override
    public void commandResult(String ip, String command, boolean success, int result, String message, long duration) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  commandResult"+ip+command);
        }
    }

    @Override
    public void timeout(String ip) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  unknownResult"+ip);
        }
    }

    @Override
    public void exception(String ip, Throwable e) {

    }

    @Override
    public void uploadResult(String ip, String data, byte command) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  unknownResult"+ip+data);
        }
    }

    @Override
    public void retry(String ip, int count) {

    }

    @Override
    public void invalid(String ip, String data) {

    }


    @Override
    public void decodeResult(String ip, boolean success, String data, long totalTime) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  decodeResult"+ip+data);
        }
    }

    @Override
    public void unknownResult(String ip, String data, long totalTime) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  unknownResult"+ip+data);
        }
    }

    @Override
    public void unSupportResult(String ip, String data, long totalTime) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  unknownResult"+ip+data);
        }
    }

    @Override
    public void state(String ip, String hex, byte type, final com.selvotra.f2app.fragment.LAB.k.decode.DeviceState deviceState, long totalTime) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  state1  type "+type + " " + hex);
            if(hex.contains("0007020")){

            }
        }
    }
    @Override
    public void start(int udpPort, String modeName) {

    }

    @Override
    public void connect(String ip) {

    }

    @Override
    public void close(String modeName) {

    }

    @Override
    public void disconnect(String ip, Throwable e) {

    }

    @Override
    public void stateResult(String ip, String command, int errorCode, String message, long totalTime) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  stateResult"+ip+command);
        }
    }

    @Override
    public void loadResult(String ip, String data, boolean success, int result, String message, long duration) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  loadResult"+ip+data);
        }
    }

    @Override
    public void nullResult(String ip, String data, boolean success, int result, String message, long duration) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  nullResult"+ip+data);
        }
    }

    @Override
    public void controlResult(String ip, String data, boolean success, int result, String message, long duration) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  controlResult"+ip+data);
        }
    }

    @Override
    public void configResult(String ip, String data, boolean success, int result, String message, long duration) {
        if(deviceIp.equals(ip)){
            XLog.d("TAG  configResult"+ip+data);
        }
    }

    private Intent intentService;
    @Override
    protected void onPause() {
        super.onPause();
        if(nextTime>0&&tv_cook_title.getText().toString().equals("烹饪中")&&tv_time_min.getVisibility()==View.VISIBLE){
            intentService = new Intent(this, PushLabFeedingService.class);
            // Passes nextTime multiplied by 1000. Example: 125 becomes 125000.
            intentService.putExtra("time",nextTime*1000);
            startService(intentService);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                finish();
                break;
        }
    }

    @Override
    public void printResult(String ip, String data) {

    }

}
