/*
 * Encodes text into a QR code with ZXing and paints the code's bit matrix into a bitmap pixel by
 * pixel.
 */
package com.selvotra.f2app.Util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtils {

    /**
     * 生成二维码: text (UTF-8) as a black-on-white QR code of width x height pixels; null when
     * the text cannot be encoded.
     */
    public static Bitmap createQRImage(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // Makes ZXing encode the text as UTF-8 bytes, so Chinese text can be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major: (x, y) sits at y * width + x, e.g. x 3, y 2 in a
                    // 100-wide image is index 203; set modules become opaque black, all others
                    // opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
