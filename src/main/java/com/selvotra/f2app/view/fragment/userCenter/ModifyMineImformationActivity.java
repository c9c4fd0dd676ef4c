/*
 * Edits the member's nickname, position and avatar, starting from a MemberInfo passed in the
 * memberInfo extra. Changing the avatar runs a chain of activity results: a FootDialog menu leads
 * to the camera or the gallery, and the chosen image goes through CropActivity. The cropped file's
 * path is then uploaded through Tapplication.mAliyunOSSClientUitl, whose getOSSListeners callback
 * stores the uploaded path in memberInfo. Saving posts to mHandler, which validates the nickname
 * and sends the update through UserCentrePresenter; the reply comes back via
 * modifymineImformationUrlV3 and is parsed on the same handler.
 */
package com.selvotra.f2app.view.fragment.userCenter;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ModifyMineImformationActivity extends BaseUserCenterActivity implements View.OnClickListener,OSSListeners{

	private ImageView backImg;
	private TextView title;
	private MemberInfo memberInfo;
	private EditText userNameEt;
	private TextView save;
	private boolean errorFlag=false;
	private RoundImageView usercenterImage;
	private EditText postionEt;
	private TextView editorTv;
	/**
	 * CUT_IMAGE, CAMERA_REQUEST_CODE and PICK_IMAGE are activity request codes;
	 * REQUEST_MODIFY_IMFORMATION and PARSE_MODIFY_IMFORMATION are mHandler message codes.
	 */
	private final static int CUT_IMAGE = 200;
	private static final int REQUEST_MODIFY_IMFORMATION = 1;
	private static final int CAMERA_REQUEST_CODE = 300;
	private final static int PICK_IMAGE = 100;
	private static final int PARSE_MODIFY_IMFORMATION = 2;
	private String sheariamgepath = "";
	private final String avatorpath = Environment.getExternalStorageDirectory() +"/selvotra/avator/";
	private File tempFile;
	private String oldimgpath="";
	private LinearLayout usercenterImageLayout;
	private  boolean isModifyingImg=false;
	private Uri uri;
	private boolean cropUnavailable;
	/**
	 * Static, so the camera target path set in getPhotoByCamere is shared by all instances of this
	 * activity and read back when the camera result arrives.
	 */
	private static String photographpath = "";

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		return new UserCentrePresenter(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_mine_imformation);
		initData();
	}

	private void initData() {
		memberInfo=(MemberInfo) getIntent().getSerializableExtra("memberInfo");
		// Views and listeners are bound only when a MemberInfo extra is present.
		if(memberInfo!=null)
		init();
		// Cancelled is the default result; only a successful save in parseModifyImfortion replaces
		// it with RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
	}

	private void init() {
		backImg=(ImageView) findViewById(R.id.back_img);
		editorTv=(TextView) findViewById(R.id.editor_user_info);
		title=(TextView) findViewById(android.support.v4.R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("个人信息");
		save=(TextView) findViewById(R.id.save);
		save.setVisibility(View.VISIBLE);
		save.setTextColor(getResources().getColor(R.color.importance_iconColor));
		save.setText("完成");
		usercenterImageLayout=(LinearLayout) findViewById(R.id.usercenter_image_layout);
		usercenterImage=(RoundImageView) findViewById(R.id.usercenter_image);
		userNameEt=(EditText) findViewById(R.id.user_name_et);
		postionEt=(EditText) findViewById(R.id.postion_et);
		
		userNameEt.setText(memberInfo.getNickname());
		postionEt.setText(memberInfo.getPostion());
		Tapplication.mAsyncBitmapLoader.getImageLoad(memberInfo.getImage(), usercenterImage);
		backImg.setOnClickListener(this);
		save.setOnClickListener(this);
		editorTv.setOnClickListener(this);
		usercenterImage.setOnClickListener(this);
		usercenterImageLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();;
			break;
		case R.id.usercenter_image:
			Intent i=new Intent(this,UserBigPhotoActivity.class);
			i.putExtra("imgUrl", memberInfo.getImage());
			startActivity(i);
			break;
		case R.id.editor_user_info:
			// FootDialog shows the three-entry menu and answers with result code 3 or 4, handled
			// under request code 11 in onActivityResult; any other result returns there without
			// action.
			Intent intent=new Intent(this, FootDialog.class);
			FootDialogInfo info=new FootDialogInfo();
			info.setMenu(new String[]{"拍照","从相册选择","取消"});
			intent.putExtra("info", info);
			startActivityForResult(intent, 11);
			break;
		case R.id.save:
			// The save goes through mHandler, so validation and the network request run from its
			// handleMessage.
			mHandler.sendEmptyMessage(REQUEST_MODIFY_IMFORMATION);
			
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		getContentResolver();
		String sdState = Environment.getExternalStorageState();
		switch (requestCode) {
		case 11:
			switch (resultCode) {
			case 3: // 拍照
				getPhotoByCamere();
				break;
			case 4:
				errorFlag=false;
				selectImage();// 从相册选择
				break;
			default:
				return;
			}
			break;
		case PICK_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				if (data == null){
					return;
				}
				cutImage(data.getData());
			}
			break;
		case CUT_IMAGE:// 保存头像
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					// Empty crop data reopens the gallery, unless cropUnavailable was set because
					// CropActivity could not be started.
					if(!cropUnavailable){
						selectImage();
					}
					return;
				} else {
					if (sdState.equals(Environment.MEDIA_MOUNTED)) {
						uri=data.getData();
						if (uri != null) {
							bitmap=ImageUtil.getBitmapFromBigImagByUri(this,uri);//解决图片过大导致OOM
							usercenterImage.setImageBitmap(bitmap);
							isModifyingImg=true;
							// The content URI is resolved to a file path through its _data column,
							// since mAliyunOSSClientUitl.run is given a path and a file name
							// rather than a URI.
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor cursor = managedQuery(uri, proj, null, null,
									null);
							if (cursor == null) {
								return;
							}
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							String path = cursor.getString(column_index);
							if (path == null) {
								return;
							}
							if (Build.VERSION.SDK_INT < 14) {
								cursor.close();
							}
							// Registering this activity as the listener lets getOSSListeners
							// update memberInfo's image once the upload reports its path; the new
							// image reaches the server only when the user later saves.
							Tapplication.mAliyunOSSClientUitl.registerOSSListeners(this);
							Tapplication.mAliyunOSSClientUitl.run(true, path, ImageUtil.getFileName(path));
						}
					} else {
						Tapplication.showErrorToast("未找到存储卡，无法存储照片！");
					}
				}
			}
			break;
		case CAMERA_REQUEST_CODE:// 拍照修改头像
			if (resultCode == Activity.RESULT_OK) {
				// The camera has written to photographpath, which is then cropped the same way as
				// a gallery pick.
				File avatorPath = new File(avatorpath);
				if (!avatorPath.exists()) {
					avatorPath.mkdirs();
				}
				cutImage(Uri.fromFile(new File(photographpath)));
			}
			break;

		}
	}
	/**
	 * 调用相机
	 */
	private void getPhotoByCamere() {
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File avatorPath = new File(avatorpath);
			if (!avatorPath.exists()) {
				avatorPath.mkdirs();
			}
			// The name is "sximage" followed by the millisecond timestamp and ".jpg", so each
			// capture gets its own file in the avator folder.
			String fileName = new Date().getTime() + ".jpg";
			photographpath = avatorpath + "sximage" + fileName;
			// EXTRA_OUTPUT makes the camera write the full image to that file; when storage is not
			// mounted the camera is started without it.
			it.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photographpath)));
		}
		startActivityForResult(it, CAMERA_REQUEST_CODE);
	}
	private void selectImage() {
		Intent intent1 = new Intent(Intent.ACTION_PICK);
		intent1.setDataAndType(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent1, PICK_IMAGE);

	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	private void cutImage(Uri uri) {
		if (uri == null)
			return;
		try {
			Intent intent=new Intent(this, CropActivity.class);
			intent.setData(uri);
			// Asks CropActivity for a 300 by 300 crop; the result comes back under CUT_IMAGE.
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			startActivityForResult(intent, CUT_IMAGE);

		} catch (ActivityNotFoundException anf) {
			cropUnavailable = true;
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}	
			ImageUtil.getBitmapFromBigImagByUri(this, uri);
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_MODIFY_IMFORMATION:
				// The trimmed nickname must be non-empty; otherwise a toast explains this and no
				// request is sent.
				String name = userNameEt.getText().toString().trim();
				
				if(TextUtils.isEmpty(name)||name.length()<1){
					Tapplication.showErrorToast(getResources().getString(R.string.nickname_for_yourself));
					return ;
				}
				
				memberInfo.setNickname(name);
				// A blank position is sent as a single space, while a non-blank one is stored
				// untrimmed.
				if (!postionEt.getText().toString().trim().equals("")) {
					memberInfo.setPostion(postionEt.getText().toString());
				}else{
					memberInfo.setPostion(" ");
				}
				// Only member id, nickname, image and position carry values; every other argument
				// is sent as an empty string. Each getUserCentrePresenter call builds a new
				// presenter.
				getUserCentrePresenter().requsetModifyMineImformationInfoV3(
						memberInfo.getMemberId(),
						memberInfo.getNickname(),
						"", 
						"",  
						"", 
						"", 
						"", 
						memberInfo.getImage(), 
						"", 
						memberInfo.getPostion(), 
						"", 
						"");
				break;
			case PARSE_MODIFY_IMFORMATION:
				parseModifyImfortion(msg.obj);
				
				break;
			}
		};
	};
	
	@Override
	public void modifymineImformationUrlV3(JSONObject jo) {
		super.modifymineImformationUrlV3(jo);
		// The presenter callback hands its JSON to mHandler, so parsing and UI updates run on the
		// thread where mHandler was created.
		mHandler.obtainMessage(PARSE_MODIFY_IMFORMATION, jo).sendToTarget();
	}
	private void parseModifyImfortion(Object obj){
		// The reply is re-parsed with fastjson through its string form. retCode 1 means success
		// and returns the current image path as the "img" extra, 2 is reported as illegal
		// characters, and any other code shows retMsg.
		com.alibaba.fastjson.JSONObject jo = JSON.parseObject(obj.toString());
		if (jo.getInteger("retCode") == 1) {
			Tapplication.showErrorToast("修改成功");
			Intent i=new Intent();
			i.putExtra("img", memberInfo.getImage());
			setResult(Activity.RESULT_OK,i);
			finish();
		} else if (jo.getInteger("retCode") == 2) {
			Tapplication.showErrorToast("修改失败，存在非法字符");
		} else {
			Tapplication.showErrorToast(jo.getString("retMsg"));
		}
	}

	@Override
	public void getOSSListeners(boolean flag,String path) {
		// Only the stored path changes here; the preview was already set from the cropped bitmap.
		memberInfo.setImage(path);
	}
}
