/*
 * Runs a recipe editor: the user picks a cover photo, enters a name, description and tips, and
 * fills three slot lists (positions "1", "2" and "3", entered as A, B and C) with ingredients
 * through a singleton CookBookDialog. Every focus loss, ingredient change and back press writes
 * the whole recipe as a JSON draft file under Utils.draftsPath + "/caipu/", and revisionIngName
 * tracks the current file so the next save can delete it. Photos go from the pick dialog to the
 * camera or gallery, then to CropActivity, then to an OSS upload, and PHOTOTYPE decides whether
 * the result feeds the cover or the dialog's before/after image. Release validates the name, saves
 * a draft and posts UPLOADING to ayncHnadler, which sends the JSON through RemotePresenter. The
 * server reply is posted back to the same handler as PARSEJSON.
 */
package com.selvotra.f2app.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.ICookBookUnitInterface;
import com.selvotra.f2app.Interface.OSSListeners;
import com.selvotra.f2app.Master.RemotePresenter;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.CustomViewHeightUtils;
import com.selvotra.f2app.Util.DateUtil;
import com.selvotra.f2app.Util.FastJsonUtil;
import com.selvotra.f2app.Util.FileUtil;
import com.selvotra.f2app.Util.ImageUtil;
import com.selvotra.f2app.Util.JsonUtil;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookBookDialogBean;
import com.selvotra.f2app.bean.CookbookMaterialDto;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.GenerateMenuDataBean;
import com.selvotra.f2app.bean.MenuCommandDto;
import com.selvotra.f2app.bean.MenuDetailsImageInfo;
import com.selvotra.f2app.bean.MenuDetailsMemberDto;
import com.selvotra.f2app.bean.MenuPositionDescDto;
import com.selvotra.f2app.bean.MenuTypeBean;
import com.selvotra.f2app.bean.Remote;
import com.selvotra.f2app.bean.UnitBean;
import com.selvotra.f2app.com.king.photo.util.Bimp;
import com.selvotra.f2app.com.king.photo.util.ImageItem;
import com.selvotra.f2app.com.king.photo.util.Res;
import com.selvotra.f2app.custommethod.CommonPopupWindow;
import com.selvotra.f2app.custommethod.CustomConfirmDialog;
import com.selvotra.f2app.request.CookBookUnitRequest;
import com.selvotra.f2app.view.adapter.AddFoodMaterialAdapter;
import android.support.v4.app.FragmentPagerAdapter;
import com.selvotra.f2app.view.dialog.footDialog.CookBookDialog;
import com.selvotra.f2app.view.dialog.footDialog.FootDialog;
import com.selvotra.f2app.view.dialog.footDialog.FootDialogInfo;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterFragmentActivity;
import com.selvotra.f2app.view.fragment.image.CropActivity;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.noties.scrollable.ScrollableLayout;

/**
 * 编辑菜谱
 */
public class EditCookingActivity extends BaseUserCenterFragmentActivity implements View.OnClickListener, OSSListeners,
        AddFoodMaterialAdapter.AddFoodMaterialAdapterCallBack, AdapterView.OnItemSelectedListener,
        CookBookDialog.CookBookDialogBtnInterface ,ICookBookUnitInterface {
    private static final String TAG = EditCookingActivity.class.toString();
    /**
     * Holds the camera output file path between getPhotoByCamere and the CAMERA_REQUEST_CODE
     * result. Because it is static, it outlives this activity instance within the process.
     */
    private static String photographpath = ""; //用于保存拍照图片的路径
    //返回按钮，食材详情dialog
    private ImageView back_img;
    /**
     * Created once in initData and used by uploading(); uploading skips the upload silently while
     * it is null.
     */
    private RemotePresenter mRemotePresenter;
    /**
     * Draft file path from the "path" extra. When it is non-empty, doTherThing loads that draft
     * into the views, deletes the file and saves again under a fresh name.
     */
    private String path = "";
    private GenerateMenuDataBean fromSaveMenuBean;
    private Uri uri;
    //食材清单，加号按钮，添加菜谱
    private LinearLayout edit_layout, btn_layout;
    private ListView food_material_list;
    private RelativeLayout add_food_material_btn;
    //底部的发布按钮
    private TextView title, release;
    private AddFoodMaterialAdapter addFoodMaterialAdapte;
    private EditText edit_name;
    private EditText base_describe, tips_describe;
    private myAdapter adapter;
    //图片，加号按钮
    private ImageView camera_img;
    private RelativeLayout camera_layout;
    private ImageView camera_icon;
    private ImageView head_img;
    private CookBookDialog cookBookDialogManager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<TextView> idSelectList = new ArrayList<>();
    private ArrayList<Remote> stepList;
    /**
     * Set true when CropActivity cannot be started. The shown code never resets it, so from then
     * on a null crop result no longer reopens the gallery.
     */
    private boolean cropUnavailable;
    /**
     * Names of the files found in the drafts folder when the activity starts.
     */
    private ArrayList<String> flieNameList;
    private ArrayList<ArrayList<CookbookMaterialDto>> groupList;
    private static final int PICK_IMAGE = 100;
    private static final int CUT_IMAGE = 200;
    private static final int CAMERA_REQUEST_CODE = 300;
    private static final int UPLOADING = 1;
    private static final int PARSEJSON = 2;
    /**
     * Total step time. It comes from the intent or from a loaded draft's first command, is shown
     * by DateUtil.parseTime, and becomes the suffix after "||" in each draft file name.
     */
    private long totalTime = 0;//代表步骤总时长
    private int fragmentTag = 0;
    private boolean isChooseAfterPhoto;
    private boolean isChooseBeforePhoto;
    /**
     * ossList keeps bare OSS ids and is the image list sent on upload. savrOssList keeps the same
     * ids with the CAIPU prefix and is written to drafts, so getSaveCookBookUrl can find the cover
     * again by that prefix.
     */
    private ArrayList<ImageItem> menuImageList = new ArrayList<>();//传递的itemList
    private ArrayList<String> ossList = new ArrayList<String>();//标记阿里云上传的图片路径
    private ArrayList<String> savrOssList = new ArrayList<String>();//本地存储阿里云上传的图片路径
    private boolean errorFlag = false;
    private ImageView before_manage_img, after_manage_img;
    private boolean isModifyingImg = false;
    private final String avatorpath = Environment.getExternalStorageDirectory() + "/selvotra/avator/";
    private boolean isEditMode = false;
    private int lineWidth;
    private int one;
    private int offset;
    private ArrayList<View> selectList = new ArrayList<>();
    private ArrayList<View> selectShippSpaceList = new ArrayList<>();
    private ArrayList<String> shipping_space_list = new ArrayList<>();
    private ArrayList<String> manage_type_list = new ArrayList<>();
    /**
     * =============================dialog控件==============================
     */
    private ScrollableLayout scrollable_layout;
    private EditText edFood, edGram, edRemark;
    private AlertDialog add_food_material_dialog;
    private UnitBean unitBean;
    private Spinner foodUnitSpinner;
    private TextView dialogDismiss;
    private TextView dialogComfirm;
    private ArrayAdapter<String> unitAdapter;
    private RadioGroup shopping_space_group;
    private RadioButton shopping_space_a, shopping_space_b, shopping_space_c;
    private String shipping_space_string, manage_type_string;
    /**
     * Set to the spinner index plus one, so the first unit gives 1.
     */
    private long foodMaterialPosition;
    private String foodMaterialUnit;
    private CookbookMaterialDto foodMaterialBean;
    /**
     * Rebuilt with exactly three entries in slot order A, B, C; an empty placeholder list stands
     * in for a slot with no ingredients. This is the grouped data handed to the ingredient
     * adapter.
     */
    private ArrayList<ArrayList<CookbookMaterialDto>> masterList = new ArrayList<>();
    private ArrayList<CookbookMaterialDto> foodMaterialBeansAList = new ArrayList<>();
    private ArrayList<CookbookMaterialDto> foodMaterialBeansBList = new ArrayList<>();
    private ArrayList<CookbookMaterialDto> foodMaterialBeansCList = new ArrayList<>();
    /**
     * Slot ("1", "2" or "3") and index within that slot of the ingredient being edited. Both are
     * recorded by changeFoodPosition and consumed by deleteFoodMaterial and edit-mode
     * confirmAddFoodMaterial.
     */
    private String callBackPositon;
    private int positionEditMode;
    private ImageView menuDelete;//删除按钮
    private boolean hadFinish = false;
    private boolean isChooseCookPhoto = false;
    private DisplayMetrics dm;
    private String before_manage_img_path = "";
    private String after_manage_img_path = "";
    private RadioButton typeNoprocess, typeDing, typeChunk, typeSilce, typeSilk;
    private RadioGroup typeGroup;
    private TextView time_consuming;
    /**
     * Flat ingredient list serialized as menuMaterialDto. After each add, edit or delete it is
     * rebuilt as all A items, then B, then C.
     */
    private List<CookbookMaterialDto> CookbookMaterialList = new ArrayList<CookbookMaterialDto>();
    /**
     * Handler built during instance setup, so it uses the thread that creates the activity. Both
     * the upload request and the server reply are routed through it, which makes parseJson touch
     * views on that thread whatever thread delivered the reply.
     */
    Handler ayncHnadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOADING:
                    uploading();
                    break;

                case PARSEJSON:
                    parseJson(msg.obj);
                    break;

                default:
                    break;
            }
            ;
        }
    };
    private int current_index;
    private String command;
    private String edNmae = "";
    private String menuName = "";
    /**
     * PHOTOTYPE selects where a cropped photo and the matching OSS id go: CAMERA targets the
     * recipe cover, while AFTERPHOTO and BEFOREPHOTO target the ingredient dialog's images.
     */
    private final int CAMERA = 10000;
    private final int AFTERPHOTO = 20000;
    private final int BEFOREPHOTO = 30000;
    private int PHOTOTYPE = CAMERA;
    private File tempFile;
    private String saveMenuName;
    private String foodType;
    private String revisionIngName;
    private SimpleDateFormat format;
    private Date saveDate;
    private String MenuTime;
    private String BEFORE = "shicai_before_";
    private String AFTER = "shicai_after_";
    /**
     * Marks cover images in savrOssList. For example, OSS id "p1" is stored as "caipu_p1".
     */
    private String CAIPU = "caipu_";
    /**
     * Dialog types for showEditCookDialog. SAMEMENU also deletes the file named saveMenuName
     * before saving.
     */
    private final int SAVEMENU = 1000;
    private final int SAMEMENU = 2000;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        foodMaterialUnit = unitAdapter.getItem(position);
        foodMaterialPosition = position + 1;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Units returned by the last unit request. The type field decides whether that response opens
     * a blank dialog (CREATEFOOD) or one prefilled for editing (CHANGEEFOOD).
     */
    private List<UnitBean> usingUnitBeanList = new ArrayList<>();
    private final int CREATEFOOD = 0;
    private final int CHANGEEFOOD = 1;
    private int type = CREATEFOOD;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcooking);
        dm = getResources().getDisplayMetrics();
        // The OSS listener is registered before any upload can start, so getOSSListeners receives
        // every result. initData must run before init because init shows totalTime, and
        // doTherThing must run after init because it reads and fills the views.
        Res.init(this);
        Tapplication.mAliyunOSSClientUitl.registerOSSListeners(this);
        initData();
        init();
        doTherThing();
    }

    private void doTherThing() {
        // Makes the cover image a square as wide as the screen.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth(); //获取屏幕的宽
        ViewGroup.LayoutParams params = camera_img.getLayoutParams();
        params.height = mScreenWidth;
        params.width = mScreenWidth;
        camera_img.setLayoutParams(params);
        cookBookDialogManager = CookBookDialog.getInstance();
        XLog.d("zmm", "path:::" + path);
        // Opening a draft reads its JSON, fills the views, deletes the old file and saves right
        // away under a new timestamped name, so the draft is not kept twice.
        if (StringUtils.isNotEmpty(path)) {
            String fromSaveMenuBeanString = FileUtil.ReadTxtFile(path);
            fromSaveMenuBean = (GenerateMenuDataBean) JsonUtil.gsonForJson(fromSaveMenuBeanString, new TypeToken<GenerateMenuDataBean>(){}.getType());
            showBean(fromSaveMenuBean);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            saveCookBook();
        }
        // With foodType "RemoteControl", a draft is written at once under the draft prefix plus
        // the current millis. Since revisionIngName now names that file, the next saveCookBook
        // deletes it and replaces it.
        if (StringUtils.isNotEmpty(foodType)) {
            if ("RemoteControl".equals(foodType)) {
                XLog.d("caogao","已有草稿条目：："+flieNameList.size());
                revisionIngName = "草稿--" + System.currentTimeMillis();
                Utils.saveDraftsToLocal(EditCookingActivity.this, generateMenuDataToJson(savrOssList), revisionIngName);
            }
        }
        /**
         * 对EditText监听，为了处理，用户输入空格行为
         */
        base_describe.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only space characters are stripped for the test. A field holding "   " is
                // cleared, while a tab or newline keeps the text. The draft is saved each time the
                // field loses focus.
                if (!hasFocus) {
                    if (base_describe.getText().toString().replaceAll(" ", "").length() == 0) {//判断用户是否是输入的空格
                        base_describe.setText("");
                    }
                    saveCookBook();
                }
            }
        });
        tips_describe.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (tips_describe.getText().toString().replaceAll(" ", "").length() == 0) {//判断用户是否是输入的空格
                        tips_describe.setText("");
                    }
                    saveCookBook();
                }
            }
        });
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (edit_name.getText().toString().replaceAll(" ", "").length() == 0) {//判断用户是否是输入的空格
                        edit_name.setText("");
                    }
                    saveCookBook();
                }
            }
        });
    }

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        // This screen supplies no user-centre presenter.
        return null;
    }

    @Override
    public RemotePresenter getmRemotePresenter() {
        // Each call builds a new presenter; initData keeps the one this activity uses.
        return new RemotePresenter(this, this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            command = bundle.getString("command");
            path = bundle.getString("path");
            totalTime = bundle.getLong("totalTime");
            foodType = bundle.getString("foodType");
        }
        flieNameList = new ArrayList<>();
        // listFiles returns null when the folder is missing or is not a directory, and in that
        // case the name list stays empty.
        File folder = new File(Utils.draftsPath + "/caipu/");
        File[] files = folder.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                flieNameList.add(file.getName());
            }
        }
        mRemotePresenter = getmRemotePresenter();
    }

    private void showBean(GenerateMenuDataBean menuBean) {
        XLog.d("zmm", "从草稿箱进来的");
        // Requires the draft to hold at least one MenuPositionDescDto and one MenuCommandDto,
        // because the first element of each is read. The command and total time read here replace
        // those that came from the intent.
        long cookBookTime = (long) menuBean.getUsetime();
        String cookName = menuBean.getName();
        List<CookbookMaterialDto> materialBeen = menuBean.getMenuMaterialDto();
        List<MenuDetailsImageInfo> cookUrl = menuBean.getMenuImageDto();
        String cookDescribe = menuBean.getComment();
        List<MenuPositionDescDto> tipsBeans = menuBean.getMenuPositionDescDto();
        // Besides returning the cover id, this fills ossList and savrOssList, so a reopened draft
        // keeps its cover for both upload and later draft saves.
        String url = getSaveCookBookUrl(cookUrl);
        if (StringUtils.isNotEmpty(url)) {
            XLog.d("zmm", "saveCookBookurl：：" + url);
            Tapplication.mAsyncBitmapLoader.getImageLoad(url, camera_img);
        }
        edit_name.setText(cookName);
        edit_name.setSelection(cookName.length());
        time_consuming.setText(DateUtil.parseTime(cookBookTime));
        base_describe.setText(cookDescribe);
        tips_describe.setText(tipsBeans.get(0).getRemark());
        command = menuBean.getMenuCommandDto().get(0).getCommand();
        XLog.d("zmm", "command：：" + command);
        totalTime = menuBean.getMenuCommandDto().get(0).getUsetime();
        setCookBookMaterial(materialBeen);
    }

    /**
     * 解析步骤食材信息
     *
     * @param materialBeen
     */
    private void setCookBookMaterial(List<CookbookMaterialDto> materialBeen) {
        if (null == materialBeen || materialBeen.size() == 0)
            return;
        for (int i = 0; i < materialBeen.size(); i++) {
            foodMaterialBean = new CookbookMaterialDto();
            CookbookMaterialDto material = materialBeen.get(i);
            // Positions "1", "2" and "3" route a material to the A, B and C list. Its count is
            // turned into a string here because setFoodMaterialList parses it back to an int.
            if ("1".equals(material.getPosition())) {
                foodMaterialBean = setFoodMaterialList(foodMaterialBean, material.getPosition(), material.getName(), material.getCount() + "", material.getUnit(), material.getUnitId(), material.getMakeMethod(), material.getComment(), material.getUntreatedImage(), material.getImage());
                foodMaterialBeansAList.add(foodMaterialBean);
            } else if ("2".equals(material.getPosition())) {
                foodMaterialBean = setFoodMaterialList(foodMaterialBean, material.getPosition(), material.getName(), material.getCount() + "", material.getUnit(), material.getUnitId(), material.getMakeMethod(), material.getComment(), material.getUntreatedImage(), material.getImage());
                foodMaterialBeansBList.add(foodMaterialBean);
            } else if ("3".equals(material.getPosition())) {
                foodMaterialBean = setFoodMaterialList(foodMaterialBean, material.getPosition(), material.getName(), material.getCount() + "", material.getUnit(), material.getUnitId(), material.getMakeMethod(), material.getComment(), material.getUntreatedImage(), material.getImage());
                foodMaterialBeansCList.add(foodMaterialBean);
            }
            CookbookMaterialList.add(foodMaterialBean);
        }
        // The adapter always receives three groups, with an empty list for any slot with no
        // ingredients.
        masterList.clear();
        if (foodMaterialBeansAList.size() == 0) {
            masterList.add(new ArrayList<CookbookMaterialDto>());
        } else {
            masterList.add(foodMaterialBeansAList);
        }
        if (foodMaterialBeansBList.size() == 0) {
            masterList.add(new ArrayList<CookbookMaterialDto>());
        } else {
            masterList.add(foodMaterialBeansBList);
        }
        if (foodMaterialBeansCList.size() == 0) {
            masterList.add(new ArrayList<CookbookMaterialDto>());
        } else {
            masterList.add(foodMaterialBeansCList);
        }
        addFoodMaterialAdapte.addData(masterList);
        addFoodMaterialAdapte.notifyDataSetChanged();
        CustomViewHeightUtils.setListViewHeightBasedOnChildren(food_material_list);
    }

    /**
     * 返回菜谱图片url
     *
     * @param imageInfoList
     * @return
     */
    private String getSaveCookBookUrl(List<MenuDetailsImageInfo> imageInfoList) {
        // Only the first src containing CAIPU counts. For src "caipu_abc.jpg" the cut starts after
        // the prefix and returns "abc.jpg"; ossList gets "abc.jpg" and savrOssList gets the full
        // "caipu_abc.jpg".
        if (null != imageInfoList && imageInfoList.size() > 0) {
            for (int i = 0; i < imageInfoList.size(); i++) {
                String url = imageInfoList.get(i).getSrc();
                if (url.contains(CAIPU)) {//判断是否是菜谱图片
                    int startIndex = imageInfoList.get(i).getSrc().indexOf(CAIPU);
                    String saveCookbookImage = imageInfoList.get(i).getSrc().substring(startIndex + CAIPU.length(), url.length());
                    ossList.add(saveCookbookImage);
                    savrOssList.add(url);
                    XLog.d("zmm", "切割的字符串：：" + saveCookbookImage);
                    return saveCookbookImage;
                }
            }
        }
        // No cover entry gives "", and showBean then skips loading an image.
        return "";
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText("编辑菜谱");
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
        btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
        camera_layout = (RelativeLayout) findViewById(R.id.camera_layout);
        camera_icon = (ImageView) findViewById(R.id.camera_icon);
        camera_img = (ImageView) findViewById(R.id.camera_img);
        edit_name = (EditText) findViewById(R.id.edit_name);
        base_describe = (EditText) findViewById(R.id.base_describe);
        tips_describe = (EditText) findViewById(R.id.tips_describe);
        time_consuming = (TextView) findViewById(R.id.time_consuming);
        // Shows the intent's total time; a draft loaded afterwards overwrites this text.
        time_consuming.setText(DateUtil.parseTime(totalTime));
        release = (TextView) findViewById(R.id.release);
        release.setVisibility(View.VISIBLE);
        food_material_list = (ListView) findViewById(R.id.food_material_list);
        // The activity serves both as the adapter's context and as its callback, which reaches
        // changeFoodPosition when a row is chosen for editing.
        addFoodMaterialAdapte = new AddFoodMaterialAdapter(EditCookingActivity.this, EditCookingActivity.this);
        food_material_list.setAdapter(addFoodMaterialAdapte);
        CustomViewHeightUtils.setListViewHeightBasedOnChildren(food_material_list);
        add_food_material_btn = (RelativeLayout) findViewById(R.id.add_food_material_btn);
        add_food_material_btn.setOnClickListener(this);
        dialogDismiss = (TextView) findViewById(R.id.dialog_dismiss);
        dialogComfirm = (TextView) findViewById(R.id.dialog_comfirm);
        //底部的按钮
        release.setOnClickListener(this);
        camera_icon.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Going back always saves a draft first and never asks the user to confirm.
        saveCookBook();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCookBookDialog();
        // Clears the shared Bimp selection and both OSS lists so they do not carry over to the
        // next editor.
        Bimp.tempSelectBitmap.clear();
        ossList.clear();
        savrOssList.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img://返回按钮
                onBackPressed();
                break;

            case R.id.camera_icon:
                // Marks the next photo as the cover, then offers three choices in FootDialog. The
                // answer returns to onActivityResult under request code 11.
                PHOTOTYPE = CAMERA;
                Intent intent = new Intent(this, FootDialog.class);
                FootDialogInfo info = new FootDialogInfo();
                String[] array = {"拍照", "从相册选择", "取消"};
                info.setMenu(array);
                intent.putExtra("info", info);
                startActivityForResult(intent, 11);
                break;

            case R.id.add_food_material_btn:
                // Clears photo state left from the last dialog. The unit request makes
                // ICookBookUnitInterfaceOnSuccess open a blank dialog, and the button stays
                // disabled for two seconds to block repeated taps.
                isChooseBeforePhoto = false;
                isChooseAfterPhoto = false;
                after_manage_img_path = "";
                before_manage_img_path = "";
                type = CREATEFOOD;
                new CookBookUnitRequest(EditCookingActivity.this, this);
                add_food_material_btn.setEnabled(false);
                setAddFoodBtnEnable();
                break;

            case R.id.release:
                if ("".equals(edit_name.getText().toString())) {
                    Tapplication.showErrorToast(getResources().getString(R.string.take_a_name_to_the_menu));
                    return;
                }
                if (edit_name.getText().toString().length() > 10) {
                    Tapplication.showErrorToast("菜谱名称长度不能超过10哦");
                    return;
                }
                if ("".equals(edit_name.getText().toString().trim())) {
                    Tapplication.showErrorToast("菜谱名称不能取空名字哦！");
                    return;
                }
                if (Utils.isNetworkAvailable(EditCookingActivity.this)) {
                    if (!edit_name.getText().toString().matches("[a-zA-Z0-9_\u4E00-\u9FA5]*")) {
                        Tapplication.showErrorToast("存在非法字符");
                        return;
                    }
                    // The draft is saved before the upload is queued, so it remains if the upload
                    // fails.
                    saveCookBook();
                    putOSSImage();
                } else {
                    Tapplication.showErrorToast(getResources().getString(R.string.donot_worry_net_slow_try_again));
                }
                break;

            default:
                break;
        }
    }

    //避免快速添烧
    private void setAddFoodBtnEnable() {
        // A background thread sleeps 2000 ms, then re-enables the button on the UI thread. If the
        // sleep is interrupted, the button stays disabled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            add_food_material_btn.setEnabled(true);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 本地数据保存
     */

    private void saveCookBook() {
        // Removes the file written by the previous save, so only the newest draft of this recipe
        // remains.
        File file = new File(Utils.draftsPath + "/caipu/" + revisionIngName);
        if (file.exists()) {
            file.delete();
        }
        format = new SimpleDateFormat("yyMMddHHmmss");
        saveDate = new Date(System.currentTimeMillis());
        MenuTime = format.format(saveDate);
        // The name becomes "<recipe name>--<yyMMddHHmmss stamp>||<totalTime>", or the draft prefix
        // replaces the recipe name when it has only spaces. For example, totalTime 600 ends the
        // name in "||600".
        boolean hasMenuName = StringUtils.isNotEmpty(edit_name.getText().toString().replaceAll(" ", ""));
        if (hasMenuName) {
            revisionIngName = edit_name.getText().toString() + "--" + MenuTime + "||" + totalTime;
        } else {
            revisionIngName = "草稿--" + MenuTime + "||" + totalTime;
        }
        Utils.saveDraftsToLocal(EditCookingActivity.this, generateMenuDataToJson(savrOssList), revisionIngName);
    }

    /**
     * Removes the recorded entry only when its index is in range, then rebuilds the flat list in
     * A, B, C order. masterList is not rebuilt here; the adapter is only notified.
     */
    private void deleteFoodMaterial() {
        CookbookMaterialList.clear();
        if ("1".equals(callBackPositon)) {
            if (positionEditMode < foodMaterialBeansAList.size()) {
                foodMaterialBeansAList.remove(positionEditMode);
            }
        } else if ("2".equals(callBackPositon)) {
            if (positionEditMode < foodMaterialBeansBList.size()) {
                foodMaterialBeansBList.remove(positionEditMode);
            }
        } else if ("3".equals(callBackPositon)) {
            if (positionEditMode < foodMaterialBeansCList.size()) {
                foodMaterialBeansCList.remove(positionEditMode);
            }
        }
        if (foodMaterialBeansAList.size() > 0) {
            CookbookMaterialList.addAll(foodMaterialBeansAList);
        }
        if (foodMaterialBeansBList.size() > 0) {
            CookbookMaterialList.addAll(foodMaterialBeansBList);
        }
        if (foodMaterialBeansCList.size() > 0) {
            CookbookMaterialList.addAll(foodMaterialBeansCList);
        }
        addFoodMaterialAdapte.notifyDataSetChanged();
    }


    /**
     * Yes deletes the draft this screen was opened from, then saves a draft named exactly after
     * the recipe and closes. For SAVEMENU, an empty name stops the save and leaves the dialog's
     * action unfinished. No discards the image state and closes without saving.
     */
    private void showEditCookDialog(String title, String titleContext, String correctStr, String wrongStr, final int type) {
        final CustomConfirmDialog dialog = new CustomConfirmDialog(this, R.style.confirmDialog, title, titleContext, correctStr, wrongStr, new CustomConfirmDialog.OnCustomDialogListener() {
            @Override
            public void btnYesOnclick() {
                if (StringUtils.isNotEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                switch (type) {
                    case SAVEMENU:
                        if ("".equals(edit_name.getText().toString())) {
                            Tapplication.showErrorToast("先给菜谱起个名字吧！");
                            return;
                        }
                        Utils.saveDraftsToLocal(EditCookingActivity.this, generateMenuDataToJson(savrOssList), edit_name.getText().toString());
                        dismissCookBookDialog();
                        finish();
                        break;
                    case SAMEMENU:
                        File file = new File(Utils.draftsPath + "/caipu/" + EditCookingActivity.this.saveMenuName);
                        if (file.exists()) {
                            file.delete();
                        }
                        Utils.saveDraftsToLocal(EditCookingActivity.this, generateMenuDataToJson(savrOssList), edit_name.getText().toString());
                        dismissCookBookDialog();
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void btnNoOnclick() {//返回
                Bimp.tempSelectBitmap.clear();
                ossList.clear();
                savrOssList.clear();
                dismissCookBookDialog();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        getContentResolver();
        // Storage state is read once; only the crop branch uses it.
        String status = Environment.getExternalStorageState();
        switch (requestCode) {
            case 11:
                // In FootDialog's answer, result code 3 starts the camera and 4 opens the gallery.
                // Both routes end in cutImage and come back as CUT_IMAGE.
                if (resultCode == 3) {
                    getPhotoByCamere();
                } else if (resultCode == 4) {
                    errorFlag = false;
                    selectImage();
                }
                break;

            case CUT_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnIntent == null) {
                        // A null crop result reopens the gallery. The exception is when cropUnavailable shows
                        // the crop screen could not be started, which stops the picker from
                        // reopening in a loop.
                        if (!cropUnavailable) {
                            selectImage();
                        }
                        return;
                    }
                    Bitmap photo = null;
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        // The photo is decoded from the returned uri, and its file path is looked
                        // up through the MediaStore DATA column because the OSS upload needs a
                        // file path.
                        uri = imageReturnIntent.getData();
                        if (uri != null) {
                            photo = ImageUtil.getBitmapFromBigImagByUri(this, uri);
                            isModifyingImg = true;
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = managedQuery(uri, proj, null, null, null);
                            if (cursor == null) {
                                return;
                            }
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            final String picPath = cursor.getString(column_index);
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                cursor.close();
                            }
                            if (picPath == null) {
                                return;
                            }
                            // The same cropped picture goes to the cover or to the dialog's
                            // before/after view according to PHOTOTYPE. Every branch then starts
                            // an OSS upload whose id comes back through getOSSListeners.
                            switch (PHOTOTYPE) {
                                case CAMERA:
                                    camera_img.setImageBitmap(photo);
                                    // Tells getOSSListeners that the next id replaces the cover
                                    // entries. The draft saved right after still holds the old
                                    // cover id, because that callback has not run yet.
                                    isChooseCookPhoto = true;
                                    Tapplication.mAliyunOSSClientUitl.registerOSSListeners(this);
                                    XLog.d("zmm", "存储菜谱图片");
                                    Tapplication.mAliyunOSSClientUitl.run(false, picPath, ImageUtil.getFileName(picPath));
                                    saveCookBook();
                                    break;
                                case AFTERPHOTO:
                                    XLog.d("edit", "after_manage_img_path:=" + after_manage_img_path);
                                    cookBookDialogManager.setAfterImg(photo);
                                    Tapplication.mAliyunOSSClientUitl.run(false, picPath, ImageUtil.getFileName(picPath));
                                    break;
                                case BEFOREPHOTO:
                                    cookBookDialogManager.setBeforeImg(photo);
                                    Tapplication.mAliyunOSSClientUitl.run(false, picPath, ImageUtil.getFileName(picPath));
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        Tapplication.showErrorToast("未找到存储卡，无法存储照片！");
                        return;
                    }
                }
                break;

            case CAMERA_REQUEST_CODE://拍照
                if (resultCode == Activity.RESULT_OK) {
                    // Makes sure the photo folder exists, then sends the captured file to the crop
                    // screen.
                    File file = new File(avatorpath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    cutImage(Uri.fromFile(new File(photographpath)));//调用截图的方法
                }
                break;

            case PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnIntent != null) {
                        cutImage(imageReturnIntent.getData());
                    }
                }
                break;

            // For request codes 19 and 20, result 18 carries a selection in Bimp.tempSelectBitmap
            // and 30 is a cancel. Only the first selected item is used: it is compressed and sent
            // to the crop screen. For 19 it is also shown and uploaded at once. An empty selection
            // puts back the placeholder bitmap and clears the stored path.
            case 19:
                if (resultCode == 18) {
                    if (Bimp.tempSelectBitmap != null) {
                        if (Bimp.tempSelectBitmap.size() > 0) {
                            XLog.d("zmm", "存储处理前before的图片");
                            before_manage_img_path = Bimp.tempSelectBitmap.get(0).getImagePath();
                            Bitmap bitmap = ImageUtil.compressImage(Bimp.tempSelectBitmap.get(0).getBitmap(), Bimp.tempSelectBitmap.get(0).getImagePath(), "");
                            cutImage(Uri.parse(before_manage_img_path));
                            XLog.d("edit", "显示原图片");
                            Bimp.tempSelectBitmap.get(0).setBitmap(bitmap);
                            cookBookDialogManager.setBeforeImg(bitmap);
                            Tapplication.mAliyunOSSClientUitl.run(false, Bimp.tempSelectBitmap.get(0).getImagePath(), Bimp.tempSelectBitmap.get(0).getImageName());

                        } else {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_bg);
                            cookBookDialogManager.setBeforeImg(bitmap);
                            before_manage_img_path = "";

                        }
                    }
                } else if (resultCode == 30) {//点击取消
                    isChooseBeforePhoto = false;
                }
                break;
            case 20:
                if (resultCode == 18) {
                    if (Bimp.tempSelectBitmap != null) {
                        if (Bimp.tempSelectBitmap.size() > 0) {
                            XLog.d("zmm", "存储处理后after的图片");
                            after_manage_img_path = Bimp.tempSelectBitmap.get(0).getImagePath();
                            ImageUtil.compressImage(Bimp.tempSelectBitmap.get(0).getBitmap(), Bimp.tempSelectBitmap.get(0).getImagePath(), "");
                            cutImage(Uri.parse(after_manage_img_path));
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera_bg);
                            cookBookDialogManager.setAfterImg(bitmap);
                            after_manage_img_path = "";
                        }
                    }
                } else if (resultCode == 30) {//点击取消
                    isChooseAfterPhoto = false;
                }
                break;

            default:
                break;
        }
    }


    private void putOSSImage() {
        // The upload does not run inside the click; it runs when the handler processes UPLOADING.
        ayncHnadler.sendEmptyMessage(UPLOADING);
    }

    @Override
    public void getOSSListeners(boolean isSuccess, String poid) {
        // Results that arrive after the activity starts finishing are dropped.
        if (isFinishing()) {
            return;
        }
        XLog.d("zmm", "=============存储菜谱图片完成=============");
        // A cover upload replaces both lists with one entry. Id "p1" gives ossList ["p1"] and
        // savrOssList ["caipu_p1"].
        if (isChooseCookPhoto) {
            isChooseCookPhoto = false;
            ossList.clear();
            ossList.add(poid);
            savrOssList.clear();
            savrOssList.add(CAIPU + poid);
        }
        // Ingredient photos store the OSS id as the path, and confirmAddFoodMaterial later writes
        // it into the material. With PHOTOTYPE CAMERA nothing more happens here.
        switch (PHOTOTYPE) {
            case AFTERPHOTO:
                after_manage_img_path = poid;
                XLog.d("edit", "啊里云返回的after_manage_img_path::" + after_manage_img_path);
                break;

            case BEFOREPHOTO:
                before_manage_img_path = poid;
                XLog.d("edit", "啊里云返回的before_manage_img_path::" + before_manage_img_path);
                break;

            default:
                break;
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void cutImage(Uri uri) {
        // A null uri is ignored. Otherwise CropActivity is asked for a 300 by 300 result, which
        // returns under CUT_IMAGE.
        if (uri == null) {
            return;
        }
        try {
            Intent intent = new Intent(this, CropActivity.class);
            intent.setData(uri);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            startActivityForResult(intent, CUT_IMAGE);
        } catch (ActivityNotFoundException e) {
            // Recording the failure stops the CUT_IMAGE branch from reopening the gallery again
            // and again.
            cropUnavailable = true;
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            ImageUtil.getBitmapFromBigImagByUri(this, uri);
        }

    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // The gallery answer comes back as PICK_IMAGE and then goes on to cutImage.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * 拍照获取图片
     */
    private void getPhotoByCamere() {
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file "sximage<millis>.jpg" is set only when external storage is mounted;
        // otherwise the camera is started without an output file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
            File file = new File(avatorpath);
            if (!file.exists()) {
                file.mkdirs();
            }
            photographpath = avatorpath + "sximage" + new Date().getTime() + ".jpg";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photographpath)));
        }
        startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
    }

    /**
     * 生成菜谱json数据
     *
     * @param cookJson
     * @return
     */
    private String generateMenuDataToJson(List<String> cookJson) {
        // Serializes the bean from addMenuData. Callers choose the image list: savrOssList for
        // drafts, ossList for upload.
        return FastJsonUtil.createJsonString(addMenuData(cookJson));
    }

    /**
     * 拼装菜谱数据
     *
     * @param cookJson
     * @return
     */
    private GenerateMenuDataBean addMenuData(List<String> cookJson) {
        GenerateMenuDataBean menuData = new GenerateMenuDataBean();
        menuData.setMenuId(0);
        // Spaces are removed from the name. The comment is set only when the description is
        // non-empty, and then it is trimmed with its spaces removed.
        menuData.setName(edit_name.getText().toString().replaceAll(" ", ""));
        menuData.setMakeCount(0);
        menuData.setUsetime(totalTime);
        if (StringUtils.isNotEmpty(base_describe.getText().toString())) {
            menuData.setComment(base_describe.getText().toString().trim().replaceAll(" ", ""));
        }
        menuData.setMemberDto(addMenuDetailsMember());
        menuData.setMenuTypeDto(addMenuType());
        menuData.setMenuTypeId(addMenuTypeId());
        menuData.setMenuCommandDto(addMenuCommand(command, totalTime, edit_name.getText().toString().replaceAll(" ", "")));
        menuData.setMenuImageDto(addMenuDetailsImage(cookJson));
        menuData.setMenuMaterialDto(CookbookMaterialList);
        menuData.setMenuPositionDescDto(addMenuPositionDescDto());
        return menuData;
    }

    /**
     * 拼装提示数据
     */
    private List<MenuPositionDescDto> addMenuPositionDescDto() {
        // Always one tips entry with position 1 and id 0, and an empty remark when there is no
        // text. showBean depends on this when it reads get(0).
        List<MenuPositionDescDto> listdata = new ArrayList();
        MenuPositionDescDto tipsData = new MenuPositionDescDto();
        tipsData.setPosition(1);
        tipsData.setPositionId(0L);
        if (StringUtils.isNotEmpty(tips_describe.getText().toString())) {
            tipsData.setRemark(tips_describe.getText().toString());
        } else {
            tipsData.setRemark("");
        }
        listdata.add(tipsData);
        return listdata;
    }

    /**
     * 拼装用户数据
     *
     * @return
     */
    private MenuDetailsMemberDto addMenuDetailsMember() {
        MenuDetailsMemberDto memberData = new MenuDetailsMemberDto();
        // Ties the recipe to the signed-in member id kept by Tapplication.
        memberData.setMemberId(Tapplication.getMemberId());
        return memberData;
    }

    /**
     * 拼装菜单分类
     *
     * @return
     */
    private List<MenuTypeBean> addMenuType() {
        List<MenuTypeBean> listdata = new ArrayList();
        MenuTypeBean menuTypeData = new MenuTypeBean();
        // Every recipe gets the same single menu type, and addMenuTypeId repeats that id.
        menuTypeData.setId(5);
        listdata.add(menuTypeData);
        return listdata;
    }

    private List<Long> addMenuTypeId() {
        List<Long> listdata = new ArrayList();
        listdata.add(5l);
        return listdata;
    }

    /**
     * 拼装指令集
     *
     * @param command
     * @param usetime
     */
    private List<MenuCommandDto> addMenuCommand(String command, long usetime, String name) {
        // Always exactly one command entry carrying the recipe's command and total time; showBean
        // reads these back from get(0).
        List<MenuCommandDto> listdata = new ArrayList();
        MenuCommandDto menuCommandData = new MenuCommandDto();
        menuCommandData.setCommandId(0);
        menuCommandData.setCommand(command);
        menuCommandData.setSort(0);
        menuCommandData.setRemark("");
        menuCommandData.setType(0);
        menuCommandData.setUsetime(usetime);
        menuCommandData.setName(name);
        listdata.add(menuCommandData);
        return listdata;
    }

    /**
     * 拼装图片数据
     *
     * @param cookJson
     * @return
     */
    private List<MenuDetailsImageInfo> addMenuDetailsImage(List<String> cookJson) {
        List<MenuDetailsImageInfo> imageData = new ArrayList();
        // One image entry per id, each with id 0 and sort 0. An empty list still yields one entry
        // with an empty src.
        for (int i = 0; i < cookJson.size(); i++) {//添加所有的图片路径
            MenuDetailsImageInfo menuDetailsImage = new MenuDetailsImageInfo();
            menuDetailsImage.setSrc(cookJson.get(i));
            menuDetailsImage.setImageId(0);
            menuDetailsImage.setSort(0);
            imageData.add(menuDetailsImage);
        }
        if (cookJson.size() == 0) {//如果图片都没有则写一张空的图片（显示默认图片）
            MenuDetailsImageInfo menuDetailsImage = new MenuDetailsImageInfo();
            menuDetailsImage.setSrc("");
            menuDetailsImage.setImageId(0);
            menuDetailsImage.setSort(0);
            imageData.add(menuDetailsImage);
        }
        return imageData;
    }

    /**
     * 上传菜谱
     */
    private void uploading() {
        // At least one ingredient is required. Otherwise a waiting dialog is shown and the recipe
        // JSON, built from the bare OSS ids, is sent. The reply arrives through
        // getUploadMenuJsonDataView.
        if (CookbookMaterialList.size() == 0 || CookbookMaterialList == null) {
            XLog.d("zmm_test","食材没选");
            Tapplication.showErrorToast(getResources().getString(R.string.please_add_at_least_one_food_information));
            return;
        } else {
            if (mRemotePresenter != null) {
                showWaitingDialog("菜谱正在上传，请稍候...");
                mRemotePresenter.setUploadMenuJsonData(generateMenuDataToJson(ossList));
            }
        }
    }

    @Override
    public void beforeManageImgListner(ImageView img) {
        // Targets the dialog's before image, marks it as newly chosen so edit mode keeps the
        // upload's id, and opens the same pick dialog as the cover.
        PHOTOTYPE = BEFOREPHOTO;
        isChooseBeforePhoto = true;
        before_manage_img_path = "";
        Intent intent = new Intent(EditCookingActivity.this, FootDialog.class);
        FootDialogInfo info = new FootDialogInfo();
        String[] array = {"拍照", "从相册选择", "取消"};
        info.setMenu(array);
        intent.putExtra("info", info);
        EditCookingActivity.this.startActivityForResult(intent, 11);
    }

    @Override
    public void afterManageImgListner(ImageView img) {
        // Same flow as the before image, but the result lands in the dialog's after image.
        PHOTOTYPE = AFTERPHOTO;
        isChooseAfterPhoto = true;
        after_manage_img_path = "";
        Intent intent = new Intent(EditCookingActivity.this, FootDialog.class);
        FootDialogInfo info = new FootDialogInfo();
        String[] array = {"拍照", "从相册选择", "取消"};
        info.setMenu(array);
        intent.putExtra("info", info);
        EditCookingActivity.this.startActivityForResult(intent, 11);
    }

    @Override
    public void dialogDismissListener() {
        dismissCookBookDialog();
    }

    @Override
    public void dialogComfirmListener(boolean editMode, int type, CookBookDialogBean bean) {
        XLog.d("zmm","确定键回调");
        // The ingredient is added or replaced first, so the draft saved next already contains it.
        confirmAddFoodMaterial(editMode, type, bean);
        saveCookBook();
    }

    @Override
    public void menuDeleteListener() {
        // Removes the recorded ingredient, closes the dialog and saves the changed draft.
        deleteFoodMaterial();
        dismissCookBookDialog();
        saveCookBook();
    }

    @Override
    public void ICookBookUnitInterfaceOnSuccess(List<UnitBean> units) {
        // A null or empty reply is replaced by one default unit with id 1, so the dialog always
        // has a unit to offer.
        if (units == null || units.size() == 0) {
            if (units == null) {
                units = new ArrayList<>();
            }
            unitBean = new UnitBean();
            unitBean.setUnitId(1L);
            unitBean.setUnitName("克");
            units.add(unitBean);
        }
        usingUnitBeanList.clear();
        usingUnitBeanList.addAll(units);
        switch (type) {
            case CREATEFOOD:
                cookBookDialogManager.showCookBookDialog(EditCookingActivity.this, usingUnitBeanList, this);
                // In create mode, edit mode is switched off after showing. In change mode, the
                // singleton is fetched again, edit mode is set before showing, and the chosen
                // ingredient is loaded into the dialog.
                cookBookDialogManager.setEditMode(false);
                break;
            case CHANGEEFOOD:
                cookBookDialogManager = CookBookDialog.getInstance();
                cookBookDialogManager.setEditMode(true);
                cookBookDialogManager.showCookBookDialog(EditCookingActivity.this, usingUnitBeanList, this);
                cookBookDialogManager.setCoookMaterialDto(changeFoodMaterialBean);
                break;
        }
    }

    @Override
    public void getHttpTimeOutView(JSONObject error) {
        // Closes the waiting dialog and shows the server's retMsg. A body without retMsg throws
        // JSONException, which is only logged.
        dismissDialog();
        try {
            JSONObject errorMessage = new JSONObject(error.toString());
            Tapplication.showErrorToast(errorMessage.getString("retMsg"));
        } catch (JSONException e) {
            e.printStackTrace();
            XLog.e(TAG, e.toString());
        }
    }

    @Override
    public void showLocalDevices(List<DeviceSimpleState> devices) {
    }

    @Override
    public void getUploadMenuJsonDataView(JSONObject data) {
        // Passes the reply to the handler so that parseJson runs on the handler's thread.
        ayncHnadler.obtainMessage(PARSEJSON, data).sendToTarget();
    }

    @Override
    public void onTrust(int id) {
    }

    private void parseJson(Object obj) {
        try {
            // retCode 1 means success: the image lists are cleared, result code 40 is returned to
            // the caller and the screen closes. Any other code shows retMsg in a popup and keeps
            // the screen open.
            dismissDialog();
            JSONObject data = new JSONObject(obj.toString());
            XLog.i("zmm_test", "判断retCode--->" + data.getInt("retCode"));
            XLog.i("zmm_test", "判断retCode--->" + data);
            if (data.getInt("retCode") == 1) {
                Tapplication.showErrorToast("菜谱上传成功");
                hadFinish = true;
                ossList.clear();
                savrOssList.clear();
                setResult(40);
                finish();
            } else {
                CommonPopupWindow commonPopupWindow = new CommonPopupWindow(this, null, "创建失败",
                        data.getString("retMsg"), "我知道了");
                commonPopupWindow.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XLog.e(TAG, e.toString());
        }
    }

    private CookbookMaterialDto changeFoodMaterialBean;

    @Override
    public void changeFoodPosition(CookbookMaterialDto foodMaterialBean, int position) {
        // Records which ingredient is being edited, then requests units; the prefilled dialog
        // opens in ICookBookUnitInterfaceOnSuccess.
        type = CHANGEEFOOD;
        isChooseBeforePhoto = false;
        isChooseAfterPhoto = false;
        positionEditMode = position;
        callBackPositon = foodMaterialBean.getPosition();
        changeFoodMaterialBean = foodMaterialBean;
        new CookBookUnitRequest(this, this);
    }

    private void confirmAddFoodMaterial(boolean editMode, int type, CookBookDialogBean bean) {
        foodMaterialBean = new CookbookMaterialDto();
        // The type argument -1, or an empty name, amount, unit or processing method, rejects the
        // entry before any list changes.
        if (type == -1 || bean.getFoodName().equals("") || bean.getGram().equals("") || bean.getUnit().equals("") || bean.getManagerType().equals("")) {
            Tapplication.showErrorToast("仓位、食材、份量和处理不能为空！");
            return;
        }
        shipping_space_string = bean.getPosition();
        manage_type_string = bean.getManagerType();
        String foodName = bean.getFoodName();
        String foodCount = bean.getGram();
        String comment = bean.getRemark();

        masterList.clear();
        CookbookMaterialList.clear();
        // Editing removes the old entry and appends the new one to the end of its chosen slot.
        // Editing the second of three A items and keeping slot A gives the order first, third,
        // edited. Image paths from the dialog bean are kept unless a new photo was chosen in this
        // session.
        if (editMode) {
            if ("1".equals(callBackPositon)) {
                if (positionEditMode < foodMaterialBeansAList.size()) {
                    foodMaterialBeansAList.remove(positionEditMode);
                }
            } else if ("2".equals(callBackPositon)) {
                if (positionEditMode < foodMaterialBeansBList.size()) {
                    foodMaterialBeansBList.remove(positionEditMode);
                }
            } else if ("3".equals(callBackPositon)) {
                if (positionEditMode < foodMaterialBeansCList.size()) {
                    foodMaterialBeansCList.remove(positionEditMode);
                }
            }
            if (!isChooseBeforePhoto) {
                before_manage_img_path = bean.getBeforeImgUrl();
            }
            if (!isChooseAfterPhoto) {
                after_manage_img_path = bean.getAfterImgUrl();
            }
        }
        // Slot letters map to stored positions: A to "1", B to "2" and C to "3".
        if ("A".equals(shipping_space_string)) {
            foodMaterialBean = setFoodMaterialList(foodMaterialBean, "1", foodName, foodCount, bean.getUnit(), bean.getUnitId(), manage_type_string, comment, before_manage_img_path, after_manage_img_path);
            foodMaterialBeansAList.add(foodMaterialBean);
        }
        if ("B".equals(shipping_space_string)) {
            foodMaterialBean = setFoodMaterialList(foodMaterialBean, "2", foodName, foodCount, bean.getUnit(), bean.getUnitId(), manage_type_string, comment, before_manage_img_path, after_manage_img_path);
            foodMaterialBeansBList.add(foodMaterialBean);
        }
        if ("C".equals(shipping_space_string)) {
            foodMaterialBean = setFoodMaterialList(foodMaterialBean, "3", foodName, foodCount, bean.getUnit(), bean.getUnitId(), manage_type_string, comment, before_manage_img_path, after_manage_img_path);
            foodMaterialBeansCList.add(foodMaterialBean);
        }
        if (foodMaterialBeansAList.size() == 0) {
            masterList.add(new ArrayList<CookbookMaterialDto>());
        } else {
            masterList.add(foodMaterialBeansAList);
            CookbookMaterialList.addAll(foodMaterialBeansAList);
        }
        if (foodMaterialBeansBList.size() == 0) {
            masterList.add(new ArrayList<CookbookMaterialDto>());
        } else {
            masterList.add(foodMaterialBeansBList);
            CookbookMaterialList.addAll(foodMaterialBeansBList);
        }
        if (foodMaterialBeansCList.size() == 0) {
            masterList.add(new ArrayList<CookbookMaterialDto>());
        } else {
            masterList.add(foodMaterialBeansCList);
            CookbookMaterialList.addAll(foodMaterialBeansCList);
        }
        addFoodMaterialAdapte.addData(masterList);
        addFoodMaterialAdapte.addData(masterList);
        addFoodMaterialAdapte.notifyDataSetChanged();
        CustomViewHeightUtils.setListViewHeightBasedOnChildren(food_material_list);
        dismissCookBookDialog();
    }

    private CookbookMaterialDto setFoodMaterialList(CookbookMaterialDto foodMaterialBean, String position, String foodName, String foodCount, String foodMaterialUnit, long unitId, String manage_type_string, String foodMaterialRemark, String before_manage_img_path, String after_manage_img_path) {
        foodMaterialBean.setName(foodName);
        // foodCount must be a decimal integer string; for example "250" is stored as 250, and
        // non-numeric text makes parseInt throw NumberFormatException.
        foodMaterialBean.setCount(Integer.parseInt(foodCount));
        foodMaterialBean.setType(0);
        foodMaterialBean.setUnitId(unitId);
        foodMaterialBean.setUnit(foodMaterialUnit);
        foodMaterialBean.setPosition(position);
        foodMaterialBean.setMakeMethod(manage_type_string);
        foodMaterialBean.setComment(foodMaterialRemark);
        foodMaterialBean.setUntreatedImage(before_manage_img_path);
        foodMaterialBean.setImage(after_manage_img_path);
        return foodMaterialBean;
    }

    private void dismissCookBookDialog() {
        // Fetches the singleton if needed, so dismissing works even when doTherThing has not
        // assigned it yet.
        if (cookBookDialogManager == null) {
            cookBookDialogManager = CookBookDialog.getInstance();
        }
        cookBookDialogManager.dismissCookBookDialog();
    }

    /**
     * Pages over fragmentList, with one page for each fragment in that list.
     */
    private class myAdapter extends FragmentPagerAdapter {
        public myAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
