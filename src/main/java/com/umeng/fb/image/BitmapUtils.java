/*
 * Decodes images from file paths or content URIs at reduced resolution, halves them when they are
 * still large, and writes them out as JPEG. saveImageInBackground runs saveBitmapToFile on an
 * AsyncTask worker thread. That method chains decodeScaledUri (a bounds pass, then a sampled
 * decode), shrinkIfLarge and JPEG compression. On success a message goes to FeedbackFragment's
 * handler. decodeSampledBitmap and calculateSampleSize serve loading from a file path, and
 * isValidImage probes a URI.
 */
package com.umeng.fb.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.fb.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getName();

    /**
     * Returns the longer side of the default display in pixels whatever the orientation, so
     * 1080x1920 and 1920x1080 both yield 1920.
     */
    private static int getScreenMaxDimension(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth;
        int screenHeight;
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        } else {
            screenHeight = displayMetrics.widthPixels;
            screenWidth = displayMetrics.heightPixels;
        }
        return screenHeight > screenWidth ? screenHeight : screenWidth;
    }

    /**
     * Picks a decode divisor that brings the longer image side near 36% of screenSize. With
     * screenSize 1920, ref is 691.2, so a 4000x3000 image gives (int)(4000/691.2) = 5. Images
     * shorter than ref truncate to 0, which BitmapFactory treats like 1. Needs options filled by a
     * bounds-only decode.
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int screenSize) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        float ref = (float) 0.36 * screenSize;
        if (outHeight > outWidth) {
            inSampleSize = (int) ((float) outHeight / ref);
        } else {
            inSampleSize = (int) ((float) outWidth / ref);
        }
        return inSampleSize;
    }

    /**
     * Estimates memory in whole megabytes by integer division and halves the bitmap above 15 MB.
     * For example, 4000x4000 at 4 bytes per pixel is 61 MB, so it becomes 2000x2000. Null and
     * small inputs come back unchanged.
     */
    public static Bitmap shrinkIfLarge(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        int oldBitmapHeight = bitmap.getHeight();
        int oldBitmapSize = bitmap.getRowBytes() * bitmap.getHeight() / 1024
                / 1024;
        int sizeLimit = 15;

        if (oldBitmapSize <= sizeLimit) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) 0.5, (float) 0.5);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                oldBitmapHeight, matrix, true);
        // The input is recycled once a scaled copy exists, so callers must keep only the returned
        // bitmap.
        recycleBitmap(bitmap);
        return scaled;
    }

    /**
     * The first decode only fills outWidth/outHeight for calculateSampleSize; the second loads
     * pixels at that divisor.
     */
    public static Bitmap decodeSampledBitmap(String path, int screenSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options, screenSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * On success, onPostExecute posts what=4 with the destination name to FeedbackFragment's
     * handler; nothing is sent on failure.
     */
    public static void saveImageInBackground(final Context context,
                                             final Uri fromWhere, final String toWhere) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return saveBitmapToFile(context, fromWhere, toWhere);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = toWhere;
                    FeedbackFragment.getHandler().sendMessage(message);
                }
            }
        }.execute();

    }

    /**
     * Counts the URI as an image if it decodes at quarter resolution. A failed decode leaves
     * outWidth or outHeight at -1, and stream errors also return false. The probe bitmap is
     * recycled in finally on every path.
     */
    public static boolean isValidImage(final Context context, Uri path) {
        Bitmap originalBitmap = null;
        ContentResolver resolver = context.getContentResolver();
        try {
            InputStream imageStream = resolver.openInputStream(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 4;
            originalBitmap = BitmapFactory.decodeStream(imageStream, null, opts);
            imageStream.close();
            if (opts.outWidth == -1 || opts.outHeight == -1) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            return false;
        } finally {
            recycleBitmap(originalBitmap);
        }
    }

    /**
     * The bounds pass consumes the stream, so it is reopened for the pixel pass. The divisor is
     * the longer image side divided by the longer screen side, floored at 1, so a 4000-pixel side
     * on a 1920-pixel screen gives 2. Returns null when the bounds pass cannot read the image.
     */
    private synchronized static Bitmap decodeScaledUri(Context context,
                                                       Uri path) throws IOException {
        int scale;
        ContentResolver resolver = context.getContentResolver();
        InputStream imageStream = resolver.openInputStream(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, opts);
        imageStream.close();

        if (opts.outWidth == -1 || opts.outHeight == -1) {
            return null;
        }

        if (opts.outHeight > opts.outWidth) {
            scale = opts.outHeight;
        } else {
            scale = opts.outWidth;
        }
        int screenMaxDimension = getScreenMaxDimension(context);
        int be = scale / screenMaxDimension;
        if (be <= 1) {
            be = 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = be;
        imageStream = resolver.openInputStream(path);
        Bitmap bm = BitmapFactory.decodeStream(imageStream, null, opts);
        imageStream.close();
        return bm;
    }

    /**
     * Skips null and already-recycled bitmaps so finally blocks can call it unconditionally.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns false before opening the output file when decoding yields nothing. Any exception
     * deletes a partly written file and returns false. The bitmap is recycled and the stream
     * closed in finally either way.
     */
    private static boolean saveBitmapToFile(Context context, Uri fromWhere,
                                            String toWhere) {
        boolean result = true;
        FileOutputStream os = null;
        Bitmap bitmap = null;
        String path = FileUtils2.getImagePath(context, toWhere);
        File file = new File(path);
        try {
            bitmap = decodeScaledUri(context, fromWhere);
            bitmap = shrinkIfLarge(bitmap);
            if (null == bitmap) {
                return false;
            }
            os = new FileOutputStream(file);
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
        } catch (Exception e) {
            if (file != null && file.exists()) {
                file.delete();
            }
            result = false;
            e.printStackTrace();
        } finally {
            recycleBitmap(bitmap);
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
