package com.selvotra.f2app.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selvotra.f2.cook.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * @功能描述 加载本地或者网络图片到ImageView
 *  
 */
public class AsyncBitmapLoader {

	/**
	 * Caches in memory and on disk and shows a placeholder for empty or failed sources; only
	 * tag-checked loads use it.
	 */
	DisplayImageOptions mOptions;
	DisplayImageOptions IngredientsOptions;
	/**
	 * Disk cache only, with no placeholder images.
	 */
	DisplayImageOptions options;

	public AsyncBitmapLoader(Context mContext) {
		initImageLoad(mContext);
	}

	/**
	 * 初始化图片系列
	 * @param mContext
	 */
	private void initImageLoad(Context mContext) {
		// memoryCacheExtraOptions caps the width and height of bitmaps decoded for the memory
		// cache at 960 by 480.
		ImageLoaderConfiguration mConfig = new ImageLoaderConfiguration.Builder(
				mContext).threadPoolSize(5)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheExtraOptions(960, 480).build();
		// The library keeps its first configuration if init is called again, so only the first
		// instance's settings take effect.
		ImageLoader.getInstance().init(mConfig);
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		IngredientsOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.backet_nothing_cache)
		.showImageOnFail(R.drawable.backet_nothing_cache).cacheInMemory(false)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.backet_nothing_cache)
				.showImageOnFail(R.drawable.backet_nothing_cache)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	/**
	 * 获取网络图片
	 * @param srcStr
	 * @param mImageView
	 */
	public void getImageLoad(final String srcStr, ImageView mImageView) {
		if (srcStr != null && srcStr.length() > 0) {
			if (srcStr.toLowerCase().indexOf("http") != -1) {
				ImageLoader.getInstance().displayImage(srcStr, mImageView,options);
			}
			else {
				ImageLoader.getInstance().displayImage("file://" + srcStr,mImageView,options);
			}
		}
	}
	
	/**
	 * 获取网络图片
	 * @param srcStr
	 * @param mImageView
	 */
	public void getImageLoadWithTag(final String srcStr, ImageView mImageView) {
		// The tag is compared through toString. With a null or different tag nothing is loaded and
		// the view keeps its content; srcStr must be non-null whenever a tag is set.
		if (mImageView.getTag()!=null && srcStr.equals(mImageView.getTag().toString())) {
			ImageLoader.getInstance().displayImage(srcStr,mImageView,mOptions);
		}
	}
	
	public void getImageLoadForIngredients(final String srcStr, ImageView mImageView) {
		if (srcStr != null && srcStr.length() > 0) {
			if (srcStr.toLowerCase().indexOf("http") != -1) {
				ImageLoader.getInstance().displayImage(srcStr, mImageView,IngredientsOptions);
			}
			else {
				ImageLoader.getInstance().displayImage("file://" + srcStr,mImageView,IngredientsOptions);
			}
		}
	}
}
