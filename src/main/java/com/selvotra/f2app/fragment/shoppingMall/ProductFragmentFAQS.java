/*
 * Shows a product image from a URL in a zoomable view whose zoom is locked so the image width
 * matches the screen width. The caller passes the URL to setArguments after the fragment is
 * attached and its view is created. Two Glide requests then run on the same URL. One decodes a
 * bitmap only to read its width and compute the scale. The other downloads the file and gives it
 * to the view at that scale. The callbacks share the one-element scale array, so the view starts
 * at the computed scale only if the bitmap callback runs first; otherwise it starts at 1.4.
 */
package com.selvotra.f2app.fragment.shoppingMall;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;

import java.io.File;

public class ProductFragmentFAQS extends Fragment {
    private String url;
    private SubsamplingScaleImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_fragment_from, container, false);
        // Both Glide callbacks use this field, so onCreateView must run before setArguments.
        image = (SubsamplingScaleImageView) view.findViewById(R.id.image);
        // With the custom minimum scale type, the value passed to setMinScale
        // below sets how far the image can zoom out.
        image.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        return view;
    }

    /**
     * This overload takes a String, not a Bundle, and loads nothing while the fragment has no
     * activity.
     */
    public void setArguments(String url) {
        this.url = url;
        // An array so the anonymous callbacks can write and read one shared value; 1.4 stays in
        // use until a width is known.
        final float[] scale = {1.4f};
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            //获取到原始的图片的宽高
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // The fragment may detach while loading, and getDisplayWH needs the
                            // activity.
                            if (getActivity() == null) {
                                return;
                            }
                            // Screen width divided by image width: for example, a 1080 px screen
                            // and a 720 px image give 1.5.
                            scale[0] = (float) Utils.getDisplayWH(getActivity())[0]/(float)width;
                            // Setting min and max to the same value fixes the zoom, so pinching
                            // cannot change it.
                            image.setMinScale(scale[0]);
                            image.setMaxScale(scale[0]);
                            XLog.d("----", width + "===" + height + "==" + Utils.getDisplayWH(getActivity())[0] + "==" + scale[0]);
                        }
                    });
            Glide.with(getActivity())
                    .load(url)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            // Loads from the downloaded file, starting at scale[0] with centre
                            // point (0,0) and orientation 0.
                            image.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale[0], new PointF(0,0), 0));
                        }
                    });
        }

    }
}
