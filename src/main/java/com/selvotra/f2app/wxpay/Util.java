/*
 * Turns a bitmap into PNG bytes for WeChat sharing.
 */
package com.selvotra.f2app.wxpay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

	/**
	 * 位图转为 PNG 字节（微信消息的缩略图 thumbData）
	 *
	 * @param needRecycle 转换后是否回收位图
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// The bitmap is recycled only after compress has read its pixels; the caller must not use
		// it afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
