/*
 * Shows a product image from a URL in a zoomable view locked to screen width, and logs each time
 * the fragment resumes. setArguments must come after onCreateView and attachment. It starts two
 * Glide loads of the same URL. A bitmap load reads the image width and sets the scale, and a file
 * download feeds the view. They share a one-element array, so the starting scale is the computed
 * one only when the bitmap callback finishes first; otherwise it is 1.4.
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

public class ProductFragmentFrom extends Fragment {
    private String url;
    private SubsamplingScaleImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_fragment_from, container, false);
        image = (SubsamplingScaleImageView) view.findViewById(R.id.image);
        // A custom minimum scale type lets setMinScale below decide how far the image can zoom
        // out.
        image.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.d("---", "onResume");
    }

    /**
     * Does nothing when no activity is attached; the callbacks write to image, so the view must
     * exist.
     */
    public void setArguments(String url) {
        this.url = url;
        // Shared by both callbacks through the array; 1.4 is the start value until a width
        // arrives.
        final float[] scale = {1.4f};
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Checked before reading sizes because getDisplayWH needs the
                            // activity, which may be gone after a slow load.
                            if (getActivity() == null) {
                                return;
                            }
                            //获取到原始的图片的宽高
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // For example, a screen width of 1080 and a bitmap width of 540 give a
                            // scale of 2.0.
                            scale[0] = (float) Utils.getDisplayWH(getActivity())[0]/(float)width;
                            image.setMinScale(scale[0]);
                            // Equal min and max scales keep the zoom fixed at the fitted width.
                            image.setMaxScale(scale[0]);
                            XLog.d("----", width + "===" + height + "==" + Utils.getDisplayWH(getActivity())[0] + "==" + scale[0]);
                        }
                    });
            Glide.with(getActivity())
                    .load(url)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            // The view decodes from the cached file and starts at whatever
                            // scale[0] holds when this runs.
                            image.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale[0], new PointF(0,0), 0));
                        }
                    });
        }

    }
}
