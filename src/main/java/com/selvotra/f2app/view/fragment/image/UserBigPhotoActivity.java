/*
 * Shows a full-size user photo: the URL arrives in the imgUrl extra,
 * Tapplication.mAsyncBitmapLoader loads it into the image view, and tapping anywhere on the
 * surrounding layout closes the screen.
 */
package com.selvotra.f2app.view.fragment.image;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.view.fragment.base.BaseUserCenterActivity;

public class UserBigPhotoActivity extends BaseUserCenterActivity implements View.OnClickListener{

	private ImageView userImgInfo;
	private RelativeLayout userImgInfoLayout;
	private String imgUrl;

	@Override
	public UserCentrePresenter getUserCentrePresenter() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_photo_activity);
		imgUrl=getIntent().getStringExtra("imgUrl");
		userImgInfo=(ImageView) findViewById(R.id.userImgInfo);
		userImgInfoLayout=(RelativeLayout) findViewById(R.id.userImgInfoLayout);
		Tapplication.mAsyncBitmapLoader.getImageLoad(imgUrl, userImgInfo);
		userImgInfoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.userImgInfoLayout:
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override  
	protected void onDestroy() {    
		super.onDestroy(); 
		// Clearing the image view on destroy drops its reference to the loaded image; the null
		// check skips this when loading never produced a drawable.
		if(userImgInfo.getDrawable()!=null){
			userImgInfo.setImageBitmap(null);
			userImgInfo.setImageDrawable(null);
		}
	}   

}
