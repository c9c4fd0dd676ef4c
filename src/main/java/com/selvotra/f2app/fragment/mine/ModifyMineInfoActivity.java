/*
 * Lets the member view and edit their profile: the avatar, nickname and WeChat name. The
 * MemberInfo comes in the "memberInfo" extra, and without it no views are bound. For the avatar, a
 * menu screen (request 11) leads to the camera or the gallery, then to CropActivity; the cropped
 * image is shown, its file path is found through MediaStore, and the file is uploaded with the
 * app-wide OSS client. getOSSListeners stores the uploaded path and, through mHandler, asks the
 * presenter to save the profile; the reply is parsed on the same handler, and success sets
 * RESULT_OK with the image path. The name screens only update the local memberInfo and labels.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.OSSListeners;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.Util.ImageUtil;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.MemberInfo;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.view.dialog.footDialog.FootDialog;
import com.selvotra.f2app.view.dialog.footDialog.FootDialogInfo;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;
import com.selvotra.f2app.view.fragment.image.CropActivity;
import com.selvotra.f2app.view.fragment.image.UserBigPhotoActivity;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class ModifyMineInfoActivity extends BaseUserCenterActivity implements View.OnClickListener, OSSListeners {
    private RelativeLayout layout_image, layout_name, layout_Wxname;
    /**
     * Set when CropActivity cannot be started; while false, a crop result with no data reopens the
     * gallery.
     */
    private boolean flag;
    private boolean errorFlag = false;
    /**
     * Request codes. The codes 11, 135 and 136 are used only as literals, for the photo
     * menu, the nickname screen and the WeChat name screen.
     */
    private static final int PICK_IMAGE = 100;
    private static final int CUT_IMAGE = 200;
    private static final int CAMERA_REQUEST_CODE = 300;
    private String sheariamgepath = "";
    private MemberInfo memberInfo;
    /**
     * Message codes for mHandler: one starts the profile save, the other parses its response.
     */
    private final static int REQUEST_MODIFY_IMFORMATION = 0x1;
    private final static int PARSE_MODIFY_IMFORMATION = 0x2;
    private RoundImageView usercenterImage;
    private String oldimgpath = "";
    private File tempFile;
    /**
     * Content URI of the last cropped image.
     */
    private Uri uri;
    private TextView tv_name, tv_WxName, tv_phone;
    //返回
    private ImageView backImg;
    //标题
    private TextView title;
    //保存
    private TextView save;
    private boolean isModifyingImg = false;
    /**
     * Directory under external storage where camera shots are written.
     */
    private final String avatorpath = Environment.getExternalStorageDirectory() + "/selvotra/avator/";
    /**
     * Holds the file path chosen in getPhotoByCamere until the camera result comes back; being
     * static, it is shared by all instances.
     */
    private static String photographpath = "";

    @Override
    public UserCentrePresenter getUserCentrePresenter() {
        // Each call builds a new presenter, so every save uses a fresh one.
        return new UserCentrePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData needs the layout in place because init looks up views by id.
        setContentView(R.layout.activity_modify_mineinfo);
        initData();
    }

    /**
     * Created on the thread that builds the activity, so the save and the parse run on that thread
     * whatever thread the upload or network callback uses.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_MODIFY_IMFORMATION:
                    // Sends the member id, nickname, image, position and a blank string for every
                    // other field; the WeChat name is not passed.
                    getUserCentrePresenter().requsetModifyMineImformationInfoV3(memberInfo.getMemberId(),
                            memberInfo.getNickname(), "", "",
                            "", "", "", memberInfo.getImage(), ""
                            , memberInfo.getPostion(), "", "");
                    break;
                case PARSE_MODIFY_IMFORMATION:
                    parseModifyImfortion(msg.obj);
                    break;
            }
        }
    };

    private void initData() {
        // When the extra is missing, init is skipped, which leaves no view bound and no listener
        // set.
        memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
        if (memberInfo != null) {
            init();
        }
        // The result stays RESULT_CANCELED unless a successful save later sets RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    private void init() {
        backImg = (ImageView) findViewById(R.id.back_img);
        title = (TextView) findViewById(R.id.title);
        layout_image = (RelativeLayout) findViewById(R.id.layout_image);
        layout_name = (RelativeLayout) findViewById(R.id.layout_name);
        layout_Wxname = (RelativeLayout) findViewById(R.id.layout_Wxname);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_WxName = (TextView) findViewById(R.id.tv_WxName);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        title.setVisibility(View.VISIBLE);
        title.setText("个人信息");
        save = (TextView) findViewById(R.id.save);
        save.setTextColor(getResources().getColor(R.color.importance_iconColor));
        save.setText("完成");

        usercenterImage = (RoundImageView) findViewById(R.id.usercenter_image);

        tv_name.setText(memberInfo.getNickname());
        tv_WxName.setText(memberInfo.getWxName());
        tv_phone.setText(memberInfo.getPhone());
        // The avatar is loaded asynchronously into the round view by the app-wide bitmap loader.
        Tapplication.mAsyncBitmapLoader.getImageLoad(memberInfo.getImage(), usercenterImage);

        backImg.setOnClickListener(this);
        save.setOnClickListener(this);
        usercenterImage.setOnClickListener(this);
        layout_image.setOnClickListener(this);
        layout_name.setOnClickListener(this);
        layout_Wxname.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.usercenter_image:
                // Tapping the avatar opens a large view of the current image URL.
                Intent intent = new Intent(ModifyMineInfoActivity.this, UserBigPhotoActivity.class);
                intent.putExtra("imgUrl", memberInfo.getImage());
                startActivity(intent);
                break;
            case R.id.layout_image:
                intent = new Intent(ModifyMineInfoActivity.this, FootDialog.class);
                FootDialogInfo info = new FootDialogInfo();
                info.setMenu(new String[]{"拍照", "从相册选择", "取消"});
                intent.putExtra("info", info);
                // The menu replies with result code 3 or 4, which onActivityResult maps to camera
                // or gallery.
                startActivityForResult(intent, 11);
                break;
            case R.id.layout_name:
                intent = new Intent();
                intent.setClass(ModifyMineInfoActivity.this, ChangeUserNameActivity.class);
                Bundle bundle = new Bundle();
                // Passes the current nickname and the whole memberInfo; request 135 expects the
                // new value back in the "name" extra.
                bundle.putString("name", memberInfo.getNickname());
                bundle.putSerializable("memberInfo", memberInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, 135);
                break;
            case R.id.layout_Wxname:
                intent = new Intent();
                intent.setClass(ModifyMineInfoActivity.this, ChangeUserWxNameActivity.class);
                bundle = new Bundle();
                bundle.putString("WxName", memberInfo.getWxName());
                bundle.putSerializable("memberInfo", memberInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, 136);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getContentResolver();
        final Uri originalUri;
        String path = "";
        String state = Environment.getExternalStorageState();

        switch (requestCode) {
            case 11:
                // Result 3 starts the camera and 4 opens the gallery; any other result code does
                // nothing.
                if (resultCode == 3) {
                    getPhotoByCamere();
                } else if (resultCode == 4) {
                    errorFlag = false;
                    selectImage();
                }
                break;
            case PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    originalUri = data.getData();
                    // The picked image always goes through cropping before it is shown or
                    // uploaded.
                    cutImage(originalUri);
                }
                break;
            case CUT_IMAGE:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        // A crop with no returned data reopens the gallery, unless the crop screen
                        // failed to start.
                        if (!flag) {
                            selectImage();
                        }
                        return;
                    } else {
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            uri = data.getData();
                            if (uri == null) {
                            } else {
                                // The preview is set before the path lookup, so it shows even when
                                // a later step returns early and nothing is uploaded.
                                Bitmap bitmap = ImageUtil.getBitmapFromBigImagByUri(this, uri);
                                usercenterImage.setImageBitmap(bitmap);
                                isModifyingImg = true;
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                // The upload needs a filesystem path, so it is read from the DATA
                                // column; a null cursor or null path ends the flow with no upload.
                                Cursor cursor = managedQuery(uri, filePathColumn, null,
                                        null, null);
                                if (cursor == null)
                                    return;
                                int column_index = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                path = cursor.getString(column_index);
                                if (path == null)
                                    return;

                                // The activity manages cursors from managedQuery; this one is
                                // closed by hand only below API level 14.
                                if (Build.VERSION.SDK_INT < 14) {
                                    cursor.close();
                                }
                                // Registers this activity so the upload result arrives in
                                // getOSSListeners, then uploads the file under the name ImageUtil
                                // takes from its path.
                                Tapplication.mAliyunOSSClientUitl.registerOSSListeners(this);
                                Tapplication.mAliyunOSSClientUitl.run(true, path, ImageUtil.getFileName(path));
                            }
                        } else {
                            Tapplication.showErrorToast("未找到存储卡，无法存储照片！");
                        }
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    File picture = new File(avatorpath);
                    if (!picture.exists()) {
                        picture.mkdirs();
                    }
                    // Crops the photo the camera wrote to the path chosen in getPhotoByCamere.
                    cutImage(Uri.fromFile(new File(photographpath)));
                }
                break;
            case 135:
                if (resultCode == RESULT_OK) {

                    // Updates only the local copy and the label; in this class the nickname
                    // reaches the server only with the save that an avatar upload triggers.
                    String name = data.getStringExtra("name");
                    memberInfo.setNickname(name);
                    tv_name.setText(memberInfo.getNickname());

                }
                break;
            case 136:
                if (resultCode == RESULT_OK) {

                    // Only the local copy and the label change; the save call in mHandler does not
                    // send the WeChat name.
                    String WxName = data.getStringExtra("WxName");
                    memberInfo.setWxName(WxName);
                    tv_WxName.setText(memberInfo.getWxName());
                }
                break;

        }

    }


    private void getPhotoByCamere() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File picture = new File(avatorpath);
            if (!picture.exists()) {
                picture.mkdirs();
            }
            // The file name is "sximage" followed by the current time in milliseconds and ".jpg".
            photographpath = avatorpath + "sximage" + new Date().getTime() + ".jpg";
            Uri uri = Uri.fromFile(new File(photographpath));
            // When storage is not mounted, the camera starts with no output file and
            // photographpath keeps its previous value.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);

    }

    /**
     * 选择相册图片
     */
    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * 裁剪图片
     */
    private void cutImage(Uri originalUri) {
        // A null URI ends the flow without starting the crop.
        if (originalUri == null) {
            return;
        }
        try {
            Intent intent = new Intent(this, CropActivity.class);
            intent.setData(originalUri);
            // Asks the crop screen for a 300 by 300 output.
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            startActivityForResult(intent, CUT_IMAGE);
        } catch (ActivityNotFoundException e) {
            // Setting flag stops a data-less crop result from reopening the gallery.
            flag = true;
            if (tempFile != null) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            ImageUtil.getBitmapFromBigImagByUri(this, originalUri);
        }

    }


    //修改用户信息
    @Override
    public void modifymineImformationUrlV3(JSONObject response) {
        super.modifymineImformationUrlV3(response);
        // The response is handed to mHandler so parsing runs on the handler's thread.
        mHandler.obtainMessage(PARSE_MODIFY_IMFORMATION, response).sendToTarget();
    }

    private void parseModifyImfortion(Object response) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.toString());
        // retCode 1 is a success that returns RESULT_OK with the new image in "img"; 2 reports
        // illegal characters; any other code shows the server's retMsg.
        if (jsonObject.getInteger("retCode") == 1) {
            Tapplication.showErrorToast("修改成功");
            Intent intent = new Intent();
            intent.putExtra("img", memberInfo.getImage());
            setResult(RESULT_OK, intent);
        } else if (jsonObject.getInteger("retCode") == 2) {
            Tapplication.showErrorToast("修改失败，存在非法字符");
        } else {
            Tapplication.showErrorToast(jsonObject.getString("retMsg"));
        }
    }

    @Override
    public void getOSSListeners(boolean chenggong, String ossPath) {
        // Stores ossPath and starts the save without checking chenggong.
        memberInfo.setImage(ossPath);
        mHandler.sendEmptyMessage(REQUEST_MODIFY_IMFORMATION);
    }
}
