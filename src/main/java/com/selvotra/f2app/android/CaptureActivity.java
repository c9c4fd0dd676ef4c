/*
 * Takes an image from the starting Intent's data or from the gallery, decodes any barcode in it
 * with ZXing, and returns its format and text to the caller. The manual-entry path instead
 * forwards InputCodeActivity's result unchanged. A successful decode or entry ends in finish; a
 * failed decode shows a toast and keeps the screen open.
 */
package com.selvotra.f2app.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.fragment.cooking.InputCodeActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别二维码/条形码图片，结果以 "decodeTypeKey"（码制，如 QR_CODE）和 "decodeContentKey"（内容）
 * 返回，resultCode 为 RESULT_OK。图片来自启动 Intent 的 data，或从相册选取。
 * "type" 为 0（做菜）时可改为输入菜谱编号（InputCodeActivity 以同样的键返回）。
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_INPUT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Preset so that leaving through back or the back image reports a cancel.
		setResult(RESULT_CANCELED);
		findViewById(R.id.back_img).setOnClickListener(this);
		findViewById(R.id.btn_album).setOnClickListener(this);
		View input = findViewById(R.id.btn_input);
		input.setOnClickListener(this);
		// Any type other than 0, including a missing extra (-1), hides manual entry.
		input.setVisibility(getIntent().getIntExtra("type", -1) == 0 ? View.VISIBLE : View.GONE);
		// An image passed in by URI is decoded at once, without user action.
		if (getIntent().getData() != null) {
			decode(getIntent().getData());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.btn_album:
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
				break;
			case R.id.btn_input:
				startActivityForResult(new Intent(this, InputCodeActivity.class), REQUEST_INPUT);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or entry leaves the screen open for another try.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_PICK) {
			decode(data.getData());
		} else if (requestCode == REQUEST_INPUT) {
			// InputCodeActivity's Intent is passed through as it is, so its keys reach the caller
			// unchanged.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void decode(Uri uri) {
		Result result;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// RGBLuminanceSource takes the ARGB pixels as one row-major int array.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			// TRY_HARDER makes ZXing spend more time searching the image for a code.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// With no format hint, MultiFormatReader tries each supported format, so QR codes and
			// barcodes are both found; it throws when no code is found, which the catch below
			// turns into the toast.
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints);
		} catch (Exception e) {
			// 图片无法读取或其中没有可识别的码
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("decodeTypeKey", result.getBarcodeFormat().toString());
		intent.putExtra("decodeContentKey", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}
}
