/*
 * Shows a shareable poster: a background image loaded with Glide under a QR code made from a URL,
 * plus buttons to share or save the composed result. The constructor inflates the layout, stores
 * its arguments, and renders both images through initView before it attaches the click handlers.
 * Each share or save click copies rlLayout into a new Bitmap with getBitmap. That bitmap goes to
 * MobShareUtils or to saveImageToGallery, which writes a JPEG under external storage, registers it
 * with MediaStore and asks the media scanner to index it.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.MobShareUtils;
import com.selvotra.f2app.Util.ZXingUtils;
import com.selvotra.f2app.application.Tapplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PosterDialog extends Dialog implements View.OnClickListener {
    private View dialog;
    private final ImageView image_close;
    private final ImageView image_poster;
    private final ImageView iv_qr_code;
    private final TextView copy_image;
    private final TextView share_pyq;
    private final TextView share_we_chat;
    private final RelativeLayout rlLayout;
    private UpDateAppDialogInterface callBack;
    private Context context;
    private final String url;
    private final String iamgeUrlBg;

    public PosterDialog(final Context context, UpDateAppDialogInterface callBack, String url, String imageUrlBg) {
        super(context, R.style.waitigDialog);
        dialog = LayoutInflater.from(context).inflate(R.layout.dialog_poster, null);
        image_poster = dialog.findViewById(R.id.image_poster);
        iv_qr_code = dialog.findViewById(R.id.iv_qr_code);
        image_close = dialog.findViewById(R.id.image_close);
        copy_image = dialog.findViewById(R.id.copy_image);
        share_pyq = dialog.findViewById(R.id.share_pyq);
        share_we_chat = dialog.findViewById(R.id.share_we_chat);
        rlLayout = dialog.findViewById(R.id.rlLayout);
        super.setContentView(dialog);
        // These fields must be set before initView runs, because initView reads url and
        // iamgeUrlBg; calling it earlier would encode and load null values.
        this.callBack = callBack;
        this.context = context;
        this.url = url;
        this.iamgeUrlBg = imageUrlBg;
        initView();
        copy_image.setOnClickListener(this);
        share_pyq.setOnClickListener(this);
        share_we_chat.setOnClickListener(this);
        image_close.setOnClickListener(this);
    }

    private void initView() {
        // Encodes url as a QR bitmap of 250 by 250 pixels.
        Bitmap bitmap = ZXingUtils.createQRImage(url, 250, 250);
        iv_qr_code.setImageBitmap(bitmap);
        // DiskCacheStrategy.NONE stops Glide from caching this background on disk, so each new
        // dialog fetches it again.
        Glide.with(context).load(iamgeUrlBg).diskCacheStrategy (DiskCacheStrategy.NONE).into(image_poster);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                dismiss();
                break;
            case R.id.share_pyq:
                // The snapshot is taken at click time, so it holds whatever the poster and QR
                // views show then; the two share buttons differ only in the string passed to
                // wechatShareImage.
                MobShareUtils.wechatShareImage(context, "pyq", getBitmap(rlLayout));
                break;
            case R.id.share_we_chat:
                MobShareUtils.wechatShareImage(context, "", getBitmap(rlLayout));
                break;
            case R.id.copy_image:
                saveImageToGallery(context, getBitmap(rlLayout));
                break;
        }
    }

    /**
     * Copies the drawing cache with createBitmap because disabling the cache right after releases
     * the cached bitmap, while the copy stays valid for the caller; the view needs a nonzero
     * laid-out size for getDrawingCache to return a bitmap.
     */
    private Bitmap getBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public interface UpDateAppDialogInterface {
        void updateBtnCallBack();
    }

    //保存图片到系统相册
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // mkdir creates only this one folder and its result is not checked; a failure shows up
        // when the output stream cannot be opened.
        File appDir = new File(Environment.getExternalStorageDirectory(), "poster_app");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names the file after the current millisecond count, for example 12345.jpg, so saves made
        // at different moments get distinct names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            Tapplication.showErrorToast("保存失败");
            e.printStackTrace();
        } catch (IOException e) {
            Tapplication.showErrorToast("保存失败");
            e.printStackTrace();
            // An I/O error while writing skips the gallery steps below.
            return;
        }
        try {
            // Copies the saved file into the MediaStore images collection, titled with fileName
            // and with no description; it throws FileNotFoundException when the path cannot be
            // read.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            Tapplication.showErrorToast("保存成功");
        } catch (FileNotFoundException e) {
            Tapplication.showErrorToast("保存失败");
            e.printStackTrace();
        }
        // Asks the media scanner to index the written file so gallery apps can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(file.getPath()))));
    }
}
