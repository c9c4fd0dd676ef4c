/*
 * Collects the app's shared helpers: number and date formatting, input checks, dp/px conversion,
 * fragment switching, image loading with rounding and disk caching, draft and basket files on
 * external storage, network checks, and lookup tables for device errors and order states. Most
 * methods are static and stand alone, but some share state: the two hideFragment1 overloads on one
 * instance share lastFragment1, and isFastClick and isFastClick2 share the static lastClickTime.
 * The image loaders run their I/O in an AsyncTask and set the view on the UI thread. isExists and
 * saveBitmapToCache build the same MD5-based cache file name, so a file saved by one is found by
 * the other.
 */
package com.selvotra.f2app.Util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceState;
import com.selvotra.f2app.custommethod.ZoomImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {
    /**
     * 浮点型转字符串，整数值去掉小数部分
     * @param value
     * @return
     */
    public static String floatTrans(float value){
        // A remainder of 0 means the value has no fractional part, so the long cast drops the
        // ".0": 3.0f gives "3", while 2.5f keeps its normal text "2.5".
        if (value%1==0){
            return String.valueOf((long) value);
        }else {
            return String.valueOf(value);
        }
    }
    /**
     * double转字符串，整数值去掉小数部分
     * @param value
     * @return
     */
    public static String doubleTrans(double value){
        // Same rule as floatTrans at double precision: 12.0 gives "12" and 0.75 gives "0.75".
        if (value%1==0){
            return String.valueOf((long) value);
        }else {
            return String.valueOf(value);
        }
    }

    /**
     * 料不足检测，只检测第5个料仓
     * @param deviceState
     * @return
     */
    public static boolean isDeviceSeasonLeakF2(DeviceState deviceState){
        boolean flag = false;

        // An online status of 1 stops the check at once, so no shortage is ever reported for a
        // device in that state.
        if (deviceState.getOnlineStatus()==1){
            return false;
        }
        // A first-bin reading of -1 is taken as "no data" and stops the check, even though only
        // bin 5 is tested below.
        if (deviceState.getSurplusGrams1() == -1){
            return false;
        }

        // The cut-off is strict: 19 grams left counts as low, 20 grams does not.
        if (deviceState.getSurplusGrams5()<20)
            flag = true;

        return flag;
    }

    /**
     * 料不足检测
     * @param deviceState
     * @return
     */
    public static boolean isDeviceSeasonLeak(DeviceState deviceState){
        boolean flag = false;

        if (deviceState.getOnlineStatus()==1){
            return false;
        }
        if (deviceState.getSurplusGrams1() == -1){
            return false;
        }
        // The chain stops at the first bin under 20 grams, so the result is true when any of the
        // seven readings is below 20. The order only decides which reading ends the chain.
        if (deviceState.getSurplusGrams1()<20)
            flag = true;
        else if (deviceState.getSurplusGrams2()<20)
            flag = true;
        else if (deviceState.getSurplusGrams3()<20)
            flag = true;
        else if (deviceState.getSurplusGrams4()<20)
            flag = true;
        else if (deviceState.getSurplusGrams5()<20)
            flag = true;
        else if (deviceState.getSurplusGrams6()<20)
            flag = true;
        else if (deviceState.getSurplusGrams7()<20)
            flag = true;
        return flag;
    }

    /**
     * 当点击某个按钮时，更改按钮本身的状态为选中状态
     */
    public void getIsSelected(View v, ArrayList<View> bs) {
        if (bs == null) {
            return;
        }

        // Every element is cast to Button, so each view in the list must be a Button. A view that
        // is not v and is selected is cleared and gets the 0xfff97242 text colour; v itself is
        // selected and gets 0xff333333. If v is not in the list, every button ends up unselected.
        for (int i = 0; i < bs.size(); i++) {
            View view = bs.get(i);
            if (view != v && bs.get(i).isSelected()) {// 当某个没有被点击的按钮状态是被选中时
                // 更改它的状态
                bs.get(i).setSelected(false);
                ((Button) bs.get(i)).setTextColor(0xfff97242);
            }
            if (view == v) {// 当这个按钮被点击时
                // 更改它的状态
                bs.get(i).setSelected(true);
                ((Button) bs.get(i)).setTextColor(0xff333333);
            }
        }

    }

    /**
     * 当点击某个按钮时，更改按钮本身的状态为选中状态
     */
    public void getIsSelectedAss(View v, ArrayList<View> bs) {
        if (bs == null) {
            return;
        }

        // Same walk as getIsSelected, but it only changes the selected flag and makes no cast, so
        // any View type may be in the list.
        for (int i = 0; i < bs.size(); i++) {
            View view = bs.get(i);
            if (view != v && bs.get(i).isSelected()) {// 当某个没有被点击的按钮状态是被选中时
                // 更改它的状态
                bs.get(i).setSelected(false);
            }
            if (view == v) {// 当这个按钮被点击时
                // 更改它的状态
                bs.get(i).setSelected(true);
            }
        }

    }

    /**
     * 切换Fragment,替换上一个
     *
     * @param activity
     * @param containerViewId
     * @param fragment
     */
    public void hideFragment(FragmentActivity activity, int containerViewId,
                             Fragment fragment) {
        if (activity == null) {
            return;
        }
        // isDestroyed only exists from API 17, so older devices skip this guard and go on to the
        // transaction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        // replace removes whatever fragment sits in the container before adding this one.
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the price of losing this change if that state is later restored.
        transaction.replace(containerViewId, fragment).commitAllowingStateLoss();

    }

    /**
     * 切换Fragment,替换上一个
     *
     * @param fragmentManager
     * @param containerViewId
     * @param fragment
     */
    public void hideFragment(FragmentManager fragmentManager, int containerViewId,
                             Fragment fragment) {
        if (fragmentManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Same destroyed-host guard as the activity overload, applied to the manager passed
            // in.
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment).commitAllowingStateLoss();

    }

    /**
     * Holds the fragment shown by the last hideFragment1 call on this instance, so the next call
     * can hide it. Both overloads read and write it, so calls for different containers on one
     * instance affect each other.
     */
    private Fragment lastFragment1 = null;

    /**
     * 先隐藏后显示Fragment
     *
     * @param activity
     * @param containerViewId
     * @param fragment
     */
    public void hideFragment1(FragmentActivity activity, int containerViewId,
                              Fragment fragment) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        FragmentTransaction transaction = activity
                .getSupportFragmentManager().beginTransaction();
        // Once there is a previous fragment, it is hidden in the same transaction that adds the
        // new fragment or shows it again. Added fragments stay in the manager, so returning to one
        // keeps its view and state instead of recreating it.
        if (lastFragment1 != null) {
            if (!fragment.isAdded()) {
                transaction.hide(lastFragment1).add(containerViewId, fragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(lastFragment1).show(fragment)
                        .commitAllowingStateLoss();
            }
        } else {
            // On the first call there is nothing to hide, so the fragment is only added, or shown
            // if it is already attached.
            if (!fragment.isAdded()) {
                transaction.add(containerViewId, fragment)
                        .commitAllowingStateLoss();

            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }

        }
        // Recorded after the commit is queued, so the next switch hides this fragment.
        lastFragment1 = fragment;

    }

    /**
     * 先隐藏后显示Fragment
     *
     * @param fragmentManager
     * @param containerViewId
     * @param fragment
     */
    public void hideFragment1(FragmentManager fragmentManager, int containerViewId,
                              Fragment fragment) {
        if (fragmentManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentManager.isDestroyed()) {
                return;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same hide-then-add-or-show sequence as the activity overload, and it shares
        // lastFragment1 with that overload.
        if (lastFragment1 != null) {
            if (!fragment.isAdded()) {
                transaction.hide(lastFragment1).add(containerViewId, fragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(lastFragment1).show(fragment)
                        .commitAllowingStateLoss();
            }
        } else {
            if (!fragment.isAdded()) {
                transaction.add(containerViewId, fragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }
        }
        lastFragment1 = fragment;

    }

    /**
     * 显示对话框
     *
     * @param activity
     * @param fragment
     */
    public void showDialogFragment(FragmentActivity activity,
                                   DialogFragment fragment) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        // DialogFragment.show adds the dialog to this transaction under the tag "dialog" and
        // commits it.
        fragment.show(ft, "dialog");
    }

    /**
     * 将图片转圆形
     *
     * @param radius
     * @return
     */
    public static Bitmap toRoundCorner(Drawable drawable, int radius) {
        // The drawable must be a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The circle is drawn on a fully transparent ARGB_8888 canvas the size of the source,
        // centred on the integer midpoint. With a 100x100 bitmap, radius 50 fills the inscribed
        // circle, and radius 30 leaves a smaller disc around (50,50).
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                radius, paint);
        // SRC_IN keeps source pixels only where the circle was painted, so the bitmap is cut to
        // the disc and everything outside stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * 根据手机的分辨率，将dp转换成像素单位
     *
     * @param context
     * @param dipValue dp
     * @return 像素
     */
    public static int dip2px(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28. A null context returns 0.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);

    }

    /**
     * 根据手机的分辨率(像素)转换成dip单位
     *
     * @param px 像素
     * @return dp
     */

    public static int px2dip(Context context, float px)

    {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;//设备密度
        // Inverse of dip2px with the same rounding: 100px at density 3 is 33.33, plus 0.5 gives
        // 33.83, which truncates to 33. A null context returns 0.
        return (int) (px / scale + 0.5f);

    }

    /**
     * 判断只能输入汉字
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        // The class covers one character in the CJK range U+4E00 to U+9FA5.
        String regex = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regex);
        int len = str.length();
        for (int i = 0; i < len; i++) {
            // Each UTF-16 unit is tested on its own. A whitespace character trims to an empty
            // string and fails, and a character outside the basic plane fails because its two
            // halves are tested apart. An empty input skips the loop and returns true.
            String ch = str.charAt(i) + "";
            ch = ch.trim();
            Matcher m = p.matcher(ch);
            if (!m.matches()) {
                // Only the first failing character is reported; the toast appears once and the
                // method returns.
                Tapplication.showErrorToast("您的输入不合法，只能输入汉字，请重新输入");
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为手机号
     *
     * @param str
     * @return
     */
    public static boolean isPhone(String str) {
        // The anchors make find equivalent to a full match: the input must be exactly eleven
        // digits starting with 1, so spaces, a leading plus sign or ten digits all fail.
        String regex = "^1\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 判断只能输入数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // The star quantifier also matches nothing, so an empty string returns true; "123" is true
        // and "12a" is false.
        String regex = "[0-9]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 判断是否为单个字母
     *
     * @param str
     * @return
     */
    public static boolean isLetter(String str) {
        // Exactly one ASCII letter matches: "a" is true, while "ab" or an accented letter is
        // false.
        String regex = "[a-zA-Z]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Registers a receiver of the app's own broadcasts. RECEIVER_NOT_EXPORTED exists from API 33;
     * older versions use the plain register call.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the registration carries no export flag, so the flag-based variant
            // cannot be used there.
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 判断是否有可用的网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or one created with restrictions returns false without querying the
        // system service.
        if (context == null)
            return false;
        if (context.isRestricted()) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Connected only when an active network exists, reports isConnected and its state is
            // CONNECTED. Any missing piece falls through to false.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断输入的密码长度是否合法
     *
     * @param pwd 所要判断的密码
     * @return
     */
    public static boolean judgePwdLength(String pwd) {
        boolean valid = false;
        // Only the length is checked: "abc" is rejected and "abcd" accepted. A null password
        // throws before any check.
        if (pwd.length() < 4) {

        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 显示远程网络图片
     *
     * @param imgUrl
     */
    public static void showZoomImage(String imgUrl, ZoomImageView mImageView) {
        // The AsyncTask does the download or file read off the main thread; for the API levels
        // this code targets, execute has to be called from the main thread.
        new DownImgAsyncTask(mImageView).execute(imgUrl);
    }

    /**
     * Keeps a strong reference to the target view until the task finishes, then sets the decoded
     * bitmap on the UI thread.
     */
    private static class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private ZoomImageView imageView;

        public DownImgAsyncTask(ZoomImageView imgZoom) {
            this.imageView = imgZoom;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Log.d("Utils", "image url:" + params[0]);
            Bitmap bitmap = null;
            // Any string containing "http" anywhere, case-insensitively, is fetched over the
            // network; every other string is opened as a local file path.
            if (params[0] != null && params[0].toLowerCase().indexOf("http") != -1){
                InputStream urlStream = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
                    // Only the connect phase gets the 6000 ms limit; no read timeout is set, so a
                    // stalled transfer waits on the stream.
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.connect();
                    urlStream = conn.getInputStream();
                    // decodeStream returns null when the bytes are not an image, and a null result
                    // leaves the view untouched in onPostExecute.
                    bitmap = BitmapFactory.decodeStream(urlStream);
                    urlStream.close();
                }    catch (Exception e) {
                    Log.e("Utils", e.getLocalizedMessage());
                }finally{
                    // The finally block closes the stream when an exception skipped the explicit
                    // close above.
                    if (urlStream != null){
                        try {
                            urlStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            else{
                InputStream urlStream = null;
                try {
                    urlStream = new FileInputStream(params[0]);
                    bitmap = BitmapFactory.decodeStream(urlStream);
                    urlStream.close();
                }catch (Exception e) {
                    Log.e("Utils", e.getLocalizedMessage());
                }finally{
                    if (urlStream != null){
                        try {
                            urlStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // A failed load keeps whatever image the view showed before, since only a non-null
            // bitmap is applied.
            if (result != null) {
                imageView.setImageBitmap(result);
                Log.e("Utils", "set ZoomImageView bitmap");
            }

        }
    }

    /**
     * 显示远程网络图片
     *
     * @param imgUrl
     */
    public static void toRoundBitmap(String imgUrl, ImageView mImageView) {
        // Uses the same http-or-file loading as showZoomImage, then crops the result to a circle
        // before handing it to the view.
        new DownRoundImgAsyncTask(mImageView).execute(imgUrl);
    }

    private static class DownRoundImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;

        public DownRoundImgAsyncTask(ImageView imgZoom) {
            this.imageView = imgZoom;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            if (params[0] != null && params[0].toLowerCase().indexOf("http") != -1){
                InputStream urlStream = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.connect();
                    urlStream = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(urlStream);
                    urlStream.close();
                }    catch (Exception e) {
                    Log.e("Utils", e.getLocalizedMessage());
                }finally{
                    if (urlStream != null){
                        try {
                            urlStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            else{
                InputStream urlStream = null;
                try {
                    urlStream = new FileInputStream(params[0]);
                    bitmap = BitmapFactory.decodeStream(urlStream);
                    urlStream.close();
                }catch (Exception e) {
                    Log.e("Utils", e.getLocalizedMessage());
                }finally{
                    if (urlStream != null){
                        try {
                            urlStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // The circular crop runs inside doInBackground, so the extra bitmap work also stays
            // off the UI thread.
            if (bitmap != null)
                return toRoundBitmap(bitmap);
            else
                return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * 字符串加密成MD5
     * @param str
     * @return
     */
    public static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is hashed as UTF-8 bytes. Any failure leaves digest null, and the method
            // then returns null instead of a hash.
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
        }
        if (digest != null && digest.length > 0){
            StringBuffer hexString = new StringBuffer(digest.length*2);
            for (byte aDigest : digest) {
                // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes "ff".
                // Values under 0x10 get a leading zero, so 0x0a prints as "0a". The result is
                // always 32 lowercase hex characters.
                if ((aDigest & 0xff) < 0x10){
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(0xFF & aDigest));
            }
            str = hexString.toString();
        }
        else
            str = null;
        return str;
    }

    /**
     * 检查url指定的图片是否在本地cacheDir中已存在
     * @param cacheDir
     * @param url
     * @return
     */
    public static String isExists(String cacheDir, String url){
        // Only URLs containing "http" are mapped to a cache file; any other string, including a
        // local path, is returned as it is.
        if (url != null && url.toLowerCase().indexOf("http") != -1){
            // The suffix runs from the last dot of the whole URL and keeps the dot, so
            // ".../a/b.png" gives ".png". A URL without any dot makes substring(-1) throw.
            String suffix = url.substring(url.lastIndexOf("."));
            // The cache name is md5(url) plus the suffix inside cacheDir, the same rule
            // saveBitmapToCache uses. The local path is returned when that file exists, otherwise
            // the original URL.
            String fileName = cacheDir + File.separator + Utils.md5(url) + suffix;
            File file = new File(fileName);
            if (file == null || file.exists()){
                return fileName;
            }
        }

        return url;
    }

    /**
     * 将远程图片保存到cacheDir,返回新生成的本地图片文件路径
     * @param cacheDir
     * @param url
     * @return
     */
    public static String saveBitmapToCache(String cacheDir, String url){
        if (url != null && url.toLowerCase().indexOf("http") != -1){
            String suffix = url.substring(url.lastIndexOf("."));
            // Built exactly as in isExists so both methods agree on where an image is cached; an
            // existing file is returned without downloading.
            String fileName = cacheDir + File.separator + Utils.md5(url) + suffix;
            File file = new File(fileName);
            if (file == null || file.exists()){
                return fileName;
            }

            InputStream urlStream = null;
            FileOutputStream fos = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(6000);
                conn.setDoInput(true);
                conn.connect();
                urlStream = conn.getInputStream();
                // The image is decoded and encoded again rather than copied byte for byte, so the
                // cached file is a new encoding of the image.
                Bitmap bitmap = BitmapFactory.decodeStream(urlStream);
                urlStream.close();
                fos = new FileOutputStream(fileName);
                // The suffix is compared case-sensitively with lowercase literals, so ".JPG" or
                // ".gif" reaches the IOException branch, the partial file is deleted and the
                // remote URL is returned unchanged. PNG output ignores the quality value of 100.
                if (".jpg".toLowerCase().equals(suffix)){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                else if (".png".toLowerCase().equals(suffix)){
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                else if (".jpeg".toLowerCase().equals(suffix)){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                else {
                    throw new IOException("unsupported image format");
                }
                fos.flush();
                fos.close();
                // The bitmap was only needed to write the file, so its pixel memory is released
                // right away.
                if (!bitmap.isRecycled()){
                    bitmap.recycle();
                }
                // 保存成功，返回本地路径
                url = fileName;

            } catch (Exception e) {
                // A failed download, decode or write removes the half-written file, so isExists
                // never mistakes a broken file for a cached image. A null bitmap from decodeStream
                // also ends up here.
                file.delete();
            }
            finally{
                // Closes whichever stream an exception left open; errors while closing are
                // ignored.
                try{
                    if (urlStream != null){
                        urlStream.close();
                    }
                    if (fos != null){
                        fos.close();
                    }
                }
                catch(IOException ioe){
                }
            }
        }
        return url;
    }

    /**
     * 将图片转圆形
     * @param bitmap
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // The output is a square as wide as the short side. A portrait bitmap keeps its top
        // square, rows 0 to width, while a landscape bitmap keeps a centred square.
        if (width <= height) {
            // width / 2 is integer division before the float store, so a 101-pixel side gives
            // radius 50.
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // For a 200x100 bitmap: clip = 50, source rect (50,0,150,100), output 100x100 with
            // corner radius 50, which makes a full circle.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the new bitmap to transparent so only the shape drawn next decides what stays
        // visible.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The grey fill only provides the alpha mask; under SRC_IN its colour never shows in the
        // output.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // src and dst have the same size, so the kept square is copied 1:1 and only the pixels
        // inside the rounded shape survive.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * startDate - endDate 相差的天数
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static int daysBetweenPoor(String startDate, String endDate) {
        // Both dates are read as yyyy-MM-dd in the device's default time zone, and the gap is cut
        // to whole days: a start one day before the end gives 1, and an end before the start gives
        // a negative count. A parse error returns -1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(startDate));
            long time1 = cal.getTimeInMillis();
            cal2.setTime(sdf.parse(endDate));
            long time2 = cal2.getTimeInMillis();
            String between_days = String
                    .valueOf((time2 - time1) / (1000 * 3600 * 24));
            return Integer.parseInt(between_days);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return
     */
    public static String ConverToString(Date date) {
        // Minute precision in the default locale and time zone; seconds are dropped.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(date);
    }

    /**
     * 格式化时间
     *
     * @param strDate
     * @return
     * @throws Exception
     */
    public static Date ConverToDate(String strDate) throws Exception {
        // Reads text in the same yyyy-MM-dd HH:mm pattern ConverToString writes; text that does
        // not match throws ParseException to the caller.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.parse(strDate);
    }

    /**
     * 格式化时间
     *
     * @param time, new Date(time) - 截至时间，例如：1448939672005
     *
     * @return
     */
    public static String formatDate(long time) {

        long now = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer("");

        // All three units come from one elapsed-seconds value, and the largest whole unit wins.
        // 5400 seconds gives 0 days and 1 hour, so "1小时前"; 59 seconds gives "刚刚".
        long elapsedSeconds = (now - time) / 1000;

        long elapsedDays = elapsedSeconds / 86400;
        long elapsedHours = elapsedSeconds / 3600;
        long elapsedMinutes = elapsedSeconds / 60;

        // A time in the future gives negative counts, so every check fails and the text is "刚刚".
        if (elapsedDays > 0) {
            sb.append(elapsedDays + "天前");

        } else if (elapsedHours > 0) {
            sb.append(elapsedHours + "小时前");

        } else if (elapsedMinutes > 0) {
            sb.append(elapsedMinutes + "分钟前");

        } else {
            sb.append("刚刚");

        }

        return sb.toString();
    }


    /**
     * Folder for the basket JSON files under the root of external storage, built once when the
     * class loads.
     */
    private static String path = Environment.getExternalStorageDirectory()
            + "/chubao/菜篮子";
    /**
     * Root of the draft files; saveDraftsToLocal and DeleteFile both work in its "/caipu/"
     * subfolder.
     */
    public static String draftsPath = Environment.getExternalStorageDirectory()
            + "/chubao/drafts";

    /**
     * 保存json到本地
     *
     * @param jsondata
     * @param menuid
     * @return
     */
    public static boolean saveToLocal(String jsondata, long menuid) {
        boolean result = false;

        // Nothing is written and false is returned unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {

                if (!new File(path).exists()) {
                    new File(path).mkdirs();
                }
                // The name FoodBasket + menuid + ".txt" is the same one removeMenuFromShopping
                // deletes, so both agree on which file belongs to a recipe.
                String filename = "FoodBasket" + menuid + ".txt";
                File file = new File(path + "/" + filename);
                // An existing file is deleted first; the FileOutputStream below creates the file
                // again in both cases and writes it from scratch.
                if (file.exists()) {
                    file.delete();
                } else {
                    file.createNewFile();
                }


                FileOutputStream fs = new FileOutputStream(file);
                // The JSON is written as UTF-8, and the writer is flushed so all buffered
                // characters reach the file before it is closed.
                OutputStreamWriter ow = new OutputStreamWriter(fs, "utf-8");
                ow.write(jsondata);
                ow.flush();
                fs.close();
                ow.close();


                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                Tapplication.showErrorToast("加入菜篮子失败");
                result = false;
            }
        }

        return result;
    }

    /**
     * 菜谱草稿内容保存到本地
     *
     * @param fileName
     */
    public static void saveDraftsToLocal(Context mcontext, String strjson, String fileName) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // The draft folder is created on demand. fileName is used exactly as given, while
                // DeleteFile adds ".txt", so a draft can only be deleted by name if it was saved
                // with a name ending in ".txt".
                if (!new File(draftsPath + "/caipu/").exists()) {
                    new File(draftsPath + "/caipu/").mkdirs();
                }
                File file = new File(draftsPath + "/caipu/" + fileName);
                XLog.d("zmm", "fileName::" + fileName);
                // An existing draft of the same name is deleted and recreated, so each save
                // replaces the whole file.
                if (file.exists()) {
                    XLog.d("zmm", "文件已存在");
                    file.delete();
                }
                XLog.d("zmm", "新建文件");
                file.createNewFile();

                FileOutputStream fs = new FileOutputStream(file);
                OutputStreamWriter ow = new OutputStreamWriter(fs, "utf-8");
                ow.write(strjson);
                ow.flush();

                fs.close();
                ow.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除草稿
     *
     * @param fileName
     */
    public static void DeleteFile(String fileName) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Removes draftsPath/caipu/fileName.txt if it exists; a missing folder, missing file
            // or unmounted storage is ignored.
            if (new File(draftsPath + "/caipu/").exists()) {
                File file = new File(draftsPath + "/caipu/" + fileName + ".txt");
                if (file.exists()) {
                    XLog.d("zmm", "文件已存在");
                    file.delete();
                }

            }
        }
    }

    /**
     * 读取菜谱草稿的内容
     *
     * @param filename
     * @return
     */
    public static Object readLocalData(String filename) {
        Object object = null;
        try {
            // filename is a full path, not a name inside draftsPath. The file must hold one
            // Java-serialized object; any error, including a missing file, returns null.
            FileInputStream fs = new FileInputStream(filename);
            try {
                ObjectInputStream os = new ObjectInputStream(fs);
                object = os.readObject();
                os.close();
            } finally {
                fs.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 按照图片的路径 获取指定大小的缩略图
     *
     * @param imgpath    图片路径
     * @param extraSampleSize 额外增加的采样倍数
     * @param outWidth   缩略图大小
     * @return
     */
    public static Bitmap getBitmapByWidth(String imgpath, final int outWidth, final int extraSampleSize) {
        Bitmap bitmap = null;

        // An empty or null path returns null before touching the file system.
        if (TextUtils.isEmpty(imgpath)) {
            return bitmap;
        }

        try {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass decodes bounds only, so it returns no pixels and just fills outWidth
            // and outHeight.
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgpath, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;

            if (width > outWidth) {
                // For a 1000-pixel image with outWidth 180 and extra 0 the sample size is
                // 1000/180+1 = 6. The decoder rounds that down to a power of two, 4, so the result
                // is about 250 pixels wide. Images no wider than outWidth load at full size and
                // ignore extraSampleSize.
                opts.inSampleSize = opts.outWidth / outWidth + 1 + extraSampleSize;
                opts.outWidth = outWidth;
                opts.outHeight = opts.outHeight / opts.inSampleSize;
            }

            opts.inJustDecodeBounds = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(imgpath, opts);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 删除本地菜篮子中的某个菜谱
     *
     * @param menuid
     */
    public static void removeMenuFromShopping(long menuid) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Uses the same FoodBasket + menuid + ".txt" name as saveToLocal; nothing happens if
            // storage is not mounted or the file does not exist.
            File file = new File(path + "/FoodBasket" + menuid + ".txt");
            if (file.exists()) {
                file.delete();
            }

        }

    }

    /**
     * 判断输入的ip是否合法
     *
     * @param ip
     * @return
     */
    public static boolean isIpLegality(String ip) {
        String ipPattern = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        Pattern pattern = Pattern.compile(ipPattern);
        Matcher matcher = pattern.matcher(ip);

        return matcher.matches();

    }

    /**
     * 判断远程服务器是否正常连接
     *
     * @return
     */
    public final static boolean isConnectToServer() {

        String result = null;
        try {
            String ip = Tapplication.RemoteIp;
            // Sends three pings with a 100-second deadline to the host in Tapplication.RemoteIp.
            // The call blocks until the ping ends, so it must not run on the main thread.
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);//ping3次

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is read to the end before waitFor, so the child process cannot stall on a
            // full output pipe; the text is only logged.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }

            Log.d("------ping-----", "result content : " + stringBuffer.toString());

            // ping的状态
            int status = p.waitFor();

            // Exit status 0 means ping got replies. Any other status, an IOException or an
            // interrupt returns false, and result is only used for the log line.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }

        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            Log.d("----result---", "result = " + result);
        }
        return false;
    }

    /**
     * 获得当前网络连接的情况，
     * WI-FI 方式。
     * 4G 4G的方式
     * 2G 2G的方式。
     *
     * @return
     */
    public static String getNetworkType() {
        String netType = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) Tapplication.tapp.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // No active network gives the empty string.
            if (networkInfo == null) {
                return netType;
            }

            int nType = networkInfo.getType();
            // Wi-Fi gives "WIFI", and mobile gives the upper-cased subtype name such as "LTE".
            // Other network types and any exception give the empty string.
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = networkInfo.getSubtypeName().toUpperCase();
            }
        } catch (Exception e) {

        }

        return netType;
    }

    /**
     * 获取图片的宽高
     *
     * @return 整数数组 0：width; 1:height
     */
    public static int[] getWH(Context context, @DrawableRes int drawableId) {
        // 获取Context
        Context c = context == null ? Tapplication.tapp : context;
        // 得到当前的资源
        Resources reso = c.getResources();
        // 用于获取宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只为获得宽高不把文件读进内存 不占用内存
        options.inJustDecodeBounds = true;
        // 按照原始的图片解码一次
        Bitmap bitmap = BitmapFactory.decodeResource(reso, drawableId, options);

        /**
         * 图片缩放比例，当前直接按原图尺寸输出。
         */
        int zoom = 1;
        // Filled by the bounds-only decode, so no pixels are loaded. If the resource cannot be
        // decoded, both values come back as -1.
        int[] result = new int[]{options.outWidth * zoom, options.outHeight * zoom};
        // A bounds-only decode normally returns null, so this branch only runs in the rare case a
        // bitmap was created.
        if (bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
        return result;
    }

    /**
     * 获取分辨率<BR>
     * 宽：0，高：1
     *
     * @param context
     * @return
     */
    public static int[] getDisplayWH(Context context) {
        // A null context falls back to the application context. The pixels reflect the current
        // orientation, so width and height swap when the screen rotates.
        if (context == null) {
            context = Tapplication.tapp;
        }
        android.view.Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 切图
     *
     * @param ossUrl   oss原始url
     * @param width 生成后的图片宽度
     * @return 替换oss路径为图片服务路径，增加宽度参数
     */
    public static String replaceOssPicUrlToThumbnail(String ossUrl ,int width) {
        if (ossUrl == null){
            return null;
        }
        String selvotraUrl = "http://chubao-res.img";
        String ossUrlPrefix = "http://chubao-res.oss";
        // Only URLs containing the second prefix change: every occurrence becomes the first prefix
        // and "@<width>w" is added, so width 180 adds "@180w". Any other URL is returned without a
        // width suffix.
        if (ossUrl.contains(ossUrlPrefix))
            ossUrl = ossUrl.replace(ossUrlPrefix, selvotraUrl) + "@" + width + "w" ;
        return ossUrl;
    }

    /**
     * 写入SD卡权限
     *
     * @param activity
     * @return
     */
    public static boolean hasWriteExternalStoragePermission(final Activity activity) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // true is returned only when storage is mounted and the permission is already granted.
            // Every other path returns false at once, and the user's answer arrives later through
            // the activity's permission callback with request code 100.
            int permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // When no rationale is due, the user is asked through a dialog first, and the
                // permission request starts only after the confirm button; otherwise the request
                // starts at once.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(activity).setMessage("您需要访问SD卡的权限").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                }
                            }).setNegativeButton("取消", null).create().show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            }
        } else {
            Tapplication.showErrorToast("无SD卡");
        }
        return false;
    }

    /**
     * Scheme for the package: URI used with the API 9+ settings action.
     */
    private static String SCHEME = "package";
    /**
     * Extra key for the package name on API levels below 8; APP_PKG_NAME_22 is the key used on API
     * 8.
     */
    private static String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static String APP_PKG_NAME_22 = "pkg";
    private static String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";

    /**
     * 跳转系统应用详情页面
     *
     * @param context
     * @param packageName
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 the public settings action takes a URI such as package:<name>.
        if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
            // 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }

        // 启动应用信息界面
        context.startActivity(intent);
    }

    public static Map<String, String> analysisURL(String url) {
        // Takes the text after the first '?', or the whole string when there is none. Pairs split
        // on '&' and each pair splits only at its first '=', so "x=a=b" maps x to "a=b".
        String query = url.substring(url.indexOf("?") + 1, url.length());
        String[] pairs = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        String mapjson = "{";
        for (int i = 0; i < pairs.length - 1; i++) {
            String[] keyValue = pairs[i].split("=", 2);
            // A part without '=' maps to "", so "a?x=1&y" gives {x=1, y=}. Values are not
            // URL-decoded, and a repeated key keeps its last value.
            if (keyValue.length == 2) {
                mapjson += "'" + keyValue[0] + "':'" + keyValue[1] + "',";
                map.put(keyValue[0], keyValue[1]);
            } else {
                mapjson += "'" + keyValue[0] + "':'',";
                map.put(keyValue[0], "");
            }
        }

        // The last pair is handled apart but lands in the map the same way; an empty query such as
        // "a?" stores the key "" with value "".
        String[] keyValue = pairs[pairs.length - 1].split("=", 2);
        if (keyValue.length == 2) {
            mapjson += "'" + keyValue[0] + "':'" + keyValue[1] + "'}";
            map.put(keyValue[0], keyValue[1]);
        } else {
            mapjson += "'" + keyValue[0] + "':'',";
            map.put(keyValue[0], "");
        }
        return map;
    }

    //点击间隔时间.
    private static final int MIN_DELAY_TIME = 1500;
    /**
     * Shared by isFastClick and isFastClick2. It starts at 0, so the first call after start always
     * returns false.
     */
    private static long lastClickTime;

    /**
     * 防止多次打开同一个页面
     *
     * @return
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long sinceLastClick = currentTime - lastClickTime;
        boolean isClick = false;
        // The timestamp is updated even when a click is rejected, so taps at 0, 1000 and 2000 ms
        // are all judged fast after the first, because each gap is measured from the previous tap.
        if (sinceLastClick < MIN_DELAY_TIME) {
            isClick = true;
        }
        lastClickTime = currentTime;
        return isClick;
    }

    /**
     * 防止多次打开同一个页面
     *
     * @return
     */
    public static boolean isFastClick2() {
        long currentTime = System.currentTimeMillis();
        long sinceLastClick = currentTime - lastClickTime;
        boolean isClick = false;
        // Same rule with a 500 ms window (1500 - 1000). Because the timestamp is shared, a call to
        // either method moves the window for the other.
        if (sinceLastClick < MIN_DELAY_TIME - 1000) {
            isClick = true;
        }
        lastClickTime = currentTime;
        return isClick;
    }

    /**
     * 设置tab指示条间距
     *
     * @param tabLayout
     * @param leftDip
     * @param rightDip
     */
    public static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field, the LinearLayout that holds the tab
            // views, by reflection. The design library in use must have a field of that name for
            // the rest of the method to work.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converted with the system display metrics and truncated by the cast, so 10dp at density
        // 2.75 gives 27, where dip2px would round to 28.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets width 0 and weight 1, so all tabs share the strip equally. Its old
            // layout params and padding are replaced, and the margins create the gap under the
            // indicator.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Core count returned when the CPU folder cannot be listed.
     */
    private static final int DEVICEINFO_UNKNOWN = 2;

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or DEVICEINFO_UNKNOWN if failed to get result
     */
    public static int getNumberOfCPUCores() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Gingerbread and below are treated as single core
            return 1;
        }
        int cores;
        try {
            // Counts entries named "cpu" followed only by digits. listFiles returns null when the
            // folder cannot be read, and the resulting NullPointerException also yields
            // DEVICEINFO_UNKNOWN.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException ex) {
            cores = DEVICEINFO_UNKNOWN;
        } catch (NullPointerException ex) {
            cores = DEVICEINFO_UNKNOWN;
        }
        return cores;
    }

    /**
     * "cpu0" and "cpu12" pass, "cpufreq" and "cpuidle" fail at their first non-digit, and a bare
     * "cpu" passes because the digit loop never runs.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 复制文本到剪贴板
     *
     * @param text 要复制的内容
     */
    public static void copyText(String text) {
        // 得到剪贴板管理器
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) Tapplication.tapp.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; a toast then confirms the copy.
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        Tapplication.showErrorToast("复制成功");
    }

    /**
     * 格式化时间(yyyy-MM-dd)
     *
     * @param time 时间戳
     * @return yyyy-MM-dd
     */
    public static String DateformateTime(Long time) {
        // The boxed Long is unboxed here, so a null timestamp throws. The output uses the default
        // time zone.
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 格式化时间(yyyy-MM-dd HH:mm)
     *
     * @param time 时间戳
     * @return yyyy-MM-dd HH:mm
     */
    public static String DateformateTime2Minute(Long time) {
        // Same as DateformateTime with hours and minutes added; a null timestamp throws here as
        // well.
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 判断json数据是否合法
     *
     * @param text json数据
     * @return
     */
    public static boolean isJson(String text) {
        // Returns true whenever JSONObject.parseObject finishes without throwing, and false for
        // any exception it raises.
        try {
            JSONObject.parseObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Indexed by member level: levels 0 to 5 each have their own image, and levels 6 to 10 all
     * show the v6 image.
     */
    public static int[] levelImage = {R.mipmap.member_vip_v0, R.mipmap.member_vip_v1, R.mipmap.member_vip_v2, R.mipmap.member_vip_v3, R.mipmap.member_vip_v4,
            R.mipmap.member_vip_v5, R.mipmap.member_vip_v6, R.mipmap.member_vip_v6, R.mipmap.member_vip_v6, R.mipmap.member_vip_v6, R.mipmap.member_vip_v6};
    //各种调味料的最大容量
    public static final int seasons_max[] = {605, 250, 75, 150, 690, 43, 61};
    /**
     * Same order and length, seven entries, as seasons_max, so the same index gives a seasoning's
     * name and its maximum amount.
     */
    public static final String seasons_names[] = {"油", "酱油", "醋", "料酒", "水", "鸡精", "糖"};
    public static final int thumbnailWidth = 180;
    public static final int thumbnailWidthBig = 310;

    /**
     * Index is the order status code 0 to 6. OrderStatus_drawable, OrderStatus_color and OrderOpr
     * below also have seven entries in the same order, so one index picks a status's label, tag
     * image, colour and action text.
     */
    public static final String[] OrderStatus = new String[]{"未确认", "待付款", "待备货", "待发货", "待收货", "已完成", "已取消"};
    //订单状态标签图
    public static final int[] OrderStatus_drawable = new int[]{R.mipmap.dai_fukuan, R.mipmap.dai_fukuan, R.mipmap.dai_bei,
            R.mipmap.dai_bei, R.mipmap.dai_shou, R.mipmap.wancheng, R.mipmap.quxiao};
    //订单状态颜色
    public static final int[] OrderStatus_color = new int[]{R.color.color_0F346C, R.color.color_0F346C, R.color.color_0F346C,
            R.color.color_0F346C, R.color.color_0F346C, R.color.color_999999, R.color.color_999999};
    //订单操作
    public static final String[] OrderOpr = new String[]{"取消订单", "取消订单", "取消订单", "取消订单", "", "再来一单", "再来一单"};
    //系统错误码
    public static final String[] Errors = new String[]{"无错误", "错误1", "主辅料仓位未到位", "水箱没放置好", "错误4", "锅干烧", "锅罩未到位", "设备未合盖", "错误8", "错误9", "错误10", "错误11", "错误12", "错误13", "可控硅传感器异常", "错误15", "设备过热", "缺水", "错误18", "错误19", "红外被异物遮挡", "锅未正确检测到", "搅拌筋确认提示", "醋动力异常", "料酒动力异常", "菜谱油不够", "菜谱酱油不够",
            "菜谱醋不够", "菜谱料酒不够", "菜谱水不够", "菜谱鸡精不够", "菜谱糖不够", "主辅料A仓电机异常", "主辅料B仓电机异常", "主辅料C仓电机异常", "缺水"};
    //蒸汽盘报错码
    public static final String[] ErrorsStream = new String[]{"无错误", "错误1", "主辅料仓位未到位", "水箱没放置好", "加热系统无法加热", "发热体过热", "聚能罩未安装", "发热体过热", "错误8", "菜品烹饪时间差异偏大", "错误10", "错误11", "错误12", "错误13", "错误14", "NTC开路/短路", "设备过热", "水量不够", "设备水量不足", "错误19", "错误20", "错误21", "错误22", "错误23", "错误24", "错误25", "错误26",
            "错误27", "错误28", "错误29", "错误30", "错误31","错误32","错误33","错误34","菜谱位置调整"};

    /**
     * Holds 36 entries, one per index of Errors (codes 0 to 35), so an error code picks both its
     * text and its picture; codes without a specific image use ck_error_pic_1.
     */
    public static final int[] ErrorImages = new int[]{R.mipmap.cooking_home_pic_fal, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_3, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1,
            R.mipmap.ck_error_pic_7, R.mipmap.ck_error_pic_8, R.mipmap.ck_error_pic_9, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_9, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1,
            R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_16, R.mipmap.ck_error_pic_17, R.mipmap.ck_error_pic_18, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_20, R.mipmap.ck_error_pic_21, R.mipmap.ck_error_pic_22,
            R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1,
            R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_1, R.mipmap.ck_error_pic_35};

    /**
     * Images picked by steam-tray error code position, alongside the ErrorsStream texts; most
     * codes share the generic cuowu13 image.
     */
    public static final int[] ErrorImagesStream = new int[]{R.mipmap.cooking_home_pic_fal, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_error_pic_3, R.mipmap.ck_tanc_pic_cuowu_4, R.mipmap.ck_tanc_pic_cuowu_guor, R.mipmap.ck_tanc_pic_cuowu_junengz,
            R.mipmap.ck_tanc_pic_cuowu_guor, R.mipmap.ck_error_pic_8, R.mipmap.ck_tanc_pic_cuowu9, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_error_pic_9, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13,
            R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu_sbgr, R.mipmap.ck_tanc_pic_cuowu_queshui, R.mipmap.ck_tanc_pic_cuowu_queshui, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_error_pic_20, R.mipmap.ck_error_pic_21, R.mipmap.ck_error_pic_22,
            R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13,
            R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_cuowu13, R.mipmap.ck_tanc_pic_zylc};
    //系统错误码
    public static final String[] NewErrors = new String[]{"无错误", "请停止使用该机器，并联系厨宝客服处理","主辅料仓问题","请将水箱放置到正确位置","请停止使用该机器，并联系厨宝客服处理",
            "下锅将无法继续， 请等待设备降温后重试", "锅罩未到位", "请合盖", "按下设备上“暂停/运行”键再试一次，如仍出现该错误，请联系厨宝客服",
            "请检查是否有食材卡住搅拌筋，清理后，按下设备上“暂停/运行” 键继续", "请停止使用该机器，并联系厨宝客服处理",
            "请检查是否有食材卡住搅拌筋，清理后，按下设备上“暂停/运行” 键继续", "请停止使用该机器，并联系厨宝客服处理",
            "请停止使用该机器，并联系厨宝客服处理", "下锅将无法继续， 请再试一次，如仍出现该错误，请联系厨宝客服",
            "请停止使用该机器，并联系厨宝客服处理", "请等待设备冷却后再使用设备", "请抽出水箱5秒以上，加满水后装回正确位置",
            "请确认净菜盒正确安装后，按下设备上“暂停/运行”键再试一次，如仍出现该错误，请联系厨宝客服",
            "请停止使用该机器，并联系厨宝客服处理", "请确认没有物体遮挡传感器镜片，如果镜片模糊可以用软布擦拭后，按下设备上的“暂停/运行”键继续",
            "请确认锅放置好后，按下设备上“暂停/运行” 键继续", "请确认搅拌筋和安装图示的安装方向一致，合上锅盖后，按下设备上“暂停/运行” 键继续",
            "下锅将无法继续， 请再试一次，如仍出现该错误，请联系厨宝人工客服", "下锅将无法继续， 请再试一次，如仍出现该错误，请联系厨宝人工客服",
            "请加满油仓后重试", "请加满酱油仓后重试", "请加满醋仓后重试", "请加满料酒仓后重试", "请抽出水仓5秒以上，加满水装回继续",
            "请加满鸡精仓后重试", "请加满糖仓， 然后按下设备上“暂停/运行” 键继续", "请协助A仓转动， 然后按下设备上“暂停/运行” 键继续",
            "请协助B仓转动， 然后按下设备上“暂停/运行” 键继续", "请协助C仓转动， 然后按下设备上“暂停/运行” 键继续",
            "请抽出水箱加满水后装回正确位置， 按下设备上“暂停/运行” 键可继续"};
    //蒸汽盘报错码
    public static final String[] NewErrorsStream = new String[]{"无错误", "请停止使用该机器，并联系厨宝客服处理", "请联系客服处理", "请联系客服处理", "按一下按键,如果不能解决,请联系客服",
            "加水到水槽最高水位线, 按一下按键,如果不能解决,请联系客服", "将聚能罩安装到正确位置", "加水到水槽最高水位线, 按一下按键,如果不能解决,请联系客服",
            "请联系客服处理", "检查到添加的菜品与之前的菜品烹饪时间差异较大，烹饪效果可能不佳。", "请停止使用该机器，并联系厨宝客服处理",
            "请联系客服处理", "请停止使用该机器，并联系厨宝客服处理", "请停止使用该机器，并联系厨宝客服处理", "请联系客服处理", "请联系客服处理。",
            "请等待设备冷却后重试", "加水到水槽最高水位线, 按一下按键,如果不能解决,请联系客服", "检测到设备可能会在烹饪中途缺水，设备开始烹饪前请将水箱加满。",
            "请联系客服处理", "请联系客服处理", "请联系客服处理", "请联系客服处理", "请联系客服处理", "请联系客服处理",
            "请联系客服处理", "请联系客服处理", "请联系客服处理", "请联系客服处理", "请联系客服处理", "请联系客服处理",
            "请联系客服处理", "请联系客服处理", "请联系客服处理", "请联系客服处理", "为确保烹饪效果，请将菜谱A放置在蒸锅上层，菜谱B放置在蒸锅下层"};
}
