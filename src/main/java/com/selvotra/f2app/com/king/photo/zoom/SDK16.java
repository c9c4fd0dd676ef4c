package com.selvotra.f2app.com.king.photo.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Simple class for platform-specific SDK16 implementations
 * 
 * @ClassName: SDK16
 * @Description:实现
 * @FileName：SDK16   
 */
@TargetApi(16)
public class SDK16 {

	/**
	 * Requires API 16, so callers must check the platform version first.
	 */
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
