/*
 * Lets the user crop an image passed as the intent data URI and returns the cropped result as a
 * content URI. onCreate reads the source URI and the outputX/outputY size extras, and initView
 * hands them to DragCropImageView. Tapping "完成" takes the cropped bitmap and stores it through
 * MediaStore.Images.Media.insertImage, falling back to saveImg when that yields null; the
 * resulting URI goes back with RESULT_OK. The back icon returns RESULT_CANCELED.
 */
package com.selvotra.f2app.view.fragment.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.DateUtil;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.DragCropImageView;
import com.selvotra.f2app.custommethod.SystemStatusManager;
import com.selvotra.f2app.view.fragment.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class CropActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CropActivity";
	private DragCropImageView mView;
	private ImageView back_img;
	private TextView title, save;
	private Uri imageUri;

	int screenWidth, screenHeight;

	private RelativeLayout layout;
	/**
	 * Target crop size in pixels, read from the outputX and outputY extras and defaulting to 300
	 * each when a caller omits them.
	 */
	private int cropWidth, cropHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		Tapplication.tapp.addActivity(this);
		imageUri = getIntent().getData();
		
		cropWidth=getIntent().getIntExtra("outputX", 300);
		cropHeight=getIntent().getIntExtra("outputY", 300);
		
		initView();
		setTranslucentStatus();
	}

	private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older systems skip it; the tint manager
        // below is still set up on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }

        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);
    }
	private void initView() {
		back_img = (ImageView) findViewById(R.id.back_img);
		title = (TextView) findViewById(R.id.title);
		title.setText("照片");
		save = (TextView) findViewById(R.id.save);
		save.setTextColor(getResources().getColor(R.color.importance_iconColor));
		save.setText("完成");
		save.setVisibility(View.VISIBLE);
		layout = (RelativeLayout) findViewById(R.id.layout);
		mView = (DragCropImageView) findViewById(R.id.cropimage);
		// The crop view receives the source URI together with the requested output size, so both
		// extras must be read before initView runs.
		mView.setUri(imageUri,cropWidth,cropHeight);
		mView.setVisibility(View.VISIBLE);
		
		save.setOnClickListener(this);
		back_img.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			
			setResult(Activity.RESULT_CANCELED);
			this.finish();
			break;
		case R.id.save:
			// A null crop leaves the activity open after the toast, so the user can try again.
			Bitmap bitmap=mView.getCropImage();
			if(bitmap==null){
				Tapplication.showErrorToast("保存失败");
				return ;
			}
			// insertImage returns the new row's URI as a string, or null when the insert fails;
			// only then is saveImg tried.
			String insertedImageUri=MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
			Uri uri;
			if(insertedImageUri!=null){
				uri=Uri.parse(insertedImageUri);
			}else{
				uri=saveImg(bitmap);
			}
			
			// Both storage paths failed, so no result is set and the activity stays open.
			if(uri==null){
				Tapplication.showErrorToast("当前系统版本过低，无法存储照片！");
				return ;
			}
			
			Intent intent=new Intent();
			intent.setData(uri);
			setResult(Activity.RESULT_OK,intent);
			this.finish();
	        break;

		default:
			break;
		}

	}
	
	/**
	 * Adds a MediaStore row that points at a file under /selvotra/images/ and writes a quality-100
	 * JPEG through the resolver. It then updates _size from the file length. Any exception is
	 * logged and the method returns null.
	 */
	public Uri saveImg(Bitmap bitmap){
		File file=new File(
				   Environment.getExternalStorageDirectory().getAbsolutePath() +"/selvotra/images/" + Tapplication.getMemberId()+"-"+DateUtil.format(new Date(), "yyyyMMddHHmmss")+".jpg");
				file.getParentFile().mkdirs();
				String display_name=file.getName();
				String data=file.getPath();
				OutputStream stream = null;
		  
				try {
		  
				// The row is inserted first so the resolver can hand back an output stream for it;
				// the JPEG bytes go through that stream into the file named in _data.
				ContentResolver localContentResolver = getContentResolver();
		  
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("_display_name", display_name);
				localContentValues.put("mime_type", "image/jpeg");
				localContentValues.put("_data", data);
		  
				Uri imageFilePath = localContentResolver
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				localContentValues);
				stream = localContentResolver.openOutputStream(imageFilePath);
		  
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);//图片压缩质量
				stream.flush();
		  
				// After clear() the reused ContentValues holds only _size, which is read after the
				// flush so the length reflects the written bytes.
				localContentValues.clear();
				localContentValues.put("_size",new File(data).length());
		  
				localContentResolver.update(imageFilePath,localContentValues,null,null);

				return imageFilePath;
				} catch (Exception localException) {
				Log.e(TAG,String.valueOf(localException.getMessage()),localException);
				} finally {
				if (stream != null)
				try {
				stream.close();
				} catch (IOException localIOException) {
					Log.e(TAG,String.valueOf(localIOException.getMessage()),localIOException);
				}
			}
			// Reached only when the try block threw; the finally block has already closed the
			// stream.
			return null;
	}
	/**
	 * 截取布局的屏幕
	 * **/
	private Bitmap takeScreenShot(){ 
		// With size 0 and UNSPECIFIED, measure lets the layout report its full natural size, and
		// layout() then places it at the origin with that size so the drawing cache covers all of
		// it.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,  
	                    View.MeasureSpec.UNSPECIFIED);  
	    int heightSpec = View.MeasureSpec.makeMeasureSpec(0,  
	                    View.MeasureSpec.UNSPECIFIED);  
	    //测量视图大小  
	    layout.measure(widthSpec, heightSpec);  
	    //设置视图大小  
	    layout.layout(0, 0, layout.getMeasuredWidth(),  
	    		layout.getMeasuredHeight());  
	    //获得视图的Bitmap  
	     layout.buildDrawingCache();  
	     return layout.getDrawingCache();
	}
}
