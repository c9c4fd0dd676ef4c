/*
 * Shows a member's level details. Setting up the views sends one network request for the level
 * explanation. On success, the returned bean is stored in a field and read by UpdateView, which
 * fills the avatar, the level badge, the point and device texts and two percentage bars. loadImage
 * then fetches a fixed level-description picture from the base URL twice: once as a bitmap to work
 * out a scale that fits the screen width, and once as a file for the zoomable view. A failed
 * request changes nothing, so the views keep their layout defaults.
 */
package com.selvotra.f2app.fragment.member;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.KeywordUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.MemberLevelExplainBean;
import com.selvotra.f2app.custommethod.RoundImageView;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * 会员等级说明
 */

public class LevelDescriptionActivity extends BaseActivity {

    /**
     * Request code passed to the request as `what`; onNetWorkSuccess only acts when the callback
     * carries this value.
     */
    private final int REQUEST_DATA = 0;

    private ImageView back_img;
    private ProgressBar progress_point; //积分进度
    private ProgressBar progress_device; //设备数量进度
    private RoundImageView member_image;
    private ImageView image_vip;
    private TextView member_nickName;
    private TextView member_maybe_profit;
    private TextView tv_VipLevel; //会员等级
    private TextView tv_NextVipDistance; //下一等级距离
    private TextView tv_current_point, tv_profit_point, tv_soon_point;
    private TextView tv_current_point2, tv_toppoint, tv_deviceNum, tv_topDeviceNum;

    private TextView title;

    private MemberLevelExplainBean memberLevelBean;

    private SubsamplingScaleImageView big_image;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // Every view is looked up before requestData runs, so the success callback can write to
        // them.
        back_img = $(R.id.back_img);

        member_image = $(R.id.member_image);
        image_vip = $(R.id.image_vip);
        member_nickName = $(R.id.member_nickName);
        member_maybe_profit = $(R.id.member_maybe_profit);
        tv_VipLevel = $(R.id.tv_VipLevel);
        tv_NextVipDistance = $(R.id.tv_NextVipDistance);
        tv_current_point = $(R.id.tv_current_point);
        tv_profit_point = $(R.id.tv_profit_point);
        tv_soon_point = $(R.id.tv_soon_point);
        tv_current_point2 = $(R.id.tv_current_point2);
        tv_toppoint = $(R.id.tv_toppoint);
        tv_deviceNum = $(R.id.tv_deviceNum);
        tv_topDeviceNum = $(R.id.tv_topDeviceNum);
        progress_point = $(R.id.progress_point);
        progress_device = $(R.id.progress_device);
        big_image=$(R.id.big_image);
        requestData();
    }

    @Override
    protected void initListener() {
        // The back arrow only closes this screen.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelDescriptionActivity.this.finish();
            }
        });

    }


    /**
     * Kept between calls: the first requestData builds it, and later calls reset its parameters on
     * the same object instead of creating another.
     */
    private Request<MemberLevelExplainBean> levelRequest = null;

    private void requestData() {
        // The level explanation is requested with empty parameters; the endpoint is
        // Constant.levelExplain.
        RequestParams params = new RequestParams();
        if (levelRequest == null) {
            levelRequest = new Request<MemberLevelExplainBean>(REQUEST_DATA, 0, params, Constant.levelExplain, MemberLevelExplainBean.class, LevelDescriptionActivity.this);
        } else {
            levelRequest.setParams(REQUEST_DATA, 0, params, Constant.levelExplain, MemberLevelExplainBean.class, LevelDescriptionActivity.this);
        }
        levelRequest.startRequest();
    }

    @Override
    public void onNetWorkSuccess(int what, int arg1, Object obj) {
        switch (what) {
            case REQUEST_DATA:
                // The bean is stored before UpdateView and loadImage run, because UpdateView reads
                // it from this field rather than taking a parameter.
                memberLevelBean = (MemberLevelExplainBean) obj;
                UpdateView();
                loadImage();
                break;
        }

    }

    @Override
    public void onNetWorkFailed(int what, int arg1, String msg) {

    }


    private void UpdateView() {
        // All ten digits are passed with the orange color to KeywordUtil.matcherSearchTitle for
        // each points line, so the helper matches the numeric part of the text.
        String[] keywords = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",};
        if (!TextUtils.isEmpty(memberLevelBean.getImage())) {
            // The avatar URL is turned into a 310-wide thumbnail URL before loading; a null or
            // empty image falls back to the default head picture.
            Tapplication.mAsyncBitmapLoader.getImageLoad(Utils.replaceOssPicUrlToThumbnail(memberLevelBean.getImage(), 310), member_image);
        } else {
            member_image.setImageResource(R.drawable.ic_user_head_default);
        }

        // A negative level hides the badge; any other level is used directly as an index into
        // Utils.levelImage.
        if (memberLevelBean.getLevel() >= 0) {
            image_vip.setImageResource(Utils.levelImage[memberLevelBean.getLevel()]);
            image_vip.setVisibility(View.VISIBLE);
        } else {
            image_vip.setVisibility(View.GONE);
        }
        member_nickName.setText(memberLevelBean.getNickName());
        if (memberLevelBean.getLevel() >= 0) {
            // The same level drawable is also placed to the right of the level text. setBounds is
            // needed because setCompoundDrawables draws with the bounds exactly as given.
            Drawable drawable = context.getResources().getDrawable(Utils.levelImage[memberLevelBean.getLevel()]);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_VipLevel.setCompoundDrawables(null, null, drawable, null);
            tv_VipLevel.setCompoundDrawablePadding(4);
        }
        // The distance text joins the missing points and the missing device count straight from
        // the bean, with no range check.
        String distanceText = "距离下一等级还需" + memberLevelBean.getDiffPoint() + "积分，还差" + memberLevelBean.getDiffDeviceNum() + "位小伙伴";
        tv_NextVipDistance.setText(distanceText);
        String pointText = "当前积分：" + memberLevelBean.getPoint();
        tv_current_point.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_F56B32), pointText, keywords));
        String maybePointText = "下个月预期积分：" + memberLevelBean.getMaybePoint();
        tv_profit_point.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_F56B32), maybePointText, keywords));
        String lostPointText = "本月底即将到期积分：" + memberLevelBean.getLostPoint();
        tv_soon_point.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_F56B32), lostPointText, keywords));
        // Appending an empty string turns the number into a String; a bare int passed to setText
        // would be taken as a resource id.
        tv_current_point2.setText(memberLevelBean.getPoint() + "");
        tv_toppoint.setText("/" + memberLevelBean.getTopPoint());
        tv_deviceNum.setText(memberLevelBean.getDeviceNum() + "");
        tv_topDeviceNum.setText("/" + memberLevelBean.getTopDeviceNum());

        // Points at or below zero, or a top of zero, show an empty bar without dividing.
        if (memberLevelBean.getPoint() <= 0 || memberLevelBean.getTopPoint() == 0) {
            progress_point.setProgress(0);
        } else {
            // Integer percent that truncates: 45 points of a 120 top gives 4500 / 120 = 37.
            progress_point.setProgress(memberLevelBean.getPoint() * 100 / memberLevelBean.getTopPoint());
        }
        if (memberLevelBean.getDeviceNum() <= 0 || memberLevelBean.getTopDeviceNum() == 0) {
            progress_device.setProgress(0);
        } else {
            // Same percent rule for devices: 3 of 8 gives 300 / 8 = 37.
            progress_device.setProgress(memberLevelBean.getDeviceNum() * 100 / memberLevelBean.getTopDeviceNum());
        }
    }


    private void loadImage() {
        // The picture lives at a fixed path under the global base URL.
        String url=Constant.GLOBAL_BASE_URL + "vip/img/leveldes.png";
        // One-element array so that both anonymous callbacks can read and write the same scale; it
        // holds 1.4 until the bitmap callback replaces it.
        final float[] scale = {1.4f};

        // Without a context, neither load starts and big_image stays empty.
        if(context!=null){
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width=resource.getWidth();
                    int height=resource.getHeight();
                    // fit the image to the screen width
                    scale[0] = (float) Utils.getDisplayWH(LevelDescriptionActivity.this.context)[0] / width;
                    // Setting the minimum and maximum to the same value locks the zoom at that
                    // scale.
                    big_image.setMinScale(scale[0]);
                    big_image.setMaxScale(scale[0]);
                    XLog.d("----width", "===" + height + "==" + Utils.getDisplayWH(LevelDescriptionActivity.this.context)[0] + "==" + scale[0]);
                }
            });

            // The second load hands the cached file to the subsampling view, which decodes from a
            // file URI. Its starting state uses whatever scale[0] holds when this callback fires,
            // with the top-left corner (0, 0) as the focus and orientation 0.
            Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    big_image.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale[0], new PointF(0, 0), 0));
                }
            });
        }
    }
}
