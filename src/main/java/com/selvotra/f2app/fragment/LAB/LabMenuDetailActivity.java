/*
 * Shows one lab recipe, chosen by the "menuId" intent extra, and lets the user start cooking it on
 * a cooker found on the local network. Setup sends server requests for the recipe detail and the
 * first comments, which are answered through onNetWorkSuccess. It also sends direct HTTP posts for
 * basket and favourite state, whose handlers update their views. At the same time it broadcasts
 * UDP discovery datagrams through a DevicePresenter for a limited number of one-second rounds. The
 * listener callbacks record each replying address in deviceMap and post FLUSH, so the handler
 * copies the map into deviceList. The start-cook button matches deviceList against the device list
 * held in Tapplication and opens LabStartCookActivity for the chosen device.
 */
package com.selvotra.f2app.fragment.LAB;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AccountInfo;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.F2Bean.LabMenuDetail;
import com.selvotra.f2app.bean.F2Bean.LabMenus;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.custommethod.CommonPopupWindowSelfChecking;
import com.selvotra.f2app.custommethod.F2Custom.LoadMoreRecyclerView;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.fragment.LAB.k.HandlerWhat;
import com.selvotra.f2app.fragment.LAB.k.TestUtils;
import com.selvotra.f2app.fragment.LAB.k.decode.DevicePresenter;
import com.selvotra.f2app.fragment.LAB.k.decode.DeviceState;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.BaseDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.ExStateDatagram;
import com.selvotra.f2app.fragment.LAB.k.procotol.request.StateDatagram;
import com.selvotra.f2app.fragment.home.LabCommentActivity;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.LabCommentDetailBean;
import com.selvotra.f2app.view.adapter.F2Adapter.LabCookMaerialAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.LabCookStepAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.LabMenuCommentAdapter;
import com.selvotra.f2app.view.dialog.footDialog.LabSelectDeviceDialog;
import com.selvotra.k.procotol.response.BaseResponse;
import com.selvotra.k.procotol.response.ControlResponse;
import com.selvotra.k.procotol.utils.CookerDatagramCodec;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the DevicePresenter listener. Only the reply
 * callbacks that pass the scan-window and address filters touch deviceMap.
 */
public class LabMenuDetailActivity extends BaseActivity implements View.OnClickListener, DevicePresenter.OnDeviceListener {

    /**
     * Intent extra key for the recipe id. Every request here reads the id through it, and so do
     * the intents sent to LabStartCookActivity. It is a non-final static, so reassigning it
     * changes the key for all of them.
     */
    public static String LAB_MEBUID = "menuId";

    private LinearLayout ll_step_description;

    /**
     * Stays null until the REQUEST_DATA reply arrives, and setData returns early while it is null.
     */
    private LabMenuDetail labMenuDetail;
    private ImageView product_iamge;

    private TextView product_name;
    private TextView product_material;
    private TextView long_cooking;
    private TextView product_tips;
    private LinearLayout ll_tips;
    private LoadMoreRecyclerView recycleview_material;
    private RecyclerView recycleview_step;
    private LabCookStepAdapter labCookStepAdapter;
    private LabCookMaerialAdapter labCookMaerialAdapter;
    private ProgressDialog progressDialog;
    public static String Cook_MenuId = "";
    private ImageView back_img;
    private ImageView right_iamge_collection;
    private TextView addOrRemove;
    /**
     * Both start-cook views are hidden in initView and made visible by setData only for device
     * types other than 3. Only lab_start_cook gets the click listener.
     */
    private LinearLayout lab_start_cook;
    private LinearLayout lab_start_cook_btn;
    private LinearLayout step_description;
    private NestedScrollView srcollView;
    private RelativeLayout reLayout_title;
    private TextView tv_title;
    private RoundImageView iv_author;
    private TextView tv_author;
    private TextView tv_menu_author;
    private LinearLayout ll_comment;
    private TextView tv_commentNum;
    private RecyclerView recycleview_comment;
    private RelativeLayout rl_comment_empty;

    /**
     * Request codes handed to each Request and switched on in onNetWorkSuccess, so the recipe
     * detail can be told apart from the comment page.
     */
    private final int REQUEST_DATA = 0;
    private final int REQUEST_DATA_COMMENT = 1;

    /**
     * Each is created on first use and reconfigured with setParams on later calls, so one object
     * per kind serves every reload.
     */
    private Request<LabMenuDetail> menuRequest = null;
    private Request<LabCommentDetailBean> commentRequest = null;

    private AlertDialog alertDialog;
    /**
     * Discovered devices, keyed by the sender address passed to the callbacks as ip. The
     * callbacks write here. flush() copies the map into deviceList when message FLUSH is handled.
     */
    private volatile Map<String, DeviceSimpleState> deviceMap = null;
    private List<Map<String, Object>> deviceList = null;
    /**
     * Rounds of the current scan, from 0 to 8. delay() sets it to 0 and each SCAN_COUNT message
     * raises it by one. The listener callbacks accept replies only while it is below 8.
     */
    private int scanCount = 0;
    private ArrayList<LabMenus> dataList = new ArrayList<>();

    private DevicePresenter devicePresenter;
    private String broadcastAddress;
    private String localAddress;
    /**
     * The presenter's multi-protocol setting from before initData2 turned it off.
     */
    private boolean oldMulti;

    /**
     * Last vertical scroll offset in pixels. requestIsCollected reads it to pick the favourite
     * icon that matches the current title-bar band.
     */
    private int mScrollY = 0;
    /**
     * Set only from the requestIsCollected reply. The scroll listener reads it, so a collected
     * recipe keeps its icon while scrolling swaps the other icons.
     */
    private boolean isCollected = false;

    /**
     * Rebuilt on each start-cook click. Index i is paired with index i of Tapplication.LabList,
     * and the popup and dialog callbacks read it after the click has returned.
     */
    public static List<Map<String, Object>> newDeviceList = null;

    /**
     * Two discovery datagrams, both made by ExStateDatagram.createId(). sendPackage alternates
     * between them by round parity and resets their index and version before each use. Being
     * static, they are shared by every instance of this activity.
     */
    private static final BaseDatagram[] SEND_DATAGRAM = {ExStateDatagram.createId(), ExStateDatagram.createId()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Message DELAY starts a device scan after 100 ms. The handler runs delay(), which needs
        // deviceList and deviceMap, and those are created in initData2. Each message DELAY resets
        // scanCount, so a later one restarts the scan window.
        handler.sendEmptyMessageDelayed(HandlerWhat.DELAY,100);
        // Keeps the screen on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lab_menu_detail;
    }

    @Override
    protected void initView() {

        srcollView = (NestedScrollView)findViewById(R.id.srcollView);
        lab_start_cook_btn = (LinearLayout)findViewById(R.id.lab_start_cook_btn);
        back_img = (ImageView) findViewById(R.id.back_img);
        right_iamge_collection = (ImageView)findViewById(R.id.right_iamge_collection);
        tv_title = (TextView) findViewById(R.id.tv_title);
        reLayout_title = (RelativeLayout)findViewById(R.id.reLayout_title);
        product_iamge = (ImageView) findViewById(R.id.product_iamge);
        iv_author = (RoundImageView) findViewById(R.id.iv_author);
        product_name = (TextView) findViewById(R.id.product_name);
        long_cooking = (TextView) findViewById(R.id.long_cooking);
        product_material = (TextView) findViewById(R.id.product_material);
        tv_author = (TextView)findViewById(R.id.tv_author);
        tv_menu_author = (TextView)findViewById(R.id.tv_menu_author);
        addOrRemove = (TextView)findViewById(R.id.addOrRemove);
        product_tips = (TextView) findViewById(R.id.product_tips);
        lab_start_cook = (LinearLayout)findViewById(R.id.lab_start_cook);
        step_description = (LinearLayout)findViewById(R.id.step_description);
        ll_step_description = (LinearLayout)findViewById(R.id.ll_step_description);

        recycleview_material = (LoadMoreRecyclerView) findViewById(R.id.recycleview_material);
        recycleview_step = (RecyclerView) findViewById(R.id.recycleview_step);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        ll_comment = (LinearLayout)findViewById(R.id.ll_comment);
        tv_commentNum = (TextView)findViewById(R.id.tv_commentNum);
        recycleview_comment = (RecyclerView)findViewById(R.id.recycleview_comment);
        rl_comment_empty = (RelativeLayout)findViewById(R.id.rl_comment_empty);

        product_iamge.setVisibility(View.VISIBLE);

        // The start buttons stay hidden until setData knows the device type. This means cooking
        // cannot be started before the recipe detail has arrived.
        lab_start_cook_btn.setVisibility(View.GONE);
        lab_start_cook.setVisibility(View.GONE);


        // initData sends the four server requests, then initData2 creates the device collections
        // and starts UDP discovery.
        initData();
        initData2();

        // The title text starts fully transparent, which matches the scroll listener's state below
        // 50. The title therefore appears only as the page is scrolled.
        tv_title.setTextColor(Color.argb(0, 0x01, 0x18, 0x1c));
    }

    private void initData() {


        // Nested scrolling is turned off on all three lists, so they scroll with the enclosing
        // NestedScrollView rather than on their own.
        recycleview_material.setLayoutManager(new LinearLayoutManager(context));
        recycleview_material.setItemAnimator(new DefaultItemAnimator());
        recycleview_material.setNestedScrollingEnabled(false);
        recycleview_material.setHasFixedSize(true);

        recycleview_step.setLayoutManager(new LinearLayoutManager(context));
        recycleview_step.setItemAnimator(new DefaultItemAnimator());
        recycleview_step.setNestedScrollingEnabled(false);

        recycleview_comment.setLayoutManager(new LinearLayoutManager(context));
        recycleview_comment.setItemAnimator(new DefaultItemAnimator());
        recycleview_comment.setNestedScrollingEnabled(false);

        // The four requests run independently and their replies may arrive in any order. Each
        // reply updates only its own views.
        requestData();
        requestIsBasket();
        requestIsCollected();
        requestComment();
    }

    @Override
    protected void initListener() {

        // Every registered view is routed to onClick, which switches on the view id.
        back_img.setOnClickListener(this);
        right_iamge_collection.setOnClickListener(this);
        lab_start_cook.setOnClickListener(this);
        addOrRemove.setOnClickListener(this);
        right_iamge_collection.setOnClickListener(this);
        tv_commentNum.setOnClickListener(this);

        srcollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Saved before the band checks, so a later requestIsCollected reply uses the
                // latest offset.
                mScrollY = scrollY;
                // There are three bands. Below 50 the bar is transparent. From 50 to 400 the
                // background and title fade in. Above 400 the bar is opaque and switches to
                // nav_btn_back and, when the recipe is not collected, to lab_shoucang2.
                if (scrollY < 50) {
                    reLayout_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    back_img.setImageResource(R.mipmap.actionbar_back_unpressed);
                    if (isCollected) {
                        right_iamge_collection.setImageResource(R.mipmap.lab_shoucang3);
                    } else {
                        right_iamge_collection.setImageResource(R.mipmap.lab_shoucang1);
                    }
                    tv_title.setTextColor(Color.argb(0, 0x01, 0x18, 0x1c));
                } else if(scrollY <=400){
                    // Alpha grows linearly toward 250 at 400. For example, scrollY 200 gives 200 /
                    // 400 * 250 = 125, and scrollY 50 already gives 31, so the fade starts with a
                    // small step up from 0.
                    int alpha = (int) (scrollY / 400.f * 250);
                    reLayout_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    back_img.setImageResource(R.mipmap.actionbar_back_unpressed);
                    if (isCollected) {
                        right_iamge_collection.setImageResource(R.mipmap.lab_shoucang3);
                    } else {
                        right_iamge_collection.setImageResource(R.mipmap.lab_shoucang1);
                    }
                    tv_title.setTextColor(Color.argb(alpha, 0x01, 0x18, 0x1c));
                } else {
                    // Past 400 the alpha is fixed at 255 instead of the 250 reached at the end of
                    // the fade band.
                    reLayout_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    back_img.setImageResource(R.mipmap.nav_btn_back);
                    if (isCollected) {
                        right_iamge_collection.setImageResource(R.mipmap.lab_shoucang3);
                    } else {
                        right_iamge_collection.setImageResource(R.mipmap.lab_shoucang2);
                    }
                    tv_title.setTextColor(Color.argb(255,0x01, 0x18, 0x1c));
                    right_iamge_collection.setAlpha(255);
                }
            }
        });
    }

    private void requestData() {
        String menuId = getIntent().getStringExtra(LAB_MEBUID);
        RequestParams params = new RequestParams();
        params.add("menuId", menuId);

        if (null == menuRequest) {
            menuRequest = new Request<>(REQUEST_DATA, 0, params, Constant.findLabMenuDetail, LabMenuDetail.class, this);
        }else {
            menuRequest.setParams(REQUEST_DATA, 0, params, Constant.findLabMenuDetail, LabMenuDetail.class, this);
        }
        menuRequest.startRequest();

    }

    private void requestComment() {
        String menuId = getIntent().getStringExtra(LAB_MEBUID);
        RequestParams params = new RequestParams();
        params.add("menuId", menuId);
        // Asks for the first page of three comments with showAnswer set to 0. The full list is
        // opened from tv_commentNum in LabCommentActivity.
        params.add("showAnswer", "0");
        params.add("pageNum", "1");
        params.add("pageSize", "3");

        if (null == commentRequest) {
            commentRequest = new Request<>(REQUEST_DATA_COMMENT, 0, params, Constant.lab_queryComment, LabCommentDetailBean.class, this);
        }else {
            commentRequest.setParams(REQUEST_DATA_COMMENT, 0, params, Constant.lab_queryComment, LabCommentDetailBean.class, this);
        }
        commentRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int resultCode, Object result) {
        switch (requestCode) {
            case REQUEST_DATA:
                // Both adapters are rebuilt from the new detail before setData fills the text
                // views and decides the layout by device type.
                labMenuDetail = (LabMenuDetail) result;
                labCookMaerialAdapter = new LabCookMaerialAdapter(context, labMenuDetail.getMaterials());
                recycleview_material.setAdapter(labCookMaerialAdapter);

                labCookStepAdapter = new LabCookStepAdapter(context, labMenuDetail.getDetailStepList());
                recycleview_step.setAdapter(labCookStepAdapter);

                setData();
                break;
            case REQUEST_DATA_COMMENT:
                LabCommentDetailBean commentDetailBean = (LabCommentDetailBean) result;
                LabMenuCommentAdapter adapter = new LabMenuCommentAdapter(context,commentDetailBean.getList());
                recycleview_comment.setAdapter(adapter);

                // An empty first page shows the empty view and a prompt text. Otherwise the label
                // shows the total from the page info rather than the three rows loaded; for
                // example, a total of 12 gives "12条评论".
                if (commentDetailBean.getList().isEmpty()) {
                    rl_comment_empty.setVisibility(View.VISIBLE);
                    tv_commentNum.setText("去评论");
                } else {
                    rl_comment_empty.setVisibility(View.GONE);
                    tv_commentNum.setText(commentDetailBean.getPageInfo().getTotal()+"条评论");
                }
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int resultCode, String result) {
    }


    private void sendCookMenuToDevice() {
    }


    private void setData() {
        if (null == labMenuDetail)return;

        String url = null;
        // Only the first image is used. When the list is empty the url stays null and no image is
        // loaded.
        if (labMenuDetail.getImages().size() >= 1) {
            url = labMenuDetail.getImages().get(0).getImageDetail();
        }
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadNormalImg(context,url,product_iamge);
        }
        if (!TextUtils.isEmpty(labMenuDetail.getCreatorImg())) {
            // The creator picture is requested as a size-180 thumbnail URL and loaded through the
            // application-wide async loader.
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(labMenuDetail.getCreatorImg(), 180),iv_author);
        }

        product_name.setText(labMenuDetail.getName());
        // The use time is divided by 60 and rounded up. For example, 150 gives 2.5, shown as 3,
        // while 120 gives 2 and 0 gives 0.
        long_cooking.setText((int)(Math.ceil(labMenuDetail.getUseTime() / 60.0))+"分钟");
        tv_title.setText(labMenuDetail.getName());
        product_material.setText(labMenuDetail.getComment());

        if (!TextUtils.isEmpty(labMenuDetail.getTips())) {
            ll_tips.setVisibility(View.VISIBLE);
            product_tips.setText(labMenuDetail.getTips());
        } else {
            ll_tips.setVisibility(View.GONE);
        }

        // Device type 3 keeps both start buttons hidden and shows the text steps. Every other type
        // hides the text steps and reveals the start buttons.
        if (labMenuDetail.getDeviceType() == 3) {
                lab_start_cook_btn.setVisibility(View.GONE);
                lab_start_cook.setVisibility(View.GONE);
                String stepDescription = labMenuDetail.getStepDescription();
            if (stepDescription != null && !stepDescription.equals("")) {
                // The description is split on "---", and each piece gets its own TextView inside
                // its own vertical layout, so "a---b" makes two rows. The rows are appended to
                // step_description, so each further run of setData adds another copy.
                String[] descriptions = stepDescription.split("---");
                for (int i = 0; i < descriptions.length; i++) {
                    LinearLayout lldescription = new LinearLayout(context);
                    lldescription.setOrientation(LinearLayout.VERTICAL);
                    lldescription.setTop(20);
                    TextView tvHo = new TextView(context);
                    tvHo.setText(descriptions[i]);
                    tvHo.setTextSize(15);
                    tvHo.setRight(20);
                    lldescription.addView(tvHo);
                    step_description.addView(lldescription);
                }
            }
        } else {
            ll_step_description.setVisibility(View.GONE);
            lab_start_cook_btn.setVisibility(View.VISIBLE);
            lab_start_cook.setVisibility(View.VISIBLE);
        }
        // A null creator hides both author views. Otherwise the name is filled in and the
        // tv_author label is shown.
        if (labMenuDetail == null ||labMenuDetail.getCreator() == null) {
            tv_author.setVisibility(View.GONE);
            tv_menu_author.setVisibility(View.GONE);
        } else {
            tv_menu_author.setText(labMenuDetail.getCreator());
            tv_author.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.addOrRemove:
                addOrRemoveBasket();
                break;
            case R.id.tv_commentNum:
                Intent intent = new Intent(context, LabCommentActivity.class);
                // Passes the recipe id under the literal key "menuId", which has the same value as
                // LAB_MEBUID.
                intent.putExtra("menuId",getIntent().getStringExtra(LAB_MEBUID));
                startActivity(intent);
                break;
            case R.id.lab_start_cook:

                // Both lists are rebuilt on every click, so matches from an earlier click do not
                // carry over.
                newDeviceList =  new ArrayList<>();

                Tapplication.LabList.clear();

                // deviceList holds only what the last flush copied. With nothing found so far, the
                // click ends with a toast.
                if (deviceList.size() <= 0) {
                    Tapplication.showErrorToast("暂未查询到设备");
                    return;
                }
                // When Tapplication.list is null or empty, the click ends here without a toast.
                if (Tapplication.list != null && Tapplication.list.size() >= 1) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        Map<String, Object> data = deviceList.get(i);
                        for (int k = 0; k < Tapplication.list.size(); k++) {
                            // A discovered device is kept when its uuid equals a known device's
                            // uuid that does not start with "f". Both lists are appended together,
                            // so the same index names the same device in each. A uuid that matches
                            // two known entries is added twice.
                            if (Tapplication.list.get(k).getUuid().equals(data.get("uuid")) && !Tapplication.list.get(k).getUuid().startsWith("f")) {
                                Tapplication.LabList.add(Tapplication.list.get(k));
                                newDeviceList.add(data);
                            }
                            XLog.d("------ ip "+data.get("ip"));
                        }
                    }
                    // Both values are read with "" as the default. A non-empty menu id makes both
                    // branches below offer to jump instead of starting this recipe.
                    final String uuid = AccountInfo.getInstance().getString("user_info_firstLabUuid","");
                    final String menuId = AccountInfo.getInstance().getString("user_info_firstLabMenuId","");
                    XLog.d("------ip uuid detail"+menuId+"  "+ uuid);

                    if (newDeviceList.size() == 1) {
                        if (!TextUtils.isEmpty(menuId)) {
                            CommonPopupWindowSelfChecking pop = new CommonPopupWindowSelfChecking(context, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With one device the index is 0. Because the stored menu id
                                    // is non-empty here, startAct sends that id rather than this
                                    // recipe's.
                                    startAct(newDeviceList,0);
                                }
                            }, "", "目前已有菜烹饪中，是否跳转到相关菜谱", "取消", "跳转");
                            pop.show();
                        } else {
                            // A work status other than 6 is refused with the not-idle toast, and
                            // nothing is started.
                            if (Tapplication.LabList.get(0).getWorkStatus() != 6) {
                                Tapplication.showErrorToast("当前机器不是空闲状态");
                                return;
                            }
                            startAct(newDeviceList,0);
                        }
                    } else if (newDeviceList.size() > 1) {
                        if (!TextUtils.isEmpty(menuId)) {
                            CommonPopupWindowSelfChecking pop = new CommonPopupWindowSelfChecking(context, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getPostion picks the device whose uuid was stored, or falls
                                    // back to index 0 when that device was not found.
                                    startAct(newDeviceList,getPostion(uuid,newDeviceList));
                                }
                            }, "", "目前已有菜烹饪中，是否跳转到相关菜谱", "取消", "跳转");
                            pop.show();
                        } else {
                            // The dialog's position indexes both Tapplication.LabList and
                            // newDeviceList, which relies on the two being built in step above.
                            LabSelectDeviceDialog dialog = new LabSelectDeviceDialog(context, newDeviceList, devicePresenter, new LabSelectDeviceDialog.OnClickDialogInterface() {
                                @Override
                                public void onClickBtnCallBack(int position) {
                                    if (Tapplication.LabList.get(position).getWorkStatus() != 6) {
                                        Tapplication.showErrorToast("当前机器不是空闲状态");
                                        return;
                                    }
                                    Intent intent = new Intent(context, LabStartCookActivity.class);
                                    intent.putExtra(LAB_MEBUID, getIntent().getStringExtra(LAB_MEBUID));
                                    // Appending "" turns the map value into a String, so a missing
                                    // key would be sent as "null".
                                    intent.putExtra("ip",newDeviceList.get(position).get("ip")+"");
                                    intent.putExtra("uuid",newDeviceList.get(position).get("uuid")+"");
                                    startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        // Reached when devices were discovered but none matched a known uuid.
                        Tapplication.showErrorToast("暂未查询到在同一WIFI下的设备");
                    }
                }
                break;
            case R.id.right_iamge_collection:
                addOrRemoveCollection();
                break;
        }
    }

    /** * 测试当前菜篮是否包含当前的菜单 * */
    private void requestIsBasket(){
        RequestParams params = new RequestParams();
        params.add("menuId",getIntent().getStringExtra(LAB_MEBUID));
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only retCode 1 changes the label. A retObj of 1 means the recipe is already
                    // in the basket, so the button offers removal; any other value offers adding.
                    // A JSON error or a failed call leaves the label as it was.
                    int retCode = response.getInt("retCode");
                    if (retCode == 1) {
                        int retObj = response.getInt("retObj");
                        if (retObj == 1) {// 移除
                            addOrRemove.setText("移除菜篮子");
                        } else {
                            addOrRemove.setText("丢进菜篮子");
                        }
                    }
                } catch (JSONException e) {

                }
            }
        };
        AsyncHttpUtil.post(Constant.isBasket,params,responseHandler);

        // Posted as soon as the request is sent, before any reply. It is therefore posted on every
        // call, including the re-check after each basket change.
        EventBus.getDefault().postSticky(new updateStatuBean("reFreshMaterialList","","",""));
    }

    private void requestIsCollected() {
        RequestParams params = new RequestParams();
        params.add("menuId",getIntent().getStringExtra(LAB_MEBUID));
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The same retCode and retObj convention as the basket check. Here retObj 1
                    // selects lab_shoucang3 and sets isCollected.
                    int retCode = response.getInt("retCode");
                    if (retCode == 1) {
                        int retObj = response.getInt("retObj");
                        if (retObj == 1) {
                            right_iamge_collection.setImageResource(R.mipmap.lab_shoucang3);
                            isCollected = true;
                        } else {
                            // Uses the same "> 400" threshold as the scroll listener's opaque
                            // band, so the icon matches whichever band the page is in.
                            if (mScrollY > 400) {
                                right_iamge_collection.setImageResource(R.mipmap.lab_shoucang2);
                            } else {
                                right_iamge_collection.setImageResource(R.mipmap.lab_shoucang1);
                            }
                            isCollected = false;
                        }
                    }
                } catch (JSONException e) {

                }
            }
        };
        AsyncHttpUtil.post(Constant.isCollected,params,responseHandler);
    }

    /** * 将当前菜单加入或移出菜篮 * */
    private void addOrRemoveBasket(){
        // Sends only the menu id. The label is not flipped locally; after a success it is re-read
        // through requestIsBasket, so it shows the server's state. A failure leaves it unchanged.
        RequestParams params = new RequestParams();
        params.add("menuId",getIntent().getStringExtra(LAB_MEBUID));
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                requestIsBasket();
            }
        };
        AsyncHttpUtil.post(Constant.operateBasket,params,responseHandler);

    }

    /**
     * Like the basket toggle, it re-reads the state through requestIsCollected after success
     * instead of flipping isCollected locally.
     */
    private void addOrRemoveCollection() {
        RequestParams params = new RequestParams();
        params.add("menuId",getIntent().getStringExtra(LAB_MEBUID));
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                requestIsCollected();
            }
        };
        AsyncHttpUtil.post(Constant.operateCollection,params,responseHandler);
    }

    /**
     * Returns the first index whose "uuid" equals the given one, or 0 when there is none. For
     * example, "B" in [A, B] gives 1, and "C" gives 0.
     */
    private  int getPostion(String uuid, List<Map<String, Object>> listData) {
        int position = 0;
        for (int i = 0;i < listData.size();i ++) {
            if (listData.get(i).get("uuid").equals(uuid)) {
                position = i;
                return position;
            }
        }
        return position;
    }
    /**
     * A stored last menu id takes priority over this screen's recipe id. The ip and uuid come from
     * the chosen entry.
     */
    private void startAct(List<Map<String, Object>> listData,int position) {
        Intent intent = new Intent(context, LabStartCookActivity.class);
        String lastMenuId = AccountInfo.getInstance().getString("user_info_firstLabMenuId","");
        if (!TextUtils.isEmpty(lastMenuId)) {
            intent.putExtra(LAB_MEBUID, lastMenuId);
        } else {
            intent.putExtra(LAB_MEBUID, getIntent().getStringExtra(LAB_MEBUID));
        }
        intent.putExtra("ip",listData.get(position).get("ip")+"");
        intent.putExtra("uuid",listData.get(position).get("uuid")+"");
        startActivity(intent);
        return;
    }

    private void initData2() {

        // Both collections are created before the presenter starts, so callbacks and flush always
        // find them non-null.
        deviceMap = new HashMap<>();
        deviceList = new ArrayList<>();

        // Cached so the callbacks can drop datagrams whose sender is this device's broadcast or
        // local address.
        broadcastAddress = TestUtils.getBroadcastAddress(this);
        localAddress = TestUtils.getlocalAddress(context);
        devicePresenter = DevicePresenter.newDevicePresenter(this);
        // The previous setting is kept in oldMulti so onDestroy can restore it, and discovery runs
        // with the setting turned off.
        oldMulti = devicePresenter.isMultiProcotol();
        devicePresenter.setMultiProcotol(false);
        devicePresenter.startForUDP();
        // A second scan start. Whichever message DELAY is handled later resets scanCount to 0 again.
        handler.sendEmptyMessageDelayed(HandlerWhat.DELAY,100);
    }

    /**
     * Created with no looper argument while the activity is constructed, so it runs on the main
     * thread. flush, the dialogs and the scan timer therefore all run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HandlerWhat.DELAY:
                    delay();
                    break;
                case HandlerWhat.FLUSH:
                    flush();
                    break;
                case HandlerWhat.SCAN_COUNT:
                    // Round by round: delay() sends the first burst with scanCount 0. Each later
                    // SCAN_COUNT raises it to 1 through 8, sending a burst and rescheduling one
                    // second later. At 8 the chain stops, so replies are accepted for about eight
                    // seconds.
                    if(scanCount < 8){
                        scanCount++;
                        sendPackage();
                        handler.sendEmptyMessageDelayed(HandlerWhat.SCAN_COUNT, 1000);
                    }
                    break;
                case HandlerWhat.SHOW_ALERT_DIALOG:
                    // One dialog is reused for consecutive messages, with only its text replaced.
                    // Pressing OK clears the field, so the next message SHOW_ALERT_DIALOG builds a new dialog.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(context).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                alertDialog = null;
                            }
                        }).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                    // msg.obj must be non-null, since its toString becomes the dialog text.
                    alertDialog.setMessage(msg.obj.toString());
                    if (alertDialog.isShowing() == false) {
                        alertDialog.show();
                    }
                    break;
                // Message DISMISS_PROGRESS_DIALOG closes the progress dialog if it is showing and drops the reference.
                case HandlerWhat.DISMISS_PROGRESS_DIALOG://菜单下发中提示框
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    progressDialog = null;
                    break;
            }
        }
    };

    /**
     * Restarts a scan. Resetting scanCount reopens the window in which the listener callbacks
     * accept replies. It rebuilds deviceList, sends the first burst, then hands the repeats to
     * message SCAN_COUNT.
     */
    private void delay() {
        // Removing pending SCAN_COUNT messages keeps two round chains from running at once when
        // both DELAY messages are handled.
        handler.removeMessages(HandlerWhat.SCAN_COUNT);
        scanCount = 0;
        // deviceMap itself is not cleared, so devices found in earlier scans stay in deviceList.
        flush();
        sendPackage();
        handler.sendEmptyMessageDelayed(HandlerWhat.SCAN_COUNT, 1000);
    }

    private void sendPackage() {
        // Even rounds use the first datagram and odd rounds use the second. For example, scanCount
        // 3 gives index 1.
        int index = scanCount % 2;
        BaseDatagram datagram = SEND_DATAGRAM[index];
        // The index and version are reset on every send because the static datagrams may have been
        // changed by another use.
        datagram.setIndex(false, (byte) 0);
        datagram.setVersion(BaseDatagram.VERSION);
        if(devicePresenter != null){
            // Each round sends ten copies, and the broadcast address is looked up again for each
            // copy.
            for(int k = 0; k < 10;k++){
                devicePresenter.send(TestUtils.getBroadcastAddress(this), datagram.exportEncodeDatagram(), false, false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches this listener, so replies that arrive after the pause no longer reach
        // deviceMap.
        devicePresenter.removeOnDeviceListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives back the setting kept in oldMulti. The presenter itself keeps running: it is shared
        // with LabStartCookActivity, which this screen starts and which may outlive it.
        devicePresenter.setMultiProcotol(oldMulti);
    }

    private void flush() {
        // Each entry holds "check" set to false plus the device's uuid and ip. HashMap iteration
        // order is unspecified, so entry positions can change between flushes.
        deviceList.clear();
        for (String strKey : deviceMap.keySet()) {
            DeviceSimpleState device = deviceMap.get(strKey);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("check", false);
            data.put("uuid", device.getUuid());
            data.put("ip", device.getIp());
            deviceList.add(data);
        }
    }

    @Override
    public void timeout(String ip) {

    }

    @Override
    public void retry(String ip, int retryCount) {

    }

    @Override
    public void invalid(String ip, String message) {

    }

    @Override
    public void section(String ip, String sentMessage, String reply) {
        // Drops a reply with a null ip, one that arrives after the scan window has closed, or one
        // sent from this device's own broadcast or local address. A first reply creates an entry
        // with uuid "unknown", and each accepted reply posts FLUSH.
        if(ip != null && scanCount < 8){
            if (ip != null && !ip.equalsIgnoreCase(broadcastAddress) && !ip.equalsIgnoreCase(localAddress)) {
                // An existing entry keeps its uuid; only its ip is refreshed.
                DeviceSimpleState device = deviceMap.get(ip);
                if(device == null){
                    device = new DeviceSimpleState();
                    device.setUuid("unknown");
                    deviceMap.put(ip, device);
                }
                device.setIp(ip);
                handler.obtainMessage(HandlerWhat.FLUSH).sendToTarget();
            }
        }
    }

    @Override
    public void state(String ip, String hex, byte type, DeviceState state, long duration) {
        // The same filters and "unknown" default as section apply before the uuid update below.
        if(ip != null && scanCount < 8){
            if (ip != null && !ip.equalsIgnoreCase(broadcastAddress) && !ip.equalsIgnoreCase(localAddress)) {
                DeviceSimpleState device = deviceMap.get(ip);
                if(device == null){
                    device = new DeviceSimpleState();
                    device.setUuid("unknown");
                    deviceMap.put(ip,device);
                }
                device.setIp(ip);
                // Only a state with type DATAGRAM_STATE_ID updates the uuid. An empty or null uuid keeps the
                // previous value. No message FLUSH is sent from here, so the change reaches
                // deviceList on the next flush triggered by another callback.
                if(type == StateDatagram.DATAGRAM_STATE_ID){
                    String uuid = state.getUuid();
                    if(uuid != null && uuid.length() > 0){
                        device.setUuid(uuid);
                    }
                }
            }
        }
    }

    @Override
    public void stateResult(String ip, String hex, int status, String msg, long duration) {
        // The same handling as section: filter the reply, create or refresh the entry, then post
        // FLUSH.
        if(ip != null && scanCount < 8){
            if (ip != null && !ip.equalsIgnoreCase(broadcastAddress) && !ip.equalsIgnoreCase(localAddress)) {
                DeviceSimpleState device = deviceMap.get(ip);
                if(device == null){
                    device = new DeviceSimpleState();
                    device.setUuid("unknown");
                    deviceMap.put(ip,device);
                }
                device.setIp(ip);
                handler.obtainMessage(HandlerWhat.FLUSH).sendToTarget();
            }
        }
    }

    @Override
    public void commandResult(String ip, String hex, boolean success, int status, String msg, long duration) {

    }

    @Override
    public void configResult(String ip, String hex, boolean success, int status, String msg, long duration) {

    }

    @Override
    public void nullResult(String ip, String hex, boolean success, int status, String msg, long duration) {

    }

    @Override
    public void controlResult(String ip, String hex, boolean success, int status, String data, long duration) {
        // Unlike the other callbacks, a new entry is only put into the map after its uuid has been
        // decided below.
        if(ip != null && scanCount < 8){
            if (ip != null && !ip.equalsIgnoreCase(broadcastAddress) && !ip.equalsIgnoreCase(localAddress)) {
                DeviceSimpleState device = deviceMap.get(ip);
                if(device == null){
                    device = new DeviceSimpleState();
                }
                device.setIp(ip);
                // A decoded ControlResponse always sets the uuid, replacing any earlier value. Any
                // other reply sets "unknown" only when the device has no uuid yet.
                BaseResponse response = CookerDatagramCodec.decodeResponse(data);
                if(response != null && response instanceof ControlResponse){
                    device.setUuid(((ControlResponse) response).getUuid());
                }else if(device.getUuid() == null){
                    device.setUuid("unknown");
                }
                deviceMap.put(ip,device);
                handler.obtainMessage(HandlerWhat.FLUSH).sendToTarget();
            }
        }
    }

    @Override
    public void loadResult(String ip, String hex, boolean success, int status, String msg, long duration) {

    }

    @Override
    public void uploadResult(String ip, String hex, byte stateType) {

    }

    @Override
    public void sendResult(String ip, String message, boolean success, String info) {

    }

    @Override
    public void decodeResult(String ip, boolean success, String data, long duration) {
        // The second argument is the decode result (true for a decoded reply): only a real reply
        // registers the sender.
        if(success&&ip != null && scanCount < 8){
            if (ip != null && !ip.equalsIgnoreCase(broadcastAddress) && !ip.equalsIgnoreCase(localAddress)) {
                // A new entry starts as "unknown", and only the decoded state callback or a
                // control reply can later replace that uuid.
                DeviceSimpleState device = deviceMap.get(ip);
                if(device == null){
                    device = new DeviceSimpleState();
                    device.setUuid("unknown");
                }
                device.setIp(ip);
                deviceMap.put(ip,device);
                handler.obtainMessage(HandlerWhat.FLUSH).sendToTarget();
            }
        }
    }

    @Override
    public void unknownResult(String ip, String hex, long duration) {
        // The same filter and entry handling as section, here applied to replies of unknown kind.
        if(ip != null && scanCount < 8){
            if (ip != null && !ip.equalsIgnoreCase(broadcastAddress) && !ip.equalsIgnoreCase(localAddress)) {
                DeviceSimpleState device = deviceMap.get(ip);
                if(device == null){
                    device = new DeviceSimpleState();
                    device.setUuid("unknown");
                    deviceMap.put(ip,device);
                }
                device.setIp(ip);
                handler.obtainMessage(HandlerWhat.FLUSH).sendToTarget();
            }
        }
    }

    @Override
    public void unSupportResult(String ip, String hex, long duration) {
        // The same filter and entry handling as section, here applied to unsupported replies.
        if(ip != null && scanCount < 8){
            if (ip != null && !ip.equalsIgnoreCase(broadcastAddress) && !ip.equalsIgnoreCase(localAddress)) {
                DeviceSimpleState device = deviceMap.get(ip);
                if(device == null){
                    device = new DeviceSimpleState();
                    device.setUuid("unknown");
                    deviceMap.put(ip,device);
                }
                device.setIp(ip);
                handler.obtainMessage(HandlerWhat.FLUSH).sendToTarget();
            }
        }
    }

    @Override
    public void start(int port, String modeName) {

    }

    @Override
    public void close(String modeName) {

    }

    @Override
    public void exception(String ip, Throwable error) {

    }

    @Override
    public void connect(String ip) {

    }

    @Override
    public void disconnect(String ip, Throwable error) {

    }

    @Override
    public void printResult(String ip, String message) {

    }

}
