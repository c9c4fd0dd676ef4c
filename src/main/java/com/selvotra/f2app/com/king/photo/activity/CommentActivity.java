/*
 * Lets the user write a text comment on the menu held in Tapplication.menuDetailsBean, attach up
 * to four photos from the camera or from AlbumActivity, and submit it. Selected photos live in the
 * shared static Bimp.tempSelectBitmap list, which GridAdapter shows as thumbnails plus a trailing
 * add cell and which onDestroy clears. Sending first uploads each photo through
 * Tapplication.mAliyunOSSClientUitl. The callback for the last photo posts UPLOADING, so
 * uploading() submits the text with the returned paths, while a comment without photos is
 * submitted at once. The presenter's reply goes through ayncHnadler to parseJson, which closes the
 * screen on retCode 1.
 */
package com.selvotra.f2app.com.king.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.ICookbookDetailsView;
import com.selvotra.f2app.Interface.OSSListeners;
import com.selvotra.f2app.Master.CookbookDetailsPresenter;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.com.king.photo.util.Bimp;
import com.selvotra.f2app.com.king.photo.util.FileUtils;
import com.selvotra.f2app.com.king.photo.util.ImageItem;
import com.selvotra.f2app.com.king.photo.util.PublicWay;
import com.selvotra.f2app.com.king.photo.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the presenter's view (only addCommentDetailsView does work)
 * and as the upload listener. The anonymous Handlers keep a reference to the activity, which is
 * what the lint suppression covers.
 */
@SuppressLint("HandlerLeak")
public class CommentActivity extends Activity implements View.OnClickListener,
		ICookbookDetailsView,OSSListeners {
	// 点击选择图片
	private LinearLayout cookbookCommentPopupwindow;
	/**
	 * Bottom panel inside cookbookCommentPopupwindow with the camera, album and cancel buttons.
	 * Every one of them closes the overlay again.
	 */
	private LinearLayout cookbookCommentPopupwindowView;
	private Button cookbookCommentPopupwindowViewCamera;
	private Button cookbookCommentPopupwindowViewPhoto;
	private Button cookbookCommentPopupwindowViewCancel;

	private TextView title;
	private Button comment_btn;
	private ImageView back_img;
	private EditText word_message;

	private View parentView;
	/**
	 * TAKE_PICTURE is an activity request code, while the other three are message codes for
	 * ayncHnadler. Those three must stay distinct from each other; UPLOADING sharing the value 1
	 * with TAKE_PICTURE does not clash.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int SET_KEYBOARD = 3;
	private static final int PARSEJSON = 2;
	private static final int UPLOADING = 1;
	// 拍照九宫格
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private CookbookDetailsPresenter mCookbookDetailsPresenter;
	/**
	 * Paths reported by the upload callbacks for the current send. It is cleared at the start of
	 * every putOSSImage() call.
	 */
	private ArrayList<String> ossList=new ArrayList<String>();
	/**
	 * MediaStore row created in photo() for the camera to write into. It is the fallback when the
	 * camera result carries no data URI.
	 */
	private Uri photoUri;
	/**
	 * Runs the delayed keyboard task and is cancelled in onDestroy.
	 */
	private Timer timer=new Timer();

	public static volatile Bitmap bimap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				com.selvotra.f2.cook.R.drawable.icon_addpic_unfocused);
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_comment,
				null);
		setContentView(parentView);
		// The presenter reports back through the ICookbookDetailsView methods below, of which only
		// addCommentDetailsView reacts.
		mCookbookDetailsPresenter =new CookbookDetailsPresenter(this);
		// Init() must run before initCommentInput(). Its grid click listener uses comment_btn and
		// word_message, which are assigned only in initCommentInput(), and this works because item
		// clicks cannot arrive before onCreate returns.
		Init();
		initCommentInput();
	}

	public void initCommentInput() {
		back_img = (ImageView) findViewById(R.id.back_img);
		title = (TextView) findViewById(R.id.title);
		title.setText("评论");
		comment_btn = (Button) findViewById(R.id.comment_btn);
		word_message = (EditText) findViewById(R.id.word_message);

		back_img.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		// Upload results for putOSSImage() arrive in getOSSListeners().
		Tapplication.mAliyunOSSClientUitl.registerOSSListeners(this);
		// TimerTask runs off the main thread, so it posts SET_KEYBOARD to ayncHnadler instead
		// of touching the view. The 500 ms delay lets the layout settle before focus and the
		// keyboard are requested.
		timer.schedule(new TimerTask() {  
		      public void run() {  
		    	  ayncHnadler.sendEmptyMessage(SET_KEYBOARD);
		      }  
		}, 500);  
		
		
		word_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send button's background shows whether there is any text. Sending itself is
				// still blocked by getCommentText().
				String word = word_message.getText().toString();
				if (word != null && word.length() > 0) {
					comment_btn
							.setBackgroundResource(R.drawable.ic_btn_fill);
				} else {
					comment_btn
							.setBackgroundResource(R.drawable.ic_rounded_rectangle_normal);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	public void Init() {
		cookbookCommentPopupwindow = (LinearLayout) findViewById(R.id.cookbook_comment_popupwindow);
		//设置选择框背景颜色中的透明度
		cookbookCommentPopupwindow.getBackground().setAlpha(80);
		cookbookCommentPopupwindow.setVisibility(View.GONE);
		cookbookCommentPopupwindowView = (LinearLayout) findViewById(R.id.cookbook_comment_popupwindow_view);
		cookbookCommentPopupwindowView.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.activity_translate_in));
		cookbookCommentPopupwindowViewCamera = (Button) findViewById(R.id.cookbook_comment_popupwindow_view_camera);
		cookbookCommentPopupwindowViewPhoto = (Button) findViewById(R.id.cookbook_comment_popupwindow_view_photo);
		cookbookCommentPopupwindowViewCancel = (Button) findViewById(R.id.cookbook_comment_popupwindow_view_cancel);
		cookbookCommentPopupwindowViewCamera.setOnClickListener(this);
		cookbookCommentPopupwindowViewPhoto.setOnClickListener(this);
		cookbookCommentPopupwindowViewCancel.setOnClickListener(this);

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		// Only the trailing add cell opens the picker. With 2 photos the cells are 0 to 2 and cell
		// 2 matches size 2. With 4 photos getCount() returns 4, so the positions run 0 to 3 and
		// never equal 4, and no picker opens.
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//如果点击的是添加图片的条目，弹出选择框
					if (position == Bimp.tempSelectBitmap.size()) {
						// While the picker overlay is up, sending and typing are blocked. Each
						// overlay button restores both.
						comment_btn.setVisibility(View.GONE);
						cookbookCommentPopupwindow.setVisibility(View.VISIBLE);
						word_message.setEnabled(false);
					}
				}
			});
	}

	/**
	 * 文件数据流 来启动Intent
	 * */
	private void skipPlayer(File file) {
		// Opens the given file in an external image viewer through ACTION_VIEW with a file Uri.
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "image/*");
		startActivity(intent);
	}

	/**
	 * 获取评论列表接口返回
	 */
	@Override
	public void getCommentDetailsView(JSONObject object) {
		
	}
	/**
	 * 评论菜谱接口返回
	 */
	@Override
	public void addCommentDetailsView(JSONObject object) {
		// The reply is handed to ayncHnadler, so parseJson runs on the main thread, where that
		// handler was created with the activity.
		ayncHnadler.obtainMessage(PARSEJSON, object).sendToTarget();
	}
	/**
	 * 解析评论Json
	 * @param object
	 */
	private void parseJson(Object object) {
		// The waiting dialog is dismissed on every path. retCode 1 shows the success text and
		// leaves the screen, and any other code or malformed JSON shows the failure text. Both
		// texts go through showErrorToast.
		try {
			JSONObject json = new JSONObject(object.toString());
			int retCode = json.getInt("retCode");
			if (retCode == 1) {
				Tapplication.tapp.dismissDialog();
				Tapplication.showErrorToast(getResources().getString(R.string.commit_succeed));
				onBackPressed();
			} else {
				Tapplication.tapp.dismissDialog();
				Tapplication.showErrorToast(getResources().getString(R.string.commit_failed));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Tapplication.tapp.dismissDialog();
			Tapplication.showErrorToast(getResources().getString(R.string.commit_failed));
		}
	}

	/**
	 * 获取菜谱分类接口返回
	 */
	@Override
	public void foundView(JSONObject object) {
		
	}

	@Override
	public void newMenusView(JSONObject object) {
		
	}

	@Override
	public void addToMyMenuView(JSONObject object) {
		
	}

	@Override
	public void addToShoppingbasketView(boolean isSuccess) {
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 发送评论
		case R.id.comment_btn:
		   putOSSImage();
			break;
			
		// 照相
		case R.id.cookbook_comment_popupwindow_view_camera:
			// The overlay closes as soon as the camera starts. The photo itself is added later in
			// onActivityResult.
			photo();
			cookbookCommentPopupwindow.setVisibility(View.GONE);
			comment_btn.setVisibility(View.VISIBLE);
			word_message.setEnabled(true);
			break;
			
		// 相册
		case R.id.cookbook_comment_popupwindow_view_photo:
			// The grid is not refreshed here. onRestart calls adapter.update() when this screen
			// returns.
			Intent intent = new Intent(CommentActivity.this,
					AlbumActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			cookbookCommentPopupwindow.setVisibility(View.GONE);
			comment_btn.setVisibility(View.VISIBLE);
			word_message.setEnabled(true);
			break;

		case R.id.cookbook_comment_popupwindow_view_cancel:
			cookbookCommentPopupwindow.setVisibility(View.GONE);
			comment_btn.setVisibility(View.VISIBLE);
			word_message.setEnabled(true);
			break;

		case R.id.back_img:
			onBackPressed();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 上传阿里云图片
	 */
	private void putOSSImage() {
		// Empty text blocks sending. getCommentText() has already shown the "not empty"
		// toast.
		if(getCommentText()==null){
			return;
		}
		Tapplication.tapp.showDialog("正在上传评论，请稍后", this);
		ossList.clear();
		// Only the last photo is sent with isLast true. For example, 3 photos go out as false,
		// false, true, so only the third callback triggers uploading().
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if(i==Bimp.tempSelectBitmap.size()-1){
				Tapplication.mAliyunOSSClientUitl
					.run(true, Bimp.tempSelectBitmap.get(i).getImagePath(), Bimp.tempSelectBitmap.get(i).getImageName());
			}else{
				Tapplication.mAliyunOSSClientUitl
				.run(false, Bimp.tempSelectBitmap.get(i).getImagePath(), Bimp.tempSelectBitmap.get(i).getImageName());
			}
		}
		// Without photos nothing is uploaded and no callback will come, so the comment is
		// submitted directly with an empty image field.
		if(Bimp.tempSelectBitmap.size()==0){
			mCookbookDetailsPresenter
			.addCommentDetails(Tapplication.menuDetailsBean.getMenuDto()
							.getMenuId(), Tapplication.getMemberId(),
							getCommentText(), "");
		}
	}
	
	/**
	 * 获取文字
	 * @return
	 */
	private String getCommentText(){
		// Any non-empty text passes, including whitespace only. Empty text shows the "not empty"
		// toast and returns null, and that toast appears again on each call.
		String word = word_message.getText().toString();
		if (word != null && word.length() > 0) {
			return word_message.getText().toString(); 
		}else{
			Tapplication.showErrorToast(getResources().getString(R.string.commit_not_null));
			return null;
		}
	}
	/**
	 * 获取所选图片路径
	 * @param list
	 * @return
	 */
	private String getImagePath(ArrayList<String> list) {
		// fastjson turns the list into a JSON array string, for example an empty list becomes [].
		return JSON.toJSONString(list);
	}

	@Override
	public void getOSSListeners(boolean isLast, String imagePath) {
		// Paths are collected in callback order. The submit is posted to ayncHnadler only when the
		// last upload reports, so uploading() runs on the main thread.
		ossList.add(imagePath);
		if(isLast){
			ayncHnadler.sendEmptyMessage(UPLOADING);
		}
	}
	/**
	 * Shows one cell per selected photo plus an add cell, never more than 4 cells in total.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// For example, 0 photos give 1 cell, 3 photos give 4 cells with the add cell at
			// position 3, and 4 photos give 4 photo cells and no add cell.
			if (Bimp.tempSelectBitmap.size() == 4) {
				return 4;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.imageClose = (ImageView) convertView
						.findViewById(R.id.item_grida_image_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//关闭图标
			holder.imageClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bimp.tempSelectBitmap.remove(position);
					update();
				}
			});

			// The cell right after the last photo is the add cell. Its drawable is decoded again
			// each time the cell is drawn, and it has no close icon.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(),
						com.selvotra.f2.cook.R.drawable.icon_addpic_unfocused));
				holder.imageClose.setVisibility(View.GONE);
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
				holder.imageClose.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public class ViewHolder implements View.OnClickListener {
			public ImageView image;
			public ImageView imageClose;
			@Override
			public void onClick(View v) {
			}
		}

		/**
		 * Message 1 refreshes the outer adapter field. Posting it delays the refresh to the next
		 * pass of the main loop.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
				// A refresh message is posted on both branches. When Bimp.max differs from the
				// selection count, it is first raised by one.
				if (Bimp.max == Bimp.tempSelectBitmap.size()) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} else {
					Bimp.max += 1;
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid when the screen restarts after being stopped, such as on return from
		// AlbumActivity or the camera.
		adapter.update();
		super.onRestart();
	}

	public void photo() {
		// An empty MediaStore row supplies the URI the camera writes to. Without mounted external
		// storage, or if the insert or launch throws, only a toast is shown.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			try{
				ContentValues values = new ContentValues();
				photoUri = this.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, TAKE_PICTURE);
			}catch(Exception e){
				Toast.makeText(this, "无权限访问照相机", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
		} 
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		   switch (requestCode) {
			   case TAKE_PICTURE:
				 ContentResolver resolver = getContentResolver();
				 if (data != null || photoUri != null) {
					Bitmap photo = null;
					// The URI from the result intent wins over photoUri. The else branch below
					// runs only when photoUri is null, and the outer check then guarantees data is
					// non-null before data.getExtras() is called.
					Uri originalUri = data != null && data.getData() != null ? data.getData() : photoUri;
					if (originalUri != null) {
						try {
							photo = Bimp.getThumbnail(resolver, originalUri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
		      		  Bundle bundleData = data.getExtras();
		      		  if(bundleData != null){
		      			  photo = (Bitmap) bundleData.getParcelable("data");
		      		  }
					}
					// Photos are only kept while fewer than 4 are selected, matching the grid's
					// cap.
					if (photo != null && Bimp.tempSelectBitmap.size() < 4 && resultCode == RESULT_OK) {
							// The timestamp fixes both names, so 123456 gives the path
							// ".../Photo_LJ/123456.JPEG" and the name "123456.JPEG". These are the
							// values passed to the uploader.
							String fileName = String.valueOf(System
									.currentTimeMillis());
							FileUtils.saveBitmap(photo, fileName);
							String path=Environment.getExternalStorageDirectory() + "/Photo_LJ/";
							ImageItem takePhoto = new ImageItem();
							takePhoto.setBitmap(photo);
							takePhoto.setImagePath(path+fileName+".JPEG");
							takePhoto.setImageName(fileName+ ".JPEG");
							Bimp.tempSelectBitmap.add(takePhoto);
					}
				 }
				break;
		   }	
	}

	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		// RESULT_OK is returned on every exit, both after a successful comment and on
		// plain back.
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared selection is cleared so the next comment screen starts empty. Cancelling the
		// timer stops a pending keyboard task from running after the screen is gone.
		timer.cancel();
		Bimp.tempSelectBitmap.clear();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * 键盘唤起延时、评论结果解析与上传
	 */
		Handler ayncHnadler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// SET_KEYBOARD focuses the text box and opens the keyboard, PARSEJSON handles the
				// presenter reply, and UPLOADING submits once the last photo upload has reported.
				switch(msg.what){
				case SET_KEYBOARD:
					word_message.setFocusable(true);  
					word_message.setFocusableInTouchMode(true);  
					word_message.requestFocus();   
					InputMethodManager imm = (InputMethodManager)word_message.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.showSoftInput(word_message, 0); 
					break;
				case PARSEJSON:
					parseJson(msg.obj);
					break;
				case UPLOADING:
					uploading();
					break;
					default:
						break;
				}
			}
		};
		/**
		 * 上传文字和图片
		 */
		private void uploading() {
			// The images travel as a fastjson array in the order the upload callbacks arrived,
			// e.g. ["a.JPEG","b.JPEG"]. getCommentText() is read again here, not captured
			// when sending started.
			mCookbookDetailsPresenter.addCommentDetails(Tapplication.menuDetailsBean.getMenuDto()
							.getMenuId(), Tapplication.getMemberId(),
							getCommentText(), getImagePath(ossList));
			// Logs the menu id, the menu's own member id (not the getMemberId() value that was
			// sent) and the text. Reading the text here calls getCommentText() a third time.
			XLog.d("Tapplication.menuDetailsBean.getMenuDto().getMenuId()=>"+Tapplication.menuDetailsBean.getMenuDto()
					.getMenuId()+"\nTapplication.menuDetailsBean.getMenuDto().getMemberId()=>"+Tapplication.menuDetailsBean.getMenuDto()
					.getMemberId()+"\ngetEditTextFontSize()==>"+getCommentText());
		}
}
